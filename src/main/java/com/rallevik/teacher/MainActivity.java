/*
 * Teacher home screen: it shows the logged-in teacher's header, a six-entry grid and a six-entry
 * slide-out side menu, and each entry opens a feature screen. On creation it sends server requests
 * through sendConnection, and their results come back through onSuccess keyed by the request code.
 * One result shows a promotional dialog, one fills the local member database on a single-thread
 * executor, and one (sent each time the drawer opens) toggles a red badge on the side menu. It
 * registers Easemob receivers for new, ack and command messages, plus a connectivity receiver that
 * starts, resumes or pauses a pending APK update download; onDestroy unregisters each of these
 * five. Incoming chat messages update the local chat-history database and raise a system
 * notification while the app is in the background. Pressing back twice within two seconds logs out
 * of chat and finishes every activity.
 */
package com.rallevik.teacher;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NotificationCompat;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.EasyUtils;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.util.CommonUtils;
import com.kids.commonframe.base.view.CustomDialog;
import com.kids.commonframe.config.GlobalConstant;
import com.kids.commonframe.download.DBController;
import com.kids.commonframe.download.DownloadConfig;
import com.kids.commonframe.download.DownloadEntry;
import com.kids.commonframe.download.DownloadManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.rallevik.teacher.actiondialog.base.ActionDialog;
import com.rallevik.teacher.actiondialog.base.ActionDialogResponse;
import com.rallevik.teacher.base.DemoHXSDKHelper;
import com.rallevik.teacher.bean.GetPersonResponse;
import com.rallevik.teacher.bean.LatestInfo;
import com.rallevik.teacher.bean.LatestInfoBean;
import com.rallevik.teacher.bean.MenuItem;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.bean.takepic.PicTake;
import com.rallevik.teacher.chaui.db.ChatDBManager;
import com.rallevik.teacher.chaui.domain.ChatHistoryEntity;
import com.rallevik.teacher.classshow.OrgActionListActivity;
import com.rallevik.teacher.classshow.circle.ClassActionListActivity;
import com.rallevik.teacher.commun.ChitChatActivity;
import com.rallevik.teacher.commun.CommunicationAcitivity;
import com.rallevik.teacher.commun.NotifyTheAnnouncementActivity;
import com.rallevik.teacher.commun.db.MemberDBManager;
import com.rallevik.teacher.homecontact.EditHomeContactMainActivity;
import com.rallevik.teacher.homecontact.ListHomeContactActivity;
import com.rallevik.teacher.homework.TodayHomeworkActivity;
import com.rallevik.teacher.integralexchange.IntegralExchange;
import com.rallevik.teacher.newbeans.Operator;
import com.rallevik.teacher.newbeans.OperatorResponse;
import com.rallevik.teacher.pictakelist.ShowPictureActivity;
import com.rallevik.teacher.service.PersonInfoService;
import com.rallevik.teacher.setting.ChangeClassActivity;
import com.rallevik.teacher.setting.SettingActivity;
import com.rallevik.teacher.teachingprogram.MyProgramEditForWeekActivity;
import com.rallevik.teacher.teachingprogram.TeachingProgramActivity;
import com.rallevik.teacher.teachingresource.TeachingResourceActivity;
import com.kids.commonframe.base.util.ImageUtils;
import com.rallevik.teacher.utils.PreferencesUtils;
import com.rallevik.teacher.utils.SpUtils;
import com.rallevik.teacher.utils.StringUtils;
import com.kids.commonframe.base.util.ToastUtil;
import com.rallevik.teacher.vedioview.RecorderVideoActivity;
import com.rallevik.teacher.widget.CircleImageView;
import com.rallevik.teacher.widget.materialmenu.MaterialMenuDrawable;
import com.rallevik.teacher.widget.pullzoomview.PullToZoomScrollViewEx;
import com.rallevik.teacher.widget.residemenu.DragLayout;
import com.rallevik.teacher.works.WeeklyCookbookActivity;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.Vitamio;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import me.maxwin.view.MainPhotoPopupWindow;
import me.maxwin.view.SelectPicPopupWindow;

/**
 * Implements OnItemClickListener for the side-menu ListView only; the home grid gets its own
 * anonymous listener inside onCreate.
 */
public class MainActivity extends NetWorkActivity implements AdapterView.OnItemClickListener {

    /**
     * Static so other classes can ask whether this screen is showing: set true in onResume and
     * false in onPause.
     */
    public static boolean isForeground = false;
    /**
     * Action that MessageReceiver matches; registerMessageReceiver registers for it at priority
     * 1000.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.rallevik.teacher.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    /**
     * KEY_MESSAGE and KEY_EXTRAS are the extra names MessageReceiver reads from a
     * MESSAGE_RECEIVED_ACTION intent.
     */
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    private static final String TAG = "MainActivity";


    /**
     * Fixed id, used both as the PendingIntent request code and as the notification id, so each
     * new chat notification replaces the previous one instead of stacking.
     */
    private static int notifiId = 12;
    /**
     * Obtained in communicationInit; notifyNewMessage posts through it.
     */
    protected NotificationManager notificationManager;
    private NetStateReceiver netStateReceiver;
    /**
     * Filled off the main thread by HandlerDbTask with the operator list returned for
     * REQUEST_ALL_NUMBERS.
     */
    private MemberDBManager memberDb;
    /**
     * Created in communicationInit, then shared by NewMessageBroadcastReceiver (history rows,
     * unread flags) and SettingAsyncTask (name and icon updates).
     */
    private ChatDBManager _chatDb;

    public final static String ACTION_GO_TO_ACTIVITY = "com.rallevik.schoolmaster.app.action.GO_TO_ACTIVITY";

    /**
     * 圆形头像
     */
    private CircleImageView img_head;

    /**
     * 教师姓名、身份与机构
     */
    private TextView tv_home_teacher, tv_home_teachertype, tv_home_org;

    /**
     * Built in onCreate with the default teacher header as placeholder; onResume uses it to load
     * the teacher's picture into img_head.
     */
    private DisplayImageOptions options;

    /**
     * 上次按返回键的时间
     */
    private long mExitTime;

    /**
     * Popup windows that the itemsOnClick and itemsOnClick2 listeners dismiss, when non-null,
     * before acting on a button.
     */
    private SelectPicPopupWindow menuWindow;
    private MainPhotoPopupWindow photoWindow;

    /**
     * Set by initCapturePath to a fixed file name, so each camera capture overwrites the previous
     * one; the camera writes here and onActivityResult passes the path on.
     */
    private File capturePath;

    /**
     * 班级动态文件夹路径
     */
    private final static String TEACHERING_PROGRAM_IMAGE_PATH = "kbtc_other_image";

    /**
     * findId reads the pull root view from this view, so it must already be set when findId runs.
     */
    @ViewInject(R.id.zoomLinearLayout)
    private PullToZoomScrollViewEx zoomLinearLayout;

    /**
     * Backs mainMenuGv; its list order from setMainMenu defines the positions handled by the grid
     * click switch in onCreate.
     */
    private MainMenuAdapter mainMenuadapter;
    private GridView mainMenuGv;

    /**
     * Side-menu list; setTagVisibility searches its rows for the badge tagged with row position 5.
     */
    @ViewInject(R.id.menuListView)
    private ListView menuListView;

    /**
     * Its list order from setMenuItem defines the positions handled in onItemClick.
     */
    private MenuItemAdapter menuAdapter;

    /**
     * Slide-out container; its drag listener (setUpMenu) drives the icon animation and the unread
     * request.
     */
    @ViewInject(R.id.dragLayout)
    private DragLayout dragLayout;
    @ViewInject(R.id.mainBgView)
    private View mainBgView;
    /**
     * Icon drawn on homeBtn: it animates to an arrow when the drawer opens and back to a burger
     * when it closes.
     */
    private MaterialMenuDrawable materiaView;

    private ImageView homeBtn;

    /**
     * Shows the current class name; onResume sets it from the person record, and a RESULT_OK from
     * ChangeClassActivity replaces it.
     */
    private TextView selectClassTv;

    /**
     * Request codes: REQUEST_ALL_NUMBERS, REQUEST_RED_POINT and ACTION_DIALOG come back as the
     * where argument of onSuccess. REQUEST_CODE_SELECTCLASS and ACTION_DIALOG (value 5) are also
     * startActivityForResult codes.
     */
    public final int REQUEST_ALL_NUMBERS = 2;
    public final int REQUEST_CODE_SELECTCLASS = 3;
    public final int REQUEST_RED_POINT = 4;
    /**
     * Also the camera request code in itemsOnClick2; onActivityResult matches it with the literal
     * 5.
     */
    public final int ACTION_DIALOG = 5;

    /**
     * Unread-chat badge toggled by UpdateIMStateReceiver.
     */
    private ImageView unread_msg_tag;

    /**
     * Counts messages whose sender is "admin"; it wraps back to 0 when it reaches 12.
     */
    private int adminNotificationCount = 0;
    /**
     * Written by NewMessageBroadcastReceiver for each message and read later in
     * SettingAsyncTask.onPostExecute, so the icon stored is the one from the most recently
     * received message.
     */
    private String stuIcon = "";
    /**
     * Last badge state; when an UpdateIMStateReceiver intent lacks the "isShow" extra, this
     * previous value is kept.
     */
    private boolean isShow = false;

    /**
     * A single thread, so HandlerDbTask and InitVitamioTask run one after another off the main
     * thread; onDestroy shuts it down.
     */
    private ScheduledExecutorService scheduledExecutorService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findId and the injected views are used below.
        setContentView(R.layout.activity_main);
        // 请求启动弹窗的活动数据
        sendConnection("KJ10036", new String[]{"Type"},
                new String[]{"2"}, ACTION_DIALOG, false, ActionDialogResponse.class);

        // 初始化异步加载线程池
        scheduledExecutorService = Executors
                .newSingleThreadScheduledExecutor();

        // A non-empty broadcast message on the logged-in user is shown once in a one-button
        // dialog; with no user or an empty message nothing is shown.
        if (GlobleApplication.getInstance().user != null) {
            String broadcastMsg = GlobleApplication.getInstance().user
                    .getBroadcastMsg();
            if (!TextUtils.isEmpty(broadcastMsg)) {
                CustomDialog customDialog = new CustomDialog(mContext);
                customDialog.setModel(0);
                customDialog.setMessage(broadcastMsg);
                // The button has a null listener, so it only closes the dialog.
                customDialog.setLeftBtnListener("知道了", null);
                customDialog.show();
            }
        }
        // Kept for hxlogout, which calls logout on the application object.
        application = (GlobleApplication) this.getApplication();

        // Order matters: findId assigns the views that setTeacherinfo and setListener touch.
        // setTeacherinfo may call finish() when nobody is logged in, but the rest of onCreate
        // still runs.
        findId();
        setTeacherinfo();
        initCapturePath();
        setListener();

        mainMenuadapter = new MainMenuAdapter();
        mainMenuGv.setAdapter(mainMenuadapter);
        // Six entries whose indexes 0–5 are the cases of the grid click switch below.
        mainMenuadapter.setData(setMainMenu());

        mainMenuGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position follows setMainMenu's order. Each case logs a Umeng event and then
                // opens the matching screen; any other position does nothing.
                switch (position) {
                    case 0://成长档案
                        MobclickAgent.onEvent(MainActivity.this, "click_T_czda");
                        Intent intent = new Intent(MainActivity.this, GrowthRecordActivity.class);
                        startActivity(intent);
                        break;
                    case 1://班级圈
                        MobclickAgent.onEvent(MainActivity.this, "click_T_bjq");
                        Intent intent2 = new Intent(MainActivity.this, ClassActionListActivity.class);
                        startActivity(intent2);
                        break;
                    case 2://点名
                        MobclickAgent.onEvent(MainActivity.this, "click_T_dm");
                        Intent intent3 = new Intent(MainActivity.this, RollcallActivity.class);
                        startActivity(intent3);
                        break;
                    case 3://消息
                        MobclickAgent.onEvent(MainActivity.this, "click_T_xx");
                        Intent intent4 = new Intent(MainActivity.this, CommunicationAcitivity.class);
                        startActivity(intent4);
                        break;
                    case 4://通知公告
                        MobclickAgent.onEvent(MainActivity.this, "click_T_tzgg");
                        Intent intent5 = new Intent(MainActivity.this, NoticeActivity.class);
                        startActivity(intent5);
                        break;
                    case 5://家园联系册
                        MobclickAgent.onEvent(MainActivity.this, "click_T_jylxc");
                        Intent intent6 = new Intent(MainActivity.this, ListHomeContactActivity.class);
                        startActivity(intent6);
                        break;
                }
            }
        });

        menuAdapter = new MenuItemAdapter();
        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener(this);
        // Six entries whose indexes 0–5 are the cases handled in onItemClick.
        menuAdapter.setData(setMenuItem());
        // Created before the operator request below returns, because its onSuccess branch hands
        // the response to HandlerDbTask, which writes here.
        memberDb = new MemberDBManager(getApplicationContext());
        // Request with the organisation id, an empty class id and Stype "0"; the OperatorResponse
        // arrives in onSuccess as REQUEST_ALL_NUMBERS.
        sendConnection("KJ10011", new String[]{"OrgId", "ClassId", "Stype"}, new String[]{GlobleApplication.OrgId, "", "0"},
                REQUEST_ALL_NUMBERS, false, OperatorResponse.class);
        options = ImageUtils.getDisplayImageOptions(R.drawable.default_teacher_header);
        setUpMenu();
        materiaView = new MaterialMenuDrawable(this, Color.parseColor("#ffb900"), MaterialMenuDrawable.Stroke.EXTRA_THIN, 6, 1000);
        // Puts the animated icon on the home button, which opens the drawer through doResideBtn.
        homeBtn.setImageDrawable(materiaView);

        if (!Vitamio.isInitialized(mContext)) {
            scheduledExecutorService.execute(new InitVitamioTask());
        }

        // Offers to install an already downloaded update APK before the receivers are registered.
        processUpdateDialog();
        // 注册消息代理
        registerMessageReceiver();
        // 环信初始化
        communicationInit();

        // Connectivity changes drive NetStateReceiver. Because the connectivity broadcast is
        // sticky, registering usually triggers one immediate run with the current network state.
        if (netStateReceiver == null) {
            netStateReceiver = new NetStateReceiver();
        }
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netStateReceiver, filter);
    }


    /**
     * Registered in communicationInit and unregistered in onDestroy.
     */
    private NewMessageBroadcastReceiver msgReceiver;
    /**
     * Copied from the application in communicationInit; an empty value means no logged-in person,
     * and group messages are then skipped.
     */
    private String personId = "";
    private GlobleApplication application = null;

    /**
     * Ack receiver, registered at priority 3. It marks a message acked unless ChitChatActivity is
     * open on a single chat with that same sender. Example: the open chat is with user B and an
     * ack arrives from B, so the flag is left untouched; an ack from C is marked acked.
     */
    private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Valid because the ack broadcast arrives as an ordered broadcast here; aborting it
            // stops lower-priority receivers from getting it.
            abortBroadcast();

            String msgid = intent.getStringExtra("msgid");
            //获取到message
            String from = intent.getStringExtra("from");
            // Conversations are keyed by the sender's username; a null result or an unknown msgid
            // leaves everything unchanged.
            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if (conversation != null) {
                EMMessage msg = conversation.getMessage(msgid);
                if (msg != null) {
                    if (ChitChatActivity.activityInstance == null
                            || msg.getChatType() != EMMessage.ChatType.Chat
                            || !from.equals(ChitChatActivity.activityInstance.getToChatUsername())) {
                        msg.isAcked = true;
                    }
                }

            }
        }
    };


    /**
     * Sets up chat: creates the history database, registers the three Easemob receivers at
     * priority 3, loads groups and conversations, marks the SDK app as initialised and sets
     * notification options. It runs last in onCreate, after the server requests.
     */
    private void communicationInit() {
        _chatDb = new ChatDBManager(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Read once here, so a later change to the application's personId is not picked up until
        // the activity is recreated.
        personId = GlobleApplication.getInstance().personId;

        //注册一个接收消息的BroadcastReceiver
        msgReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        // Priority 3 makes this receiver run before lower-priority receivers of the same ordered
        // broadcast, so its abortBroadcast can stop them.
        intentFilter.setPriority(3);
        registerReceiver(msgReceiver, intentFilter);

        //注册一个ack回执消息的BroadcastReceiver
        IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance()
                .getAckMessageBroadcastAction());
        ackMessageIntentFilter.setPriority(3);
        registerReceiver(ackMessageReceiver, ackMessageIntentFilter);


        //注册一个透传消息的BroadcastReciver
        IntentFilter cmdMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getCmdMessageBroadcastAction());
        cmdMessageIntentFilter.setPriority(3);
        registerReceiver(cmdMessageReceiver, cmdMessageIntentFilter);

        // A failure to load groups or conversations is only printed, so the SDK is still marked
        // initialised and options are still applied.
        try {
            // 加载群组和会话
            EMGroupManager.getInstance().loadAllGroups();
            EMChatManager.getInstance().loadAllConversations();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // 设置init完成  
        EMChat.getInstance().setAppInited();

        // Sound, vibration and notifications are enabled, while SDK notifications in background
        // are turned off; notifyNewMessage builds the background notification itself.
        EMChatOptions emOptions = EMChatManager.getInstance().getChatOptions();

        // 设置收到消息是否有新消息通知
        emOptions.setNotifyBySoundAndVibrate(true);

        emOptions.setNotificationEnable(true);
        emOptions.setNoticedByVibrate(true);
        // 设置后台时是否允许显示通知
        emOptions.setShowNotificationInBackgroud(false);
    }

    /**
     * Shows or hides the unread-chat badge from the boolean "isShow" extra of a
     * UPDATE_IM_STATE_ACTION intent, falling back to the last state when the extra is absent.
     */
    public class UpdateIMStateReceiver extends BroadcastReceiver {
        public final static String UPDATE_IM_STATE_ACTION = "com.rallevik.schoolmaster.chat.action.im.state";

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null && intent.getAction().equals(UPDATE_IM_STATE_ACTION)) {
                isShow = intent.getBooleanExtra("isShow", isShow);
                if (isShow) {
                    unread_msg_tag.setVisibility(View.VISIBLE);
                } else {
                    unread_msg_tag.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Does nothing for an empty id; otherwise it fetches that person on the application's shared
     * executor es, not on this activity's scheduledExecutorService.
     */
    private void updateToNameAndToIcon(String toId) {
        if (!TextUtils.isEmpty(toId)) {
            new SettingAsyncTask().executeOnExecutor(GlobleApplication.getInstance().es,new String[]{toId});
        }
    }

    /**
     * Fetches a person's profile in the background, then writes name, icon and phone into that
     * person's chat-history row. The icon from the latest received message wins over the profile
     * picture; when neither exists, no row is updated at all, not even the name.
     */
    class SettingAsyncTask extends AsyncTask<String, Void, GetPersonResponse> {
        /**
         * Holds the requested id between doInBackground and onPostExecute; it hides the activity's
         * personId of the same name.
         */
        String personId = "";

        @Override
        protected GetPersonResponse doInBackground(String... params) {
            personId = params[0];
            GetPersonResponse getPersonResponse = PersonInfoService.getPersonInfo("", personId);
            return getPersonResponse;
        }

        @Override
        protected void onPreExecute() {
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(GetPersonResponse result) {
            // "0000" is the only response code treated as success; any other code or a null result
            // is ignored.
            if (result != null && "0000".equals(result.getRspCode())) {
                if (result.getPerson() != null) {
                    Person p = result.getPerson();
                    String name = p.getName();
                    String picture = p.getPicture();
                    String tel = p.getTel();
                    // Example: the last message carried a stuIcon, so that icon is stored even if
                    // the profile has a picture; with an empty stuIcon and a profile picture, the
                    // picture is stored.
                    if (stuIcon != null && !stuIcon.equals("")) {
                        _chatDb.updateTonameAndIconById(personId, name, stuIcon, "", tel);
                    } else {
                        if (!TextUtils.isEmpty(picture)) {
                            _chatDb.updateTonameAndIconById(personId, name, picture, "", tel);
                        }
                    }
                }

            }
        }


    }

    /**
     * 格式化时间
     *
     * @return String
     */
    public static String dateFormatFromCalender(Calendar c, String pattern) {
        //第二步：按照pattern样式，构造一个SimpleDateFormat对象
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // The formatter otherwise uses the device's default zone; copying the calendar's zone
        // makes the text show the calendar's own wall-clock time.
        format.setTimeZone(c.getTimeZone());
        //第三步：把Calendar类型的时间 格式化为指定样式的字符串
        String dateTime = format.format(c.getTime());
        return dateTime;
    }

    /**
     * 格式化服务器时间
     *
     * @return
     */
    public static String getDate() {
        //获得一个日历的实例
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        //第一步：确定日期时间格式化的样式
        String pattern = "yyyy-MM-dd HH:mm:ss";
        // Always formats the current time in GMT+08:00 regardless of the device zone; for example
        // 16:05:09 UTC becomes 00:05:09 on the following day.
        return dateFormatFromCalender(calendar, pattern);
    }

    /**
     * Posts a notification for a chat message, but only while the app is not in the foreground.
     * The roles are swapped relative to the message: fromId is the local side and toId the peer.
     * For a group, fromId is this person and toId is the group id; a group message is dropped when
     * personId is empty.
     */
    protected void notifyNewMessage(EMMessage message) {
        String fromId = message.getTo();
        String toId = message.getFrom();
        boolean isGroup = false;
        String stuId = "";
        String stuName = "";
        try {
            // If reading stuId fails, stuName is not read and both stay empty; if only stuName
            // fails, stuId keeps its value.
            stuId = message.getStringAttribute("stuId");
            stuName = message.getStringAttribute("stuName");
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            isGroup = true;
            if (TextUtils.isEmpty(personId)) {
                return;
            }
            fromId = personId;
            toId = message.getTo();

        }
        //检查app是否在后台
        if (!EasyUtils.isAppRunningForeground(this)) {

            // Default sound, a blue light on for 300 ms, a single 500 ms vibration with no delay,
            // maximum priority, and auto-cancel on tap.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setLights(Color.BLUE, 300, 0);
            builder.setVibrate(new long[]{0, 500});
            builder.setAutoCancel(true);
            builder.setContentTitle("互动宝宝");
            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            builder.setLargeIcon(largeIcon);
            builder.setWhen(System.currentTimeMillis());
            builder.setPriority(Notification.PRIORITY_MAX);

            // For text messages, every bracketed token of two or three characters is replaced by
            // the expression string; for example "hi[ab]" becomes "hi" followed by that string.
            String ticker = CommonUtils.getMessageDigest(message, this);
            String st = getResources().getString(R.string.expression);
            if (message.getType() == EMMessage.Type.TXT) {
                ticker = ticker.replaceAll("\\[.{2,3}\\]", st);
            }
            builder.setTicker(ticker);
            builder.setContentText(ticker);

            Intent intent = new Intent();
            //已登录跳转消息
            if (!TextUtils.isEmpty(personId)) {
                intent = new Intent(this, ChitChatActivity.class);
                intent.putExtra("toId", toId);
                intent.putExtra("fromId", fromId);
                intent.putExtra("isGroup", isGroup);
                intent.putExtra("stuId", stuId);
                intent.putExtra("stuName", stuName);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {//未登录跳转到登录页面
                intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            // FLAG_UPDATE_CURRENT together with the fixed request code makes the pending intent
            // carry the newest message's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notifiId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            notificationManager.notify(notifiId, notification);

        }
    }


    /**
     * Opening the drawer logs a Umeng event, animates the icon to an arrow and asks the server for
     * the latest organisation-activity id, so the badge is refreshed on every open. Closing it
     * reverses the icon.
     */
    private void setUpMenu() {
        dragLayout.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
                MobclickAgent.onEvent(MainActivity.this, "click_T_cdl");
                materiaView.animateIconState(MaterialMenuDrawable.IconState.ARROW);
                requestUnRead();
            }

            @Override
            public void onClose() {
                MobclickAgent.onEvent(MainActivity.this, "click_T_sy");
                materiaView.animateIconState(MaterialMenuDrawable.IconState.BURGER);
            }

            @Override
            public void onDrag(float percent) {
            }
        });
    }

    @OnClick(R.id.homeBtn)
    public void doResideBtn(View view) {
        dragLayout.open(true);
    }

    /***
     * 创建相片的保存目录
     */
    private void initCapturePath() {
        // Universal Image Loader's cache directory, with a subfolder; the fixed file name means
        // only one capture is kept.
        File cacheDir = StorageUtils.getCacheDirectory(this);
        File cacheDir1 = new File(cacheDir, TEACHERING_PROGRAM_IMAGE_PATH);
        capturePath = new File(cacheDir1,
                "captureUpload.jpg");
        // Creates the folder up front so the camera app can write its output file there.
        if (!capturePath.getParentFile().exists()) {
            capturePath.getParentFile().mkdirs();
        }

    }

    /**
     * Refreshes the header only when the screen becomes visible; nothing happens when hidden.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            setTeacherinfo();
        }
    }

    /***
     * 初始化Views
     */
    private void findId() {
        img_head = (CircleImageView) findViewById(R.id.img_head);

        tv_home_teacher = (TextView) findViewById(R.id.tv_home_teacher);
        tv_home_teachertype = (TextView) findViewById(R.id.tv_home_teachertype);
        tv_home_org = (TextView) findViewById(R.id.tv_home_org);

        // The grid, home button and class label live inside the zoom view's pull root, so they are
        // looked up there rather than on the activity.
        View view = zoomLinearLayout.getPullRootView();

        // The header is sized to the full screen width by the main_top_bg_height dimension.
        int topBgHeight = (int) getResources().getDimension(R.dimen.main_top_bg_height);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(GlobalConstant.screenW, topBgHeight);
        zoomLinearLayout.setHeaderLayoutParams(headerParams);

        mainMenuGv = (GridView) view.findViewById(R.id.mainMenuGv);

        homeBtn = (ImageView) view.findViewById(R.id.homeBtn);

        selectClassTv = (TextView) view.findViewById(R.id.selectClassTv);

    }

    /***
     * 设置侦听
     */
    private void setListener() {
        img_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The head image opens the personal settings screen after logging a Umeng event.
                MobclickAgent.onEvent(MainActivity.this, "click_T_grsz");
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });


        selectClassTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ChangeClassActivity.class);
                // Started for a result so onActivityResult can show the chosen class name.
                startActivityForResult(intent, REQUEST_CODE_SELECTCLASS);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so neither the photo preview nor the class
        // label changes.
        if (resultCode == RESULT_OK) {

            // 5 is the camera request code (ACTION_DIALOG) from itemsOnClick2; the picture was
            // written to capturePath, whose path is wrapped in a PicTake for the preview screen.
            if (requestCode == 5) {
                Intent intent = new Intent(this, ShowPictureActivity.class);
                PicTake picTake = new PicTake();

                picTake.setPicPath(capturePath.getAbsolutePath());

                intent.putExtra("capturePath", picTake);
                startActivity(intent);
            } else if (requestCode == REQUEST_CODE_SELECTCLASS) {
                // Reads the "selectName" extra returned by ChangeClassActivity.
                selectClassTv.setText(data.getStringExtra("selectName"));
            }
        }
    }


    /** 设置教师信息，未登录时跳转到登录页面 */
    public void setTeacherinfo() {

        Person person = GlobleApplication.getInstance().person;
        // With no person record the activity goes to login and finishes itself; callers such as
        // onCreate keep running after this returns.
        if (person == null) {
            Intent intent = new Intent(getApplicationContext(),
                    LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            // Only the role label is set here; name, organisation, class and picture are filled in
            // onResume.
            tv_home_teachertype.setText("(老师)");
        }

    }

    @Override
    protected void onResume() {
        // Re-reads the person on every resume, so changes made on other screens show when
        // returning here.
        super.onResume();
        Person person = GlobleApplication.getInstance().person;
        tv_home_org.setText(person.getOrgName());
        selectClassTv.setText(person.getStuClassName());
        tv_home_teacher.setText(person.getName());
        ImageLoader.getInstance().displayImage(GlobleApplication.getInstance().person.getPicture(), img_head,
                options);
        // Set after the views are refreshed; onPause clears it before the superclass runs.
        isForeground = true;
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();

    }

    /**
     * 当主界面销毁时，注销广播接收者
     */
    @Override
    protected void onDestroy() {
        // Each of the five registered receivers is removed. The three chat receivers are wrapped
        // in try blocks because unregisterReceiver throws IllegalArgumentException for a receiver
        // that is not registered.
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
        if (netStateReceiver != null) {
            unregisterReceiver(netStateReceiver);
        }
        try {
            unregisterReceiver(msgReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(ackMessageReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(cmdMessageReceiver);
        } catch (Exception e) {
        }
        // shutdown lets an already queued database task finish but accepts no new work.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }

        super.onDestroy();
    }

    /**
     * 按两次退出
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A first back press (repeat count 0) shows a toast and records the time; a second within
        // 2000 ms clears the image memory cache, logs out of chat, clears the action info and
        // finishes all activities. Example: a press at 0 ms shows the toast, one at 1500 ms exits,
        // while one at 2500 ms shows the toast again. Back-key presses return false and never
        // reach super, so the default finish never runs.
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                ImageLoader.getInstance().clearMemoryCache();

                hxlogout();
                GlobleApplication.getInstance().setActionInfo(null);
                GlobleApplication.getInstance().finishAll();
            }
        } else {
            // Every other key event, including back repeats and key-up, goes to the normal
            // dispatch.
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**** 退出环信 */
    private void hxlogout() {
        // Logs out only when the chat helper reports a logged-in session; otherwise nothing is
        // done.
        if (DemoHXSDKHelper.getInstance().isLogined()) {

            String TAG = "LoginActivity";
            Log.e(TAG, "环信已登录！");

            try {
                //异步调用退出接口

                application.logout(new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "退出环信成功！");

                    }

                    @Override
                    public void onProgress(int arg0, String arg1) {

                    }

                    @Override
                    public void onError(int arg0, String arg1) {
                        Log.e(TAG, "退出环信失败！");
                    }
                });
                Log.e(TAG, "退出环信成功！");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "退出环信失败！");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Position follows setMenuItem's order: 0 just closes the drawer, 1–5 log a Umeng event
        // and open a screen, and other positions do nothing.
        switch (position) {
            case 0:
                MobclickAgent.onEvent(this, "click_T_syan");
                dragLayout.close(true);
                break;
            case 1:
                MobclickAgent.onEvent(this, "click_T_jxjh");
                Intent intent_tea = new Intent(this, TeachingProgramActivity.class);
                startActivity(intent_tea);
                break;
            case 2:
                MobclickAgent.onEvent(this, "click_T_mzsp");
                Intent intent = new Intent(this, WeeklyCookbookActivity.class);
                startActivity(intent);
                break;
            case 3:
                MobclickAgent.onEvent(this, "click_T_jszy");
                Intent intent2 = new Intent(this, TeachingResourceActivity.class);
                startActivity(intent2);
                break;
            case 4:
                MobclickAgent.onEvent(this, "click_T_jrzy");
                Intent intent3 = new Intent(this, TodayHomeworkActivity.class);
                startActivity(intent3);
                break;
            case 5:
                MobclickAgent.onEvent(this, "click_T_yeydt");
                Intent intent4 = new Intent(this, OrgActionListActivity.class);
                startActivity(intent4);
                // Opening the organisation activity list hides its red badge straight away,
                // without waiting for a new server check.
                setTagVisibility(false);
                break;
            default:
                break;
        }
    }

    /**
     * The list order must stay in step with the onItemClick switch, and index 5 must stay the
     * entry whose badge setTagVisibility toggles.
     */
    private List<MenuItem> setMenuItem() {

        List<MenuItem> itemsList = new ArrayList<MenuItem>();
        MenuItem itemHome0 = new MenuItem(R.drawable.left_menu1_selector, "首页");
        MenuItem itemHome4 = new MenuItem(R.drawable.left_menu2_selector, "教学计划");
        MenuItem itemHome6 = new MenuItem(R.drawable.left_menu3_selector, "每周食谱");
        MenuItem itemHome7 = new MenuItem(R.drawable.left_menu4_selector, "教师资源");
        MenuItem itemHome8 = new MenuItem(R.drawable.left_menu5_selector, "今日作业");
        MenuItem itemHome9 = new MenuItem(R.drawable.left_menu6_selector, "幼儿园动态");

        itemsList.add(itemHome0);
        itemsList.add(itemHome4);
        itemsList.add(itemHome6);
        itemsList.add(itemHome7);
        itemsList.add(itemHome8);
        itemsList.add(itemHome9);
        return itemsList;
    }

    /**
     * The list order must stay in step with the grid click switch in onCreate.
     */
    private List<MenuItem> setMainMenu() {

        List<MenuItem> itemsList = new ArrayList<MenuItem>();
        MenuItem itemHome0 = new MenuItem(R.drawable.main_icon_1, "成长档案");
        MenuItem itemHome1 = new MenuItem(R.drawable.main_icon_2, "班级圈");
        MenuItem itemHome2 = new MenuItem(R.drawable.main_icon_3, "点名");
        MenuItem itemHome3 = new MenuItem(R.drawable.main_icon_4, "消息");
        MenuItem itemHome4 = new MenuItem(R.drawable.main_icon_5, "通知公告");
        MenuItem itemHome5 = new MenuItem(R.drawable.main_icon_6, "家园联系册");


        itemsList.add(itemHome0);
        itemsList.add(itemHome1);
        itemsList.add(itemHome2);
        itemsList.add(itemHome3);
        itemsList.add(itemHome4);
        itemsList.add(itemHome5);
        return itemsList;
    }

    @Override
    public void onSuccess(BaseEntity result, int where) {
        // Routes each successful response by its request code; codes not listed are ignored.
        switch (where) {
            case REQUEST_ALL_NUMBERS:
                // The member inserts are handed to the single-thread executor so the database
                // writes stay off the main thread.
                HandlerDbTask task = new HandlerDbTask((OperatorResponse) result);
                scheduledExecutorService.execute(task);
                break;
            case REQUEST_RED_POINT:
                LatestInfoBean bean = (LatestInfoBean) result;
                if (bean != null) {
                    ArrayList<LatestInfo> list = bean.getLatestInfoList();
                    if (list != null && !list.isEmpty()) {
                        LatestInfo info = list.get(0);
                        if (info != null){
                            String lastId = info.getLatestItemID();
                            // The badge compares the newest item id from the server with the id
                            // stored under "org_act_lastid". Example: stored "12" and server "15"
                            // show the badge, equal ids hide it, and an empty server id leaves the
                            // badge as it was.
                            String nativId = (String) SpUtils.getParam(this,"org_act_lastid","");
                            if (!TextUtils.isEmpty(lastId)) {
                                if (nativId.equals(lastId)) {
                                    setTagVisibility(false);
                                }else {
                                    setTagVisibility(true);
                                }
                            }
                            System.out.println("nativId:"+nativId);
                        }
                    }
                }
                break;
            case ACTION_DIALOG:
                ActionDialogResponse actionDialogResponse = (ActionDialogResponse) result;
                // setupAction ignores a null response.
                setupAction(actionDialogResponse);
                break;

        }
    }

    @Override
    public void onFailure(String errMsg, BaseEntity result, int where) {
        // Failures for every request code are only logged; no retry or message is shown.
        LogUtils.i(errMsg);
    }

    /**
     * 请求未读数
     */
    private void requestUnRead() {
        // Asks for the latest item of module "MID_INCIDENT" for this person; the reply lands in
        // onSuccess as REQUEST_RED_POINT.
        sendConnection("KJ10086", new String[]{"PersonId", "ModuleID"}, new String[]{GlobleApplication.getInstance().personId, "MID_INCIDENT"},
                REQUEST_RED_POINT, false, LatestInfoBean.class);
    }

    /**
     * 掌教数据库异步操作
     */
    private class HandlerDbTask implements Runnable {
        /**
         * The response whose operators are written when the task runs.
         */
        OperatorResponse response;

        public HandlerDbTask(OperatorResponse response) {
            this.response = response;
        }

        @Override
        public void run() {
            // A null response writes nothing; otherwise each operator is added in list order
            // through memberDb.
            if (response != null) {
                for (Operator operator : response.getOperatorList()) {
                    memberDb.add(operator);
                }
            }
        }

    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only MESSAGE_RECEIVED_ACTION intents are handled; other actions are ignored.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!TextUtils.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
            }
        }
    }


    /**
     * Finds the unread badge of side-menu row 5 by its Integer tag, which MenuItemAdapter sets
     * from the row position, so the autoboxed 5 matches by equals. If that row has no view yet,
     * the call does nothing.
     */
    public void setTagVisibility(boolean is) {
        if (menuListView != null) {
            View view = menuListView.findViewWithTag(5);
            if (view != null) {
                if (is) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }


    /***
     * 侧滑菜单适配器
     *
     */
    private class MenuItemAdapter extends IBaseAdapter<MenuItem> {

        /**
         * Built from mContext when the adapter is created inside onCreate.
         */
        private LayoutInflater inflater = LayoutInflater.from(mContext);

        public MenuItemAdapter() {
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            // Standard holder reuse: a new row is inflated and injected once, and recycled rows
            // reuse the holder stored in their tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.main_menu_item, null);
                holder = new ViewHolder();
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only the first row gets 30 px of bottom padding. The else branch resets it, because
            // a recycled view may have come from row 0.
            if (position == 0) {
                holder.rootLayout.setPadding(0, 0, 0, 30);
            } else {
                holder.rootLayout.setPadding(0, 0, 0, 0);
            }
            MenuItem bean = mList.get(position);
            holder.menuText.setText(bean.getMenuText());
            holder.menuIcon.setImageResource(bean.getMenuIcon());
            // The row position goes onto the badge view so setTagVisibility can later find row 5's
            // badge.
            holder.unReadTag.setTag(position);
            return convertView;
        }

        class ViewHolder {
            @ViewInject(R.id.rootLayout)
            LinearLayout rootLayout;
            @ViewInject(R.id.menuText)
            TextView menuText;
            @ViewInject(R.id.menuIcon)
            ImageView menuIcon;
            @ViewInject(R.id.unReadTag)
            View unReadTag;
        }
    }

    /***
     * 主页菜单适配器
     *
     */
    private class MainMenuAdapter extends IBaseAdapter<MenuItem> {


        /**
         * Built from mContext when the adapter is created inside onCreate.
         */
        private LayoutInflater inflater = LayoutInflater.from(mContext);

        public MainMenuAdapter() {
        }


        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            // Same holder reuse as the side menu, but without per-row padding or badge tags.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_main_menu, null);
                holder = new ViewHolder();
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MenuItem bean = mList.get(position);
            holder.mainMenuText.setText(bean.getMenuText());
            holder.mainMenuIcon.setImageResource(bean.getMenuIcon());
            return convertView;
        }

        class ViewHolder {
            @ViewInject(R.id.mainMenuIcon)
            ImageView mainMenuIcon;
            @ViewInject(R.id.mainMenuText)
            TextView mainMenuText;

        }
    }

    ///////////////////////////环信方法///////////////////////////////

    /**
     * 新消息广播接收者
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        /**
         * Per-message student values, reset at the start of every onReceive.
         */
        private String stuid = "";
        private String stuName = "";

        @Override
        public void onReceive(Context context, Intent intent) {
            //消息id
            String from = intent.getStringExtra("from");
            // The message is looked up by msgid; the notification is raised before any of the
            // filters below, so even messages later skipped can notify.
            String msgId = intent.getStringExtra("msgid");
            int msgType = intent.getIntExtra("type", 0);

            EMMessage message = EMChatManager.getInstance().getMessage(msgId);
            notifyNewMessage(message);

            // Reset first so a message without these attributes does not inherit values from the
            // previous one; stuIcon is the activity field SettingAsyncTask reads.
            stuid = "";
            stuName = "";
            stuIcon = "";
            try {
                stuid = message.getStringAttribute("stuId");
                stuName = message.getStringAttribute("stuName");
                stuIcon = message.getStringAttribute("stuIcon");
            } catch (EaseMobException e) {
                e.printStackTrace();
            }

            Log.d("main", "new message id:" + msgId + " from:" + from + " type:" + msgType);
            Log.d("main", "message.getFrom():" + message.getFrom() + " message.getTo():" + message.getTo());
            if (message != null) {

                // A text message whose digest contains "\"BelongType\":" returns here without any
                // history update and without aborting, so the broadcast continues to
                // lower-priority receivers.
                if (message.getType() == EMMessage.Type.TXT) {
                    String ticker = CommonUtils.getMessageDigest(message, MainActivity.this);
                    String st = getResources().getString(R.string.expression);
                    ticker = ticker.replaceAll("\\[.{2,3}\\]", st);
                    if (ticker.contains("\"BelongType\":")) {
                        return;
                    }
                }


                //老师获取消息通知数
                if (from.equalsIgnoreCase("admin")) {
                    // Example: the 11th admin message leaves the count at 11, and the 12th resets
                    // it to 0.
                    adminNotificationCount++;
                    if (adminNotificationCount == 12) {
                        adminNotificationCount = 0;
                    }


                } else {
                    // Same role swap as notifyNewMessage: fromId is the local side and toId the
                    // peer, or for groups this person and the group id.
                    String fromId = message.getTo();
                    String toId = message.getFrom();
                    if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                        if (TextUtils.isEmpty(personId)) {
                            return;
                        }
                        fromId = personId;
                        toId = message.getTo();

                    }


                    // History is updated only when the user is not already viewing this
                    // conversation: no chat screen is open, or the open group differs from the
                    // message's group, or the open single chat is with someone other than the
                    // sender. Example: chatting with B while A writes still marks A's row unread.
                    if (ChitChatActivity.activityInstance == null || (message.getChatType() == EMMessage.ChatType.GroupChat ? !message
                            .getTo().equals(
                                    ChitChatActivity.activityInstance
                                            .getToChatUsername()) : !from
                            .equals(ChitChatActivity.activityInstance
                                    .getToChatUsername()))) {
                        ChatHistoryEntity entity;
                        // Rows are keyed by student as well when the message names one, so
                        // separate history rows exist per student.
                        if (stuid.isEmpty()) {
                            entity = _chatDb.queryHistoryById(fromId, toId);
                        } else {
                            entity = _chatDb.queryHistoryById(fromId, toId, stuid);
                        }
                        // A missing row is created only for single chats, dated with the GMT+08:00
                        // time from getDate; the name and icon are then fetched asynchronously.
                        // Group messages with no row get none here.
                        if (entity == null) {
                            String nowDate = getDate();
                            Date createDate = StringUtils.parseDateString(nowDate);
                            if (message.getChatType() != EMMessage.ChatType.GroupChat) {
                                _chatDb.add(toId, fromId, toId, "",
                                        "", "", stuIcon, false, createDate, "", "0",
                                        "0", "0", "1", System.currentTimeMillis() + "",
                                        "0", false, "", "", stuid, stuName, stuIcon);
                                updateToNameAndToIcon(toId);
                            }
                        }

                        // Stops lower-priority receivers only in this branch; when the
                        // conversation is already open, the broadcast is left to continue.
                        abortBroadcast();
                        if (entity != null && !TextUtils.isEmpty(entity.isBlock) && "1".equals(entity.isBlock)) {
                            _chatDb.updateNoreadMessageByUserID(fromId, toId, "1");
                        } else {
                            _chatDb.updateNoreadMessageByUserID(fromId, toId, "1");
                        }
                    }
                }
            }


        }
    }

    private BroadcastReceiver cmdMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 拦截广播  
            abortBroadcast();
            // Command messages are aborted so no lower-priority receiver sees them, and they are
            // only logged.
            EMLog.d(TAG, "收到透传消息");
            //获取消息body  
            intent.getStringExtra("msgid");
            EMMessage message = intent.getParcelableExtra("message");
            CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
            String action = cmdMsgBody.action;//获取自定义action  
            message.getStringAttribute("stuId", null);

            EMLog.d(TAG, String.format("透传消息：action:%s,message:%s", action, message.toString()));
            getResources().getString(R.string.receive_the_passthrough);
        }
    };

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Dismisses the popup first, then routes by the clicked button's id; the teaching-plan
        // button passes state "0" to the weekly plan editor.
        public void onClick(View v) {
            if (menuWindow != null) {
                menuWindow.dismiss();
            }
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.btn_class_notice:
                    // 班级通知
                    intent.setClass(MainActivity.this,
                            NotifyTheAnnouncementActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_home_contact:
                    // 家校联系册
                    intent.setClass(MainActivity.this,
                            EditHomeContactMainActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_teching_plan:
                    intent.setClass(MainActivity.this, MyProgramEditForWeekActivity.class);
                    intent.putExtra("state", "0");
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick2 = new View.OnClickListener() {

        // Dismisses the photo popup first; without external storage the user gets a toast and
        // nothing starts.
        public void onClick(View v) {
            if (photoWindow != null) {
                photoWindow.dismiss();
            }

            if (!CommonUtils.isExitsSdcard()) {
                ToastUtil.show(mContext, "没有sdcard不能使用该功能");
                return;
            }
            Intent intent;
            switch (v.getId()) {
                case R.id.btn_class_notice:
                    // 拍照片
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera write the full image to capturePath rather
                    // than return a thumbnail in the result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturePath));
                    // Request code ACTION_DIALOG (5), which onActivityResult matches to open the
                    // preview.
                    startActivityForResult(intent, ACTION_DIALOG);
                    break;
                case R.id.btn_home_contact:
                    // 录视频
                    intent = new Intent();
                    intent.setClass(MainActivity.this,
                            RecorderVideoActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 判断网络连接状态改变
     */
    public class NetStateReceiver extends BroadcastReceiver {

        /**
         * Runs on each connectivity change, but only when an update URL is stored. On Wi-Fi it
         * starts the download if the target file is absent, or resumes the saved entry if the file
         * exists; on any other network it pauses the download.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String apkUpdateUrl = (String) SpUtils.getParam(mContext, "ApkUpdateUrl", "");
            if (!TextUtils.isEmpty(apkUpdateUrl)) {
                DownloadEntry downloadEntry = new DownloadEntry(apkUpdateUrl);
                if (CommonUtils.isWifi(context)) {
                    // The file name is the URL's tail after the last '/', so a URL ending in
                    // /teacher.apk is saved as DOWNLOAD_PATH plus "teacher.apk".
                    String apkFilePath = DownloadConfig.DOWNLOAD_PATH
                            + downloadEntry.url.substring(downloadEntry.url.lastIndexOf("/") + 1);
                    if (!CommonUtils.isFileExist(apkFilePath)) {
                        DownloadManager.getInstance(mContext).add(downloadEntry);
                    } else {
                        // The entry is reloaded from the download database so the resume uses its
                        // saved progress; nothing happens when no entry was saved.
                        downloadEntry = DBController.getInstance(mContext).queryByUrl(apkUpdateUrl);
                        if (downloadEntry != null) {
                            DownloadManager.getInstance(mContext).resume(downloadEntry);
                        }
                    }
                } else {
                    if (downloadEntry != null) {
                        DownloadManager.getInstance(mContext).pause(downloadEntry);
                    }
                }
            }

        }

    }

    /**
     * Offers to install a downloaded update: the stored URL gives the file name in DOWNLOAD_PATH,
     * and the dialog appears only if that APK exists and has a higher versionCode than the
     * installed app.
     */
    private void processUpdateDialog() {
        String apkUpdateUrl = (String) SpUtils.getParam(mContext, "ApkUpdateUrl", "");
        DownloadEntry entry = new DownloadEntry(apkUpdateUrl);
        String apkFilePath = DownloadConfig.DOWNLOAD_PATH
                + entry.url.substring(entry.url.lastIndexOf("/") + 1);
        if (!TextUtils.isEmpty(apkUpdateUrl)) {
            // getApkVersionCode returning null means the file is missing or not a readable APK, so
            // no offer is made.
            if (CommonUtils.getApkVersionCode(mContext, apkFilePath) != null) {
                String apkDialogShowDate = (String) SpUtils.getParam(mContext, "apkDialogShowDate", "");
                String apkVersionUpdateInfo = (String) SpUtils.getParam(mContext, "apkVersionUpdateInfo", "");
                String today = StringUtils.getCureetTimeToDay();
                // Example: installed versionCode 20 and downloaded APK 21 leads to the offer; an
                // APK with 20 or lower does not.
                if (CommonUtils.isFileExist(apkFilePath)
                        && Integer.valueOf(CommonUtils.getVersionCode(mContext)) < Integer
                        .valueOf(CommonUtils.getApkVersionCode(mContext, apkFilePath))) {
                    // The stored URL is cleared once a newer APK is found, so NetStateReceiver
                    // stops managing that download.
                    SpUtils.setParam(mContext, "ApkUpdateUrl", "");
                    // At most one dialog per day: the stored day is compared with today and
                    // overwritten before the dialog shows.
                    if (!apkDialogShowDate.equals(today)) {
                        SpUtils.setParam(mContext, "apkDialogShowDate", today);
                        final CustomDialog apkInstallDialog = new CustomDialog(mContext);
                        apkInstallDialog.setTitle("版本更新");
                        apkInstallDialog.setMessage(apkVersionUpdateInfo);
                        apkInstallDialog.setLeftBtnListener("稍后再说", new CustomDialog.DialogListener() {
                            @Override
                            public void doClickButton(Button btn, CustomDialog dialog) {
                                apkInstallDialog.dismiss();
                            }
                        });
                        apkInstallDialog.setRightBtnListener("立即安装", new CustomDialog.DialogListener() {
                            @Override
                            public void doClickButton(Button btn, CustomDialog dialog) {
                                apkInstallDialog.dismiss();
                                // Dismisses first, then hands the file to the installer.
                                CommonUtils.installApk(mContext, apkFilePath);
                            }
                        });
                        apkInstallDialog.show();
                    }

                }
            }
        }
    }

    private class InitVitamioTask implements Runnable {


        @Override
        public void run() {

        }
    }

    /**
     * Kept as a field so the dialog's click listeners can dismiss it.
     */
    private CustomDialog customDialog;

    /**********************
     * 加载提示框，展示活动信息
     *********************************/
    private void showActionDialog(ActionDialogResponse actionBean) {
        customDialog = new CustomDialog(mContext);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.action_custom_dialog, null);
        // Two thirds of the screen height with integer math: 1920 gives 640 × 2 = 1280, and 1000
        // gives 333 × 2 = 666 because the division truncates first.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, GlobalConstant.screenH / 3 * 2);
        customDialog.setContentView(inflate, layoutParams);

        // The views are looked up on the dialog after setContentView, since they belong to the
        // inflated layout.
        ImageView actionOff = (ImageView) customDialog.findViewById(R.id.iv_off);
        ImageView actionShow = (ImageView) customDialog.findViewById(R.id.iv_action_show);
        TextView actionDo = (TextView) customDialog.findViewById(R.id.tv_button);
        actionOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        actionDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action button opens IntegralExchange and then closes the dialog.
                Intent integralExchangeIntent = new Intent(mContext, IntegralExchange.class);
                startActivity(integralExchangeIntent);
                customDialog.dismiss();
            }
        });
        DisplayImageOptions actionDialogOptions = ImageUtils.getDisplayImageOptions(R.drawable.temp_album2);
        // The image is loaded only when getReserve1 is non-null, with temp_album2 as placeholder
        // and error image.
        if (actionBean.getReserve1() != null) {
            ImageLoader.getInstance().displayImage(actionBean.getReserve1(), actionShow, actionDialogOptions);
        }
        customDialog.show();
    }

    /**********************
     * 推送设置
     ***********************************/
    public void registerMessageReceiver() {
        // Priority 1000 puts this receiver ahead of lower-priority receivers when the broadcast is
        // ordered.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    private MessageReceiver mMessageReceiver;

    private void setupAction(ActionDialogResponse actionBean) {
        if (actionBean == null) return;
        // The response is stored on the application even when no dialog is shown; the back-button
        // exit clears it again.
        GlobleApplication.getInstance().actionInfo = actionBean;
        List<ActionDialog> activities = actionBean.getActivityList();
        boolean isActionShow = PreferencesUtils.getInstance().isActionShow();
        // The dialog shows only for a non-empty activity list while PreferencesUtils allows it;
        // the current date is saved just before showing.
        if (activities != null && activities.size() > 0 && isActionShow) {
            PreferencesUtils.getInstance().saveCurrentDate();
            showActionDialog(actionBean);
        }
    }

}
