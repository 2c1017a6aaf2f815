/*
 * Edits one day's homework: up to ten text entries and a grid of up to five attachments. The form
 * is prefilled from either a HomeWorkListResponse or a QueryManyHomeWorkResponse extra. Save and
 * publish both go through howToEdit, which checks what was entered and may ask for confirmation
 * before calling uploadData. uploadData asks for an upload token with KJ16002 when there are
 * attachments and no token yet. requestMyServer then uploads local files to Qiniu, and
 * uploadHomeWork sends the text and file lists as XML with KJ12009 once every file has a web path.
 * The adapters share the files and contentFiles lists with the activity and trim them in place.
 */
package com.rallevik.teacher.homework;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.view.CustomDialog;
import com.kids.commonframe.config.GlobalConstant;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.testin.agent.TestinAgent;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.base.QiNiuUtil;
import com.rallevik.teacher.bean.AddHomeWorkResponse;
import com.rallevik.teacher.bean.HomeWorkListResponse;
import com.rallevik.teacher.bean.QueryManyHomeWorkResponse;
import com.rallevik.teacher.bean.SelectHomeFile;
import com.rallevik.teacher.bean.TokenResponse;
import com.rallevik.teacher.bean.Work;
import com.rallevik.teacher.bean.takepic.NativeImageLoader;
import com.rallevik.teacher.homecontact.CreateHomeThirdFragment;
import com.rallevik.teacher.homecontact.EditHomeContactMainActivity;
import com.rallevik.teacher.newbeans.MyTextWatcher;
import com.rallevik.teacher.newbeans.SelectHomeContext;
import com.rallevik.teacher.utils.FileUtils;
import com.kids.commonframe.base.util.ImageUtils;
import com.rallevik.teacher.utils.TimeUtils;
import com.kids.commonframe.base.util.ToastUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class TodayHomeworkEditActivity extends NetWorkActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Cap on attachments; PicTakeAdapter trims to this many and puts its add cell right after
	 * them.
	 */
	public static final int MAX_COUNT = 5;

	/**
	 * Cap on text rows; at this count the add-row button is hidden and extra rows are trimmed.
	 */
	public static final int MAX_COUNT_CONTENT = 10;

	/**
	 * Request codes come back as the where argument of onSuccess and onFailure and pick how a
	 * reply is handled; publish and save send the same request and differ only in this code.
	 */
	public static final int REQUEST_ADD_HOMEWORK_CREATE = 3;
	public static final int REQUEST_ADD_HOMEWORK_SAVE = 4;

	private static final int REQUEST_TOKEN = 1;

	private ListView mHomeworkContentList;
	private ImageView addContent;

	private GridView gridView;
	private TextView saveBtn;
	private TextView createBtn;

	private PicTakeAdapter picTakeAdapter;
	/**
	 * Real attachments only; the grid adapter's own list also holds a trailing placeholder cell,
	 * so use this list, not the adapter's, for counts and uploads.
	 */
	private List<SelectHomeFile> files;

	private HomeworkEditAdapter homeworkEditAdapter;
	/**
	 * Source list for the text rows; the adapter copies it on every setData or appendData, so rows
	 * added or removed here must be pushed back through one of those calls.
	 */
	private List<SelectHomeContext> contentFiles;

	private GlobleApplication globeApplication;
	private QueryManyHomeWorkResponse queryManyHomeWorkResponse;
	/**
	 * Date text in yyyy-MM-dd form, sent as CreateTime and parsed in onResume to decide whether
	 * publishing is offered.
	 */
	private String createTime;

	private String state = "";
	/**
	 * Holds the save or publish label; uploadHomeWork compares against the same literals to choose
	 * the request code.
	 */
	private String type;

	/**
	 * Upload token kept after the first KJ16002 reply, so a later retry goes straight to the
	 * uploads.
	 */
	private String token = "";

	/**
	 * Both XML strings are reset at the start of each uploadHomeWork call before being rebuilt.
	 */
	private String workXml = "";
	private String fileXml = "";

	private String haveFiles = "0";

	private String tokenState = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_today_homework_edit);
		TestinAgent.init(this);
		globeApplication = GlobleApplication.getInstance();
		files = new ArrayList<SelectHomeFile>();
		contentFiles = new ArrayList<SelectHomeContext>();

		Intent intent = getIntent();

		// A createTime from this extra can be replaced in initData when a HomeWorkListResponse
		// extra is present.
		createTime = getIntent().getStringExtra("CreateTime");
		queryManyHomeWorkResponse = (QueryManyHomeWorkResponse) intent
				.getSerializableExtra("QueryManyHomeWorkResponse");

		// initView must run first because initData wires adapters and listeners onto the views it
		// looks up.
		initView();
		initData();
	}

	private void initData() {

		picTakeAdapter = new PicTakeAdapter();
		gridView.setAdapter(picTakeAdapter);

		HomeWorkListResponse homeWorkList = (HomeWorkListResponse) getIntent()
				.getSerializableExtra("HomeWorkListResponse");

		// HomeWorkListResponse wins over QueryManyHomeWorkResponse; its file objects are added as
		// they are, while the other's are copied field by field without any web path.
		if (homeWorkList != null) {
			createTime = homeWorkList.getCreateDate();
			if (TextUtils.isEmpty(createTime)) {
				// Falls back to today's date in the same yyyy-MM-dd form that strToCalendar
				// parses.
				createTime = getCurrendDate();
			}
			files.addAll(homeWorkList.getFileItem());
		} else if (queryManyHomeWorkResponse != null) {
			for (SelectHomeFile sourceFile : queryManyHomeWorkResponse
					.getFileItem()) {
				SelectHomeFile homeWorkFile = new SelectHomeFile();
				homeWorkFile.setPath(sourceFile.getPath());
				homeWorkFile.setFileSize(sourceFile.getFileSize());
				homeWorkFile.setStype(sourceFile.getStype());
				homeWorkFile.setName(sourceFile.getName());
				files.add(homeWorkFile);
			}
		}

		// The adapter appends its add cell here, so the grid always shows one more cell than there
		// are files.
		picTakeAdapter.setData(files);

		gridView.setOnItemClickListener(this);

		mHomeworkContentList.requestFocus();
		mHomeworkContentList
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// Letting descendants take focus once a row is selected allows that row's
						// EditText to receive the focus requested next.
						mHomeworkContentList
								.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

						EditText editText = (EditText) view
								.findViewById(R.id.et_homework_content);
						editText.requestFocus();

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						mHomeworkContentList
								.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
					}
				});
		homeworkEditAdapter = new HomeworkEditAdapter();
		mHomeworkContentList.setAdapter(homeworkEditAdapter);

		if (homeWorkList != null) {
			// If both extras are missing or hold no content, contentFiles stays empty and the
			// adapter's addFirstItem supplies one blank row.
			contentFiles.addAll(homeWorkList.getWorkContent());
		} else if (queryManyHomeWorkResponse != null) {
			List<Work> workItem = queryManyHomeWorkResponse.getWorkContent();
			if (workItem != null) {
				for (Work work : workItem) {
					SelectHomeContext homeworkContent = new SelectHomeContext();
					homeworkContent.setContent(work.getContent());
					contentFiles.add(homeworkContent);
				}
			}
		}

		homeworkEditAdapter.setData(contentFiles);

		addContent.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		createBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// createTime is parsed as given, and the publish button hides only for creation dates
		// after today.
		Calendar creatTimeCalendar = strToCalendar(createTime);
		if (isFuture(creatTimeCalendar)) {
			createBtn.setVisibility(View.GONE);
		} else {
			createBtn.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		mHomeworkContentList = (ListView) findViewById(R.id.ll_homework_content);
		addContent = (ImageView) findViewById(R.id.iv_add_content);
		gridView = (GridView) findViewById(R.id.grid_view);

		saveBtn = (TextView) findViewById(R.id.saveBtn);
		createBtn = (TextView) findViewById(R.id.createBtn);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the shared local image loader used by the attachment grid.
		NativeImageLoader.getInstance().onDestory();
	}

	public void back(View view) {
		backTips();
	}

	@Override
	public void onBackPressed() {
		backTips();
	}

	/**
	 * Decides between sending, confirming and refusing by counting the adapters' lists: the grid
	 * list holds files plus one add cell, so size 1 means no attachments, and the text list always
	 * holds at least one row.
	 */
	private void howToEdit() {
		// One text row and at least one attachment: a blank row only asks for confirmation, since
		// the attachments carry the homework.
		if (homeworkEditAdapter.getList().size() == 1
				&& picTakeAdapter.getList().size() >= 2) {
			haveFiles = "1";
			if (TextUtils.isEmpty(homeworkEditAdapter
					.getList().get(0).getContent())) {
				CustomDialog dialog = new CustomDialog(mContext);
				dialog.setMessage("您确定不填写作业内容吗？");
				saveTips(dialog);
			} else {
				uploadData();
			}
		} else if (picTakeAdapter.getList().size() == 1
				&& homeworkEditAdapter.getList().size() == 1) {
			if (TextUtils.isEmpty(homeworkEditAdapter
					.getList().get(0).getContent())) {
				ToastUtil.show(TodayHomeworkEditActivity.this,
						"您还没有编辑作业，请您先编辑！");
			} else {
				CustomDialog dialog = new CustomDialog(mContext);
				dialog.setMessage("您确定不填加作业附件吗？");
				saveTips(dialog);
			}
		} else if (isEmpty()) {
			ToastUtil.show(TodayHomeworkEditActivity.this, "有作业内容为空，请输入作业内容！");
		} else if (picTakeAdapter.getList().size() == 1
				&& homeworkEditAdapter.getList().size() >= 2) {
			CustomDialog dialog = new CustomDialog(mContext);
			dialog.setMessage("您确定不填加作业附件吗？");
			saveTips(dialog);
		} else {
			haveFiles = "1";
			uploadData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveBtn:
			type = "保存";
			// Save and publish send the same State value; only type decides which request code is
			// used.
			state = "3";
			howToEdit();
			break;
		case R.id.iv_add_content:
			SelectHomeContext homeworkContent = new SelectHomeContext();
			// setData copies the list again, hides the add button at ten rows and trims anything
			// beyond ten.
			contentFiles.add(homeworkContent);
			homeworkEditAdapter.setData(contentFiles);
			break;
		case R.id.createBtn:
			type = "发布";
			state = "3";
			howToEdit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Code 0 is the request started by selectPic; files beyond five are skipped.
			case 0:
				List<FileBean> selectFiles = data
						.getParcelableArrayListExtra("filebeans");
				for (FileBean fileBean : selectFiles) {
					if (files.size() < 5) {
						Log.i("info", "homeWorkFile:onActivityResult");
						SelectHomeFile homeWorkFile = new SelectHomeFile();
						homeWorkFile.setName(fileBean.getName());
						homeWorkFile.setPath(fileBean.getPath());
						homeWorkFile.setStype(fileBean.getType());
						homeWorkFile.setFileSize(fileBean.getLength());
						files.add(homeWorkFile);
						// The grid is refreshed after each added file, so the add cell stays at
						// the end.
						picTakeAdapter.setData(files);
						gridView.setAdapter(picTakeAdapter);
					}

				}
				break;

			default:
				break;
			}
		}
	}

	private void uploadData() {
		// The token is only needed for attachments; without files, or with a cached token, the
		// upload and submit step starts at once.
		if (files.size() > 0 && TextUtils.isEmpty(token)) {
			sendConnection("KJ16002", new String[] { "fileType" }, new String[] { "3" }, REQUEST_TOKEN, true,
					TokenResponse.class);
		} else {
			requestMyServer();
		}

	}

	/**
	 * Counts files that already have a web path; reaching files.size() is the sign that every
	 * attachment is uploaded.
	 */
	private int getRemoteUrlCount() {
		int upComSize = 0;
		for (SelectHomeFile bean : files) {
			if (!TextUtils.isEmpty(bean.getWebPath())) {
				upComSize++;
			}
		}
		return upComSize;
	}

	// 上传作业最终数据结构实现方法
	public void uploadHomeWork() {

		String personId = globeApplication.personId;
		String orgId = globeApplication.getOrgId();
		String classId = globeApplication.fistClassId;

		// 每次提交重新拼装，避免重试时内容重复
		workXml = "";
		fileXml = "";

		List<SelectHomeContext> homeworkContentList = homeworkEditAdapter
				.getList();
		// Text comes from the adapter's list, whose rows are the same objects the list rows edit;
		// each is HTML-encoded, and a null content is appended as the text null.
		for (SelectHomeContext homeworkContent : homeworkContentList) {
			String content = homeworkContent.getContent();
			workXml = workXml + "<Works><Content>"
					+ (content == null ? null : TextUtils.htmlEncode(content))
					+ "</Content></Works>";
		}
		// Each field goes through xmlText, so a missing field is also appended as the text null.
		for (SelectHomeFile homeWorkFile : files) {
			fileXml = fileXml + "<File><Name>" + xmlText(homeWorkFile.getName())
					+ "</Name><Stype>" + xmlText(homeWorkFile.getStype())
					+ "</Stype><Path>" + xmlText(homeWorkFile.getWebPath())
					+ "</Path><FileSize>" + xmlText(homeWorkFile.getFileSize())
					+ "</FileSize></File>";
		}

		if ("保存".equals(type)) {
			sendConnection("KJ12009", new String[] { "WorkId", "WorkList",
					"PersonId", "ClassId", "OrgId", "FileList", "State",
					"CreateTime" }, new String[] {
					queryManyHomeWorkResponse == null ? "" : queryManyHomeWorkResponse.getWorkId(),
					workXml, personId, classId, orgId, fileXml, state,
					createTime }, REQUEST_ADD_HOMEWORK_SAVE, true,
					AddHomeWorkResponse.class);
		}

		if ("发布".equals(type)) {
			sendConnection("KJ12009", new String[] { "WorkId", "WorkList",
					"PersonId", "ClassId", "OrgId", "FileList", "State",
					"CreateTime" }, new String[] {
					queryManyHomeWorkResponse == null ? "" : queryManyHomeWorkResponse.getWorkId(),
					workXml, personId, classId, orgId, fileXml, state,
					createTime }, REQUEST_ADD_HOMEWORK_CREATE, true,
					AddHomeWorkResponse.class);
		}

	}

	/**
	 * Escapes any value through its string form for placing inside an XML element.
	 */
	private static String xmlText(Object value) {
		return value == null ? null : TextUtils.htmlEncode(String.valueOf(value));
	}

	public void selectPic() {
		Intent intent = new Intent(this, AttachmentSelectActivity.class);
		// Tells the picker how many attachments are already chosen.
		intent.putExtra("fileSize", "" + files.size());
		startActivityForResult(intent, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The last grid cell is the add cell. With five files it sits at position 5, which equals
		// MAX_COUNT and is hidden, so no picker opens.
		if (position != MAX_COUNT
				&& position == picTakeAdapter.getCount() - 1) {
			selectPic();
		}
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {
		dismissIProgressDialog();
		switch (where) {
		case REQUEST_TOKEN:
			TokenResponse tokenResponse = (TokenResponse) result;
			// Kept in the field so later attempts skip the token request.
			token = tokenResponse.getImageToken();
			if (TextUtils.isEmpty(token)) {
				Toast.makeText(getApplicationContext(), "获取不到七牛token,无法上传附件", Toast.LENGTH_SHORT).show();
				dismissIProgressDialog();
			} else {
				requestMyServer();
			}
			break;
		case REQUEST_ADD_HOMEWORK_CREATE:
			ToastUtil.show(TodayHomeworkEditActivity.this, "保存成功！");
			// After publishing, the contact screen is started only if it has no live instance, and
			// a refresh broadcast is sent either way.
			if (EditHomeContactMainActivity.getInstance() == null) {
				Intent intent = new Intent(TodayHomeworkEditActivity.this,
						EditHomeContactMainActivity.class);
				startActivity(intent);
			}
			sendBroadcast(new Intent(CreateHomeThirdFragment.ACTION_REFRESH_HOMECONTACT));
			finish();
			break;
		case REQUEST_ADD_HOMEWORK_SAVE:
			ToastUtil.show(TodayHomeworkEditActivity.this, "保存成功！");
			// After saving, a live contact screen is told to refresh by broadcast; otherwise the
			// result goes back to the caller.
			if (EditHomeContactMainActivity.getInstance() != null) {
				sendBroadcast(new Intent(CreateHomeThirdFragment.ACTION_REFRESH_HOMECONTACT));
			} else {
				setResult(RESULT_OK);
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		switch (where) {
		case REQUEST_TOKEN:
			// The error is shown only while no token has been stored.
			if (TextUtils.isEmpty(token)) {
				Toast.makeText(getApplicationContext(), "获取不到七牛token,无法上传附件", Toast.LENGTH_SHORT).show();
				dismissIProgressDialog();
			}
			break;
		case REQUEST_ADD_HOMEWORK_CREATE:
			ToastUtil.show(TodayHomeworkEditActivity.this, errMsg);
			break;
		case REQUEST_ADD_HOMEWORK_SAVE:
			ToastUtil.show(TodayHomeworkEditActivity.this, errMsg);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true when there are no rows or when at least one row is blank; only a non-empty list
	 * with every row filled gives false.
	 */
	private boolean isEmpty() {
		int temp = 0;
		boolean empty = true;
		List<SelectHomeContext> homeworkContentList = homeworkEditAdapter
				.getList();
		if (homeworkContentList.size() != 0) {
			for (SelectHomeContext homeworkContent : homeworkContentList) {
				String content = homeworkContent.getContent();
				if (TextUtils.isEmpty(content)) {
					temp++;
				}
			}
			if (temp == 0) {
				empty = false;
			}
		}
		return empty;
	}

	/**
	 * 判断给定时间是否为未来时间
	 */
	private boolean isFuture(Calendar calendar) {
		// Only hour and minute are reset, so the reference keeps the current seconds and
		// milliseconds, and it is set in GMT+08:00 while strToCalendar uses the device's default
		// zone.
		Calendar today_end = Calendar.getInstance(TimeZone
				.getTimeZone("GMT+08:00"));
		today_end.set(Calendar.HOUR_OF_DAY, 0);
		today_end.set(Calendar.MINUTE, 0);
		return calendar.after(today_end);
	}

	/**
	 * 将字符串转为时间类型
	 */
	private Calendar strToCalendar(String time) {
		// MM also accepts a one-digit month.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Uses the device's default time zone, unlike the fixed zone in isFuture.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	private String getCurrendDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	private void backTips() {
		CustomDialog dialog = new CustomDialog(mContext);
		dialog.setModel(2);
		dialog.setMessage("确定不保存当前作业就离开吗？");
		// Cancel only closes the dialog; leaving happens only on confirm.
		dialog.setLeftBtnListener("取消", new CustomDialog.DialogListener() {
			@Override
			public void doClickButton(Button btn, CustomDialog dialog) {
			}

		});

		dialog.setRightBtnListener("确定", new CustomDialog.DialogListener() {
			@Override
			public void doClickButton(Button btn, CustomDialog dialog) {
				finish();
			}
		});
		dialog.show();
	}

	private void deteleMessageTips(final SelectHomeContext bean,
			final int position) {
		CustomDialog dialog = new CustomDialog(mContext);
		dialog.setModel(2);
		dialog.setMessage("确定要删除作业内容" + (position + 1) + "?");
		dialog.setLeftBtnListener("取消", new CustomDialog.DialogListener() {
			@Override
			public void doClickButton(Button btn, CustomDialog dialog) {
			}
		});
		dialog.setRightBtnListener("确定", new CustomDialog.DialogListener() {
			@Override
			public void doClickButton(Button btn, CustomDialog dialog) {
				// Removes the row from the adapter by position and from contentFiles by identity;
				// appendData then rebuilds from contentFiles and adds a blank row if none remain.
				homeworkEditAdapter.removeToList(position);
				contentFiles.remove(bean);
				homeworkEditAdapter.appendData(contentFiles);
			}
		});
		dialog.show();
	}

	/**
	 * The caller sets the message; confirming continues into uploadData.
	 */
	private void saveTips(CustomDialog dialog) {
		dialog.setModel(2);
		dialog.setLeftBtnListener("取消", new CustomDialog.DialogListener() {
			@Override
			public void doClickButton(Button btn, CustomDialog dialog) {
			}
		});

		dialog.setRightBtnListener("确定", new CustomDialog.DialogListener() {
			@Override
			public void doClickButton(Button btn, CustomDialog dialog) {
				uploadData();
			}
		});
		dialog.show();

	}

	/**
	 * 上传附件到七牛，全部完成后提交作业到自己服务器
	 */
	private void requestMyServer() {
		UploadManager uploadManager = new UploadManager();
		if (files.size() > 0) {
			// The dialog stays up until the submit reply, a failed upload or a file that cannot be
			// read.
			showIProgressDialog();
			for (SelectHomeFile file : files) {
				// Cleared first so web paths from an earlier attempt cannot make the count reach
				// the total too soon.
				file.setWebPath(null);
			}
			for (int i = 0; i < files.size(); i++) {
				SelectHomeFile selectHomeFile = files.get(i);
				String filePathlocal = selectHomeFile.getPath();
				if (filePathlocal.startsWith("http:")) {
					// 已经是远程了
					selectHomeFile.setWebPath(filePathlocal);
					// A remote file counts as done at once. When every file is remote, the last
					// one in this loop submits the homework. Web paths from an earlier attempt
					// are cleared before this loop.
					if (getRemoteUrlCount() == this.files.size()) {
						uploadHomeWork();
					}
				} else {
					// The scaled copy is what gets measured and uploaded.
					filePathlocal = ImageUtils.getScaledImage(this,
							filePathlocal);
					// An unreadable file stops the loop, so no later files are queued in this
					// attempt.
					if (FileUtils.countFile(filePathlocal) == -1) {
						Toast.makeText(getApplicationContext(), "读取文件失败",
								Toast.LENGTH_SHORT).show();
						dismissIProgressDialog();
						return;
					}
					File nativeFile = new File(filePathlocal);
					// The key combines the org id, a fixed folder, a timestamp and the file name;
					// the same key is later joined to the image URL prefix to form the web path.
					String key = GlobleApplication.getInstance().getOrgId()
							+ "/homelink/health/" + TimeUtils.getTimeStamp()
							+ nativeFile.getName();
					IUpImgHandler upHandler = new IUpImgHandler(selectHomeFile);
					uploadManager.put(filePathlocal, key, token, upHandler,
							null);
				}
			}
		} else {
			uploadHomeWork();
		}
	}

	/**
	 * Completion callback for one upload; it sets the web path of its own file and submits when it
	 * is the last file to finish.
	 */
	private class IUpImgHandler implements UpCompletionHandler {

		private SelectHomeFile selectHomeFile;

		public IUpImgHandler(SelectHomeFile selectHomeFile) {
			this.selectHomeFile = selectHomeFile;
		}

		@Override
		public void complete(String key, ResponseInfo response,
				JSONObject jsonObject) {
			// A failed upload leaves its web path null, so the count never reaches the total and
			// the homework is not submitted.
			if (response == null || !response.isOK()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissIProgressDialog();
						Toast.makeText(getApplicationContext(), "上传附件失败",
								Toast.LENGTH_SHORT).show();
					}
				});
				return;
			}
			String remotePath = key;
			remotePath = QiNiuUtil.IMAGE_PRE_URL + remotePath;
			selectHomeFile.setWebPath(remotePath);
			// Whichever upload finishes last sees the full count and submits; the submit is posted
			// to the UI thread.
			if (getRemoteUrlCount() == files.size()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						uploadHomeWork();
					}
				});
			}
		}
	}

	/**
	 * Adapter for the text rows. It keeps at most ten rows and at least one, and writes any
	 * trimming back into the list it was given.
	 */
	private class HomeworkEditAdapter extends
			IBaseAdapter<SelectHomeContext> {
		private LayoutInflater inflater;

		public HomeworkEditAdapter() {
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public void setData(List<SelectHomeContext> files) {
			if (files != null) {
				mList.clear();
				mList.addAll(files);
				// The add button hides at exactly ten rows, before any trimming.
				if (mList.size() >= MAX_COUNT_CONTENT) {
					addContent.setVisibility(View.GONE);
				} else {
					addContent.setVisibility(View.VISIBLE);
				}
				// Removes surplus rows from the end of both lists by index. For example 11 rows
				// give removeCount 1 and remove index 10 from each list.
				if (mList.size() > MAX_COUNT_CONTENT) {
					int removeCount = mList.size() - MAX_COUNT_CONTENT;
					int j = mList.size() - 1;
					for (int i = 0; i < removeCount; i++) {
						mList.remove(j);
						files.remove(j);
						j--;
					}
				}
				// Guarantees one row. When the list is empty, the same blank object goes into
				// contentFiles, so a later rebuild from contentFiles keeps it.
				addFirstItem();
				notifyDataSetChanged();
			}
		}

		@Override
		public void appendData(List<SelectHomeContext> files) {
			if (files != null) {
				mList.clear();
				mList.addAll(files);
				if (mList.size() >= MAX_COUNT_CONTENT) {
					addContent.setVisibility(View.GONE);
				} else {
					addContent.setVisibility(View.VISIBLE);
				}
				if (mList.size() > MAX_COUNT_CONTENT) {
					int removeCount = mList.size() - MAX_COUNT_CONTENT;
					int j = mList.size() - 1;
					for (int i = 0; i < removeCount; i++) {
						mList.remove(j);
						files.remove(j);
						j--;
					}
				}
				addFirstItem();
				notifyDataSetChanged();
			}
		}

		private void addFirstItem() {
			SelectHomeContext add = new SelectHomeContext();
			if (mList.size() == 0) {
				mList.add(add);
				contentFiles.add(add);
			}
		}

		private void addLastItem() {
			SelectHomeContext add = new SelectHomeContext();
			if (mList.size() < MAX_COUNT_CONTENT) {
				mList.add(add);
			}
		}

		@Override
		protected View getExView(final int position, View convertView,
				ViewGroup parent) {
			// A new row view is inflated on every call instead of reusing convertView, so each
			// EditText only ever gets the watcher added here.
			View view = inflater.inflate(R.layout.todayhomework_edit_item, null);
			ViewHolder holder = new ViewHolder();
			ViewUtils.inject(holder, view);
			final SelectHomeContext bean = mList.get(position);

			// The watcher is built around this row's bean, which is the object whose content
			// uploadHomeWork reads.
			MyTextWatcher watcher = new MyTextWatcher(bean);
			holder.content.removeTextChangedListener(watcher);
			holder.content.addTextChangedListener(watcher);

			// Rows are numbered from 1 in the title and in the delete prompt.
			holder.title.setText("作业内容" + (position + 1) + ":");
			if (TextUtils.isEmpty(bean.getContent())) {
				holder.content.setText("");
			} else {
				holder.content.setText(bean.getContent());
			}
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CustomDialog dialog = new CustomDialog(mContext);
					dialog.setMessage("确定要删除作业内容" + (position + 1) + "?");
					deteleMessageTips(bean, position);
				}
			});

			if (mList == null && mList.size() == 0) {
				SelectHomeContext homeworkContent = new SelectHomeContext();
				mList.add(homeworkContent);
				homeworkEditAdapter.appendData(mList);
				homeworkEditAdapter.notifyDataSetChanged();
			}
			// With a single row its delete icon is hidden, so the list cannot be emptied from the
			// screen.
			if (mList.size() == 1) {
				holder.delete.setVisibility(View.GONE);
			}
			return view;
		}

		class ViewHolder {

			@ViewInject(R.id.tv_homework_title)
			TextView title;
			@ViewInject(R.id.et_homework_content)
			EditText content;
			@ViewInject(R.id.iv_homework_delete)
			ImageView delete;
		}

	}

	/**
	 * Grid adapter for attachments. It shows each file's thumbnail and a trailing add cell, and
	 * keeps at most five files.
	 */
	private class PicTakeAdapter extends IBaseAdapter<SelectHomeFile> {

		private LayoutInflater inflater;
		private DisplayImageOptions options;
		private ImageSize imageSize;
		private int itemHeight;

		public PicTakeAdapter() {
			int spacing = (int) getResources().getDimension(
					R.dimen.verticalSpacingN);
			// Four equal columns with five gaps. For example a 1080-pixel screen and 10-pixel
			// spacing give (1080 - 50) / 4 = 257.
			itemHeight = (GlobalConstant.screenW - spacing * (4 + 1)) / 4;
			inflater = LayoutInflater.from(mContext);
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.pictures_no)
					.showImageForEmptyUri(R.drawable.pictures_no)
					.showImageOnFail(R.drawable.pictures_no)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.cacheInMemory(true).considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new FadeInBitmapDisplayer(300, true, true, true))
					.build();
			imageSize = new ImageSize(itemHeight, itemHeight);
		}

		@Override
		public void setData(List<SelectHomeFile> files) {
			if (files != null) {
				mList.clear();
				mList.addAll(files);
				// Surplus files are removed from the end of both the adapter's list and the
				// caller's list.
				if (mList.size() > MAX_COUNT) {
					int removeCount = mList.size() - MAX_COUNT;
					int j = mList.size() - 1;
					for (int i = 0; i < removeCount; i++) {
						mList.remove(j);
						files.remove(j);
						j--;
					}
				}
				addLastItem();
				notifyDataSetChanged();
			}
		}

		private void addLastItem() {
			SelectHomeFile add = new SelectHomeFile();
			// After trimming the list holds at most five entries, so this check always passes and
			// the placeholder is always the last entry.
			if (mList.size() <= MAX_COUNT) {
				mList.add(add);
			}
		}

		@Override
		protected View getExView(int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Cells are reused through the view tag, so every branch below sets visibility, image
			// and scale type again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.todayhome_add_item,
						null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
				holder.addImg.getLayoutParams().height = itemHeight;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only the add cell can reach position 5, so this hides it once five files are
			// present.
			if (position >= MAX_COUNT) {
				holder.addImg.setVisibility(View.GONE);
			} else {
				holder.addImg.setVisibility(View.VISIBLE);
			}
			final SelectHomeFile bean = mList.get(position);
			// Reset first so a reused cell does not show the previous file's image while the new
			// one loads.
			holder.addImg.setImageResource(R.drawable.pictures_no);
			// The last position is the placeholder, which gets the add drawable and no delete
			// icon.
			if (position == mList.size() - 1) {
				holder.addImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
				holder.addImg.setImageResource(R.drawable.play_image_holder);
				holder.addImg.setTag("");
			} else {
				holder.addImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if (bean.getPath().startsWith("http://")) {
					// 网络图片
					ImageLoader.getInstance().displayImage(bean.getPath(),
							new ImageViewAware(holder.addImg), options,
							imageSize, null, null);
				} else {
					NativeImageLoader imageLoader = NativeImageLoader
							.getInstance(3, NativeImageLoader.Type.LIFO);
					imageLoader.loadImage(bean.getPath(), holder.addImg,
							itemHeight, itemHeight);
				}
			}
			if (position == getCount() - 1) {
				holder.deleteImg.setVisibility(View.GONE);
			} else {
				holder.deleteImg.setVisibility(View.VISIBLE);
			}
			holder.deleteImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the file from the real list and rebuilds the grid so the add cell
					// moves back into place.
					files.remove(bean);
					picTakeAdapter.setData(files);
				}
			});
			return convertView;
		}

		class ViewHolder {
			@ViewInject(R.id.deleteImg)
			ImageView deleteImg;
			@ViewInject(R.id.addImg)
			ImageView addImg;
		}
	}
}
