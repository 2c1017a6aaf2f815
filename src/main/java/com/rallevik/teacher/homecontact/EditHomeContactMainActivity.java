/*
 * Drives a four-step wizard for creating or editing a home contact book: students, assessments,
 * homework content and a leave message, each step a fragment in a FragmentTabHost whose tab strip
 * is hidden. The back and next buttons move currposition between steps, validating steps one and
 * two before advancing, and the last step gathers every fragment's data into a confirmation
 * dialog. commitHomeContext turns that data into an XML-like parameter string; when the message is
 * audio not yet uploaded, it first fetches a token, uploads the file to Qiniu, then appends the
 * audio URL before requestData submits. A non-null workBook from the launching intent switches to
 * edit mode, which skips the draft prompt on exit, submits with type "2" and returns the updated
 * workBook as the activity result.
 */
package com.rallevik.teacher.homecontact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.view.CustomDialog;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.base.QiNiuUtil;
import com.rallevik.teacher.bean.Assess;
import com.rallevik.teacher.bean.CreateHomeWork;
import com.rallevik.teacher.bean.HomeContactResponse;
import com.rallevik.teacher.bean.Item;
import com.rallevik.teacher.bean.SelectHomeFile;
import com.rallevik.teacher.bean.TokenResponse;
import com.rallevik.teacher.bean.WorkBook;
import com.rallevik.teacher.bean.WorkBookFile;
import com.rallevik.teacher.bean.homework.SelectStudent;
import com.rallevik.teacher.customview.SendHomeWorkDialog;
import com.rallevik.teacher.newbeans.SelectHomeContext;
import com.rallevik.teacher.newbeans.Student;
import com.kids.commonframe.base.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 创建家园联系册主Activity
 */
public class EditHomeContactMainActivity extends NetWorkActivity implements
        View.OnClickListener {

    /**
     * Action of the broadcast sent after a successful commit; the intent carries the "position"
     * extra taken from the launching intent.
     */
    public static String ACTION_REFRESH_HOMECONTACT = "com.3kdis.teacher.frefresh.homecontact";
    /**
     * Hosts the four step fragments under the tags tab1 to tab4, and those tags are how every
     * other method finds a step's fragment.
     */
    @ViewInject(android.R.id.tabhost)
    private FragmentTabHost tabHost;
    /**
     * Step title labels; setTabTextViewColor darkens the one for the current step and greys the
     * rest.
     */
    @ViewInject(R.id.tvTitleOne)
    private TextView tvTitleOne;
    @ViewInject(R.id.tvTitleTwo)
    private TextView tvTitleTwo;
    @ViewInject(R.id.tvTitleThree)
    private TextView tvTitleThree;
    @ViewInject(R.id.tvTitleFour)
    private TextView tvTitleFour;

    /**
     * Same manager the tab host is set up with, so findFragmentByTag on it returns the step
     * fragments.
     */
    private FragmentManager fragmentManager;

    /**
     * Back and next buttons that drive the wizard; their visibility and captions are reset on each
     * step change.
     */
    private TextView home_create_back, home_create_next;

    /**
     * Fragment classes for steps one to four; initFragments fills them and InitialTab registers
     * them, so initFragments must run first.
     */
    private Class<?> intentTab1;
    private Class<?> intentTab2;
    private Class<?> intentTab3;
    private Class<?> intentTab4;

    /**
     * Current step, counted from 1 to 4, while setTabTextViewColor takes a zero-based index, hence
     * currposition - 1 at each call.
     */
    private int currposition = 1;

    /**
     * When non-null the activity is in edit mode: exit skips the draft prompt, submit sends type
     * "2", and the object is refilled with the submitted data and returned as the result.
     */
    private WorkBook workBook; // 编辑的家园联系册
    /**
     * Read from the launching intent with default 0 and only echoed back in the refresh broadcast
     * after a successful commit.
     */
    private int currentPosition; // 点击按钮的位置

    /**
     * Request codes passed to sendConnection and switched on in onSuccess and onFailure to tell
     * the token fetch from the final submit.
     */
    private static final int REQUEST_TOKEN = 1;
    private static final int REQUEST_COMMIT = 2;
    // 七牛token服务器获取的对象
    private TokenResponse tokenResponse;
    /**
     * msgBean, nativePath, paramBuider, type and wordId are set in commitHomeContext and read
     * later by the asynchronous token and upload callbacks and by requestData, so they carry one
     * submission across those calls.
     */
    private CreateHomeFourthFragment.MsgBean msgBean;
    private String nativePath;
    private StringBuilder paramBuider;
    private String type;
    private String wordId;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null once the activity is
     * destroyed.
     */
    private static EditHomeContactMainActivity instance;

    /**
     * Only records which fragment class backs each tab; no fragment is created here.
     */
    private void initFragments() {
        intentTab1 = CreateHomeFirstFragment.class;
        intentTab2 = CreateHomeSecondFragment.class;
        intentTab3 = CreateHomeThirdFragment.class;
        intentTab4 = CreateHomeFourthFragment.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before the findViewById calls below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_contact_create_list);
        setTitleText(true, "发布家园联系册");
        setTitleLeftIcon(true, R.drawable.back_btn);
        instance = this;

        fragmentManager = getSupportFragmentManager();

        Intent intentget = getIntent();
        // A missing extra leaves workBook null, which means a new book is being created rather
        // than edited.
        workBook = (WorkBook) intentget.getSerializableExtra("work");
        currentPosition = intentget.getIntExtra("position", 0);

        // Step one starts highlighted.
        setTabTextViewColor(0);

        home_create_back = (TextView) findViewById(R.id.home_create_back);
        home_create_next = (TextView) findViewById(R.id.home_create_next);
        // Back is hidden on step one since there is no earlier step.
        home_create_back.setVisibility(View.GONE);
        home_create_next.setVisibility(View.VISIBLE);
        home_create_back.setOnClickListener(this);
        home_create_next.setOnClickListener(this);

        // Fragment classes must be assigned before InitialTab passes them to addTab.
        initFragments();
        InitialTab();

        // When a broadcast with the step-three fragment's refresh action arrives, that fragment
        // reloads its data with requestData("1").
        addBroadReceiver(CreateHomeThirdFragment.ACTION_REFRESH_HOMECONTACT,
                new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (CreateHomeThirdFragment.ACTION_REFRESH_HOMECONTACT
                                .equals(intent.getAction())) {
                            CreateHomeThirdFragment finalThirdFragment = (CreateHomeThirdFragment) fragmentManager
                                    .findFragmentByTag("tab3");
                            // FragmentTabHost only adds a tab's fragment once that tab has been
                            // shown, so step three may not exist yet and the refresh is then
                            // skipped.
                            if (finalThirdFragment != null) {
                                finalThirdFragment.requestData("1");
                            }
                        }
                    }
                });
    }

    /**
     * Gives other screens the live wizard; returns null before onCreate or after onDestroy.
     */
    public static EditHomeContactMainActivity getInstance() {
        return instance;
    }

    // 获取编辑的家园联系封面实例
    public WorkBook getEditWorkBook() {
        // Null unless the activity was started with a "work" extra.
        return workBook;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so getInstance stops handing out a destroyed activity.
        instance = null;
    }

    /**
     * The tab widget is hidden, so tabs change only through setCurrentTabByTag in onClick, and the
     * labels and icons given to buildTabSpec are not displayed.
     */
    private void InitialTab() {
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.getTabWidget().setVisibility(View.GONE);
        tabHost.addTab(
                buildTabSpec("tab1", R.string.action_settings,
                        R.drawable.base_btn_press_bg), intentTab1, null);
        tabHost.addTab(
                buildTabSpec("tab2", R.string.action_settings,
                        R.drawable.base_btn_press_bg), intentTab2, null);
        tabHost.addTab(
                buildTabSpec("tab3", R.string.action_settings,
                        R.drawable.base_btn_press_bg), intentTab3, null);
        tabHost.addTab(
                buildTabSpec("tab4", R.string.action_settings,
                        R.drawable.base_btn_press_bg), intentTab4, null);
    }

    /**
     * Creates a tab spec whose indicator uses a string resource label and a drawable resource
     * icon.
     */
    private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon) {
        return tabHost.newTabSpec(tag).setIndicator(getString(resLabel),
                getResources().getDrawable(resIcon));
    }

    /**
     * Greys all four titles first, then darkens the one at the zero-based pos; for example pos 2
     * darkens tvTitleThree, and any other value leaves all four grey.
     */
    private void setTabTextViewColor(int pos) {
        tvTitleOne.setTextColor(Color.parseColor("#807e7b"));
        tvTitleTwo.setTextColor(Color.parseColor("#807e7b"));
        tvTitleThree.setTextColor(Color.parseColor("#807e7b"));
        tvTitleFour.setTextColor(Color.parseColor("#807e7b"));
        switch (pos) {
            case 0:
                tvTitleOne.setTextColor(Color.parseColor("#2b2b2b"));
                break;
            case 1:
                tvTitleTwo.setTextColor(Color.parseColor("#2b2b2b"));
                break;
            case 2:
                tvTitleThree.setTextColor(Color.parseColor("#2b2b2b"));
                break;
            case 3:
                tvTitleFour.setTextColor(Color.parseColor("#2b2b2b"));
                break;

            default:
                break;
        }
    }

    /**
     * Both the title back icon and the system back key go through saveMessage, which decides
     * whether to offer a draft.
     */
    @OnClick(R.id.title_left_iv)
    public void doBack(View view) {
        saveMessage();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes only through the finish calls
        // in saveMessage or its dialog.
        saveMessage();
    }

    /** 退出前提示保存草稿 */
    private void saveMessage() {
        // Any step fragment may be null if its tab was never opened, which is why each is checked
        // before use.
        final CreateHomeFirstFragment finalFirstFragment = (CreateHomeFirstFragment) fragmentManager
                .findFragmentByTag("tab1");

        final CreateHomeSecondFragment finalSecondFragment = (CreateHomeSecondFragment) fragmentManager
                .findFragmentByTag("tab2");

        List<SelectHomeContext> selectWorkList = null;
        List<SelectHomeFile> selectFileList = null;
        String homeWorkId = "";
        // 家园联系册作业内容
        CreateHomeThirdFragment finalThirdFragment = (CreateHomeThirdFragment) fragmentManager
                .findFragmentByTag("tab3");
        if (finalThirdFragment != null) {
            selectWorkList = finalThirdFragment.getSelectWorkList();
            selectFileList = finalThirdFragment.getSelectHomeFileList();
            homeWorkId = finalThirdFragment.getHomeWorkId();
        }

        // 发送留言内容
        CreateHomeFourthFragment finalFourthFragment = (CreateHomeFourthFragment) fragmentManager
                .findFragmentByTag("tab4");
        CreateHomeFourthFragment.MsgBean msgBean = null;
        if (finalFourthFragment != null) {
            msgBean = finalFourthFragment.getMessage();
        }
        // Edit mode closes straight away without offering a draft.
        if (workBook != null) {
            finish();
            return;
        }
        // 如果学生与评价没有进行数据填充则不需要保存
        if (finalFirstFragment == null
                || finalFirstFragment.getSelectStudent().isEmpty()
                || finalSecondFragment == null) {
            finish();
            return;
        }
        // A star-rated item (stype "1") still at initialvalue "0" means the assessments are
        // unfinished; that, like an empty assessment list, closes the activity without asking to
        // save.
        boolean checkFlag = false;
        List<Item> assessList = finalSecondFragment.getAssessList();
        for (Item bean : assessList) {
            if ("0".equals(bean.getInitialvalue())
                    && "1".equals(bean.getStype())) {
                checkFlag = true;
                break;
            }
        }
        if (assessList.size() == 0) {
            checkFlag = true;
        }
        if (checkFlag) {
            finish();
            return;
        }
        // Final copies so the dialog's anonymous listener can capture these locals, which were
        // reassigned above.
        final List<SelectHomeContext> selectWorkCopy = selectWorkList;
        final List<SelectHomeFile> selectFileCopy = selectFileList;
        final CreateHomeFourthFragment.MsgBean msgBeanCopy = msgBean;
        final String homeWorkIdCopy = homeWorkId;

        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setModel(2);
        dialog.setMessage("您的家园联系册未保存，是否要保存草稿？");
        dialog.setLeftBtnListener("取消", new CustomDialog.DialogListener() {

            @Override
            public void doClickButton(Button btn, CustomDialog dialog) {
                finish();
            }
        });

        // Saving submits the collected data with type "0" as a draft; the activity then closes
        // only after the commit succeeds in onSuccess.
        dialog.setRightBtnListener("保存", new CustomDialog.DialogListener() {

            @Override
            public void doClickButton(Button btn, CustomDialog dialog) {
                commitHomeContext(finalFirstFragment.getSelectStudent(),
                        finalSecondFragment.getAssessList(), selectWorkCopy,
                        selectFileCopy, msgBeanCopy, "0", "", homeWorkIdCopy);
            }
        });
        dialog.show();
    }

    /**
     * Back moves currposition one step down and next one step up, updating the visible tab, button
     * captions and highlighted title together.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_create_back: {
                // At step 1 the back button is hidden, so the default case leaves everything
                // unchanged.
                switch (currposition) {
                    case 2: {
                        // 返回第一个页面
                        tabHost.setCurrentTabByTag("tab1");
                        currposition = 1;
                        home_create_back.setVisibility(View.GONE);
                        home_create_next.setVisibility(View.VISIBLE);
                        home_create_next.setText("下一步 〉");
                    }
                    break;
                    case 3: {
                        // 返回第二个页面
                        home_create_back.setVisibility(View.VISIBLE);
                        home_create_next.setVisibility(View.VISIBLE);
                        home_create_next.setText("下一步 〉");
                        home_create_back.setText("〈 上一步");
                        tabHost.setCurrentTabByTag("tab2");
                        currposition = 2;
                    }
                    break;
                    case 4: {
                        // 返回第三个页面
                        tabHost.setCurrentTabByTag("tab3");
                        home_create_back.setVisibility(View.VISIBLE);
                        home_create_next.setVisibility(View.VISIBLE);
                        home_create_next.setText("下一步  〉");
                        home_create_back.setText("〈 上一步 ");
                        currposition = 3;
                    }
                    break;
                    default:
                        break;
                }
                // Runs after every back press to highlight the title for the step now shown.
                setTabTextViewColor(currposition - 1);
            }
            break;
            case R.id.home_create_next: {
                switch (currposition) {
                    case 1: {
                        // 跳转到第二个页面
                        CreateHomeFirstFragment firstFragment = (CreateHomeFirstFragment) fragmentManager
                                .findFragmentByTag("tab1");
                        // 校验是否选择了发送学生
                        if (firstFragment.getSelectStudent().isEmpty()) {
                            Toast.makeText(mContext, "请选择发送学生", Toast.LENGTH_SHORT)
                                    .show();
                            // This break leaves only the inner switch, so the step stays at 1 and
                            // the title colour is reapplied unchanged.
                            break;
                        }
                        tabHost.setCurrentTabByTag("tab2");
                        currposition = 2;
                        home_create_back.setVisibility(View.VISIBLE);
                        home_create_next.setVisibility(View.VISIBLE);
                        home_create_next.setText("下一步 〉");
                        home_create_back.setText("〈 上一步");
                    }
                    break;
                    case 2: {
                        // 跳转到第三个页面
                        CreateHomeSecondFragment secondFragment = (CreateHomeSecondFragment) fragmentManager
                                .findFragmentByTag("tab2");
                        // 校验评星类评价是否已选择
                        String hintMsg = "";
                        boolean checkFlag = false;
                        List<Item> assessList = secondFragment.getAssessList();
                        // Blocks advancing while any star-rated item (stype "1") still has
                        // initialvalue "0"; e.g. items with stype/value 1/3 and 1/0 stop on the
                        // second and show the hint. Unlike saveMessage, an empty list passes.
                        for (Item bean : assessList) {
                            if ("0".equals(bean.getInitialvalue())
                                    && "1".equals(bean.getStype())) {
                                checkFlag = true;
                                hintMsg = "请选择评星数量";
                                break;
                            }
                        }
                        if (checkFlag) {
                            Toast.makeText(mContext, hintMsg, Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        }

                        tabHost.setCurrentTabByTag("tab3");
                        currposition = 3;
                        home_create_back.setVisibility(View.VISIBLE);
                        home_create_next.setVisibility(View.VISIBLE);
                        home_create_next.setText("下一步 〉");
                        home_create_back.setText("〈 上一步");
                    }
                    break;
                    // Step three is not validated before moving on.
                    case 3: {
                        // 跳转到第四个页面
                        tabHost.setCurrentTabByTag("tab4");
                        home_create_back.setVisibility(View.VISIBLE);
                        home_create_next.setVisibility(View.VISIBLE);
                        // On the last step next becomes the submit button, and its next press
                        // reaches case 4.
                        home_create_next.setText("确定提交");
                        currposition = 4;
                    }
                    break;
                    // Reaching step four means tabs one to three have all been shown, so their
                    // fragments exist when they are read here.
                    case 4: {
                        // 确认发送
                        final CreateHomeFirstFragment finalFirstFragment = (CreateHomeFirstFragment) fragmentManager
                                .findFragmentByTag("tab1");
                        final CreateHomeSecondFragment finalSecondFragment = (CreateHomeSecondFragment) fragmentManager
                                .findFragmentByTag("tab2");
                        CreateHomeThirdFragment finalThirdFragment = (CreateHomeThirdFragment) fragmentManager
                                .findFragmentByTag("tab3");
                        // 家园联系册作业内容
                        final List<SelectHomeContext> selectWorkList = finalThirdFragment
                                .getSelectWorkList();
                        final List<SelectHomeFile> selectFileList = finalThirdFragment
                                .getSelectHomeFileList();
                        final String homeWorkId = finalThirdFragment
                                .getHomeWorkId();
                        CreateHomeFourthFragment finalFourthFragment = (CreateHomeFourthFragment) fragmentManager
                                .findFragmentByTag("tab4");
                        // 发送留言内容
                        final CreateHomeFourthFragment.MsgBean msgBean = finalFourthFragment
                                .getMessage();
                        // The confirmation dialog lists the selected students; nothing is sent
                        // until its right button is pressed.
                        final SendHomeWorkDialog dialog = new SendHomeWorkDialog(
                                this, finalFirstFragment.getSelectStudent());
                        dialog.setLeftBtnListener("返回上一步", null);
                        dialog.setRightBtnListener("确认发送",
                                new SendHomeWorkDialog.HomeWorkDialogListener() {

                                    @Override
                                    public void doClickButton(Button btn,
                                                              SendHomeWorkDialog dialog) {
                                        // In edit mode the workBook is rebuilt from the current
                                        // selections so the object returned through setResult
                                        // matches what was submitted.
                                        if (workBook != null) {
                                            List<Student> studentList = new ArrayList<Student>();
                                            for (SelectStudent bean : finalFirstFragment
                                                    .getSelectStudent()) {
                                                Student student = new Student();
                                                student.setStuId(bean.getStuId());
                                                student.setState(bean
                                                        .getState());
                                                student.setStuName(bean
                                                        .getStuName());
                                                student.setStuPicture(bean
                                                        .getStuPicture());
                                                studentList.add(student);
                                            }
                                            workBook.setStuList(studentList);
                                            List<Assess> assList = new ArrayList<Assess>();
                                            for (Item bean : finalSecondFragment
                                                    .getAssessList()) {
                                                Assess assess = new Assess();
                                                assess.setContent(bean
                                                        .getInitialvalue());
                                                assess.setItemId(bean
                                                        .getItemId());
                                                assess.setItemName(bean
                                                        .getName());
                                                assess.setItemType(bean
                                                        .getStype());
                                                assess.setUnit(bean
                                                        .getLinkunit());

                                                assList.add(assess);
                                            }
                                            workBook.setAssessList(assList);
                                            // Homework and file lists are only replaced when step
                                            // three supplied them; a null list leaves the
                                            // workBook's existing list as it was.
                                            if (selectWorkList != null) {
                                                List<CreateHomeWork> workList = new ArrayList<CreateHomeWork>();
                                                for (SelectHomeContext bean : selectWorkList) {
                                                    CreateHomeWork work = new CreateHomeWork();
                                                    work.setWorkContent(bean
                                                            .getContent());
                                                    work.setWorkContentId(bean
                                                            .getContentId());
                                                    workList.add(work);
                                                }
                                                workBook.setWorkList(workList);
                                            }
                                            if (selectFileList != null) {
                                                List<WorkBookFile> workFileList = new ArrayList<WorkBookFile>();
                                                for (SelectHomeFile bean : selectFileList) {
                                                    WorkBookFile file = new WorkBookFile();
                                                    file.setFileId(bean
                                                            .getFileId());
                                                    file.setFileName(bean
                                                            .getName());
                                                    file.setFilePath(bean
                                                            .getPath());
                                                    file.setFileSize(bean
                                                            .getFileSize());
                                                    file.setFileType(bean
                                                            .getStype());
                                                    workFileList.add(file);
                                                }
                                                workBook.setWorkFileList(workFileList);
                                            }
                                            // Edit submits with type "2", the book's id as the
                                            // BookId value and its own work id as WorkId.
                                            commitHomeContext(
                                                    finalFirstFragment
                                                            .getSelectStudent(),
                                                    finalSecondFragment
                                                            .getAssessList(),
                                                    selectWorkList,
                                                    selectFileList,
                                                    msgBean,
                                                    "2", workBook.getBookId(),
                                                    workBook.getWorkId());
                                        } else {
                                            // A new book submits with type "1" and the homework id
                                            // chosen in step three.
                                            commitHomeContext(
                                                    finalFirstFragment
                                                            .getSelectStudent(),
                                                    finalSecondFragment
                                                            .getAssessList(),
                                                    selectWorkList,
                                                    selectFileList,
                                                    msgBean, "1",
                                                    "", homeWorkId);
                                        }
                                    }
                                });
                        dialog.show();
                        // Stays on step four so cancelling the dialog leaves the wizard where it
                        // was.
                        currposition = 4;
                    }

                    break;
                    default:
                        break;
                }
                setTabTextViewColor(currposition - 1);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Three paths lead to requestData: an audio message not yet uploaded goes through the token
     * request and upload first; audio with a remotePath is appended directly; text or no message
     * is appended at once. In each path paramBuider is built before appendAudioBean, which appends
     * to it.
     */
    private void commitHomeContext(List<SelectStudent> studentList,
                                   List<Item> assessList, List<SelectHomeContext> selectWorkList,
                                   List<SelectHomeFile> selectFileList, CreateHomeFourthFragment.MsgBean msgBean,
                                   String type, String workId, String homeWorkId) {
        // Kept in fields because the upload path finishes in later callbacks that need them.
        this.msgBean = msgBean;
        this.type = type;
        this.wordId = workId;
        if (msgBean != null && msgBean.exitFile) {
            if (TextUtils.isEmpty(msgBean.remotePath)) {
                nativePath = msgBean.natviePath;
                paramBuider = buidParams(studentList, assessList,
                        selectWorkList, selectFileList, homeWorkId);
                // Asks for an upload token with fileType 2; the upload and the final submit
                // continue in onSuccess under REQUEST_TOKEN.
                sendConnection("KJ16002", new String[]{"fileType"},
                        new String[]{"2"}, REQUEST_TOKEN, true,
                        TokenResponse.class);
            } else {
                paramBuider = buidParams(studentList, assessList,
                        selectWorkList, selectFileList, homeWorkId);
                // The audio is already stored remotely, so its remotePath goes straight into
                // LeaveContent without a new upload.
                appendAudioBean(msgBean, msgBean.remotePath);
                requestData();
            }
        } else {
            // With no audio to upload, the message, or its absence, is appended and the request
            // sent at once.
            paramBuider = buidParams(studentList, assessList, selectWorkList,
                    selectFileList, homeWorkId);
            appendAudioBean(msgBean, "");
            requestData();
        }
    }

    /**
     * Submits the built parameter string with the current user, organisation, first class id, type
     * and wordId; names and values are matched by position, so the XML string pairs with the sixth
     * name.
     */
    private void requestData() {
        sendConnection("KJ12115", new String[]{"PersonId", "OrgId",
                        "ClassId", "ProcessType", "BookId", ""},
                new String[]{GlobleApplication.getInstance().personId,
                        GlobleApplication.OrgId,
                        GlobleApplication.getInstance().fistClassId, type,
                        wordId, paramBuider.toString()}, REQUEST_COMMIT, true,
                HomeContactResponse.class);
    }

    /**
     * A token result starts the audio upload, and a commit result finishes the wizard.
     */
    @Override
    public void onSuccess(BaseEntity result, int where) {
        switch (where) {
            case REQUEST_TOKEN: {
                tokenResponse = (TokenResponse) result;
                showIProgressDialog();
                UploadManager uploadManager = new UploadManager();
                // The object key is the organisation id, then "/homework/material/", then the
                // local file name; e.g. org 12 and voice.amr give 12/homework/material/voice.amr.
                File audioFile = new File(nativePath);
                final String key = GlobleApplication.getInstance().getOrgId()
                        + "/homework/material/" + audioFile.getName();
                uploadManager.put(nativePath, key, tokenResponse.getToken(),
                        new UpCompletionHandler() {

                            @Override
                            public void complete(String key, ResponseInfo info,
                                                 JSONObject resultJson) {
                                // A null or failed upload stops here: the progress dialog is
                                // closed, a toast shown and nothing is submitted.
                                if (info == null || !info.isOK()) {
                                    LogUtils.e("upload failed: " + info);
                                    dismissIProgressDialog();
                                    ToastUtil.show(mContext, "音频上传失败");
                                    return;
                                }
                                // The key from the response JSON is preferred, and the locally
                                // built key is used when no JSON came back.
                                String path = key;
                                if (resultJson != null) {
                                    path = resultJson.optString("key");
                                }
                                appendAudioBean(msgBean, path);
                                requestData();
                            }
                        }, null);
            }
            break;
            case REQUEST_COMMIT: {
                HomeContactResponse contactResponse = (HomeContactResponse) result;
                LogUtils.i("提交成功bookId:" + contactResponse.getBookId());
                ToastUtil.show(mContext, "信息提交成功");
                // Screens listening for this action are told to refresh, with the position the
                // activity was launched for.
                Intent intent = new Intent(ACTION_REFRESH_HOMECONTACT);
                intent.putExtra("position", currentPosition);
                sendBroadcast(intent);
                // Only edit mode returns the updated workBook to the caller.
                if (workBook != null) {
                    Intent dataIntent = new Intent();
                    dataIntent.putExtra("workBook", workBook);
                    setResult(Activity.RESULT_OK, dataIntent);
                }
                // If the list screen is not alive it is opened, so the user lands on the list
                // after this activity finishes.
                if (ListHomeContactActivity.getInstance() == null) {
                    Intent intentList = new Intent(this,
                            ListHomeContactActivity.class);
                    startActivity(intentList);
                }
                finish();
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onFailure(String errMsg, BaseEntity result, int where) {
        // Every failure is logged, but only a failed commit is shown to the user; a failed token
        // request shows no toast.
        LogUtils.e(errMsg);
        switch (where) {
            case REQUEST_COMMIT:
                ToastUtil.show(this, errMsg);
                break;

            default:
                break;
        }
    }

    /**
     * Builds the request body as StuList, AssessList, WorkId, WorkContentList and WorkFileList in
     * that order; e.g. one student with id 7 gives
     * <StuList><Student><StuId>7</StuId><StuName>...</StuName></Student></StuList>.
     * appendAudioBean later adds the message fields to the returned builder.
     */
    private StringBuilder buidParams(List<SelectStudent> studentList,
                                     List<Item> assessList, List<SelectHomeContext> selectWorkList,
                                     List<SelectHomeFile> selectFileList, String homeWorkId) {
        StringBuilder builder = new StringBuilder();

        // 添加学生列表
        builder.append("<StuList>");
        if (studentList != null) {
            for (SelectStudent bean : studentList) {
                builder.append("<Student>");
                builder.append("<StuId>").append(bean.getStuId())
                        .append("</StuId>");
                builder.append("<StuName>").append(bean.getStuName())
                        .append("</StuName>");
                builder.append("</Student>");
            }
        }
        builder.append("</StuList>");
        // 添加评价内容
        builder.append("<AssessList>");
        if (assessList != null) {
            for (Item bean : assessList) {
                builder.append("<Assess>");
                builder.append("<ItemId>").append(bean.getItemId())
                        .append("</ItemId>");
                builder.append("<Content>").append(bean.getInitialvalue())
                        .append("</Content>");
                builder.append("</Assess>");
            }
        }
        builder.append("</AssessList>");
        // 添加作业内容列表
        builder.append("<WorkId>" + homeWorkId + "</WorkId>");
        builder.append("<WorkContentList>");
        if (selectWorkList != null) {
            // A null or empty list still yields one empty WorkContentId element inside
            // WorkContentList.
            if (!selectWorkList.isEmpty()) {
                for (SelectHomeContext bean : selectWorkList) {
                    builder.append("<WorkContentId>")
                            .append(bean.getContentId())
                            .append("</WorkContentId>");
                }
            } else {
                builder.append("<WorkContentId></WorkContentId>");
            }
        } else {
            builder.append("<WorkContentId></WorkContentId>");
        }
        builder.append("</WorkContentList>");
        // 添加作业附件列表
        builder.append("<WorkFileList>");
        // Files follow the same rule: a null or empty list gives a single empty FileId element.
        if (selectFileList != null) {
            if (!selectFileList.isEmpty()) {
                for (SelectHomeFile bean : selectFileList) {
                    builder.append("<FileId>").append(bean.getFileId())
                            .append("</FileId>");
                }
            } else {
                builder.append("<FileId></FileId>");
            }
        } else {
            builder.append("<FileId></FileId>");
        }
        builder.append("</WorkFileList>");
        return builder;
    }

    /**
     * Appends the message fields after buidParams's output and, in edit mode, mirrors them on
     * workBook. ContentType 1 marks audio, with LeaveContent set to QiNiuUtil.AUDIO_PRE_URL plus
     * fileUrl; ContentType 0 marks text.
     */
    private void appendAudioBean(CreateHomeFourthFragment.MsgBean msgBean, String fileUrl) {
        if (msgBean != null) {
            if (msgBean.exitFile) {
                paramBuider.append("<ContentType>1</ContentType>");
                paramBuider.append("<LeaveContent>"
                        + QiNiuUtil.AUDIO_PRE_URL + fileUrl
                        + "</LeaveContent>");
                paramBuider.append("<AudioDate>" + msgBean.AudioDate
                        + "</AudioDate>");

                if (workBook != null) {
                    workBook.setContentType("1");
                    workBook.setLeaveContent(QiNiuUtil.AUDIO_PRE_URL + fileUrl);
                    workBook.setAudioDate(msgBean.AudioDate);
                }
            } else {
                // A null text is replaced with an empty one so the encoded content and the
                // workBook field are never null.
                if (msgBean.text == null)
                    msgBean.text = "";
                paramBuider.append("<ContentType>0</ContentType>");
                // Text is HTML-encoded for the request, while the workBook keeps the raw text.
                paramBuider.append("<LeaveContent>" + TextUtils.htmlEncode(msgBean.text)
                        + "</LeaveContent>");
                if (workBook != null) {
                    workBook.setContentType("0");
                    workBook.setLeaveContent(msgBean.text);
                    workBook.setAudioDate("");
                }
            }
        } else {
            // With no message bean an empty text message is sent and the workBook's message fields
            // are cleared.
            paramBuider.append("<ContentType>0</ContentType>");
            paramBuider.append("<LeaveContent>" + "" + "</LeaveContent>");
            if (workBook != null) {
                workBook.setContentType("0");
                workBook.setLeaveContent("");
                workBook.setAudioDate("");
            }
        }
    }

}
