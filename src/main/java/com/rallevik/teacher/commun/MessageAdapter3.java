/*
 * Lists the messages of one SDK conversation, with a user or a group, keeping only those whose
 * text digest contains the current search text. refresh rebuilds the filtered list from the SDK
 * and redraws, and refreshForSearch sets the filter before calling it. Each row names the sender
 * as the current user, as a group member from memberMap, or as the partner. The names and icons
 * come from the constructor or the setters.
 */
package com.rallevik.teacher.commun;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.teacher.R;
import com.rallevik.teacher.newbeans.GroupMember;
import com.kids.commonframe.base.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 聊天记录查找：列出和某人（或某群）的消息，可按内容过滤
 */
public class MessageAdapter3 extends BaseAdapter {
	private final Context context;
	private final String username;
	private final int chatType;
	private final ImageLoader imageLoader;
	private final DisplayImageOptions options;
	private String _fromUserName, _fromUserIcon, _toUserName, _toUserIcon;
	private Map<String, GroupMember> memberMap;
	private String searchText = "";
	/**
	 * The adapter owns this list, and refresh rebuilds it in place.
	 */
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	public MessageAdapter3(Context context, String username, int chatType, ImageLoader imageLoader,
			DisplayImageOptions options, String fromUserName, String fromUserIcon, String toUserName,
			String toUserIcon, Map<String, GroupMember> memberMap) {
		this.context = context;
		this.username = username;
		this.chatType = chatType;
		this.imageLoader = imageLoader;
		this.options = options;
		this._fromUserName = fromUserName;
		this._fromUserIcon = fromUserIcon;
		this._toUserName = toUserName;
		this._toUserIcon = toUserIcon;
		this.memberMap = memberMap;
	}

	/** 重新读取会话中的消息 */
	public void refresh() {
		messages.clear();
		EMConversation conversation = EMChatManager.getInstance().getConversation(username);
		if (conversation != null) {
			for (EMMessage message : conversation.getAllMessages()) {
				// The match is case-sensitive. An empty search text matches every message, since
				// any string contains "", so the initial state shows the whole conversation.
				// Searching "hi" keeps both "hi there" and "ship".
				if (CommonUtils.getMessageDigest(message, context).contains(searchText)) {
					messages.add(message);
				}
			}
		}
		notifyDataSetChanged();
	}

	/** 按内容查找 */
	public void refreshForSearch(String text) {
		// A null text clears the filter.
		searchText = text == null ? "" : text;
		refresh();
	}

	/**
	 * The setters only store values; rows change the next time getView runs, for example after
	 * refresh().
	 */
	public void set_fromUserName(String fromUserName) {
		_fromUserName = fromUserName;
	}

	public void set_fromUserIcon(String fromUserIcon) {
		_fromUserIcon = fromUserIcon;
	}

	public void set_toUserName(String toUserName) {
		_toUserName = toUserName;
	}

	public void set_toUserIcon(String toUserIcon) {
		_toUserIcon = toUserIcon;
	}

	public void setMemberMap(Map<String, GroupMember> memberMap) {
		this.memberMap = memberMap;
	}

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
			// The row is inflated against the parent but not attached, so its layout params apply.
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_history_search_item, parent, false);
		}
		EMMessage message = messages.get(position);
		String name;
		String icon;
		// Own messages are those whose sender equals the SDK's current user; a null sender falls
		// through to the other checks.
		if (message.getFrom() != null && message.getFrom().equals(EMChatManager.getInstance().getCurrentUser())) {
			name = _fromUserName;
			icon = _fromUserIcon;
		} else if (memberMap != null && memberMap.containsKey(message.getFrom())) {
			// 群成员
			name = memberMap.get(message.getFrom()).getName();
			// The map is consulted only after the own-message check, so a current user who is also
			// a member still shows as the sender.
			icon = memberMap.get(message.getFrom()).getPicture();
		} else {
			// Anyone else, including group senders missing from memberMap, shows the partner's
			// name and icon. An empty name is replaced by the sender id when the row is drawn.
			name = _toUserName;
			icon = _toUserIcon;
		}
		((TextView) convertView.findViewById(R.id.chat_search_name)).setText(TextUtils.isEmpty(name) ? message.getFrom() : name);
		((TextView) convertView.findViewById(R.id.chat_search_time))
				.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(message.getMsgTime())));
		((TextView) convertView.findViewById(R.id.chat_search_content))
				.setText(CommonUtils.getMessageDigest(message, context));
		imageLoader.displayImage(icon, (ImageView) convertView.findViewById(R.id.chat_search_head), options);
		return convertView;
	}
}
