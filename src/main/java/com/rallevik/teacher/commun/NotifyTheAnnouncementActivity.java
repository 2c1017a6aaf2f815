/*
 * Lets a teacher compose a notice by choosing recipients, entering a title and content, and
 * attaching up to nine images, then either saving it as unpublished (State "1") or publishing it
 * (State "2"). Intent extras can pre-fill the form for editing. On submit, each local attachment
 * is scaled and uploaded with a token fetched in the background, and each finished file posts a
 * Handler message. Once the number of finished files equals the list size, an AsyncTask sends the
 * whole notice through NoticePublishService. The text watchers keep the title and content flags
 * that gate submission, and uploadRound tags messages so that callbacks from an abandoned round
 * are ignored.
 */
package com.rallevik.teacher.commun;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kids.commonframe.base.BaseActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.TokenResponse;
import com.rallevik.teacher.widget.MyGridView;
import com.rallevik.teacher.homework.FileBean;
import com.rallevik.teacher.newbeans.Files;
import com.rallevik.teacher.newbeans.HomeWork;
import com.rallevik.teacher.newbeans.PublishResponse;
import com.rallevik.teacher.service.NoticePublishService;
import com.rallevik.teacher.service.PersonInfoService;
import com.rallevik.teacher.utils.FileUtils;
import com.kids.commonframe.base.util.ImageUtils;
import com.rallevik.teacher.utils.ShareUtil;
import com.rallevik.teacher.utils.TimeUtils;
import com.kids.commonframe.base.util.ToastUtil;
import com.rallevik.teacher.view.CustomProgressDialogGG;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 
* @Description: 通知发布公告
* @ClassName: NotifyTheAnnouncementActivity 
*/

public class NotifyTheAnnouncementActivity extends BaseActivity implements View.OnClickListener{
	private EditText targetEt; //发送目标
	private ImageView addtargetBtn; //选择发送对象
	private EditText titleEt;  //标题
	private EditText contentEt;  //内容
	private Button saveBtn;  //未发布
	private Button publishBtn;  //发布
	private MyGridView gridView;
	/**
	 * Read from the "getId" extra and passed as the first argument to
	 * NoticePublishService.getPublish.
	 */
	private String ID;
	private CustomProgressDialogGG progressDialog;
	/**上传作业的AsyncTask*/
	private UploadHomeWorkTask programTask;
	/**
	 * Stays empty until getToken succeeds; uploadData passes it to every upload.
	 */
	private String token = "";
	private List<String> personList;//选择的发送对象id列表
	private List<String> personname;//人员名字列表
	private HomeWork homeWork;
	private List<Files> files;//选择图片的全路径list
	/**
	 * Set just before uploading and read in onPostExecute to pick the toast and the Unpublished
	 * value.
	 */
	private String State;
	private boolean isModify = false;
	/**
	 * Content-length flag written by contentTextWatcher, which also runs when init fills the
	 * field, so it is set before any click.
	 */
	private Boolean context = false;
	private Boolean title = false;
	/**
	 * Length-class codes produced by the watchers from calculateLength: all single-width, all
	 * double-width, or mixed.
	 */
	private int ALL_ZH = 0;
	private int ALL_EN = 1;
	private int ZH_EN = 2;
	/**
	 * Written only by contentTextWatcher; the title watcher uses a local variable of the same
	 * name.
	 */
	private int type = -1;
	private String orgId;
	private String personId;
	private String personStype;
	private String classid;
	private String shows;
	/**
	 * While true, a token result is only stored; when false, a successful fetch goes on into
	 * uploadData.
	 */
	private boolean isFirstToken = true;
	private RelativeLayout[] layout;
	private ImageView[] imgFile;
	private String name;
	/**
	 * Set to "1" after a successful save or "2" after a successful publish, just before the
	 * activity finishes.
	 */
	public static String Unpublished;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notify_the_announcement);
		setTitleText(true, "发布通知公告");
		setTitleLeftIcon(true, R.drawable.back_btn);
		init();
		
	}
	/**返回按钮*/
	@OnClick(value = R.id.back_ll_left)
	public void OnBack(View v){
		finish();
		
	}
	/**
	 * Builds the form state from intent extras, wires the views and the session values, and starts
	 * an early token fetch.
	 */
	private void init() {
		personList = new ArrayList<>();
		personname = new ArrayList<>();
		files = new ArrayList<>();
		Intent intent = getIntent();
		shows = intent.getStringExtra("shows");
		String getTitle =  intent.getStringExtra("getTitle");
		String getContent = intent.getStringExtra("getContent");
		ID = intent.getStringExtra("getId");
		gridView = (MyGridView)findViewById(R.id.grid_view);
		List<String> list = intent.getStringArrayListExtra("getFilesList");
		personList = intent.getStringArrayListExtra("personList");
		personname = intent.getStringArrayListExtra("personname");
		if(list!=null&&list.size()>0){
			for (int i = 0;list.size()>i;i++) {
				Files f = new Files();
				// The display name is the text after the last '/'; a path without '/' keeps the
				// name left by the previous entry, or null for the first.
				if(list.get(i).contains("/")){
					name = list.get(i).substring(list.get(i).lastIndexOf("/")+1);
				}
				f.setUrl(list.get(i));
				f.setName(name);
				files.add(f);
			}
		}
		addtargetBtn = (ImageView)findViewById(R.id.addtargetBtn);
		addtargetBtn.setOnClickListener(this);
		publishBtn = (Button)findViewById(R.id.publishBtn);
		publishBtn.setOnClickListener(this);
		saveBtn = (Button)findViewById(R.id.saveBtn);
		saveBtn.setOnClickListener(this);
		titleEt = (EditText)findViewById(R.id.titleEt);
		titleEt.addTextChangedListener(tilteTextWatcher);
		targetEt = (EditText)findViewById(R.id.targetEt);
		// With no key listener the recipient field cannot be typed into; it is filled only from
		// recipient selection.
		targetEt.setKeyListener(null);
		contentEt = (EditText)findViewById(R.id.contentEt);
		contentEt.addTextChangedListener(contentTextWatcher);
		// Turns literal backslash-n sequences in the passed content into real line breaks.
		String replacedStr = retentionFormat(getContent);
		contentEt.setText(replacedStr);
		titleEt.setText(getTitle);
		// Names are joined with a trailing comma after each one, e.g. ["A","B"] gives "A,B,"; this
		// happens only when both lists are non-empty.
		if(personname!=null&&personname.size()>0) {
			if (personList!=null&&personList.size()>0){
				String objctcontent = "";
				if (personname!=null&&personname.size() > 0) {
					for (int i = 0; i < personname.size(); i++) {
						objctcontent += personname.get(i) + ",";
					}
				}
				targetEt.setText(objctcontent);
			}
		}
		// Session values are copied only when the application has a person id.
		if(!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
			personId = GlobleApplication.getInstance().getPersonId();
			orgId = GlobleApplication.getInstance().getOrgId();
			classid = GlobleApplication.getInstance().fistClassId;
			if (GlobleApplication.getInstance().person != null) {
			   personStype = GlobleApplication.getInstance().person.getStype();

			}
		}
		// isFirstToken is true when this fetch completes, because onPostExecute runs later on the
		// main thread, so this early result is only stored.
		getToken();
		isFirstToken = true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A new adapter on every resume makes the grid show files changed in onActivityResult,
		// which runs before onResume.
		MyGridViewAdapter ma = new MyGridViewAdapter();
		gridView.setAdapter(ma); 
		 
	}

	public void back(View v){
		onBackPressed();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addtargetBtn:  //选择发送对象
			// Request code 1 is for recipient selection, and the current ids are passed as the
			// preselection.
			Intent intents = new Intent(this,NoticeSelectStudentActivity.class);
				intents.putStringArrayListExtra("selectList",(ArrayList<String>)personList);
			startActivityForResult(intents, 1);
			break;
		case R.id.saveBtn:    //未发布
			// Checks run in this order: title non-empty, recipients non-empty, content non-empty,
			// title length, content length. The first one that fails shows its toast and stops.
			if(titleEt.getText().toString().trim()!=null&&!titleEt.getText().toString().trim().equals("")){
				if(targetEt.getText().toString().trim()!=null&&!targetEt.getText().toString().trim().equals("")){
					if(contentEt.getText().toString().trim()!=null&&!contentEt.getText().toString().trim().equals("")){
						if(title) {
							if (context) {
								// Every later end path (failed upload, failed token, publish
								// result) dismisses this dialog.
								showProgressDialog(getString(R.string.loading_data));
								State = "1";
								// If there are attachments but no token yet, the token is fetched
								// again with isFirstToken false so that success continues at
								// uploadData; without attachments no token is needed.
								if (TextUtils.isEmpty(token)&&files.size()>0) {
									getToken();
									isFirstToken = false;
								}else {
									uploadData();
								}
							} else {
								Toast.makeText(this, "内容只能输入255个汉字或510个字符", Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(this, "标题只能输入15个汉字或30个字符", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(this, "内容不能为空，请输入发送内容！", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(this, "请选择发送对象！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "标题不能为空，请输入标题！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.publishBtn:  //发布
			if(titleEt.getText().toString().trim()!=null&&!titleEt.getText().toString().trim().equals("")){
				if(targetEt.getText().toString().trim()!=null&&!targetEt.getText().toString().trim().equals("")){
					if(contentEt.getText().toString().trim()!=null&&!contentEt.getText().toString().trim().equals("")){
						if(title) {
							if (context) {
								showProgressDialog(getString(R.string.loading_data));
								// Same flow as saving, except the notice is sent with State "2".
								State = "2";
								if (TextUtils.isEmpty(token)&&files.size()>0) {
									getToken();
									isFirstToken = false;
								}else {
									uploadData();
								}

							} else {
								Toast.makeText(this, "内容只能输入255个汉字或510个字符", Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(this, "标题只能输入15个汉字或30个字符", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(this, "内容不能为空，请输入发送内容！", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(this, "请选择发送对象！", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "标题不能为空，请输入标题！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK) {
			switch (requestCode) {
			case 0:
				// Request 0 comes from the image picker. Every file whose URL is not a network URL
				// is dropped, and the returned selection is appended until the list holds 9. E.g.
				// with 3 remote files kept and 8 picked, only 6 are added.
				ArrayList<FileBean> selectFiles = data.getParcelableArrayListExtra("filebeans");
				Iterator<Files> iterator2 = files.iterator();
				while (iterator2.hasNext()) {
					Files filebean = iterator2.next();
					if (!ShareUtil.isNetWorkUrl(filebean.getUrl())) {
						iterator2.remove();
					}
				}
				for (FileBean fileBean : selectFiles) {
					if (files.size() < 9) {
						Files homeWorkFile = new Files();
						homeWorkFile.setName(fileBean.getName());
						homeWorkFile.setUrl(fileBean.getPath());
						homeWorkFile.setStype(fileBean.getType());
						files.add(homeWorkFile);

					}

				}
			       break;
			case 1:
				 
				 // The selection screen returns ids under "PersonList", a different key from the
				 // "personList" extra read in init.
				 personList =  data.getStringArrayListExtra("PersonList");
				 personname = data.getStringArrayListExtra("personname");
				 String objctcontent = "";
				 if(personname!=null&&personname.size()>0){
						for(int i = 0;i<personname.size();i++){
							objctcontent+=personname.get(i)+",";
						}
					 }
				 targetEt.setText(objctcontent);
				 
				break;
			default:
				break;
			}
		 
		}
	}

	/**
	 * Runs the publish task on the application's shared executor; the string parameter is not
	 * read.
	 */
	public void uploadHomeWork() {

		programTask = new UploadHomeWorkTask();
		programTask.executeOnExecutor(GlobleApplication.getInstance().es, new String[] { "" });


	}
	private class UploadHomeWorkTask extends AsyncTask<String, Void, PublishResponse> {
		@Override
		protected PublishResponse doInBackground(String... params) {
			
			// Sends the form text, State, the files (by now holding remote URLs), the recipients
			// and the session ids in one call.
			PublishResponse publishResponse = NoticePublishService.getPublish(ID,personId,orgId,personStype,titleEt.getText().toString(),contentEt.getText().toString(),State,files,personList,classid,shows);
			return publishResponse;
		}

		@Override
		protected void onPostExecute(PublishResponse result) {
			super.onPostExecute(result);
			if (null != result) {
				Log.i("xmlmsg", "result:" + result);
				// "0000" is the success code. The replied-details screen is closed if it is open,
				// then the activity finishes for either State.
				if ("0000".equals(result.getRespCode())) {
					// 发布成功
					finishEditActivity();
					if (State.equalsIgnoreCase("1")) {
						Toast.makeText(getApplicationContext(), "内容保存成功，请在未发布内容列表中查看编辑", Toast.LENGTH_SHORT)
						.show();
			             Unpublished="1";
			             finish();
					}else if(State.equalsIgnoreCase("2")){
						Toast.makeText(getApplicationContext(), "发布成功！",
								Toast.LENGTH_SHORT).show();
						Unpublished="2";
                       finish();
					}
					
				} else {
					Toast.makeText(getApplicationContext(), "发送异常！", Toast.LENGTH_SHORT).show();
					
				}

			} else {
				// A null result means the service returned no response.
				Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();

			}
			// The dialog's dismiss listener calls cancel on the finished task, which has no effect
			// once the task is done.
			dismissProgressDialog();
		}
	}
	/**
	 * Starts a new round: the counter is reset and the round number is raised, so handler messages
	 * left from an earlier round fail the round check.
	 */
	private void uploadData() {

		count = 0;
		final int round = ++uploadRound;
		UploadManager uploadManager = new UploadManager();
		if (files.size() > 0) {
			for (int i = 0; i < files.size(); i++) {
			Files uploadImage = files.get(i);
				String imagePath = uploadImage.getUrl();
				// Files already on the image host are not uploaded again; message 101 counts them
				// as done.
				if(imagePath.contains("http://images.example/")){
					Message msg =new Message();
					msg.what = 101;
					msg.arg2 = round;
					handler.sendMessage(msg);
				}else {
					// A result of -1 means the file cannot be read. The whole round is aborted,
					// and bumping uploadRound makes any messages already queued for this round
					// stale, so publishing is never triggered.
					if (FileUtils.countFile(imagePath)==-1) {
						Toast.makeText(getApplicationContext(), "读取文件失败", Toast.LENGTH_SHORT).show();
						uploadRound++;
						dismissProgressDialog();
						return; 
					}

					// The scaled path is written back into the entry so that the grid and any
					// retry use the scaled file.
					imagePath = ImageUtils.getScaledImage(this, imagePath);
					uploadImage.setUrl(imagePath);
				byte[] fileByte = FileUtils.readFromFile(imagePath);
					// The object key is a timestamp plus the path from its last '.', e.g.
					// "/sdcard/a.jpg" gives "<timestamp>.jpg".
					String key = TimeUtils.getTimeStamp() + imagePath.substring(imagePath.lastIndexOf("."));
				// A per-iteration copy lets the callback report which entry to update.
				int index = i;
					uploadManager.put(fileByte, key, token, new UpCompletionHandler() {
						@Override
						public void complete(String k, ResponseInfo rinfo, JSONObject response) {
							// A null response is treated as a timeout. This failure path and the
							// empty-key path only toast and dismiss, so count never reaches the
							// size and nothing is published.
							if (response != null) {
								String filepath = "";
								try {
									filepath = response.getString("key");

								} catch (JSONException e) {
									e.printStackTrace();
								}
								if (filepath != null && !filepath.equals("")) {

							// The message carries the entry index, the round, and the host prefix
							// joined with the returned key as the new URL.
							Message msg = new Message();
									msg.what = 100;
							msg.arg1 = index;
							msg.arg2 = round;
									msg.obj = "http://images.example/" + filepath;
							handler.sendMessage(msg);
								} else {
									ToastUtil.show(NotifyTheAnnouncementActivity.this, "附件上传失败，请稍后再试");
									dismissProgressDialog();
								}
							} else {
								ToastUtil.show(NotifyTheAnnouncementActivity.this, "附件上传超时，请稍后再试");
								dismissProgressDialog();
							}
						}
					}, null);
				}
			}
		} else {
			// With no attachments the notice is published at once.
			uploadHomeWork();
		}

	}
	private int count=0;
	private int uploadRound=0;
	/**
	 * Created on the main thread, so messages posted during uploadData's loop are handled only
	 * after the loop returns, and count cannot reach the size before every upload has started.
	 * E.g. two hosted files (two 101 messages) and one local file (one 100 message after upload)
	 * make count 3, which triggers the publish.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.arg2!=uploadRound)
				return;
			if(msg.what==100){
				// Replaces the local path at the reported index with the remote URL before
				// counting it.
				files.get(msg.arg1).setUrl(msg.obj+"");
				count++;
				if(count==files.size())
					uploadHomeWork();
			}else if(msg.what==101){
				count++;
				if(count==files.size()) {
					uploadHomeWork();
				}
			}
		}
	};
	/**
	 * Closes NoticeRepliedDetailsActivity if it is open, using its static instance.
	 */
	private void finishEditActivity() {
		if (NoticeRepliedDetailsActivity.getInstance() != null)
			NoticeRepliedDetailsActivity.getInstance().finish();
	}
	/**
	 * Requests an upload token with file type "3". A "0000" code stores the image token.
	 * Continuing to upload depends on isFirstToken, and every failure path toasts where it has a
	 * message and dismisses the dialog.
	 */
	public void getToken(){
		new AsyncTask<String, Integer, TokenResponse>() {

			@Override
			protected TokenResponse doInBackground(String... params) {
				String fileType = "3";
				TokenResponse tokenResponse = PersonInfoService.getToken(fileType);
				return tokenResponse;
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(TokenResponse result) {

				if (result != null) {
					if (result.getRspCode().trim().equals("0000")) {
						token = result.getImageToken();
				
					// 判断是否获取到token
					if (token != null && !"".equals(token)) {
					// 非首次获取（由保存/发布触发）时继续上传
					if(!isFirstToken)
						uploadData();
						
					} else {
						Toast.makeText(getApplicationContext(), "获取不到七牛token,无法上传图片", Toast.LENGTH_SHORT).show();
						dismissProgressDialog();
					}
						
					} else {
						Toast.makeText(getApplicationContext(), result.getRspInfo(), Toast.LENGTH_SHORT).show();
						dismissProgressDialog();
					}
				} else {
					dismissProgressDialog();
				}
			}
				
		}.execute();
	
	}
	/**
	 * A new dialog is built only when none is showing. Its dismiss listener cancels the publish
	 * task, so closing the dialog while the task runs cancels it.
	 */
	private void showProgressDialog(String message){
		if(progressDialog==null||!progressDialog.isShowing()){
			progressDialog = CustomProgressDialogGG.createDialog(this);
			progressDialog.setMessage(message);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(programTask!=null && !programTask.isCancelled()){
						programTask.cancel(true);
					}
				}
			});
			progressDialog.show();
		}
	}
	/**
	 * Clearing the reference after dismissing makes the next show build a new dialog.
	 */
	private void dismissProgressDialog(){
		if(progressDialog!=null){
			// The dialog is dismissed whenever it is showing, including while the activity is
			// finishing.
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}
	/**限制输入框中文汉字个数*/
	TextWatcher tilteTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		// Titles are limited to 15 double-width characters, 30 single-width characters, or a
		// weighted length of 30 when mixed. E.g. "ab中" has weight 4 and length 3, so it is mixed
		// and allowed. Empty text has weight 0, which equals its length 0, so it counts as
		// single-width and is valid.
		public void afterTextChanged(Editable s) {
			String userText = s.toString().trim();
			int len = calculateLength(userText);
			int type = 0;
			if (len == userText.length()) {
				type = ALL_EN;
			} else if (len == userText.length() * 2) {
				type = ALL_ZH;
			} else {
				type = ZH_EN;
			}
			if (userText.length() > 15 && type == ALL_ZH) {
				title = false;
				Toast.makeText(NotifyTheAnnouncementActivity.this, "只能输入15个汉字", Toast.LENGTH_SHORT).show();
			} else if (userText.length() > 30 && type == ALL_EN) {
				title = false;
				Toast.makeText(NotifyTheAnnouncementActivity.this, "只能输入30个字符", Toast.LENGTH_SHORT).show();
			} else if (len > 30 && type == ZH_EN) {
				title = false;
				Toast.makeText(NotifyTheAnnouncementActivity.this, "输入内容过长", Toast.LENGTH_SHORT).show();
			} else {
				title = true;
			}
		}
	};
	/**限制输入框中文汉字个数*/
	TextWatcher contentTextWatcher = new TextWatcher() {
		 
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		 
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		 
		// Same classification as the title, with limits of 255, 510 and 510. Over-limit text only
		// clears the flag, and the toast appears on submit.
		public void afterTextChanged(Editable s) {
			String userText = s.toString().trim();
			int len = calculateLength(userText);
			if(len == userText.length()){
				type = ALL_EN;
			}else if(len == userText.length()*2){
				type = ALL_ZH;
			}else{
				type = ZH_EN;
			}
			if(userText.length()>255&&type==ALL_ZH){
				context = false;
			}else if(userText.length()>510&&type==ALL_EN){
				context = false;

			}else if(len>510&&type==ZH_EN){
				context = false;

			}else{
				context = true;

			}
		}
	};
	/**
	 * Weighs each char: codes 1 to 126 count 1, and everything else, including 0 and 127, counts
	 * 2. E.g. "a中" gives 3.
	 */
	private int calculateLength(CharSequence c) {
		double len = 0;
		int tmp;
		for (int i = 0; i < c.length(); i++) {
			tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 1;
			} else {
				len += 2;
			}
		}
		return (int) len;
	}
	/**
	 * 发送文本格式化
	 * @param str
	 * @return
	 */
	private String retentionFormat(String str){
		String content = str;
		try {
			content = content.replaceAll("\\\\n", "\n");
			System.out.println(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * The grid holds one cell per file plus a trailing add button.
	 */
	class MyGridViewAdapter extends BaseAdapter { // GridView的适配器

		@Override
		public int getCount() {

			return files.size() + 1;
		}

		@Override
		public Object getItem(int position) {

			return files.get(position);

		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			// The last position is the add button, a square of width/4-10 pixels, e.g. 260 on a
			// 1080-pixel-wide screen.
			if (position == files.size()) {
				// 如果 position不传有用的值，即没有图片可以显示，
				// 则显示start按钮，点击即选择相片
				ImageButton button = new ImageButton(NotifyTheAnnouncementActivity.this);
				view = button;
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				button.setBackgroundResource(R.drawable.chatgroup_add);

				button.setLayoutParams(new AbsListView.LayoutParams(width / 4 - 10,width / 4 - 10));
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The picker is opened with request code 0 only while fewer than 9 files
						// are attached, and it receives the current list.
						if (files.size() < 9) {

							Intent intents = new Intent(NotifyTheAnnouncementActivity.this, NotifySelectImageActivity.class);
							intents.putExtra("files", (ArrayList<Files>) files);
							startActivityForResult(intents,0);
						}else{
							Toast.makeText(NotifyTheAnnouncementActivity.this, "最多只能添加9张！", Toast.LENGTH_SHORT).show();
						}
					}
				});

			} else {
				// A new view is inflated for every call; convertView is not reused.
				ViewHolder holder = new ViewHolder();

				view = View.inflate(NotifyTheAnnouncementActivity.this, R.layout.photo_grid_delete_item, null);
				holder.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
				holder.delete = (ImageButton) view.findViewById(R.id.delete);
				ViewGroup.LayoutParams layoutParams = holder.iv_photo.getLayoutParams();
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				wm.getDefaultDisplay().getHeight();
				// 计算宽度和高度，这样换个尺寸的手机 才会自动适应(除以4，是因为这样却是一排有4和相片)
				layoutParams.width = width / 4 - 10;
				layoutParams.height = width / 4 - 10;
				holder.iv_photo.setLayoutParams(layoutParams);
				String path;

				// 这个if是 显示默认传进来的图片和刚选择的相片的。
				if (files.get(position).getUrl()!=null &&!files.get(position).getUrl().equals("") && files.get(position).getUrl().substring(0, 4).equals("http")) {
					 path = files.get(position).getUrl();

				} else {
					path = "file://" + files.get(position).getUrl();

				}
				ImageLoader.getInstance().displayImage(path,holder.iv_photo);
				if (holder.delete != null) {
					holder.delete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Removes the entry at this cell's position and redraws the grid so
							// that the positions shift to match.
							files.remove(position);
							notifyDataSetChanged();
						}
					});
				}
			}
			return view;
		}

		class ViewHolder {
			ImageView iv_photo;// 显示的图片
			ImageButton delete;// 删除按钮
		}

	}
}
