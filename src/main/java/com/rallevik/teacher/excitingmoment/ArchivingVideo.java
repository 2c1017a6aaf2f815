/*
 * Lets a teacher archive one picked video as an "exciting moment". It shows the video's thumbnail
 * and duration, loads skill tags to pick from, and collects a remark and the chosen children. On
 * send it checks the inputs, uploads the file with UploadManager under tokenkey using a token
 * fetched earlier, then adds a material record and, once that succeeds, the archive record. Each
 * step starts from the result of the one before it. The token, the tag map and the cancel flag
 * isCancle are shared between the background tasks and the UI callbacks.
 */
package com.rallevik.teacher.excitingmoment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kids.commonframe.base.BaseActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.base.QiNiuUtil;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.bean.TokenResponse;
import com.rallevik.teacher.beans.ArchiverExResponse;
import com.rallevik.teacher.beans.MaterialResponse;
import com.rallevik.teacher.beans.Tag;
import com.rallevik.teacher.beans.TagResponse;
import com.rallevik.teacher.service.ExcitingMomentAddService;
import com.rallevik.teacher.service.ExcitingMomentArchiverService;
import com.rallevik.teacher.service.ExcitingMomentTagService;
import com.rallevik.teacher.service.PersonInfoService;
import com.rallevik.teacher.utils.ConnectionUtil;
import com.rallevik.teacher.utils.TimeUtils;
import com.rallevik.teacher.view.CustomProgressDialogGG;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ArchivingVideo extends BaseActivity implements View.OnClickListener {
	private ImageView imgAdd;	 // 添加
	private ImageView imgDelete; // 删除
	private ImageView imgPlay;	 // 播放
	private Button bt_cacncel, bt_send, select_child; // 返回 // 确认上传 // 选择宝宝
	private String Remarks; // 标签外备注
	private LinearLayout seclect_tag; // 选择标签
	private EditText content; // 备注
	private LinearLayout tag;

	private TextView arrow, tvduration, text_count;
	/**
	 * True while the tag area is shown at full height; expand() flips it on each tap of the tag
	 * row.
	 */
	boolean isExpand;
	/**
	 * Collapsed height of the tag area in pixels, enough for two rows; computed in LoadTagTask
	 * once the tags are shown.
	 */
	private int TagHeight;
	private ArrayList<String> stuIds; // 学生Id
	private String ClassId; // 班级Id
	private String personId;// 教师Id
	private Map<String, String> tags; // 技能列表
	private String videoPath, videoThumberPath, duration; // 所选视频路径
	private RelativeLayout rlphoto; // 视频选框布局
	private ImageView img_Video; // 视频预览缩略图
	private String tokenkey; // 七牛标志
	private String OrgId; // 机构Id
	private ProgressDialog mProgress;
	private String teacherId;
	/**
	 * Measured height of the last tag view built in showTag; the two-row height is derived from
	 * it.
	 */
	int height;
	private String mProgressNumberFormat;
	private NumberFormat mProgressPercentFormat;
	private CustomProgressDialogGG progressDialog;
	private GlobleApplication globleApplication;

	private Dialog showDialog;
	/**
	 * Read by the upload's cancellation signal; the back key on the progress dialog, the cancel
	 * button and dismissProgressDialog all set it to true, and uploadData sets it back to false
	 * just before put.
	 */
	private boolean isCancle;

	// 按手机的返回键,取消对话框
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				isCancle = true;
				dismissProgressDialog();
			}
			return false;
		}
	};
	/**
	 * Names of the tags currently chosen; a name is added or removed each time its tag view is
	 * tapped.
	 */
	private List<String> tagNameList = new ArrayList<String>();
	/**
	 * Upload token filled in by getToken; an empty value makes uploadData offer a reload instead
	 * of uploading.
	 */
	private String token = ""; // 七牛token

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exc_video_archive);
		globleApplication = GlobleApplication.getInstance();

		stuIds = new ArrayList<String>();
		// Views must be bound before initData, which shows the thumbnail and duration in them.
		initView();
		// initData must run before getToken, because it builds tokenkey and the token is requested
		// for that exact key. If the video cannot be read, initData calls finish(), but onCreate
		// still goes on to request the token.
		initData();
		if (!ConnectionUtil.isNetworkAvailable(ArchivingVideo.this)) {
			Toast.makeText(ArchivingVideo.this, "网络异常，稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			getToken();
		}
	}

	private void initView() {
		bt_cacncel = (Button) findViewById(R.id.bt_cancel);
		bt_send = (Button) findViewById(R.id.bt_send);
		seclect_tag = (LinearLayout) findViewById(R.id.seclect_tag);

		select_child = (Button) findViewById(R.id.select_child);
		content = (EditText) findViewById(R.id.content);
		arrow = (TextView) findViewById(R.id.arrow);
		tag = (LinearLayout) findViewById(R.id.tag);
		text_count = (TextView) findViewById(R.id.text_count);
		tvduration = (TextView) findViewById(R.id.tv_longtime_a);

		img_Video = (ImageView) findViewById(R.id.vd_iv_photo);
		rlphoto = (RelativeLayout) findViewById(R.id.rl_exc_video);
		imgAdd = (ImageView) findViewById(R.id.vd_defalse_add);
		imgDelete = (ImageView) findViewById(R.id.vd_exc_delete);
		imgPlay = (ImageView) findViewById(R.id.vd_play_photo);

		/*
		 * 为各控件添加事件监听器
		 */
		select_child.setOnClickListener(this);
		bt_send.setOnClickListener(this);
		bt_cacncel.setOnClickListener(this);
		tag.setOnClickListener(this);

		imgDelete.setOnClickListener(this);
		imgPlay.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		// 监听文本内容变化
		content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows how many of 200 characters are left; for example, 30 characters typed
				// shows 170.
				text_count.setText("还能再输入" + (200 - s.length()) + "字");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		if (!TextUtils.isEmpty(GlobleApplication.getInstance().fistClassId)) {
			ClassId = GlobleApplication.getInstance().fistClassId;
		}

		if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
			personId = GlobleApplication.getInstance().getPersonId();
		}
		Person person = GlobleApplication.getInstance().person;
		if (person != null) {
			if (!TextUtils.isEmpty(person.getOrgId())) {
				OrgId = person.getOrgId();
			}
		}

		if (!TextUtils.isEmpty(GlobleApplication.getInstance().getTeacherId())) {
			teacherId = GlobleApplication.getInstance().getTeacherId();
		}
		Intent intent = getIntent();
		videoPath = intent.getStringExtra("videoUri");
		// This key is sent with the token request and again to put, so the token covers exactly
		// this key. videoPath must be non-null and contain a dot, or this line throws. The suffix
		// starts at the last dot in the path: "/sdcard/v.mp4" gives ".mp4".
		tokenkey = GlobleApplication.getInstance().getOrgId() + File.separator + "activity" + File.separator
				+ "material" + File.separator + TimeUtils.getTimeStamp() + videoPath.substring(videoPath.lastIndexOf("."));

		videoThumberPath = intent.getStringExtra("previewUri");
		if (videoThumberPath != null && !videoThumberPath.equals("")) {
			rlphoto.setVisibility(View.VISIBLE);
			tvduration.setVisibility(View.VISIBLE);
			imgAdd.setVisibility(View.GONE);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.friends_sends_pictures_no) // 设置图片在下载期间显示的图片
					.showImageForEmptyUri(R.drawable.friends_sends_pictures_no)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnFail(R.drawable.friends_sends_pictures_no) // 设置图片加载或解码过程中发生错误显示的图片
					.build();
			if(!videoThumberPath.startsWith("drawable://")){
				videoThumberPath = "file://" + videoThumberPath;
			}
			ImageLoader.getInstance().displayImage(videoThumberPath, img_Video, options);
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try{
			retriever.setDataSource(videoPath);
			duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// The duration metadata is in milliseconds; a missing value makes Long.valueOf throw
			// and lands in the catch below.
			Long duration1 = Long.valueOf(duration);
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
			// The milliseconds are formatted as a time in GMT, so the value reads as a length. For
			// example, 75000 gives "00:01:15"; without the GMT zone the device offset would be
			// added.
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
			String hms = formatter.format(duration1);
			tvduration.setText("时长：" + hms); // 视频时长
			}catch (Exception e){
				Toast.makeText(ArchivingVideo.this, "视频文件损坏!", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
					progressDialog.dismiss();
				}
				if (imgDelete != null && videoPath != null && videoThumberPath != null) {
					videoPath = null;
					videoThumberPath = null;
					rlphoto.setVisibility(View.GONE);
					tvduration.setVisibility(View.GONE);
					imgAdd.setVisibility(View.VISIBLE);
				}
				finish();
				return;
			}
		} else {
			rlphoto.setVisibility(View.GONE);
			tvduration.setVisibility(View.GONE);
			imgAdd.setVisibility(View.VISIBLE);
			Toast.makeText(ArchivingVideo.this, "缩略图为null ", Toast.LENGTH_SHORT).show();
		}

		// 加载标签列表
		if (!ConnectionUtil.isNetworkAvailable(ArchivingVideo.this)) {
			Toast.makeText(ArchivingVideo.this, "网络异常，稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			LoadTagTask loadTagTask = new LoadTagTask();
			// Runs on the application's shared executor. Its onPreExecute shows the loading dialog
			// that getToken's own call then finds already showing.
			loadTagTask.executeOnExecutor(GlobleApplication.getInstance().es);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 carries the list of chosen student IDs back from SelectBabyActivity, which
		// is started with request code 1.
		if (resultCode == 1) {
			stuIds = data.getStringArrayListExtra("stuIds");
			if (stuIds != null) {
				select_child.setText("选择宝宝:已选" + stuIds.size() + "位宝宝");
			}
		}
	}

	private void showProgressDialog(String message) {
		// Only one loading dialog exists at a time. When the tag load and the token request
		// overlap, they share it, and whichever finishes first closes it.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = CustomProgressDialogGG.createDialog(this);
			progressDialog.setMessage(message);
			progressDialog.show();
			progressDialog.setCancelable(false);
			progressDialog.setOnKeyListener(onKeyListener);
		}
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			// Closing the dialog also raises the cancel flag, which is why uploadData resets the
			// flag before each upload.
			isCancle = true;
			// The reference is cleared only while the activity is still alive, so a later
			// showProgressDialog can build a fresh dialog.
			if (!ArchivingVideo.this.isFinishing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	/**
	 * 动态显示标签列表
	 */
	public void showTag() {
		Flowlayout layout = new Flowlayout(this);
		layout.setBackgroundResource(R.drawable.grid_item_bg_normal);
		layout.setPadding(13, 13, 13, 13);
		
		// The map is a HashMap, so tags appear in no fixed order. Tag names are unique keys, so
		// two tags with the same name show as one.
		for (final String tagName : tags.keySet()) {
			final String content = tagName;
			final TextView tv = new TextView(this);
			tv.setText(content);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			tv.setBackgroundResource(R.drawable.item_selector3);
			tv.setClickable(true);
			tv.setFocusable(true);
			// The selected state is used inversely: true means the tag is not chosen. Each tag
			// therefore starts out unchosen.
			tv.setSelected(true);
			tv.setPadding(7, 4, 7, 4);
			tv.setTextColor(0xffc6cfce);
			
			//在这里为动态标签添加点击事件
			tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 如果背景为选中的状态的话
					if (tv.isSelected()) {
						tv.setTextColor(0xff99bd4c);
						tagNameList.add(tagName);
						tv.setSelected(false);
						System.out.println("新增" + tagNameList.toString());
					} else { // 点击后
						tv.setTextColor(0xffc6cfce);
						tv.setSelected(true);
						tagNameList.remove(tagName);
						System.out.println("减少了" + tagNameList.toString());
					}

				}
			});
			// Width and height of -2 are WRAP_CONTENT, so each tag is as wide as its text.
			layout.addView(tv, new ViewGroup.LayoutParams(-2, -2));
			
			// 测量view,确保能够获取高度
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			tv.measure(w, h);
			height = tv.getMeasuredHeight();
		}
		seclect_tag.addView(layout);
	}

	/**
	 * 获取七牛Token
	 */
	public void getToken() {

		new AsyncTask<String, Integer, TokenResponse>() {

			@Override
			protected TokenResponse doInBackground(String... params) {
				// The file type code is passed to the token service along with the key the file
				// will be stored under.
				String fileType = "3"; // 文件类型
				TokenResponse response = PersonInfoService.getToken(fileType, tokenkey);
				return response;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				showProgressDialog(getString(R.string.loading_data));
			}

			@Override
			protected void onPostExecute(TokenResponse result) {
				if (result != null) {
					// "0000" is the success code; any other code shows the server's message and
					// leaves token empty.
					if (result.getRspCode().trim().equals("0000")) {
						token = result.getVideoToken();
					} else {
						Toast.makeText(getApplicationContext(), result.getRspInfo(), Toast.LENGTH_SHORT).show();
					}
				}
				dismissProgressDialog();
			}

		}.execute();

	}

	/**
	 * 上传操作
	 */

	private void uploadData() {
		// Formats are set here, before the upload starts, because pHandler reads
		// mProgressPercentFormat on each progress callback.
		mProgressNumberFormat = "%1d/%2d";
		mProgressPercentFormat = NumberFormat.getPercentInstance();
		mProgressPercentFormat.setMaximumFractionDigits(0);
		UploadManager uploadManager = new UploadManager();

		// Without a token the upload cannot be authorised, so the user is offered a reload through
		// getToken or leaving the screen.
		if (token == null || "".equals(token)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("网络异常，是否重新加载？");
			builder.setPositiveButton("加载", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					getToken();
				}
			});
			builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					finish();
				}
			});
			builder.create().show();
			return;
		}

		showDialog = new Dialog(this, R.style.DialogStyle);
		showDialog.setCancelable(false); // 进度条不可以按取消键或返回键
		View view = (LayoutInflater.from(this)).inflate(R.layout.popupwindow_numprogress, null);
		// The dialog is two thirds of the screen width; on a 1080-pixel screen that is 720.
		showDialog.setContentView(view,
				new ViewGroup.LayoutParams(getWindowManager().getDefaultDisplay().getWidth() * 2 / 3,
						ViewGroup.LayoutParams.WRAP_CONTENT));

		this.mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		this.mProgressBar.setMax(100);
		mTvProgress = (TextView) view.findViewById(R.id.tv_progress);

		Button pCancel = (Button) view.findViewById(R.id.pcancel);
		pCancel.setText("取消归档");
		pCancel.setOnClickListener(this);
		showDialog.show();

		if (videoPath != null) {
			final String downloadUrl = QiNiuUtil.VIDEO_PRE_URL;
			if (!ConnectionUtil.isNetworkAvailable(ArchivingVideo.this)) {
				Toast.makeText(ArchivingVideo.this, "网络异常，稍后重试", Toast.LENGTH_SHORT).show();
			} else {
				// Reset here because an earlier dismissProgressDialog, such as the one at the end
				// of getToken, leaves the flag true. The upload would otherwise stop at once.
				isCancle = false;
				// The file is stored under tokenkey, the same key the token was issued for.
				uploadManager.put(videoPath, tokenkey, token, new UpCompletionHandler() {

					@Override
					public void complete(String key, ResponseInfo info, JSONObject response) {
							// The progress dialog is closed on completion whatever the outcome.
							if (showDialog != null && showDialog.isShowing() && !isFinishing()) {
								showDialog.dismiss();
						}

						String filepath = "";
						String persistentId = "";
						// If "key" parses but "persistentId" is missing, the exception leaves
						// filepath set, and the URL below ends with a bare "?".
						if (response != null) {
							try {
								filepath = response.getString("key");
								persistentId = response.getString("persistentId");
							} catch (JSONException e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									public void run() {
										dismissProgressDialog();
										Toast.makeText(ArchivingVideo.this, "网络连接中断，请重新发送", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
						// An empty key means the upload gave no usable result; no message is sent,
						// so no material or archive request follows.
						if (filepath != null && !filepath.equals("")) {
							Message msg = new Message();
							msg.what = 100;
							// The URL is the video prefix, then the stored key, then "?" and the
							// persistent ID; AddVideoTask receives it as its first parameter.
							msg.obj = downloadUrl + filepath + "?" + persistentId;
							handler.sendMessage(msg);
						}

					}
				}, new UploadOptions(null, null, false, pHandler, new UpCancellationSignal() {
					@Override
					public boolean isCancelled() {
						return isCancle;
					}
				}));
			}
		}
	}

	private UpProgressHandler pHandler = new UpProgressHandler() {
		public void progress(String key, double percent) {

			// percent runs from 0.0 to 1.0, so this holds only when the upload reports completion.
			if (percent * 100 >= 100) {
				isCancle = true;
			}
			// Converts the fraction to a whole percent; for example, 0.456 becomes 45.
			int mTotal = (int) (percent * 100);
			mProgressBar.setProgress(mTotal);
			int progress = mProgressBar.getProgress();
			int max = mProgressBar.getMax();
			if (mProgressPercentFormat != null) {
				// With the maximum of 100 set in uploadData, this ratio is the whole percent over
				// 100. The percent format with no fraction digits then shows 45 as "45%" in bold.
				double mRatio = (double) progress / (double) max;
				String format = ArchivingVideo.this.mProgressPercentFormat.format(mRatio);
				SpannableString tmp = new SpannableString(format);
				tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tmp.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mTvProgress.setText(tmp);
			} else {
				mTvProgress.setText("");
			}

			// The cast applies to percent before the multiply, so this is true only when percent
			// is at least 1.0.
			if ((int) (percent) * 100 == 100) {
				if (showDialog != null && showDialog.isShowing() && !isFinishing()) {
					showDialog.dismiss();
				}
			}
		}

	};

	private ProgressBar mProgressBar;
	private TextView mTvProgress;
	/*
	 * 标签ID
	 */
	private List<String> MaterialIdList = new ArrayList<String>();
	/**
	 * Rebuilt from tagNameList on each send, mapping each chosen name to its ID through tags.
	 */
	List<String> TagIdList = new ArrayList<String>();
	List<String> StuIdList = new ArrayList<String>();
	private int count = 0;

	/**
	 * 上传完成后使用handler调用接口，将视频素材添加到后台
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {
				count++;
				if (!ConnectionUtil.isNetworkAvailable(ArchivingVideo.this)) {
					Toast.makeText(ArchivingVideo.this, "网络异常，稍后重试", Toast.LENGTH_SHORT).show();
				} else {
					// msg.obj + "" turns the URL object into the String parameter the task
					// expects.
					new AddVideoTask().executeOnExecutor(GlobleApplication.getInstance().es, msg.obj + "");
				}
			} else if (msg.what == 101) {
				count++;
			}
		}
	};

	/**
	 * 添加视频素材,成功后再进行归档
	 */
	public class AddVideoTask extends AsyncTask<String, Void, MaterialResponse> {

		private String Content;

		@Override
		protected MaterialResponse doInBackground(String... params) {
			Content = params[0];
			// Sends the video URL, the organisation, teacher and class IDs, and the remark to
			// create a material record.
			MaterialResponse response = ExcitingMomentAddService.getResponse(Content, "4", "0", "3", OrgId, teacherId,
					ClassId, "2", Remarks, "1");
			return response;
		}

		@Override
		protected void onPostExecute(MaterialResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				// Only a "0000" response goes on to archiving; the new material ID is the one sent
				// to the archive service.
				if (result.getRspCode().trim().equals("0000")) {
					MaterialIdList.clear();
					MaterialIdList.add(result.getMaterialId());

					if (!ConnectionUtil.isNetworkAvailable(ArchivingVideo.this)) {
						Toast.makeText(ArchivingVideo.this, "网络异常，稍后重试", Toast.LENGTH_SHORT).show();
					} else {
						new ArchiveVideoTask().executeOnExecutor(GlobleApplication.getInstance().es);
					}

				} else {
					Toast.makeText(getApplicationContext(), result.getRspInfo(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}


	/**
	 * 归档视频精彩瞬间
	 */
	public class ArchiveVideoTask extends AsyncTask<Void, Void, ArchiverExResponse> {
		@Override
		protected ArchiverExResponse doInBackground(Void... params) {

			ArchiverExResponse archiverResponse = null;
			// If any of these four values is null, no request is made and null is returned, so
			// onPostExecute only closes the loading dialog.
			if (Remarks != null && OrgId != null && teacherId != null && ClassId != null) {
				// Links the chosen students, the chosen tag IDs and the new material ID under the
				// remark.
				archiverResponse = ExcitingMomentArchiverService.getResponse(stuIds, TagIdList, MaterialIdList,
						Remarks, OrgId, teacherId, ClassId);
			}

			return archiverResponse;
		}

		@Override
		protected void onPostExecute(ArchiverExResponse result) {
			super.onPostExecute(result);

			if (result != null) {
				if (result.getRspCode().trim().equals("0000")) {
					Toast.makeText(ArchivingVideo.this, "归档成功", Toast.LENGTH_SHORT).show();

					// On success the preview is cleared and the user is sent back to the video
					// picker before this screen closes.
					if (imgDelete != null && videoPath != null && videoThumberPath != null) {
						videoPath = null;
						videoThumberPath = null;
						rlphoto.setVisibility(View.GONE);
						tvduration.setVisibility(View.GONE);
						imgAdd.setVisibility(View.VISIBLE);
					}
					Intent deleteIntent = new Intent(ArchivingVideo.this, SelectPhoneVideoActivity.class);
					startActivity(deleteIntent);

					finish();

				} else {
					Toast.makeText(getApplicationContext(), result.getRspInfo(), Toast.LENGTH_SHORT).show();
				}
			}
			dismissProgressDialog();
		}
	}

	/**
	 * 加载技能标签数据Task,网络访问,返回标签名称与ID
	 */
	private class LoadTagTask extends AsyncTask<Void, Void, TagResponse> {
		private List<Tag> TagList = new ArrayList<Tag>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(getString(R.string.loading_data));
		}

		@Override
		protected TagResponse doInBackground(Void... params) {
			TagResponse tagResponse = ExcitingMomentTagService.getTag(OrgId, personId);
			return tagResponse;
		}

		@Override
		protected void onPostExecute(TagResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				// The map is replaced even when the response code fails, leaving it empty rather
				// than null.
				tags = new HashMap<String, String>();
				if ("0000".equals(result.getRspCode())) {
					TagList = result.getTagList();

					if (TagList != null && TagList.size() > 0) {

						for (Tag tag : TagList) {
							tags.put(tag.getTagName(), tag.getTagId());
						}

					}
					showTag(); // 调用方法,动态显示标签列表
					// Two tag rows plus fixed spacing and the 13-pixel padding set in showTag. For
					// example, a tag height of 40 gives 80 + 40 + 13 = 133.
					TagHeight = height * 2 + 10 * 4 + 13; // 显示两行高度
					if (tags.size() == 0) {
						arrow.setVisibility(View.GONE);// 一个标签数都没有
						seclect_tag.setVisibility(View.GONE);
					}

					// A taller tag area is clipped to two rows and keeps its arrow for expanding;
					// a shorter one hides the arrow.
					if (getMeasureHeight() > TagHeight) { // 超过两行显示箭头图标
						seclect_tag.getLayoutParams().height = TagHeight;
					} else {
						arrow.setVisibility(View.GONE);// 确保够显示两行了之后,就应该隐藏
					}
				}
			}
			dismissProgressDialog();
			// TagList starts as an empty list, so a null response or a failed code also leads to
			// this prompt. Reload asks again for both the token and the tags.
			if (TagList == null || TagList.size() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ArchivingVideo.this);
				builder.setMessage("标签未加载成功，是否重新加载？");
				builder.setPositiveButton("加载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						getToken();
						LoadTagTask loadTagTask = new LoadTagTask();
						loadTagTask.executeOnExecutor(GlobleApplication.getInstance().es);

					}
				});
				builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});
				builder.create().show();
			}

		}

	}

	/***
	 * 展开标签
	 */
	private void expand() {
		int start;
		int end;
		if (isExpand) { // 如果标签已展开
			isExpand = false; // 将展开标识设为否
			start = getMeasureHeight();
			// The height is set to the two-row value before the animator starts; the animation
			// then moves it from start to end.
			seclect_tag.getLayoutParams().height = TagHeight; // 设缩回到初始高度
			end = TagHeight;
		} else {
			isExpand = true;
			seclect_tag.getLayoutParams().height = TagHeight;
			start = TagHeight;
			end = getMeasureHeight();
		}
		// 当距离改变时逐渐改变高度到end
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) seclect_tag.getLayoutParams();

		// Animates the height between the two-row value and the full measured height over 800 ms,
		// in whichever direction the toggle chose.
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				params.height = value;
				seclect_tag.setLayoutParams(params);

			}

		});
		
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The label changes only when the animation ends, so it matches the final state of
				// isExpand.
				if (isExpand) {
					arrow.setText("收起");
				} else {
					arrow.setText("更多");
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

		});

		animator.setDuration(800);
		animator.start();
	}

	/**
	 * 得到线性布局测量到的高度
	 */
	private int getMeasureHeight() {
		// Measures at the current width, with the height allowed up to 1000 pixels, so the result
		// is never more than 1000.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(seclect_tag.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
		seclect_tag.measure(widthMeasureSpec, heightMeasureSpec);
		return seclect_tag.getMeasuredHeight();
	}

	

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.bt_cancel: // 选择退出
			back();
			break;

		case R.id.bt_send: // 选点确认上传按钮
			TagIdList.clear();
			for (String string : tagNameList) {
				// Turns each chosen tag name into its ID; tags maps names to IDs as loaded by
				// LoadTagTask.
				TagIdList.add(tags.get(string));
			}

			Remarks = content.getText().toString().trim();
			// Checks run in this order: video, then tags, then remark, then children, and only the
			// first failing one is reported. The upload starts only after the confirm dialog.
			if (videoPath == null) {
				new AlertDialog.Builder(ArchivingVideo.this).setTitle("视频未添加").setMessage("请添加视频！")
						.setPositiveButton("确认", null).show();
			} else if (TagIdList.size() == 0) {
				new AlertDialog.Builder(ArchivingVideo.this).setTitle("标签未选择").setMessage("请选择标签！")
						.setPositiveButton("确认", null).show();
			} else if (TextUtils.isEmpty(Remarks)) {
				new AlertDialog.Builder(ArchivingVideo.this).setTitle("设置备注").setMessage("备注内容不能为空")
						.setPositiveButton("确认", null).show();
			} else {
				if (stuIds == null || stuIds.size() == 0) { // 如果宝宝Id为空或宝宝人数为0
					new AlertDialog.Builder(ArchivingVideo.this).setTitle("宝宝未选择").setMessage("请选择宝宝！")
							.setPositiveButton("确认", null).show();

				} else {

					com.rallevik.teacher.view.Dialog.ShowTransDialog(this, "您确定将已选的精彩瞬间上传归档吗?", "",
							new com.rallevik.teacher.view.Dialog.DialogClickListener() {
								
								@Override
								public void confirm() {

									if (!ConnectionUtil.isNetworkAvailable(getApplicationContext())) {
										Toast.makeText(ArchivingVideo.this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
									} else {
										uploadData();
									}
								}
								
								@Override
								public void cancel() {
								}

							});
				}
			}
			break;

		case R.id.tag: // 展开标签记录

			expand();
			break;

		case R.id.select_child: // 选择宝宝
			Intent intent = new Intent(ArchivingVideo.this, SelectBabyActivity.class);

			if (stuIds != null) { // 如果所选宝宝id不为空
				// An empty selection is sent as a list holding one null entry, not as an empty
				// list.
				if (stuIds.isEmpty()) { // 判断是否没有内容
					ArrayList<String> emp = new ArrayList<String>();
					emp.add(null);
					intent.putStringArrayListExtra("selectedIds", emp);
				} else {
					
					//selectedIds-->已选宝宝ID列表
					intent.putStringArrayListExtra("selectedIds", stuIds);
					
				}
			}
			startActivityForResult(intent, 1);
			break;

		case R.id.vd_exc_delete: // 视频预览图删除
			back();

			break;

		case R.id.vd_play_photo: // 播放视频
			Intent intentv = new Intent();
			intentv.setAction("android.intent.action.VIEW");
			Uri data = Uri.parse("file://" + videoPath);
			intentv.setDataAndType(data, "video/*");
			intentv.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentv);
			break;

		case R.id.vd_defalse_add: // 视频预览图添加
			finish();
			break;

		case R.id.pcancel: // 取消上传
			// Raising the flag makes the upload's cancellation signal report true, which stops the
			// running put.
			isCancle = true;
			if (showDialog != null && showDialog.isShowing() && !isFinishing()) {
				showDialog.dismiss();
			}
			Toast.makeText(ArchivingVideo.this, "归档已取消", Toast.LENGTH_SHORT).show();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clears the video fields when the screen is destroyed, even if no preview was ever reset
		// by back().
		if (imgDelete != null && videoPath != null && videoThumberPath != null) {
			videoPath = null;
			videoThumberPath = null;
		}
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
	}

	/**
	 * 监听手机自带的返回键,返回到选择界面
	 */
	@Override
	public void onBackPressed() {
		// back() opens the video picker while a video is still set; super.onBackPressed then
		// closes this screen.
		back();
		super.onBackPressed();
	}

	public void back() {

		// Runs only while a video and its thumbnail are set. It clears them, restores the empty
		// preview and reopens SelectPhoneVideoActivity with fromVideo set to "Fresh".
		if (imgDelete != null && videoPath != null && videoThumberPath != null) {
			videoPath = null;
			videoThumberPath = null;
			rlphoto.setVisibility(View.GONE);
			tvduration.setVisibility(View.GONE);
			imgAdd.setVisibility(View.VISIBLE);
			Intent selectIntent = new Intent(ArchivingVideo.this, SelectPhoneVideoActivity.class);
			selectIntent.putExtra("fromVideo", "Fresh");
			startActivity(selectIntent);
		}
	}

}
