/*
 * Screen for writing or editing a monthly plan and returning the text to the caller. onCreate sets
 * up the title bar, installs a text watcher that shows a length warning in txtContentDesc, and
 * preloads any content passed in the intent. The right title button runs saveData. It uses the
 * warning's visibility as the invalid-length signal and returns the trimmed text under the
 * "content" extra with result code 1 only when the text is non-empty and no warning shows.
 */
package com.rallevik.teacher.teachingprogram;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kids.commonframe.base.BaseActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.R;

/**
 * <pre>
 * Activity : 月计划发布编辑页
 * </pre>
 */
public class EditForMonthActivity extends BaseActivity {

	private EditText et_content;
	private TextView txtContentDesc;
	
	private String content, oldcontent, personId;
	/**
	 * Tags for the text classification in afterTextChanged; they only need to be distinct from
	 * each other.
	 */
	private int ALL_ZH = 0;
	private int ALL_EN = 1;
	private int ZH_EN = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_month_edit2);
		setTitleText(true, "发布月计划");
		setTitleLeftIcon(true, R.drawable.back_btn); // 设置标题栏左边图标按钮
		setTitleRightText(true, "完成");
		initView();

		Intent intent = this.getIntent();
		oldcontent = intent.getStringExtra("content");
		if (!TextUtils.isEmpty(oldcontent)) {
			// Drops the first four characters of the passed content before editing, so a non-empty
			// extra must be at least four characters long or substring throws.
			et_content.setText(oldcontent.substring(4));
		}
		String edit = intent.getStringExtra("edit");
		// Any non-null edit extra, whatever its value, switches the title to edit mode.
		if (edit != null) {
			setTitleText(true, "编辑月计划");
		}
		initData();
	}

	private void initView() {
		et_content = (EditText) findViewById(R.id.activity_content);
		txtContentDesc = (TextView) findViewById(R.id.txt_title_desc);

		et_content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String userText = s.toString().trim();
				int len = calculateLength(userText);
				int type;

				// Classifies text by weighted length. Ten ASCII characters give a len of 10, equal
				// to the length, so they count as all English. Ten other characters give 20,
				// double the length, so they count as all Chinese. Anything in between is mixed.
				// An empty string gives 0 == 0 and counts as all English.
				if (len == userText.length()) {
					type = ALL_EN;// 全是英文
				} else if (len == userText.length() * 2) {
					type = ALL_ZH;// 全是中文
				} else {
					type = ZH_EN;// 可能包含英文中文
				}

				// For example, 300 Chinese characters are ALL_ZH and over 255, so the warning
				// shows; mixed text warns once its weighted length passes 510.
				if (userText.length() > 255 && type == ALL_ZH) {// 此时全是中文
					txtContentDesc.setVisibility(View.VISIBLE);
					txtContentDesc.setText("只能输入255个汉字");
				} else if (userText.length() > 510 && type == ALL_EN) {// 此时全是英文
					txtContentDesc.setVisibility(View.VISIBLE);
					txtContentDesc.setText("只能输入510个字符");
				} else if (len > 510 && type == ZH_EN) {// 有可能输入的是中文英文
					txtContentDesc.setVisibility(View.VISIBLE);
					txtContentDesc.setText("输入内容过长");
				} else {
					txtContentDesc.setVisibility(View.INVISIBLE);// 长度在限制以内
				}
			}
		});

	}

	private void initData() {
	}

	private void saveData() {
		content = et_content.getText().toString().trim();

		if (TextUtils.isEmpty(content)) {
			new AlertDialog.Builder(this).setTitle("设置内容").setMessage("活动内容不能为空")
					.setPositiveButton("确认", null).show();
		} else if (txtContentDesc.getVisibility() == View.VISIBLE) {
			new AlertDialog.Builder(this).setTitle("字数错误")
					.setMessage("活动内容字数长度错误").setPositiveButton("确认", null).show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("content", content);
			setResult(1, intent);
			finish();
		}
	}

	// ASCII字符计1，其他字符计2
	private int calculateLength(CharSequence c) {
		// Character codes 1 to 126 add one; everything else, including codes 0 and 127, adds two,
		// so "ab中" gives 4.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 1;
			} else {
				len++;
				len++;
			}
		}
		return (int) len;
	}

	/**
	 * <pre>
	 * Title标题栏左侧按钮点击对应的方法, 结束本页返回上页
	 * </pre>
	 * 
	 * @param v
	 *            该按钮对应的控件view
	 */
	@OnClick(R.id.title_left_bt)
	public void OnBack(View v) {
		finish();
	}
	
	/**
	 * <pre>
	 * Title标题栏右侧按钮点击对应的方法, 保存内容
	 * </pre>
	 * 
	 * @param v
	 *            该按钮对应的控件view
	 */
	@OnClick(R.id.title_right_bt)
	public void OnComplete(View v) {
		saveData();
	}
}
