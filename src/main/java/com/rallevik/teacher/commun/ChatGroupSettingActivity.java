/*
 * Shows and edits the settings of one group chat for the signed-in user. onCreate reads the group
 * and user ids from the intent and reads the mute flag from the local chat-history row. It merges
 * that flag into the SDK's list of muted groups, then loads the member grid from the server on a
 * background task. Clicks can toggle muting, clear history after a confirmation screen, open
 * history search, or leave the group. Server and database calls run on worker threads, which
 * report back through runOnUiThread and may roll back the optimistic UI change.
 */
package com.rallevik.teacher.commun;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.chaui.db.ChatDBManager;
import com.rallevik.teacher.chaui.domain.ChatHistoryEntity;
import com.rallevik.teacher.chaui.view.ExpandGridView;
import com.rallevik.teacher.commun.db.MemberDBManager;
import com.rallevik.teacher.newbeans.GroupMember;
import com.rallevik.teacher.newbeans.Operator;
import com.rallevik.teacher.view.CustomProgressDialogGG;
import com.rallevik.teacher.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊信息界面
 */
public class ChatGroupSettingActivity extends RallevikBaseActivity implements View.OnClickListener {

	/**
	 * Sent with the confirmation screen and matched in onActivityResult, so the history is cleared
	 * only after the user confirms.
	 */
	private static final int REQUEST_CODE_CLEAR_ALL_HISTORY = 3;

	// 屏蔽消息
	private RelativeLayout rl_switch_block_chatmsg;
	// 清空聊天记录
	private RelativeLayout clear_all_history;
	// 搜索聊天记录
	private RelativeLayout search_history;
	/**
	 * Exactly one of this icon and iv_switch_unblock_msg is visible at a time, and the visible one
	 * mirrors isCheck.
	 */
	private ImageView iv_switch_block_msg;

	private ExpandGridView userGridview;

	// 聊天填写了屏蔽的icon,判断是否收到消息
	private ImageView iv_switch_unblock_msg;


	/**
	 * 群사용자头像列表
	 */
	private GroupInfoAdapter gridViewAdapter;
	/**
	 * 聊天人的userid
	 */
	private String personId = "";
	/**
	 * Set only when the global person has a non-empty org id, and member loading in onCreate is
	 * skipped while it stays empty.
	 */
	private String orgId = "";
	/**
	 * 聊天人或群id
	 */
	private String _toUserID;
	/**
	 * 聊天人或群name
	 */
	private String _toUserName;
	/**
	 * 聊天人或群icon
	 */
	private String _toUserIcon;

	/**
	 * 聊天人的userid
	 */
	private String _fromUserID;

	/**
	 * Local history row for the (_fromUserID, _toUserID) pair, and may be null. It supplies the
	 * mute flag, the sender name and icon, and the ToId used for the server group fetch.
	 */
	private ChatHistoryEntity entity;
	private String _fromUserName;
	private String _fromUserIcon;

	private ChatDBManager chatDb;
	private MemberDBManager memberDb;

	/**
	 * "删除并退出"按钮
	 */
	private Button Exit_groupl;

	/**
	 * 开启聊天信息界面
	 */
	private LayoutInflater inflater;

	/**
	 * SDK options whose muted-group list is rewritten in onCreate and after a successful unblock.
	 */
	private EMChatOptions chatOptions;
	// 是否开启免打扰
	private boolean isCheck;
	// 存储免打扰用户的ID
	private List<String> blockList = new ArrayList<String>();

	private Person person;
	/**
	 * Starts empty, so the grid shows no tiles until LoadGroupMemberTask swaps in its result.
	 */
	private List<GroupMember> ItemList = new ArrayList<GroupMember>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_detail);
		chatDb = new ChatDBManager(this);
		chatOptions = EMChatManager.getInstance().getChatOptions();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Intent intent = getIntent();
		if (intent != null) {
			this._toUserName = intent.getStringExtra("_toUserName");
			this._toUserIcon = intent.getStringExtra("_toUserIcon");
			this._toUserID = intent.getStringExtra("_toUserID");
			this._fromUserID = intent.getStringExtra("_fromUserID");
		}
		if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
			personId = GlobleApplication.getInstance().getPersonId();
		}
		person = GlobleApplication.getInstance().person;
		if (person != null && !TextUtils.isEmpty(person.getOrgId())) {
			orgId = person.getOrgId();
		}

		// Any isBlock value other than "1" or "0", or a missing row, leaves isCheck at its default
		// false.
		entity = chatDb.queryHistoryById(_fromUserID, this._toUserID);
		if (entity != null && !TextUtils.isEmpty(entity.isBlock)) {
			if ("1".equals(entity.isBlock)) {
				isCheck = true;
			} else if ("0".equals(entity.isBlock)) {
				isCheck = false;
			}
		}
		if (entity != null) {
			_fromUserIcon = entity.FromIcon;
			_fromUserName = entity.FromName;
		}
		List<String> disabledGroups = chatOptions.getGroupsOfNotificationDisabled();
		if (disabledGroups != null) {
			blockList.addAll(disabledGroups);
		}
		// Removing first and re-adding only when muted keeps a single copy of this group's id. For
		// example, with [A, G] disabled and G as this group, muted gives [G, A] and unmuted gives
		// [A].
		blockList.remove(_toUserID);
		// 如果开启免打扰
		if (isCheck) {
			blockList.add(0, _toUserID);
		}

		// blockList keeps the other muted groups and holds this group's id only when isCheck. The
		// unblock branch in onClick removes this group's id by value.
		chatOptions.setGroupsOfNotificationDisabled(blockList);

		initViews();
		
		if (!TextUtils.isEmpty(orgId)) {
			// onPreExecute runs here at once and shows the loading dialog, while the background
			// work runs on the application's shared executor.
			new LoadGroupMemberTask().executeOnExecutor(
					GlobleApplication.getInstance().es);
		}
		// setViews creates gridViewAdapter after the task has started. onPostExecute is posted to
		// the main thread and cannot run until onCreate returns, so the adapter exists by then.
		setViews();
	}

	private void initViews() {
		memberDb = new MemberDBManager(getApplicationContext());
		userGridview = (ExpandGridView) this.findViewById(R.id.gridview); // 初始化ExpandGridView
		rl_switch_block_chatmsg = (RelativeLayout) this.findViewById(R.id.rl_switch_block_chatmsg);
		clear_all_history = (RelativeLayout) this.findViewById(R.id.clear_all_history);
		search_history = (RelativeLayout) this.findViewById(R.id.search_history);
		iv_switch_block_msg = (ImageView) this.findViewById(R.id.iv_switch_block_msg);
		iv_switch_unblock_msg = (ImageView) this.findViewById(R.id.iv_switch_unblock_msg);
		Exit_groupl = (Button) this.findViewById(R.id.Exit_group);
		Exit_groupl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ExitFromGroup(); // 退出群组
			}
		});
	}

	private void setViews() {
		if (isCheck) {
			iv_switch_block_msg.setVisibility(View.VISIBLE);
			iv_switch_unblock_msg.setVisibility(View.GONE);
		} else {
			iv_switch_unblock_msg.setVisibility(View.VISIBLE);
			iv_switch_block_msg.setVisibility(View.GONE);
		}
		clear_all_history.setOnClickListener(this);
		rl_switch_block_chatmsg.setOnClickListener(this);
		search_history.setOnClickListener(this);
		// The adapter reads the ItemList field on every call, so a later reassignment shows up
		// after notifyDataSetChanged.
		gridViewAdapter = new GroupInfoAdapter();
		userGridview.setAdapter(gridViewAdapter);
		gridViewAdapter.notifyDataSetChanged();
	}

	/***
	 * 按钮触发事件
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * 需要startActivityForResult时的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed dialog clears anything, and a cancel or back press leaves the history
		// untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CLEAR_ALL_HISTORY:
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Clears the SDK conversation first, then the stored content of the
							// local history row. If either call throws, a failure toast shows the
							// exception message.
							EMChatManager.getInstance().clearConversation(_toUserID);
							chatDb.updateContentById(_fromUserID, _toUserID, "");
							
							String st9 = "清空聊天记录成功！";
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getApplicationContext(), st9, Toast.LENGTH_SHORT).show();
								}
							});
						} catch (Exception e) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									String st10 = "清空聊天记录失败！";
									Toast.makeText(getApplicationContext(), st10 + e.getMessage(), Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}).start();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_switch_block_chatmsg) {
			// isCheck and the icons flip before the server call. The worker thread restores both
			// if the SDK throws.
			if (isCheck)
				isCheck = false;
			else
				isCheck = true;

			if (isCheck) {
				iv_switch_block_msg.setVisibility(View.VISIBLE);
				iv_switch_unblock_msg.setVisibility(View.GONE);
			} else {
				iv_switch_unblock_msg.setVisibility(View.VISIBLE);
				iv_switch_block_msg.setVisibility(View.GONE);
			}
			// 设置此群为免打扰
			if (isCheck) {

				// Blocking runs on a worker thread and reports through runOnUiThread. Unblocking
				// below does the same.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							EMGroupManager.getInstance().blockGroupMessage(_toUserID);
							// The local flag is written only after the server call succeeds, so a
							// failure leaves the stored value unchanged.
							chatDb.updateIsblockById(_fromUserID,_toUserID,"1");
						} catch (EaseMobException e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Rollback to the unmuted state, mirroring the optimistic
									// change made before the thread started.
									isCheck = false;
									iv_switch_unblock_msg.setVisibility(View.VISIBLE);
									iv_switch_block_msg.setVisibility(View.GONE);
									Toast.makeText(getApplicationContext(), "打开免打扰失败！", Toast.LENGTH_SHORT).show();
								}
							});
							return;
						}
						String st12 = "已打开免打扰！";
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), st12, Toast.LENGTH_SHORT).show();
							}
						});
					}
				}).start();
			} else {
				// 取消屏蔽
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							EMGroupManager.getInstance().unblockGroupMessage(_toUserID);
							chatDb.updateIsblockById(_fromUserID,_toUserID,"0");
						} catch (EaseMobException e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Rollback to the muted state after a failed unblock.
									isCheck = true;
									iv_switch_block_msg.setVisibility(View.VISIBLE);
									iv_switch_unblock_msg.setVisibility(View.GONE);
									Toast.makeText(getApplicationContext(), "关闭免打扰失败！", Toast.LENGTH_SHORT).show();
								}
							});
							return;
						}
						String st13 = "已关闭免打扰！";
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), st13, Toast.LENGTH_SHORT).show();
								// On success this group's id is dropped from the in-memory list,
								// and the list is pushed back into the SDK options.
								if (blockList != null) {
									blockList.remove(_toUserID);
								}
								// 取消放在集合
								chatOptions.setGroupsOfNotificationDisabled(blockList);
							}
						});
					}
				}).start();
			}

		} else if (v.getId() == R.id.clear_all_history) {
			// Nothing happens without a group id. The answer returns through onActivityResult with
			// REQUEST_CODE_CLEAR_ALL_HISTORY.
			if (!TextUtils.isEmpty(_toUserID)) {
				String st7 = "确定清空此人的聊天记录吗？";
				Intent intent = new Intent(ChatGroupSettingActivity.this.getApplicationContext(), AlertDialog.class);
				intent.putExtra("cancel", true);
				intent.putExtra("titleIsCancel", true);
				intent.putExtra("msg", st7);
				startActivityForResult(intent, REQUEST_CODE_CLEAR_ALL_HISTORY);
			}
		} else if (v.getId() == R.id.search_history) {
			// Passes both sides' ids, names and icons, plus isGroup, so the search screen can
			// treat the conversation as a group.
			Intent intent = new Intent(ChatGroupSettingActivity.this.getApplicationContext(), ChatHistorySearchActivity.class);
			intent.putExtra("_toUserName", _toUserName);
			intent.putExtra("_toUserIcon", _toUserIcon);
			intent.putExtra("_toUserID", _toUserID);
			intent.putExtra("_fromUserID", _fromUserID);
			intent.putExtra("_fromUserName", _fromUserName);
			intent.putExtra("_fromUserIcon", _fromUserIcon);
			intent.putExtra("isGroup", true);
			startActivity(intent);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a loading or exit dialog that is still showing when the screen goes away.
		dismissProgressDialog();
	}

	@Override
	public void showToast(String tip) {
		Toast toast = Toast.makeText(getApplicationContext(), tip,
				Toast.LENGTH_SHORT);
		// Centres the toast instead of using the default bottom position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void showProgressDialog(String msg) {
		// A new dialog is built only when none is showing. A second call while one is visible
		// keeps the first message.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = CustomProgressDialogGG.createDialog(this);
			progressDialog.setMessage(msg);
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		// Clearing the field lets the next showProgressDialog build a fresh dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private CustomProgressDialogGG progressDialog;

	/**
	 * The progress dialog opens before the worker starts, and both outcomes close it on the UI
	 * thread. Local messages are deleted only after the server exit succeeds, and success then
	 * opens CommunicationAcitivity and finishes this screen.
	 */
	private void ExitFromGroup() {
		// 退群
		showProgressDialog("正在退出");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EMGroupManager.getInstance().exitFromGroup(_toUserID);
					// Skipped when exitFromGroup throws, so a failed exit keeps the local
					// messages.
					chatDb.deleteMessageByUserID(_fromUserID,_toUserID);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissProgressDialog();
							String st6 = "退出群组成功！";
							Toast.makeText(getApplicationContext(), st6, Toast.LENGTH_SHORT).show();
						}
					});
					Intent intent = new Intent(getApplicationContext(),CommunicationAcitivity.class);
					startActivity(intent);
					ChatGroupSettingActivity.this.finish();
				} catch (EaseMobException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissProgressDialog();
							String st7 = "退出群组失败！";
							Toast.makeText(getApplicationContext(), st7, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();

	}

	/**
	 * 群成员头像加载
	 * 
	 * 
	 */
	private class LoadGroupMemberTask extends
			AsyncTask<Void, Void, List<GroupMember>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shares the single progressDialog field with ExitFromGroup, so only one loading
			// dialog shows at a time.
			ChatGroupSettingActivity.this.showProgressDialog(
					getString(R.string.loading_data));
		}

		@Override
		protected List<GroupMember> doInBackground(Void... params) {
			List<GroupMember> groupmemberList = new ArrayList<GroupMember>();
			EMGroup returnGroup=null;
			// entity.ToId comes from the history row loaded in onCreate. Without a row, _toUserID is used.
			try {
				returnGroup = EMGroupManager.getInstance()
						.getGroupFromServer(entity != null ? entity.ToId : _toUserID);

				// 更新本地数据
				EMGroupManager.getInstance().createOrUpdateLocalGroup(returnGroup);

			} catch (EaseMobException e) {
				e.printStackTrace();
			}

			// If the fetch threw, returnGroup stays null and an empty list is returned, which
			// leaves the grid empty.
			if (returnGroup != null) {
				List<String> groupMember = returnGroup.getMembers();

				for (int i = 0; i < groupMember.size(); i++) {
					// Server member ids with no match in the member database are skipped. For
					// example, 5 server ids with 3 known operators give 3 tiles.
					Operator operator = memberDb.getOperatorById(groupMember
							.get(i));
					if (operator != null) {
						GroupMember member = new GroupMember();
						// The label uses the linked student's name when one is present and
						// non-empty, and otherwise falls back to the operator's own name.
						if (operator.getStus() != null	&& !TextUtils.isEmpty(operator.getStus().getStuName())) {
							member.setName(operator.getStus().getStuName()); // 家长
						} else {
							member.setName(operator.getName());
						}
						member.setPersonId(operator.getId());
						member.setPhone(operator.getPhone());
						member.setPicture(operator.getPicture());
						member.setTel(operator.getTel());
						groupmemberList.add(member);
					}
				}
			}
			return groupmemberList;
		}

		@Override
		protected void onPostExecute(List<GroupMember> result) {
			super.onPostExecute(result);
			// Replaces the list wholesale rather than merging, then closes the dialog opened in
			// onPreExecute.
			ItemList = result;
			gridViewAdapter.notifyDataSetChanged();
			ChatGroupSettingActivity.this.dismissProgressDialog();
		}

	}

	/**
	 * 开启信息界面的GridView适配器
	 * 
	 * 
	 */
	public class GroupInfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 until the member task finishes, because ItemList starts empty.
			return ItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return ItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when no recycled view is given. Its holder travels in the
			// view tag, so recycled rows skip the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.community_post_image_content_item1, null);
				holder.img_source = (RoundImageView) convertView
						.findViewById(R.id.img_source);
				holder.userName = (TextView) convertView
						.findViewById(R.id.uName);

				convertView.setTag(holder);
			}

			holder = (ViewHolder) convertView.getTag();

			holder.userName.setVisibility(View.VISIBLE);
			holder.userName.setText(ItemList.get(position).getName());

			// Built for each row. A missing or failing picture URL shows the default user icon,
			// and RGB_565 uses less memory per decoded bitmap.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(null)
					.showImageForEmptyUri(R.drawable.default_userinco)
					.showImageOnFail(R.drawable.default_userinco)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			// Loads the member's picture URL into the round image using the options above.
			imageLoader
					.displayImage(ItemList.get(position).getPicture(),
							holder.img_source, options);

			return convertView;

		}

		private class ViewHolder {
			RoundImageView img_source;
			TextView userName;
		}
	}
}
