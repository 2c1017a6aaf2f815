/*
 * Lets a teacher attach one short video, pick tags and children, write a remark and send it all as
 * one post. onCreate reads the optional picTake extra, draws the preview, starts LoadTagTask and
 * then getToken, which asks for an upload token bound to tokenkey. setViedoInfo sets tokenkey
 * first, so that order matters. The send button runs doCommitContext: it checks the input, shows
 * the file size and, on confirm, calls uploadData to upload with the Qiniu SDK. The upload
 * callback posts to handler, which starts AddVideoTask to register the material, which then starts
 * SendVideoTask to submit it. These steps share token, tokenkey, tags, tagNameList, stuIds and the
 * two progress dialogs.
 */
package com.rallevik.teacher.excitingmoment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.config.GlobalConstant;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.base.QiNiuUtil;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.bean.TokenResponse;
import com.rallevik.teacher.bean.takepic.NativeImageLoader;
import com.rallevik.teacher.bean.takepic.PicTake;
import com.rallevik.teacher.beans.ArchiverExResponse;
import com.rallevik.teacher.beans.MaterialResponse;
import com.rallevik.teacher.beans.Tag;
import com.rallevik.teacher.beans.TagResponse;
import com.rallevik.teacher.classshow.ClassShowListActivity;
import com.rallevik.teacher.customview.CustomUploadVedioDialog;
import com.rallevik.teacher.pictakelist.SelectVideoActivity;
import com.rallevik.teacher.service.ExcitingMomentAddService;
import com.rallevik.teacher.service.ExcitingMomentSendService;
import com.rallevik.teacher.service.ExcitingMomentTagService;
import com.rallevik.teacher.service.PersonInfoService;
import com.rallevik.teacher.utils.ConnectionUtil;
import com.rallevik.teacher.utils.FileUtils;
import com.rallevik.teacher.utils.TimeUtils;
import com.rallevik.teacher.view.CustomProgressDialogGG;
import com.rallevik.teacher.view.Dialog;

import io.vov.vitamio.medial.IMediaPlayerActivity;
import io.vov.vitamio.utils.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * 发短视频
 */
public class SendVideoActivity extends NetWorkActivity implements View.OnClickListener {
    /**
     * Video size in MB rounded to two decimals, set in doCommitContext; it is shown in the confirm
     * dialog and compared with 50 to add a longer-wait notice.
     */
    private double fileSizeLong = 0;
    private LinearLayout seclect_tag;
    private Button select_child;
    private TextView arrow;
    private EditText content;
    private LinearLayout tag;
    private TextView text_count;
    /**
     * Names of the tags the user has switched on, in click order; doCommitContext turns them into
     * ids through the tags map.
     */
    private List<String> tagNameList = new ArrayList<String>();
    /**
     * Built again on each tag load in LoadTagTask; if two tags share a name, the later id wins and
     * only one chip is drawn.
     */
    private Map<String, String> tags; // <标签名称,标签id>
    private String OrgId; // 机构Id
    private String teacherId; // 教师Id
    private String personId;
    private String ClassId; // 班级Id
    private String Remarks; // 备注
    /**
     * Upload token from getToken; it stays empty until a successful reply, and uploadData refuses
     * to upload while it is empty.
     */
    private String token = "";
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null outside that span.
     */
    private static SendVideoActivity instance;
    private PicTake picTakeBean;
    private List<String> MaterialIdList = new ArrayList<String>();
    /**
     * Storage key for the upload, built in setViedoInfo and also passed to getToken; it stays null
     * when no video path was given.
     */
    private String tokenkey;
    /**
     * Rebuilt from tagNameList at every commit and sent by SendVideoTask.
     */
    List<String> TagIdList = new ArrayList<String>();
    List<String> StuIdList = new ArrayList<String>();
    private ImageView img_Video;
    private TextView tvduration;
    private RelativeLayout rlphoto;
    private ImageView imgAdd;
    private ImageView imgDelete,imgPlay;
    /**
     * Child ids chosen in SelectBabyActivity; starts empty and can turn null if a result lacks the
     * "stuIds" extra.
     */
    private ArrayList<String> stuIds;
    private CustomProgressDialogGG progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exc_video_send);
        setTitleText(true, "精彩瞬间");
        setTitleLeftIcon(false, R.drawable.back_btn);
        setTitleRightText(true, "发送");
        setTitleLeftText(true, "取消");
        instance = this;
        // Absent extra leaves picTakeBean null, which shows the add button instead of a preview.
        picTakeBean = (PicTake) getIntent().getSerializableExtra("picTake");
        stuIds = new ArrayList<String>();
        initView();
        initData();
        getToken();
    }

    private void initView() {
        seclect_tag = (LinearLayout) findViewById(R.id.seclect_tag);
        select_child = (Button) findViewById(R.id.select_child);
        content = (EditText) findViewById(R.id.content);
        arrow = (TextView) findViewById(R.id.arrow);
        tag = (LinearLayout) findViewById(R.id.tag);
        text_count = (TextView) findViewById(R.id.text_count);
        tvduration = (TextView) findViewById(R.id.tv_longtime_s);
        img_Video = (ImageView) findViewById(R.id.vd_iv_photo);
        rlphoto = (RelativeLayout) findViewById(R.id.rl_exc_video);
        imgAdd = (ImageView) findViewById(R.id.vd_defalse_add);
        imgDelete = (ImageView) findViewById(R.id.vd_exc_delete);
        imgPlay = (ImageView) findViewById(R.id.vd_play_photo);
        select_child.setOnClickListener(this);
        tag.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        imgAdd.setOnClickListener(this);

    }

    private void initData() {
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows how many characters remain out of 200; for example, 45 typed characters
                // give "还能再输入155字".
                text_count.setText("还能再输入" + (200 - s.length()) + "字");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Ids come from the application singleton; OrgId stays null when no Person is loaded, and
        // then SendVideoTask skips the submit.
        ClassId = GlobleApplication.getInstance().fistClassId;
        personId = GlobleApplication.getInstance().getPersonId();
        Person person = GlobleApplication.getInstance().person;
        if (person != null) {
            OrgId = person.getOrgId();
        }
        teacherId = GlobleApplication.getInstance().getTeacherId();
        setViedoInfo();
        // Tags load on the app's shared executor; the task's result builds the tag chips.
        new LoadTagTask().executeOnExecutor(GlobleApplication.getInstance().es);
    }

    /**
     * Switches between the preview state (thumbnail and duration) and the empty state (add
     * button), and recomputes tokenkey whenever a path is present.
     */
    private void setViedoInfo() {
        if (picTakeBean != null && !TextUtils.isEmpty(picTakeBean.getPath())) {
            File picFile = new File(picTakeBean.getPath());
            // Example: org id "12", time stamp T and file "a.mp4" give
            // "12/activity/material/Ta.mp4"; the time stamp keeps repeated uploads of one file
            // apart.
            tokenkey = GlobleApplication.getInstance().getOrgId() + File.separator + "activity" + File.separator
                    + "material" + File.separator + TimeUtils.getTimeStamp() + picFile.getName();
            rlphoto.setVisibility(View.VISIBLE);
            tvduration.setVisibility(View.VISIBLE);
            imgAdd.setVisibility(View.GONE);
            // A duration of 0 means unknown, so it is read in milliseconds from the file's
            // metadata and stored back on the bean.
            if (picTakeBean.getDuration() == 0) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(picTakeBean.getPath());
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                try {
                    // The catch is there because release is declared to throw IOException; the
                    // duration string has already been read.
                    retriever.release();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(duration)) {
                    int length = Integer.valueOf(duration);
                    picTakeBean.setDuration(length);
                }
            }
            // UTC makes the millisecond count format as elapsed time, not local clock time; 75000
            // ms shows "01:15".
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            String hms = formatter.format(Integer.valueOf(picTakeBean.getDuration()));
            tvduration.setText("时长:" + hms);
            // A placeholder shows until the loader fills in a square thumbnail a quarter of the
            // screen wide.
            img_Video.setImageDrawable(getResources().getDrawable(R.drawable.friends_sends_pictures_no));
            NativeImageLoader.getInstance().loadVideoImage(picTakeBean.getPath(), img_Video, GlobalConstant.screenW / 4,
                    GlobalConstant.screenW / 4);
        } else {
            rlphoto.setVisibility(View.GONE);
            tvduration.setVisibility(View.GONE);
            imgAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1 && resultCode == 1) {
            stuIds = data.getStringArrayListExtra("stuIds");
            if (stuIds != null) {
                select_child.setText("选择宝宝:已选" + stuIds.size() + "位宝宝");
            }
        }
        if (resultCode == RESULT_OK && requestCode == 2) {
            // The new video replaces the old one, and setViedoInfo redraws the preview and
            // rebuilds tokenkey.
            picTakeBean = (PicTake) data.getSerializableExtra("picTake");
            setViedoInfo();
        }
    }


    /**
     * 显示进度条
     * @param message 设置进度条等待的时候显示的信息
     */
    private void showProgressDialog(String message) {

        // A new dialog is created only when none is showing, so repeated calls don't stack
        // dialogs; nothing is shown once the activity is finishing.
        if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
            if (!isFinishing()) {
                progressDialog = CustomProgressDialogGG.createDialog(this);
                progressDialog.setMessage(message);
                progressDialog.show();
                progressDialog.setCancelable(true);
            }
        }
    }

    /**
     * 隐藏进度条
     */
    private void dismissProgressDialogI() {
        // Clearing the field makes the next showProgressDialog build a fresh dialog.
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Measured height of one tag chip, taken in showTag and used to size the collapsed tag area.
     */
    int height;

    /**
     * Builds one chip per tag inside a Flowlayout and adds it to seclect_tag. A chip's selected
     * flag is true while the tag is not chosen; each click flips it.
     */
    public void showTag() {
        Flowlayout layout = new Flowlayout(this);
        int layoutPadding = 13;
        layout.setBackgroundResource(R.drawable.grid_item_bg_normal);
        layout.setPadding(layoutPadding, layoutPadding, layoutPadding, layoutPadding);
        Set<String> keys = tags.keySet();
        for (String string : keys) {
            final String tagName = string;
            final TextView tv = new TextView(this);
            tv.setText(string);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv.setBackgroundResource(R.drawable.item_selector3);
            tv.setClickable(true);
            tv.setFocusable(true);
            // Starting selected, in grey, marks the tag as not chosen; the click handler treats
            // selected as "about to be chosen".
            tv.setSelected(true);
            int textPaddingV = 4;
            int textPaddingH = 7;
            tv.setPadding(textPaddingH, textPaddingV, textPaddingH, textPaddingV);
            tv.setTextColor(0xffC6CFCE);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A selected chip becomes chosen: it turns green, joins tagNameList and is
                    // unselected. The else branch reverses each of these steps.
                    if (tv.isSelected()) {
                        tv.setTextColor(0xff99BD4C);
                        tagNameList.add(tagName);
                        tv.setSelected(false);
                        System.out.println("新增" + tagNameList.toString());
                    } else {
                        tv.setTextColor(0xffC6CFCE);
                        tv.setSelected(true);
                        tagNameList.remove(tagName);
                        System.out.println("减少了" + tagNameList.toString());
                    }
                }
            });
            layout.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // UNSPECIFIED specs give the chip's natural size. All chips share font and padding, so
            // the last value serves as the row height.
            int w = MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
            tv.measure(w, h);
            height = tv.getMeasuredHeight();
        }
        seclect_tag.addView(layout);
    }

    /**
     * Loads the tag list in the background and then builds the chips and the collapsed height. If
     * no tags arrive, it offers a reload or closes the screen.
     */
    private class LoadTagTask extends AsyncTask<Void, Void, TagResponse> {
        private List<Tag> TagList = new ArrayList<Tag>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the base class progress dialog; both this task and getToken dismiss it.
            showIProgressDialog();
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
                // A fresh map on each load means a reload never mixes old and new tags.
                tags = new HashMap<String, String>();
                // "0000" is the success code that the other replies here are also checked against.
                if ("0000".equals(result.getRspCode())) {
                    TagList = result.getTagList();
                    if (TagList != null && TagList.size() > 0) {
                        for (Tag tag : TagList) {
                            tags.put(tag.getTagName(), tag.getTagId());
                        }
                    }
                    showTag();
                    // The collapsed height holds two chip rows plus 40 and the 13 px padding; a 30
                    // px chip gives 113.
                    TagHeight = height * 2 + 40 + 13;
                    if (tags.size() == 0) {
                        arrow.setVisibility(View.GONE);
                        seclect_tag.setVisibility(View.GONE);
                    }
                    // If the full tag area is taller than two rows, it is clipped to TagHeight and
                    // the "more" arrow stays; otherwise the arrow is hidden.
                    if (getMeasureHeight() > TagHeight) {
                        seclect_tag.getLayoutParams().height = TagHeight;
                    } else {
                        arrow.setVisibility(View.GONE);
                    }

                }
            }
            dismissIProgressDialog();
            // TagList starts as an empty list, so a null reply or a non-"0000" code also reaches
            // this prompt.
            if (TagList == null || TagList.size() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SendVideoActivity.this);
                builder.setMessage("标签未加载成功，是否重新加载？");
                builder.setPositiveButton("加载", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A reload also asks for a fresh token before restarting the tag task.
                        getToken();
                        new LoadTagTask().executeOnExecutor(GlobleApplication.getInstance().es);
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

    private int TagHeight;

    /**
     * Asks for an upload token with file type "3" for the current tokenkey. On "0000" it keeps the
     * video token; otherwise it shows the server message. A null reply leaves token unchanged.
     */
    public void getToken() {
        new AsyncTask<String, Integer, TokenResponse>() {

            @Override
            protected TokenResponse doInBackground(String... params) {
                String fileType = "3";
                TokenResponse tokenResponse = PersonInfoService.getToken(fileType,tokenkey);
                return tokenResponse;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            };

            @Override
            protected void onPostExecute(TokenResponse result) {
                if (result != null) {
                    if (result.getRspCode().trim().equals("0000")) {
                        token = result.getVideoToken();
                    } else {
                        Toast.makeText(getApplicationContext(), result.getRspInfo(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Closes the base progress dialog that LoadTagTask opened, even if the tag load is
                // still running.
                dismissIProgressDialog();
            };
        }.execute();
    }

    /**
     * Shown during upload; it is also passed to UploadOptions as the SDK's progress handler and
     * cancel signal.
     */
    private CustomUploadVedioDialog uploadDialog;
    /**
     * Created on the main thread, so the upload callback's message 100 starts AddVideoTask there.
     * Message 101 hides the upload dialog and reports the failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                if (!ConnectionUtil.isNetworkAvailable(SendVideoActivity.this)) {
                    dismissUploadDialog();
                    Toast.makeText(SendVideoActivity.this, "网络异常，稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    new AddVideoTask().executeOnExecutor(GlobleApplication.getInstance().es, msg.obj + "");
                }
            } else if (msg.what == 101) {
                dismissUploadDialog();
                Toast.makeText(SendVideoActivity.this, "网络异常，稍后重试", Toast.LENGTH_SHORT).show();
            }
        };
    };

    /**
     * With no token, the user can fetch one again or leave the screen, and nothing is uploaded.
     * With a token and a network, it uploads the file under tokenkey.
     */
    private void uploadData() {
        UploadManager uploadManager = new UploadManager();
        if (TextUtils.isEmpty(token)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SendVideoActivity.this);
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
                    finish();
                }
            });
            builder.create().show();
            return;
        }
        if (picTakeBean != null) {
            if (!ConnectionUtil.isNetworkAvailable(SendVideoActivity.this)) {
                Toast.makeText(this, "网络异常，稍后重试", Toast.LENGTH_SHORT).show();
            } else {
                uploadDialog = new CustomUploadVedioDialog(SendVideoActivity.this);
                uploadDialog.show();
                uploadManager.put(picTakeBean.getPath(), tokenkey, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String k, ResponseInfo rinfo, JSONObject response) {
                        // When the response is null, message 101 is sent instead, so AddVideoTask
                        // never starts for this upload.
                        if (response != null) {
                            String filepath = response.optString("key");
                            String persistentId = response.optString("persistentId");
                            Message msg = new Message();
                            msg.what = 100;
                            // Example: key "k" and persistentId "p" give VIDEO_PRE_URL + "k?p",
                            // which AddVideoTask receives as the material content.
                            msg.obj = QiNiuUtil.VIDEO_PRE_URL + filepath + "?" + persistentId;
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(101);
                        }
                    }
                }, new UploadOptions(null, null, false, uploadDialog, uploadDialog));
            }
        }
    }

    /**
     * Registers the uploaded video URL as a material, using fixed type "3", play time "1" and
     * download count "0" plus the class, teacher and remark. On "0000" it starts SendVideoTask.
     */
    public class AddVideoTask extends AsyncTask<String, Void, MaterialResponse> {
        private String Content;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected MaterialResponse doInBackground(String... params) {
            Content = params[0];
            String VideoType = "3";
            String PlayTime = "1";
            String DownLoadTimes = "0";
            MaterialResponse Response = ExcitingMomentAddService.getResponse(Content, VideoType, PlayTime,
                    DownLoadTimes, OrgId, teacherId, ClassId, "2", Remarks, "1");
            return Response;
        }

        @Override
        protected void onPostExecute(MaterialResponse result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getRspCode().trim().equals("0000")) {
                    // The new material id replaces the contents of MaterialIdList, and
                    // SendVideoTask submits the whole list.
                    MaterialIdList.clear();
                    MaterialIdList.add(result.getMaterialId());
                    if (!ConnectionUtil.isNetworkAvailable(SendVideoActivity.this)) {
                        dismissUploadDialog();
                        Toast.makeText(SendVideoActivity.this, "网络异常，稍后重试", Toast.LENGTH_SHORT).show();
                    } else {
                        new SendVideoTask().executeOnExecutor(GlobleApplication.getInstance().es);
                    }
                } else {
                    // A rejected reply shows the server message; a null reply only closes the
                    // dialogs, without a toast.
                    dismissIProgressDialog();
                    dismissUploadDialog();
                    Toast.makeText(getApplicationContext(), result.getRspInfo(), Toast.LENGTH_SHORT).show();
                }
            } else {
                dismissIProgressDialog();
                dismissUploadDialog();
            }
        }
    }

    /**
     * Submits the post, made of children, tag ids, material ids and remark, and on success
     * refreshes and opens the class show list.
     */
    public class SendVideoTask extends AsyncTask<Void, Void, ArchiverExResponse> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ArchiverExResponse doInBackground(Void... params) {
            ArchiverExResponse Response = null;
            // Remarks is never null after doCommitContext, since trim returns a string; a null
            // OrgId, teacherId or ClassId returns null here, and onPostExecute then only closes
            // the dialogs.
            if (Remarks != null && OrgId != null && teacherId != null && ClassId != null) {
                // 提交条件
                Response = ExcitingMomentSendService.getResponse(stuIds, TagIdList, MaterialIdList, Remarks, OrgId,
                        personId, ClassId, "1");
            } else {
                Log.d("SendVideo", "-------ArchiveVideoTask----------提交条件 null");
            }
            return Response;
        }

        @Override
        protected void onPostExecute(ArchiverExResponse result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getRspCode().trim().equals("0000")) {
                    // The dialog is set to full before the success toast, since it is dismissed
                    // right after.
                    uploadDialog.setProgress(100);
                    Toast.makeText(SendVideoActivity.this, "发送成功", Toast.LENGTH_SHORT).show();

                    // The broadcast tells any listening screen to reload the class show list.
                    Intent it = new Intent("com.3ikids.refresh.classshow");
                    sendBroadcast(it);

                    Intent intent = new Intent(SendVideoActivity.this, ClassShowListActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), result.getRspInfo(), Toast.LENGTH_SHORT).show();
                }
            }
            // Both dialogs close on every outcome, including a null reply.
            dismissIProgressDialog();
            dismissUploadDialog();
        }
    }

    private void dismissUploadDialog() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }

    /**
     * Measures the tag area at its current width with a 1000 px ceiling, so the result is the
     * content height capped at 1000; before the first layout the width is 0.
     */
    private int getMeasureHeight() {
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(seclect_tag.getMeasuredWidth(), MeasureSpec.EXACTLY);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST);
        seclect_tag.measure(widthMeasureSpec, heightMeasureSpec);

        return seclect_tag.getMeasuredHeight();
    }

    /**
     * True while the tag area is fully expanded; expand flips it before animating.
     */
    boolean isExpand;

    @OnClick(R.id.backlayout)
    public void doBack(View view) {
        finish();
    }

    @OnClick(R.id.rightLayout)
    public void doCommitContext(View view) {
        TagIdList.clear();
        for (String string : tagNameList) {
            TagIdList.add(tags.get(string));
        }
        Remarks = content.getText().toString().trim();

        if (picTakeBean == null) {
            new AlertDialog.Builder(this).setTitle("视频未添加").setMessage("请添加视频！").setPositiveButton("确认", null).show();
        } else if (TagIdList.size() == 0) {
            new AlertDialog.Builder(this).setTitle("标签未选择").setMessage("请选择标签！").setPositiveButton("确认", null).show();

        } else if (stuIds == null || stuIds.size() == 0) {
            new AlertDialog.Builder(this).setTitle("宝宝未选择").setMessage("请选择宝宝！").setPositiveButton("确认", null).show();

        } else {
            try {
                // Bytes are divided by 1048576 to give MB with two decimals; Locale.US keeps a '.'
                // so Double.valueOf can parse it. 52428800 bytes give 50.0, which is not above 50,
                // so no notice is added.
                long blockSize = FileUtils.countFile(picTakeBean.getPath());
                DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
                fileSizeLong = Double.valueOf(df.format((double) blockSize / 1048576));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("获取文件大小", "获取失败!");
            }
            String ss = "";
            if (fileSizeLong > 50) {
                ss = "视频较大，发送时间长短视您的网络情况而定，请耐心等候。";
            }
            Dialog.ShowTransDialog(this, "当前视频  " + fileSizeLong + "MB ," + ss + "继续上传？", "提示",
                    new Dialog.DialogClickListener() {

                        @Override
                        public void confirm() {
                            // The network is checked when the user confirms, because it may have
                            // dropped while the dialog was open.
                            if (!ConnectionUtil.isNetworkAvailable(getApplicationContext())) {
                                Toast.makeText(SendVideoActivity.this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tag:
                expand();

                break;
            case R.id.select_child:
                Intent intent = new Intent(SendVideoActivity.this, SelectBabyActivity.class);
                if (stuIds != null) {
                    // An empty selection is sent as a list holding one null entry, not an empty
                    // list; a null stuIds sends no extra.
                    if (stuIds.isEmpty()) {
                        ArrayList<String> emp = new ArrayList<String>();
                        emp.add(null);
                        intent.putStringArrayListExtra("selectedIds", emp);
                    } else {
                        intent.putStringArrayListExtra("selectedIds", stuIds);
                    }
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.vd_exc_delete:
                // Removing the video redraws the empty state; tokenkey keeps its last value until
                // a new video is set.
                picTakeBean = null;
                setViedoInfo();
                break;
            case R.id.vd_play_photo:
                Intent intentv = new Intent(mContext,IMediaPlayerActivity.class);
                intentv.putExtra("medial_uri", picTakeBean.getPath());
                startActivity(intentv);
                break;
            case R.id.vd_defalse_add:
                // The current bean goes to the picker with request 2, and then this activity
                // finishes.
                Intent vedioIntent = new Intent(this, SelectVideoActivity.class);
                vedioIntent.putExtra("selectVideo", picTakeBean);
                startActivityForResult(vedioIntent, 2);
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Animates the tag area over 800 ms between TagHeight and its full measured height. The arrow
     * text is set when the animation ends.
     */
    private void expand() {
        int startHeight, endHeight;
        if (isExpand) {
            isExpand = false;
            // When collapsing, the full height is measured first so the animation starts from what
            // is on screen.
            startHeight = getMeasureHeight();
            seclect_tag.getLayoutParams().height = TagHeight;
            endHeight = TagHeight;
        } else {
            isExpand = true;
            startHeight = TagHeight;
            // When expanding, the height starts at TagHeight and the full content height is
            // measured as the target.
            seclect_tag.getLayoutParams().height = TagHeight;
            endHeight = getMeasureHeight();
        }

        final LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) seclect_tag
                .getLayoutParams();

        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the new height and sets the params again so the layout
                // updates.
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
                if (isExpand) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public static SendVideoActivity getInstance() {
        return instance;
    }

    @Override
    public void onSuccess(BaseEntity result, int where) {

    }

    @Override
    public void onFailure(String errMsg, BaseEntity result, int where) {

    }

}
