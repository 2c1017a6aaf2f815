// Stand-in for the EaseMob chat SDK (com.easemob): the chat service kept in memory. Login succeeds for any
// non-empty user; sent and received messages are stored in their conversations. receive(EMMessage) stands for
// a message from another user: it sends the SDK's ordered broadcast (new-message: extras msgid/from/type;
// command: msgid/message), and a new-message broadcast that no receiver aborts becomes a notification with
// the texts of the OnMessageNotifyListener.
package com.easemob.chat;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();
    private final EMChatOptions options = new EMChatOptions();
    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private String currentUser;
    private BroadcastReceiver notifier;
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();

    public static EMChatManager getInstance() {
        return instance;
    }

    /**
     * Unlike the real SDK, which checks the password with its server, this stub logs in any
     * non-empty name, ignores the password and calls each listener's onConnected at once on the
     * calling thread.
     */
    public void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.isEmpty()) {
            callback.onError(-1, "invalid user name");
            return;
        }
        currentUser = userName;
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void logout() {
        currentUser = null;
        conversations.clear();
    }

    public void logout(EMCallBack callback) {
        logout();
        if (callback != null) callback.onSuccess();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    /**
     * This is empty in this stub, so conversations live only in memory and none survive a restart,
     * whereas the real SDK loads them from its local store.
     */
    public void loadAllConversations() {
    }

    /** 没有则新建 */
    public synchronized EMConversation getConversation(String userName) {
        EMConversation conversation = conversations.get(userName);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(userName, conversation);
        }
        return conversation;
    }

    public boolean clearConversation(String userName) {
        EMConversation conversation = conversations.get(userName);
        if (conversation != null) conversation.clear();
        return true;
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) return message;
        }
        return null;
    }

    /**
     * Nothing leaves the device in this stub: the message is only stored in its conversation and
     * onSuccess comes at once on the calling thread, whereas the real SDK sends it to its server.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        message.setFrom(currentUser);
        getConversation(message.getUserName()).addMessage(message);
        if (callback != null) callback.onSuccess();
    }

    /** 模拟收到其他用户的消息；屏蔽的群的消息不收 */
    public void receive(EMMessage message) {
        if (message.getChatType() == EMMessage.ChatType.GroupChat
                && EMGroupManager.getInstance().isBlocked(message.getTo())) {
            return;
        }
        getConversation(message.getUserName()).addMessage(message);
        Context context = EMChat.getInstance().getAppContext();
        Intent intent;
        if (message.getType() == EMMessage.Type.CMD) {
            intent = new Intent(getCmdMessageBroadcastAction());
            intent.putExtra("message", message);
        } else {
            registerNotifier(context);
            intent = new Intent(getNewMessageBroadcastAction());
            intent.putExtra("from", message.getFrom());
            intent.putExtra("type", message.getType().ordinal());
        }
        intent.putExtra("msgid", message.getMsgId());
        context.sendOrderedBroadcast(intent, null);
    }

    private synchronized void registerNotifier(Context context) {
        if (notifier != null) return;
        notifier = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                notifyMessage(c, getMessage(intent.getStringExtra("msgid")));
            }
        };
        IntentFilter filter = new IntentFilter(getNewMessageBroadcastAction());
        filter.setPriority(IntentFilter.SYSTEM_LOW_PRIORITY);
        context.registerReceiver(notifier, filter, Context.RECEIVER_EXPORTED);
    }

    private void notifyMessage(Context context, EMMessage message) {
        if (message == null || !options.notificationEnable || options.usersOfNotificationDisabled.contains(message.getFrom())
                || options.groupsOfNotificationDisabled.contains(message.getTo())) {
            return;
        }
        OnMessageNotifyListener texts = options.notifyListener;
        String ticker = texts != null ? texts.onNewMessageNotify(message) : null;
        String title = texts != null ? texts.onSetNotificationTitle(message) : null;
        int icon = texts != null ? texts.onSetSmallIcon(message) : 0;
        Intent open = options.clickListener != null ? options.clickListener.onNotificationClick(message) : null;
        if (open == null) open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon);
        builder.setContentTitle(title != null ? title : context.getApplicationInfo().loadLabel(context.getPackageManager()));
        builder.setContentText(ticker != null ? ticker : String.valueOf(message.getBody()));
        builder.setTicker(ticker);
        builder.setAutoCancel(true);
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(message.getUserName().hashCode(), builder.build());
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg";
    }

    public String getAckMessageBroadcastAction() {
        return "easemob.ackmsg";
    }

    public String getCmdMessageBroadcastAction() {
        return "easemob.cmdmsg";
    }

    public String getIncomingCallBroadcastAction() {
        return "easemob.incomingcall";
    }

    /** 没有音视频通话 */
    public void endCall() {
    }
}
