/*
 * Changes the user's password. doNext checks the old, new and confirm fields in a fixed order and
 * stops at the first failure with a message in the shared dialog; only if every check passes does
 * it start SettingAsyncTask. The task shows the progress dialog and calls ChangePsdService off the
 * UI thread with the old and new passwords and pessonId. On code "0000" it toasts and finishes the
 * activity; otherwise it toasts the server's description.
 */
package com.rallevik.teacher.activity.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.kids.commonframe.base.BaseActivity;
import com.kids.commonframe.base.view.CustomDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.PsdChangeBean;
import com.rallevik.teacher.service.ChangePsdService;
import com.rallevik.teacher.view.CustomProgressDialogGG;

public class ChangePasswordActivity extends BaseActivity {
	private CustomProgressDialogGG progressDialog;
	@ViewInject(R.id.old_password)
	private EditText oldPassword;
	@ViewInject(R.id.new_password)
	private EditText newPassword;
	@ViewInject(R.id.re_newpassword)
	private EditText renewPassword;

	private String pessonId;

	private CustomDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		setTitleText(true, "修改密码");
		setTitleLeftIcon(true,
				R.drawable.back_btn);
		// Binds the @ViewInject fields and @OnClick methods, and must follow setContentView
		// because the annotated views only exist once the layout is inflated.
		ViewUtils.inject(this);
		// A single dialog is reused for every validation message in doNext; only its text changes
		// between checks.
		dialog = new CustomDialog(this);
		dialog.setModel(0);
		dialog.setLeftBtnListener("知道啦", null);
		pessonId = getIntent().getStringExtra("pessonId");
		progressDialog = CustomProgressDialogGG.createDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("载入中...");
	}

	@OnClick(R.id.btn_back)
	public void doBack(View v) {
		finish();
	}
	/**
	 * 下一步
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_next)
	public void doNext(View view) {
		String oldPass = oldPassword.getText().toString().trim();
		String newPass = newPassword.getText().toString().trim();
		String rnewPass = renewPassword.getText().toString().trim();

		if (TextUtils.isEmpty(oldPass)) {
			dialog.setMessage("请输入旧密码");
			dialog.show();
			return;
		}
		// Lengths are counted after trim, so leading and trailing spaces never count toward the
		// six-character minimum.
		if (oldPass.length()<6) {
			dialog.setMessage("旧密码长度至少6位");
			dialog.show();
			return;
		}
		if (TextUtils.isEmpty(newPass)) {// （判断空）
			dialog.setMessage("请输入新密码");
			dialog.show();
			return;
		}
		if (newPass.length()<6) {
			dialog.setMessage("新密码长度至少6位");
			dialog.show();
			return;
		}
		if (TextUtils.isEmpty(rnewPass)) {
			dialog.setMessage("请输入确认密码");
			dialog.show();
			return;
		}
		if (rnewPass.length()<6) {
			dialog.setMessage("确认密码长度至少6位");
			dialog.show();
			return;
		}
		// Checked before equals: "abc123" against "abc1234" reports a length mismatch, while
		// "abc123" against "abc124" passes here and fails the equality check below.
		if(newPass.length()!=rnewPass.length()){
			dialog.setMessage("新密码与确认密码长度不一致");
			dialog.show();
			return;
		}

		if (!newPass.equals(rnewPass)) {// （判断相同）
			dialog.setMessage("新密码与确认密码输入不一致");
			dialog.show();
			return;
		}
		new SettingAsyncTask().execute(oldPass,newPass,rnewPass);
	}

	private class SettingAsyncTask extends AsyncTask<String, Void, PsdChangeBean> {

		protected PsdChangeBean doInBackground(String... params) {
			String oldpsd = params[0];
			String newpsd = params[1];
			String rnewpsd = params[2];
			PsdChangeBean psdChangeBean = ChangePsdService.changePsd(oldpsd, newpsd, pessonId);
			return psdChangeBean;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground; the dialog is skipped if the activity
			// is already finishing.
			if (!ChangePasswordActivity.this.isFinishing())
				progressDialog.show();
		}

		protected void onPostExecute(PsdChangeBean result) {
			// The dismiss is likewise skipped on a finishing activity; on a null result nothing
			// else happens, so no message appears.
			if (!ChangePasswordActivity.this.isFinishing())
				progressDialog.dismiss();
			
			if (result != null) {// 非空，解析成功
				LogUtils.e(result.getRespCode());
				if (result.getRespCode().equals("0000"))// 请求服务器数据成功
				{
					Toast.makeText(ChangePasswordActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {// 请求服务器数据失败
					Toast.makeText(getApplicationContext(), result.getRsspDesc() , Toast.LENGTH_SHORT)
					.show();
				}
			}
		}
	}
}
