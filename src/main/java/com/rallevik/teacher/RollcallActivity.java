/*
 * Runs a class roll-call screen. On start it asks the server for today's leave list; whether that
 * succeeds or fails, it then loads the class's students into a grid that shares its list with
 * RollCallAdapter. The teacher selects students and taps one of four action buttons, which change
 * their attendance state under fixed transition rules, mark them for submission and slide in a
 * commit panel. Committing is a two-step exchange: a first request, then on its success a second
 * request carrying every student whose state differs from the last server value. After that, the
 * server baseline is updated to match. The per-state counts of selected students live in the
 * adapter, so every action button and the select-all radio buttons read and reset them there.
 */
package com.rallevik.teacher;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.internal.ViewCompat;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.view.CustomDialog;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.adapter.RollCallAdapter;
import com.rallevik.teacher.bean.GetStudentResponse;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.bean.StuInfo;
import com.rallevik.teacher.entity.action.LeaveStudentsEntity;
import com.rallevik.teacher.entity.request.LeaveStudentsAgreeRequest;
import com.rallevik.teacher.entity.request.LeaveStudentsRequest;
import com.kids.commonframe.base.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 点名
 */
public class RollcallActivity extends NetWorkActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String      TAG                                   = RollcallActivity.class.getSimpleName();
    private GridView                 mGridView;             // 考勤表格
    /**
     * Replaced by a new instance when the student list arrives, so code must always read it
     * through this field rather than keep its own reference.
     */
    public RollCallAdapter           adpter;               // 考勤表适配器
    public String                    classId;     // 班级ID
    public String                    orgId;            // 学校ID
    @ViewInject(R.id.commitLayout)
    private LinearLayout             commitLayout;          // 提交的按钮布局
    @ViewInject(R.id.commitBtn)
    private TextView                 commitBtn;                  // 提交
    private RadioGroup               rg_select;             // 全选 全不选
    private RadioButton              rbt_selectall;         // 全选
    private RadioButton              rbt_cancelselect;         // 全不选
    private TextView                 tv_incomeKin;              // 入园
    private TextView                 tv_leaveKin;               // 离园
    private TextView                 tv_sick_leave;             // 病假
    private TextView                 tv_absence_leave;          // 事假
    private TextView                 tv_baby_count;             // 宝宝总数
    public String                    dataDay;         // 签到时间
    private List<StuInfo>            mStuInfoList;             // 宝宝列表
    /**
     * Request codes are passed to sendConnection and come back as the where argument of onSuccess
     * and onFailure, which switch on them to route each response.
     */
    public final int                 REQUEST_STUDLIST_INIT                 = 1;              // 新建点名名单
    public final int                 REQUEST_STUDLIST                      = 2;              // 获取全部宝宝列表
    public final int                 REQUEST_COMMIT_LIST                   = 3;                // 提交宝宝考勤情况
    public final int                 REQUEST_LEAVE_STUDENTS                = 4;            // 请假宝宝名单
    public final int                 REQUEST_LEAVE_STUDENTS_AGREE          = 5;            // 同意宝宝请假
    /**
     * The student list is fetched in one request for page 1 with this page size; no further pages
     * are requested.
     */
    private String                   pageSize                              = "1000";                   // 学生信息页大小
    private String                   currentPage                           = "1";               // 学生信息当前页
    /**
     * Cached by requestLeaveStu and reused by agree, which sends nothing while it is null.
     */
    private Person                   person;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rollcall);
        setTitleText(true, "点名");
        setTitleLeftIcon(true, R.drawable.back_btn);
        setTitleRigthIcon(true, R.drawable.ic_roll_call);
        findViewId();
        setListener();
        // The list is created before the adapter so both hold the same instance; the later addAll
        // in onSuccess fills the list the adapter already sees.
        mStuInfoList = new ArrayList<>();
        adpter = new RollCallAdapter(this, mStuInfoList, mGridView);
        mGridView.setAdapter(adpter);
        // A fully transparent drawable (color 0) so the grid draws no press highlight of its own.
        mGridView.setSelector(new ColorDrawable(0));
        // Only the leave list is requested here; the student list is requested from that request's
        // success or failure callback, so the two always run in sequence.
        requestLeaveStu();
    }
    
    /**
     * 请求班级所有宝宝信息
     */
    private void requestStudents() {
        // Uses the application-wide org id and class id, unlike the leave requests, which take the
        // class id from the cached person.
        sendConnection("KJ10007", new String[] {"OrgId", "ClassId", "PageSize", "CurrentPage"},
            new String[] {GlobleApplication.OrgId, GlobleApplication.getInstance().fistClassId, pageSize, currentPage},
            REQUEST_STUDLIST, true, GetStudentResponse.class);
    }
    
    /**
     * 获取今日请假学生列表
     */
    private void requestLeaveStu() {
        person = GlobleApplication.getInstance().person;
        // With no person or no class id, no request goes out, and since requestStudents is only
        // called from the leave-list callbacks, the grid then receives no students from this
        // screen.
        if (person != null && !TextUtils.isEmpty(person.getStuClassId())) {
            LeaveStudentsRequest request = new LeaveStudentsRequest();
            request.setClassId(person.getStuClassId());
            sendConnection("AttendanceController/AC0004", request, REQUEST_LEAVE_STUDENTS, false,
                LeaveStudentsEntity.class);
        }
    }
    
    /**
     * Must run before setListener, which attaches listeners to the views looked up here.
     */
    private void findViewId() {
        mGridView = (GridView) findViewById(R.id.gview);
        rbt_selectall = (RadioButton) findViewById(R.id.rbt_selectall);
        rbt_selectall.setOnClickListener(this);
        rbt_cancelselect = (RadioButton) findViewById(R.id.rbt_cancelselect);
        rbt_cancelselect.setOnClickListener(this);
        rg_select = (RadioGroup) findViewById(R.id.rg_select);
        tv_incomeKin = (TextView) findViewById(R.id.tv_incomeKin);
        tv_leaveKin = (TextView) findViewById(R.id.tv_leaveKin);
        tv_sick_leave = (TextView) findViewById(R.id.tv_sick_leave);
        tv_absence_leave = (TextView) findViewById(R.id.tv_absence_leave);
        tv_baby_count = (TextView) findViewById(R.id.tv_baby_count);
    }
    
    @OnClick({R.id.commitBtn})
    public void doCommit(View view) {
        // Counts students not flagged as changed; if that equals the list size, including an empty
        // list where both are 0, a toast is shown and nothing is uploaded.
        int temp = 0;
        for (int i = 0; i < mStuInfoList.size(); i++) {
            if (!mStuInfoList.get(i).isChange()) {
                temp++;
            }
        }
        if (temp == mStuInfoList.size()) {
            ToastUtil.show(mContext, "请选择考勤状态变更类型");
        } else {
            uploadStudentinfo();
        }
    }
    
    private void showCommitBtn() {
        // Animates the panel's bottom margin from this dimension to 0 over 500 ms, only when the
        // current bottom margin is negative.
        int margin = (int) getResources().getDimension(R.dimen.roal_40);
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) commitLayout.getLayoutParams();
        if (param.bottomMargin < 0) {
            SmoothScrollRunnable mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(margin, 0, 500);
            commitLayout.post(mCurrentSmoothScrollRunnable);
        }
    }
    
    private void hideCommitBtn() {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) commitLayout.getLayoutParams();
        
        // Animates the bottom margin from 0 to the same dimension over 500 ms, only when the
        // current margin is zero or more.
        if (param.bottomMargin >= 0) {
            int margin = (int) getResources().getDimension(R.dimen.roal_40);
            SmoothScrollRunnable mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(0, margin, 500);
            commitLayout.post(mCurrentSmoothScrollRunnable);
        }
    }
    
    @OnClick(R.id.icon_left)
    public void doBack(View view) {
        finish();
    }
    
    @OnClick(R.id.icon_right)
    public void doRight(View view) {
        // Records an analytics event before opening the leave-record list.
        MobclickAgent.onEvent(mContext, "click_T_qjxxlb");
        startActivity(new Intent(this, AskForLeaveRecordActivity.class));
    }
    
    /* 设置监听 */
    private void setListener() {
        // Each action button first applies its state change and then calls showCommitBtn; the
        // panel is shown even when the handler only displayed the "select students" toast.
        mGridView.setOnItemClickListener(this);
        /* 入园 */
        tv_incomeKin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBtnClick_Enter();
                showCommitBtn();
            }
        });
        
        /* 离园 */
        tv_leaveKin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBtnClick_Leave();
                showCommitBtn();
            }
        });
        
        /* 病假 */
        tv_sick_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBtnClick_Sick();
                showCommitBtn();
            }
        });
        
        /* 事假 */
        tv_absence_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBtnClick_Matter();
                showCommitBtn();
            }
        });
    }
    
    /**
     * @Implements:[销毁当前的Activity]
     */
    public void back(View v) {
        // Ends the screen just as doBack does.
        finish();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        
        // Only the two radio buttons are routed here; every other view has its own listener.
        switch (v.getId()) {
            case R.id.rbt_selectall: // 全选
                if (!rbt_selectall.isChecked()) {
                    rbt_selectall.setChecked(true);
                }
                
                Log.i(TAG, "11");
                
                // Marks every student selected, hands the list to the adapter, recounts per-state
                // selections and then updates the action buttons; the recount must come first
                // because updateActionBtnStatus reads those counts.
                if (mStuInfoList != null) {
                    for (int i = 0; i < mStuInfoList.size(); i++) {
                        mStuInfoList.get(i).setSelected(true);
                    }
                    adpter.setmStudentList(mStuInfoList);
                    calcSelStuCntOfEachStatus();
                    updateActionBtnStatus();
                }
                break;
            case R.id.rbt_cancelselect://全不选
            
                // Clears every selection and zeroes the counts, so updateActionBtnStatus returns
                // early with all four action buttons enabled.
                if (mStuInfoList != null) {
                    for (StuInfo info : mStuInfoList) {
                        info.setSelected(false);
                    }
                    adpter.setmStudentList(mStuInfoList);
                    
                }
                resetStatusCnt();
                updateActionBtnStatus();
                break;
            
            default:
                break;
        }
    }
    
    /**
     * 提交宝宝考勤信息给服务器处理
     */
    public void uploadStudentinfo() {
        // Only opens the submission; the changed states are sent in the follow-up request built in
        // onSuccess under REQUEST_STUDLIST_INIT.
        sendConnection("KJ11001", new String[] {"OrgId", "ClassId"},
            new String[] {GlobleApplication.OrgId, GlobleApplication.getInstance().fistClassId}, REQUEST_STUDLIST_INIT,
            false, BaseEntity.class);
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Toggles the tapped student's selection and redraws the grid; no counting or button
        // update happens in this method.
        StuInfo stuInfo2 = (StuInfo) adpter.getItem(position);
        stuInfo2.setSelected(!stuInfo2.isSelected());
        adpter.notifyDataSetChanged();
    }
    
    /**
     * 重新计算每个状态下被选中的宝宝数
     * 
     */
    private void calcSelStuCntOfEachStatus() {
        // 首先,重置每个状态的计数
        resetStatusCnt();
        // A selected student always adds to the total, but only states 0, 1, 2, 3 and 5 add to a
        // per-state count. For example, three selected students in states 1, 1 and 5 give all=3,
        // enter=2 and matter=1.
        for (StuInfo s : mStuInfoList) {
            if (s.isSelected()) {
                adpter.setCnt_sel_all(adpter.getCnt_sel_all() + 1);
                
                switch (s.getAttenceState()) {
                
                    case 0:
                        adpter.setCnt_sel_default(adpter.getCnt_sel_default() + 1);// 选中未签到人员数
                        break;
                    case 1:
                        adpter.setCnt_sel_enter(adpter.getCnt_sel_enter() + 1);// 选中入园人员数
                        break;
                    case 3:
                        adpter.setCnt_sel_leave(adpter.getCnt_sel_leave() + 1);// 选中离园人员数
                        break;
                    case 2:
                        adpter.setCnt_sel_sick(adpter.getCnt_sel_sick() + 1);// 选中病假人员数
                        break;
                    case 5:
                        adpter.setCnt_sel_matter(adpter.getCnt_sel_matter() + 1);// 选中事假人员数
                        break;
                        
                }
            }
        }
        
    }
    
    // 重置每个状态下被选中的宝宝数
    private void resetStatusCnt() {
        adpter.resetStatusCnt();
    }
    
    /**
     * Each action handler applies its state through the general handler, then zeroes the counts
     * and re-enables buttons to match the zeroed counts.
     */
    private void onBtnClick_Enter() {
        onBtnClick_Action_GeneralHandle(1);
        resetStatusCnt();
        updateActionBtnStatus();
    }
    
    private void onBtnClick_Leave() {
        onBtnClick_Action_GeneralHandle(3);
        resetStatusCnt();
        updateActionBtnStatus();
    }
    
    private void onBtnClick_Sick() {
        onBtnClick_Action_GeneralHandle(2);
        
        resetStatusCnt();
        updateActionBtnStatus();
    }
    
    private void onBtnClick_Matter() {
        onBtnClick_Action_GeneralHandle(5);
        resetStatusCnt();
        updateActionBtnStatus();
    }
    
    private void showToast(String str) {
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    }
    
    // 状态: 0 未签到, 1 入园, 2 病假, 3 离园, 5 事假
    public int getSelectedCntByStateMatch(int actionType) {
        // Maps an action code to the adapter's selected count for students already in that state;
        // any code other than 0, 1, 2, 3 or 5 yields 0.
        return (0 == actionType) ? adpter.getCnt_sel_default() : (1 == actionType)
            ? adpter.getCnt_sel_enter()
            : (2 == actionType) ? adpter.getCnt_sel_sick() : (3 == actionType)
                ? adpter.getCnt_sel_leave() : (5 == actionType ? adpter.getCnt_sel_matter() : 0);
    }
    
    // 四个按钮的通用处理
    private void onBtnClick_Action_GeneralHandle(int actionType) {
        // Relies on the adapter's total selected count, so the counts must be current when an
        // action button is tapped.
        if (0 == adpter.getCnt_sel_all()) {
            showToast("请选择学生");
        } else {
            // 选中且状态已与动作一致的数量
            int cnt_match_sel = getSelectedCntByStateMatch(actionType);
            if (1 == actionType) {
                int disMatch_sel = adpter.getCnt_sel_all() - cnt_match_sel;
            }
            
            if (2 == actionType) {
                int match_sel = adpter.getCnt_sel_enter() + adpter.getCnt_sel_leave() + adpter.getCnt_sel_default();
            }
            
            if (3 == actionType) {
                int match_sel = adpter.getCnt_sel_enter();
            }
            if (5 == actionType) {
                int match_sel = adpter.getCnt_sel_enter() + adpter.getCnt_sel_leave() + adpter.getCnt_sel_default();
            }
            // When every selected student already has the target state, nothing is changed and the
            // selection is left as it is.
            if (!(adpter.getCnt_sel_all() == cnt_match_sel)) // 有效人员
            {
                for (StuInfo s : mStuInfoList) {
                    
                    if (s.isSelected()) {
                        final int stuStatus = s.getAttenceState();
                        
                        // Transition rules: enter applies to any selected student not already
                        // entered; leave applies only to entered students; sick leave and personal
                        // leave apply unless the student is on either kind of leave. For example,
                        // with action 2 and selected states 0, 1 and 5, the first two become 2 and
                        // the third is unchanged. Each changed student is flagged for submission.
                        if (1 == actionType) {
                            if (1 != stuStatus) {
                                s.setAttenceState(actionType);
                                s.setNeedToSubmit(true);
                            }
                        } else if (3 == actionType) {
                            if (1 == stuStatus) {
                                s.setAttenceState(actionType);
                                s.setNeedToSubmit(true);
                                
                            }
                        } else if (2 == actionType) {
                            if (!(2 == stuStatus || 5 == stuStatus)) {
                                s.setAttenceState(actionType);
                                s.setNeedToSubmit(true);
                                
                            }
                            
                        } else if (5 == actionType) {
                            if (!(2 == stuStatus || 5 == stuStatus)) {
                                s.setAttenceState(actionType);
                                s.setNeedToSubmit(true);
                                
                            }
                        }
                    }
                    // Runs for every student, selected or not, so the whole grid is deselected
                    // after an effective action.
                    s.setSelected(false);
                }
                adpter.notifyDataSetChanged();
            }
        }
    }
    
    // 根据选中的数量去更新全选和取消全选的状态
    public void updateRadioBtnStatus() {
        // Clears first so a mixed selection leaves both radio buttons unchecked. An empty list
        // satisfies the select-all test (0 == 0), so select-all is checked in that case.
        rg_select.clearCheck();
        
        if (getSelectCount() == mStuInfoList.size()) // 全选
        
        {
            rg_select.check(R.id.rbt_selectall);
            
        } else if (getSelectCount() == 0) {// 取消选中
        
            rg_select.check(R.id.rbt_cancelselect);
            
        }
    }
    
    // 获取选中的item总数
    private int getSelectCount() {
        int count = 0;
        for (StuInfo bean : mStuInfoList) {
            if (bean.isSelected()) {
                count++;
            }
            
        }
        return count;
    }
    
    // 根据选中的几个按钮更新四个按钮的使能状态
    public void updateActionBtnStatus() {
        // 选中0:都可用
        tv_incomeKin.setEnabled(true);
        tv_leaveKin.setEnabled(true);
        tv_sick_leave.setEnabled(true);
        tv_absence_leave.setEnabled(true);
        if (0 == adpter.getCnt_sel_all()) {
            return;
        }
        // 入园不可用:所有选中的人员都已入园
        if (adpter.getCnt_sel_all() == adpter.getCnt_sel_enter()) {
            tv_incomeKin.setEnabled(false);
        }
        // 离园不可用:所有选中的人员都已离园,或没有入园人员
        if (adpter.getCnt_sel_all() == adpter.getCnt_sel_leave() || 0 == adpter.getCnt_sel_enter()) {
            tv_leaveKin.setEnabled(false);
        }
        
        // 请假类不可用:选中人员中没有入园、离园或未签到的人员
        if (0 == adpter.getCnt_sel_enter() && 0 == adpter.getCnt_sel_leave() && 0 == adpter.getCnt_sel_default())
        {
            tv_sick_leave.setEnabled(false);
            tv_absence_leave.setEnabled(false);
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.kids.commonframe.base.NetWorkActivity#onSuccess(com.kids.commonframe.base.BaseEntity, int)
     */
    @Override
    public void onSuccess(BaseEntity result, int where) {
        switch (where) {
            
            case REQUEST_STUDLIST_INIT:// 新建点名名单
                LogUtils.i("新建点名名单成功");
                // Collects only students flagged for submission whose state differs from the last
                // server value; a student switched back to that value is skipped. Each entry has
                // the form <Students><StuId>id</StuId><StuState>n</StuState></Students> followed
                // by a space.
                String sutdXmlList = "";
                for (int k = 0; k < mStuInfoList.size(); k++) {
                    StuInfo student = mStuInfoList.get(k);
                    
                    if (student.isNeedToSubmit()) {
                        if (student.getAttenceState() == student.getCurrAttenceStateFromServer()) {
                            continue;
                        }
                        sutdXmlList = sutdXmlList + "<Students>" + "<StuId>" + student.getPersonId() + "</StuId>"
                            + "<StuState>" + student.getAttenceState() + "</StuState>" + "</Students> ";
                    }
                }
                // Sends the assembled entries along with the org, class and teacher person ids;
                // its result is handled under REQUEST_COMMIT_LIST.
                sendConnection("KJ11002", new String[] {"OrgId", "ClassId", "PersonId", ""}, new String[] {
                    GlobleApplication.OrgId, GlobleApplication.getInstance().fistClassId,
                    GlobleApplication.getInstance().personId, sutdXmlList}, REQUEST_COMMIT_LIST, true, BaseEntity.class);
                break;
            
            case REQUEST_STUDLIST: // 获取学生信息
                GetStudentResponse response = (GetStudentResponse) result;
                String stuTotal = response.getTotal();
                // Appends to the shared list, records each student's current state as the server
                // baseline that the commit step compares against, then binds a fresh adapter over
                // the same list.
                mStuInfoList.addAll(response.getStuList());
                tv_baby_count.setText("共" + stuTotal + " 位宝宝");
                for (StuInfo bean : mStuInfoList) {
                    bean.setCurrAttenceStateFromServer(bean.getAttenceState());
                }
                adpter = new RollCallAdapter(this, mStuInfoList, mGridView);
                mGridView.setAdapter(adpter);
                break;
            
            case REQUEST_COMMIT_LIST: // 提交宝宝考勤情况
                // Clears selection and submission flags and moves the baseline to the submitted
                // state, so the next commit sends only later changes.
                if (null != mStuInfoList) {
                    for (StuInfo info : mStuInfoList) {
                        info.setSelected(false);
                        info.setNeedToSubmit(false);
                        info.setCurrAttenceStateFromServer(info.getAttenceState());
                    }
                    
                }
                // Redraws, slides the commit panel out and shows a confirmation dialog whose
                // button has no listener attached.
                adpter.notifyDataSetChanged();
                hideCommitBtn();
                final CustomDialog dialog = new CustomDialog(mContext);
                dialog.setModel(1);
                dialog.setMessage("宝宝考勤情况提交完成");
                dialog.setRightBtnListener("确认", null);
                dialog.show();
                break;
            case REQUEST_LEAVE_STUDENTS: // 请假宝宝名单
                // Requests the students before handling the leave list, so the grid loads whether
                // or not a dialog appears.
                requestStudents();
                final LeaveStudentsEntity leaveStudentEentity = (LeaveStudentsEntity) result;
                // The dialog appears only for a non-empty name string; its button sends the
                // matching student ids to agree.
                if (!TextUtils.isEmpty(leaveStudentEentity.getData().getStuNames())) {
                    final CustomDialog dialogLeave = new CustomDialog(mContext);
                    dialogLeave.setModel(1);
                    dialogLeave.setTitle("今日宝宝请假名单");
                    dialogLeave.setMessage(leaveStudentEentity.getData().getStuNames());
                    dialogLeave.setRightBtnListener("知道了", new CustomDialog.DialogListener() {
                        @Override
                        public void doClickButton(Button btn, CustomDialog dialog) {
                            agree(leaveStudentEentity.getData().getStuPersonIds());
                        }
                    });
                    dialogLeave.show();
                }
                break;
            
            default:
                break;
        }
    }
    
    /* (non-Javadoc)
     * @see com.kids.commonframe.base.NetWorkActivity#onFailure(java.lang.String, com.kids.commonframe.base.BaseEntity, int)
     */
    @Override
    public void onFailure(String errMsg, BaseEntity result, int where) {
        // A failed leave-list request still loads the students. Submission and agree failures show
        // the server message, while a failed student-list request falls to the default branch and
        // shows nothing.
        switch (where) {
            case REQUEST_LEAVE_STUDENTS:
                requestStudents();
                break;
            case REQUEST_STUDLIST_INIT:
            case REQUEST_COMMIT_LIST:
            case REQUEST_LEAVE_STUDENTS_AGREE:
                ToastUtil.show(mContext, errMsg);
                break;
            default:
                break;
                
        }
        
    }
    
    /**
     * 同意学生请假
     * 
     * @param stuPersonIds
     */
    private void agree(String stuPersonIds) {
        // Sends the cached person's class id and teacher id with the student ids; a success lands
        // in onSuccess's default branch and triggers nothing further.
        if (person != null) {
            LeaveStudentsAgreeRequest agreeRequest = new LeaveStudentsAgreeRequest();
            agreeRequest.setClassId(person.getStuClassId());
            agreeRequest.setTeaPersonId(person.getTeacherId());
            agreeRequest.setStuPersonIds(stuPersonIds);
            sendConnection("AttendanceController/AC0006", agreeRequest, REQUEST_LEAVE_STUDENTS_AGREE, false,
                BaseEntity.class);
        }
        
    }
    
    /**
     * Animates commitLayout's bottom margin from mScrollFromY to mScrollToY with a decelerating
     * curve, one step per animation frame. For example, from 0 to 80 over 500 ms, at 250 ms the
     * time is normalized to 500 and the interpolation gives 0.75. That makes deltaY = round(-80 ×
     * 0.75) = -60, so the margin is 60.
     */
    final class SmoothScrollRunnable implements Runnable {
        private final Interpolator mInterpolator;
        private final int          mScrollToY;
        private final int          mScrollFromY;
        private final long         mDuration;
        
        private boolean            mContinueRunning = true;
        private long               mStartTime       = -1;
        /**
         * Starts at -1 so the first run, which only records the start time, still schedules
         * another frame unless the target is -1.
         */
        private int                mCurrentY        = -1;
        
        public SmoothScrollRunnable(int fromY, int toY, long duration) {
            mScrollFromY = fromY;
            mScrollToY = toY;
            mInterpolator = new DecelerateInterpolator();
            mDuration = duration;
        }
        
        @Override
        public void run() {
            
            /**
             * Only set mStartTime if this is the first time we're starting,
             * else actually calculate the Y delta
             */
            if (mStartTime == -1) {
                mStartTime = System.currentTimeMillis();
            } else {
                
                /**
                 * We do do all calculations in long to reduce software float
                 * calculations. We use 1000 as it gives us good accuracy and
                 * small rounding errors
                 */
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
                // Clamps elapsed time to the 0–1000 range, so once the duration has passed the
                // interpolation is 1.0 and mCurrentY lands exactly on mScrollToY, ending the loop.
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
                
                final int deltaY = Math.round((mScrollFromY - mScrollToY)
                    * mInterpolator.getInterpolation(normalizedTime / 1000f));
                mCurrentY = mScrollFromY - deltaY;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) commitLayout.getLayoutParams();
                params.bottomMargin = mCurrentY;
                commitLayout.setLayoutParams(params);
            }
            
            // If we're not at the target Y, keep going...
            if (mContinueRunning && mScrollToY != mCurrentY) {
                // Reposts itself for the next animation frame until the target is reached or stop
                // has cleared mContinueRunning.
                ViewCompat.postOnAnimation(commitLayout, this);
            }
        }
        
        public void stop() {
            mContinueRunning = false;
        }
    }
}
