/*
 * Shows a plan's title, date, teacher, targets and attachments, taken from the launching Intent
 * and the application's current person, and lets the reviewer choose a review state and enter
 * remarks before submitting. onCreate loads fields, then initViews binds widgets before setViews
 * fills and wires them; setViews reads the bound views, so that order matters. Listeners keep
 * ReviewState and remarksEtStr current, and LoadMyProgramSubmitTask reads those fields when the
 * confirm button is tapped. Each attachment row downloads its file, tries to add it to the gallery
 * and reports the saved path in a dialog.
 */
package com.rallevik.teacher.works;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.kids.commonframe.base.BaseActivity;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Person;
import com.kids.commonframe.base.util.ImageUtils;
import com.rallevik.teacher.file.manager.DownloadProcessTask;
import com.rallevik.teacher.newbeans.Attach;
import com.rallevik.teacher.newbeans.DeleteProgramResponse;
import com.rallevik.teacher.service.MyProgramEditService;
import com.kids.commonframe.base.util.DateFormateUtil;
import com.rallevik.teacher.utils.StringUtils;
import com.rallevik.teacher.view.CustomProgressDialogGG;
import com.rallevik.teacher.view.Dialog;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Screen state lives in fields written by the listeners on the UI thread; the submit task's
 * doInBackground reads the same fields on an executor thread.
 */
public class MyProgramSubmitForCreateActivity extends BaseActivity {

	private Button					    confirmBtn;	
	private LinearLayout				    target_layout;
	private LinearLayout					file_layout;
	private LayoutInflater				inflater;
	private LinearLayout					scroll_layout;
	private EditText						remarksEt;
	private TextView						titleTv;
	private TextView						datetimeTv;
	private TextView						teacherTv;
	private TextView						classTv;
	private RadioGroup					radioGroup1;
	private CustomProgressDialogGG		    progressDialog;
	private InputMethodManager		        manager;
	
	//传入的
	private ArrayList<String>				ContentList=new ArrayList<String>();	  //目标内容
	private ArrayList<Attach> 				AttachList=new ArrayList<Attach>();		//附件
    /**
     * Stays empty when the application has no person id, which makes the confirm handler ignore
     * taps.
     */
    private String                          personId="";
    private Person                          person;			
    private String							Title="";	          //标题 	
    private String                          Stype="";	          //计划类型
    private String							StartDate="";         //时间	
    private String							CreatePerson="";      //教师	
    private String 							ClassName="";         //班级	
    /**
     * Keeps "2" until the radio group reports a check, so a submission without touching the group
     * sends that value.
     */
    private String                          ReviewState="2";      //审核状态	1.通过/2.未通过
    /**
     * Copied from remarksEt on every text change; the submit task sends this field, not the
     * widget's text.
     */
    private String                          remarksEtStr="";      //审核内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprogram_submit_layout1);
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        manager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
        
        if(!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())){
			personId=GlobleApplication.getInstance().getPersonId();
		}       

		person=GlobleApplication.getInstance().person;
		if(person!=null){
			if(!TextUtils.isEmpty(person.getName())){
                CreatePerson=person.getName();
			}
		}
		
		// Missing extras give null here; TextUtils.isEmpty treats null as empty, so setViews shows
		// blanks and confirm does nothing.
		Stype =getIntent().getStringExtra("Stype");
		Title =getIntent().getStringExtra("Title");
		StartDate =getIntent().getStringExtra("StartDate");
		// Unchecked casts assume the extras were put as ArrayLists; an absent extra yields null,
		// which is replaced below so later size() calls cannot throw.
		ContentList=(ArrayList<String>) getIntent().getSerializableExtra("ContentList");
		AttachList=(ArrayList<Attach>) getIntent().getSerializableExtra("AttachList");

		 if(ContentList==null){
	        	ContentList=new ArrayList<String>();
	     }
        if(AttachList==null){
        	AttachList=new ArrayList<Attach>();
		 }
	     
		// initViews must come first because setViews dereferences the widget fields, which are
		// null until bound.
		initViews();
		setViews();
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void setViews() {
		
		// Returning false leaves the touch to the normal scroll and child handling; only the
		// keyboard is hidden.
		scroll_layout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
		
		remarksEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s!=null){
					remarksEtStr=s.toString();
				}else{
					remarksEtStr="";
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
		
		// Any other checked id leaves ReviewState as it was.
		radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.ok:
                    	ReviewState="1";
                        break;
                    case R.id.no_ok:
                    	ReviewState="2";
                        break;
                }
            }
        });

		if(!TextUtils.isEmpty(Title)){
			titleTv.setText(Title);
		}else{
			titleTv.setText("");
		}
		
		if(!TextUtils.isEmpty(StartDate)){
			datetimeTv.setText(StartDate);
		}else{
			datetimeTv.setText("");
		}
		
		if(!TextUtils.isEmpty(CreatePerson)){
			teacherTv.setText(CreatePerson);
		}else{
			teacherTv.setText("");
		}
		
		// An empty class name also hides the label rather than only blanking it.
		if(!TextUtils.isEmpty(ClassName)){
			classTv.setText(ClassName);
		}else{
			classTv.setText("");
			classTv.setVisibility(View.GONE);
		}
		
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All four values must be non-empty or the tap is silently ignored; class and
				// remarks are optional. Each accepted tap starts a new task on the application's
				// shared executor.
				if(!TextUtils.isEmpty(personId)
					&&!TextUtils.isEmpty(Stype)	
					&&!TextUtils.isEmpty(Title)
					&&!TextUtils.isEmpty(StartDate)){
					new LoadMyProgramSubmitTask().executeOnExecutor(GlobleApplication.getInstance().es);
				}
			}
		});

		// Rows are numbered from 1; for i=0 and content "Read" the text is "目标1：Read" and the
		// 4-character prefix is colored; for i=9 the prefix "目标10：" is 5 characters, so the span
		// end uses pre.length().
		if(ContentList.size()>0){
			for(int i=0;i<ContentList.size();i++){
				View view=inflater.inflate(R.layout.target_item2, null);
				TextView targetTv=(TextView)view.findViewById(R.id.targetTv);
				String pre="目标"+(i+1)+"：";
				targetTv.setText(pre+ContentList.get(i));
                // Built from the text just set so the span offsets match the prefix position.
                SpannableStringBuilder builder = new SpannableStringBuilder(targetTv.getText().toString());
                ForegroundColorSpan yellowSpan = new ForegroundColorSpan(0xffffcd65);
                // EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either
                // edge of the prefix.
                builder.setSpan(yellowSpan,0,pre.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                targetTv.setText(builder);
                target_layout.addView(view);
			}
		}
		
		if(AttachList.size()>0){
			for(int k=0;k<AttachList.size();k++){
				View view=inflater.inflate(R.layout.target_item3, null);
				TextView targetTv=(TextView)view.findViewById(R.id.targetTv);
				Button downloadBtn=(Button)view.findViewById(R.id.downloadBtn);
				String pre1="附件"+(k+1)+"：";
				targetTv.setText(pre1+AttachList.get(k).getAttachName());
				// A final copy of k lets each button look up its own attachment when clicked, not
				// when built.
				final int index=k;
				downloadBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// An attachment with an empty path only shows a toast; nothing is
						// downloaded.
						if(!TextUtils.isEmpty(AttachList.get(index).getAttachPath())){
							downloadPhotoFile(AttachList.get(index).getAttachPath());
						}else{
							Toast.makeText(getApplicationContext(), "抱歉，附件地址为空！", Toast.LENGTH_SHORT).show();
						}
					}
				});
				file_layout.addView(view);
			}
		}	
	}
	
	/**
	 * Uses a fixed GMT+08:00 zone with the pattern yyyy-MM-dd HH:mm:ss, so the result does not
	 * follow the device's zone.
	 */
	private String getCurrentDateTime(){
		return DateFormateUtil.dateFormatFromCalender(Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00")), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * The start toast appears before the task runs; after that, only errors and download
	 * completion give feedback, since the success, progress and upload callbacks are empty.
	 */
	private void downloadPhotoFile(String photoUrl) {
		Toast.makeText(getApplicationContext(), "开始下载文件！", Toast.LENGTH_SHORT).show();
		new DownloadProcessTask(photoUrl, new DownloadProcessTask.FileOperateEventListener() {

					@Override
					public void onSendMessageSuccess() {
						
					}

					@Override
					public void onSendMessageError(String errorMsg) {
						Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFileUploadProcess(int progress) {
					}

					@Override
					public void onFileUploadFinished(String savedFileUrl) {
						
					}

					@Override
					public void onFileDownloadFinish(final String filePath) {
						// Gallery insertion is attempted before the completion dialog; both dialog
						// callbacks are empty, so "确定" only closes it.
						saveImageToGallery(filePath);
						Dialog.showSelectDialog(MyProgramSubmitForCreateActivity.this,
								"下载完成，文件已下载到"+filePath,
								new Dialog.DialogClickListener() {

									@Override
									public void confirm() {

									}

									@Override
									public void cancel() {

									}
								}, "确定");
					}
				}).execute();
	}

	/**
	 * A non-empty path that Drawable cannot decode returns early, so files that are not images
	 * skip the gallery.
	 */
	public void saveImageToGallery(String photoPath) {
        if(!TextUtils.isEmpty(photoPath)){
			Drawable d = Drawable.createFromPath(photoPath);
			if (d == null) {
				return;
			}
		}
       
        String photoName = StringUtils.getFileNameWithExtension(photoPath);
        
        try {
        	// The file name with extension becomes the image title; a FileNotFoundException is
        	// only printed and the scan broadcast below is still sent.
        	MediaStore.Images.Media.insertImage(getContentResolver(),photoPath, photoName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + photoPath)));
	}
	
	private void initViews() {
		target_layout=(LinearLayout)findViewById(R.id.target_layout);
		file_layout=(LinearLayout)findViewById(R.id.file_layout);
		confirmBtn=(Button)findViewById(R.id.confirmBtn);
		
		titleTv=(TextView)findViewById(R.id.titleTv);
		datetimeTv=(TextView)findViewById(R.id.datetimeTv);
		teacherTv=(TextView)findViewById(R.id.teacherTv);
		classTv=(TextView)findViewById(R.id.classTv);
		
		radioGroup1=(RadioGroup)findViewById(R.id.radioGroup1);
		remarksEt=(EditText)findViewById(R.id.remarksEt);
		scroll_layout=(LinearLayout)findViewById(R.id.scroll_layout);
		// The layout's button text is replaced here.
		confirmBtn.setText("完成");
	}
	
	private void initData(){
		Attach attach1=new Attach();
		attach1.setAttachName("//sdcard/a1.jpg");
		Attach attach2=new Attach();
		attach2.setAttachName("//sdcard/a2.jpg");
		Attach attach3=new Attach();
		attach3.setAttachName("//sdcard/a3.jpg");
		Attach attach4=new Attach();
		attach4.setAttachName("//sdcard/a4.jpg");
		Attach attach5=new Attach();
		attach5.setAttachName("//sdcard/a5.jpg");
		
		AttachList.add(attach1);
		AttachList.add(attach2);
		AttachList.add(attach3);
		AttachList.add(attach4);
		AttachList.add(attach5);
	}

	public void back(View view) {
		this.finish();
	}
	
	/**
	 * 得到自定义的结果提示对话框
	 */
	private android.app.Dialog createLoadingDialog(Context context, String msg, boolean ok) {
		// Builds the result dialog: the message text, an ok or no-ok icon, and a fixed size; the
		// caller shows it and keeps no reference.
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.progressdialog_no_deal, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		tipTextView.setText(msg);// 设置提示信息

		if (ok) {
			spaceshipImage.setImageResource(R.drawable.ok_icon);
		} else {
			spaceshipImage.setImageResource(R.drawable.no_ok_icon);
		}

		android.app.Dialog loadingDialog = new android.app.Dialog(context, R.style.loading_dialog1);// 创建自定义样式dialog
		loadingDialog.setCancelable(true);
		// 280x200 dp is converted to pixels so the dialog is the same physical size on every
		// density.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				ImageUtils.dp2px(getApplicationContext(), 280), ImageUtils.dp2px(getApplicationContext(), 200)));// 设置布局

		return loadingDialog;
	}
	
	/**
	 * Sends the plan with the current review state and remarks, and shows a success or failure
	 * dialog from the response.
	 */
	private class LoadMyProgramSubmitTask extends AsyncTask<Void, Void, DeleteProgramResponse> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("正在提交...");
        }

        @Override
        protected DeleteProgramResponse doInBackground(Void... params) {
        	// Runs off the UI thread and reads the activity's fields directly; two arguments are
        	// passed as null and the last is the constant "8".
        	DeleteProgramResponse deleteProgramResponse=MyProgramEditService.getCreate(
        			personId, 
        			Stype, 
        			Title, 
        			StartDate, 
        			null, 
        			ContentList, 
        			null, 
        			AttachList, 
        			ReviewState, 
        			remarksEtStr,
        			"8");
            return deleteProgramResponse;
        }

        @Override
        protected void onPostExecute(DeleteProgramResponse result) {
            super.onPostExecute(result);
            // A null response shows no result dialog; only the progress dialog is dismissed.
            if(result!=null){
            	// Only the response code "0000" counts as success; any other code shows the
            	// server's RspInfo with the failure icon.
            	if("0000".equals(result.getRspCode())){
            		createLoadingDialog(MyProgramSubmitForCreateActivity.this, "提交成功！", true).show();
            	}else{
            		createLoadingDialog(MyProgramSubmitForCreateActivity.this, result.getRspInfo(), false).show();
            	}
            }
            dismissProgressDialog();
        }
	}
	
	private void showProgressDialog(String message) {
		// A new dialog is created only when none is showing, so overlapping calls do not stack
		// dialogs.
		if (progressDialog == null
				|| !progressDialog.isShowing()) {
			progressDialog = CustomProgressDialogGG.createDialog(this);
			progressDialog.setMessage(message);
			progressDialog.show();
		}
	}

	private void dismissProgressDialog() {
		// Skipped while the activity is finishing; the reference is cleared only after an actual
		// dismiss.
		if (progressDialog != null && progressDialog.isShowing()
				&& !isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	private void hideKeyboard() {
		// Does nothing when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN or
		// when no view has focus to supply a window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
