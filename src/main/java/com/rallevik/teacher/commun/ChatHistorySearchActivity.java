/*
 * Shows one conversation's message history in a list with a search box, and fills in names and
 * icons for both sides. onCreate reads both sides' ids, names and icons from the launching Intent.
 * It builds MessageAdapter3 with them and the member map, refreshes it and scrolls to the end. It
 * then starts up to three background tasks on the application's shared executor. Each task's
 * onPostExecute runs on the main thread, stores what it got in the activity's fields, and pushes
 * it into the adapter before refreshing it. Searching runs only when the search icon is tapped.
 */
package com.rallevik.teacher.commun;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.GetPersonResponse;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.chaui.db.ChatDBManager;
import com.rallevik.teacher.commun.db.MemberDBManager;
import com.rallevik.teacher.newbeans.GroupMember;
import com.rallevik.teacher.newbeans.GroupMemberResponse;
import com.rallevik.teacher.service.GroupMemberService;
import com.rallevik.teacher.service.PersonInfoService;
import com.rallevik.teacher.view.CustomProgressDialogGG;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChatHistorySearchActivity extends RallevikBaseActivity {

	private EditText searchEt;
	private ImageView cleanIv, searchIv;
	private ListView listView;
	private MessageAdapter3 adapter;

	private String searchEtContent = "";
	private ImageView backIv;
	private LayoutInflater inflater;
	private InputMethodManager manager;
	private Person person;
	private String orgId = "";
	/**
	 * Starts empty, so the getMemberDataFromDB call in onCreate adds nothing; LoadGroupMemberTask
	 * replaces this list once the server returns members.
	 */
	private ArrayList<GroupMember> ItemList = new ArrayList<GroupMember>();
	private MemberDBManager memberDb;
	/**
	 * Keyed by person id, in insertion order; the same map object is given to the adapter in its
	 * constructor and again through setMemberMap.
	 */
	private Map<String, GroupMember> memberMap = new LinkedHashMap<String, GroupMember>();
	private ChatDBManager chatDb;
	private boolean isGroup;
	private String _toUserID;

	private String _toUserName;

	private String _toUserIcon;

	private String _fromUserID;

	private String _fromUserName;

	private String _fromUserIcon;

	private CustomProgressDialogGG progressDialog;

	public String playMsgId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_search_layout);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		person = GlobleApplication.getInstance().person;
		// orgId stays "" when there is no person or no org id, and that blocks the group member
		// load further down.
		if (person != null && !TextUtils.isEmpty(person.getOrgId())) {
			orgId = person.getOrgId();
		}
		// 初始化数据库
		chatDb = new ChatDBManager(this);
		memberDb = new MemberDBManager(this);
		// 获取数据库中的群成员
		getMemberDataFromDB();

		// A missing extra leaves its field null and isGroup false, and these values go straight
		// into the adapter.
		Intent intent = getIntent();
		if (intent != null) {
			_toUserID = intent.getStringExtra("_toUserID");
			_toUserName = intent.getStringExtra("_toUserName");
			_toUserIcon = intent.getStringExtra("_toUserIcon");
			_fromUserID = intent.getStringExtra("_fromUserID");
			_fromUserName = intent.getStringExtra("_fromUserName");
			_fromUserIcon = intent.getStringExtra("_fromUserIcon");
			isGroup = intent.getBooleanExtra("isGroup", false);
		}

		listView = (ListView) findViewById(R.id.list);
		searchEt = (EditText) findViewById(R.id.edit_search);
		cleanIv = (ImageView) findViewById(R.id.btn_clean_search);
		searchIv = (ImageView) findViewById(R.id.search_btn);
		backIv = (ImageView) findViewById(R.id.backIv);

		backIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChatHistorySearchActivity.this.finish();
			}
		});

		cleanIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchEt.setText("");
				cleanIv.setVisibility(View.GONE);
			}
		});
		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (!TextUtils.isEmpty(s)) {
					cleanIv.setVisibility(View.VISIBLE);

				} else {
					cleanIv.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		searchIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text that is only whitespace counts as empty, so typing "   " searches with ""
				// rather than with spaces.
				if (TextUtils.isEmpty(searchEt.getText().toString())
						|| TextUtils.isEmpty(searchEt.getText().toString()
								.trim())) {
					searchEtContent = "";
				} else {
					searchEtContent = searchEt.getText().toString().trim();
				}
				// adapter is assigned later in onCreate, but clicks arrive only after onCreate
				// returns, so it is set by then.
				adapter.refreshForSearch(searchEtContent);
			}
		});

		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				// Returning false leaves the touch unconsumed, so the list still scrolls and takes
				// item clicks after the keyboard is hidden.
				return false;
			}
		});
		// Built after the listeners, with the Intent values, which may be null; the tasks below
		// later replace names and icons through the adapter's setters.
		adapter = new MessageAdapter3(this, _toUserID, 1,
				imageLoader, options,
				_fromUserName, _fromUserIcon, _toUserName, _toUserIcon,
				memberMap);
		listView.setAdapter(adapter);
		adapter.refresh();
		goToListViewBottom();

		// The member load runs only for a group chat with an org id, the own-profile load whenever
		// a sender id exists, and the other-side load only for a one-to-one chat.
		if (!TextUtils.isEmpty(orgId) && isGroup) {
			new LoadGroupMemberTask()
					.executeOnExecutor(GlobleApplication.getInstance().es);
		}
		if (!TextUtils.isEmpty(_fromUserID)) {
			// 获取自己的name,headpic
			new SettingAsyncTask().executeOnExecutor(
					GlobleApplication.getInstance().es, _fromUserID);
		}
		if (!TextUtils.isEmpty(_toUserID) && !isGroup) {
			// 获取对方的name,headpic,tel
			new SettingAsyncTask1().executeOnExecutor(
					GlobleApplication.getInstance().es, _toUserID);
		}

	}

	/**
	 * Copies ItemList into memberMap by person id without clearing it first; a repeated id
	 * overwrites the earlier entry.
	 */
	private void getMemberDataFromDB() {
		for (GroupMember member : ItemList) {
			memberMap.put(member.getPersonId(), member);
		}
	}

	private void goToListViewBottom() {
		Handler mainHandler = new Handler();
		// The jump to the last row is posted 300 ms later on the main thread instead of done at
		// once. The count check avoids setSelection(-1) on an empty list.
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (adapter != null && adapter.getCount() > 0) {
					listView.setSelection(adapter.getCount() - 1);
				}

			}
		}, 300);
	}

	@Override
	public void showToast(String msg) {
		Toast toast = Toast.makeText(getApplicationContext(), msg,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void hideKeyboard() {
		Window win = getWindow();
		// Hiding is skipped when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN.
		// Otherwise a focused view is needed to supply the window token.
		if (win.getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * @describe 获取对方的name,headpic
	 */
	class SettingAsyncTask1 extends
			AsyncTask<String, Void, GetPersonResponse> {
		/**
		 * Kept from doInBackground so onPostExecute can update the database rows for the same id.
		 */
		String personId = "";

		@Override
		protected GetPersonResponse doInBackground(String... params) {
			personId = params[0];
			GetPersonResponse getPersonResponse = PersonInfoService
					.getPersonInfo("", personId);
			return getPersonResponse;
		}

		@Override
		protected void onPreExecute() {
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(GetPersonResponse result) {
			// Only code "0000" with a person changes anything; any other reply is dropped with no
			// retry, unlike the member load.
			if (result != null && "0000".equals(result.getRspCode())) {
				if (result.getPerson() != null) {
					Person p = result.getPerson();
					String name = "";
					String picture = "";
					String tel = "";
					// A missing field keeps the activity's earlier value. Its local stays "",
					// though, and that "" is what the database update receives.
					if (!TextUtils.isEmpty(p.getName())) {
						name = p.getName();
						_toUserName = name;
					}
					if (!TextUtils.isEmpty(p.getPicture())) {
						picture = p.getPicture();
						_toUserIcon = picture;
					}
					if (!TextUtils.isEmpty(p.getTel())) {
						tel = p.getTel();
					}
					// 更新数据库所有消息names和icons
					chatDb.updateTonameAndIconById(personId, name, picture, "",
							tel);
					// The database is updated before the adapter. The adapter gets the activity
					// fields, which may still hold the values from the Intent.
					if (adapter != null) {
						adapter.set_toUserIcon(_toUserIcon);
						adapter.set_toUserName(_toUserName);
						adapter.refresh();
					}
				}

			}
		}

	}

	/**
	 * @describe 获取自己的name,headpic
	 */
	class SettingAsyncTask extends
			AsyncTask<String, Void, GetPersonResponse> {
		String personId = "";

		@Override
		protected GetPersonResponse doInBackground(String... params) {
			personId = params[0];
			GetPersonResponse getPersonResponse = PersonInfoService
					.getPersonInfo("", personId);
			return getPersonResponse;
		}

		@Override
		protected void onPreExecute() {
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(GetPersonResponse result) {
			// Same flow as SettingAsyncTask1 but for the sender's side, without a phone number.
			if (result != null && "0000".equals(result.getRspCode())) {
				if (result.getPerson() != null) {
					Person p = result.getPerson();
					String name = "";
					String picture = "";
					if (!TextUtils.isEmpty(p.getName())) {
						name = p.getName();
						_fromUserName = name;
					}
					if (!TextUtils.isEmpty(p.getPicture())) {
						picture = p.getPicture();
						_fromUserIcon = picture;
					}

					// 更新数据库所有消息names和icons
					chatDb.updateFromnameAndIconById(personId, name, picture);
					// With an empty picture from the server, updateFromnameAndIconById gets ""
					// while the adapter keeps the previous _fromUserIcon.
					if (adapter != null) {
						adapter.set_fromUserIcon(_fromUserIcon);
						adapter.set_fromUserName(_fromUserName);
						adapter.refresh();
					}
				}

			}
		}

	}

	/**
	 * 获取组织机构内成员
	 * 
	 */
	private class LoadGroupMemberTask extends
			AsyncTask<Void, Void, GroupMemberResponse> {
		/**
		 * Shadows the activity's ItemList; the assignment further down writes the outer field
		 * explicitly so getMemberDataFromDB sees the new list.
		 */
		private ArrayList<GroupMember> ItemList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected GroupMemberResponse doInBackground(Void... params) {
			GroupMemberResponse groupMemberResponse = GroupMemberService
					.getGroupMember("", orgId);
			return groupMemberResponse;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(GroupMemberResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				// A "0000" reply with a null or empty list changes nothing and is not retried.
				if ("0000".equals(result.getRspCode())) {
					ItemList = result.getItemList();
					if (ItemList != null && ItemList.size() > 0) {
						ChatHistorySearchActivity.this.ItemList = ItemList;
						getMemberDataFromDB();
						// The adapter is non-null here because onCreate assigns it before starting
						// this task.
						adapter.setMemberMap(memberMap);
						if (adapter != null) {
							adapter.refresh();
						}
					}

				} else if (!isFinishing()) {
					// Any reply other than code 0000, including no reply at all, starts the same
					// request again on the shared executor while the screen is open.
					new LoadGroupMemberTask()
							.executeOnExecutor(GlobleApplication.getInstance().es);
				}
			}else if (!isFinishing()) {
				// A null result is retried the same way. There is no delay or count, so each
				// failure queues another request until the activity is finishing.
				new LoadGroupMemberTask()
				.executeOnExecutor(GlobleApplication.getInstance().es);
			}
		}

	}
}
