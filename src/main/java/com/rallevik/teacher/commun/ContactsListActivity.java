/*
 * Shows a contact list grouped under alphabet letters, built from the Operator objects passed in
 * the launching intent. onCreate wraps each Operator in a ContactsSortModel named after its
 * attached student, or after the operator when there is none. initView gives each model a sort
 * letter from its pinyin, sorts the list with PinyinComparator and hands it to SortAdapter. The
 * side bar and the list both use that adapter: touching a letter jumps to the first row with that
 * letter, and each row shows a letter header only when it is the first of its group. Tapping a row
 * opens AddressBookDetailsActivity with the operator's details, but only when a person id is
 * known.
 */
package com.rallevik.teacher.commun;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.chaui.db.ChatDBManager;
import com.rallevik.teacher.newbeans.Operator;
import com.rallevik.teacher.utils.StringUtils;
import com.rallevik.teacher.view.XCRoundImageViewByXfermode;
import com.rallevik.teacher.works.views.CharacterParser;
import com.rallevik.teacher.works.views.ContactsSortModel;
import com.rallevik.teacher.works.views.PinyinComparator;
import com.rallevik.teacher.works.views.SideBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ContactsListActivity extends RallevikBaseActivity {
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private CharacterParser characterParser;
	/**
	 * Holds the same list object as contactsSortModelList once initView has run, because
	 * filledData fills its argument in place and returns it.
	 */
	private List<ContactsSortModel> SourceDateList;

	private PinyinComparator pinyinComparator;
	/**
	 * Stays "" when the application has no person id, and in that case row taps do nothing.
	 */
	private String personId = "";

	private ChatDBManager _chatDb;
	private ArrayList<Operator> operatorList = new ArrayList<>();
	private String type;

	private ArrayList<ContactsSortModel> contactsSortModelList = new ArrayList<ContactsSortModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_list_layout);
		// personId is only overwritten when the application returns a non-empty id, so it never
		// becomes null here.
		if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
			personId = GlobleApplication.getInstance().getPersonId();
		}
		_chatDb = new ChatDBManager(this);
		// The intent extra may be missing, which gives null; the check below replaces null with an
		// empty list so the loop and the adapter always get a list.
		operatorList = (ArrayList<Operator>) getIntent().getSerializableExtra(
				"operatorList");
		type = getIntent().getStringExtra("type");
		if (operatorList == null)
			operatorList = new ArrayList<>();
		if (operatorList.size() > 0) {
			for (Operator operator : operatorList) {
				ContactsSortModel contacts = new ContactsSortModel();
				contacts.setOperator(operator);
				// The display name decides the sort letter, so a contact with a student attached
				// is filed under the student's name, not the operator's name.
				if (operator.getStus() != null) {
					contacts.setName(operator.getStus().getStuName());
				} else {
					contacts.setName(operator.getName());
				}
				contactsSortModelList.add(contacts);
			}
		}

		// initView must run after the loop above because it reads contactsSortModelList to build
		// the adapter's data.
		initView();
	}

	public void initView() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidebar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.list);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Log.e("ContactsListActivity", "onItemClick()");
				// Without a person id the click is ignored, so the details screen never gets an
				// empty "personId" extra.
				if (!TextUtils.isEmpty(personId)) {
					Intent intent = new Intent(getApplicationContext(),
							AddressBookDetailsActivity.class);
					intent.putExtra("getPhone", ((ContactsSortModel) adapter
							.getItem(position)).getOperator().getPhone());
					intent.putExtra("getPicture", ((ContactsSortModel) adapter
							.getItem(position)).getOperator().getPicture());
					intent.putExtra("getId", ((ContactsSortModel) adapter
							.getItem(position)).getOperator().getId());
					intent.putExtra("personId", personId);
					intent.putExtra("getStype", ((ContactsSortModel) adapter
							.getItem(position)).getOperator().getStype());
					intent.putExtra("getName", ((ContactsSortModel) adapter
							.getItem(position)).getOperator().getName());
					// The student extras are only added when the operator has a student attached;
					// otherwise the details screen gets only the operator fields above.
					if (((ContactsSortModel) adapter.getItem(position))
							.getOperator().getStus() != null) {
						intent.putExtra("getRelation",
								((ContactsSortModel) adapter.getItem(position))
										.getOperator().getStus().getRelation());
						intent.putExtra("getStuName",
								((ContactsSortModel) adapter.getItem(position))
										.getOperator().getName());
						intent.putExtra("getStuID",
								((ContactsSortModel) adapter.getItem(position))
										.getOperator().getStus().getStuId());
						intent.putExtra("studentName",
								((ContactsSortModel) adapter.getItem(position))
										.getOperator().getStus().getStuName());
					}
					startActivity(intent);
				}
			}
		});

		// Sort letters must be set before sorting and before the adapter is built, since the
		// comparator and the section lookups read them.
		SourceDateList = filledData(contactsSortModelList);

		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);

	}

	/**
	 * Formats with the calendar's own time zone, so the text shows that zone's wall-clock time and
	 * not the device's default zone.
	 */
	public static String dateFormatFromCalender(Calendar c, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(c.getTimeZone());
		String dateTime = format.format(c.getTime());

		return dateTime;
	}

	/**
	 * Gives the current time in the fixed GMT+08:00 zone as "yyyy-MM-dd HH:mm:ss", whatever the
	 * device's zone.
	 */
	public static String getDate() {
		return dateFormatFromCalender(
				Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00")),
				"yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 汇总历史消息
	 *
	 * @param model
	 */
	private void saveCircleToHis(ContactsSortModel model) {
		// The type extra picks a suffix for the stored member name: "teacher" adds 老师, "parents"
		// adds 家长, any other value or null adds nothing.
		String suffix = "";
		if ("teacher".equals(type)) {
			suffix = "老师";
		} else if ("parents".equals(type)) {
			suffix = "家长";
		}
		// The current time is turned into a string and then parsed back into a Date with
		// StringUtils.
		Date createDate = StringUtils.parseDateString(getDate());
		_chatDb.add(model.getOperator().getId(), personId //用户id
				, model.getOperator().getId()  //成员id
				, ""
				, model.getOperator().getName() + suffix  //成员名称
				, "" //成员简介
				, model.getOperator().getPicture()   //成员头像
				, false //是否需要审核
				, createDate //日期
				, "" //标题
				, "0"//消息发送状态
				, "0"//评论数
				, "0"//未读消息数
				, "1" //聊天类型
				, "" + System.currentTimeMillis()//消息时间
				, "0"//审核状态
				, false
				, model.getOperator().getPhone() //成员手机
				, model.getOperator().getTel()//成员电话
		);
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param contactsSortModelList
	 * @return
	 */

	private List<ContactsSortModel> filledData(
			ArrayList<ContactsSortModel> contactsSortModelList) {
		// Each name's pinyin is cut to its first character and uppercased; a name whose pinyin
		// starts with "z" gets "Z", and one whose first character is not A–Z after that, such as a
		// digit, gets "#".
		for (int i = 0; i < contactsSortModelList.size(); i++) {

			// 汉字转换成拼音
			String sortString = characterParser.getSelling(
					contactsSortModelList.get(i).getName()).substring(0, 1)
					.toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				contactsSortModelList.get(i).setSortLetters(
						sortString.toUpperCase());
			} else {
				contactsSortModelList.get(i).setSortLetters("#");
			}
		}
		return contactsSortModelList;

	}

	public void back(View view) {
		finish();
	}

	public class SortAdapter extends BaseAdapter implements SectionIndexer {
		private List<ContactsSortModel> list = null;
		private Context mContext;

		/**
		 * Keeps the list it is given, not a copy, so changes to that list show up after
		 * notifyDataSetChanged.
		 */
		public SortAdapter(Context mContext, List<ContactsSortModel> list) {
			this.mContext = mContext;
			this.list = list;
		}

		/**
		 * Swaps in a new list and redraws the rows; the caller must pass a list that is already
		 * sorted and has sort letters set.
		 */
		public void updateListView(List<ContactsSortModel> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		public int getCount() {
			return this.list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			ViewHolder viewHolder = null;
			final ContactsSortModel mContent = list.get(position);
			// A new row view is only inflated when there is none to reuse; reused rows keep their
			// ViewHolder in the tag, so every field set below must be set again on each call.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.communi_item1, null);
				viewHolder.tvLetter = (TextView) convertView
						.findViewById(R.id.catalog);
				viewHolder.contactsNameTv = (TextView) convertView
						.findViewById(R.id.contactsNameTv);
				viewHolder.contactsClassTv = (TextView) convertView
						.findViewById(R.id.contactsClassTv);
				viewHolder.contactsPhoto = (XCRoundImageViewByXfermode) convertView
						.findViewById(R.id.contactsPhoto);
				viewHolder.loading = (ProgressBar) convertView
						.findViewById(R.id.loading);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// 根据position获取分类的首字母的Char ascii值
			int section = getSectionForPosition(position);

			// 如果当前位置等于该分类首字母的Char的位置 ，则认为该位置为该分类的第一个位置
			if (position == getPositionForSection(section)) {
				// For a row whose letter is 'B', section is 66; the header shows only if the first
				// row with 'B' is this position, so each letter group has one header at its top.
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(mContent.getSortLetters());
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
			}

			viewHolder.contactsNameTv.setText(mContent.getName());
			if (!TextUtils.isEmpty(mContent.getOperator().getPicture())) {
				// The picture URL is stored as the view's tag so that the completion callback can
				// tell whether this view has since been bound to another row.
				viewHolder.contactsPhoto.setTag(mContent.getOperator()
						.getPicture());
				final ProgressBar bar = viewHolder.loading;
				imageLoader.displayImage(mContent.getOperator().getPicture(),
						viewHolder.contactsPhoto, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								bar.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								bar.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								bar.setVisibility(View.GONE);

								ImageView imageView = (ImageView) view;
								String imageUrlTag = (String) imageView.getTag();
								// A recycled view whose tag now holds a different URL has its
								// image cleared, so a late download does not show a picture on the
								// wrong contact.
								if (!TextUtils.isEmpty(imageUrlTag)
										&& !imageUrlTag.equals(imageUri)) {
									imageView.setImageDrawable(null);
								}
							}
						});
			} else {

				// With no picture URL, any pending download for this reused view is cancelled and
				// its tag cleared before a local placeholder is set.
				imageLoader.cancelDisplayTask(viewHolder.contactsPhoto);
				viewHolder.contactsPhoto.setTag(null);
				viewHolder.loading.setVisibility(View.GONE);
				// The placeholder depends on stype: "2" gets the teacher icon, "1" gets the leader
				// icon, and "4" or any other value gets the default user icon.
				String stype = list.get(position).getOperator().getStype();
				if ("2".equals(stype)) {
					viewHolder.contactsPhoto
							.setImageResource(R.drawable.teacher_head_icon);
				} else if ("4".equals(stype)) {
					viewHolder.contactsPhoto
							.setImageResource(R.drawable.default_userinco);
				} else if ("1".equals(stype)) {
					viewHolder.contactsPhoto
							.setImageResource(R.drawable.leaderhead_icon);
				} else {
					viewHolder.contactsPhoto
							.setImageResource(R.drawable.default_userinco);
				}
			}

			return convertView;
		}

		/**
		 * Returns the char code of the row's sort letter, e.g. "#" gives 35 and "A" gives 65; this
		 * code is the section number used across the adapter.
		 */
		public int getSectionForPosition(int position) {
			return list.get(position).getSortLetters().charAt(0);
		}

		/**
		 * Scans from the top and returns the first row whose letter matches, or -1 if none does;
		 * the work grows with the list length and runs for every row drawn.
		 */
		public int getPositionForSection(int section) {
			for (int i = 0; i < getCount(); i++) {
				String sortStr = list.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}

			return -1;
		}

		private String getAlpha(String str) {
			String sortStr = str.trim().substring(0, 1).toUpperCase();
			if (sortStr.matches("[A-Z]")) {
				return sortStr;
			} else {
				return "#";
			}
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		/**
		 * Caches the row's child views so a reused row does not repeat its findViewById lookups.
		 */
		private class ViewHolder {
			XCRoundImageViewByXfermode contactsPhoto;
			TextView tvLetter, contactsNameTv, contactsClassTv;
			ProgressBar loading;
		}

	}

}
