/*
 * Hooks the chat SDK's callbacks to this app's local chat history, notifications and login flow.
 * Incoming messages go through the notify listener, which keys each conversation by a (fromId,
 * toId) pair, creates or updates its row in the chat database through updateConversation, marks it
 * unread unless it is blocked, and broadcasts a list refresh. The click listener builds the intent
 * that opens that same conversation. personId is shared by all these callbacks and is filled
 * lazily from the application when it is still empty. Logout ends any call, then clears the cached
 * contacts and closes the model database once the SDK reports success.
 */
package com.rallevik.teacher.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.LoginActivity;
import com.rallevik.teacher.MainActivity;
import com.rallevik.teacher.R;
import com.rallevik.teacher.chaui.controller.HXSDKHelper;
import com.rallevik.teacher.chaui.db.ChatDBManager;
import com.rallevik.teacher.chaui.domain.ChatHistoryEntity;
import com.rallevik.teacher.chaui.domain.User;
import com.rallevik.teacher.chaui.model.HXSDKModel;
import com.rallevik.teacher.chaui.recever.CallReceiver;
import com.rallevik.teacher.commun.ChitChatActivity;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class DemoHXSDKHelper extends HXSDKHelper {

	/**
	 * 当前登录用户的personId
	 */
	private String personId = "";

	/**
	 * contact list in cache
	 */
	private Map<String, User> contactList;
	/**
	 * CallReceiver来处理呼叫请求
	 */
	private CallReceiver callReceiver;

	/**
	 * Used for the database, toasts, broadcasts and activity intents; the no-argument constructor
	 * leaves it and _chatDb unset, so the notification and conflict paths need the one-argument
	 * constructor.
	 */
	private Context context;

	/**
	 * Chat history store whose rows are looked up and updated by a (fromId, toId) pair.
	 */
	private ChatDBManager _chatDb;

	/**
	 * personId stays "" if the application has no person id yet; the notify listener retries the
	 * lookup on each message.
	 */
	public DemoHXSDKHelper(Context context) {
		this.context = context;
		_chatDb = new ChatDBManager(context);
		if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
			personId = GlobleApplication.getInstance().getPersonId();
		}
	}

	public DemoHXSDKHelper() {
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	@Override
	protected void initHXOptions() {
		super.initHXOptions();
	}

	/**
	 * 发送过来消息后的消息提示通知
	 * 
	 * @return
	 */
	@Override
	protected OnMessageNotifyListener getMessageNotifyListener() {
		// Each method returns the text, icon or title for the notification of one incoming
		// message.
		return new OnMessageNotifyListener() {
			@Override
			public String onNewMessageNotify(EMMessage message) {
				Log.e("OnMessageNotifyListener", "onNewMessageNotify()");
				// Late login: picks up a person id that the application set after this helper was
				// built.
				if (TextUtils.isEmpty(personId)) {
					if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
						personId = GlobleApplication.getInstance().getPersonId();
					}
				}
				// Database and broadcast work happens only while the application reports a
				// logged-in person; otherwise only the text at the end is built.
				if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
					Log.e("OnMessageNotifyListener", "onNewMessageNotify()111");
					message.getUserName();
					String ticker = CommonUtils.getMessageDigest(message, appContext);
					// A digest carrying a BelongType field is mapped to fixed text and returned at
					// once, so such messages never create or touch a conversation row.
					if (ticker.contains("\"BelongType\":")) {
						int aa = ticker.indexOf("\"BelongType\":\"");
						int bb = ticker.indexOf("\",\"PersonId\":\"");
						// The marker "BelongType":" is 14 characters long, so aa + 14 is the first
						// character of the value; for {"BelongType":"4","PersonId":"..."} aa is 1
						// and bb is 16, so substring(15, 16) gives "4".
						String belongtype = ticker.substring(aa + 14, bb);
						if (belongtype.equalsIgnoreCase("4")) {
							ticker = "园长发布了大事记";
						} else if (belongtype.equalsIgnoreCase("8")) {
							ticker = "班级圈有新评论";
						} else {
							ticker = "园长发布了其它类型的信息";
						}
						return "新短消息: " + ticker;
					}
					// In a one-to-one chat the local user is the receiver (getTo) and the other
					// side is the sender (getFrom); in a group chat the key becomes (personId,
					// group id), the same pairing the click listener uses.
					String fromId = message.getTo();
					String toId = message.getFrom();
					if (message.getChatType() == EMMessage.ChatType.GroupChat) {
						if (TextUtils.isEmpty(personId)) {
							personId = "";
						}
						fromId = personId;
						toId = message.getTo();
					}
					ChatHistoryEntity history = _chatDb.queryHistoryById(fromId, toId);
					if (!TextUtils.isEmpty(personId)) {
						Log.e("OnMessageNotifyListener", "onNewMessageNotify()222");
						if (history == null) {
							Log.e("OnMessageNotifyListener", "onNewMessageNotify()333");
							// A history row is created only for one-to-one chats; a group chat
							// with no row gets no row here.
							if (message.getChatType() != EMMessage.ChatType.GroupChat) {
								Log.e("OnMessageNotifyListener", "onNewMessageNotify()666");
								Date _date = StringUtils.parseDateString(getDate());
								_chatDb.add(toId, fromId, toId, "", "", "", "", false, _date, "", "0", "0", "0", "1", System.currentTimeMillis()
										+ "", "0", false, "", "");
							}
						}
						// Runs whether or not the row existed, writing the latest digest and
						// session time.
						updateConversation(message);

						// A row whose isBlock is "1" keeps its unread state, so blocked
						// conversations are not flagged.
						if (history != null && !TextUtils.isEmpty(history.isBlock) && "1".equals(history.isBlock)) {
							Log.e("OnMessageNotifyListener", "onNewMessageNotify()444");
							// do not receive message
						} else {
							Log.e("OnMessageNotifyListener", "onNewMessageNotify()555");
							_chatDb.updateNoreadMessageByUserID(fromId, toId, "1");
						}

						// Tells the history list to reload now that its rows may have changed.
						Intent newIntent = new Intent(
								"com.rallevik.schoolmaster.chat.action.refreshhistorylist");
						newIntent.putExtra("isRefresh", true);
						context.sendBroadcast(newIntent);
					}
				}
				// Digest is rebuilt here so that the logged-out path and the logged-in path return
				// the same text; in text messages any bracketed token of two or three characters,
				// such as "[ab]", becomes one fixed label.
				String ticker = CommonUtils.getMessageDigest(message, appContext);

				if (message.getType() == EMMessage.Type.TXT) {
					ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
				}
				return "新短消息: " + ticker;
			}

			@Override
			public String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum) {
				String ticker = CommonUtils.getMessageDigest(message, appContext);

				if (message.getType() == EMMessage.Type.TXT) {
					ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
				}
				// Unlike onNewMessageNotify, this checks the sender name rather than the digest,
				// and parses after the bracket replacement; if either marker is missing, indexOf
				// returns -1 and substring throws.
				if (message.getUserName().equalsIgnoreCase("admin")) {
					int aa = ticker.indexOf("\"BelongType\":\"");
					int bb = ticker.indexOf("\",\"PersonId\":\"");
					String belongtype = ticker.substring(aa + 14, bb);
					if (belongtype.equalsIgnoreCase("4")) {
						ticker = "园长发布了大事记";
					} else if (belongtype.equalsIgnoreCase("8")) {
						ticker = "班级圈有新评论";
					} else {
						ticker = "园长发布了其它类型的信息";
					}
				}
				return ticker;
			}

			@Override
			public String onSetNotificationTitle(EMMessage message) {
				// Returning null supplies no custom title.
				return null;
			}

			@Override
			public int onSetSmallIcon(EMMessage message) {
				// 这里是在通知栏显示的图标
				return R.drawable.ic_launcher;
			}
		};
	}

	// 更新会话刷新
	private void updateConversation(EMMessage message) {
		String fromId = message.getTo();// 接收方Id
		String toId = message.getFrom();// 发送方Id
		String content = "";// 会话内容
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			// Without a person id a group conversation has no key, so nothing is written.
			if (TextUtils.isEmpty(personId)) {
				return;
			}
			fromId = personId;
			toId = message.getTo();
		}
		content = CommonUtils.getMessageDigest(message, context);
		// Uses the string resource as the label here, while the notification text above uses a
		// fixed literal.
		String st = context.getResources().getString(R.string.expression);
		if (message.getType() == EMMessage.Type.TXT) {
			content = content.replaceAll("\\[.{2,3}\\]", st);
		}

		// Payloads with a BelongType field leave the stored content and session time untouched.
		if (!content.contains("\"BelongType\":")) {
			_chatDb.updateContentById(fromId, toId, content);
			_chatDb.updateSessionTimeById(fromId, toId, System.currentTimeMillis() + "");
		}
		return;
	}

	// 根据传入的日历得到一个日期字符串
	public static String dateFormatFromCalender(Calendar c, String format) {
		// Formatting in the calendar's own time zone yields that zone's wall-clock time rather
		// than the device's.
		SimpleDateFormat sdf;
		sdf = new SimpleDateFormat(format);
		sdf.setTimeZone(c.getTimeZone());
		String date = sdf.format(c.getTime());
		return date;
	}

	/**
	 * 获得当前日期
	 *
	 * @return yyyy-MM-dd HH:mm:ss 格式的日期字符串
	 */
	public static String getDate() {
		// 设置为中国时间
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		// With the fixed UTC+8 zone, an instant of 00:30:00 UTC is written as 08:30:00 on that
		// day, whatever the device zone.
		return dateFormatFromCalender(c, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 点击消息之后跳转的代码
	 *
	 * @return
	 */
	@Override
	protected OnNotificationClickListener getNotificationClickListener() {
		// Returns the intent started when the user taps a chat notification.
		return new OnNotificationClickListener() {

			@Override
			public Intent onNotificationClick(EMMessage message) {
				Intent intent = new Intent();
				// Notifications from admin map to an empty intent with no target.
				if (message.getUserName().equalsIgnoreCase("admin")) {
					intent = new Intent();
				} else {
					// Without a logged-in person the tap opens the login screen; logged in but
					// with an empty personId, the empty intent from above is returned.
					if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
						if (!TextUtils.isEmpty(personId)) {
							intent = new Intent(context, ChitChatActivity.class);
							//设置接收方Id 和 接收类型
							//是这样子的，假设B发送信息给A，那么A如果点击了通知，需要进入B的消息聊天界面
							//这时候 toId 应该是 B的id， fromId 是A 的id
							//比较容易搞晕
							String toId = message.getFrom();
							String fromId = message.getTo();
							EMMessage.ChatType cType = message.getChatType();
							if (cType == EMMessage.ChatType.GroupChat) {
								if (TextUtils.isEmpty(personId)) {
									intent = new Intent();
									return intent;
								}
								fromId = personId;
								toId = message.getTo();
							}

							intent.putExtra("toId", toId);
							intent.putExtra("fromId", fromId);
							// One-to-one chats send chatType 1 and isGroup false; every other chat
							// type sends 2 and true.
							if (cType == EMMessage.ChatType.Chat) {
								intent.putExtra("chatType", 1);
								intent.putExtra("isGroup", false);
							} else {
								intent.putExtra("chatType", 2);
								intent.putExtra("isGroup", true);
							}
						}
					} else {
						intent = new Intent(context, LoginActivity.class);
					}
				}
				return intent;
			}
		};
	}

	@Override
	protected void onConnectionConflict() {
		Log.d("DemoHXSDKHelper", "onConnectionConflict");
		Toast.makeText(context, "该账号已在其他地方登录", Toast.LENGTH_LONG).show();
		// NEW_TASK is required because the activity is started from a non-activity context; the
		// conflict extra lets MainActivity tell this case apart.
		Intent intent = new Intent(appContext, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("conflict", true);
		appContext.startActivity(intent);
	}

	@Override
	protected void onCurrentAccountRemoved() {
		Log.d("DemoHXSDKHelper", "onCurrentAccountRemoved");
		Toast.makeText(context, "该账号已在其他地方登录", Toast.LENGTH_LONG).show();
		// Same toast as a login conflict, but the account_removed extra marks the cause.
		Intent intent = new Intent(appContext, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("account_removed", true);
		appContext.startActivity(intent);
	}

	/**
	 * 注册来电广播接收者
	 */
	@Override
	protected void initListener() {
		super.initListener();
		// The receiver object is kept across calls, yet it is registered again on each call to
		// this method.
		IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction());
		if (callReceiver == null) {
			callReceiver = new CallReceiver();
		}
		appContext.registerReceiver(callReceiver, callFilter);
	}

	@Override
	protected HXSDKModel createModel() {
		// getModel casts hxModel to this type, so it relies on this override having created the
		// model.
		return new DemoHXSDKModel(appContext);
	}

	@Override
	public DemoHXSDKModel getModel() {
		return (DemoHXSDKModel) hxModel;
	}

	/**
	 * get contact list
	 *
	 * @return
	 */
	public Map<String, User> getContactList() {
		// Loaded from the model once an HX id exists and then cached until setContactList(null) on
		// logout.
		if (getHXId() != null && contactList == null) {
			contactList = getModel().getContactList();
		}
		return contactList;
	}

	/**
	 * set contact list
	 *
	 * @param contactList
	 */
	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}


	/**
	 * 退出登录,清空数据
	 */
	@Override
	public void logout(final EMCallBack callback) {
		// The call is ended before logout, and endCall swallows its exceptions so that logout
		// still runs.
		endCall();
		super.logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				// Cache is cleared and the database closed before the caller hears of success; a
				// null callback is allowed on every path.
				setContactList(null);
				getModel().closeDB();
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}

			@Override
			public void onError(int code, String message) {
				if (callback != null) {
					callback.onError(code, message);
				}
			}
		});
	}

	/**
	 * 结束当前通话
	 */
	void endCall() {
		try {
			EMChatManager.getInstance().endCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
