/*
 * Security settings screen that picks up the signed-in person id and account name from the
 * application object on each resume, and opens ChangePasswordActivity with that id when the
 * change-password button is tapped. A dialog path builds a form from the change_password layout,
 * checks the old, new and repeated passwords in a fixed order, and shows the first failure in an
 * inline label. When every check passes, a background task sends the trimmed passwords and person
 * id to ChangePsdService and turns the response code into a toast. A shared text watcher hides the
 * label once the two new-password fields match.
 */
package com.rallevik.teacher.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.kids.commonframe.base.BaseActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.activity.user.ChangePasswordActivity;
import com.rallevik.teacher.bean.PsdChangeBean;
import com.rallevik.teacher.service.ChangePsdService;

public class SafeSettingActivity extends BaseActivity implements View.OnClickListener {
    private Button change_psd;
    private EditText current_psd;
    private EditText new_psd;
    private EditText new_psd_again;
    /**
     * Refreshed in onResume; both the intent extra and the service call use whatever value was
     * read at the latest resume.
     */
    private String pessonId;
    private String userName;
    /**
     * The label and the three password fields are set only when the dialog is built, so the
     * watcher and the ok handler expect the dialog to have been shown first.
     */
    private TextView edit_different;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_setting);
        setTitleText(true, "安全设置");
        setTitleLeftIcon(true, R.drawable.back_btn);
        init();
    }

    @OnClick(R.id.base_titile_back)
    private void doBack(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        // Read before super.onResume so each return to this screen picks up the current account
        // and id from the application.
        userName = getUserAccount();
        pessonId = getPessonId();
        super.onResume();
    }

    /**
     * 获取个人信息
     */
    private String getPessonId() {
        GlobleApplication application = (GlobleApplication) getApplication();
        return application.getPersonId();
    }

    /**
     * 获取用户名
     */
    private String getUserAccount() {
        GlobleApplication application = (GlobleApplication) getApplication();
        // Returns the userName field of the application's shared instance.
        return GlobleApplication.getInstance().userName;
    }

    // 初始化事件
    private void init() {
        change_psd = (Button) findViewById(R.id.bt_change_psd);
        // The activity itself is the listener, so taps arrive in onClick below.
        change_psd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the change-password button is handled; other ids do nothing.
        switch (v.getId()) {
        // 更改密码
            case R.id.bt_change_psd:
                Intent intent = new Intent(this, ChangePasswordActivity.class);
                // The target screen receives the id under the key "pessonId".
                intent.putExtra("pessonId", pessonId);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * 修改密码
     */
    private void showChangepsdDialogue() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                SafeSettingActivity.this);
        final AlertDialog dialog = builder.create();
        final View contentView = View.inflate(SafeSettingActivity.this,
                R.layout.change_password, null);
        dialog.setView(contentView, 0, 0, 0, 0);
        TextView username = (TextView) contentView
                .findViewById(R.id.edit_username);
        edit_different = (TextView) contentView
                .findViewById(R.id.edit_different);

        username.setText(userName);

        current_psd = (EditText) contentView
                .findViewById(R.id.edit_current_password);
        new_psd = (EditText) contentView
                .findViewById(R.id.edit_new_password);
        new_psd_again = (EditText) contentView
                .findViewById(R.id.edit_new_password_again);
        Button bt_ok = (Button) contentView
                .findViewById(R.id.bt_ok);
        Button bt_cancle = (Button) contentView
                .findViewById(R.id.bt_cancle);

        // Both new-password fields share one watcher, so editing either one can clear the mismatch
        // label.
        new_psd_again.addTextChangedListener(textWatcher);
        new_psd.addTextChangedListener(textWatcher);

        bt_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks run in order and only the first failure is shown; a field holding only
                // spaces counts as empty after trim.
                if (current_psd.getText().toString().trim().equals("")) {
                    edit_different.setText("原密码不能为空");
                    edit_different.setVisibility(View.VISIBLE);
                } else if (new_psd.getText().toString().trim().equals("")) {
                    edit_different.setText("请输入新密码");
                    edit_different.setVisibility(View.VISIBLE);
                } else if (new_psd_again.getText().toString().trim().equals("")) {
                    edit_different.setText("请再次输入新密码");
                    edit_different.setVisibility(View.VISIBLE);
                } else if (!new_psd.getText().toString()
                        .equals(new_psd_again.getText().toString())) {
                    edit_different.setText("密码输入不一致，请重新输入");
                    edit_different.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(current_psd.getText().toString()
                        .trim())
                        && !TextUtils.isEmpty(new_psd_again.getText()
                                .toString().trim())) {
                    // The task reads the field values itself, so nothing is passed to execute.
                    SettingAsyncTask asyncTask = new SettingAsyncTask();
                    asyncTask.execute();
                } else {
                    Toast.makeText(SafeSettingActivity.this,
                            R.string.Password_cannot_be_empty,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the password change off the main thread and reports the outcome on it.
     */
    class SettingAsyncTask extends AsyncTask<String, Void, PsdChangeBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(PsdChangeBean result) {
            // A null result gives the user no message and leaves the screen open.
            if (result != null) {
                Log.i("RspCode", result.getRespCode());
                // Only the code "0000" counts as success, which shows a toast and closes this
                // screen; any other code shows the response's description text.
                if (result.getRespCode().equals("0000")) {
                    Toast.makeText(SafeSettingActivity.this, "修改密码成功",
                            Toast.LENGTH_SHORT).show();
                    SafeSettingActivity.this.finish();
                } else {
                    Toast.makeText(getApplicationContext(),
                            result.getRsspDesc(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected PsdChangeBean doInBackground(String... params) {
            String oldpsd = current_psd.getText().toString().trim();
            // Values are trimmed, so spaces at either end are not sent to the service.
            String newpsd = new_psd.getText().toString().trim();
            String newpsdAgain = new_psd_again.getText().toString().trim();
            // Only the old password, the new password and the person id reach the service.
            return ChangePsdService.changePsd(oldpsd, newpsd, pessonId);
        }

    }

    /**
     * Only afterTextChanged acts; it can hide the mismatch label but never shows it, which is left
     * to the ok button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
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
            // Same untrimmed comparison as the ok check, so the label hides exactly when that
            // check would pass.
            if (new_psd.getText().toString()
                    .equals(new_psd_again.getText().toString())) {
                edit_different.setVisibility(View.GONE);
            }
        }
    };

}
