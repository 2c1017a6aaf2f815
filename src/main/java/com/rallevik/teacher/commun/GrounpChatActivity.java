/*
 * Runs the settings screen for one group chat. It reads the group id, name and icon and the user's
 * own account id from the launching intent. It then shows a do-not-disturb switch, the member
 * grid, and actions to clear or search history, rename the group, remove a member or leave and
 * delete the group. The do-not-disturb state is kept in two places that must agree: the isBlock
 * flag of the local history row, and the SDK's list of muted groups, mirrored in blockList. Chat
 * SDK network calls run on new threads and report back through runOnUiThread, while confirmations
 * and renames come back by request code in onActivityResult.
 */
package com.rallevik.teacher.commun;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.GroupQunInfoAdapter;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.chaui.db.ChatDBManager;
import com.rallevik.teacher.chaui.domain.ChatHistoryEntity;
import com.rallevik.teacher.commun.db.MemberDBManager;
import com.rallevik.teacher.newbeans.GroupMember;
import com.rallevik.teacher.newbeans.Operator;
import com.rallevik.teacher.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊设置
 */
public class GrounpChatActivity extends RallevikBaseActivity implements View.OnClickListener,AdapterView.OnItemLongClickListener {
	private RelativeLayout setting_block;// 消息免打扰
	private ImageView switch_off,switch_on,image_back;
	private LinearLayout search_layout,clear_layout;
	private TextView update_name;
	private MyGridView myGridView;// 群成员图片
	private Button grounp_exit;// 退出当前群组
    private String personId = "";//成员id
    private String orgId = "";//班级id
	/**
	 * True only when the local history row for this account and group exists and its isBlock is
	 * "1"; the block switch flips it.
	 */
	private boolean isCheck;//消息免打扰是否打开标示
	private ChatDBManager chatDb;
	private String _fromUserID;// 自己账号Id
	private String _fromUserIcon;// 自己头像
	private String _fromUserName;// 自己姓名
	private String _toUserIcon;// 头像
	private String groupId;// 群组Id
	private String groupName;// 群名字
	private EMChatOptions chatOptions;
	/**
	 * Working copy of the SDK's list of groups with notifications disabled; every change to it is
	 * written back with setGroupsOfNotificationDisabled.
	 */
	private List<String> blockList = new ArrayList<String>();
	private Person person;
	private ChatHistoryEntity entity;
	private GroupQunInfoAdapter adapter;
	/**
	 * These request codes tell apart, in onActivityResult, the clear-history confirmation, the
	 * member-removal confirmation and the rename screen.
	 */
	private static final int REQUEST_CODE_CLEAR_ALL_HISTORY = 3;
	private static final int REQUEST_CODE_DELETE_PERSON = 4;
	private static final int REQUEST_CODE_UPDATE_NAME = 5;
	/**
	 * Backing list of the member grid adapter; it is replaced only on the main thread, and
	 * long-click positions index straight into it.
	 */
	private ArrayList<GroupMember> ItemList = new ArrayList<GroupMember>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grounp_chat);
		chatDb = new ChatDBManager(this);
		chatOptions = EMChatManager.getInstance().getChatOptions();
		groupId = getIntent().getStringExtra("_toUserID");
		groupName = getIntent().getStringExtra("_toUserName");
		_toUserIcon = getIntent().getStringExtra("_toUserIcon");
		_fromUserID  = getIntent().getStringExtra("_fromUserID");
		// This can return null, so it is copied only when present; otherwise blockList starts
		// empty.
		List<String> disabledGroups = chatOptions.getGroupsOfNotificationDisabled();
		if (disabledGroups != null) {
			blockList.addAll(disabledGroups);
		}
		entity = chatDb.queryHistoryById(_fromUserID, groupId);
		isCheck = entity != null && "1".equals(entity.isBlock);
		// initView must run first, because the listener setup and setView both dereference the
		// views it looks up.
		initView();
		initLisener();
		setView();
		// The member load posts its result with runOnUiThread. From a worker thread that queues
		// onto the main thread, which is still busy inside onCreate, so the update runs after the
		// adapter below exists.
		initData();
		// Brings the SDK list in line with the local flag: a group marked blocked in the history
		// row but absent from the list is put first, and then the whole list is written back.
		if(isCheck && !blockList.contains(groupId)){
			blockList.add(0, groupId);
		}
		chatOptions.setGroupsOfNotificationDisabled(blockList);
		adapter = new GroupQunInfoAdapter(getApplicationContext(), ItemList);
		myGridView.setAdapter(adapter);

	}

	/**
	 * Fetches the group from the server on a background thread and maps each member id to an
	 * Operator from the local member database. Ids with no local record are skipped, so the grid
	 * can show fewer people than the group has. On EaseMobException the grid keeps its previous
	 * contents.
	 */
	private void initData() {
		// 群成员：取服务器上的群，名字和头像取本地成员库
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EMGroup group = EMGroupManager.getInstance().getGroupFromServer(groupId);
					MemberDBManager memberDb = new MemberDBManager(getApplicationContext());
					final ArrayList<GroupMember> members = new ArrayList<GroupMember>();
					for (String id : group.getMembers()) {
						Operator operator = memberDb.getOperatorById(id);
						if (operator != null) {
							GroupMember member = new GroupMember();
							member.setPersonId(operator.getId());
							member.setName(operator.getName());
							member.setPicture(operator.getPicture());
							members.add(member);
						}
					}
					// The list is swapped and the adapter notified on the main thread, since the
					// adapter reads ItemList there.
					runOnUiThread(new Runnable() {
						public void run() {
							ItemList.clear();
							ItemList.addAll(members);
							adapter.notifyDataSetChanged();
						}
					});
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 根据免打扰状态切换开关图标
	 */
	private void setView(){
		if(isCheck){
			//打开免打扰
			switch_on.setVisibility(View.VISIBLE);
			switch_off.setVisibility(View.GONE);
		}else{
			switch_off.setVisibility(View.VISIBLE);
			switch_on.setVisibility(View.GONE);
		}
	}
	private void initLisener() {
		image_back.setOnClickListener(this);
		clear_layout.setOnClickListener(this);
		search_layout.setOnClickListener(this);
		grounp_exit.setOnClickListener(this);
		update_name.setOnClickListener(this);
		setting_block.setOnClickListener(this);
		myGridView.setOnItemLongClickListener(this);

	}

	private void initView() {
		image_back = (ImageView) findViewById(R.id.set_group_back_img);
		myGridView = (MyGridView) findViewById(R.id.set_group_gridview);
		clear_layout=(LinearLayout) findViewById(R.id.grounp_chat_clear);
		search_layout=(LinearLayout) findViewById(R.id.grounp_chat_search);
		update_name = (TextView) findViewById(R.id.set_group_name_txt);
		grounp_exit = (Button) findViewById(R.id.set_group_exit);
		switch_off=(ImageView) findViewById(R.id.setting_grounp_switch_unblock_msg);
		switch_on=(ImageView) findViewById(R.id.setting_grounp_switch_block_msg);
		setting_block=(RelativeLayout) findViewById(R.id.set_group_block);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_group_back_img://返回
			finish();
			break;
		// Flips isCheck and redraws the switch the same way setView does. It then stores "1" or
		// "0" in the history row and pushes the updated blockList to the SDK.
		case R.id.set_group_block://免打扰
			if(isCheck){
			     isCheck = false;
			}else{
				isCheck = true;
			}
			if(isCheck){
				//打开免打扰
				switch_on.setVisibility(View.VISIBLE);
				switch_off.setVisibility(View.GONE);
			}else{
				switch_off.setVisibility(View.VISIBLE);
				switch_on.setVisibility(View.GONE);
			}
			if(isCheck){//打开免打扰
				Toast.makeText(getApplicationContext(), "已打开免打扰！", Toast.LENGTH_SHORT).show();
				chatDb.updateIsblockById(_fromUserID, groupId, "1");//1:信息免打扰 0:信息正常显示
				// This id goes in at index 0, and the off branch takes it back out by id.
				blockList.add(0, groupId);
				chatOptions.setGroupsOfNotificationDisabled(blockList);
			}else{//关闭免打扰
				Toast.makeText(getApplicationContext(), "已关闭免打扰！", Toast.LENGTH_SHORT).show();
				chatDb.updateIsblockById(_fromUserID, groupId, "0");
				// Takes out this group's entry, leaving the other groups listed.
				blockList.remove(groupId);
				chatOptions.setGroupsOfNotificationDisabled(blockList);
			}

			break;
		case R.id.grounp_chat_clear://删除所有聊天记录
			// Only asks for confirmation when a group id came in; the clearing itself waits for
			// the dialog's RESULT_OK in onActivityResult.
			if (!TextUtils.isEmpty(groupId)) {
				String st1 = "确定清空此人的聊天记录吗？";
				Intent intent = new Intent(getApplicationContext(),AlertDialog.class);
				intent.putExtra("cancel", true);
				intent.putExtra("titleIsCancel", true);
				intent.putExtra("msg", st1);
				startActivityForResult(intent,REQUEST_CODE_CLEAR_ALL_HISTORY);
			} 
			break;
		case R.id.grounp_chat_search://搜索聊天记录
			Intent intent = new Intent(getApplicationContext(),ChatHistorySearchActivity.class);
			intent.putExtra("_toUserName", groupName);// 对方名字
			intent.putExtra("_toUserIcon", _toUserIcon);// 对方头像
			intent.putExtra("_toUserID", groupId);// 对方ID--单聊则是环信ID，群聊则是群ID
			intent.putExtra("_fromUserID", _fromUserID);// 自己ID
			intent.putExtra("_fromUserName", _fromUserName);// 自己name
			intent.putExtra("_fromUserIcon", _fromUserIcon);// 自己头像
			intent.putExtra("isGroup", true);// 有些信息是群组所特有的
			startActivity(intent);
			break;
		case R.id.set_group_name_txt:
			// The rename screen gets the group id and current name; the new name comes back in the
			// result under "name".
			Intent chagnename = new Intent(getApplicationContext(),EditTextActivity.class);
			chagnename.putExtra("grounp_Id", groupId);
			chagnename.putExtra("grounp_name", groupName);
		    startActivityForResult(chagnename, REQUEST_CODE_UPDATE_NAME);
			break;
		case R.id.set_group_exit:
			deleteGroup();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as a cancelled dialog, leaves everything unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CLEAR_ALL_HISTORY:
				new Thread(new Runnable() {
					public void run() {
						try {
							// Clears the SDK's stored conversation for the group, then blanks the
							// content held in the local recent-contacts row so that row no longer
							// shows old text.
							EMChatManager.getInstance().clearConversation(groupId);
							chatDb.updateContentById(_fromUserID, groupId,"");//清空最近联系人中记录
							runOnUiThread(new Runnable() {
								public void run() {
									String st5 = "清空聊天记录成功！";
									Toast.makeText(getApplicationContext(), st5,0).show();
								}
							});
						} catch (final Exception e) {
							runOnUiThread(new Runnable() {
								public void run() {
									String st6 = "清空聊天记录失败！";
									Toast.makeText(getApplicationContext(), st6 + e.getMessage(), Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}).start();
				break;
			case REQUEST_CODE_DELETE_PERSON://删除成员
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// personId was stored by onItemLongClick before the dialog opened.
							// After a successful removal, initData reloads the grid from the
							// server on another new thread.
							EMGroupManager.getInstance().removeUserFromGroup(groupId, personId);
							initData();
						} catch (EaseMobException e) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
								}
							});
							System.out.println("删除群成员失败="+e.toString());
							e.printStackTrace();
						}
					}
				}).start();

				break;
			case REQUEST_CODE_UPDATE_NAME://修改名称
				   String NowGroup_Name = data.getStringExtra("name");
				   update_name.setText(NowGroup_Name);
				  break;
			default:
				break;
			}

		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Kept in a field because the removal happens later, when the confirmation result arrives.
		personId = ItemList.get(position).getPersonId();
		String st1 = "确定删除群成员吗？";
		Intent intent = new Intent(getApplicationContext(),AlertDialog.class);
		intent.putExtra("cancel", true);
		intent.putExtra("titleIsCancel", true);
		intent.putExtra("msg", st1);
		startActivityForResult(intent,REQUEST_CODE_DELETE_PERSON);

		// Returning true consumes the long press, so it does not also count as an ordinary item
		// click.
		return true;
	}

	/**
	 * 删除要解散的此群
	 */
	private void deleteGroup() {
		// Fetches the group from the server and saves it with createOrUpdateLocalGroup. It then
		// exits and deletes the group by the id of that stored copy. Each outcome shows a toast,
		// and the screen stays open either way.
		new Thread(new Runnable() {
			@Override
			public void run() {
				EMGroup returnGroup;
				try {
					returnGroup = EMGroupManager.getInstance().getGroupFromServer(groupId);
					EMGroup NowGroupId = EMGroupManager.getInstance().createOrUpdateLocalGroup(returnGroup);
					EMGroupManager.getInstance().exitAndDeleteGroup(NowGroupId.getGroupId());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String st = "解散群组成功！";
							Toast.makeText(getApplicationContext(),st, Toast.LENGTH_SHORT).show();
						}
					});
				} catch (EaseMobException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String st = "解散群组失败！";
							Toast.makeText(getApplicationContext(),st, Toast.LENGTH_SHORT).show();
						}
					});
					e.printStackTrace();
				}
			}
		}).start();
	}
}
