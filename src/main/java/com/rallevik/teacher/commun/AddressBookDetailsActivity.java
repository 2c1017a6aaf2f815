/*
 * Shows one address-book contact from the values passed in the launching Intent: contact and
 * student names, relation, phone number and an avatar whose placeholder depends on a type code.
 * When a student id is supplied, a background request fills in the student's class name
 * afterwards. The call button dials the number directly. The conversation entry first writes a
 * chat record to the local chat database and then opens the chat screen. onCreate must build the
 * three image option sets before init runs, because init uses them to load the avatar.
 */
package com.rallevik.teacher.commun;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kids.commonframe.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.GetPersonResponse;
import com.rallevik.teacher.chaui.db.ChatDBManager;
import com.rallevik.teacher.service.PersonInfoService;
import com.rallevik.teacher.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 通讯录详情界面activity
 */
public class AddressBookDetailsActivity extends BaseActivity {

	/**
	 * Local chat store; a conversation row is added to it before the chat screen opens.
	 */
	private ChatDBManager _chatDb;
	private TextView Parents_name;//联系人姓名
	private TextView Parents_call;//联系人关系
	private TextView student_name;//学生姓名
	private TextView student_class;//学生班级
	private TextView addressbookdetails_pone;//联系人电话
	private ImageView making_a_call;//打通电话
	private RelativeLayout new_conversation;//发起对话
	private ImageView head_portrait;//人头像
	private LinearLayout address_book_details_parents;//学生布局界面
	/**
	 * The three option sets below differ only in their placeholder drawable, which is shown while
	 * loading, for an empty URI and on failure.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	private DisplayImageOptions optionsLeader;
	private DisplayImageOptions optionsTeacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_book_details);

		_chatDb = new ChatDBManager(this);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_userinco) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_userinco)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_userinco) // 设置图片加载/解码过程中错误时候显示的图片
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		optionsLeader = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.leaderhead_icon) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.leaderhead_icon)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.leaderhead_icon) // 设置图片加载/解码过程中错误时候显示的图片
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		optionsTeacher = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.teacher_head_icon) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.teacher_head_icon)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.teacher_head_icon) // 设置图片加载/解码过程中错误时候显示的图片
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// Runs last, so the layout and every option set already exist.
		init();
	}

	//初始化
	private void init() {
		Intent intent = getIntent();
		final String getName = intent.getStringExtra("getName");
		final String getPicture = intent.getStringExtra("getPicture");
		final String getId = intent.getStringExtra("getId");
		final String personId = intent.getStringExtra("personId");
		final String getPhone = intent.getStringExtra("getPhone");
		final String getStype = intent.getStringExtra("getStype");
		final String getRelation =  intent.getStringExtra("getRelation");
		final String getRelationname =  intent.getStringExtra("getStuName");
		final String getStuID =  intent.getStringExtra("getStuID");
		final String studentName =  intent.getStringExtra("studentName");
		
		// The class lookup runs only for a non-null, non-empty student id, and it passes an empty
		// person id.
		if(getStuID != null && !getStuID.equals("")){
			// Starting the task before student_class is looked up is fine: onPostExecute is posted
			// to the main thread, so it cannot run until init has returned.
			AsyncTasks("",getStuID);
		}
		
		student_name = (TextView) findViewById(R.id.student_name);
		student_class = (TextView) findViewById(R.id.student_class);
		Parents_name = (TextView) findViewById(R.id.Parents_name);
		Parents_name.setText(getRelationname);
		Parents_call = (TextView) findViewById(R.id.Parents_call);
		// The relation is always wrapped in parentheses, for example "Father" becomes "(Father)".
		Parents_call.setText("("+getRelation+")");

		addressbookdetails_pone = (TextView) findViewById(R.id.addressbookdetails_pone);
		head_portrait = (ImageView) findViewById(R.id.head_portrait);
		making_a_call = (ImageView) findViewById(R.id.making_a_call);
		making_a_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call without showing the dialer, and Android requires the
				// CALL_PHONE permission for it.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"  + getPhone));
				startActivity(intent);
			}
		});
		new_conversation = (RelativeLayout) findViewById(R.id.new_conversation);
		// Prefers the studentName extra and falls back to getName when it is null or empty.
		if(studentName != null && !studentName.equals("")){
			student_name.setText(studentName);
		}else{
			student_name.setText(getName);
		}
		address_book_details_parents = (LinearLayout) findViewById(R.id.address_book_details_parents);
		
		// Type "1" or "2" hides the parent block; a null type leaves it visible.
		if (getStype != null && (getStype.equals("2") || getStype.equals("1"))) {
			address_book_details_parents.setVisibility(View.GONE);
		}
		
		addressbookdetails_pone.setText(getPhone);

		// Picks the placeholder by type: "2" uses the teacher icon, "1" the leader icon, and "4"
		// or any other value, such as "3" or null, the default user icon.
		if ("2".equals(getStype)) {
			imageLoader.displayImage(getPicture, head_portrait, optionsTeacher);
		} else if ("4".equals(getStype)) {
			imageLoader.displayImage(getPicture, head_portrait, options);
		} else if ("1".equals(getStype)) {
			imageLoader.displayImage(getPicture, head_portrait, optionsLeader);
		} else {
			imageLoader.displayImage(getPicture, head_portrait, options);
		}
		// When the contact id equals personId, which is later sent as fromId, the conversation
		// entry is hidden, so a chat cannot be opened with the same id on both sides.
		if (getId.equals(personId)) {
			new_conversation.setVisibility(View.GONE);
		} else {
			new_conversation.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The current time is formatted as a UTC+8 string and then parsed back into a
					// Date for the record.
					Date createDate = StringUtils.parseDateString(getDate());
					// Inserts the conversation row before launching the chat so it exists when
					// ChitChatActivity opens; the current epoch milliseconds are stored as a
					// string field.
					_chatDb.add(getId, personId, getId, "", getName, "",
							getPicture, false, createDate, "", "0", "0", "0",
							"1", System.currentTimeMillis() + "", "0", false,
							getPhone,"",getStuID,studentName,getPicture);
					Intent intent = new Intent(
							getApplicationContext(), ChitChatActivity.class);
					// The contact becomes toId and personId becomes fromId; the student id and
					// name travel along with them.
					intent.putExtra("toId", getId);
					intent.putExtra("fromId", personId);
					intent.putExtra("stuId", getStuID);
					intent.putExtra("stuName", studentName);
					startActivity(intent);
				}
			});
		}
	}
	
	//把读取到的日历时间按指定的时间格式转成相应的字符串
	public static String getDate() {
		// Always uses UTC+8 whatever the device zone is, so a device set to UTC at 01:00 yields
		// 09:00.
		return dateFormatFromCalender(
				Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00")),
				"yyyy-MM-dd HH:mm:ss");
	}

	public static String dateFormatFromCalender(Calendar c, String pattern) {
		// Setting the formatter's zone to the calendar's keeps the wall-clock text in that zone;
		// without it the device default zone would be used.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(c.getTimeZone());
		String dateTime = format.format(c.getTime());
		return dateTime;
	}
	
	//异步请求联网 获取数据
		private void AsyncTasks(final String personid, final String stuid) {
			new AsyncTask<String, Integer, GetPersonResponse>() {
				@Override
				protected GetPersonResponse doInBackground(String... params) {
					GetPersonResponse getPersonResponses = PersonInfoService.getPersonInfo(personid, stuid);
					return getPersonResponses;
				}

				@Override
				protected void onPreExecute() {
				}

				@Override
				protected void onPostExecute(GetPersonResponse result) {
					if (result != null) {
						if (result.getRspCode().equals("0000")) {
							if (result.getPerson() != null && !TextUtils.isEmpty(result.getPerson().getStuClassName())) {
								student_class.setText("("+result.getPerson().getStuClassName()+")");
							} else {
								student_class.setText("");
							}
						}
					} 
				}

			}.execute();

		}

	/**
	 * Finishes this screen; its public View-parameter signature is the one Android expects for a
	 * layout android:onClick handler.
	 */
	public void back(View view) {
		this.finish();
	}
}
