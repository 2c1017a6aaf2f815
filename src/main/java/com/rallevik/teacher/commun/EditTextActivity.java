/*
 * Renames a chat group through the Easemob group manager. The group id comes from the launching
 * intent, and the save button sends the text typed by the user. The server calls run on a new
 * thread, and only the toasts go back to the UI thread. On success the screen returns RESULT_OK
 * with the group's name and closes itself.
 */
package com.rallevik.teacher.commun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.rallevik.teacher.R;

public class EditTextActivity extends RallevikBaseActivity implements
		View.OnClickListener {
	private ImageView update_name_back;
	private TextView update_grounp_save;
	private EditText grounp_name;// EditText
	private String grounpName;// 群名称
	private String grounp_id;// 群ID

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_text);
		initView();
		initLiener();
		// The extras are read after the listeners are set, but nothing can use them until a click
		// arrives after onCreate has returned.
		grounpName = getIntent().getStringExtra("grounp_name");
		grounp_id = getIntent().getStringExtra("grounp_Id");

	};

	/**
	 * 监听
	 */
	private void initLiener() {
		update_name_back.setOnClickListener(this);
		update_grounp_save.setOnClickListener(this);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		update_name_back = (ImageView) findViewById(R.id.update_grounp_Name);
		update_grounp_save = (TextView) findViewById(R.id.name_save_grounp);
		grounp_name = (EditText) findViewById(R.id.edit_activity_edt);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_grounp_Name:
			finish();
			break;
		case R.id.name_save_grounp:
			updateGrounp();
			break;
		}

	}

	/**
	 * 修改群名称
	 */
	private void updateGrounp() {
		final String name = grounp_name.getText().toString();
		// Only an empty string is rejected; text made only of spaces goes on to the server.
		if (name.isEmpty()) {
			showToast("请输入要修改的内容");
		} else {
			// The group calls are network requests, so they run off the UI thread; the result
			// toasts are posted back with runOnUiThread.
			new Thread(new Runnable() {
				public void run() {
					try {
						// The group is fetched from the server and stored locally first, and the
						// rename then uses the id of that stored group.
						EMGroup returnGroup = EMGroupManager.getInstance()
								.getGroupFromServer(grounp_id);
						EMGroup NowGroupId = EMGroupManager.getInstance()
								.createOrUpdateLocalGroup(returnGroup);
						// 修改群的名称 ，根据群ID；群新名称
						EMGroupManager.getInstance().changeGroupName(
								NowGroupId.getGroupId(), name);
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),"修改群名称成功！",
										Toast.LENGTH_SHORT).show();
							}
						});
						// The "name" extra carries the name held by the group object fetched
						// before the rename call.
						String names = NowGroupId.getGroupName();
						Intent intent = new Intent();
						intent.putExtra("name", names);
						setResult(RESULT_OK, intent);
						finish();
					} catch (final EaseMobException e) {
						// An EaseMobException from any of the three group calls lands here; the
						// screen stays open and no result is set.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(),
										"修改群名称失败！", Toast.LENGTH_SHORT)
										.show();
							}

						});
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
}
