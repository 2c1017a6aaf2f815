/*
 * Drives the teacher login screen: it restores saved credentials, may log in automatically, and
 * chains server requests whose responses come back through onSuccess, routed by request code. A
 * login call picks the backend from the first letter of the typed name, then a user-detail call, a
 * version check and the chat SDK login follow, and finally MainActivity opens. Each step writes
 * its results into static and application-wide holders that later steps read, so the order of the
 * chain matters. Failures show a toast and hide the loading overlay, except a failed version
 * check, which still goes on to the chat login.
 */
package com.rallevik.teacher;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.util.CommonUtils;
import com.kids.commonframe.base.util.LogUtil;
import com.kids.commonframe.base.view.CustomDialog;
import com.kids.commonframe.config.Constant;
import com.kids.commonframe.config.GlobalConstant;
import com.kids.commonframe.download.DownloadConfig;
import com.kids.commonframe.download.DownloadEntry;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rallevik.teacher.base.DemoHXSDKHelper;
import com.rallevik.teacher.bean.GrayReleaseBean;
import com.rallevik.teacher.bean.LoginResponse;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.chaui.db.ChatDBManager;
import com.rallevik.teacher.newbeans.UserDetailResponse;
import com.rallevik.teacher.utils.CheckNo;
import com.rallevik.teacher.utils.DESUtils;
import com.rallevik.teacher.utils.GloableParams;
import com.rallevik.teacher.utils.SpUtils;
import com.kids.commonframe.base.util.ToastUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 登录界面
 */

public class LoginActivity extends NetWorkActivity {
    @ViewInject(R.id.loginNameText)
    private EditText usernameText;
    @ViewInject(R.id.passwordText)
    private EditText passwordText;
    @ViewInject(R.id.btnLogIn)
    private Button btnLogIn;
    protected DisplayImageOptions options;
    @ViewInject(R.id.loadingLayout)
    private View loadingLayout;
    @ViewInject(R.id.loadingProgress)
    private ProgressBar loadingProgress;
    /**
     * Set to true only when onCreate starts a login from saved credentials.
     */
    private boolean autoLogin;
    /**
     * Request codes passed to sendConnection and handed back as "where" in onSuccess and
     * onFailure; they must stay distinct so each response reaches its own case.
     */
    public final int REQUEST_LOGIN = 2;

    public final int REQUEST_INFO_DETAIL = 3;
    public final int REQUEST_GREY_RELEASE = 4;
    private String phoneNum;
    private String userName;
    @ViewInject(R.id.img_headpng)
    private com.rallevik.teacher.widget.CircleImageView img_headpng;
    private GlobleApplication application;

    private String passWord;

    /**
     * Filled from the login response and sent with the user-detail request.
     */
    private String personId = "";

    /**
     * False during automatic login so progress dialogs and the success toast are suppressed; reset
     * to true after a failure so a manual retry shows them again.
     */
    private boolean showDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The watchers are attached before the saved text is set below, so restoring the fields
        // also sets the login button's enabled state.
        initView();
        application = (GlobleApplication) getApplication();



        String userName = SpUtils.getUserName(this);
        String passWord = SpUtils.getPassword(this);
        usernameText.setText(userName);
        passwordText.setText(passWord);
        // Defaults to true when the extra is absent; when false, no automatic login happens even
        // with saved credentials.
        boolean loadingShow = getIntent().getBooleanExtra("lodingshow", true);
        //当loadingShow=true并且SpUtils.autoLogin(this)=true并且 usernameText和passwordText非空则自动登录
        if(loadingShow){
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passWord)&&SpUtils.autoLogin(this)) {
                showDialog = false;
                autoLogin = true;
                loadingProgress.setVisibility(View.VISIBLE);
                // Runs doLogin through the button's click handler, so automatic and manual login
                // share one path.
                btnLogIn.performClick();
            }else{
                autoLogin = false;
                setLoginStatus();
            }
        }else{
            setLoginStatus();
        }

        // The overlay consumes every touch, so controls beneath it cannot be used while it is
        // shown.
        loadingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @OnClick(R.id.btnLogIn)
    public void doLogin(View view) {
        // Both fields are trimmed, so whitespace-only input counts as empty.
        userName = usernameText.getText().toString().trim();
        passWord = passwordText.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.isEmpty(passWord)) {
                Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
            } else {

                // 用户名首字母选择服务器
                String substring = userName.substring(0, 1);
                // The first letter selects the service URL written to both the application
                // instance and GlobalConstant.BASE_URL; only the "t" branch and the default branch
                // also change Constant.BASE_URL, so the other prefixes keep whatever value it
                // already had.
                if (substring.equalsIgnoreCase("d")) {
                    GlobleApplication.getInstance().url = "http://203.0.113.10:7001/Service";
                    GlobalConstant.BASE_URL = "http://203.0.113.10:7001/Service";
                    // For prefixed names the letter is stripped before sending, e.g. "d123" is
                    // sent as "123".
                    phoneNum = userName.substring(1);
                } else if (substring.equalsIgnoreCase("t")) {
                    GlobleApplication.getInstance().url = "http://203.0.113.11:7005/Service";
                    GlobalConstant.BASE_URL = "http://203.0.113.11:7005/Service";
                    Constant.BASE_URL="http://test.service.example:8080/controller/";
                    phoneNum = userName.substring(1);
                } else if (substring.equalsIgnoreCase("q")) {
                    GlobleApplication.getInstance().url = "http://203.0.113.12:7005/Service";
                    GlobalConstant.BASE_URL = "http://203.0.113.12:7005/Service";
                    phoneNum = userName.substring(1);
                }else if (substring.equalsIgnoreCase("g")) {
                    GlobleApplication.getInstance().url = "http://203.0.113.13:7005/Service";
                    GlobalConstant.BASE_URL = "http://203.0.113.13:7005/Service";
                    phoneNum = userName.substring(1);
                }else if (substring.equalsIgnoreCase("j")) {
                    GlobleApplication.getInstance().url = "http://203.0.113.14:7006/Service";
                    GlobalConstant.BASE_URL = "http://203.0.113.14:7006/Service";
                    phoneNum = userName.substring(1);
                } else {
                    GlobleApplication.getInstance().url = "http://203.0.113.15:7005/Service";
                    GlobalConstant.BASE_URL = "http://203.0.113.15:7005/Service";
                    Constant.BASE_URL="http://login.service.example/controller/";
                    // Without a known prefix the whole name is the account code; the full typed
                    // name, prefix included, is what gets saved later.
                    phoneNum = userName;
                }


                // 用户登录
                sendConnection("KJ10008",
                        new String[]{"UserCode", "UserPassword", "LoginSource"},
                        new String[]{escapeXml(phoneNum), escapeXml(passWord), "2"}, REQUEST_LOGIN,
                        showDialog, LoginResponse.class);
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // 用户名和密码输入框添加监听事件
        usernameText.addTextChangedListener(myTextWatcher);
        passwordText.addTextChangedListener(myTextWatcher);
    }

    /**
     * Final step of the chain, reached after the chat login whether it succeeded, failed or threw;
     * it reads OrgId and fistClassId, so it must run after the user-detail response has set them.
     */
    private void goToMainAfterSuccess() {
        // Toast and dialog work are posted to the UI thread because this method is also called
        // from the chat SDK callback.
        runOnUiThread(new Runnable() {
            public void run() {
                dismissIProgressDialog();
                if (showDialog)
                    Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
            }
        });


        //极光设置tag:OrgId .FirstClassId
        Set<String> orgIdTags = new HashSet<>();
        // Tags are built by prefixing the ids, e.g. an OrgId of "12" gives "oid_12"; the set drops
        // a duplicate tag.
        orgIdTags.add("oid_" + GlobleApplication.OrgId);
        orgIdTags.add("cid_" + GlobleApplication.getInstance().fistClassId);

        // The account code without its server prefix is used as the push alias.
        JPushInterface.setAliasAndTags(mContext, phoneNum, orgIdTags, null);
        LogUtil.i("--JPushInterface.setAliasAndTags--", "用户别名:" + phoneNum + "园所tab标签:" + orgIdTags.toString());
        Intent intent = new Intent(this, MainActivity.class);

        startActivity(intent);
        finish();
    }


    @Override
    public void onSuccess(BaseEntity result, int where) {
        switch (where) {
            case REQUEST_LOGIN:
                // Results are fanned out to several global holders; hxLogin later reads the
                // password from the application instance, and the detail request below uses
                // personId.
                LoginResponse loginResponse = (LoginResponse) result;
                DemoHXSDKHelper hxHelper = GlobleApplication.getInstance().getHxSDKHelper();
                if (hxHelper != null) {
                    if (!TextUtils.isEmpty(hxHelper.getPersonId()) && !hxHelper.getPersonId().equals(loginResponse.getPersonId())) {
                        //更换用户之后，之前的消息通知要取消
                        NotificationManager notificationManager = (NotificationManager) getSystemService(
                                Context.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();
                    }
                    GlobleApplication.getInstance().setPersonId(loginResponse.getPersonId());
                }
                GlobalConstant.PERSION_ID = loginResponse.getPersonId();
                GlobalConstant.CLASSSHOW_LOGO = loginResponse.getReserved1();
                GlobleApplication.IPPORTLIST = loginResponse.getIPPortList();
                personId = loginResponse.getPersonId();
                application.setPersonId(loginResponse.getPersonId());

                GloableParams.USERNAME = phoneNum;
                GloableParams.PASSWORD = passwordText.getText().toString().trim();
                GlobleApplication.getInstance().userName = phoneNum;
                GlobleApplication.getInstance().password = passwordText.getText().toString().trim();
                //登录返回数据信息存储
                GlobleApplication.getInstance().user = loginResponse;
                // Second request of the chain; its response is handled in the REQUEST_INFO_DETAIL
                // case.
                sendConnection("KJ10001", new String[]{"UserCode", "PersonId"}, new String[]{escapeXml(phoneNum), personId}, REQUEST_INFO_DETAIL, showDialog, UserDetailResponse.class);

                break;
            case REQUEST_INFO_DETAIL:
                UserDetailResponse userDetail = (UserDetailResponse) result;
                // OrgId set here is needed by greyReleaseRequest, and OrgId and the first class id
                // by the push tags in goToMainAfterSuccess.
                GlobleApplication.getInstance().person = userDetail.getPerson();

                Person person = userDetail.getPerson();
                if (person != null) {
                    GlobleApplication.OrgId = person.getOrgId();
                    GlobleApplication.TeacherId = person.getTeacherId();

                    GlobleApplication.getInstance().personId = person.getPersonId();
                    GlobleApplication.getInstance().fistClassId = person.getStuClassId();
                    GlobleApplication.getInstance().name = person.getName();
                    //如果是新用户，这里清除上一次登陆用户的消息

                    if (!userName.equals(SpUtils.getUserName(mContext))) {
                        // Compares the typed name, prefix included, with the saved name; a change
                        // of user empties the local chat store.
                        ChatDBManager chatDb = new ChatDBManager(this);
                        chatDb.clear();
                    }

                    //登录成功后保存用户名和密码
                    SpUtils.setLoginMsg(this, userName, passWord);
                    // Credentials are saved and automatic login enabled only after the detail
                    // response returns a person.
                    SpUtils.setAutoLogin(this, true);

                    //环信登录之前先获取版本信息
                    greyReleaseRequest();

                } else {
                    // With no person in the response the chain stops here: the overlay is hidden
                    // and no navigation happens.
                    dismissIProgressDialog();
                    setLoginStatus();
                    showDialog = true;
                }
                break;
            case REQUEST_GREY_RELEASE:
                // A result of any other type ends the chain without navigating.
                if (result != null && result instanceof GrayReleaseBean) {
                    final GrayReleaseBean huiduResponse = (GrayReleaseBean) result;
                    //自动更新标记
                    boolean autoupdate = (boolean) SpUtils.getParam(mContext, "autoupdate", true);
                    // The version text is always saved, stored as an empty string when absent.
                    SpUtils.setParam(mContext, "apkVersionUpdateInfo", huiduResponse.getVersionInfo() == null ? "" : huiduResponse.getVersionInfo());
                    // An empty update URL means no update is offered, so login continues straight
                    // to the chat service.
                    if (!TextUtils.isEmpty(huiduResponse.getUpdateUrl())) {
                        if (autoupdate) {
                            SpUtils.setParam(mContext, "ApkUpdateUrl", huiduResponse.getUpdateUrl());
                            if ("2".equals(huiduResponse.getVersionUpFlag())) {//2强制升级
                                // This dialog gets no listener here that continues the login.
                                CustomUpdateDialog updateDialog = new CustomUpdateDialog(mContext, huiduResponse);
                                updateDialog.show();
                            } else {
                                hxLogin();
                            }
                        } else {
                            // With auto-update off the saved URL is cleared and the dialog is
                            // always shown; only flag "1" gets a cancel button that dismisses it
                            // and continues to the chat login.
                            SpUtils.setParam(mContext, "ApkUpdateUrl", "");
                            final CustomUpdateDialog updateDialog = new CustomUpdateDialog(mContext, huiduResponse);
                            if (!TextUtils.isEmpty(huiduResponse.getVersionUpFlag())
                                    && "1".equals(huiduResponse.getVersionUpFlag())) {
                                updateDialog.setCancelBtnListener(new CustomUpdateDialog.UpdateDialogCancelListener() {
                                    @Override
                                    public void doCancelButton(Button btn, CustomUpdateDialog dialog) {
                                        updateDialog.dismiss();
                                        hxLogin();
                                    }
                                });
                            }
                            updateDialog.show();
                        }
                    } else {
                        hxLogin();
                    }
                }


                break;
        }
    }

    /**
     * 检测apk是否存在
     */
    private boolean checkApkIsExist() {
        // Returns true only when a URL is saved, the file named by its last path segment exists
        // under DOWNLOAD_PATH, a version code can be read from it, and that code is greater than
        // the installed one, e.g. installed 10 and file 12 gives true.
        String apkUpdateUrl = (String) SpUtils.getParam(mContext, "ApkUpdateUrl", "");
        DownloadEntry entry = new DownloadEntry(apkUpdateUrl);
        // The file name is the text after the last slash, e.g. a URL ending in "/app.apk" maps to
        // DOWNLOAD_PATH plus "app.apk".
        String apkFilePath = DownloadConfig.DOWNLOAD_PATH + entry.url.substring(entry.url.lastIndexOf("/") + 1);

        if (TextUtils.isEmpty(apkUpdateUrl))//这里首先判断url是否为空，为空则返回false
            return false;
        if (CommonUtils.getApkVersionCode(mContext, apkFilePath) == null)
            return false;
        if (!CommonUtils.isFileExist(apkFilePath))
            return false;

        if (Integer.valueOf(CommonUtils.getVersionCode(mContext)) < Integer.valueOf(CommonUtils.getApkVersionCode(mContext, apkFilePath)))
            return true;
        else
            return false;
    }


    private void greyReleaseRequest() {
        // 根据版本号获取apk更新信息
        String version = CommonUtils.getVersionCode(mContext);
        // Third request of the chain; it needs GlobleApplication.OrgId, which the detail response
        // sets.
        sendConnection("KJ16015", new String[]{"version", "clientType", "orgId"}, new String[]{version, "3", GlobleApplication.OrgId},
                REQUEST_GREY_RELEASE, showDialog, GrayReleaseBean.class);
    }

    /**
     * 关闭加载视图
     */
    private void setLoginStatus() {
        // Hides the overlay with an animation only when it is currently visible, so repeated calls
        // do nothing.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.loading_view_anim);
            loadingLayout.setAnimation(anim);
        }
    }

    /**
     * 环信的自动登录
     */
    private void hxLogin() {
        try {
            if (showDialog){
                showIProgressDialog();
            }
            // The chat login uses the person id as the account name and a hashed form of the
            // password saved in the application instance during the login response.
            final String psw = DESUtils.hashed(GlobleApplication.getInstance().password);
            System.out.println("userName:" + application.getPersonId());
            EMChatManager.getInstance().login(application.getPersonId(), psw, new EMCallBack() {

                @Override
                public void onSuccess() {
                    // Login Hx Success

                    //登录成功，保存用户名密码

                    application.setUserName(application.getPersonId());
                    application.setPassword(psw);


                    // Group loading errors are only printed; navigation continues either way.
                    try {
                        EMGroupManager.getInstance().getGroupsFromServer();
                        EMGroupManager.getInstance().loadAllGroups();
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                    Log.e("LoginActivity", "登录环信成功！");
                    // Navigation follows a successful chat login.
                    goToMainAfterSuccess();

                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(final int code, final String message) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            LogUtils.e("环信失败code:" + code + ",message:" + message);
                            // A chat login error still opens the main screen, after logging the
                            // code and message.
                            goToMainAfterSuccess();
                        }
                    });
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the chat login also leads to the main screen.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Log.e("LoginActivity", "登录环信发生异常！");

                    goToMainAfterSuccess();
                }
            });
        }

    }


    /**
     * 监听EditText变化事件的Watcher示例
     */
    TextWatcher myTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // 获取EditText的当前输入的内容
            String userText = usernameText.getText().toString().trim();
            String psdText = passwordText.getText().toString().trim();
            // The button is enabled only when both trimmed fields hold text, so pressing it with
            // an empty field is not possible through the UI.
            if (TextUtils.isEmpty(userText) || TextUtils.isEmpty(psdText)) {
                btnLogIn.setEnabled(false);
            } else {
                btnLogIn.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };


    @Override
    public void onFailure(String errMsg, BaseEntity result, int where) {
        // Any failed request shows its message, hides the overlay and restores showDialog so a
        // manual retry shows progress.
        ToastUtil.show(LoginActivity.this, errMsg);
        setLoginStatus();
        showDialog = true;
        switch (where) {
            case REQUEST_GREY_RELEASE:
                // A failed version check does not stop login; the chain continues to the chat
                // service.
                hxLogin();
                break;
            default:
                break;
        }
    }

    /**
     * 呼叫客服
     *
     * @param view
     */
    @OnClick(R.id.loginCellLayout)
    public void loginCellLayout(View view) {
        // Uses the dialog inherited from the base activity; the right button dials the same number
        // it shows.
        dialog.setModel(2);
        dialog.setMessage("010-0000-0000");
        dialog.setLeftBtnListener("取消", null);
        dialog.setRightBtnListener("呼叫", new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(Button btn, CustomDialog dialog) {
                CommonUtils.callNumber(LoginActivity.this, "010-0000-0000");
            }
        });
        dialog.show();
    }

    private static String escapeXml(String value) {
        // Ampersands are replaced first so the entities added next are not escaped again, e.g.
        // "a<b&c" becomes "a&lt;b&amp;c".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * 跳轉找回密碼
     *
     * @param view
     */
    @OnClick(R.id.loginPasswordLayout)
    public void loginPasswordLayout(View view) {
        String photoNumber = "";
        String userText = usernameText.getText().toString().trim();
        if(!TextUtils.isEmpty(userText)){
            // Only a leading "t" is stripped here, and it selects the test controller URL; any
            // other name keeps its first letter and selects the default controller URL.
            String first=userText.substring(0,1);
            if("t".equalsIgnoreCase(first)){
                userText=userText.substring(1);
                Constant.BASE_URL="http://test.service.example:8080/controller/";
            }else{
                Constant.BASE_URL="http://login.service.example/controller/";
            }
            // The phone number is passed on only when the remaining text passes the mobile-number
            // check; otherwise the extra stays empty.
            if(CheckNo.isMobileNumber(userText)){
                photoNumber=userText;
            }
        }else{
            Constant.BASE_URL="http://login.service.example/controller/";
        }

        Intent intent = new Intent(this, FindPasswordActivity.class);
        intent.putExtra("phoneNumber", photoNumber);
        startActivity(intent);
    }
}
