/*
 * Builds a class-circle post from text, up to nine pictures or one video, and a choice of classes
 * that may see it. The media list arrives through the launching intent, is kept in uploadList and
 * is shown in a grid inside a list header through PicTakeAdapter. The class rows below come from
 * the application's cached class list or from a KJ10005 request, and the chosen classes are
 * tracked in selectTargets. Every change to media or targets recolours the send label. Sending
 * takes two steps: tapping send first requests a Qiniu upload token, and only when that token
 * arrives are the class ids joined and the post handed to ClassCircleService, after which the
 * screen closes.
 */
package com.rallevik.teacher.classshow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.util.LogUtil;
import com.kids.commonframe.base.util.ToastUtil;
import com.kids.commonframe.base.util.img.FrecoFactory;
import com.kids.commonframe.base.view.CustomDialog;
import com.kids.commonframe.config.GlobalConstant;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.base.QiNiuUtil;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.bean.takepic.NativeImageLoader;
import com.rallevik.teacher.bean.takepic.PicTake;
import com.rallevik.teacher.classshow.service.ClassCircleService;
import com.rallevik.teacher.classshow.service.SendData;
import com.rallevik.teacher.entity.QnTokenRepEntity;
import com.rallevik.teacher.entity.request.ClassCircleSendRequest;
import com.rallevik.teacher.entity.request.QnTokenRequest;
import com.rallevik.teacher.newbeans.ChooseClassResponse;
import com.rallevik.teacher.newbeans.ClassInfo;
import com.rallevik.teacher.pictakelist.ReChooseImageActivity;
import com.rallevik.teacher.pictakelist.SelectPictureActivity;
import com.rallevik.teacher.pictakelist.SelectVideoActivity;
import com.rallevik.teacher.pictakelist.VideoPreShowActivity;
import com.rallevik.teacher.widget.FilterEditText;
import com.rallevik.teacher.widget.GridViewForScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ************************
 * 班级秀--> 班级圈发送种界面
 * **************************
 */
public class ClassCircleSendActivity extends NetWorkActivity {
    /**
     * Log tag; also the key used for every LogUtil call in this class.
     */
    public static final String TAG = ClassCircleSendActivity.class.getSimpleName();

    /**
     * 本地静态引用
     */
    private static ClassCircleSendActivity classCircleSendAct = null;

    /**
     * 编辑删除 圖片
     */
    public static final int DELETE_IAMGE = 6;

    /**
     * 编辑删除 视频
     */
    public static final int DELETE_VIDEO = 7;

    /**
     * 图片最大选择数
     */
    public static final int PIC_MAX_COUNT = 9;

    /**
     * 视频最大选择数
     */
    public static final int VID_MAX_COUNT = 1;

    /**
     * 获取七牛token
     */
    public static final int REQUEST_CLASS_CIRCLE_TOKEN = 0x2711;

    /**
     * token
     */
    protected String token = null;

    /**
     * 发送图片、视频
     */
    private List<PicTake> uploadList = null;

    /**
     * 学校id
     */
    private String orgId = "";
    /**
     * 发说说内容
     */
    private String content = null;

    /**
     * 班级圈 发送头部视图的控件
     */
    private LinearLayout sendTopView = null;

    /**
     * 输入框
     */
    private FilterEditText filterEditText;
    /**
     * 图片家视频控件
     */
    private GridViewForScrollView sendGridView;

    /**
     * 可发送的目标对象
     */
    private List<ClassInfo> selectTargets = null;
    /**
     * The class whose id matches the person's getStuClassId, found in initTargetData; its id is
     * sent as the current class id, or "" when no class matched.
     */
    private ClassInfo currClassInfo = null;
    /**
     * Reused builders for the comma-joined id strings; getClassIdAndStuId resets both to length
     * zero before each send so ids from an earlier attempt never carry over.
     */
    private StringBuffer sbStudId = new StringBuffer();
    private StringBuffer sbClassId = new StringBuffer();

    /**
     * 获取班级列表的请求码
     */
    private static final int REQUEST_All_CLASSLIST = 0x02;

    /**
     * 发布内容滚动条
     */
    @ViewInject(R.id.classcircle_send_listview)
    private ListView sendListView;

    /**
     * 发圈圈类型
     */
    public int picTakeType = -1;

    /***
     * 发送班级圈的适配器
     */
    private PicTakeAdapter picTakeAdapter = null;

    /**
     * 班级列表
     */
    private List<ClassInfo> classInfos = null;

    /**
     * Person对象
     */
    private Person person;

    /**
     * 班级选择
     */
    private TargetAdapter targetAdapter = null;

    /**
     * 发送标签控件
     */
    @ViewInject(R.id.title_tv_rigth)
    private TextView tvRight;

    /**
     * 获取类的实例
     *
     * @return ClassCircleSendActivity 该类的实例
     */
    public static ClassCircleSendActivity getInstance() {
        // Set in onCreate and cleared in onDestroy, so this returns null whenever no instance of
        // the screen is alive.
        return classCircleSendAct;
    }

    /**
     * Activity被创建时调用的函数
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference is assigned before the layout and data are built, so getInstance
        // already works while initData runs.
        classCircleSendAct = this;
        setContentView(R.layout.activity_classcircle_send);
        // initData must run before initView, because initView reads uploadList, picTakeType and
        // classInfos to build both adapters.
        initData();
        initView();
    }

    /**
     * 执行获取班级请求
     */
    private void initClassData() {
        String[] params = {"OrgId", "TeacherId"};
        String[] values = {GlobleApplication.OrgId, GlobleApplication.TeacherId};
        // The result arrives in onSuccess or onFailure under REQUEST_All_CLASSLIST; the trailing
        // true and the response class are passed straight to the inherited sendConnection.
        this.sendConnection("KJ10005", params, values, REQUEST_All_CLASSLIST, true,
                ChooseClassResponse.class);
    }

    /**
     * Activity焦点改变时调用的函数
     *
     * @param hasFocus 是否获得焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * 返回键的监听函数
     *
     * @param view 返回键
     */
    @OnClick(R.id.title_tv_left)
    public void doBack(View view) {
        onBack();
    }

    /**
     * 执行返回监听
     */
    public void onBack() {
        // The text is trimmed first, so input made only of spaces counts as empty and the screen
        // closes without asking.
        content = filterEditText.getText().toString().trim();
        if (uploadList.size() == 0 && TextUtils.isEmpty(content)) {
            this.finish();
        } else {
            // The dialog field comes from the superclass and is shared by every prompt on this
            // screen, so each use sets its own title, model, message and button listeners again.
            if (dialog == null) {
                dialog = new CustomDialog(this);
            }
            dialog.setTitle("提示");
            dialog.setMessage("退出此次编辑？");

            dialog.setModel(2);
            dialog.setLeftBtnListener("取消", null);
            dialog.setRightBtnListener("退出", new CustomDialog.DialogListener() {

                @Override
                public void doClickButton(Button btn, CustomDialog dialog) {
                    ClassCircleSendActivity.this.finish();
                }
            });
            // Showing a dialog on an activity that is already finishing would fail, so the prompt
            // is skipped in that case.
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * 初始化Activity所需的数据
     */
    public void initData() {
        Intent intent = getIntent();
        // A list passed under CLASSCIRCLE_PICTAKES and a single camera capture under
        // CLASSCIRCLE_PICTAKE are merged; either or both may be absent, and the list always ends
        // up non-null.
        uploadList = (List<PicTake>) intent.getSerializableExtra("CLASSCIRCLE_PICTAKES");
        if (uploadList == null) {
            uploadList = new ArrayList<>();
        }
        PicTake cammerTake = (PicTake) intent.getSerializableExtra("CLASSCIRCLE_PICTAKE");
        if (cammerTake != null) {
            uploadList.add(cammerTake);
        }
        if (uploadList.size() > 0) {
            // The first item's type fixes picture or video mode for the whole post; with no media,
            // picTakeType stays -1, which matches neither mode.
            picTakeType = uploadList.get(0).getType();
        }
        LogUtil.e(TAG, "发送类型：" + picTakeType);

        selectTargets = new ArrayList<ClassInfo>();
        person = GlobleApplication.getInstance().person;
        orgId = person.getOrgId();
        classInfos = GlobleApplication.getInstance().classesList;
        if (classInfos == null) {
            initClassData();
        } else {
            // Copying the cached list is what lets initTargetData insert its title row without
            // touching the application's shared list.
            classInfos = new ArrayList<ClassInfo>(classInfos);
            initTargetData();
        }
    }

    /**
     * Clears every selection, locates the current class, then pre-selects either the only class or
     * the current one. For example, with classes [c1, c2, c3] and a current class id of c2, the
     * loop stops with classIndex 1; after the title row is inserted at 0, c2 sits at index 2,
     * which is classIndex + 1. When nothing matches, classIndex reaches the list size but is never
     * used, because currClassInfo stays null.
     */
    private void initTargetData() {
        int classIndex = 0;
        for (ClassInfo classInfo : classInfos) {
            classInfo.setIsSelect(false);
        }
        for (ClassInfo classInfo : classInfos) {
            // The person null check sits inside the loop, so with a null person no current class
            // is found and, with two or more classes, nothing is pre-selected.
            if (person != null && person.getStuClassId().equals(classInfo.getClassId())) {
                currClassInfo = classInfo;
                break;
            }
            classIndex++;
        }
        // With exactly one class, no title row is added, and initView never hands the list to the
        // adapter, so the class is selected silently without any row being shown.
        if (classInfos.size() == 1) {  // 只有一个班级时，默认选中该班级
            ClassInfo classInfo = classInfos.get(0);
            classInfo.setIsSelect(true);
            addSelectTargets(classInfo);
        } else if (classInfos.size() > 1) {  // 当班级大于等于两个时，加入标题项并默认选中当前班级
            ClassInfo classFirst = new ClassInfo();
            classFirst.setName("谁可以看:");
            // classInfos is a copy of GlobleApplication.classesList, so the title row is not
            // inserted into that shared list.
            classInfos.add(0, classFirst);
            if (currClassInfo != null) {
                ClassInfo classInfo = classInfos.get(classIndex + 1);
                classInfo.setIsSelect(true);
                addSelectTargets(classInfo);
            }
        }
    }

    /***
     * 初始化视图
     */
    private void initView() {
        setTitleLeftText(true, "取消");
        setTitleRightText(true, "发送");

        initTopView();
        targetAdapter = new TargetAdapter(sendListView);
        // The class list is shown only for two or more classes; a single class was already
        // auto-selected in initTargetData.
        if (classInfos != null && classInfos.size() > 1) {
            targetAdapter.setData(classInfos);
        }

        if (sendTopView != null) {
            // The header is added before setAdapter, which older Android versions require. Passing
            // false makes it unselectable, and it takes list position 0, so every adapter index is
            // position minus one.
            sendListView.addHeaderView(sendTopView, null, false);
        }
        sendListView.setAdapter(targetAdapter);

        // 点击事件
        sendListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 1 is the title row at adapter index 0; it is toggled like any other row
                // before the group logic below runs.
                int index = position - 1;
                setClassSelect(index);

                ClassInfo select = (ClassInfo) targetAdapter.getItem(0);
                // When a class row was tapped, the title row is marked selected only when every
                // class row is selected; otherwise it is cleared and removed from selectTargets,
                // which keeps the title in step with the classes.
                if (position != 1) {
                    boolean isAll = true;
                    for (int i = 1; i < targetAdapter.getCount(); i++) {
                        ClassInfo classInfo = (ClassInfo) targetAdapter.getItem(i);
                        if (classInfo.isSelect() == false) {
                            isAll = false;
                            break;
                        }
                    }
                    if (isAll) {
                        select.setIsSelect(true);
                    } else {
                        removeSelectTargets(select);
                        select.setIsSelect(false);
                    }
                } else {
                    // When the title row was tapped, its new state is copied onto every class row,
                    // so a single tap selects all classes or clears all of them.
                    for (int i = 1; i < targetAdapter.getCount(); i++) {
                        ClassInfo classInfo = (ClassInfo) targetAdapter.getItem(i);
                        if (select.isSelect()) {
                            addSelectTargets(classInfo);
                            classInfo.setIsSelect(true);
                        } else {
                            removeSelectTargets(classInfo);
                            classInfo.setIsSelect(false);
                        }
                    }
                }
                // One full refresh is done after all the flags change, rather than updating rows
                // one by one.
                targetAdapter.notifyDataSetChanged();
            }
        });

        // Sets the initial colour of the send label from whatever media and pre-selected classes
        // already exist.
        onSendCheck(onChangeCheck());
    }

    /**
     * 切换班级的选中状态
     */
    private void setClassSelect(int index) {
        if (targetAdapter != null) {
            // The index is the adapter index, already shifted past the list header;
            // addSelectTargets and removeSelectTargets refresh the send label themselves.
            ClassInfo classInfo = (ClassInfo) targetAdapter.getItem(index);
            if (classInfo.isSelect()) {
                removeSelectTargets(classInfo);
                classInfo.setIsSelect(false);
            } else {
                addSelectTargets(classInfo);
                classInfo.setIsSelect(true);
            }
        }
    }

    /**
     * 初始化头部视图
     */
    @SuppressLint("InflateParams")
    private void initTopView() {
        sendTopView = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.classcircle_send_top, null);
        filterEditText = (FilterEditText) sendTopView.findViewById(R.id.classcircle_send_content);
        sendGridView = (GridViewForScrollView) sendTopView.findViewById(R.id.classcircle_send_gridview);

        filterEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the surrounding ListView from taking over the touch, so dragging inside
                // the text box scrolls its own text. Returning false still lets the edit text
                // handle the event as usual.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        /* 头部图片、视频的适配器 */
        picTakeAdapter = new PicTakeAdapter(picTakeType);
        sendGridView.setAdapter(picTakeAdapter);
        // A transparent selector removes the pressed highlight from grid cells.
        sendGridView.setSelector(new ColorDrawable(0)); // 去除item焦点(点击)效果

        /* 头部ImageView 点击事件 */
        sendGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                PicTake picTake = (PicTake) picTakeAdapter.getItem(position);
                // A cell of type 0 is the add placeholder and opens a chooser; any other cell
                // opens a preview that can delete items. Results come back in onActivityResult
                // under the request codes used here, with PIC_MAX_COUNT reused as the code for
                // choosing.
                if (picTakeType == PicTake.PIC) {
                    if (picTake.getType() == 0) {
                        Intent intent = new Intent(mContext,
                                SelectPictureActivity.class);
                        // getList leaves out the trailing placeholder, so the picture chooser
                        // receives only items that were really chosen.
                        intent.putExtra("selectList",
                                (ArrayList<PicTake>) picTakeAdapter.getList());
                        startActivityForResult(intent, PIC_MAX_COUNT);
                    } else {
                        Intent first = new Intent(ClassCircleSendActivity.this, ReChooseImageActivity.class);
                        // The preview receives the full uploadList and the tapped position, and
                        // returns a replacement list under "bean".
                        first.putExtra("bean", (ArrayList<PicTake>) uploadList);
                        first.putExtra("index", position);
                        startActivityForResult(first, DELETE_IAMGE);
                    }
                } else if (picTakeType == PicTake.VID) {
                    if (picTake.getType() == 0) {
                        Intent intent = new Intent(mContext,
                                SelectVideoActivity.class);
                        startActivityForResult(intent, PIC_MAX_COUNT);
                    } else {
                        Intent intent = new Intent(mContext,
                                VideoPreShowActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("bean", (ArrayList<PicTake>) uploadList);
                        intent.putExtra("index", position);
                        intent.putExtra("medial_uri", picTake.getPicPath());
                        startActivityForResult(intent, DELETE_VIDEO);
                    }
                }
            }
        });
        // The data is set after the listener is attached; setData also trims the list to the
        // mode's limit and adds the placeholder.
        picTakeAdapter.setData(uploadList);
    }

    /**
     * 获取七牛云的Token
     *
     * @param type  图片或视频
     * @param fName 文件名
     */
    public void getQiniuToken(String type, String fName) {
        QnTokenRequest qnTokenRequest = new QnTokenRequest();
        qnTokenRequest.setFileName(fName);
        qnTokenRequest.setFileType(type);
        // File type "0" means pictures and "1" means video, as set in onSubmit. The token comes
        // back in onSuccess under REQUEST_CLASS_CIRCLE_TOKEN, and that is what goes on to the
        // actual send.
        this.sendConnection("QiniuController/QN0001", qnTokenRequest, REQUEST_CLASS_CIRCLE_TOKEN, true,
                QnTokenRepEntity.class);
    }

    /**
     * 进行班级圈发送任务
     *
     * @param type 发送类型
     */
    public void sendClassCircle(int type, String personId, String orgId,
                                String stuPersonIds, String classIds, String content, String currId) {
        // An empty token or an empty media list ends the attempt with a toast, and the screen
        // stays open so the user can try again.
        if (TextUtils.isEmpty(token)) {
            ToastUtil.show(this, "发送失败...");
            return;
        }
        if (uploadList == null || uploadList.size() == 0) {
            ToastUtil.show(this, "请添加图片或视频...");
            return;
        }
        performSendClassCircle(token, type, personId, orgId, stuPersonIds,
                classIds, content, currId);
    }


    /**
     * 进行班级圈发送任务
     *
     * @param token 七牛获取下来的Token
     */
    public void performSendClassCircle(String token, int type,
                                       String personId, String orgId, String stuPersonIds, String classIds,
                                       String content, String currId) {
        ClassCircleSendRequest classCircleRequest = new ClassCircleSendRequest();
        // Person type is always "2", and the student id sent for the current class is always "".
        classCircleRequest.setPersonType("2");
        classCircleRequest.setPersonId(personId);
        classCircleRequest.setOrgId(orgId);
        classCircleRequest.setStuPersonId(stuPersonIds);
        classCircleRequest.setClassId(classIds);
        classCircleRequest.setContent(content);
        classCircleRequest.setCurClassId(currId);
        classCircleRequest.setCruStupersonId("");

        // Bundles the send type, the token, the constant 10003, the request and the media list,
        // with the current time in milliseconds, into one object for the service.
        SendData senddata = new SendData(type,
                token, 10003, classCircleRequest,
                uploadList, System.currentTimeMillis());
        Intent intent = new Intent(this, ClassCircleService.class);
        Bundle bundle = new Bundle();
        // SendData travels to ClassCircleService as a Serializable extra keyed by SendData.TAG.
        // The screen finishes right after starting the service and does not wait for the service
        // to complete.
        bundle.putSerializable(SendData.TAG, senddata);
        intent.putExtras(bundle);
        startService(intent);
        this.finish();
    }

    /***
     * 网络请求成功响应函数
     */
    @Override
    public void onSuccess(BaseEntity result, int where) {
        switch (where) {
            case REQUEST_All_CLASSLIST: {
                ChooseClassResponse list = (ChooseClassResponse) result;
                // This list is the network result itself, not the cached copy, so initTargetData
                // puts its title row directly into it.
                classInfos = list.getClassList();
                initTargetData();
                // The adapter is filled only for two or more classes, matching initView. The send
                // label is rechecked because initTargetData may have selected a class.
                if (classInfos != null && classInfos.size() > 1
                        && targetAdapter != null) {
                    targetAdapter.setData(classInfos);
                }
                onSendCheck(onChangeCheck());
                break;
            }
            case REQUEST_CLASS_CIRCLE_TOKEN: {
                if (result != null) {
                    QnTokenRepEntity tokenRqp = (QnTokenRepEntity) result;
                    // The stored token is what sendClassCircle checks. Class ids are joined just
                    // before sending, so they reflect the selection at the moment the response
                    // arrives.
                    token = tokenRqp.getResult();
                    // 可以执行 发送消息到后台任务
                    LogUtil.e(TAG, "开始执行异步发送...");
                    getClassIdAndStuId();
                    sendClassCircle(picTakeType, person.getPersonId(), orgId, sbStudId.toString(),
                            sbClassId.toString(), content,
                            currClassInfo != null ? currClassInfo.getClassId() : "");
                }
                break;
            }
            default:
                break;
        }
    }

    /***
     * 网络请求失败响应函数
     */
    @Override
    public void onFailure(String errMsg, BaseEntity result, int where) {
        switch (where) {
            case REQUEST_All_CLASSLIST:
                // The send label is refreshed on failure as well; with no classes selected, it
                // stays grey.
                onSendCheck(onChangeCheck());
                if (dialog == null) {
                    dialog = new CustomDialog(this);
                }
                dialog.setModel(2);
                dialog.setMessage("班级列表加载失败！");
                // Retrying simply runs the same KJ10005 request again, and any new result or
                // failure comes back through these same callbacks.
                dialog.setLeftBtnListener("重新获取", new CustomDialog.DialogListener() {
                    @Override
                    public void doClickButton(Button btn, CustomDialog dialog) {
                        initClassData();
                    }
                });
                dialog.setRightBtnListener("退出", new CustomDialog.DialogListener() {
                    @Override
                    public void doClickButton(Button btn, CustomDialog dialog) {
                        finish();
                    }
                });
                if (!isFinishing()) {
                    dialog.show();
                }
                break;
            default:
                // Failures of any other request, including the token request, only show the
                // server's message, and the screen stays open for another try.
                ToastUtil.show(mContext, errMsg);
                break;
        }
    }

    /**
     * Activity 被销毁时的函数
     */
    @Override
    protected void onDestroy() {
        // The static reference is cleared so getInstance stops returning a destroyed activity.
        classCircleSendAct = null;
        super.onDestroy();
    }

    /**
     * 选择或删除图片、视频后传过来的结果
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen changes nothing; on RESULT_OK, every branch ends by rechecking
        // the send label.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PIC_MAX_COUNT: {
                    if (data != null) {
                        Serializable resultList = data.getSerializableExtra("CLASSCIRCLE_PICTAKES");
                        PicTake result = (PicTake) data.getSerializableExtra("CLASSCIRCLE_PICTAKE");
                        if (resultList != null) {
                            List<PicTake> list = (List<PicTake>) resultList;
                            if (list != null) {
                                // Merges the chooser's result into uploadList without duplicates.
                                // Camera items are always kept. Album items stay only if the
                                // chooser still returned them, and each one kept is removed from
                                // the returned list. Whatever is left in that list is appended.
                                // Example: uploadList [camera X, a, b] and returned [b, c]: a is
                                // dropped and b is matched, leaving returned [c], so the result is
                                // [X, b, c]. Matching relies on PicTake.equals through contains
                                // and remove.
                                Iterator<PicTake> it = uploadList.iterator();
                                while (it.hasNext()) {
                                    PicTake uploadBean = it.next();
                                    if (!uploadBean.isTakePic()) {//不是拍的照片
                                        if (list.contains(uploadBean)) {//从相册选取的照片有这个图片，不需要更新
                                            list.remove(uploadBean);
                                        } else {//相册没有这个图片，去掉
                                            it.remove();
                                        }
                                    }
                                }
                                uploadList.addAll(list);
                                picTakeAdapter.setData(uploadList);
                            }
                        }
                        // A new capture made from within the chooser arrives as a single item and
                        // is appended after the merge.
                        if (result != null) {//拍的视频或者照片
                            uploadList.add(result);
                            picTakeAdapter.setData(uploadList);
                        }
                    }
                    break;
                }
                case DELETE_IAMGE:
                case DELETE_VIDEO: {
                    if (data != null) {
                        List<PicTake> pathTemp = (ArrayList<PicTake>) data.getSerializableExtra("bean");
                        // The preview's returned list replaces uploadList entirely, so any
                        // deletions made there take effect here.
                        uploadList.clear();
                        uploadList.addAll(pathTemp);
                        picTakeAdapter.setData(uploadList);
                    }
                    break;
                }
                default:
                    break;
            }
            onSendCheck(onChangeCheck());
        }
    }

    /**
     * 添加 选中的班级
     *
     * @param classInfo 班级信息对象
     */
    public synchronized void addSelectTargets(ClassInfo classInfo) {
        // The contains check keeps each class at most once, so repeated adds never duplicate an
        // entry.
        if (!selectTargets.contains(classInfo)) {
            selectTargets.add(classInfo);
        }
        onSendCheck(onChangeCheck());
    }

    /**
     * 移除班级队列中的班级
     *
     * @param classInfo 班级信息对象
     */
    public synchronized void removeSelectTargets(ClassInfo classInfo) {
        if (selectTargets.contains(classInfo)) {
            selectTargets.remove(classInfo);
        }
        onSendCheck(onChangeCheck());
    }

    /**
     * 发布状态改变
     */
    public void onSendCheck(boolean isOk) {
        if (isOk) {
            // White marks the post as ready to send, and grey marks it as not ready; the colour is
            // the only visual cue.
            tvRight.setTextColor(Color.parseColor("#ffffffff"));
        } else {
            tvRight.setTextColor(Color.parseColor("#8a8a8a"));
        }
    }

    /**
     * 发布状态改变监听器
     *
     * @return 班级和发布的视频或图片不为空的结果
     */
    public boolean onChangeCheck() {
        // True only when at least one target and at least one media item exist, so text alone can
        // never be sent.
        return !(selectTargets.size() == 0 || uploadList.size() == 0);
    }

    /***
     * 发布按钮点击事件
     */
    @OnClick(R.id.title_tv_rigth)
    public void onSubmit(View view) {
        // A tap does nothing until a person is known and onChangeCheck passes.
        if (person == null || !onChangeCheck()) {
            return;
        }
        content = filterEditText.getText().toString().trim();
        // The length is measured on the trimmed text in chars; anything over 1000 shows a dialog
        // and stops the send.
        if (content.length() > 1000) {
            if (dialog == null) {
                dialog = new CustomDialog(mContext);
            }
            dialog.setModel(0);
            dialog.setMessage("您输入的内容过长，不能超过1000字");
            dialog.setLeftBtnListener("确定", null);
            dialog.show();
            return;
        }

        //发送类型：1 视频
        int type = 0;
        String fileName = "";
        // For a video, the Qiniu file name is the school id plus a name that QiNiuUtil builds from
        // the file's extension. For example, a path ending in "clip.mp4" passes ".mp4". The name
        // is also stored on the PicTake for later use.
        if (picTakeType == PicTake.VID) {//是视频
            type = 1;
            //七牛视频文件名：学校id + 生成的文件名
            if (uploadList != null && uploadList.size() > 0) {
                PicTake picTake = uploadList.get(0);
                String path = picTake.getPicPath();
                fileName = orgId + QiNiuUtil.getActivityMaterialFileName(path.substring(path.lastIndexOf(".")));
                picTake.setQiniuFileName(fileName);
            }
        }
        // Pictures request a token with type "0" and an empty file name.
        getQiniuToken(String.valueOf(type), fileName);
    }

    /**
     * 获得要发送到的班级id和学生id
     */
    private void getClassIdAndStuId() {
        sbStudId.setLength(0);
        sbClassId.setLength(0);
        // Joins the non-empty class ids of the selected targets with commas, then drops the final
        // comma. For example, selected ids c1 and c2 give "c1,c2," and then "c1,c2". Rows whose
        // class id is null or empty are skipped.
        if (selectTargets.size() > 0) {
            for (ClassInfo classInfo : selectTargets) {
                if (!TextUtils.isEmpty(classInfo.getClassId())) {
                    sbClassId.append(classInfo.getClassId());
                    sbClassId.append(",");
                }
            }
            if (sbClassId.length() > 1) {
                sbClassId.deleteCharAt(sbClassId.length() - 1);
            }
        }
    }

    /**
     * 点击物理键中的返回键
     */
    @Override
    public void onBackPressed() {
        // The system back key follows the same path as the title's cancel button, including the
        // confirmation when content exists.
        onBack();
    }

    /**
     * 可发送的班级列表
     */
    public class TargetAdapter extends IBaseAdapter<ClassInfo> {

        /**
         * Kept so that updateView can find the on-screen child for an item.
         */
        private ListView listView;

        public TargetAdapter(ListView listView) {
            this.listView = listView;
        }

        @SuppressLint("InflateParams")
        @Override
        protected View getExView(int position, View convertView,
                                 ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ClassCircleSendActivity.this.mContext).inflate(R.layout.classcircle_send_target_item, null);
                viewHolder.targetName = (TextView) convertView.findViewById(R.id.classcircle_send_target_name);
                viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.classcircle_send_target_select);
                viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.classcircle_send_target_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The check image is set through setSelectState, which looks the view up again inside
            // the row rather than using the holder.
            ClassInfo student = (ClassInfo) getItem(position);

            setSelectState(position, convertView);
            viewHolder.targetName.setText(student.getName());
            return convertView;
        }

        /**
         * 更新 单个Item重新绘制UI
         *
         * @param itemIndex
         */
        public void updateView(int itemIndex) {
            // itemIndex 是点击item的 position, firstvisible是第一个可见item 的 position
            int visiblePosition = listView.getFirstVisiblePosition();
            // 只有在可见区域才更新,因为不可见区域会重新调用 getView()方法 加载的; （此处也可根据需求更改）
            View view = listView.getChildAt(itemIndex - visiblePosition);
            // getChildAt counts only the rows on screen, so an item that is off screen gives null
            // and is skipped; it is drawn correctly when getExView runs for it later.
            if (view != null) {
                setSelectState(itemIndex, view);
            }
        }

        private void setSelectState(int itemIndex, View view) {
            // The selected and unselected drawables follow the isSelect flag that the click
            // handling in initView changes.
            ClassInfo classInfo = (ClassInfo) getItem(itemIndex);
            ImageView checkBox = (ImageView) view.findViewById(R.id.classcircle_send_target_select);
            if (classInfo.isSelect()) {
                checkBox.setImageResource(R.drawable.classcircle_send_select);
            } else {
                checkBox.setImageResource(R.drawable.classcircle_send_unselect);
            }
        }

        class ViewHolder {
            TextView targetName;
            ImageView checkBox;
            RelativeLayout relativeLayout;
        }
    }

    /**
     * 发送班级圈内容的适配器
     */
    private class PicTakeAdapter extends IBaseAdapter<PicTake> {
        public PicTakeAdapter(int picTakeType) {
            // Three columns share the screen width minus four spacings. For example, with a width
            // of 1080 and a spacing of 10, each cell is (1080 - 40) / 3 = 346 pixels, and images
            // are decoded at 173 by 173.
            int spacing = (int) ClassCircleSendActivity.this.getResources().getDimension(R.dimen.verticalSpacing);
            itemHeight = (GlobalConstant.screenW - spacing * 4) / 3;
            inflater = LayoutInflater.from(ClassCircleSendActivity.this);
            imageSize = new ResizeOptions(itemHeight / 2, itemHeight / 2);
            this.picTakeType = picTakeType;
        }

        private int itemHeight;
        private int picTakeType;
        private LayoutInflater inflater;
        private ResizeOptions imageSize;

        /**
         * Stays 0 when the mode is neither picture nor video, so any list set in that mode is
         * trimmed to nothing and no placeholder is added.
         */
        int MAX_COUNT = 0;

        @Override
        public void setData(List<PicTake> list) {
            if (list != null) {
                mList.clear();
                mList.addAll(list);
                if (picTakeType == PicTake.PIC) {
                    MAX_COUNT = PIC_MAX_COUNT;
                } else if (picTakeType == PicTake.VID) {
                    MAX_COUNT = VID_MAX_COUNT;
                }
                // Extra items are removed from the end. For example, 11 pictures with a limit of 9
                // lose the last 2, at indices 10 and 9.
                if (mList.size() > MAX_COUNT) {
                    int removeCount = mList.size() - MAX_COUNT;
                    int i = mList.size() - 1;
                    for (int j = 0; j < removeCount; j++) {
                        mList.remove(i);
                        i--;
                    }
                }
                addLastItem();
                notifyDataSetChanged();
            }
        }

        @Override
        public List<PicTake> getList() {
            List<PicTake> selectList = new ArrayList<PicTake>();
            // Leaves out the last entry, which is the add placeholder whenever the list is below
            // its limit.
            for (int i = 0; i < mList.size() - 1; i++) {
                selectList.add(mList.get(i));
            }
            return selectList;
        }

        private void addLastItem() {
            PicTake add = new PicTake();
            // The placeholder cell is added only while there is room, so a full grid of 9 pictures
            // or 1 video shows no add cell.
            if (mList.size() < MAX_COUNT) {
                mList.add(add);
            }
        }

        @Override
        protected View getExView(int position, View convertView,
                                 ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.takepic_add_item, null);
                holder = new ViewHolder();
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
                // The height is fixed once, when the row view is created, so recycled views keep
                // it.
                holder.addImg.getLayoutParams().height = itemHeight;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PicTake bean = mList.get(position);
            holder.addImg.setAspectRatio(1.0f);
            holder.addImg.setTag(bean.getPicPath());
            // The play marker is hidden first because row views are recycled, and only video cells
            // turn it back on.
            holder.playVideoTag.setVisibility(View.GONE);
            // Type 0 marks the add placeholder, which is drawn with a fixed image instead of
            // loaded media.
            if (bean.getType() == 0) {
                holder.addImg.setScaleType(ScaleType.FIT_CENTER);
                holder.addImg.setImageResource(R.drawable.play_image_holder);
            } else {
                holder.addImg.setScaleType(ScaleType.CENTER_CROP);
                if (picTakeType == PicTake.PIC) {
                    // Pictures load from the item's url through Fresco at the reduced size, while
                    // videos get a thumbnail from the local path at half the cell height.
                    Uri uri = Uri.parse(bean.getUrl());
                    FrecoFactory.getInstance(ClassCircleSendActivity.this.mContext)
                            .disPlay(holder.addImg, uri, imageSize);
                } else if (picTakeType == PicTake.VID) {
                    NativeImageLoader.getInstance().loadVideoImage(
                            bean.getPicPath(), holder.addImg, itemHeight / 2,
                            itemHeight / 2);
                    holder.playVideoTag.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        class ViewHolder {
            @ViewInject(R.id.addImg)
            SimpleDraweeView addImg;
            @ViewInject(R.id.playVideoTag)
            ImageView playVideoTag;
        }
    }
}
