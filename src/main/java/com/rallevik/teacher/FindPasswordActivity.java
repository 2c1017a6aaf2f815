/*
 * Lets a user request a password reset for a mobile number, with the field optionally prefilled
 * from the phoneNumber intent extra. submit checks the number locally and then sends a JSON map
 * through NetWorkActivity's sendConnection. The reply arrives in onSuccess, which shows a toast
 * and closes the screen. A failure arrives in onFailure, which shows the server's message or a
 * default one.
 */
package com.rallevik.teacher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.util.ToastUtil;
import com.rallevik.teacher.utils.CheckNo;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码：输入登录手机号，提交后服务器把新密码发送到该手机。
 * 请求走登录界面设定的控制器地址 LoginController/findPassword。
 */
public class FindPasswordActivity extends NetWorkActivity {

    /**
     * Passed as where and returned in the callbacks; this screen sends only this request, so the
     * callbacks do not check it.
     */
    private static final int REQUEST_FIND_PASSWORD = 1;
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        setTitleText(true, "找回密码");
        setTitleLeftIcon(true, R.drawable.back_btn);
        phoneEdit = (EditText) findViewById(R.id.find_password_phone);
        String phone = getIntent().getStringExtra("phoneNumber");
        // A missing or empty extra leaves the field blank.
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
        }
        findViewById(R.id.find_password_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String phone = phoneEdit.getText().toString().trim();
        // An invalid number stops here with a toast, and no request is sent.
        if (!CheckNo.isMobileNumber(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return;
        }
        Map<String, String> request = new HashMap<String, String>();
        request.put("phone", phone);
        request.put("personType", "2");
        sendConnection("LoginController/findPassword", request, REQUEST_FIND_PASSWORD, true, BaseEntity.class);
    }

    @Override
    public void onSuccess(BaseEntity result, int where) {
        ToastUtil.show(this, "新密码已发送到您的手机，请查收");
        finish();
    }

    @Override
    public void onFailure(String errMsg, BaseEntity result, int where) {
        // An empty server message is replaced by a generic retry prompt.
        ToastUtil.show(this, TextUtils.isEmpty(errMsg) ? "找回密码失败，请稍后重试" : errMsg);
    }
}
