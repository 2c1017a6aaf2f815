/*
 * Base for the app's chat SDK setup. onInit stores the context, builds the settings model,
 * initialises the SDK, then applies notification options and registers a connection listener. The
 * model has to exist before the options are applied, because they read its switches. Subclasses
 * supply the model and may override the notification text and click hooks and the conflict and
 * removed-account callbacks. The login id and password kept here make up the login state, and a
 * successful logout clears them.
 */
package com.rallevik.teacher.chaui.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.rallevik.teacher.chaui.model.HXSDKModel;

/**
 * 环信初始化和登录状态；子类提供通知内容、点击跳转和冲突处理
 */
public abstract class HXSDKHelper {

    /**
     * Set by every constructor call, so getInstance returns the most recently created helper, or
     * null before any is created.
     */
    private static HXSDKHelper me;

    protected Context appContext;
    protected HXSDKModel hxModel;

    /** 当前登录的环信id和密码 */
    private String hxId;
    private String password;

    public HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    /** 初始化环信，在Application的onCreate中调用 */
    public synchronized boolean onInit(Context context) {
        appContext = context;
        hxModel = createModel();
        EMChat.getInstance().init(context);
        initHXOptions();
        initListener();
        return true;
    }

    protected abstract HXSDKModel createModel();

    public HXSDKModel getModel() {
        return hxModel;
    }

    protected void initHXOptions() {
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        // Both switches come from preferences and default to on until the user turns them off.
        options.setNotificationEnable(hxModel.getSettingMsgNotification());
        options.setNoticedByVibrate(hxModel.getSettingMsgVibrate());
        options.setNotifyText(getMessageNotifyListener());
        options.setOnNotificationClickListener(getNotificationClickListener());
    }

    protected OnMessageNotifyListener getMessageNotifyListener() {
        // The default null is passed straight into the SDK options. Subclasses override this to
        // supply their own notification text.
        return null;
    }

    protected OnNotificationClickListener getNotificationClickListener() {
        return null;
    }

    /** 监听连接：账号在别处登录或被删除 */
    protected void initListener() {
        EMChatManager.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int error) {
                // Only these two disconnect codes reach a subclass hook. Any other disconnect, and
                // every reconnect, is ignored.
                if (error == EMError.CONNECTION_CONFLICT) {
                    onConnectionConflict();
                } else if (error == EMError.USER_REMOVED) {
                    onCurrentAccountRemoved();
                }
            }
        });
    }

    protected void onConnectionConflict() {
    }

    protected void onCurrentAccountRemoved() {
    }

    public String getHXId() {
        return hxId;
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isLogined() {
        // True only when both values are non-null. They are set solely through the setters here,
        // and a successful logout clears them.
        return hxId != null && password != null;
    }

    /** 退出环信，成功后清除登录信息 */
    public void logout(final EMCallBack callback) {
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                // The stored credentials are cleared only on success. After an error isLogined
                // still reports true.
                hxId = null;
                password = null;
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }
}
