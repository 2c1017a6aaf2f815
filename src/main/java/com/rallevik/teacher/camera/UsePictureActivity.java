/*
 * Lets a teacher compose and send a moment made of up to nine photos (taken with the camera or
 * passed in), chosen tags, a remark and chosen children. Tags load from a service into a
 * collapsible flow of toggle labels, and an upload token is fetched at start. On send, after
 * validation and a confirm dialog, each photo's bytes are put to cloud storage, and each
 * completion posts a message to the handler, which starts AddPhotoTask to register the stored URL
 * as material. When the number of material ids reaches the photo count, SendPhotoTask submits
 * children, tag ids, material ids and remark, then opens the class show list. One progress dialog
 * field is shared by all these async steps.
 */
package com.rallevik.teacher.camera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.bean.TokenResponse;
import com.rallevik.teacher.bean.takepic.NativeImageLoader;
import com.rallevik.teacher.bean.takepic.PicTake;
import com.rallevik.teacher.beans.ArchiverExResponse;
import com.rallevik.teacher.beans.MaterialResponse;
import com.rallevik.teacher.beans.Tag;
import com.rallevik.teacher.beans.TagResponse;
import com.rallevik.teacher.classshow.ClassShowListActivity;
import com.kids.commonframe.base.util.ImageUtils;
import com.rallevik.teacher.excitingmoment.Flowlayout;
import com.rallevik.teacher.widget.MyGridView;
import com.rallevik.teacher.excitingmoment.SelectBabyActivity;
import com.rallevik.teacher.pictakelist.ShowPictureActivity;
import com.rallevik.teacher.service.ExcitingMomentAddService;
import com.rallevik.teacher.service.ExcitingMomentSendService;
import com.rallevik.teacher.service.ExcitingMomentTagService;
import com.rallevik.teacher.service.PersonInfoService;
import com.kids.commonframe.base.util.CommonUtils;
import com.rallevik.teacher.utils.ConnectionUtil;
import com.rallevik.teacher.utils.FileUtils;
import com.rallevik.teacher.utils.SharePrefUtil;
import com.rallevik.teacher.utils.TimeUtils;
import com.kids.commonframe.base.util.ToastUtil;
import com.rallevik.teacher.view.CustomProgressDialogGG;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class UsePictureActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy, so getInsance returns null once the screen is
	 * gone.
	 */
	private static UsePictureActivity usePictureActivity;
	private CustomProgressDialogGG progressDialog;
	private MyGridView gridView;
	private PicTakeAdapter picTakeAdapter;
	public static final int MAX_COUNT = 9;
	private File uploadRootPath;
	/**
	 * Real photos only; the adapter keeps its own copy plus a trailing add-placeholder, so size
	 * checks on this list never count the placeholder.
	 */
	private List<PicTake> uploadList;
	public static final int REQUEST_CODE_CAMERA = 5;
	public static final int REQUEST_CODE_SHOW_PIC = 6;
	private PicTake currentCammer;
	private Button select_child;
	/**
	 * Ids returned by the child picker; while empty, sending is blocked.
	 */
	private ArrayList<String> stuIds = new ArrayList<String>();
	/**
	 * Tag name to tag id, filled by LoadTagTask; duplicate names from the service keep the last
	 * id. Null until the tag load returns a response.
	 */
	private Map<String, String> tags;
	private Button bt_cacncel;
	private Button bt_send;
	private String ClassId;
	private String OrgId;
	private LinearLayout seclect_tag;
	/**
	 * Names of tags toggled on, in click order; mapped to ids through tags when send is pressed.
	 */
	private List<String> tagNameList = new ArrayList<String>();
	/**
	 * Upload token; while empty, uploadData refuses to start.
	 */
	private String token = "";
	private String personId;
	/**
	 * Material ids in the order AddPhotoTask calls succeed, which need not match photo order.
	 */
	private List<String> MaterialIdList = new ArrayList<String>();
	List<String> TagIdList = new ArrayList<String>();
	List<String> StuIdList = new ArrayList<String>();
	private EditText content;
	private String Remarks;
	private String teacherId;
	private TextView arrow;
	/**
	 * Collapsed height of the tag area, set after showTag.
	 */
	private int TagHeight;
	private LinearLayout tag;
	/**
	 * Measured height of the last tag label built in showTag; stays 0 when there are no tags.
	 */
	int height;
	private TextView name;
	private TextView text_count;
	private int count = 0;
	/**
	 * Created during activity construction on the main thread, so messages from upload completions
	 * are handled there, where an AsyncTask may be started.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// What 100 carries the stored file's URL in obj and its photo position in arg1; one
			// AddPhotoTask is started per such message.
			if (msg.what == 100) {
				count = count + 1;
				new AddPhotoTask(). executeOnExecutor(
				GlobleApplication.getInstance().es, msg.obj + "");
				// 开启添加照片的任务
			}
			else if(msg.what==101){
				count = count + 1;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exc_picture);
		usePictureActivity = this;
		stuIds=new ArrayList<String>();
		initCapturePath();
		uploadList = new ArrayList<PicTake>();
		// A photo passed in by the caller becomes the first entry.
		PicTake picTake = (PicTake) getIntent().getSerializableExtra(
				"capturePath");
		if (picTake != null) {
			uploadList.add(picTake);
		}
		// initView runs before initData because initData wires listeners onto views found there.
		// initData starts the tag load and getToken starts the token load; both use the shared
		// progress dialog, so the first to finish dismisses it.
		initView();
		initData();
		getToken();

	}
	
	

	public static UsePictureActivity getInsance() {
		return usePictureActivity;
	}

	/**
	 * 初始化上传路径
	 */
	private void initCapturePath() {
		uploadRootPath = StorageUtils.getCacheDirectory(this);
		// Camera output goes into this subfolder of the app cache directory; selectPicFromCamera
		// names files inside it.
		uploadRootPath = new File(uploadRootPath, "kbtc_other_image");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		usePictureActivity = null;
		NativeImageLoader.getInstance().onDestory();
	}

	private void initView() {
		bt_cacncel = (Button) findViewById(R.id.bt_cancel);
		bt_send = (Button) findViewById(R.id.bt_send);
		gridView = (MyGridView) findViewById(R.id.grid_view);
		seclect_tag = (LinearLayout) findViewById(R.id.seclect_tag);
		select_child = (Button) findViewById(R.id.select_child);
		content = (EditText) findViewById(R.id.content);
		arrow = (TextView) findViewById(R.id.arrow);
		tag = (LinearLayout) findViewById(R.id.tag);
		name = (TextView) findViewById(R.id.name);
		text_count=(TextView) findViewById(R.id.text_count);
		select_child.setOnClickListener(this);
		bt_send.setOnClickListener(this);
		bt_cacncel.setOnClickListener(this);
		tag.setOnClickListener(this);
		// Restores a saved remark draft; SendPhotoTask clears it on success.
		content.setText(SharePrefUtil.getString(this, "content_c", ""));
			}

	private void initData() {
		content.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Remaining count against a 200-character budget; with 150 characters typed it
				// shows 50.
				text_count.setText("还能再输入"+(200-s.length())+"字");
				
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
			
						
		});		
		
		name.setText("发送");
		// Each id is copied only when non-empty, so a field stays null when the application has
		// none.
		if (!TextUtils.isEmpty(GlobleApplication.getInstance().fistClassId)) {
			ClassId = GlobleApplication.getInstance().fistClassId;
		}
		if (!TextUtils.isEmpty((GlobleApplication.getInstance().getPersonId()))) {
			personId = GlobleApplication.getInstance().getPersonId();
		}
		Person person = GlobleApplication.getInstance().person;
		if(person != null) {
			if(!TextUtils.isEmpty(person.getOrgId())) {
				OrgId =person.getOrgId();
			}
		}
		if (!TextUtils.isEmpty(GlobleApplication.getInstance().getTeacherId())) {
			teacherId = GlobleApplication.getInstance().getTeacherId();
		}

		picTakeAdapter = new PicTakeAdapter();
		gridView.setAdapter(picTakeAdapter);
		picTakeAdapter.setData(uploadList);
		gridView.setOnItemClickListener(this);		
		
		// LoadTagTask reads OrgId and personId, so it must start after they are set just above.
		new LoadTagTask().
		executeOnExecutor(GlobleApplication.getInstance().es);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1, for any request, is read as a child selection and replaces stuIds with
		// the returned list.
		if (resultCode == 1 && resultCode == 1) {
			stuIds = data.getStringArrayListExtra("stuIds");
			if (stuIds != null) {
				select_child.setText("选择宝宝:" + "已选" + stuIds.size() + "位宝宝");
			}					
		}
		// The camera writes to currentCammer's path, then the preview screen gets that PicTake;
		// only when the preview returns OK is the photo added to uploadList.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_CAMERA) {
				Intent intent = new Intent(mContext, ShowPictureActivity.class);
				intent.putExtra("capturePath", currentCammer);
				startActivityForResult(intent, REQUEST_CODE_SHOW_PIC);
			} else if (requestCode == REQUEST_CODE_SHOW_PIC) {
				PicTake picTake = (PicTake) data
						.getSerializableExtra("capturePath");
				uploadList.add(picTake);
				picTakeAdapter.setData(uploadList);
				// Re-setting the adapter rebuilds the grid with the placeholder at its new
				// position.
				gridView.setAdapter(picTakeAdapter);
			}
		}

	}
	
	/**
	 * Builds a result dialog 280 by 200 dp, with an ok or not-ok icon chosen by ok; back dismisses
	 * it.
	 */
	private Dialog createLoadingDialog(Context context,String msg,boolean ok) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.progressdialog_no_deal, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		tipTextView.setText(msg);
		if(ok)
			spaceshipImage.setImageResource(R.drawable.ok_icon);
		else
			spaceshipImage.setImageResource(R.drawable.no_ok_icon);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog1);// 创建自定义样式dialog
		loadingDialog.setCancelable(true);// 可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				ImageUtils.dp2px(getApplicationContext(), 280), ImageUtils.dp2px(getApplicationContext(), 200)));// 设置布局
		return loadingDialog;
		}
	
	private void showProgressDialog(String message) {
		// A new dialog is made only when none is showing, so a second caller's message is not
		// shown while the first dialog is up.
		if (null == progressDialog || !progressDialog.isShowing()) {
			progressDialog = CustomProgressDialogGG.createDialog(this);
			progressDialog.setMessage(message);
			if (!isFinishing())
				progressDialog.show();
		}
	}

	private void dismissProgressDialog() {
		if (progressDialog != null) {
			// The field is nulled only after a real dismiss; if the activity is finishing, the
			// dialog object is kept.
			if (progressDialog.isShowing() && !isFinishing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	/**
	 * Grid adapter over a copy of uploadList with one extra add-placeholder entry at the end.
	 */
	private class PicTakeAdapter extends IBaseAdapter<PicTake> {

		private int itemHeight;
		private LayoutInflater inflater;

		public PicTakeAdapter() {
			int verticalSpacing = (int) getResources().getDimension(
					R.dimen.verticalSpacingN);
			// Cell side chosen so four cells and five spacings span the screen; with width 1080
			// and spacing 20 it is (1080 - 100) / 4 = 245.
			itemHeight = ((GlobalConstant.screenW - verticalSpacing * 5)
					/ 4);
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public void setData(List<PicTake> list) {
			if (list != null) {
				mList.clear();
				mList.addAll(list);
				// Trims to 9 from the end, removing the same index from uploadList so both stay
				// aligned; with 11 entries it removes indexes 10 then 9. This relies on list being
				// uploadList, as in both calls here.
				if (mList.size() > 9) {
					int removeCount = mList.size() - 9;// 需要剔除的张数
					int index = mList.size() - 1;
					for (int i = 0; i < removeCount; i++) {
						mList.remove(index);
						uploadList.remove(index);
						index--;
					}
				}
				addLastItem();
				notifyDataSetChanged();
			}
		}

		private void addLastItem() {
			PicTake add = new PicTake();
			// After trimming the size is at most 9, so the placeholder is always appended; with 9
			// photos it lands at position 9, which getExView hides and onItemClick ignores.
			if (mList.size() <= 9) {
				mList.add(add);
			}
		}

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.takepic_add_item, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
				holder.addImg.getLayoutParams().height = itemHeight;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Position 9 can only be the placeholder behind nine photos; hiding it caps the
			// visible grid at nine.
			if (position >= 9) {
				holder.addImg.setVisibility(View.GONE);
			} else {
				holder.addImg.setVisibility(View.VISIBLE);
			}
			PicTake bean = mList.get(position);
			holder.addImg.setImageResource(R.drawable.pictures_no);
			// The last entry is always the placeholder, shown as the add button; the empty view
			// tag marks it.
			if (position == (mList.size() - 1)) {// 已经到最后一张，只能添加
				holder.addImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
				holder.addImg.setImageResource(R.drawable.play_image_holder);
				holder.addImg.setTag("");
			} else {// 显示本地图片
				holder.addImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Loads the file at picPath scaled to the square cell.
				NativeImageLoader.getInstance(3, NativeImageLoader.Type.LIFO)
						.loadImage(bean.getPicPath(), holder.addImg, itemHeight,
								itemHeight);

			}
			return convertView;
		}
		class ViewHolder {
			@ViewInject(R.id.addImg)
			ImageView addImg;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancel:
			UsePictureActivity.this.finish();
			break;
		case R.id.bt_send:
			// Tag ids are rebuilt from the current toggles on each press.
			TagIdList.clear();
			for (String name : tagNameList) {
				TagIdList.add(tags.get(name));
			}
			Remarks = content.getText().toString().trim();
			// Checks run in this order, and the first failure shows a dialog and stops: photos,
			// tags, remark, children.
			if(uploadList.size()==0){
				new AlertDialog.
		 		Builder(UsePictureActivity.this).
		 		setTitle("照片未添加").
		 		setMessage("请添加照片！").
		 		setPositiveButton("确认",null).show();
				break;
			}
			if(TagIdList.size()==0){
				new AlertDialog.
		 		Builder(UsePictureActivity.this).
		 		setTitle("标签未选择").
		 		setMessage("请选择标签！").
		 		setPositiveButton("确认",null).show();
				break;
			}
			if(TextUtils.isEmpty(Remarks)){
				new AlertDialog.
		 		Builder(UsePictureActivity.this).
		 		setTitle("设置备注").
		 		setMessage("备注内容不能为空").
		 		setPositiveButton("确认",null).show();
				break;
			}
			if(stuIds.size()==0){
				new AlertDialog.
		 		Builder(UsePictureActivity.this).
		 		setTitle("宝宝未选择").
		 		setMessage("请选择宝宝！").
		 		setPositiveButton("确认",null).show();
				break;
			}			
			// Upload starts only after confirmation and a network check.
			com.rallevik.teacher.view.Dialog.ShowTransDialog(this, "你确定将已选的精彩瞬间发送给宝宝家长吗?", "", new com.rallevik.teacher.view.Dialog.DialogClickListener() {
				@Override
				public void confirm() {
					if (!ConnectionUtil.isNetworkAvailable(getApplicationContext())) {
						Toast.makeText(UsePictureActivity.this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();	
					} else {	
						uploadData();						
					}
				}
				@Override
				public void cancel() {
				}
			});
			break;	
		case R.id.tag:
			expand();
			break;		
		case R.id.select_child:
			Intent intent = new Intent(this, SelectBabyActivity.class);
			// An empty selection is sent as a one-element list holding null rather than as an
			// empty list.
			if(stuIds!=null){
				if(stuIds.isEmpty()){
					ArrayList<String> emp=new ArrayList<String>();
					emp.add(null);
					intent.putStringArrayListExtra("selectedIds", emp);					
				}else{
				intent.putStringArrayListExtra("selectedIds", stuIds);}
			} 
			// Request code 0; onActivityResult matches this result by result code 1, not by this
			// code.
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}

	}
	
	
	/*
	 * 显示标签
	 */
	public void showTag(){
		// Builds one flow layout holding a toggle label per tag and adds it to the tag area; call
		// only after tags is filled.
		Flowlayout layout = new Flowlayout(this);	
		layout.setBackgroundResource(R.drawable.grid_item_bg_normal);	
		int padding=13;
		layout.setPadding(padding, padding, padding, padding);
		for(final String tagName:tags.keySet()){
		final String content=tagName;
		final TextView tv=new TextView(this);
		tv.setText(content);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
		tv.setBackgroundResource(R.drawable.item_selector3);
		tv.setClickable(true);
		tv.setFocusable(true);
		// Selected true here means not chosen: a click on a selected label adds the tag, turns it
		// green and clears selected, and a second click reverses this.
		tv.setSelected(true);
		int paddingv=4;
		int paddingh=7;
		tv.setPadding(paddingh, paddingv, paddingh, paddingv);
		tv.setTextColor(0xFFC6CFCE);
		tv.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					if(tv.isSelected()){
						tv.setTextColor(0xFF99BD4C);
						tagNameList.add(tagName);
						tv.setSelected(false);
						System.out.println("新增"+tagNameList.toString());
					}else{
						tv.setTextColor(0xFFC6CFCE);
						tv.setSelected(true);
						tagNameList.remove(tagName);
						System.out.println("减少了"+tagNameList.toString());
					}
					
				}

			});
		layout.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));		
		// Measures each label unconstrained to learn one row's height for TagHeight.
		int widthMeasureSpec= View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec= View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		tv.measure(widthMeasureSpec, heightMeasureSpec);
		height=tv.getMeasuredHeight();
		
		
		}
		seclect_tag.addView(layout);
		
	}

	private class LoadTagTask extends
	AsyncTask<Void, Void, TagResponse> {
		private List<Tag> TagList =new ArrayList<Tag>();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(getString(R.string.loading_data));			
		}

		@Override
		protected TagResponse doInBackground(Void... params) {
			TagResponse tagResponse = ExcitingMomentTagService.getTag(OrgId,personId);
			return tagResponse;
		}

		@Override
		protected void onPostExecute(TagResponse result) {
			super.onPostExecute(result);			
			if (result != null) {
				// A new map is made for any non-null response, so a failed code leaves tags empty
				// and no labels are built.
				tags=new HashMap<String, String>();
				if ("0000".equals(result.getRspCode())) {					
					TagList = result.getTagList();
					if (TagList!=null && TagList.size()>0) {
						for(Tag tag:TagList){
							tags.put(tag.getTagName(),tag.getTagId());
							}		
						
					}
						showTag();
						// Two label rows plus 40, plus 13 matching the flow padding; for a label
						// 50 high this gives 153.
						TagHeight=height*2+40+13;
						if(tags.size()==0){
							arrow.setVisibility(View.GONE);
							seclect_tag.setVisibility(View.GONE);
						}
				// Only when the full content is taller than two rows is the area clamped and the
				// more arrow kept.
				if(getMeasureHeight()>TagHeight){
					ViewGroup.LayoutParams params = seclect_tag.getLayoutParams();
					params.height = TagHeight;
				}else{
					arrow.setVisibility(View.GONE);
				}
			}	
		}			
		dismissProgressDialog();
		// TagList starts empty and is replaced only on code 0000, so a null response, a failed
		// code or an empty list reaches this retry dialog. Retry also refetches the token; give up
		// clears the photos and closes the screen.
		if(TagList==null || TagList.size()==0){
			AlertDialog.Builder builder=new AlertDialog.Builder(UsePictureActivity.this);
			builder.setMessage("标签未加载成功，是否重新加载？");
			builder.setPositiveButton("加载", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getToken();
					new LoadTagTask().executeOnExecutor(GlobleApplication.getInstance().es);  
				}
			});			
			builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					uploadList.clear();
					finish();
				}
			});
			builder.create().show();
		 }
	 }
	}
	
	/*
	 *获取七牛token
	 */
	public void getToken() {			 
		new AsyncTask<String, Integer, TokenResponse>() {		            
			protected TokenResponse doInBackground(String... params) {	
				// Token type 3 is requested; on code 0000 the image token is stored, otherwise the
				// service message is toasted and token keeps its earlier value.
				String type="3";
				TokenResponse tokenResponse = PersonInfoService
						.getToken(type);
				return tokenResponse;
			}

			protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(getString(R.string.loading_data));
			}

			protected void onPostExecute(TokenResponse result) {
				if (result != null) {
					if (result.getRspCode().trim().equals("0000")) {
						token=result.getImageToken();
						
					} else {
					Toast.makeText(getApplicationContext(),
							result.getRspInfo(), 0).show();
					}
				}
		
				dismissProgressDialog();
			}

		}.execute();
	}
	
	/*
	 * 进行七牛云上传 
	 */
	private void uploadData() {		
		UploadManager uploadManager = new UploadManager();
		// Without a token nothing is uploaded; load only refetches the token, so the user must
		// press send again.
		if (token == null || "".equals(token)) {
			AlertDialog.Builder builder=new AlertDialog.Builder(UsePictureActivity.this);
			builder.setMessage("网络异常，是否重新加载？");
			builder.setPositiveButton("加载", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					getToken();
				}
			});	
			builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					uploadList.clear();
					finish();
				}
			});
			builder.create().show();
			return;
		}
		// Clears ids from any earlier attempt so the completion count starts from zero.
		showProgressDialog("发送中");	
			MaterialIdList.clear();
			if (uploadList.size() > 0) {
				for (final PicTake pictake : uploadList) {
					String url = pictake.getPicPath();
					String key = null;	
					long fileLength=FileUtils.countFile(url);
					// -1 from countFile means the file could not be read; the whole send stops at
					// the first such photo.
					if(fileLength==-1){			
						Toast.makeText(getApplicationContext(),"读取文件失败",Toast.LENGTH_SHORT).show();
						dismissProgressDialog();
						return;
					}
					// The limit is 5 * 1024 * 1024 = 5242880 bytes; a photo of exactly that size
					// is rejected.
					if (fileLength >= 5 * 1024 * 1024) {
						Toast.makeText(getApplicationContext(),"附件大小应小于5mb",Toast.LENGTH_SHORT).show();
						dismissProgressDialog();
						return;
					}
					byte[] FileByte = FileUtils.readFromFile(url);				
					// The key is the org id, then "/activity/material/", then a timestamp, then
					// everything from the last '.' in the path. For "/a/b.jpg" that last part is
					// ".jpg".
					key = GlobleApplication.getInstance().getOrgId()								
									+ "/activity/material/"								
									+ TimeUtils.getTimeStamp()
									+ url.substring(url.lastIndexOf("."));					
					// Position of this photo, captured for the completion callback.
					final int index = uploadList.indexOf(pictake);
					uploadManager.put(FileByte,key, token,							
							new UpCompletionHandler() {

								public void complete(String key,
										ResponseInfo rinfo, JSONObject response) {

									// filepath stays empty on a null response or a missing key;
									// then no message is sent, so this photo adds no material id.
									String filepath = "";
									if (response == null) {													
										Toast.makeText(UsePictureActivity.this,"七牛组件返回为空",Toast.LENGTH_SHORT).show();						
									}else{									
									try {
										filepath = response.getString("key");
									} catch (Exception e1) {
										e1.printStackTrace();
										runOnUiThread(new Runnable() {
											   @Override
											   public void run() {
												   //加载失败时，关闭进度条
												   dismissProgressDialog();
												   Toast.makeText(UsePictureActivity.this,"网络连接中断，请重新发送",Toast.LENGTH_SHORT).show();
												   }
											});
									}}
									// The stored key becomes a full URL in obj, and what 100 hands
									// it to AddPhotoTask through the handler.
									if (filepath != null
											&& !filepath.equals("")) {
										Message msg = new Message();
										msg.what = 100;
										msg.arg1 = index;
										msg.obj = "http://media-host.example/"																				
												+ filepath ;		
										handler.sendMessage(msg);
										
									}									
									// 此处返回的filepath就是上传后的文件路径
								}
							}, null);

				}
				
		}		
	}
	
	/*
	 * 添加照片 
	 */
	public class AddPhotoTask extends
	AsyncTask<String, Void, MaterialResponse> {
		private String Content;
		@Override
		protected MaterialResponse doInBackground(String... params) {
			// params[0] is the photo URL from the handler; the remaining arguments are fixed
			// values plus the ids and remark set on this screen.
			this.Content=params[0];
			MaterialResponse response = ExcitingMomentAddService.getResponse(Content,"4", "1", "0", OrgId,
					teacherId, ClassId,"2",Remarks,"1");			
			return response;
		}
		
		@Override
		protected void onPostExecute(MaterialResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getRspCode().trim().equals("0000")) {
					MaterialIdList.add(result.getMaterialId());
					// The send step starts only when the id count equals the photo count; a failed
					// add leaves the count short, so it does not start.
					if(MaterialIdList.size()==uploadList.size()){
						new SendPhotoTask().executeOnExecutor(GlobleApplication.getInstance().es);  
					}
				} else {
					Toast.makeText(getApplicationContext(), result.getRspInfo(), Toast.LENGTH_SHORT)
					.show();
				}
			}
			
			
		}
	}
	
	/*
	 * 发送 
	 */
	public class SendPhotoTask extends
	AsyncTask<Void, Void, ArchiverExResponse> {
		
		@Override
		protected ArchiverExResponse doInBackground(Void... params) {
			ArchiverExResponse response = ExcitingMomentSendService.getResponse(
					stuIds, TagIdList, MaterialIdList, Remarks, OrgId, personId,
					ClassId, "1");
			return response;				
		}
		
		@Override
		protected void onPostExecute(ArchiverExResponse result) {
			super.onPostExecute(result);
			if(result != null) {
				if (result.getRspCode().trim().equals("0000")) {
					// On success the saved draft is cleared and the class show list opens in place
					// of this screen; the progress dialog is dismissed in every case.
					createLoadingDialog(UsePictureActivity.this,"发送成功",true).show();
					SharePrefUtil.saveString(UsePictureActivity.this, "content_c", "");					
					
					Intent intent = new Intent(UsePictureActivity.this,ClassShowListActivity.class);				
					startActivity(intent);
					finish();					
					
				}else {
					createLoadingDialog(UsePictureActivity.
							this,result.getRspInfo(), false).show();
				}
			}
			dismissProgressDialog();
		}
		
	}
	private void expand(){
		int start=0;int end=0;
		// Collapsing animates from the full content height down to TagHeight; expanding goes from
		// TagHeight up to the full height.
		if(isExpand){
			isExpand=false;
			start=getMeasureHeight();
			ViewGroup.LayoutParams layoutParams=seclect_tag.getLayoutParams();
			layoutParams.height=TagHeight;
			end=TagHeight;
		}else{
			isExpand=true;
			ViewGroup.LayoutParams layoutParams=seclect_tag.getLayoutParams();
			layoutParams.height=TagHeight;
			start=TagHeight;
			end=getMeasureHeight();
		}
		final LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) seclect_tag.getLayoutParams();
		
		ValueAnimator animator=ValueAnimator.ofInt(start,end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				
				int value=(Integer) animation.getAnimatedValue();
				// Each frame writes the animated value back as the area height.
				params.height=value;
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
				
				// Arrow text is set at the end to collapse or more, by the new state.
				if(isExpand){
					arrow.setText("收起");
				}else{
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
	 * True while the tag area is shown at full height; starts false.
	 */
	boolean isExpand;
	private int getMeasureHeight() {
		
		// Measures the tag area at its current width with height capped at 1000 px, returning the
		// content height it wants.
		int width = View.MeasureSpec.makeMeasureSpec(seclect_tag.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
		int height = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);

		seclect_tag.measure(width, height);

		return seclect_tag.getMeasuredHeight();

	
	}
	
	/**
	 * 拍照
	 */
	public void selectPicFromCamera() {
		if (!CommonUtils.isExitsSdcard()) {
			ToastUtil.show(mContext, "SD卡不存在，不能拍照");
			return;
		}
		// The PicTake is built before the camera runs so onActivityResult can pass it on; the
		// camera writes to a UUID-named jpg in uploadRootPath.
		currentCammer = new PicTake();
		String randomName = UUID.randomUUID() + ".jpg";
		currentCammer.setRandomName(randomName);
		File cammerFile = new File(uploadRootPath, randomName);
		currentCammer.setType(PicTake.PIC);
		currentCammer.setSelect(true);
		currentCammer.setPicPath(cammerFile.getAbsolutePath());
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT, Uri.fromFile(cammerFile)),
				REQUEST_CODE_CAMERA);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the last cell, the placeholder, opens the camera; position MAX_COUNT is skipped
		// because with nine photos it is the hidden placeholder. With three photos the placeholder
		// is position 3.
		if (position != MAX_COUNT) {
			if (position == (picTakeAdapter.getCount() - 1)) {
				selectPicFromCamera();
			}
		}
	}

}
