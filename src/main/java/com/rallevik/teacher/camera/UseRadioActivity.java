/*
 * Screen for publishing a recorded video: it reads a local video path from the launching intent
 * and shows its thumbnail and its length in seconds. It also loads the tags the user can pick and
 * collects remarks and the chosen children. Sending runs a chain of steps. onClick validates the
 * input and asks for confirmation, then uploadData sends the file to Qiniu storage under tokenkey,
 * using the token that getToken fetched. A Handler message carries the resulting URL to
 * AddVideoTask, which registers the material, and SendVideoTask then publishes it with tags,
 * children and remarks before opening ClassShowListActivity. The isCancle flag is shared by the
 * back key, the cancel button and the upload's cancellation signal, and the progress bar stops at
 * 90% until the publish step succeeds.
 */
package com.rallevik.teacher.camera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import com.rallevik.teacher.classshow.ClassShowListActivity;
import com.rallevik.teacher.excitingmoment.Flowlayout;
import com.rallevik.teacher.excitingmoment.SelectBabyActivity;
import com.rallevik.teacher.service.ExcitingMomentAddService;
import com.rallevik.teacher.service.ExcitingMomentSendService;
import com.rallevik.teacher.service.ExcitingMomentTagService;
import com.rallevik.teacher.service.PersonInfoService;
import com.rallevik.teacher.utils.ConnectionUtil;
import com.rallevik.teacher.utils.TimeUtils;
import com.rallevik.teacher.view.CustomProgressDialogGG;

import io.vov.vitamio.utils.Log;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加精彩瞬间------发布
 */
public class UseRadioActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before the screen is
     * created and after it is destroyed.
     */
    private static UseRadioActivity instance;
    private Button bt_cacncel, bt_send;
    /**
     * Ids of the chosen children; starts empty and is replaced by the list returned from
     * SelectBabyActivity. Sending is refused while it is null or empty.
     */
    private ArrayList<String> stuIds;
    private String Remarks, ClassId, OrgId, teacherId, personId;
    private Bitmap bitmap;
    private ImageView img_Video;
    private RelativeLayout rlphoto;
    private TextView arrow, text_count, tv_longtime;
    /**
     * Maps tag name to tag id and is rebuilt by LoadTagTask on each non-null response. If two tags
     * share a name, only the last id is kept.
     */
    private Map<String, String> tags;
    private EditText content;
    private Button select_child;
    private LinearLayout tag, seclect_tag;
    private String duration;
    private ImageView imgAdd, imgPlay, imgDelete;
    private String videoUri;
    /**
     * Object key used both when requesting the upload token and when uploading, so the token is
     * issued for the exact key the file is stored under.
     */
    private String tokenkey;
    private String videoThumberPath;
    private TextView mTvProgress;
    private ProgressBar mProgressBar;
    private Dialog showDialog;
    private String mProgressNumberFormat;
    private NumberFormat mProgressPercentFormat;

    /**
     * Measured height of the last tag view built in showTag; LoadTagTask derives the collapsed
     * panel height from it.
     */
    int height;
    /**
     * 动画是否要展开
     */
    boolean isExpand;
    /**
     * Collapsed height of the tag panel, computed in LoadTagTask; expand animates between this and
     * the panel's full measured height.
     */
    private int TagHeight;
    private CustomProgressDialogGG progressDialog;

    /**
     * On back-key down while the loading dialog shows, it marks the upload as cancelled and closes
     * the dialog. It returns false so the key event is not consumed.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                isCancle = true;
                dismissProgressDialog();
            }
            return false;
        }

    };

    /**
     * Names of the tags currently chosen, in click order; onClick turns them into ids through tags
     * when sending.
     */
    private List<String> tagNameList = new ArrayList<>();
    /**
     * Stays empty until getToken succeeds; uploadData refuses to upload while it is empty or null.
     */
    private String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useradio);
        instance = this;
        stuIds = new ArrayList<String>();
        initView();
        initData();
        getToken();
    }

    public static UseRadioActivity getInstance() {

        return instance;
    }

    /**
     * 初始化
     */
    private void initView() {
        bt_cacncel = (Button) findViewById(R.id.bt_cancel);
        bt_send = (Button) findViewById(R.id.bt_send);
        seclect_tag = (LinearLayout) findViewById(R.id.seclect_tag);
        select_child = (Button) findViewById(R.id.select_child);
        content = (EditText) findViewById(R.id.content);
        arrow = (TextView) findViewById(R.id.arrow);
        tv_longtime = (TextView) findViewById(R.id.tv_longtime);
        tag = (LinearLayout) findViewById(R.id.tag);
        text_count = (TextView) findViewById(R.id.text_count);

        img_Video = (ImageView) findViewById(R.id.vd_iv_photo);
        rlphoto = (RelativeLayout) findViewById(R.id.rl_exc_video);

        imgAdd = (ImageView) findViewById(R.id.vd_defalse_add);
        imgPlay = (ImageView) findViewById(R.id.vd_play_photo);



        select_child.setOnClickListener(this);
        bt_send.setOnClickListener(this);
        bt_cacncel.setOnClickListener(this);
        tag.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        imgAdd.setOnClickListener(this);

        // Local file path of the video, used for the thumbnail, for playback and as the upload
        // source.
        videoUri = getIntent().getStringExtra("url");
        // For example, org id "A1" and timestamp T give the key "A1/activity/material/T.mp4".
        tokenkey = GlobleApplication.getInstance().getOrgId() + File.separator + "activity"
                + File.separator + "material" + File.separator +
                TimeUtils.getTimeStamp() + ".mp4";
        // Fills the bitmap and duration fields as a side effect; its return value is not used
        // here.
        createVideoThumbnail(videoUri);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The counter shows 200 minus the current length, so 35 typed characters show 165
        // remaining.
        content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //s为正在输入的整个字符串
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
        // Each id is copied only when non-empty. Otherwise it stays null, and SendVideoTask then
        // skips the send request for a null ClassId or OrgId.
        if (!TextUtils.isEmpty(GlobleApplication.getInstance().fistClassId)) {
            ClassId = GlobleApplication.getInstance().fistClassId;
        }

        if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
            personId = GlobleApplication.getInstance().getPersonId();
        }
        Person person;
        person = GlobleApplication.getInstance().person;
        if (person != null && !TextUtils.isEmpty(person.getOrgId())) {
            OrgId = person.getOrgId();
        }

        if (!TextUtils.isEmpty(GlobleApplication.getInstance().getTeacherId())) {
            teacherId = GlobleApplication.getInstance().getTeacherId();
        }


        // With a thumbnail, the preview area replaces the add icon; without one, the add icon
        // stays and a toast reports the missing thumbnail.
        if (bitmap != null && !bitmap.equals("")) {

            rlphoto.setVisibility(View.VISIBLE);
            imgAdd.setVisibility(View.GONE);
            img_Video.setImageBitmap(bitmap);
        } else {
            rlphoto.setVisibility(View.GONE);
            imgAdd.setVisibility(View.VISIBLE);
            Toast.makeText(UseRadioActivity.this, "缩略图为空 ", Toast.LENGTH_SHORT).show();
        }
        // 展示标签
        //设置网络请求数据
        LoadTagTask loadTagTask = new LoadTagTask();
        // Runs on the application's shared executor; its onPreExecute shows the loading dialog.
        loadTagTask.executeOnExecutor(GlobleApplication.getInstance().es);
        // duration holds whole seconds, as set by createVideoThumbnail.
        tv_longtime.setText("时长：" + duration + "′′");

    }

    /**
     * 接收选择回来的宝宝
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled; the returned list replaces stuIds, and the button label
        // shows its size only when the list is not null.
        if (resultCode == 1) {
            if (resultCode == 1) {

                stuIds = data.getStringArrayListExtra("stuIds");
                if (stuIds != null) {
                    select_child.setText("选择宝宝:已选" + stuIds.size() + "位宝宝");
                }
            }
        }
    }

    /**
     * 加载进度条
     */
    private void showProgressDialog(String message) {

        // A new dialog is built only when none is showing, so repeated calls while loading reuse
        // the visible one.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = CustomProgressDialogGG.createDialog(this);
            progressDialog.setMessage(message);
            if (!isFinishing()) {
                progressDialog.show();
            }
            // The back-key listener lets the user leave the loading state and marks any upload as
            // cancelled.
            progressDialog.setOnKeyListener(onKeyListener);
        }
    }

    private void dismissProgressDialog() {

        // The reference is cleared only when the dialog is actually dismissed; while the activity
        // is finishing, the reference is kept.
        if (null != progressDialog && progressDialog.isShowing()) {
            if (!isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * 展示标签
     */

    public void showTag() {
        // Builds one TextView per key of tags, so the display order follows the HashMap's
        // iteration order, not the server's order.
        Flowlayout layout = new Flowlayout(this);
        int layoutPadding = 13;
        layout.setBackgroundResource(R.drawable.grid_item_bg_normal);
        layout.setPadding(layoutPadding, layoutPadding, layoutPadding, layoutPadding);
        for (final String tagName : tags.keySet()) {
            final String content = tagName;

            final TextView tv = new TextView(this);
            tv.setText(content);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv.setBackgroundResource(R.drawable.item_selector3);
            tv.setClickable(true);
            tv.setFocusable(true);
            // The selected state is inverted: selected means not chosen (grey), and a click on a
            // selected view marks it chosen (green) and adds its name.
            tv.setSelected(true);
            int textPaddingV = 4;
            int textPaddingH = 7;
            tv.setPadding(textPaddingH, textPaddingV, textPaddingH, textPaddingV);
            tv.setTextColor(0xffc6cfce);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click toggles the view, adding the name to tagNameList or removing it,
                    // so the list always matches the green views.
                    if (tv.isSelected()) {
                        tv.setTextColor(0xff99bd4c);
                        tagNameList.add(tagName);

                        tv.setSelected(false);

                        System.out.println("新增" + tagNameList.toString());
                    } else {
                        tv.setTextColor(0xffc6cfce);
                        tv.setSelected(true);
                        tagNameList.remove(tagName);

                        System.out.println("减少了" + tagNameList.toString());
                    }
                }
            });
            layout.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Measures the view with no constraints to get its natural height; after the loop,
            // height holds the last tag's value.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            tv.measure(w, h);
            height = tv.getMeasuredHeight();
        }
        seclect_tag.addView(layout);
    }

    /**
     * Requests an upload token for tokenkey in the background. On code "0000" it stores the token;
     * otherwise it toasts the server message; a null result leaves token unchanged.
     */
    public void getToken() {
        AsyncTask<String, Integer, TokenResponse> asyncTask = new AsyncTask<String, Integer, TokenResponse>() {

            @Override
            protected TokenResponse doInBackground(String... params) {
                // "3" is passed as the file type together with the key the file will be uploaded
                // under.
                String fileType = "3";
                return PersonInfoService.getToken(fileType,tokenkey);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(TokenResponse result) {
                //onPostExecute方法用于在执行完后台任务后更新UI,显示结果
                if (result != null) {
                    // The code is trimmed before comparing, so padded responses such as " 0000"
                    // still count as success.
                    if (result.getRspCode().trim().equals("0000")) {
                        token = result.getVideoToken();
                    } else {
                        Toast.makeText(getApplicationContext(), result
                                .getRspInfo(), Toast.LENGTH_SHORT).show();
                    }
                }

                //取消dialog
                dismissProgressDialog();
            }
        };

        // Runs on AsyncTask's default executor, not on the application's es executor used by the
        // other tasks.
        asyncTask.execute();
    }

    private void uploadData() {
        // The percentage format shows no decimals, so 0.456 is shown as "46%".
        mProgressNumberFormat = "%1d/%2d";
        mProgressPercentFormat = NumberFormat.getPercentInstance();
        mProgressPercentFormat.setMaximumFractionDigits(0);
        UploadManager uploadManager = new UploadManager();
        // Without a token, the user may either re-request it or close the screen. The method
        // returns without uploading, so send must be pressed again once the token arrives.
        if (token == null
                || "".equals(token)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
        // Non-cancelable progress dialog two thirds of the display width wide (1080 px gives 720
        // px). The bar runs from 0 to 100.
        showDialog = new Dialog(this, R.style.DialogStyle);
        showDialog.setCancelable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_numprogress, null);
        showDialog.setContentView(view, new ViewGroup.LayoutParams(getWindowManager().getDefaultDisplay().getWidth() * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mProgressBar.setMax(100);
        mTvProgress = (TextView) view.findViewById(R.id.tv_progress);
        Button pCancel = (Button) view.findViewById(R.id.pcancel);
        // The dialog's cancel button is handled by this activity's onClick under R.id.pcancel.
        pCancel.setOnClickListener(this);
        showDialog.show();
        if (videoUri != null) {
            // Without a network the method only shows a toast; the progress dialog shown just
            // before stays open.
            if (!ConnectionUtil.isNetworkAvailable(this)) {
                Toast.makeText(this, "网络异常，稍后重试", Toast.LENGTH_SHORT).show();

            } else {
                // Clears any earlier cancel so the new upload is not aborted by the cancellation
                // signal at once.
                isCancle = false;
                // Uploads the local file at videoUri under tokenkey; complete is called once with
                // the server's JSON response or null.
                uploadManager.put(videoUri, tokenkey, token, new UpCompletionHandler() {

                    @Override
                    public void complete(String uploadKey, ResponseInfo info, JSONObject response) {
                        String filepath = "";
                        if (response != null) {
                            try {
                                // The stored object key is read from "key" and becomes the path
                                // appended to the video URL prefix.
                                filepath = response.getString("key");
                                response.getString("persistentId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        Toast.makeText(UseRadioActivity.this, "网络连接中断，请重新发送", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // Only a response carrying a key moves on; a null response or one without
                        // a key closes the progress dialog and asks the user to send again.
                        if (filepath != null && !filepath.equals("")) {
                            // Message 100 hands the full video URL to the main-thread handler,
                            // which starts AddVideoTask.
                            Message msg = new Message();
                            msg.what = 100;
                            msg.obj = QiNiuUtil.VIDEO_PRE_URL + filepath;
                            handler.sendMessage(msg);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (showDialog != null && showDialog.isShowing()) {
                                        showDialog.dismiss();
                                    }
                                    if (!isCancle) {
                                        Toast.makeText(UseRadioActivity.this, "网络连接中断，请重新发送", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }


                    }
                }, new UploadOptions(null, null, false, pHandler, new UpCancellationSignal() {

                    // Polled by the upload manager; returning true stops the transfer, which
                    // happens after the cancel button, the back key or a completed send.
                    @Override
                    public boolean isCancelled() {
                        return isCancle;
                    }
                }));

            }
        }
    }

    /**
     * Reports upload progress to the dialog; the bar is capped at 90 so the last tenth is reached
     * only when SendVideoTask succeeds.
     */
    private UpProgressHandler pHandler = new UpProgressHandler() {
        private double percent;

        @Override
        public void progress(String key, double fraction) {
            int progressValue = (int) (fraction * 100);
            // For example, fraction 0.97 gives 97, which is capped to 90; fraction 0.45 gives 45
            // unchanged.
            mProgressBar.setProgress(progressValue >= 90 ? 90 : progressValue);
            int progress = mProgressBar.getProgress();
            int max = mProgressBar.getMax();
            // percent is progress over max, so 45 of 100 gives 0.45, which is shown as a bold
            // "45%".
            percent = (double) progress / (double) max;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The format is created in uploadData before any upload starts; the null
                    // branch only clears the text.
                    if (mProgressPercentFormat != null) {
                        SpannableString tmp = new SpannableString(mProgressPercentFormat.format(percent));
                        tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTvProgress.setText(tmp);
                    } else {
                        mTvProgress.setText("");
                    }
                }
            });

        }
    };
    /**
     * Holds the one material id returned by AddVideoTask; it is cleared before each add so only
     * the latest id is sent.
     */
    private List<String> MaterialIdList = new ArrayList<>();
    /**
     * Rebuilt from tagNameList on every send press.
     */
    List<String> TagIdList = new ArrayList<>();
    List<String> StuIdList = new ArrayList<>();

    /**
     * Registers the uploaded video URL as a material. On success it chains to SendVideoTask; on
     * failure it shows the server message.
     */
    public class AddVideoTask extends AsyncTask<String, Void, MaterialResponse> {
        private String Content;

        @Override
        protected MaterialResponse doInBackground(String... params) {
            String Material_Type = "3";//3视屏
            String HeightOrSen = "1";
            String WidthOrTime = "0";
            // params[0] is the full video URL built from the upload key.
            Content = params[0];
            MaterialResponse response = ExcitingMomentAddService.getResponse(Content, Material_Type,
                    HeightOrSen, WidthOrTime, OrgId, teacherId, ClassId, "2",
                    Remarks, "1");
            return response;
        }

        @Override
        protected void onPostExecute(MaterialResponse result) {
            super.onPostExecute(result);

            if (result != null) {

                // The list is cleared first, so a second successful send carries only the new
                // material id.
                if (result.getRspCode().trim().equals("0000")) {
                    MaterialIdList.clear();
                    MaterialIdList.add(result.getMaterialId());
                    new SendVideoTask().executeOnExecutor(GlobleApplication.getInstance().es);

                } else {
                    dismissProgressDialog();
                    Toast.makeText(getApplicationContext(), result
                            .getRspInfo(), Toast.LENGTH_SHORT).show();
                }
            }
            //取消dialog
            dismissProgressDialog();

        }
    }

    /**
     * Shared cancel flag: set by the cancel button, the back key, the loading dialog's back key
     * and a finished send; cleared when an upload starts.
     */
    private boolean isCancle;

    /**
     * 展开动画
     */

    private void expand() {

        final int startHeight;
        final int endHeight;
        // isExpand flips first, so the animation end listener sees the new state.
        if (isExpand) //说明是要折叠起来
        {
            isExpand = false;
            // When collapsing, the full height is measured before the layout height is set to
            // TagHeight, so the animation starts from the expanded size.
            startHeight = getMeasureHeight();
            ViewGroup.LayoutParams layoutParams = seclect_tag.getLayoutParams();
            layoutParams.height = TagHeight;
            endHeight = TagHeight;

        } else {
            isExpand = true;
            ViewGroup.LayoutParams layoutParams = seclect_tag.getLayoutParams();
            // When expanding, the height is pinned to TagHeight before measuring, so the animation
            // starts from the collapsed size.
            layoutParams.height = TagHeight;
            startHeight = TagHeight;
            endHeight = getMeasureHeight();
        }

        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) seclect_tag.getLayoutParams();

        // Animates the panel's layout height from start to end over 800 ms, applying each value as
        // it changes.
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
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
                // The arrow label is updated only when the animation ends, matching the state set
                // at its start.
                if (isExpand)
                    arrow.setText("收起");
                else
                    arrow.setText("更多");
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });

        animator.setDuration(800);
        animator.start();
    }

    // 获取当前控件的实际高度
    private int getMeasureHeight() {
        // Measures at the panel's current width with a height limit of 1000 px, so any taller
        // content is reported as at most 1000.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(seclect_tag.getMeasuredWidth(), View.MeasureSpec.EXACTLY);

        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
        seclect_tag.measure(widthMeasureSpec, heightMeasureSpec);

        return seclect_tag.getMeasuredHeight();
    }

    /**
     * Counts handled handler messages 100 and 101.
     */
    private int count = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                finish();
                break;

            case R.id.bt_send:
                // Turns the chosen names into ids through the tags map.
                TagIdList.clear();
                for (String string : tagNameList) {
                    TagIdList.add(tags.get(string));
                }

                // Remarks are trimmed, so input made only of spaces counts as empty.
                Remarks = content.getText().toString().trim();

                // Checks run in order (video, tags, remarks, children), and only the first failing
                // one shows its dialog.
                if (videoUri == null) {
                    new AlertDialog.Builder(UseRadioActivity.this)
                            .setTitle("视频未添加").setMessage("请添加视频！")
                            .setPositiveButton("确认", null).show();
                } else if (TagIdList.size() == 0) {
                    new AlertDialog.Builder(UseRadioActivity.this)
                            .setTitle("标签未选择").setMessage("请选择标签！")
                            .setPositiveButton("确认", null).show();
                } else if (TextUtils.isEmpty(Remarks)) {
                    new AlertDialog.Builder(UseRadioActivity.this)
                            .setTitle("设置备注").setMessage("备注内容不能为空")
                            .setPositiveButton("确认", null).show();
                } else if (stuIds == null || stuIds.size() == 0) {
                    new AlertDialog.Builder(UseRadioActivity.this)
                            .setTitle("宝宝未选择").setMessage("请选择宝宝！")
                            .setPositiveButton("确认", null).show();
                } else {
                    // After confirmation the network is checked once here, and uploadData checks
                    // it again before uploading.
                    com.rallevik.teacher.view.Dialog.ShowTransDialog(UseRadioActivity.this, "你确定将已选的精彩瞬间发送给宝宝家长吗?", "", new com.rallevik.teacher.view.Dialog.DialogClickListener() {

                        @Override
                        public void confirm() {
                            if (!ConnectionUtil.isNetworkAvailable(getApplicationContext())) {
                                Toast.makeText(UseRadioActivity.this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
                            } else {
                                uploadData();
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }

                break;

            case R.id.tag:
                expand();
                break;

            case R.id.select_child:
                Intent intent = new Intent(this, SelectBabyActivity.class);

                // An empty selection is sent as a list holding one null element; a null stuIds
                // sends no extra at all.
                if (stuIds != null) {
                    if (stuIds.isEmpty()) {
                        ArrayList<String> emp = new ArrayList<>();
                        emp.add(null);
                        intent.putStringArrayListExtra("selectedIds", emp);
                    } else {
                        intent.putStringArrayListExtra("selectedIds", stuIds);
                    }
                }
                // Request code 1; onActivityResult checks only the result code.
                startActivityForResult(intent, 1);
                break;


            case R.id.vd_play_photo:
                Intent intentv = new Intent();
                intentv.setAction(android.content.Intent.ACTION_VIEW);
                Uri data = Uri.fromFile(new File(videoUri));
                intentv.setDataAndType(data, "video/*");
                intentv.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentv);
                break;
            case R.id.pcancel:
                // Setting the flag makes the upload's cancellation signal report true at its next
                // poll.
                isCancle = true;
                if (showDialog != null && showDialog.isShowing()) {
                    showDialog.dismiss();
                }
                Toast.makeText(this, "上传已取消", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there and can start AsyncTasks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 100 carries the video URL as msg.obj; after a network check, AddVideoTask
            // receives it as a string.
            if (msg.what == 100) {
                // 发送内容
                count++;
                if (!ConnectionUtil.isNetworkAvailable(UseRadioActivity.this)) {
                    Toast.makeText(UseRadioActivity.this, "网络异常，稍后重试", Toast.LENGTH_SHORT).show();

                } else {
                    new AddVideoTask().executeOnExecutor(GlobleApplication.getInstance().es, msg.obj + "");
                }
            } else if (msg.what == 101) {
                count++;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so getInstance does not return a destroyed activity.
        instance = null;
        if (showDialog != null && showDialog.isShowing()) {
            showDialog.dismiss();
        }

        if (imgDelete != null) {
            if (videoUri != null && videoThumberPath != null) {
                videoUri = null;
                videoThumberPath = null;
            }
        }
    }

    /**
     * 通过MediaMetadataRetriever获取视频的缩略图和时长(秒)
     */
    private Bitmap createVideoThumbnail(String videoUri) {
        // Reads a frame and the duration from the file. Failures are caught and logged, which
        // leaves the fields at their earlier values (null on the first call).
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoUri);
            bitmap = retriever.getFrameAtTime();

            // The duration metadata is in milliseconds and is cut to whole seconds, so "125400"
            // becomes "125".
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            int time = (int) (Long.valueOf(duration) / 1000);
            duration = String.valueOf(time);

        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
            ex.printStackTrace();
        } finally {
            try {
                // Releases the retriever whether or not reading succeeded; failures during release
                // are ignored.
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {
                // Ignore failures while cleaning up.
            }
        }
        return bitmap;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The reported orientation is overwritten with landscape before the configuration is
        // passed to super.
        newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onBackPressed() {
        // Cancels any running upload and closes the progress dialog before the default back
        // handling closes the screen.
        isCancle = true;
        if (showDialog != null && showDialog.isShowing())
            showDialog.dismiss();
        super.onBackPressed();
    }

    /**
     * Publishes the material with the chosen children, tag ids and remarks. On success it finishes
     * the progress bar, opens ClassShowListActivity and closes this screen.
     */
    public class SendVideoTask extends AsyncTask<Void, Void, ArchiverExResponse> {
        @Override
        protected ArchiverExResponse doInBackground(Void... params) {
            ArchiverExResponse response = null;
            // The request is made only when Remarks, OrgId, teacherId and ClassId are all set;
            // otherwise the result is null and onPostExecute only closes the loading dialog.
            if (Remarks != null && OrgId != null && teacherId != null && ClassId != null) {
                response = ExcitingMomentSendService.getResponse(stuIds, TagIdList, MaterialIdList, Remarks, OrgId, personId, ClassId, "1");

            } else {
                Log.d("-------ArchiveVideoTask----------提交条件 null");
            }
            return response;
        }

        @Override
        protected void onPostExecute(ArchiverExResponse result) {
            super.onPostExecute(result);

            if (result != null) {
                if (result.getRspCode().trim().equals("0000")) {
                    if (null != showDialog && showDialog.isShowing()) {
                        // Publishing is the last step, so the bar and text jump to 100% here.
                        mProgressBar.setProgress(100);
                        mTvProgress.getPaint().setFakeBoldText(true);
                        mTvProgress.setText("100%");
                        if (mProgressBar.getProgress() >= 100)
                            isCancle = true;
                        if (!isFinishing() && isCancle) {
                            showDialog.dismiss();
                        }
                    }
                    Toast.makeText(UseRadioActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(UseRadioActivity.this, ClassShowListActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), result
                            .getRspInfo(), Toast.LENGTH_SHORT).show();
                }
            }
            //取消dialog
            dismissProgressDialog();

        }
    }

    /**
     * Loads the tags under a loading dialog and builds the tag panel. If no tags arrive, it offers
     * to retry or to leave the screen.
     */
    private class LoadTagTask extends AsyncTask<Void, Void, TagResponse> {
        private List<Tag> TagList = new ArrayList<>();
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
                // The map is replaced whenever a response arrives, even when its code is not
                // "0000".
                tags = new HashMap<>();
                if ("0000".equals(result.getRspCode())) {
                    TagList = result.getTagList();
                    if (TagList != null && TagList.size() > 0) {
                        for (Tag tag : TagList) {
                            tags.put(tag.getTagName(), tag.getTagId());
                        }
                    }
                    showTag();
                    //调用时刻标签为空,当初次加载为空 的时候就会被隐藏 所以在这里初始要计算
                    TagHeight = 2 * height + 40 + 13;
                    // With no tags, both the panel and its arrow are hidden.
                    if (tags.size() == 0) {
                        arrow.setVisibility(View.GONE);
                        seclect_tag.setVisibility(View.GONE);
                    }
                    // Only content taller than the collapsed height is clamped; otherwise there is
                    // nothing to expand, so the arrow is hidden.
                    if (getMeasureHeight() > TagHeight) {
                        seclect_tag.getLayoutParams().height = TagHeight;
                    } else {
                        arrow.setVisibility(View.GONE);
                    }
                }
            }
            dismissProgressDialog();
            // Reached on a null response, a non-"0000" code or an empty list. Retrying requests
            // both the token and the tags again.
            if (TagList == null || TagList.size() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UseRadioActivity.this);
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
                        finish();
                    }
                });
                builder.create().show();
            }
        }
    }
}
