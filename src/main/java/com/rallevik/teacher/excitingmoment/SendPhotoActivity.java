/*
 * Lets a teacher compose a class moment from up to nine pictures, a set of tags, chosen children
 * and a remark, then send it. On start it fetches an upload token and the tag list in background
 * tasks; tags arrive as a name-to-id map that drives the tag chips and, later, the ids that are
 * sent. Sending validates photos, tags and children, then uploads each scaled picture to Qiniu.
 * The completion callbacks post to the handler, which registers each remote URL as a material in
 * AddPhotoTask. Once every picture has a material id, SendPhotoTask submits children, tags,
 * materials and remark together; throughout, photo counts subtract one for the grid's trailing add
 * tile.
 */
package com.rallevik.teacher.excitingmoment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kids.commonframe.base.BaseActivity;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.config.GlobalConstant;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.base.QiNiuUtil;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.bean.TokenResponse;
import com.rallevik.teacher.bean.takepic.PicTake;
import com.rallevik.teacher.beans.ArchiverExResponse;
import com.rallevik.teacher.beans.MaterialResponse;
import com.rallevik.teacher.beans.Tag;
import com.rallevik.teacher.beans.TagResponse;
import com.rallevik.teacher.classshow.ClassShowListActivity;
import com.rallevik.teacher.pictakelist.ReChooseImageActivity;
import com.rallevik.teacher.pictakelist.SelectPictureActivity;
import com.rallevik.teacher.service.ExcitingMomentAddService;
import com.rallevik.teacher.service.ExcitingMomentSendService;
import com.rallevik.teacher.service.ExcitingMomentTagService;
import com.rallevik.teacher.service.PersonInfoService;
import com.rallevik.teacher.utils.BitmapHelper;
import com.rallevik.teacher.utils.ConnectionUtil;
import com.rallevik.teacher.utils.FileUtils;
import com.kids.commonframe.base.util.ImageUtils;
import com.rallevik.teacher.utils.TimeUtils;
import com.rallevik.teacher.view.CustomProgressDialogGG;
import com.rallevik.teacher.view.Dialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.rallevik.teacher.widget.MyGridView;

public class SendPhotoActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {
	/**
	 * Request code for ReChooseImageActivity; its result replaces the picture list.
	 */
	public static final int DELETE_IAMGE = 0x0006;
	private LinearLayout seclect_tag;
	private Button select_child;
	private TextView text_count;
	private EditText content;
	private LinearLayout tag;
	/**
	 * Maps tag name to tag id and is rebuilt by LoadTagTask. Names key the chips in showTag and
	 * are mapped back to ids on send, so two tags with the same name collapse to one entry.
	 */
	private Map<String,String> tags;
	/**
	 * Names of the tags the user has switched on, in the order they were picked; the chip click
	 * listeners add and remove them.
	 */
	private List<String> tagNameList = new ArrayList<String>();
	private CustomProgressDialogGG progressDialog;
	/**
	 * Qiniu upload token from getToken; while it is empty, uploadData stops and offers a reload.
	 */
	private String token = "";
	/**
	 * Material ids returned by AddPhotoTask, one per uploaded picture; SendPhotoTask starts when
	 * its size equals the photo count.
	 */
	private List<String> MaterialIdList = new ArrayList<String>();
	List<String> TagIdList = new ArrayList<String>();
	List<String> StuIdList = new ArrayList<String>();
	private String ClassId, OrgId, Remarks,personId,teacherId;
	private TextView arrow;
	/**
	 * Measured height of one tag chip, taken from the last chip built in showTag; it feeds
	 * TagHeight.
	 */
	int height;
	/**
	 * Collapsed height of the tag panel, set in LoadTagTask from two chip heights plus fixed
	 * pixels.
	 */
	private int TagHeight;
	/**
	 * True while the tag panel is shown at its full measured height.
	 */
	boolean isExpand;
	/**
	 * Most pictures the grid holds. It is also the request code for SelectPictureActivity and the
	 * index of the tile just past the last allowed picture.
	 */
	public static final int MAX_COUNT = 9;
	/**
	 * Pictures chosen so far, seeded from the launching intent; the adapter shows at most
	 * MAX_COUNT of them.
	 */
	private List<PicTake> uploadList;
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null once the activity is
	 * destroyed.
	 */
	private static SendPhotoActivity instance;
	@ViewInject(R.id.grid_view)
	private MyGridView gridView;
	private PicTakeAdapter picTakeAdapter;
	
	/**
	 * Created with the activity on the main thread, so Qiniu completion callbacks reach the UI
	 * through it. Message 100 carries one remote image URL to register as a material; 101 reports
	 * a failed upload.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {
				// Each successful upload starts its own AddPhotoTask on the application's shared
				// executor, so materials may be registered in any order.
				new AddPhotoTask().executeOnExecutor(
						GlobleApplication.getInstance().es, msg.obj + "");
			} else if (msg.what == 101) {
				dismissIProgressDialog();
				Toast.makeText(getApplicationContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exc_send);
		Intent intent = getIntent();
		// Pictures picked before this screen opened; a missing extra yields an empty list.
		uploadList = (List<PicTake>) intent.getSerializableExtra("picTakeList");
		if (null == uploadList) {
			uploadList = new ArrayList<>();
		}
		// A "bean" extra is appended after any "picTakeList" extra, so both sources can seed the grid.
		PicTake cammerTake = (PicTake) intent.getSerializableExtra("bean");
		if (null != cammerTake) {
			uploadList.add(cammerTake);
		}

		setTitleText(true, "精彩瞬间");
		setTitleLeftIcon(false, R.drawable.back_btn);
		setTitleLeftText(true, "取消");
		setTitleRightText(true, "发送");
		instance = this;
		// Starts empty, so the send check sees no children until SelectBabyActivity returns ids.
		stuIds = new ArrayList<String>();
		picTakeAdapter = new PicTakeAdapter();
		gridView.setAdapter(picTakeAdapter);
		// setData appends the add tile, so an empty list still shows one tile.
		picTakeAdapter.setData(uploadList);
		gridView.setOnItemClickListener(this);

		initView();
		// The token and tag requests run at the same time, and both show the progress dialog.
		getToken();
		initData();
	}

	private void initView() {
		gridView = (MyGridView) findViewById(R.id.grid_view);
		seclect_tag = (LinearLayout) findViewById(R.id.seclect_tag);
		select_child = (Button) findViewById(R.id.select_child);
		content = (EditText) findViewById(R.id.content);
		arrow = (TextView) findViewById(R.id.arrow);
		tag = (LinearLayout) findViewById(R.id.tag);
		text_count = (TextView) findViewById(R.id.text_count);
		select_child.setOnClickListener(this);
		tag.setOnClickListener(this);
	}

	private void initData() {
		content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Counts down from 200 characters; for example, 5 typed characters show 195.
				text_count.setText("还能再输入" + (200 - s.length()) + "字");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Class, person, organisation and teacher ids come from application state and stay null
		// when unset. They are sent with the tag, material and moment requests.
		if (!TextUtils.isEmpty(GlobleApplication.getInstance().fistClassId)) {
			ClassId = GlobleApplication.getInstance().fistClassId;
		}
		if(!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())){
			
			personId = GlobleApplication.getInstance().getPersonId();
		}
		Person per=GlobleApplication.getInstance().person;
		if (per!=null && !TextUtils.isEmpty(per.getOrgId())) {
			OrgId = per.getOrgId();
		}
		if(!TextUtils.isEmpty(GlobleApplication.getInstance().getTeacherId())){
			teacherId=GlobleApplication.getInstance().getTeacherId();
		}

		// The tag request uses OrgId and personId, so it starts only after they are read.
		new LoadTagTask().executeOnExecutor(GlobleApplication.getInstance().es);

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	public static SendPhotoActivity getInstance() {
		return instance;
	}

	private void showProgressDialog(String message) {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = CustomProgressDialogGG.createDialog(this);
			progressDialog.setMessage(message);
			progressDialog.show();
		}
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()
				&& !isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// 显示标签
	public void showTag() {
		// Rebuilds the whole tag panel and forgets earlier picks, so a reload starts with nothing
		// selected.
		seclect_tag.removeAllViews();
		tagNameList.clear();
		Flowlayout layout = new Flowlayout(this);
		layout.setBackgroundResource(R.drawable.grid_item_bg_normal);
		layout.setPadding(13, 13, 13, 13);
		for (final String tagName : tags.keySet()) {					
			final TextView tv = new TextView(this);
			tv.setText(tagName);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			tv.setBackgroundResource(R.drawable.item_selector3);
			tv.setClickable(true);
			tv.setFocusable(true);
			// Here selected=true means not chosen and shows grey. A click flips it, turning the
			// chip green and adding its name; a second click removes the name again.
			tv.setSelected(true);
			tv.setPadding(7, 4, 7, 4);
			tv.setTextColor(0xFFC6CFCE);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tv.isSelected()) {
						tv.setTextColor(0xFF99BD4C);
						tagNameList.add(tagName);
						tv.setSelected(false);
	
					} else {
						tv.setTextColor(0xFFC6CFCE);
						tv.setSelected(true);
						tagNameList.remove(tagName);
					}
				}
			});
			layout.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// Measuring with unspecified specs gives the chip's natural height. Only the last
			// chip's value survives the loop, and height keeps its previous value when there are
			// no tags.
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			tv.measure(w, h);
			height = tv.getMeasuredHeight();
		}
		seclect_tag.addView(layout);
	}

	private ArrayList<String> stuIds = new ArrayList<String>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tag:
			expand();
			break;
		case R.id.select_child:
			Intent intent = new Intent(this, SelectBabyActivity.class);
			// SelectBabyActivity receives the current ids, or a list holding a single null element
			// when none are chosen yet; a null stuIds sends no extra. The result comes back with
			// request code 0.
			if (stuIds != null) {
				if (stuIds.isEmpty()) {
					ArrayList<String> emp = new ArrayList<String>();
					emp.add(null);
					intent.putStringArrayListExtra("selectedIds", emp);
				} else {
					intent.putStringArrayListExtra("selectedIds", stuIds);
				}
			}
			startActivityForResult(intent, 0);
			break;
		}
	}

	

	public void getToken() {
	
		new AsyncTask<String, Integer, TokenResponse>() {

			@Override
			protected TokenResponse doInBackground(String... params) {
				// The token is requested for file type "3", a value passed through unchanged.
				String fileType = "3";

				TokenResponse result = PersonInfoService
						.getToken(fileType);
				return result;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showIProgressDialog();
			}

			@Override
			protected void onPostExecute(TokenResponse result) {
				if (result != null) {
					// Only rspCode 0000 counts as success; on failure the server message is shown
					// and token keeps its old value.
					if (result.getRspCode().trim().equals("0000")) {
						token = result.getImageToken();
					} else {
						Toast.makeText(
								getApplicationContext(),
								result.getRspInfo(),
								Toast.LENGTH_SHORT).show();
					}
				}

				// Also runs for a null response, so the dialog closes even when the request fails
				// outright.
				dismissIProgressDialog();
			}

		}.execute();
	}
   
   @OnClick(R.id.text_left)
   public void doBack(View view) {
		finish();
	}
   /**
    * 提交内容
    * @param view
    */
	@OnClick(R.id.text_right)
	public void doCommitContext(View view) {
		// Tag ids are rebuilt from the selected names on each attempt, so repeated taps never
		// duplicate them.
		TagIdList.clear();
		for (String tagName : tagNameList) {
			TagIdList.add(tags.get(tagName));
		}
		Remarks = content.getText().toString().trim();	
		// The count includes the trailing add tile, so a count of 1 means no photos.
		if (picTakeAdapter.getCount() - 1 == 0) {
			new AlertDialog.Builder(this).setTitle("照片未添加")
					.setMessage("请添加照片！")
					.setPositiveButton("确认", null).show();
		} else if(TagIdList.size()==0){
			new AlertDialog.Builder(this).setTitle("标签未选择")
					.setMessage("请选择标签！")
					.setPositiveButton("确认", null).show();
		} else if(stuIds.size()==0){
			new AlertDialog.Builder(this).setTitle("宝宝未选择")
			.setMessage("请选择宝宝！")
			.setPositiveButton("确认", null).show();
		}else {
			Dialog.ShowTransDialog(this, "你确定将已选的精彩瞬间发送给宝宝家长吗?", "",
					new Dialog.DialogClickListener() {
						@Override
						public void confirm() {
						      // The network is checked only after the user confirms, and the
						      // bitmap memory cache is cleared before images are scaled for
						      // upload.
						      if (!ConnectionUtil
										.isNetworkAvailable(getApplicationContext())) {
									Toast.makeText(SendPhotoActivity.this,
											"网络不可用，请检查网络", Toast.LENGTH_LONG)
											.show();
								} else {
									BitmapHelper.getBitmapUtils().clearMemoryCache();
									uploadData();
								}
						}

						@Override
						public void cancel() {

						}
					});
		}
	}

	/**
	 * 上传到七牛服务器
	 */
	private void uploadData() {
		showIProgressDialog();
		// Cleared so that materials from an earlier, failed attempt don't count toward this send.
		MaterialIdList.clear();
		UploadManager uploadManager = new UploadManager();

		// Without a token nothing is uploaded. Choosing reload requests both the token and the
		// tags again; choosing give up closes the screen.
		if (token == null || "".equals(token)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("网络异常，是否重新加载？");
			builder.setPositiveButton("加载", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					getToken();
					new LoadTagTask().executeOnExecutor(GlobleApplication
							.getInstance().es);
				}
			});
			builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.create().show();
			dismissIProgressDialog();
			return;
		}
		// Every file is checked before any upload starts, so one unreadable picture aborts the
		// whole send instead of leaving some pictures uploaded.
		for (PicTake checkBean : picTakeAdapter.getList()) {
			if (FileUtils.countFile(checkBean.getPicPath()) == -1) {
				Toast.makeText(getApplicationContext(), "读取文件失败", Toast.LENGTH_SHORT).show();
				dismissIProgressDialog();
				return;
			}
		}
		if (picTakeAdapter.getCount() - 1 > 0) {
			for (final PicTake uploadBean : picTakeAdapter.getList()) {
				if (FileUtils.countFile(uploadBean.getPicPath()) == -1) {
					Toast.makeText(getApplicationContext(), "读取文件失败", Toast.LENGTH_SHORT).show();
					return ;
				}
				try {
					// The scaled copy is uploaded, not the original, and its extension ends the
					// key.
					String  imagePath= ImageUtils.getScaledImage(SendPhotoActivity.this,uploadBean.getPicPath());
					// The key is the org id, then /activity/material/, then a timestamp and the
					// copy's extension. For example, org 12, timestamp 1700 and a.jpg give
					// 12/activity/material/1700.jpg.
					String key = GlobleApplication
									.getInstance().getOrgId()
							+ "/activity/material/"
							+ TimeUtils.getTimeStamp()
							+ imagePath
									.substring(imagePath.lastIndexOf("."));
					uploadManager.put(imagePath, key, token, new UpCompletionHandler() {
								@Override
								public void complete(String key,
										ResponseInfo rinfo,
										JSONObject response) {
									// A null or failed response sends 101, which closes the
									// dialog; uploads already started keep running.
									if (rinfo == null || !rinfo.isOK()) {
										handler.sendEmptyMessage(101);
										return;
									}
									// The public URL is the configured prefix plus the key, and
									// AddPhotoTask registers that URL.
									String remoteUrl = QiNiuUtil.IMAGE_PRE_URL + key;
									Message msg = new Message();
									msg.what = 100;
									msg.obj = remoteUrl;
									handler.sendMessage(msg);
								}
						}, null);
				} catch (Exception e) {
					// A scaling or setup error stops the loop; uploads already queued are not
					// cancelled.
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "图片处理失败", Toast.LENGTH_SHORT).show();
					dismissIProgressDialog();
					return;
				}
			}
		}
	}

	/**
	 * Toggles the tag panel between the collapsed TagHeight and its natural height, animating the
	 * height over 800 ms. The arrow label changes when the animation ends.
	 */
	private void expand() {
		int start, end;
		if (isExpand) {
			isExpand = false;
			// When collapsing, the animation starts from the natural height measured here.
			start = getMeasureHeight();
			ViewGroup.LayoutParams layoutParams = seclect_tag.getLayoutParams();
			end = layoutParams.height = TagHeight;
		} else {
			isExpand = true;
			ViewGroup.LayoutParams layoutParams = seclect_tag.getLayoutParams();
			start = layoutParams.height = TagHeight;
			end = getMeasureHeight();
		}
		// The same LayoutParams object is changed on each frame and set again, so a new layout
		// pass is requested.
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) seclect_tag
				.getLayoutParams();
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
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// Reads the flag when the animation ends, so the label matches the latest toggle.
				if (SendPhotoActivity.this.isExpand) {
					arrow.setText("收起");
				} else {
					arrow.setText("更多");
				}
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		animator.setDuration(800);
		animator.start();
	}

	/**
	 * Measures the panel at its current width and at most 1000 px tall, which gives the height its
	 * content needs; taller content is capped at 1000.
	 */
	private int getMeasureHeight() {
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
				seclect_tag.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(1000,
				View.MeasureSpec.AT_MOST);
		seclect_tag.measure(widthMeasureSpec, heightMeasureSpec);
		return seclect_tag.getMeasuredHeight();
	}

	/**
	 * Registers one uploaded picture URL as a material and collects its id; the fixed string
	 * arguments go to the service unchanged.
	 */
	public class AddPhotoTask extends
			AsyncTask<String, Void, MaterialResponse> {
		private String Content;
		@Override
		protected MaterialResponse doInBackground(String... params) {
			Content = params[0];
			MaterialResponse result = ExcitingMomentAddService.getResponse( Content,
					"4", "1", "0", OrgId,teacherId, ClassId, "2",Remarks,"1");
			return result;
		}

		@Override
		protected void onPostExecute(MaterialResponse result) {
			super.onPostExecute(result);
		

			if (result != null) {
				if (result.getRspCode().trim().equals("0000")) {
					MaterialIdList.add(result.getMaterialId());
					// The last material to arrive triggers the send. For example, with 3 photos
					// the third successful AddPhotoTask starts SendPhotoTask, while any failure
					// leaves the count short and no send happens.
					if (MaterialIdList.size() == picTakeAdapter.getCount() - 1) {
						new SendPhotoTask().execute();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							result.getRspInfo(), Toast.LENGTH_SHORT).show();
					dismissIProgressDialog();
				}
			} else {
				dismissIProgressDialog();
			}

		}

	}

	public class SendPhotoTask extends
			AsyncTask<Void, Void, ArchiverExResponse> {
		@Override
		protected ArchiverExResponse doInBackground(Void... params) {
			// Sends the children, tag ids, material ids and remark in one request.
			ArchiverExResponse result = ExcitingMomentSendService.getResponse(
					stuIds, TagIdList, MaterialIdList, Remarks,
					OrgId, personId, ClassId,  "1");
			return result;
		}

		@Override
		protected void onPostExecute(ArchiverExResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getRspCode().trim().equals("0000")) {
					Toast.makeText(SendPhotoActivity.this,
							"发送成功",
							Toast.LENGTH_LONG).show();
					// On success, broadcasts a class-show refresh, opens the class show list and
					// closes this screen.
					Intent it = new Intent("com.3ikids.refresh.classshow");
					sendBroadcast(it);
					Intent intent = new Intent(SendPhotoActivity.this,
							ClassShowListActivity.class);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(SendPhotoActivity.this,
							result.getRspInfo(),
							 Toast.LENGTH_SHORT).show();
				}

			}
			// Dismisses the dialog that has been open since uploadData began.
			dismissIProgressDialog();
		}
	}

	private class LoadTagTask extends AsyncTask<Void, Void, TagResponse> {
		/**
		 * Starts empty, so a null or failed response leaves it empty and triggers the reload
		 * prompt below.
		 */
		private List<Tag> TagList = new ArrayList<Tag>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showIProgressDialog();
		}

		@Override
		protected TagResponse doInBackground(Void... params) {
			TagResponse result = ExcitingMomentTagService.getTag(OrgId, personId);
			return result;
		}

		@Override
		protected void onPostExecute(TagResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				// A fresh map is made for any non-null response, even a failed one.
				tags = new HashMap<String, String>();
				if ("0000".equals(result.getRspCode())) {
					TagList = result.getTagList();
					if (TagList != null &&TagList.size()>0) {
						for (Tag tag : TagList) {
							tags.put(tag.getTagName(), tag.getTagId());
						}
					}
					showTag();
					// The collapsed height fits two chip heights plus 40 and 13 px; for example,
					// 50 px chips give 153 px.
					TagHeight = height * 2 + 40 + 13;
					if (tags.size() == 0) {
						arrow.setVisibility(View.GONE);
						seclect_tag.setVisibility(View.GONE);
					}
					// A panel that fits within the collapsed height keeps its natural size and
					// hides the arrow; a taller panel starts collapsed.
					if (getMeasureHeight() > TagHeight) {
						seclect_tag.getLayoutParams().height = TagHeight;
					} else {
						arrow.setVisibility(View.GONE);
					}
				}
			}
			dismissIProgressDialog();
			// An empty tag list, whether from a failure or from no tags, offers to reload the
			// token and tags or to leave.
			if (TagList == null || TagList.size() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SendPhotoActivity.this);
				builder.setMessage("标签未加载成功，是否重新加载？");
				builder.setPositiveButton("加载", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getToken();
						new LoadTagTask().executeOnExecutor(GlobleApplication
								.getInstance().es);
					}
				});
				builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				builder.create().show();	
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With nine pictures, the tenth tile is the hidden add tile, so taps on it are ignored.
		if (position == MAX_COUNT) {
			return;
		}
		// The last tile is the add tile. SelectPictureActivity gets the current pictures without
		// that tile and answers with request code MAX_COUNT.
		if (position == picTakeAdapter.getCount() - 1) {// 照片墙添加图片
			Intent intent = new Intent(mContext,
					SelectPictureActivity.class);
			intent.putExtra("selectList", (ArrayList<PicTake>) picTakeAdapter.getList());
			startActivityForResult(intent, MAX_COUNT);
		} else {
			Intent intent = new Intent(SendPhotoActivity.this,
					ReChooseImageActivity.class);
			// Other tiles open ReChooseImageActivity on uploadList at the tapped index.
			intent.putExtra("bean", (ArrayList<PicTake>) uploadList);
			intent.putExtra("index", position);
			startActivityForResult(intent, DELETE_IAMGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SelectBabyActivity reports with result code 1 rather than RESULT_OK. The returned ids
		// replace stuIds, and the button shows how many were chosen.
		if (resultCode == 1 && requestCode == 0) {
			if (resultCode == 1) {
				if (resultCode == 1) {
					stuIds = data.getStringArrayListExtra("stuIds");
					if (stuIds != null) {
						select_child.setText("选择宝宝:已选" + stuIds.size() + "位宝宝");
					}
				}
			}
		}
		// Picture results arrive with RESULT_OK.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case DELETE_IAMGE:
				if (data != null) {
					List<PicTake> pathTemp = (ArrayList<PicTake>) data.getSerializableExtra("bean");
					
					// The returned list replaces the current pictures entirely.
					uploadList.clear();
					uploadList.addAll(pathTemp);
					picTakeAdapter.setData(uploadList);
				}
				break;
			case MAX_COUNT:
				if (data != null) {
					// A PIC result carries the whole selection. Existing entries of another type
					// are kept only if they are still in the returned list, and each kept one is
					// taken out of that list so it isn't added twice; the rest is then appended.
					// For example, [A,B] with [B,C] returned gives [B,C] when A and B are of
					// another type.
					if (PicTake.PIC == data.getIntExtra("what", 0)) {
						Serializable resultList = data.getSerializableExtra("list");
						List<PicTake> list = (List<PicTake>) resultList;
						if (null != list) {
							for (Iterator<PicTake> iterator = uploadList.iterator(); iterator.hasNext();) {
								PicTake uploadBean = iterator.next();
								if (uploadBean.getType() != PicTake.PIC) {
									if (list.contains(uploadBean)) {
										list.remove(uploadBean);
									} else {
										iterator.remove();
									}
								}
							}
							uploadList.addAll(list);
							picTakeAdapter.setData(uploadList);
						}
					} else {
						// Any other result appends the single returned picture.
						PicTake r_PicTake = (PicTake) data.getSerializableExtra("bean");
						uploadList.add(r_PicTake);
						picTakeAdapter.setData(uploadList);
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Grid adapter over mList; after each setData, mList ends with an empty PicTake that serves as
	 * the add tile.
	 */
	private class PicTakeAdapter extends IBaseAdapter<PicTake> {
		private LayoutInflater inflater;
		private int itemHeight;
		private DisplayImageOptions options;
		private ImageSize imageSize;

		public PicTakeAdapter() {
			int spacing = (int) SendPhotoActivity.this.getResources().getDimension(R.dimen.verticalSpacingN);
			// Tile size is the screen width minus two spacings, split four ways; for example, 1080
			// px with 10 px spacing gives 265 px square tiles.
			itemHeight = (GlobalConstant.screenW - spacing * 2) / 4;
			inflater = LayoutInflater.from(SendPhotoActivity.this.mContext);
			imageSize = new ImageSize(itemHeight, itemHeight);
			options = ImageUtils.getDisplayImageOptions(R.drawable.pictures_no);
		}
		@Override
		public void setData(List<PicTake> list) {
			if(null != list) {
				mList.clear();
				mList.addAll(list);
				// Trims entries past the ninth, starting from the end; for example, 12 entries
				// lose indices 11, 10 and 9.
				if (mList.size() > MAX_COUNT) {
					int removeCount = mList.size() - MAX_COUNT;
					for (int i = (mList.size() - 1), j = 0; j < removeCount; i--, j++) {
						mList.remove(i);
					}
				}
				addLastItem();
				notifyDataSetChanged();
			}
		}
		@Override
		public List<PicTake> getList() {
			List<PicTake> selectList = new ArrayList<PicTake>();
			for (int i = 0; i < (mList.size() - 1); i++) {
				selectList.add(mList.get(i));
			}
			return selectList;
		}

		private void addLastItem() {
			PicTake add = new PicTake();
			// Always true after the trim in setData, so mList holds up to ten entries: nine
			// pictures plus the add tile.
			if (mList.size() <= MAX_COUNT) {
				mList.add(add);
			}
		}

		class ViewHolder {
			@ViewInject(R.id.addImg)
			ImageView addImg;
		}

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.takepic_add_item, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
				holder.addImg.getLayoutParams().height = itemHeight;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Index nine exists only when nine pictures are present, and that add tile is hidden
			// so no tenth picture can be added.
			if (position >= MAX_COUNT) {
				holder.addImg.setVisibility(View.GONE);
			} else {
				holder.addImg.setVisibility(View.VISIBLE);
			}
			PicTake bean = mList.get(position);
			holder.addImg.setTag(bean.getPicPath());
			// The last entry is the add tile and shows the placeholder image.
			if (position == mList.size() - 1) {
				holder.addImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
				holder.addImg.setImageResource(R.drawable.play_image_holder);
			} else {
				holder.addImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				final ViewHolder finalHolder = holder;
				// Loads the local file at tile size. The tag stores the path, so onLoadingComplete
				// falls back to the placeholder when the entry has no path.
				ImageLoader.getInstance().displayImage("file://" + bean.getPicPath(), new ImageViewAware(holder.addImg), options,
						imageSize, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								if (finalHolder.addImg.getTag() == null) {
									finalHolder.addImg.setImageResource(R.drawable.play_image_holder);
								}
							}
						}, null);
			}
			return convertView;
		}
	}
}
