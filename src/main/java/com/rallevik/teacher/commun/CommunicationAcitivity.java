/*
 * Lists the logged-in user's recent conversations and class groups, opens a chat on tap and
 * fetches the contacts list on demand. loadConversations first records every SDK group as a
 * history row, then reads all rows for the user. For single chats still missing a name it starts
 * one background person lookup each; a successful lookup writes name, icon and phone into the row
 * and reloads the list. The list reloads on resume and again 500 ms after each received broadcast.
 * Network calls run on the application's executor and hand their results back through
 * runOnUiThread.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.GetPersonResponse;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.chaui.db.ChatDBManager;
import com.rallevik.teacher.chaui.domain.ChatHistoryEntity;
import com.rallevik.teacher.newbeans.Operator;
import com.rallevik.teacher.newbeans.OperatorResponse;
import com.rallevik.teacher.service.OperatorService;
import com.rallevik.teacher.service.PersonInfoService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息：最近的会话和所在的班级群，点一项进入聊天；右上角“通讯录”列出园所的教职工和家长（KJ10011）。
 */
public class CommunicationAcitivity extends RallevikBaseActivity implements AdapterView.OnItemClickListener {

    private ChatDBManager chatDb;
    /** 已取过名字的对方 */
    private Set<String> asked = new HashSet<String>();
    /**
     * personId is both the fromId of every row read and the fromId passed to the chat screen.
     */
    private String personId;
    private TextView emptyText;
    private ConversationAdapter adapter = new ConversationAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication);
        ((TextView) findViewById(R.id.titleText)).setText("消息");
        ImageView back = (ImageView) findViewById(R.id.titlebar_img_left);
        back.setImageResource(R.drawable.back_btn);
        back.setVisibility(View.VISIBLE);
        findViewById(R.id.titleLeftLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView contacts = (TextView) findViewById(R.id.titleRightText);
        contacts.setText("通讯录");
        contacts.setVisibility(View.VISIBLE);
        findViewById(R.id.titleRigthBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContacts();
            }
        });
        emptyText = (TextView) findViewById(R.id.communication_empty);
        ListView listView = (ListView) findViewById(R.id.communication_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        chatDb = new ChatDBManager(this);
        personId = GlobleApplication.getInstance().getPersonId();
        // 新消息：排在首页的接收者（优先级 3）之前，不拦截，等它记下会话后再刷新；聊天助手记下会话后也发刷新广播
        IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        filter.setPriority(4);
        // A second action lets other code ask for a reload; it shares the receiver and its delay.
        filter.addAction("com.rallevik.schoolmaster.chat.action.refreshhistorylist");
        registerReceiver(newMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Every broadcast, whatever its action, schedules one reload after 500 ms. postDelayed on
     * emptyText simply runs that reload on the UI thread.
     */
    private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            emptyText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadConversations();
                }
            }, 500);
        }
    };

    @Override
    protected void onDestroy() {
        unregisterReceiver(newMessageReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume picks up names, last text and unread counts changed while a chat
        // screen was open.
        loadConversations();
    }

    /** 班级群先登记成会话，再读出全部会话 */
    private void loadConversations() {
        // Each load re-adds every group row and then overwrites its name with the current group
        // name, so a renamed group shows its new name. Groups the SDK no longer lists are not
        // removed here.
        List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
        if (groups != null) {
            for (EMGroup group : groups) {
                chatDb.add(group.getGroupId(), personId, group.getGroupId(), "", group.getGroupName(), "", "",
                        true, new Date(), "", "0", "0", "0", "0", "0", "0", false, "", "");
                chatDb.updateTonameAndIconById(group.getGroupId(), group.getGroupName(), "", "", "");
            }
        }
        // The adapter list is replaced, not merged.
        adapter.list = chatDb.queryByFromUsrId(personId);
        for (ChatHistoryEntity entity : adapter.list) {
            // asked.add returns true only the first time an id is seen, so each nameless partner
            // is looked up at most once per screen, even when the lookup fails. Reloads after a
            // success find the name already set and skip the lookup.
            if (!entity.IsGroup && TextUtils.isEmpty(entity.ToName) && asked.add(entity.ToId)) {
                loadPerson(entity.ToId);
            }
        }
        adapter.notifyDataSetChanged();
        // The empty hint shows only while there are no rows.
        emptyText.setVisibility(adapter.list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** 取对方的名字、头像和电话（KJ10001），记入会话后刷新 */
    private void loadPerson(final String toId) {
        GlobleApplication.getInstance().es.execute(new Runnable() {
            @Override
            public void run() {
                // This call runs on the executor thread, and the partner id is the only identifier
                // passed.
                final GetPersonResponse response = PersonInfoService.getPersonInfo("", toId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null response, a missing person or any code other than "0000" drops
                        // the result silently. The id stays in asked, so it is not retried while
                        // this screen lives.
                        Person p = response == null ? null : response.getPerson();
                        if (p != null && "0000".equals(response.getRspCode())) {
                            // Name, picture and phone are saved for this partner, and then the
                            // list reloads so the row shows them.
                            chatDb.updateTonameAndIconById(toId, p.getName(), p.getPicture(), "", p.getTel());
                            loadConversations();
                        }
                    }
                });
            }
        });
    }

    /** 取园所的人员，打开通讯录 */
    private void openContacts() {
        GlobleApplication.getInstance().es.execute(new Runnable() {
            @Override
            public void run() {
                // Fetches the people of the organisation in GlobleApplication.OrgId on the
                // executor thread.
                final OperatorResponse response = OperatorService.getOperator(GlobleApplication.OrgId, "0", "");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A code other than "0000" or a missing list shows a failure toast and
                        // opens nothing.
                        if (!"0000".equals(response.getRspCode()) || response.getOperatorList() == null) {
                            showToast("获取通讯录失败");
                            return;
                        }
                        Intent intent = new Intent(CommunicationAcitivity.this, ContactsListActivity.class);
                        // The list is copied into an ArrayList before it is put as the
                        // "operatorList" extra.
                        intent.putExtra("operatorList", new ArrayList<Operator>(response.getOperatorList()));
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatHistoryEntity entity = adapter.list.get(position);
        Intent intent = new Intent(this, ChitChatActivity.class);
        // These extra keys match what ChitChatActivity reads in onCreate, and fromId is always
        // this screen's personId.
        intent.putExtra("toId", entity.ToId);
        intent.putExtra("fromId", personId);
        intent.putExtra("isGroup", entity.IsGroup);
        intent.putExtra("stuId", entity.stuId);
        intent.putExtra("stuName", entity.stuName);
        startActivity(intent);
    }

    private class ConversationAdapter extends BaseAdapter {
        List<ChatHistoryEntity> list = new ArrayList<ChatHistoryEntity>();

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(CommunicationAcitivity.this, R.layout.communication_item, null);
            }
            ChatHistoryEntity entity = list.get(position);
            // Names fall back to the raw partner id. A row tied to a student is labelled as that
            // student's parent instead, whatever its ToName.
            String name = TextUtils.isEmpty(entity.ToName) ? entity.ToId : entity.ToName;
            if (!TextUtils.isEmpty(entity.stuName)) {
                name = entity.stuName + "的家长";
            }
            ((TextView) convertView.findViewById(R.id.communication_name)).setText(name);
            // The newest SDK message wins over the stored LastText, which shows only when the SDK
            // conversation has no messages.
            List<EMMessage> messages = EMChatManager.getInstance().getConversation(entity.ToId).getAllMessages();
            ((TextView) convertView.findViewById(R.id.communication_content)).setText(messages.isEmpty() ? entity.LastText
                    : CommonUtils.getMessageDigest(messages.get(messages.size() - 1), CommunicationAcitivity.this));
            // sessionTime counts only when it is all digits and at least ten of them.
            // ChitChatActivity writes System.currentTimeMillis(), which has 13 digits, while the
            // "0" written for groups fails the check and leaves the time blank.
            long time = entity.sessionTime.matches("\\d{10,}") ? Long.parseLong(entity.sessionTime) : 0;
            ((TextView) convertView.findViewById(R.id.communication_time))
                    .setText(time == 0 ? "" : new SimpleDateFormat("MM-dd HH:mm").format(new Date(time)));
            // The unread mark hides for "0" or an empty value and shows for any other text.
            convertView.findViewById(R.id.communication_unread)
                    .setVisibility("0".equals(entity.noread) || TextUtils.isEmpty(entity.noread) ? View.GONE : View.VISIBLE);
            ImageView head = (ImageView) convertView.findViewById(R.id.communication_head);
            // The partner's icon is preferred, and rows without one fall back to the student's
            // icon.
            String icon = TextUtils.isEmpty(entity.ToIcon) ? entity.stuIcon : entity.ToIcon;
            imageLoader.displayImage(icon, head, options);
            return convertView;
        }
    }
}
