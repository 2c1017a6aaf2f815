/*
 * Edits the user's name. initView fills the field from the personInfo extra and connects one click
 * listener to the clear icon, the save text and the back icon. Save trims the input, rejects an
 * empty name and calls updateName, which sends the name with the logged-in person id to
 * PersonController/LG0011. Success shows a toast and closes the screen; failure shows the server
 * message and keeps the screen open.
 */
package com.rallevik.teacher.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.util.ToastUtil;
import com.testin.agent.TestinAgent;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.bean.UpdatePersonInfoResponse;
import com.rallevik.teacher.entity.request.EditUserInfoRequest;
import com.rallevik.teacher.utils.SimpleTextWatcher;

public class ChangeNameActivity extends NetWorkActivity{
	
    private ImageView imgComeBack;
    private ImageView imgCancle;
    private TextView tvSave;
    private EditText etChangeName;
	private final int REQUEST_NAME = 1;
	private UpdatePersonInfoResponse updatePersonInfoResponse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_name);
		TestinAgent.init(this);
		initView();
		
	}
	
   private void initView(){
    	etChangeName = (EditText) findViewById(R.id.tv_change_name);
		imgCancle = (ImageView) findViewById(R.id.iv_clear_username);
		imgComeBack = (ImageView) findViewById(R.id.tp_top_bar_icon);
		tvSave = (TextView) findViewById(R.id.change_message_save);
    	Intent intent = getIntent();
		// getExtras() has to be non-null when the activity starts; only the personInfo entry may
		// be missing.
		if (intent.getExtras().get("personInfo") != null) {
			Person p = (Person) intent.getExtras().get("personInfo");
			etChangeName.setText(p.getName());
		}
		etChangeName.addTextChangedListener(mUserNameWatcher);
		imgCancle.setOnClickListener(onClickLis);
		imgComeBack.setOnClickListener(onClickLis);
		tvSave.setOnClickListener(onClickLis);
    }
   
	
	private final TextWatcher mUserNameWatcher = new SimpleTextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Keeps the clear icon visible only while the field has text. For example, deleting
			// the last character hides it.
			imgCancle.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
		}
	};

	private View.OnClickListener onClickLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_clear_username://清理掉输入框里的信息
					etChangeName.getText().clear();
					// Focus returns to the field so the user can type a new name straight away.
					etChangeName.requestFocus();
					break;
				case R.id.change_message_save:
					// Trimming makes a name of only spaces count as empty, so it is rejected with
					// a toast and nothing is sent.
					String name = etChangeName.getText().toString().trim();
					if (name.equals("") || name == null) {
						Toast.makeText(ChangeNameActivity.this,"修改姓名不能为空哦", Toast.LENGTH_SHORT).show();
						return ;
					}
					updateName(name);
					break;
				case R.id.tp_top_bar_icon:
					ChangeNameActivity.this.finish();
					break;
				default:
					break;
			}
		}
	};

	public void updateName(String name){
		EditUserInfoRequest request = new EditUserInfoRequest();
		request.setName(name);
		// Requires a logged-in user, because user is dereferenced without a check.
		request.setPersonId(GlobleApplication.getInstance().user.getPersonId());
		sendConnection("PersonController/LG0011", request, REQUEST_NAME, true, BaseEntity.class);
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
			case REQUEST_NAME:
				ToastUtil.show(this,"姓名修改成功");
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		ToastUtil.show(mContext, errMsg);
	}
}
