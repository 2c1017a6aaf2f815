// Stand-in for the EaseMob chat SDK (com.easemob): the notification options of new messages.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatOptions {

    boolean notificationEnable = true;
    /**
     * The sound, vibrate and background flags are only stored in this stub, because notifyMessage
     * reads just notificationEnable and the two disabled lists, whereas the real SDK sounds or
     * vibrates by them.
     */
    boolean notifyBySoundAndVibrate = true;
    boolean noticedByVibrate = true;
    boolean showNotificationInBackground = true;
    List<String> groupsOfNotificationDisabled = new ArrayList<String>();
    List<String> usersOfNotificationDisabled = new ArrayList<String>();
    OnMessageNotifyListener notifyListener;
    OnNotificationClickListener clickListener;

    public void setNotificationEnable(boolean enable) {
        notificationEnable = enable;
    }

    public void setNotifyBySoundAndVibrate(boolean enable) {
        notifyBySoundAndVibrate = enable;
    }

    public void setNoticedByVibrate(boolean enable) {
        noticedByVibrate = enable;
    }

    public void setShowNotificationInBackgroud(boolean show) {
        showNotificationInBackground = show;
    }

    public void setGroupsOfNotificationDisabled(List<String> groups) {
        groupsOfNotificationDisabled = groups == null ? new ArrayList<String>() : groups;
    }

    public List<String> getGroupsOfNotificationDisabled() {
        return groupsOfNotificationDisabled;
    }

    public void setUsersOfNotificationDisabled(List<String> users) {
        usersOfNotificationDisabled = users == null ? new ArrayList<String>() : users;
    }

    public void setNotifyText(OnMessageNotifyListener listener) {
        notifyListener = listener;
    }

    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
        clickListener = listener;
    }
}
