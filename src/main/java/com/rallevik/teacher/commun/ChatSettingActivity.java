/*
 * Shows the settings screen for a one-to-one chat. The peer's identity comes from the launching
 * intent, and the saved conversation row in ChatDBManager supplies the do-not-disturb flag and
 * phone numbers. The Easemob notification-disabled list is rebuilt from every saved row of the
 * current person. Without a student id, the peer's person record is fetched on a worker thread,
 * and then the teacher's class list is loaded. With one, the parent block is shown, the student's
 * class name is loaded, and the relation is requested through sendConnection, answered in
 * onSuccess.
 */
package com.rallevik.teacher.commun;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.GetPersonResponse;
import com.rallevik.teacher.bean.SettingBeanStu;
import com.rallevik.teacher.chaui.db.ChatDBManager;
import com.rallevik.teacher.chaui.domain.ChatHistoryEntity;
import com.rallevik.teacher.newbeans.ChooseClassResponse;
import com.rallevik.teacher.newbeans.ClassInfo;
import com.rallevik.teacher.service.ChooseClassService;
import com.rallevik.teacher.service.PersonInfoService;
import com.rallevik.teacher.view.CustomProgressDialogGG;
import com.rallevik.teacher.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天设置
 * 
 */
public class ChatSettingActivity extends NetWorkActivity implements View.OnClickListener {
	
	/**
	 * Saved conversation row between _fromUserID and _toUserID; when null, isCheck stays false and
	 * phone and tel keep their empty defaults.
	 */
	private ChatHistoryEntity entity;
	/** 对方名字 */
	private String _toUserName;
	/** 对方头像 */
	private String _toUserIcon;
	/** 自己id */
	private String _fromUserID;
	/** 对方id */
	private String _toUserID;
	/** 自己名字 */
	private String _fromUserName;
	/** 自己头像 */
	private String _fromUserIcon;
	/**
	 * True while do-not-disturb is on for this peer, mirroring isBlock "1" in the stored row.
	 */
	private boolean isCheck;
	private ChatDBManager _chatDb;
	/**
	 * Database helper used to read the row, to flip isBlock and to blank the stored content after
	 * clearing.
	 */
	private ChatDBManager chatDb;
	private EMChatOptions chatOptions;
	/**
	 * Muted user ids handed whole to chatOptions; while isCheck is true, the current peer's id
	 * sits at index 0 so switching off can remove it by position.
	 */
	private List<String> blockList = new ArrayList<String>();
	private CustomProgressDialogGG progressDialog;
	/**
	 * REQUEST_RELATION tags the KJ10033 reply in onSuccess; REQUEST_CODE_CLEAR_ALL_HISTORY tags
	 * the confirmation dialog's result in onActivityResult.
	 */
	private static final int REQUEST_RELATION = 1;
	private static final int REQUEST_CODE_CLEAR_ALL_HISTORY = 3;
	/**
	 * A non-empty getStuID selects the parent branch in onCreate; stuName and stuIcon then replace
	 * the peer's name and picture.
	 */
	private String getStuID,stuName,stuIcon;
	private CircleImageView img_communi_person;
	private TextView tv_role,mobileTv,telTv,Parents_name,Parents_call,student_class;
	private ImageView iv_switch_block_msg, iv_switch_unblock_msg;
	private RelativeLayout rl_switch_block_chatmsg, clear_all_history, search_history;
	private LinearLayout address_book_details_parents,add_class;
	private ImageView making_a_call;
	protected DisplayImageOptions options;
	/**
	 * Empty defaults so the labels show only their prefix when the row has no numbers.
	 */
	private String phone="",tel="";
	/**
	 * Filled by the handler from the peer's person record and passed on to the class list request.
	 */
	private String teacherId,OrgId;
	/**
	 * Created in onCreate on the main thread, so handleMessage runs there and may touch views.
	 */
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_setting);
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_userinco)
			.showImageForEmptyUri(R.drawable.default_userinco)
			.showImageOnFail(R.drawable.default_userinco)
			.resetViewBeforeLoading(false)
			.cacheOnDisk(true)
			.cacheInMemory(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		chatDb=new ChatDBManager(ChatSettingActivity.this);
		chatOptions = EMChatManager.getInstance().getChatOptions();
		Intent intent = getIntent();
		if (intent != null) {
			_toUserName = intent.getStringExtra("_toUserName");
			_toUserIcon = intent.getStringExtra("_toUserIcon");
			_fromUserID = intent.getStringExtra("_fromUserID");
			_toUserID = intent.getStringExtra("_toUserID");
			getStuID=intent.getStringExtra("getStuID");
			stuName=intent.getStringExtra("stuName");
			stuIcon=intent.getStringExtra("stuIcon");
		}
		// personId keeps its field default "" when the application has none; field initializers
		// run before onCreate.
		if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
			personId=GlobleApplication.getInstance().getPersonId();
		}
		entity = chatDb.queryHistoryById(_fromUserID, _toUserID);
		if (entity != null){
			// Any isBlock other than "1" or "0" leaves isCheck at false.
			if (!TextUtils.isEmpty(entity.isBlock)) {
				if ("1".equals(entity.isBlock)) {
					isCheck = true;
				} else if ("0".equals(entity.isBlock)) {
					isCheck = false;
				}
			}
		}
		if (entity != null) {
			_fromUserIcon = entity.FromIcon;
			_fromUserName = entity.FromName;
			if (!TextUtils.isEmpty(entity.phone)) {
				phone = entity.phone;
			}
			if (!TextUtils.isEmpty(entity.tel)) {
				tel = entity.tel;
			}
		}
		// Rows whose from id is personId; the peer's own row is skipped in the loop and added once
		// at index 0 below. Example: rows to A "1", to B "0" and to the peer "1" give [A], then
		// [peer, A].
		List<ChatHistoryEntity> allHisList = chatDb.queryByFromUsrId(personId);
		if (allHisList != null && allHisList.size() > 0) {
			for (ChatHistoryEntity entity : allHisList) {
				if (entity != null) {
					if ("1".equals(entity.isBlock)) {
						// With an empty _toUserID every blocked row is added.
						if (TextUtils.isEmpty(_toUserID) || !_toUserID.equals(entity.ToId)) {
							blockList.add(entity.ToId);
						}
					}
				}
			}
		}
		if (isCheck){
			blockList.add(0, _toUserID);
		}
		// Applied before the views are built, so the mute list is current while this screen is
		// open.
		chatOptions.setUsersOfNotificationDisabled(blockList);
		initViews();
		setViews();
		if(getStuID==null||getStuID.equals("")){
			// Only a response carrying a person chains the class list request; otherwise the class
			// area stays empty.
			handler=new Handler(){
				public void handleMessage(android.os.Message msg) {
					GetPersonResponse getPersonResponses=(GetPersonResponse) msg.obj;
					if(getPersonResponses!=null&&getPersonResponses.getPerson()!=null){
						teacherId=getPersonResponses.getPerson().getTeacherId();
						OrgId=getPersonResponses.getPerson().getOrgId();
						AsyncTaskclasslist(teacherId,OrgId);
					}
					
				};
			};
			// The network call runs off the main thread with an empty person id and the peer's id;
			// its result, possibly null, is posted through handler.
			new Thread(){
				public void  run() {
					GetPersonResponse getPersonResponses=  PersonInfoService.getPersonInfo("", _toUserID);
			        Message msg = handler.obtainMessage();
			        msg.obj = getPersonResponses;
			        handler.sendMessage(msg);
				};
				
			}.start();
		}else{
			// The parent block is visible only in the student branch.
			address_book_details_parents.setVisibility(View.VISIBLE);
			AsyncTasks("",getStuID);
			// Asks for the relation between parent _toUserID and student getStuID; the reply
			// arrives in onSuccess with where equal to REQUEST_RELATION.
			sendConnection("KJ10033", new String[] {
					"StuParentsId", "StuId"
			}, new String[] {
					_toUserID, getStuID
			}, REQUEST_RELATION, false, SettingBeanStu.class);
		}
	}
	
	private void initViews() {
		img_communi_person = (CircleImageView) findViewById(R.id.img_communi_person);
		tv_role = (TextView) findViewById(R.id.tv_role);
		mobileTv=(TextView) findViewById(R.id.mobile);
		Parents_name=(TextView) findViewById(R.id.Parents_name);
		Parents_call=(TextView) findViewById(R.id.Parents_call);
		telTv=(TextView) findViewById(R.id.tel);
		student_class=(TextView) findViewById(R.id.student_class);
		rl_switch_block_chatmsg = (RelativeLayout) findViewById(R.id.rl_switch_block_chatmsg);
		clear_all_history = (RelativeLayout) findViewById(R.id.clear_all_history);
		search_history = (RelativeLayout) findViewById(R.id.search_history);
		iv_switch_block_msg = (ImageView) findViewById(R.id.iv_switch_block_msg);
		iv_switch_unblock_msg = (ImageView) findViewById(R.id.iv_switch_unblock_msg);
		add_class=(LinearLayout) findViewById(R.id.add_class);
		address_book_details_parents=(LinearLayout) findViewById(R.id.address_book_details_parents);
		making_a_call=(ImageView) findViewById(R.id.making_a_call);
		// Dials the tel value, the number shown under "手机"; Intent.ACTION_CALL places the call
		// directly and needs the CALL_PHONE permission.
		making_a_call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tel));  
                startActivity(intent);  
			}
		});
	}
	/**
	 * Loads the person record by student id in the background and, on code "0000", shows the
	 * student's class name in parentheses.
	 */
	private void  AsyncTasks(final String personid,final String stuid){
		new AsyncTask<String, Integer, GetPersonResponse>() {
			@Override
			protected GetPersonResponse doInBackground(String... params) {
				GetPersonResponse getPersonResponses=  PersonInfoService.getPersonInfo(personid, stuid);
				return getPersonResponses;
			}
			
			@Override
			protected void onPreExecute() {
			}
			
			@Override
			protected void onPostExecute(GetPersonResponse result) {
			if(result!=null&&result.getRspCode().equals("0000")){
			student_class.setText("("+result.getPerson().getStuClassName()+")");
			}
			}
		}.execute();
	}
	
	/**
	 * Fetches the classes for a teacher and organisation; on "0000" it clears add_class and
	 * inflates one row per class, so repeated calls do not stack rows.
	 */
	private void  AsyncTaskclasslist(final String TeacherId,final String OrgId){
		new AsyncTask<String, Integer, ChooseClassResponse>() {
			@Override
			protected ChooseClassResponse doInBackground(String... params) {
				ChooseClassResponse getPersonResponses=  ChooseClassService.getClass(TeacherId, OrgId);
				return getPersonResponses;
			}
			
			@Override
			protected void onPreExecute() {
			}
			
			@Override
			protected void onPostExecute(ChooseClassResponse result) {
			if(result!=null&&result.getRspCode().equals("0000")){
				add_class.removeAllViews();
			for(int i=0;result.getClassList().size()>i;i++){
				View view= LayoutInflater.from(ChatSettingActivity.this).inflate(R.layout.communication_setting_class, null);
				TextView text=(TextView) view.findViewById(R.id.communication_setting_class);
				text.setText("所属班级："+result.getClassList().get(i).getName());
				add_class.addView(view);
			}
			}
			}
		}.execute();
	}
	
	/**
	 * The picture is the student icon when stuName is set, else the peer icon if present; the name
	 * is set only when _toUserName is non-empty, with stuName preferred.
	 */
	private void setViews() {
		mobileTv.setText("电话："+phone);
		telTv.setText("手机："+tel);
		if (!TextUtils.isEmpty(stuName)) {
			ImageLoader.getInstance().displayImage(stuIcon, img_communi_person,options);
		}else{
			if (!TextUtils.isEmpty(_toUserIcon)) {
				ImageLoader.getInstance().displayImage(_toUserIcon, img_communi_person,options);
			}	
		}
		
		if (!TextUtils.isEmpty(_toUserName)) {
			if(stuName!=null&&!stuName.equals("")){
				tv_role.setText(stuName);
			}else{
				tv_role.setText(_toUserName);
			}
		}
		
		// Two images act as one switch; exactly one is visible, matching isCheck.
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
	}
	
	public void back(View view) {
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled dialog does not return RESULT_OK, so nothing is cleared.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_CLEAR_ALL_HISTORY:
					// Clearing runs on a worker thread; each toast is posted back with
					// runOnUiThread.
					new Thread(new Runnable() {
						public void run() {
							try {
								EMChatManager.getInstance().clearConversation(_toUserID);
								// Sets the stored content of this conversation row to an empty
								// string.
								chatDb.updateContentById(_fromUserID, _toUserID, "");
								runOnUiThread(new Runnable() {
									public void run() {
										String st1 = "清空聊天记录成功！";
										Toast.makeText(getApplicationContext(), st1, Toast.LENGTH_SHORT).show();
									}
								});
							} catch (final Exception e) {
								// The failure toast appends the exception message.
								runOnUiThread(new Runnable() {
									public void run() {
										String st2 = "清空聊天记录失败！";
										Toast.makeText(getApplicationContext(), st2 + e.getMessage(), Toast.LENGTH_SHORT).show();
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
		// Flips isCheck, updates the switch images, then stores the flag and updates the mute
		// list.
		if (v.getId() == R.id.rl_switch_block_chatmsg) {
			if (isCheck) {
				isCheck = false;
			} else {
				isCheck = true;
			}
			if (isCheck) {
				iv_switch_block_msg.setVisibility(View.VISIBLE);
				iv_switch_unblock_msg.setVisibility(View.GONE);
			} else {
				iv_switch_unblock_msg.setVisibility(View.VISIBLE);
				iv_switch_block_msg.setVisibility(View.GONE);
			}

			// Example: with [peer, A], switching off removes index 0 and leaves [A]; switching on
			// again gives [peer, A].
			if (isCheck) {
				Toast.makeText(getApplicationContext(), "已打开免打扰！", Toast.LENGTH_SHORT).show();
				chatDb.updateIsblockById(_fromUserID, _toUserID, "1");
				blockList.add(0, _toUserID);
				chatOptions.setUsersOfNotificationDisabled(blockList);
			} else {
				Toast.makeText(getApplicationContext(), "已关闭免打扰！", Toast.LENGTH_SHORT).show();
				chatDb.updateIsblockById(_fromUserID, _toUserID, "0");
				blockList.remove(0);
				chatOptions.setUsersOfNotificationDisabled(blockList);
			}
		}else if (v.getId() == R.id.clear_all_history) {
			// The confirmation is shown only when the peer id is known; its answer returns in
			// onActivityResult under REQUEST_CODE_CLEAR_ALL_HISTORY.
			if (!TextUtils.isEmpty(_toUserID)) {
				String st9="确定清空此人的聊天记录吗？";
				Intent intent = new Intent(getApplicationContext(), AlertDialog.class);
				intent.putExtra("cancel", true);
				intent.putExtra("titleIsCancel", true);
				intent.putExtra("msg", st9);
				startActivityForResult(intent, REQUEST_CODE_CLEAR_ALL_HISTORY);
			}
		}else if (v.getId() == R.id.search_history) {
			// The search screen gets both sides' ids, names and icons, with isGroup false for a
			// one-to-one chat.
			Intent intent = new Intent(getApplicationContext(), ChatHistorySearchActivity.class);
			intent.putExtra("_toUserName", _toUserName);
			intent.putExtra("_toUserIcon", _toUserIcon);
			intent.putExtra("_toUserID", _toUserID);
			intent.putExtra("_fromUserID", _fromUserID);
			intent.putExtra("_fromUserName", _fromUserName);
			intent.putExtra("_fromUserIcon", _fromUserIcon);
			intent.putExtra("isGroup", false);
			startActivity(intent);
		}
	}
	/**
	 * Current person id used to query every saved row in onCreate; stays "" when the application
	 * has none.
	 */
	private String personId="";
	/**
	 * 获取关系
	 */
	@Override
	public void onSuccess(BaseEntity result, int where) {
		// Only REQUEST_RELATION is handled; other request codes are ignored.
		switch (where) {
		
		case REQUEST_RELATION:
			SettingBeanStu settingBeanStu=(SettingBeanStu) result;
			if(settingBeanStu!=null){
				// The parent's name comes from _toUserName; the relation is added in parentheses
				// only when non-empty.
				Parents_name.setText(_toUserName);
				if(!TextUtils.isEmpty(settingBeanStu.getRelation())){
					Parents_call.setText("("+settingBeanStu.getRelation()+")");
				}
			}
			break;
		}
	}
	
	/**
	 * A failed request leaves the relation fields unchanged.
	 */
	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		
	}
}
