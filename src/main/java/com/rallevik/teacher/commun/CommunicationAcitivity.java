package com.rallevik.teacher.commun;

import android.content.Intent;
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
import com.rallevik.teacher.chaui.db.ChatDBManager;
import com.rallevik.teacher.chaui.domain.ChatHistoryEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息：最近的会话和所在的班级群，点一项进入聊天。
 */
public class CommunicationAcitivity extends RallevikBaseActivity implements AdapterView.OnItemClickListener {

    private ChatDBManager chatDb;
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
        emptyText = (TextView) findViewById(R.id.communication_empty);
        ListView listView = (ListView) findViewById(R.id.communication_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        chatDb = new ChatDBManager(this);
        personId = GlobleApplication.getInstance().getPersonId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadConversations();
    }

    /** 班级群先登记成会话，再读出全部会话 */
    private void loadConversations() {
        List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
        if (groups != null) {
            for (EMGroup group : groups) {
                chatDb.add(group.getGroupId(), personId, group.getGroupId(), "", group.getGroupName(), "", "",
                        true, new Date(), "", "0", "0", "0", "0", "0", "0", false, "", "");
            }
        }
        adapter.list = chatDb.queryByFromUsrId(personId);
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(adapter.list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatHistoryEntity entity = adapter.list.get(position);
        Intent intent = new Intent(this, ChitChatActivity.class);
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
            String name = TextUtils.isEmpty(entity.ToName) ? entity.ToId : entity.ToName;
            if (!TextUtils.isEmpty(entity.stuName)) {
                name = entity.stuName + "的家长";
            }
            ((TextView) convertView.findViewById(R.id.communication_name)).setText(name);
            List<EMMessage> messages = EMChatManager.getInstance().getConversation(entity.ToId).getAllMessages();
            ((TextView) convertView.findViewById(R.id.communication_content)).setText(messages.isEmpty() ? entity.LastText
                    : CommonUtils.getMessageDigest(messages.get(messages.size() - 1), CommunicationAcitivity.this));
            convertView.findViewById(R.id.communication_unread)
                    .setVisibility("0".equals(entity.noread) || TextUtils.isEmpty(entity.noread) ? View.GONE : View.VISIBLE);
            ImageView head = (ImageView) convertView.findViewById(R.id.communication_head);
            String icon = TextUtils.isEmpty(entity.ToIcon) ? entity.stuIcon : entity.ToIcon;
            imageLoader.displayImage(icon, head, options);
            return convertView;
        }
    }
}
