/*
 * Lets a teacher archive chosen photos as a moment: it shows the photo paths in the shared list
 * TakeRadioActivity.picUrls as a grid with a trailing add tile, loads tags into a collapsible flow
 * area, and collects a remark and chosen student IDs. An upload token is fetched on create. On
 * send, each photo is uploaded to Qiniu storage. Each successful upload posts message 100 to the
 * main-thread handler, which starts AddPhotoTask to register the photo URL as material. Once the
 * material ID count equals the photo count, ArchivePhotoTask submits students, tags, materials and
 * remark. Cancel, back and give-up all clear the shared path list.
 */
package com.rallevik.teacher.excitingmoment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kids.commonframe.base.BaseActivity;
import com.kids.commonframe.base.util.ToastUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.bean.TokenResponse;
import com.rallevik.teacher.beans.ArchiverExResponse;
import com.rallevik.teacher.camera.TakeRadioActivity;
import com.rallevik.teacher.beans.MaterialResponse;
import com.rallevik.teacher.beans.Tag;
import com.rallevik.teacher.beans.TagResponse;
import com.kids.commonframe.base.util.ImageUtils;
import com.rallevik.teacher.service.ExcitingMomentAddService;
import com.rallevik.teacher.service.ExcitingMomentArchiverService;
import com.rallevik.teacher.service.ExcitingMomentTagService;
import com.rallevik.teacher.service.PersonInfoService;
import com.rallevik.teacher.utils.ConnectionUtil;
import com.rallevik.teacher.utils.FileUtils;
import com.rallevik.teacher.utils.TimeUtils;
import com.rallevik.teacher.view.CustomProgressDialogGG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.rallevik.teacher.widget.MyGridView;

/**
 * 归档照片的界面
 */
public class ArchivingPhoto extends BaseActivity implements View.OnClickListener{

	private Button bt_cacncel;//取消
	private Button bt_send;//发表
	private MyGridView gridView;
	private LinearLayout seclect_tag;//标签
	private Button select_child;//选择宝宝
	private EditText content;//编辑备注内容
	private MyGridViewAdapter adapter;//网格适配器
	private TextView arrow;//更多
	private LinearLayout tag;//整个外大层
	private TextView text_count;//还能输入多少字
	/**
	 * Tag names are added or removed by the tag clicks in showTag, and are turned into IDs through
	 * the tags map only when send is pressed.
	 */
	private List<String> tagNameList=new ArrayList<String>();//选中的标签名集合
	/**
	 * Stays empty until getToken gets a "0000" reply; uploadData will not upload while it is
	 * empty.
	 */
	private String token="";
	private CustomProgressDialogGG progressDialog;
	private String personId;
	/**
	 * Gets one ID per material that AddPhotoTask registers. Its size is compared with urls.size()
	 * to decide when to archive, so it is cleared at the start of each upload run.
	 */
	private List<String> MaterialIdList=new ArrayList<String>();//素材ID集合
	/**
	 * Rebuilt from tagNameList on every send, so deselected tags never carry over.
	 */
	List<String> TagIdList=new ArrayList<String>();//标签ID集合
	List<String> StuIdList=new ArrayList<String>();//学生ID集合
	private String OrgId;
	private String teacherId;
	private String ClassId;
	private String Remarks;
	private int count = 0;
	/**
	 * The handler is created with the activity on the main thread, so upload callbacks posting
	 * here get AddPhotoTask started on that thread; message 100 carries the stored file URL in
	 * obj.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {
				count++;
				// Adding "" turns the message object into the String parameter the task expects.
				new AddPhotoTask().executeOnExecutor(
						GlobleApplication.getInstance().es, msg.obj+"");
			}else if (msg.what == 101) {
				count++;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exc_archive);
		// Starts with an empty list so the send check and the select screen see no students chosen
		// yet.
		stuIds	= new ArrayList<String>();
		initView();
		initData();
		// The token is fetched up front so it is normally ready by the time the user confirms
		// sending.
		getToken();
	}
	/**
	 * This is the same list object as TakeRadioActivity.picUrls, not a copy, so clear and remove
	 * here change what that class holds, and paths added elsewhere appear after the onResume
	 * refresh.
	 */
	private ArrayList<String> urls = TakeRadioActivity.picUrls;
	private Map<String, String> tags;

	/**
	 * The collapsed height of the tag area; LoadTagTask derives it from one tag's measured height.
	 */
	private int TagHeight;// 标签高度
	/**
	 * Flipped by expand and read again when the animation ends to pick the arrow text.
	 */
	boolean isExpand;
    // 每个tag 高度
	int height;

	private void initView() {
		bt_cacncel=(Button) findViewById(R.id.bt_cancel);
		bt_send=(Button) findViewById(R.id.bt_send);
		gridView=(MyGridView) findViewById(R.id. grid_view);
		seclect_tag=(LinearLayout) findViewById(R.id.seclect_tag);
		select_child=(Button) findViewById(R.id.select_child);
		content=(EditText) findViewById(R.id.content);
		arrow=(TextView) findViewById(R.id.arrow);
		tag=(LinearLayout) findViewById(R.id.tag);
		text_count=(TextView) findViewById(R.id.text_count);

		select_child.setOnClickListener(this);
		bt_send.setOnClickListener(this);
		bt_cacncel.setOnClickListener(this);
		tag.setOnClickListener(this);
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		
		//对输入内容监听，监听输入字数
		content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows 200 minus the current length, e.g. 15 characters typed gives "还能再输入185字".
				text_count.setText("还能再输入"+(200-s.length())+"字");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// 获取第一个班级id
		if (!TextUtils.isEmpty(GlobleApplication.getInstance().fistClassId)) {
			// Each ID below stays null when the global value is empty, and is passed as-is to the
			// services.
			ClassId = GlobleApplication.getInstance().fistClassId;
		}
		// 获取个人ID
		if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
			personId = GlobleApplication.getInstance().getPersonId();
		}
		// 获取机构ID
		Person person = GlobleApplication.getInstance().person;
		if (person != null && !TextUtils.isEmpty(person.getOrgId())) {
			OrgId = person.getOrgId();
		}
		// 获取老师ID
		if (!TextUtils.isEmpty(GlobleApplication.getInstance()
				.getTeacherId())) {
			teacherId = GlobleApplication.getInstance().getTeacherId();
		}

		// 加载标签
		new LoadTagTask().executeOnExecutor(GlobleApplication.getInstance().es,
				new Void[] {});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is built on the first resume. Later resumes only refresh it, because urls
		// may have changed while the photo picker was on top.
		if (adapter == null) {
			adapter = new MyGridViewAdapter();
			gridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onBackPressed() {
		// Clears the shared paths, reopens the picker with the "back" extra and broadcasts the
		// notifyadapter action so listeners can refresh, as the cancel button does.
		urls.clear();
		adapter.notifyDataSetChanged();
		Intent intent=new Intent (this, SelectPhoneVideoActivity.class);
		intent.putExtra("back", "back");
		startActivity(intent);
		Intent it = new Intent("com.acdn.notifyadapter");
		sendBroadcast(it);
		finish();
		super.onBackPressed();
	}
	private ArrayList<String> stuIds = new ArrayList<String>();
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the student picker started with request code 0 and answering with result code 1
		// updates the chosen IDs.
		if(resultCode==1&&requestCode==0){
			 stuIds	=data.getStringArrayListExtra("stuIds");
			if(stuIds!=null){
				select_child.setText("选择宝宝:已选"+stuIds.size()+"位宝宝");
			}
		}
	}

	/**
	 * Builds a cancelable 280 by 200 dp dialog with the message and an ok or not-ok icon chosen by
	 * the flag.
	 */
	private Dialog createLoadingDialog(Context context, String msg, boolean ok) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.progressdialog_no_deal, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		tipTextView.setText(msg);
		if (ok) {
			spaceshipImage.setImageResource(R.drawable.ok_icon);
		} else {
			spaceshipImage.setImageResource(R.drawable.no_ok_icon);
		}
		// 创建自定义样式dialog
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog1);
		loadingDialog.setCancelable(true);// 可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				ImageUtils.dp2px(getApplicationContext(), 280),
				ImageUtils.dp2px(getApplicationContext(), 200)));// 设置布局
		return loadingDialog;

	}

	/**
	 * 显示一个不带按钮的对话框
	 * 
	 * @param message
	 */
	private void showProgressDialog(String message) {
		// A new dialog is made only when none is showing, so the token and tag loads at start
		// share one dialog and the first dismiss closes it.
		if (progressDialog == null || (!progressDialog.isShowing())) {
			progressDialog = CustomProgressDialogGG.createDialog(this);
			progressDialog.setMessage(message);
			progressDialog.show();
		}
	}

	/**
	 * 关闭对话框
	 */
	private void dismissProgressDialog() {
		// Dismiss is skipped while finishing. Setting the field to null makes the next show build
		// a fresh dialog.
		if (progressDialog != null && progressDialog.isShowing()
				&& (!isFinishing())) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	/**
	 * 显示标签
	 */
	public void showTag() {

		// 根据标签个数，添加对应的 标签
		final Flowlayout layout = new Flowlayout(this);
		int layoutPadding = 13;
		layout.setBackgroundResource(R.drawable.grid_item_bg_normal);
		layout.setPadding(layoutPadding, layoutPadding, layoutPadding,
				layoutPadding);// 设置间距
		// One TextView per tag name; the map is a HashMap, so the display order is not fixed.
		for (Iterator<String> iterator = tags.keySet().iterator(); iterator
				.hasNext();) {
			final String tagName = iterator.next();
			final TextView tv = new TextView(this);
			tv.setText(tagName);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			// TextView设置背景
			tv.setBackgroundResource(R.drawable.item_selector3);
			tv.setClickable(true);
			tv.setFocusable(true);
			// Here "selected" means not chosen: the first click turns the text green, adds the
			// name and clears selected, and a second click reverts all three.
			tv.setSelected(true);
			int textPaddingV = 4;
			int textPaddingH = 7;
			tv.setPadding(textPaddingH, textPaddingV, textPaddingH,
					textPaddingV);// 设置文本于边框的间距
			tv.setTextColor(0xFFC6CFCE);
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 是否选中,选中换色
					if (tv.isSelected()) {
						tv.setTextColor(0xFF99BD4C);
						tagNameList.add(tagName);
						tv.setSelected(false);
						System.out.println("新增"+tagNameList.toString());
					} else {// 未选中还原 灰色
						tv.setTextColor(0xFFC6CFCE);
						tv.setSelected(true);
						tagNameList.remove(tagName);
						System.out.println("减少了"+tagNameList.toString());
						
					}
				}
			});
			
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layout.addView(tv, params);
			// 计算宽度
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			tv.measure(w, h);
			// Each pass overwrites the value, so the last tag's height is the one kept.
			height = tv.getMeasuredHeight();
		}
		seclect_tag.addView(layout);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击取消
		case R.id.bt_cancel:
			urls.clear();
			Intent date=new Intent (this, SelectPhoneVideoActivity.class);
			date.putExtra("back", "back");
			startActivity(date);
			Intent it = new Intent("com.acdn.notifyadapter");
			sendBroadcast(it);
			finish();
			break;
		// 点击发表
		case R.id.bt_send:
			
			// A name whose tag is missing from the map would add null here, since get returns null
			// for unknown keys.
			TagIdList.clear();
			for (String s : tagNameList) {
				TagIdList.add(tags.get(s));
			}
			
			Remarks = content.getText().toString().trim();
			
			//当没有图片被选中时
			if (urls.size()==0) {
				new AlertDialog.Builder(this).setTitle("照片未添加").setMessage("请添加照片！").
				setPositiveButton("确认",null).show();
				return;
			//没有标签时
			}else if (TagIdList.size()==0) {
				new AlertDialog.Builder(this).setTitle("标签未选择").setMessage("请选择标签！").
				setPositiveButton("确认",null).show();
				return;
			}else if(TextUtils.isEmpty(Remarks)){
				new AlertDialog.Builder(this).setTitle("设置备注").setMessage("备注内容不能为空").
				setPositiveButton("确认",null).show();
				return;
			}else if(stuIds.size()==0){
				new AlertDialog.Builder(this).setTitle("宝宝未选择").setMessage("请选择宝宝！").
				setPositiveButton("确认",null).show();
				return;
			}
			
			// Upload starts only after the user confirms and a network check passes; otherwise a
			// toast is shown and nothing is sent.
			com.rallevik.teacher.view.Dialog.ShowTransDialog(this,
					"您确定将已选的精彩瞬间上传归档吗?", "",
					new com.rallevik.teacher.view.Dialog.DialogClickListener() {

						@Override
						public void confirm() {
							if (!ConnectionUtil.isNetworkAvailable(getApplicationContext())) {
								ToastUtil.show(ArchivingPhoto.this, "网络不可用，请检查网络");
							}else{
								uploadData();		
							}
						}

						@Override
						public void cancel() {
						}
					});
			break;
		//点击展开标签
		case R.id.tag:
			expand();
			break;
		//点击选择宝宝
		case R.id.select_child:
			Intent intent1 = new Intent(this, SelectBabyActivity.class);
			// With no students chosen, a one-element list holding null is sent instead of an empty
			// list.
			if (stuIds != null) {
				if (stuIds.isEmpty()) {
					ArrayList<String> emp = new ArrayList<String>();
					emp.add(null);
					intent1.putStringArrayListExtra("selectedIds", emp);
				} else {
					intent1.putStringArrayListExtra("selectedIds", stuIds);
				}
			}
			// Request code 0 is the one onActivityResult checks for.
			startActivityForResult(intent1, 0);
			break;

		default:
			break;
		}
	}
	/**
	 * 获取七牛上传token
	 */
	public void getToken(){
		new AsyncTask<String, Integer, TokenResponse>() {
			@Override
			protected TokenResponse doInBackground(String... params) {
				String fileType = "3";
				TokenResponse tokenResponse = PersonInfoService.getToken(fileType);
				return tokenResponse;
			}
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog(getString(R.string.loading_data));
			}
			@Override
			protected void onPostExecute(TokenResponse result) {
				if (result != null) {
					// "0000" is the success code used by every response in this class; any other
					// code shows the server's message.
					if (result.getRspCode().trim().equals("0000")) {
						token = result.getImageToken();
					} else {
						Toast.makeText(getApplicationContext(), result.getRspInfo(),
								Toast.LENGTH_SHORT).show();
					}
				}
				dismissProgressDialog();
			};

		}.execute();
	}
	private void uploadData(){
		final UploadManager uploadManager = new UploadManager();
		//如果没有token
		if(token==null||"".equals(token)){
			AlertDialog.Builder builder = new AlertDialog.Builder(this) ;
			builder.setMessage("网络异常，是否重新加载？") ;
			builder.setPositiveButton("加载", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getToken();
				}
			});
			builder.setNegativeButton("放弃",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					urls.clear();
					finish();//如果放弃，则结束这个界面
				}
			});
			builder.create().show();
			return;
		}
		// Every file is checked before the progress dialog appears, so one unreadable file stops
		// the send before any upload starts.
		for (String u : urls) {
			if (FileUtils.countFile(u) == -1) {
				Toast.makeText(getApplicationContext(), "读取文件失败",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Emptied so that the count compared with urls.size() in AddPhotoTask starts from zero for
		// this run.
		MaterialIdList.clear();
		showProgressDialog("归档中");

		if (urls.size() > 0) {
			for (final String url : urls) {
				
				if (FileUtils.countFile(url) == -1) {
					Toast.makeText(getApplicationContext(), "读取文件失败",
							Toast.LENGTH_SHORT).show();
					dismissProgressDialog();
					return;
				}
				// 上传到七牛，并监听是否上传成功
				byte[] fileByte = FileUtils.readFromFile(url);
				// The storage key is org id, "/activity/material/", a timestamp, then the file
				// name's extension, or nothing if it has none. For "/sdcard/DCIM/img.jpg" that
				// suffix is ".jpg".
				String key = GlobleApplication.getInstance().getOrgId()
						+ "/activity/material/" + TimeUtils.getTimeStamp()
						+ fileSuffix(url);
				// indexOf returns the first match, so duplicate paths get the same index.
				final int index = urls.indexOf(url);
				// Uploads start one after another without waiting, so completions, and then
				// material IDs, can arrive in any order.
				uploadManager.put(fileByte, key, token,
						new UpCompletionHandler() {
							@Override
							public void complete(String k, ResponseInfo rinfo,
									JSONObject response) {
								String filepath = "";
								// A null response is routed into the catch as a failure; the
								// dialog is closed and a toast shown through runOnUiThread, and
								// filepath stays empty.
								try {
									// 上传失败时没有返回内容
									if (response == null) {
										throw new JSONException("no response");
									}
									filepath = response.getString("key");
								} catch (JSONException e) {
									e.printStackTrace();
									runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											dismissProgressDialog();
											ToastUtil.show(ArchivingPhoto.this, "网络连接中断，请重新发送");
										}
									});
								}

								// Only a non-empty returned key posts message 100. A failed upload
								// posts nothing, so MaterialIdList cannot reach urls.size() and
								// archiving does not start in that run.
								if (filepath != null && !filepath.equals("")) {
									Message msg = new Message();
									msg.what = 100;
									msg.arg1 = index;
									// The URL passed to AddPhotoTask is a fixed prefix joined to
									// the storage key the server returned.
									msg.obj = "http://images.example/" + filepath;
									handler.sendMessage(msg);
								}
							}

						}, null);
			}
		}
	}
	
	/**
	 * A dot counts only if it comes after the last slash, e.g. "/a.b/img" has its dot at 2 and
	 * slash at 4, so the result is "".
	 */
	private static String fileSuffix(String path) {
		int dot = path.lastIndexOf('.');
		return dot > path.lastIndexOf('/') ? path.substring(dot) : "";
	}

	//展开标签的动画
	private void expand(){
				int startHeight,endHeight;
				// Collapsing animates from the full measured height down to TagHeight; expanding
				// first sets TagHeight, then animates up to the full height.
				if (isExpand) {
					isExpand = false;
					startHeight = getMeasureHeight();
					seclect_tag.getLayoutParams().height = TagHeight;
					endHeight = TagHeight;
				} else {
					isExpand = true;
					seclect_tag.getLayoutParams().height = TagHeight;
					startHeight = TagHeight;
					endHeight = getMeasureHeight();
				}
				// 添加动画
				final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) seclect_tag
						.getLayoutParams();
				// Over 800 ms each frame writes the animated height into the layout params. The
				// arrow text is set only when the animation ends, from isExpand.
				ValueAnimator animator = ValueAnimator.ofInt(startHeight,
						endHeight);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int now = (Integer) animation.getAnimatedValue();
						params.height = now;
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
	 * 返回标签区域高度
	 * 
	 */
	private int getMeasureHeight() {
		// 宽度固定为当前测量宽度
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
				seclect_tag.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
		// 高度按内容计算，不超过给定最大值
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(1000,
				View.MeasureSpec.AT_MOST);
		// An exact width with a height of at most 1000 pixels gives the area's natural content
		// height, capped at 1000.
		seclect_tag.measure(widthMeasureSpec, heightMeasureSpec);
		return seclect_tag.getMeasuredHeight();
	}
	public class AddPhotoTask extends AsyncTask<String, Void, MaterialResponse>{
		private String Content;
			
			@Override
			protected MaterialResponse doInBackground(String... params) {
				
				// The parameter is the stored file URL built in the upload callback; the other
				// arguments are fixed strings and the fields read at creation.
				Content=params[0];
				MaterialResponse response=ExcitingMomentAddService.getResponse(Content,
						"4", "0", "1", OrgId,teacherId,ClassId, "2",Remarks, "1");
				return response;
			}

			@Override
			protected void onPostExecute(MaterialResponse result) {
				super.onPostExecute(result);
				if(result!=null){
					// With three photos, the third successful reply makes the size 3, which equals
					// urls.size(), and only then is ArchivePhotoTask started once.
					if(result.getRspCode().trim().equals("0000")){
						MaterialIdList.add(result.getMaterialId());
						//所有图片都已添加为素材后再归档
						if (MaterialIdList.size()==urls.size()) {
							new ArchivePhotoTask().executeOnExecutor(GlobleApplication.getInstance().es,
									new Void[] {});
						}
					}else{
						// A failed reply shows the server's message and closes the dialog; tasks
						// for the other photos keep running.
						Toast.makeText(getApplicationContext(), result.getRspInfo(),Toast.LENGTH_SHORT).show();
						dismissProgressDialog();
					}
				}else{
					dismissProgressDialog();
				}
			}
			
		}
	/** 发表成功后，归档的任务*/
	public class ArchivePhotoTask extends AsyncTask<Void, Void, ArchiverExResponse>{

		@Override
		protected ArchiverExResponse doInBackground(Void... params) {
			// Sends the chosen students, tag IDs, collected material IDs and remark in a single
			// request.
			ArchiverExResponse response=ExcitingMomentArchiverService.getResponse(stuIds,
					TagIdList, MaterialIdList, Remarks, OrgId, teacherId, ClassId);
			return response;
		}

		@Override
		protected void onPostExecute(ArchiverExResponse result) {
			super.onPostExecute(result);
			if(result!=null){
				// On success it broadcasts the refresh action, reopens the picker and finishes.
				// The dialog is closed after this whatever the outcome.
				if(result.getRspCode().trim().equals("0000")){
					Toast.makeText(ArchivingPhoto.this, "归档成功", Toast.LENGTH_SHORT).show();
					Intent it = new Intent("com.acdn.notifyadapter");
					sendBroadcast(it);
					
					Intent intent= new Intent(ArchivingPhoto.this,SelectPhoneVideoActivity.class);
					startActivity(intent);
					finish();//如果归档完成，则结束这个界面
				}else{
					Toast.makeText(ArchivingPhoto.this, result.getRspInfo(),
							Toast.LENGTH_SHORT).show();
				}
			}
			dismissProgressDialog();
		}
		
	}
	/**
	 * 加载精品瞬间标签Task
	 * 
	 */
	private class LoadTagTask extends AsyncTask<Void, Void, TagResponse> {

		/**
		 * Starts as an empty list, so a null or failed response still leads to the reload prompt
		 * below.
		 */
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
				// A fresh map is built for each response, so a reload does not keep old tags.
				tags = new HashMap<String, String>();
				if ("0000".equals(result.getRspCode())) {
					TagList = result.getTagList();
					if(TagList!=null&&TagList.size()>0){
					for (Tag t : TagList) {
						tags.put(t.getTagName(), t.getTagId());
					}
				}
					showTag();
					// Two row heights plus 40 plus the 13 pixel padding set in showTag, e.g. a 50
					// pixel row gives 153.
					TagHeight = height * 2 + 4 * 10 + 13;
					if (tags.size() == 0) {
						arrow.setVisibility(View.GONE);
						seclect_tag.setVisibility(View.GONE);
					}
										
					// If the full content is taller than the collapsed height, the area is clipped
					// to TagHeight; otherwise the more arrow is hidden because there is nothing to
					// expand.
					if (getMeasureHeight() > TagHeight) {
						seclect_tag.getLayoutParams().height = TagHeight;
					} else {
						// 不需要折叠
						arrow.setVisibility(View.GONE);
					}
					
				}
			}
				dismissProgressDialog();
			 // Reload fetches a token again and starts a new LoadTagTask; give up clears the
			 // shared paths and finishes.
			 if (TagList == null || TagList.size() == 0) {
				 AlertDialog.Builder builder = new AlertDialog.Builder(ArchivingPhoto.this) ;
				 builder.setMessage("标签未加载成功，是否重新加载？") ;
				 builder.setPositiveButton("加载", new DialogInterface.OnClickListener() {
					 @Override
					 public void onClick(DialogInterface dialog, int which) {
						 getToken();
						 new LoadTagTask().executeOnExecutor(GlobleApplication.getInstance().es,
								 new Void[] {});
					 }
				 });
				 builder.setNegativeButton("放弃",new DialogInterface.OnClickListener() {
					 @Override
					 public void onClick(DialogInterface dialog,
						 		int which) {
						 urls.clear();
						 finish();//如果放弃，则结束这个界面

						}
				 });
					builder.create().show();
			}
		}
	}

	// 网格
	class MyGridViewAdapter extends BaseAdapter {
		public int getCount() {
			// One extra item for the add tile, e.g. three photos give four items and position 3 is
			// the add button.
			return urls.size() + 1;
		}

		public Object getItem(int item) {
			return urls.get(item);
		}

		public long getItemId(int id) {
			return id;
		}

		// 最后一项为添加按钮，其余为带删除按钮的图片
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = null;
			if (position == urls.size()) {
				ImageButton im = new ImageButton(ArchivingPhoto.this);
				v = im;
				WindowManager wm = (WindowManager) ArchivingPhoto.this
						.getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				
				im.setBackgroundResource(R.drawable.chatgroup_add);
				// The tile is a quarter of the screen width minus 10 pixels, e.g. 1080 pixels
				// gives 260.
				im.setLayoutParams(new AbsListView.LayoutParams(width / 4 - 10, width / 4 - 10));
				im.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// No more than nine photos: the picker opens only while fewer than nine
						// paths are held.
						if (urls.size() < 9) {
							Intent intent = new Intent (ArchivingPhoto.this, SelectPhoneVideoActivity.class);
							startActivity(intent);
						} else {
							ToastUtil.show(ArchivingPhoto.this, "最多只能添加9张！");
						}
					}
				});
			}else {
				class ViewHolder {
					ImageView iv_photo;
					ImageButton delete;
				}
				ViewHolder holder = new ViewHolder();
				// A new view is inflated on every call; convertView is not reused.
				v = View.inflate(ArchivingPhoto.this,R.layout.photo_grid_delete_item, null);
				holder.iv_photo = (ImageView) v.findViewById(R.id.iv_photo);
				holder.delete = (ImageButton) v.findViewById(R.id.delete);
				ViewGroup.LayoutParams params = holder.iv_photo.getLayoutParams();
				WindowManager wm = (WindowManager) ArchivingPhoto.this
						.getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				wm.getDefaultDisplay().getHeight();
				params.width = width / 4 - 10;
				params.height = width / 4 - 10;
				holder.iv_photo.setLayoutParams(params);
				String path = "file://" + urls.get(position);
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.friends_sends_pictures_no)
						// 设置图片下载期间显示的图片
						.showImageForEmptyUri(R.drawable.friends_sends_pictures_no)
						// 设置图片Uri为空或是错误的时候显示的图片
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
						.showImageOnFail(R.drawable.friends_sends_pictures_no)
						.build();
				ImageLoader.getInstance().displayImage(path,holder.iv_photo,options);
				if (holder.delete != null) {
					holder.delete.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							// Removes by the position bound to this view, and notifyDataSetChanged
							// then rebinds every view so later positions shift down by one.
							urls.remove(position);
							notifyDataSetChanged();
						}
					});
				}
			}

			return v;
		}

	}
}
