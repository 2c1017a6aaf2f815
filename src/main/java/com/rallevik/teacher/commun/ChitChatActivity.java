/*
 * Shows one chat thread with a single user or a group, sends typed text and redraws when new
 * messages arrive. onCreate reads the partner from the intent, makes sure a chat-history row
 * exists for it, resets its unread count and registers a broadcast receiver. onResume, a matching
 * broadcast and a successful send each call refresh, which reloads the whole conversation from the
 * chat SDK into the list adapter and writes the newest message's digest back to the history row.
 * That row, looked up by fromId and toId, is shared with the conversation list screen, which reads
 * names, last text, session time and unread count from it.
 */
package com.rallevik.teacher.commun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.chaui.db.ChatDBManager;
import com.rallevik.teacher.chaui.domain.ChatHistoryEntity;
import com.rallevik.teacher.commun.db.MemberDBManager;
import com.rallevik.teacher.newbeans.Operator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 单聊和群聊：显示和对方（toId，群聊时为群号）的消息，发送文字，收到新消息时刷新。
 */
public class ChitChatActivity extends RallevikBaseActivity implements View.OnClickListener {

    /** 正在聊天的界面，收到消息时用来判断是否正在和发送者聊天 */
    public static ChitChatActivity activityInstance;

    private String toId;
    private String fromId;
    private boolean isGroup;
    private String stuId;
    private String stuName;
    private String toName;
    private String toIcon;
    private String fromName;
    private String fromIcon;

    private ListView listView;
    private EditText inputEdit;
    private ChatDBManager chatDb;
    private MemberDBManager memberDb;
    private MessageListAdapter adapter = new MessageListAdapter();

    /**
     * The receiver is registered at priority 5. It looks the message up by the "msgid" extra. A
     * group message is matched by its recipient, which is the group id, and a single-chat message
     * by its sender, so only messages for the open chat are consumed.
     */
    private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
            if (message != null && toId.equals(isGroup ? message.getTo() : message.getFrom())) {
                // Aborting only takes effect on an ordered broadcast, and then lower-priority
                // receivers such as the conversation list at priority 4 do not see messages for
                // the chat that is already open.
                abortBroadcast();
                refresh();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chit_chat);
        Intent intent = getIntent();
        // toId is required: the receiver calls equals on it and refresh looks the conversation up
        // by it.
        toId = intent.getStringExtra("toId");
        fromId = intent.getStringExtra("fromId");
        isGroup = intent.getBooleanExtra("isGroup", false);
        stuId = intent.getStringExtra("stuId");
        stuName = intent.getStringExtra("stuName");
        // When the caller passes no fromId, the logged-in person's id from the application is
        // used.
        if (TextUtils.isEmpty(fromId)) {
            fromId = GlobleApplication.getInstance().getPersonId();
        }
        chatDb = new ChatDBManager(this);
        memberDb = new MemberDBManager(this);
        // The three-argument lookup adds the student id to the match when one was passed.
        ChatHistoryEntity entity = TextUtils.isEmpty(stuId) ? chatDb.queryHistoryById(fromId, toId)
                : chatDb.queryHistoryById(fromId, toId, stuId);
        // With no row yet, one is inserted for this pair and toName and toIcon stay null, so the
        // title falls back to toId and single-chat rows show the raw sender id.
        if (entity == null) {
            chatDb.add(toId, fromId, toId, "", "", "", "", isGroup, new Date(), "", "0", "0", "0", "1",
                    System.currentTimeMillis() + "", "0", false, "", "", stuId, stuName, "");
        } else {
            toName = entity.ToName;
            toIcon = entity.ToIcon;
        }
        // Opening the chat marks it read by setting the unread count to "0".
        chatDb.updateNoreadMessageByUserID(fromId, toId, "0");
        // person may be null, and then one's own name and icon stay null.
        Person person = GlobleApplication.getInstance().person;
        if (person != null) {
            fromName = person.getName();
            fromIcon = person.getPicture();
        }

        ((TextView) findViewById(R.id.titleText)).setText(TextUtils.isEmpty(toName) ? toId : toName);
        ImageView back = (ImageView) findViewById(R.id.titlebar_img_left);
        back.setImageResource(R.drawable.back_btn);
        back.setVisibility(View.VISIBLE);
        TextView setting = (TextView) findViewById(R.id.titleRightText);
        setting.setText("设置");
        setting.setVisibility(View.VISIBLE);
        findViewById(R.id.titleRigthBtn).setOnClickListener(this);
        findViewById(R.id.titleLeftLayout).setOnClickListener(this);
        findViewById(R.id.chat_send).setOnClickListener(this);
        inputEdit = (EditText) findViewById(R.id.chat_input);
        listView = (ListView) findViewById(R.id.chat_list);
        listView.setAdapter(adapter);

        // The receiver is registered only after listView and the adapter exist, because onReceive
        // calls refresh, which uses both.
        IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        filter.setPriority(5);
        registerReceiver(newMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        // activityInstance is set last, once the screen is fully set up.
        activityInstance = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Returns the partner id, which is the user id in single chat and the group id in group chat.
     */
    public String getToChatUsername() {
        return toId;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titleLeftLayout) {
            finish();
        } else if (id == R.id.chat_send) {
            sendText(inputEdit.getText().toString().trim());
        } else if (id == R.id.titleRigthBtn) {
            // Group chats open the group settings screen and single chats the chat settings
            // screen. Both get the same extras, under keys that differ from the ones this screen
            // reads.
            Intent intent = new Intent(this, isGroup ? GrounpChatActivity.class : ChatSettingActivity.class);
            intent.putExtra("_toUserID", toId);
            intent.putExtra("_toUserName", toName);
            intent.putExtra("_toUserIcon", toIcon);
            intent.putExtra("_fromUserID", fromId);
            intent.putExtra("getStuID", stuId);
            intent.putExtra("stuName", stuName);
            startActivity(intent);
        }
    }

    private void sendText(String text) {
        // Blank input, including whitespace already trimmed away by onClick, sends nothing and
        // leaves the field as it is.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        if (isGroup) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        message.addBody(new TextMessageBody(text));
        // The recipient is toId in both chat types; only the chat type set above marks a group
        // message.
        message.setReceipt(toId);
        // Student id and name are attached as message attributes only when a student id was given,
        // and a null name is sent as an empty string.
        if (!TextUtils.isEmpty(stuId)) {
            message.setAttribute("stuId", stuId);
            message.setAttribute("stuName", stuName == null ? "" : stuName);
        }
        // The field is cleared, and the history row gets the text and the current time in
        // milliseconds, before the send finishes. The list screen therefore shows the message even
        // if sending then fails.
        inputEdit.setText("");
        chatDb.updateContentById(fromId, toId, text);
        chatDb.updateSessionTimeById(fromId, toId, System.currentTimeMillis() + "");
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Both callbacks go through runOnUiThread because refresh and showToast touch
                // views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("消息发送失败");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** 重新读出会话中的消息，滚到最后一条 */
    private void refresh() {
        // A missing conversation yields an empty list rather than null.
        EMConversation conversation = EMChatManager.getInstance().getConversation(toId);
        // Copying into a new list keeps the adapter from holding the SDK's own list.
        adapter.messages = conversation == null ? new ArrayList<EMMessage>()
                : new ArrayList<EMMessage>(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        if (adapter.getCount() > 0) {
            // Selecting the last index scrolls to the newest message; with 12 messages that is
            // index 11.
            listView.setSelection(adapter.getCount() - 1);
            // The digest of the newest message becomes the history row's last text, which the
            // conversation list shows when the SDK has no messages for it.
            String last = CommonUtils.getMessageDigest(adapter.messages.get(adapter.getCount() - 1), this);
            chatDb.updateContentById(fromId, toId, last);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(newMessageReceiver);
        // The field is cleared only when it still points here, so a newer chat screen's reference
        // survives this one's destroy.
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }

    private class MessageListAdapter extends BaseAdapter {
        /**
         * This list is replaced wholesale by refresh and never edited in place.
         */
        List<EMMessage> messages = new ArrayList<EMMessage>();
        private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(ChitChatActivity.this, R.layout.chit_chat_item, null);
            }
            EMMessage message = messages.get(position);
            String from = message.getFrom();
            String name;
            String icon;
            // A message with no sender is treated as one's own.
            if (fromId.equals(from) || TextUtils.isEmpty(from)) {
                name = "我";
                icon = fromIcon;
            } else if (!isGroup) {
                name = TextUtils.isEmpty(toName) ? from : toName;
                icon = toIcon;
            } else {
                // In group chat each sender is looked up in the member database; an unknown sender
                // shows its id and no icon.
                Operator operator = memberDb.getOperatorById(from);
                name = operator == null ? from : operator.getName();
                icon = operator == null ? null : operator.getPicture();
            }
            ((TextView) convertView.findViewById(R.id.chat_item_name)).setText(name);
            ((TextView) convertView.findViewById(R.id.chat_item_time)).setText(format.format(new Date(message.getMsgTime())));
            ((TextView) convertView.findViewById(R.id.chat_item_content)).setText(CommonUtils.getMessageDigest(message, ChitChatActivity.this));
            // Head images go through the base activity's loader and options.
            imageLoader.displayImage(icon, (ImageView) convertView.findViewById(R.id.chat_item_head), options);
            return convertView;
        }
    }
}
