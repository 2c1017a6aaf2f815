/*
 * Collects written feedback and offers to call a service phone number. doSubmit sends the trimmed
 * text with person type 2, the login name, the organisation id and an empty contact way to
 * LoginController/putFeedback. onSuccess marks feedback as sent, clears the field and shows a
 * thank-you dialog. Leaving through the back icon or the back key goes through onFinish, which
 * returns the feedback flag to the caller under result code 10001. The inherited dialog is used
 * for both the call prompt and the thank-you message.
 */
package com.rallevik.teacher.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.util.ToastUtil;
import com.kids.commonframe.base.view.CustomDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.beans.FeedBackReqEntity;
import com.rallevik.teacher.utils.GloableParams;

public class FeedbackActivity extends NetWorkActivity {

    /**
     * Stays false until a submission succeeds, and onFinish reads it when the screen closes.
     */
    private boolean feedback = false; //是否反馈成功

    public static final int REQUEST_FEEDBACK = 1;

    @ViewInject(R.id.feedback_edtcontent)
    private EditText etContent;

    @ViewInject(R.id.feedback_servicephone)
    private TextView tvServicephone;

    private String servicePhone = "400-000-0000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitleLeftIcon(true, R.drawable.back_btn);
        setTitleText(true, "意见反馈");
        setTitleRightText(true, "提交");
        tvServicephone.setText("客服电话:" + servicePhone);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only warns once the text reaches 500 characters; it does not shorten the input.
                if (s.length() >= 500) {
                    ToastUtil.show(FeedbackActivity.this, "最大限度为500字");
                }
            }
        });
    }

    @OnClick(R.id.tp_top_bar_icon)
    public void doBack(View view) {
        onFinish();
    }

    @Override
    public void onBackPressed() {
        onFinish();
        super.onBackPressed();
    }

    public void onFinish(){
        // The caller reads the boolean feedback extra to learn whether a submission succeeded
        // during this visit.
        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.putExtra("feedback",feedback);
        setResult(10001, intent);
        finish();
    }

    @OnClick(R.id.tp_top_text)
    public void doSubmit(View view) {
        String content = etContent.getText().toString().trim();
        // 至少需要5个字符
        if ((TextUtils.isEmpty(content)) || (content.length() < 5)) {
            ToastUtil.show(this, "意见和建议不能少于5个字");
        } else {
            FeedBackReqEntity feedBackReqEntitty = new FeedBackReqEntity();
            feedBackReqEntitty.setPersonType("2");
            feedBackReqEntitty.setPhone(GloableParams.USERNAME);
            feedBackReqEntitty.setOrgId(GlobleApplication.OrgId);
            feedBackReqEntitty.setContent(content);
            feedBackReqEntitty.setConcactWay("");
            sendConnection("LoginController/putFeedback", feedBackReqEntitty, REQUEST_FEEDBACK, true, BaseEntity.class);
        }
    }

    @OnClick(R.id.feedback_callphone)
    public void doCallPhone(View view) {
        dialog.setTitle("");
        dialog.setMessage(servicePhone);
        dialog.setModel(2);
        // The left button opens the dialer with the number filled in through ACTION_DIAL, so no
        // call starts until the user confirms it there.
        dialog.setLeftBtnListener("呼叫", new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(Button btn, CustomDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + servicePhone);
                intent.setData(data);
                startActivity(intent);
            }
        });
        dialog.setRightBtnListener("取消", null);
        dialog.show();
    }

    @Override
    public void onSuccess(BaseEntity result, int where) {
        switch (where){
            case REQUEST_FEEDBACK:
                feedback = true;
                onReset();
                // Skips the thank-you dialog when the same dialog is already showing, for example
                // the call prompt, or when the activity is finishing.
                if (!dialog.isShowing() && !isFinishing()){
                    dialog.setTitle("反馈已发送");
                    dialog.setMessage("感谢您帮我们改进互动宝宝产品");
                    dialog.setModel(0);
                    dialog.setLeftBtnListener("好哒", null);
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void onFailure(String errMsg, BaseEntity result, int where) {
        ToastUtil.show(mContext, errMsg);
    }

    public void onReset(){
        etContent.setText("");
    }
}
