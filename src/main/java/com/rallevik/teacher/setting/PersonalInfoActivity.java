/*
 * Shows and edits the signed-in teacher's profile: avatar, name, sex, birthday, class and phone.
 * Each onResume starts two background tasks: one fetches the person record and one fetches an
 * upload token. When the fetch succeeds, the person is stored on the shared application object and
 * initData paints the views from it. Name and sex edits go to other activities, and the birthday
 * goes through a wheel-picker dialog and an update request. An avatar goes camera or gallery, then
 * crop, then JPEG bytes uploaded on a worker thread with the token, then handler message 100, then
 * an update request whose reply reaches onSuccess or onFailure.
 */
package com.rallevik.teacher.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.testin.agent.TestinAgent;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.LoginActivity;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.GetPersonResponse;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.bean.TokenResponse;
import com.rallevik.teacher.bean.UpdatePersonInfoResponse;
import com.rallevik.teacher.customview.ChooseHeadIconProgressDialog;
import com.rallevik.teacher.entity.request.EditUserInfoRequest;
import com.rallevik.teacher.newbeans.ChooseClassResponse;
import com.rallevik.teacher.newbeans.ClassInfo;
import com.rallevik.teacher.service.PersonInfoService;
import com.kids.commonframe.base.util.DateFormateUtil;
import com.rallevik.teacher.utils.GloableParams;
import com.kids.commonframe.base.util.ImageUtils;
import com.rallevik.teacher.utils.InitDownManager;
import com.rallevik.teacher.widget.CircleImageView;
import com.rallevik.teacher.widget.MyAlertDialog;
import com.rallevik.teacher.widget.ScreenInfo;
import com.rallevik.teacher.widget.WheelMain;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息页面
 */
public class PersonalInfoActivity extends NetWorkActivity {
    public static final int CAMERA = 1;
    public static final int PICTURE = 2;
    ChooseClassResponse chooseClassResponse;
    String dir;
    private View findViewById;
    boolean flag;
    private UpdatePersonInfoResponse updatePersonInfoResponse;
    private TextView tv_sex, tv_name, tv_class, tv_birthday, tv_phone;
    private CircleImageView img_head;

    private ImageView personalInfo_back;

    private RelativeLayout rte_head, rte_sex, rte_birthday, rte_name;
    /**
     * Request codes passed to sendConnection and matched again in onSuccess and onFailure. They
     * must stay distinct from each other so the replies can be told apart.
     */
    private final int REQUEST_HEAD = 2;
    private final int REQUEST_UPDATE_BIRTHDAY = 3;
    private GlobleApplication globeApplication;
    // 选择时间
    WheelMain wheelMain;
    /**
     * Parses the yyyy-MM-dd string that the birthday dialog builds. It is only used inside that
     * dialog's constructor on the UI thread.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info);
        // The options are built before init and before any getAvatar call, so every avatar load
        // has the default head icon as its placeholder.
        options = ImageUtils.getDisplayImageOptions(R.drawable.teacher_head_icon);
        TestinAgent.init(this);
        // Must run before the camera can be opened, because goGetPhotoFromCamera and the
        // RET_CAMERA result both use imageFile.
        initImagePath();
        globeApplication = GlobleApplication.getInstance();
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private File imageFile;

    /**
     * imageFile ends up as temp.jpg inside the photo cache directory. The directory is created
     * first if missing, so the camera app can write the capture there and the crop step can read
     * it back.
     */
    public void initImagePath() {
        imageFile = new File(getExternalFilesDir(null), "temp.jpg");
        File dir = new File(InitDownManager.getInstance().getPhotoCachPatch(false));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        imageFile = new File(InitDownManager.getInstance().getPhotoCachPatch(false), "temp.jpg");
    }

    @Override
    protected void onResume() {
        // Refetching on every resume also picks up edits made in the name and sex screens once
        // they finish. Fetching the token here means an upload token is usually present before the
        // user picks a photo.
        super.onResume();
        getPersonInfo();
        getToken();
    }

    /**
     * Paints the views from the application-wide person. With no person, it opens the login screen
     * and finishes this activity instead. A non-empty picture URL is loaded through ImageLoader;
     * otherwise the default head icon is shown.
     */
    public void initData() {
        Person person = globeApplication.person;
        if (person == null) {
            Intent intent = new Intent(PersonalInfoActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (person.getPicture() != null && !person.getPicture().equals("")) {
                getAvatar(person.getPicture());
            } else {
                img_head.setImageResource(R.drawable.teacher_head_icon);
            }
            if (globeApplication.classesList != null) {
                // The loop has no break, so if several classes match fistClassId, the last match
                // sets the text. The chosen name is also written back onto the shared person.
                for (ClassInfo classInfo : globeApplication.classesList) {
                    if (classInfo.getClassId().equals(globeApplication.fistClassId)) {
                        tv_class.setText(classInfo.getName());
                        GlobleApplication.getInstance().person.setStuClassName(classInfo.getName());
                    }
                }
            }
            tv_name.setText(person.getName());
            tv_sex.setText(person.getSex());
            // Birth is read as yyyyMMdd by fixed positions, so it needs at least 8 characters. For
            // example, 19900512 is shown as 1990年05月12日.
            if (person.getBirth() != null && !person.getBirth().equals("")) {
                String year = person.getBirth().substring(0, 4);
                String month = person.getBirth().substring(4, 6);
                String day = person.getBirth().substring(6, 8);
                tv_birthday.setText(year + "年" + month + "月" + day + "日");
            } else {
                tv_birthday.setText("");
            }
            tv_phone.setText(GloableParams.USERNAME);
        }
    }

    private void init() {
        rte_head = (RelativeLayout) findViewById(R.id.rte_head);
        rte_sex = (RelativeLayout) findViewById(R.id.rte_sex);
        rte_name = (RelativeLayout) findViewById(R.id.rte_name);
        rte_birthday = (RelativeLayout) findViewById(R.id.rte_birthday);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_class = (TextView) findViewById(R.id.tv_class);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        img_head = (CircleImageView) findViewById(R.id.img_head);
        personalInfo_back = (ImageView) findViewById(R.id.personalInfo_back);

        rte_head.setOnClickListener(clickListener);
        rte_name.setOnClickListener(clickListener);
        rte_sex.setOnClickListener(clickListener);
        rte_birthday.setOnClickListener(clickListener);
        personalInfo_back.setOnClickListener(clickListener);
    }

    /**
     * One listener dispatches by view id. The back arrow finishes the activity, the head and
     * birthday rows open their pickers, and the name and sex rows open editor activities.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.personalInfo_back:
                    finish();
                    break;
                case R.id.rte_head:
                    // The popup shows itself from its own constructor, so nothing is kept after
                    // creating it.
                    new UpLoadImgPopupWindow(PersonalInfoActivity.this, getWindow().getDecorView());
                    break;
                case R.id.rte_name:
                    Intent intent = new Intent(PersonalInfoActivity.this, ChangeNameActivity.class);
                    // The current person is handed over as an extra. Changes made there come back
                    // through the refetch in onResume, not through a result.
                    intent.putExtra("personInfo", globeApplication.person);
                    startActivity(intent);
                    break;
                case R.id.rte_sex:
                    intent = new Intent(PersonalInfoActivity.this, SexActivity.class);
                    intent.putExtra("personInfo", globeApplication.person);
                    startActivity(intent);
                    break;
                case R.id.rte_birthday:
                    new ChooseDataPopupWindow(PersonalInfoActivity.this, getWindow().getDecorView());
                    break;

            }
        }
    };

    /**
     * Although it extends PopupWindow, its content is shown inside a MyAlertDialog built in the
     * constructor, not as the popup itself. The picker starts on the birthday currently displayed,
     * or on 2010-01-01 when none is shown.
     */
    class ChooseDataPopupWindow extends PopupWindow {
        public ChooseDataPopupWindow(Context mContext, View parent) {
            View dateView = View.inflate(mContext, R.layout.choose_data_dialog, null);
            dateView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));

            ScreenInfo screenInfo = new ScreenInfo(PersonalInfoActivity.this);
            wheelMain = new WheelMain(dateView);
            wheelMain.screenheight = screenInfo.getHeight();
            String currentInput = tv_birthday.getText().toString().trim();
            String year = "2010";
            String month = "01";
            String day = "01";
            if (currentInput != null && !currentInput.equals("")) {
                // The displayed form is turned into dashes. For example, 1990年05月12日 becomes
                // 1990-05-12-, and split drops the trailing empty part, giving 1990, 05 and 12.
                // The slash and space branches cover text already in those forms; a later matching
                // branch overrides an earlier one.
                currentInput = currentInput.replace("年", "-").replace("月", "-")
                        .replace("日", "-");
                if (currentInput.contains("-")) {
                    String[] params = currentInput.split("-");
                    year = params[0];
                    month = params[1];
                    day = params[2];
                }
                if (currentInput.contains("/")) {
                    String[] params = currentInput.split("/");
                    year = params[0];
                    month = params[1];
                    day = params[2];
                }
                if (currentInput.contains(" ")) {
                    String[] params = currentInput.split(" ");
                    year = params[0];
                    month = params[1];
                    day = params[2];
                }
            }
            // 获得当前日期
            Calendar calendar1 = Calendar.getInstance();
            StringBuffer sb = new StringBuffer();
            sb.append(year).append("-").append(month).append("-").append(day);
            // The calendar is moved only when the assembled string is a valid date. Otherwise it
            // keeps the current date, so the wheel opens on today.
            if (DateFormateUtil.isDate(sb.toString(), "yyyy-MM-dd")) {
                try {
                    calendar1.setTime(dateFormat.parse(sb.toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            int year1 = calendar1.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so May arrives at the picker as 4.
            int month1 = calendar1.get(Calendar.MONTH);
            int day1 = calendar1.get(Calendar.DAY_OF_MONTH);
            wheelMain.initDateTimePicker(year1, month1, day1);
            final MyAlertDialog dialog = new MyAlertDialog(PersonalInfoActivity.this).builder().setView(dateView).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The update request is sent, and the refetch and repaint start immediately
                    // without waiting for its reply. onSuccess later stores the chosen date on the
                    // person and repaints again.
                    updateBirth(wheelMain.getTime());
                    getPersonInfo();
                    initData();
                }
            });
            dialog.show();
        }
    }

    // 选择头像上传
    class UpLoadImgPopupWindow extends PopupWindow {

        /**
         * The popup covers the whole window and is shown at the bottom of the given parent as soon
         * as it is built. The empty background drawable together with focusable and
         * outside-touchable lets touches outside the sheet and the back key dismiss it. Each of
         * the three buttons dismisses the popup; camera and gallery first launch their intents.
         */
        @SuppressWarnings("deprecation")
        public UpLoadImgPopupWindow(Context mContext, View parent) {
            View view = View
                    .inflate(mContext, R.layout.item_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view
                    .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view
                    .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view
                    .findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    goGetPhotoFromCamera();
                    // 相机
                    UpLoadImgPopupWindow.this.dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goGetPhotoFromGallery();
                    // 相册
                    UpLoadImgPopupWindow.this.dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpLoadImgPopupWindow.this.dismiss();
                }
            });
        }
    }

    // 请求Gallery程序
    private void goGetPhotoFromGallery() {
        // Any app that returns image content can be chosen through the system chooser. The result
        // arrives in onActivityResult under RET_GALLERY with the picked Uri in the intent's data.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(IMAGE_UNSPECIFIED);
        startActivityForResult(Intent.createChooser(intent, "选择图片"),
                RET_GALLERY);
    }

    // 请求相机
    private void goGetPhotoFromCamera() {
        // With EXTRA_OUTPUT set, the camera writes the full image to imageFile rather than
        // returning it. That is why the RET_CAMERA branch reads imageFile instead of the result
        // intent.
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(imageFile));
        startActivityForResult(intentFromCapture, RET_CAMERA);
    }

    /**
     * 标示调用照相程序
     */
    private final int RET_CAMERA = 101;

    /**
     * 标示调用相册
     */
    private final int RET_GALLERY = 102;

    /**
     * 标示调用crop
     */
    private final int RET_CROP = 103;

    /**
     * 图片种类
     */
    public final String IMAGE_UNSPECIFIED = "image/*";

    /**
     * Both picking paths go to the crop step, and the crop result goes to the upload. Any result
     * code other than RESULT_OK, such as a cancel, ends the flow here without further action.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case RET_CAMERA:
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(imageFile));
                }
                break;
            case RET_GALLERY:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Log.v("zc", "data");
                    }
                    startPhotoZoom(data.getData());

                }
                break;
            case RET_CROP:
                if (resultCode == RESULT_OK) {
                    doneGetPhotoFromCamera(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the system crop activity for a square 1:1 crop scaled to 120 by 120. With return-data
     * true, the cropped bitmap comes back in the result extras under "data", which
     * doneGetPhotoFromCamera reads. If no app handles the action, only a long toast is shown.
     */
    public void startPhotoZoom(Uri uri) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // 设置裁剪
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 120);
            intent.putExtra("outputY", 120);
            intent.putExtra("return-data", true);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, RET_CROP);
        } catch (ActivityNotFoundException exception) {
            String errorMessage = "您的手机暂时不支持裁剪！";
            Toast toast = Toast.makeText(PersonalInfoActivity.this,
                    errorMessage, Toast.LENGTH_LONG);
            toast.show();
        }

    }

    /**
     * The progress dialog is shown before the bitmap is read, and it is closed later by
     * uploadFailed or by the reply to the update request. The bitmap is compressed to JPEG at
     * quality 100. The bytes are handed to a new thread so the token check and upload start off
     * the UI thread.
     */
    private void doneGetPhotoFromCamera(final Intent data) {
        showProgressDialog("正在上传头像...");
        final Bundle extras = data.getExtras();
        if (extras != null) {
            final Bitmap bmp = extras.getParcelable("data");
            if (bmp != null) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();//创建一个字节数组输出流,流的大小为32个字节
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
                final byte[] imageByte = output.toByteArray();

                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            updateUserAvatar(imageByte);
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Produces 17 digits, covering year through milliseconds. This keeps each avatar key unique
     * per upload.
     */
    private String getTimeStamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return sdf.format(new Date());
    }

    /**
     * Runs on the worker thread started by doneGetPhotoFromCamera, and both exits return an empty
     * string. The key is the organisation id, then /setting/portrait/, then the timestamp and
     * .png; an org id of 42 gives 42/setting/portrait/ followed by 17 digits and .png.
     */
    public String updateUserAvatar(byte[] imageByte) {
        System.out.println("token:" + ((token != null && !token.equals("")) ? "set" : "empty"));
        // Without an upload token, nothing is uploaded and the upload dialog closes. getToken fills
        // the token asynchronously on every onResume.
        if (token == null || token.equals("")) {
            uploadFailed();
            return "";
        }

        try {
            String key = GlobleApplication.getInstance().getOrgId() + "/setting/portrait/" + getTimeStamp() + ".png";

            // Any exception thrown while starting the upload is only printed.
            new ImageUtils().upImage(imageByte, key, token, new UpCompletionHandler() {
                @Override
                public void complete(String fileKey, ResponseInfo responseInfo, JSONObject jsonData) {
                    String downloadUrl = "http://images.example/";

                    String filepath = "";
                    try {
                        // A failed upload gives no reply.
                        filepath = jsonData == null ? "" : jsonData.getString("key");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (filepath == null || filepath.equals("")) {
                        uploadFailed();
                        return;
                    }

                    Message msg = new Message();
                    msg.what = 100;
                    // The stored avatar URL is the fixed base followed by the key the upload
                    // service returns in jsonData. An empty key ends the callback without any
                    // update request, closing the upload dialog.
                    msg.obj = downloadUrl + filepath;
                    // The URL is passed through the handler so that updateTouXiang and its request
                    // run on the main thread, whatever thread this callback runs on.
                    handler.sendMessage(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Callable from the worker thread or from the upload callback. runOnUiThread moves the dialog
     * and toast work onto the UI thread.
     */
    private void uploadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                showCustomToast("头像上传失败");
            }
        });
    }

    /**
     * Created in a field initializer while the activity is built on the main thread, so
     * handleMessage runs there. Only what 100, which carries the uploaded avatar URL, is acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                updateTouXiang((String) (msg.obj));
            }
        }
    };

    /**
     * Written on the main thread in getToken's onPostExecute and read on the upload worker thread.
     * It stays null until the first successful token reply.
     */
    String token;

    // 获取上传头像用的 token（类型 0）
    public void getToken() {

        // Requests a token of type 0 in the background. A trimmed rspCode of 0000 stores the image
        // token. Any other code shows rspInfo in a toast and keeps the previous token, and a null
        // response changes nothing.
        AsyncTask<String, Integer, TokenResponse> task = new AsyncTask<String, Integer, TokenResponse>() {
            @Override
            protected TokenResponse doInBackground(String... params) {
                String type = "0";
                TokenResponse tokenResponse = PersonInfoService.getToken(type);
                return tokenResponse;
            }

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(TokenResponse result) {
                if (null != result) {
                    if (result.getRspCode().trim().equals("0000")) {
                        token = result.getImageToken();
                    } else {
                        Toast.makeText(getApplicationContext(), result.getRspInfo(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        task.execute();
    }

    /**
     * 获取个人昵称、出生年月日、性别、头像等
     */
    GetPersonResponse getPersonResponse;

    /**
     * Uses the logged-in user's person id, or an empty id when there is no user. The response is
     * also kept in getPersonResponse. Only code 0000 with a non-null person replaces the shared
     * person and name and repaints the views; other codes show rspInfo.
     */
    public void getPersonInfo() {
        AsyncTask<String, Integer, GetPersonResponse> task = new AsyncTask<String, Integer, GetPersonResponse>() {
            @Override
            protected GetPersonResponse doInBackground(String... params) {
                String personId = "";
                if (GlobleApplication.getInstance().user != null) {
                    personId = GlobleApplication.getInstance().user.getPersonId();
                }
                getPersonResponse = PersonInfoService.getPersonInfo("", personId);
                return getPersonResponse;
            }

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected void onPostExecute(GetPersonResponse result) {
                if (null != result) {
                    Log.i("RspCode", result.getRspCode());
                    if (result.getRspCode().equals("0000")) {
                        if (result.getPerson() != null) {

                            globeApplication.person = result.getPerson();
                            globeApplication.name = result.getPerson().getName();
                            initData();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), result.getRspInfo(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        task.execute();
    }

    /**
     * 设置头像图片
     */
    public void getAvatar(String imagepath) {
        // The options field set in onCreate supplies the placeholder while ImageLoader fetches the
        // URL into the circular view.
        ImageLoader.getInstance().displayImage(imagepath, img_head, options);
    }

    private DisplayImageOptions options;

    /**
     * The date is kept in newDate so onSuccess can apply it once the server confirms. The same
     * endpoint as the avatar update is used, told apart by REQUEST_UPDATE_BIRTHDAY.
     */
    public void updateBirth(String date) {
        newDate = date;
        EditUserInfoRequest request = new EditUserInfoRequest();
        request.setBirthday(date);
        request.setPersonId(globeApplication.user.getPersonId());
        sendConnection("PersonController/LG0011", request, REQUEST_UPDATE_BIRTHDAY, true, BaseEntity.class);
    }

    private String newDate;

    /**
     * A confirmed avatar update closes the upload dialog and saves the new URL in private
     * preferences. It also sets the URL on the shared person and refetches the profile before the
     * success toast. A confirmed birthday update stores newDate on the person and repaints at
     * once.
     */
    @Override
    public void onSuccess(BaseEntity result, int where) {
        switch (where) {
            case REQUEST_HEAD:
                dismissProgressDialog();
                SharedPreferences sharedPreferences = this.getSharedPreferences("preImageHeadUrl", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("imageHeadUrl", remoteHeadUrl);
                editor.commit();
                globeApplication.person.setPicture(remoteHeadUrl);
                getPersonInfo();
                showCustomToast("头像上传成功");
                break;
            case REQUEST_UPDATE_BIRTHDAY:
                globeApplication.person.setBirth(newDate);
                initData();
                Toast.makeText(getApplicationContext(), "出生年月修改成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Avatar failures close the upload dialog and show the server's rspInfo and rspCode in the
     * custom toast. Every other failure shows errMsg.
     */
    @Override
    public void onFailure(String errMsg, BaseEntity result, int where) {
        switch (where) {
            case REQUEST_HEAD:
                dismissProgressDialog();
                showCustomToast(result.getRspInfo() + "修改失败" + result.getRspCode());
                break;
            default:
                ToastUtil.show(this, errMsg);
                break;
        }
    }

    /**
     * 获取头像远程路径用
     */
    private String remoteHeadUrl;

    /**
     * 提交新的头像地址
     *
     * @param touxiangUrl
     */
    public void updateTouXiang(String touxiangUrl) {
        // The URL is kept in remoteHeadUrl because onSuccess needs it to persist and apply the new
        // avatar after the server replies.
        remoteHeadUrl = touxiangUrl;
        EditUserInfoRequest request = new EditUserInfoRequest();
        request.setPicture(remoteHeadUrl);
        request.setPersonId(globeApplication.user.getPersonId());
        sendConnection("PersonController/LG0011", request, REQUEST_HEAD, false, BaseEntity.class);
    }

    private ChooseHeadIconProgressDialog progressDialog;

    /**
     * 显示进度提示框
     */
    private void showProgressDialog(String message) {
        // Each call builds a new dialog and replaces the field, so dismissProgressDialog only
        // reaches the most recent one.
        progressDialog = new ChooseHeadIconProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * 隐藏进度提示框
     */
    private void dismissProgressDialog() {
        // Dismisses only a showing dialog and only while the activity is not finishing. It then
        // clears the field, so repeated calls do nothing.
        if (progressDialog != null && progressDialog.isShowing() && !this.isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Inflates the custom toast layout, puts the message in its text view, and shows it centred
     * for the long duration.
     */
    private void showCustomToast(String content) {
        View view = LayoutInflater.from(this).inflate(R.layout.choose_head_icon_toast, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.id_tv_loadingmsg);
        tvMsg.setText(content);

        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

}
