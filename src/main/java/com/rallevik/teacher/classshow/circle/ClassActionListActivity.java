/*
 * Shows a teacher's class feed in a pull-to-refresh list with a profile header, and merges in
 * posts that are still being uploaded from the device. Pages are requested through requestData,
 * and onSuccess or onFailure picks a branch by the request code it receives, replacing the list on
 * a first load or pull-down and appending on a pull-up. After each replace, local pending posts
 * are reloaded into localActions and pushed to the top of the adapter. EventBus handlers then add,
 * delete or update those local entries as their upload state changes. Scroll callbacks track the
 * visible range so a playing video that leaves the screen is released, and the picture and video
 * helpers take over back presses while a zoomed view is open.
 */
package com.rallevik.teacher.classshow.circle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.BigPicBaseAdapter;
import com.kids.commonframe.base.BigPicViewHelper;
import com.kids.commonframe.base.BigVideoViewHelper;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.devInterface.LoadingLayoutInterface;
import com.kids.commonframe.base.util.DateFormateUtil;
import com.kids.commonframe.base.util.ToastUtil;
import com.kids.commonframe.base.util.img.FrecoFactory;
import com.kids.commonframe.base.view.LoadingLayout;
import com.kids.commonframe.config.GlobalConstant;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.IPPortInfo;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.bean.takepic.PicTake;
import com.rallevik.teacher.classshow.service.ClassCircleDataManager;
import com.rallevik.teacher.classshow.service.SendData;
import com.rallevik.teacher.entity.action.ActionEntity;
import com.rallevik.teacher.entity.action.ActionListEntity;
import com.rallevik.teacher.entity.action.ActionResultListEntity;
import com.rallevik.teacher.entity.action.CandyEntity;
import com.rallevik.teacher.entity.action.MaterialEntity;
import com.rallevik.teacher.entity.action.PraiseEntity;
import com.rallevik.teacher.entity.action.ReviewEntity;
import com.rallevik.teacher.entity.request.ClassActionListRequest;
import com.rallevik.teacher.event.ClassCircleDeleteEvent;
import com.rallevik.teacher.event.ClassCircleItemEvent;
import com.rallevik.teacher.event.ClassCircleListEvent;
import com.rallevik.teacher.event.ClassCircleUpdataEvent;
import com.rallevik.teacher.utils.SpUtils;

import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班级圈
 */
public class ClassActionListActivity extends NetWorkActivity implements View.OnClickListener, LoadingLayoutInterface,
        ClassActionListAdapter.ClassActionInterfce, AbsListView.OnScrollListener {

    /**
     * Both views are filled by the ViewInject annotations, so they must not be used before
     * setContentView in onCreate.
     */
    @ViewInject(R.id.loadingLayout)
    private LoadingLayout loadingLayout;//加载或失败布局
    @ViewInject(R.id.pullListView)
    private PullToRefreshListView pullListView;

    /**
     * Created in setData; onDestroy, onPause and onScroll check it for null because they can run
     * before it exists.
     */
    private ClassActionListAdapter adapter;//Listview的适配器

    @ViewInject(R.id.actionListEdit)
    private EditText actionListEdit;//评论内容
    @ViewInject(R.id.actionListEditLayout)
    private View actionListEditLayout;//评论布局
    @ViewInject(R.id.actionListSend)
    private TextView actionListSend;//评论发送按钮

    /**
     * Created lazily in showCommEditView; hideCommEditView relies on that method having run first.
     */
    private InputMethodManager inputMethodManager;

    private TextView headName;//用户姓名
    private TextView headOrg;//用户学校
    private TextView headClass;//用户班级
    private SimpleDraweeView headLogo;//用户头像
    /**
     * Header avatar URL built in setData; it is also forwarded to the history screen by
     * clickHeadView.
     */
    private String logoIp;//用户头像地址

    /**
     * Banner that setNewMessage fills with the unread count; tapping it opens the news screen
     * through onClick.
     */
    @ViewInject(R.id.rl_newcomment)
    private TextView newCommentTv;//新消息View
    private Animation topShowAnim;//新消息显示动画
    private Animation topHideAnim;//新消息隐藏动画

    private Person userInfo;//用户信息

    /**
     * Reply target saved by showCommEditView and sent with the comment text by sendCommon.
     */
    private String revieId;//请求评论所需的回复数据
    /**
     * Person id that pairs with revieId for the reply being written.
     */
    private String reviePerId;
    /**
     * Built once on the first requestData call; later calls only change its cursor and page size.
     */
    private ClassActionListRequest actionListRequest;//班级圈请求数据
    /**
     * User name with the teacher suffix appended; shown in the header and passed to the adapter.
     */
    String studPerName = null;//用户真实姓名

    @ViewInject(R.id.videoView)
    private VideoView videoView;

    @ViewInject(R.id.videoLayout)
    private View videoLayout;

    @ViewInject(R.id.videoRootLayout)
    private View videoRootLayout;

    @ViewInject(R.id.rootLayout)
    private View rootLayout;

    @ViewInject(R.id.viewPagerLayout)
    private FrameLayout viewPagerLayout;//图片放大View

    /**
     * Both helpers are created at the end of onCreate and are asked first on every back press.
     */
    private BigPicViewHelper showPicViewHelper;//图片放大处理类
    private BigVideoViewHelper showVideoViewHelper;//视频放大处理类
    private BigImgAdapter bigImgAdapter;//图片放大数据适配器

    /**
     * Request codes passed to sendConnection as "where" and returned unchanged to onSuccess and
     * onFailure to choose a branch: 1 is the first load, 2 a pull-down refresh, 3 a pull-up for
     * the next page.
     */
    private static final int REQUEST_DEN = 3;
    private static final int REQUEST_START = 2;
    private static final int REQUEST_MAIN = 1;

    /**
     * Latest values from onScroll, kept so isScreenInner can test positions outside that callback.
     */
    private int firstVisibleItem;
    private int visibleItemCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_action_list);
        // Registered before any request is sent, so local-post events that arrive after the first
        // page loads are not missed.
        EventBus.getDefault().register(this);
        newCommentTv.setOnClickListener(this);
        pullListView.setPullToRefreshOverScrollEnabled(false);
        pullListView.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-down (reload first page) and pull-up (next page) in the listener set
        // in setData.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The header must be added before setData attaches the adapter to the list.
        initListViewHead();
        setTitleText(true, "班级圈");
        setTitleRigthIcon(true, R.drawable.classshow_camera);
        setTitleLeftIcon(true, R.drawable.back_btn);
        loadingLayout.setOnRetryClickListener(this);
        // The input overlay consumes every touch (returns true) and closes the comment box, so a
        // tap outside the field dismisses it.
        actionListEditLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideCommEditView();
                return true;
            }
        });
        pullListView.setOnScrollListener(this);
        // Sends the first page request; the zoom helpers below are created afterwards, which works
        // because they are only used after user taps.
        setData();
        bigImgAdapter = new BigImgAdapter(mContext);
        showPicViewHelper = new BigPicViewHelper(this, viewPagerLayout, bigImgAdapter, pullListView, rootLayout);
        showVideoViewHelper = new BigVideoViewHelper(this, videoRootLayout, videoLayout, videoView, rootLayout);
    }

    /**
     * 判断当前播放项在屏幕内还是屏幕外
     * @param position 播放项
     * @return true已在屏幕内, false在屏幕外
     */
    private boolean isScreenInner(int position) {
        // Adapter positions exclude list headers while firstVisibleItem counts them, so the header
        // count is added first. Example: position 3, two headers, firstVisibleItem 4 and
        // visibleItemCount 3 gives 5, inside 4..6, so true.
        return  position + pullListView.getRefreshableView().getHeaderViewsCount() >= firstVisibleItem &&
                position + pullListView.getRefreshableView().getHeaderViewsCount() <= firstVisibleItem + visibleItemCount - 1;
    }

    @OnClick(R.id.iv_title_leftbtn)
    public void doBack(View v){
        // The second helper is asked only when the first reports false; the screen closes only
        // when neither reports a shown pager.
        if ((!showPicViewHelper.showPager()) && (!showVideoViewHelper.showPager())){
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops event handlers from touching views during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Releases any video the adapter is still holding.
        if (adapter != null){ adapter.destoryVideoRes(); }
    }

    @OnClick(R.id.iv_title_rigthbtn)
    public void onCamera(View v){
        // Opens the bottom sheet for choosing what to post; the new post comes back later as a
        // ClassCircleItemEvent.
        ClassCircleSendView classCircleSendView = new ClassCircleSendView(mContext);
        classCircleSendView.getBottomSheetDialog();
    }

    public void OnAddHomeContact(View v) {

    }


    /**
     * 初始化用户信息View，有用户真实姓名，所在班级，所在学校，用户头像
     */
    private void initListViewHead() {
        // Inflated with a null parent because addHeaderView attaches it to the list.
        View mHeadView = LayoutInflater.from(mContext).inflate(
                R.layout.class_action_head, null);
        headName = (TextView) mHeadView.findViewById(R.id.head_name_tv);
        headOrg = (TextView) mHeadView.findViewById(R.id.head_org_tv);
        headClass = (TextView) mHeadView.findViewById(R.id.head_class_tv);
        headLogo = (SimpleDraweeView) mHeadView.findViewById(R.id.head_logo_iv);

        ListView listView = pullListView.getRefreshableView();
        listView.addHeaderView(mHeadView);
        // A white selector keeps row presses from showing the default highlight.
        listView.setSelector(R.color.white);
    }

    private void setData() {
        // Everything below reads this object, so setData needs the signed-in person to be set in
        // the application.
        userInfo = GlobleApplication.getInstance().person;
        String classshowLogo = GlobalConstant.CLASSSHOW_LOGO;
        List<IPPortInfo> ipportList = GlobleApplication.IPPORTLIST;

        // First character of the saved user name picks the environment; an empty name makes
        // substring throw.
        String UsernameFirstNum = SpUtils.getUserName(mContext).substring(0,1);
        if (!TextUtils.isEmpty(classshowLogo)) {
            String logoUrl = "";
            String productionEnvironment = "";
            if (ipportList != null) {
                //查找用户所在环境，先遇到生产环境"P"时停止查找
                for (IPPortInfo entity : ipportList) {
                    if (UsernameFirstNum.equalsIgnoreCase(entity.getEnvironment())) {
                        logoUrl = entity.getIPPort() + classshowLogo;
                        break;
                    }else if("P".equalsIgnoreCase(entity.getEnvironment())){
                        productionEnvironment = entity.getIPPort() + classshowLogo;
                        break;
                    }
                }
            }

            // A matching environment wins; otherwise the production address, which stays empty
            // when neither was found.
            if(!TextUtils.isEmpty(logoUrl)){
                logoIp = logoUrl;
            }else{
                logoIp = productionEnvironment;
            }
        }

        // logoIp stays null when CLASSSHOW_LOGO is empty, and the header logo is then hidden.
        if (!TextUtils.isEmpty(logoIp)) {
            headLogo.setVisibility(View.VISIBLE);
            FrecoFactory.getInstance(mContext).disPlay(headLogo, logoIp);
        } else{
            headLogo.setVisibility(View.GONE);
        }

        headOrg.setText(userInfo.getOrgName());
        headClass.setText(userInfo.getStuClassName());
        studPerName = userInfo.getName() + "老师";
        headName.setText(studPerName);
        // The adapter gets the person id so it can tell the user's own posts and comments apart.
        adapter = new ClassActionListAdapter(this, pullListView, userInfo.getPersonId());
        adapter.setOnClassActionListener(this);
        pullListView.setAdapter(adapter);
        adapter.setmStudentId(userInfo.getPersonId(), studPerName, userInfo.getStuClassId());
        //当请求班级圈时，首先请求第一页10条数据，界面先显示进度条
        requestData(false, REQUEST_MAIN, "0", "10");

        // Shows the refresh header while the first page loads.
        pullListView.setRefreshing();
        //当下拉时，刷新第一页的10条数据
        //当上拉时，根据lastId值请求后续的10条数据
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mContext,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Pull-down reloads from cursor "0", so the list is replaced rather than extended.
                requestData(false, REQUEST_START, "0", "10");

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up continues after the last activity id of the previous page; before any
                // page has loaded this cursor is still null.
                requestData(false, REQUEST_DEN, lastActionId, "10");
            }
        });
    }

    /**
     * 封住请求参数，发送网络请求
     * @param showDialog
     * @param where
     * @param actionId
     * @param limit
     */
    public void requestData(boolean showDialog, int where, String actionId, String limit) {
        // The fixed fields come from userInfo once; the "2" argument matches the person type that
        // loadActions gives to local posts.
        if(actionListRequest == null){
            actionListRequest = new ClassActionListRequest(userInfo.getPersonId(), userInfo.getOrgId(), userInfo
                    .getStuClassId(), "", "2");
            actionListRequest.setCurPersonId(userInfo.getPersonId());
        }

        // Only the cursor and page size vary between calls, on the same request object.
        actionListRequest.setLastId(actionId);
        actionListRequest.setPageSize(limit);
        // The where code travels with the request and decides how onSuccess or onFailure handles
        // the reply.
        sendConnection("ActivityController/CR0001", actionListRequest, where, showDialog, ActionResultListEntity.class);
    }

    /**
     * Cursor for pull-up paging, set from the last activity in each non-empty page; an empty page
     * leaves it unchanged.
     */
    private String lastActionId;

    @OnClick(R.id.actionListSend)
    public void sendCommon(View view) {
        String commonText = actionListEdit.getText().toString();
        // Empty text only shows a toast; the box stays open.
        if (TextUtils.isEmpty(commonText)) {
            ToastUtil.show(mContext, "评论不能为空");
        } else {
            //发送评论
            adapter.sendCommentReq(commonText, revieId, reviePerId);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the new-message banner is routed here; other clicks are handled by the OnClick
        // annotations.
        switch (v.getId()) {
            case R.id.rl_newcomment:
                intent = new Intent(mContext, ClassActionNewsActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 处理新消息UI
     * @param actionListEntity
     */
    private void setNewMessage(ActionListEntity actionListEntity) {
        //当新消息不等于空或0是显示新消息条，并10秒后自动隐藏
        if (TextUtils.isEmpty(actionListEntity.getMessageNum())
                || "0".equals(actionListEntity.getMessageNum())) {
            // A missing or zero count hides the banner at once, without animation.
            newCommentTv.setVisibility(View.GONE);
        } else {
            newCommentTv.setText(actionListEntity.getMessageNum() + "条新消息，点击查看");
            // The banner animates in and is hidden by the delayed task 10 000 ms later; a banner
            // already visible is not animated again.
            setCommontTopShow();
            newCommentTv.postDelayed(new Runnable() {

                @Override
                public void run() {
                    setCommontTopHide();
                }
            }, 10000);
        }
    }

    @Override
    public void onSuccess(BaseEntity result, int where) {
        // Any reply releases video resources first, because the list rows are about to be replaced
        // or extended.
        if (adapter != null){ adapter.destoryVideoRes(); }
        ActionResultListEntity actionResultListEntity;
        switch (where) {
            case REQUEST_MAIN:
                //首次加载数据
                actionResultListEntity = (ActionResultListEntity) result;
                ActionListEntity mainBookResponse = actionResultListEntity.getResult();
                List<ActionEntity> mainActionList = mainBookResponse.getActivityList();
                // Replaces the whole list with the first page; a null or empty page leaves
                // lastActionId as it was.
                adapter.setData(mainActionList);
                if(mainActionList != null && !mainActionList.isEmpty()){
                    ActionEntity lastAction = mainActionList.get(mainActionList.size() - 1);
                    lastActionId = lastAction.getActivityId();
                }

                // MAX_VALUE is passed on every path except an empty pull-up page.
                pullListView.onRefreshComplete(Integer.MAX_VALUE);
                // Shows the list when the adapter has items, otherwise the empty-state message.
                loadingLayout.onSuccess(adapter.getCount(), "还没有宝宝照片，您可以现在就拍一张！", R.drawable
                        .loading_layout_nodata);
                setNewMessage(mainBookResponse);

                // Local pending posts are reloaded after the server page replaced the list; false
                // here, true on pull-down.
                loadLocalClassCircle(false);
                break;
            case REQUEST_START:
                //下拉刷新并加载数据
                actionResultListEntity = (ActionResultListEntity) result;
                ActionListEntity startBookResponse = actionResultListEntity.getResult();
                List<ActionEntity> startActionList = startBookResponse.getActivityList();
                // Same as the first load, but the loading layout is left alone because it was
                // already resolved.
                adapter.setData(startActionList);
                if(startActionList != null && !startActionList.isEmpty()){
                    ActionEntity lastAction = startActionList.get(startActionList.size() - 1);
                    lastActionId = lastAction.getActivityId();
                }

                pullListView.onRefreshComplete(Integer.MAX_VALUE);
                setNewMessage(startBookResponse);

                loadLocalClassCircle(true);
                break;
            case REQUEST_DEN:
                //上拉刷新并追加数据
                actionResultListEntity = (ActionResultListEntity) result;
                ActionListEntity endBookResponse = actionResultListEntity.getResult();
                List<ActionEntity> endActionList = endBookResponse.getActivityList();
                // Appends instead of replacing, so earlier pages stay in place.
                adapter.appendData(endActionList);
                if (endActionList != null && !endActionList.isEmpty()) {
                    ActionEntity lastAction = endActionList.get(endActionList.size() - 1);
                    lastActionId = lastAction.getActivityId();
                    pullListView.onRefreshComplete(Integer.MAX_VALUE);
                } else {
                    // An empty page ends the refresh with the current item count instead of
                    // MAX_VALUE and keeps the old cursor.
                    pullListView.onRefreshComplete(adapter.getCount());
                }
                break;
        }
    }

    @Override
    public void onFailure(String errMsg, BaseEntity result, int where) {
        // The failure view is shown only for the first load; pull-down and pull-up keep the list.
        ToastUtil.show(mContext, errMsg);
        // Ends the pull animation on every failure so the list can be pulled again.
        pullListView.onRefreshComplete(Integer.MAX_VALUE);
        if (where == REQUEST_MAIN) {
            loadingLayout.onFailure(errMsg, R.drawable.loading_layout_nowifi);
        }

    }

    /**
     * 设置新消息任务栏显示动画
     */
    public void setCommontTopShow() {
        // Loaded once and reused for every later show.
        if (topShowAnim == null) {
            topShowAnim = AnimationUtils.loadAnimation(mContext, R.anim.medial_top_show);
        }
        // Animates only from GONE, so repeated calls while the banner is showing do nothing.
        if (newCommentTv.getVisibility() == View.GONE) {
            newCommentTv.startAnimation(topShowAnim);

            topShowAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // Made visible as the animation starts so the slide-in is drawn.
                    newCommentTv.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    newCommentTv.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * 设置新消息任务栏隐藏动画
     */
    public void setCommontTopHide() {
        // Loaded once and reused for every later hide.
        if (topHideAnim == null) {
            topHideAnim = AnimationUtils.loadAnimation(mContext, R.anim.medial_top_hide);
        }
        // Only a visible banner is animated out; the 10 second hide from setNewMessage does
        // nothing if it is already gone.
        if (newCommentTv.getVisibility() == View.VISIBLE) {
            topHideAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    newCommentTv.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hidden only when the animation ends, so the slide-out stays on screen.
                    newCommentTv.setVisibility(View.GONE);
                }
            });
            newCommentTv.startAnimation(topHideAnim);
        }
    }

    /**
     * 失败重新加载
     * @param v
     */
    @Override
    public void retryOnClick(View v) {
        // Switches back to the loading view, then repeats the first-page request so the
        // REQUEST_MAIN branch handles the result.
        loadingLayout.setStatusLoading();
        requestData(false, REQUEST_MAIN, "0", "10");
    }

    /**
     * 显示评论输入框
     * @param hintText 提示评论对象
     * @param revieId
     * @param revidPerId
     */
    @Override
    public void showCommEditView(String hintText, String revieId, String revidPerId) {
        // Both ids are kept until the next call, so sendCommon replies to the last row that opened
        // the box.
        this.revieId = revieId;
        reviePerId = revidPerId;
        // Clears text left from an earlier reply.
        actionListEdit.setText("");
        actionListEditLayout.setVisibility(View.VISIBLE);
        actionListEdit.requestFocus();
        actionListEdit.setHint(hintText);
        if(inputMethodManager == null){
            inputMethodManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Delays the keyboard request by 100 ms so it comes after the layout was made visible and
        // the field took focus.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                inputMethodManager.showSoftInput(actionListEdit, 0);
            }
        }, 100);
    }

    /**
     * 隐藏评论输入框
     */
    private void hideCommEditView() {
        // The check keeps inputMethodManager from being used before showCommEditView created it,
        // since only that method makes the layout visible.
        if (actionListEditLayout.getVisibility() == View.VISIBLE) {
            actionListEdit.clearFocus();
            actionListEditLayout.setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(actionListEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void sendCommFinish() {
        // Called by the adapter after a comment is sent; clears the field, then closes the box and
        // keyboard.
        actionListEdit.setText("");
        hideCommEditView();
    }

    @Override
    public void clickHeadView(View v, ActionEntity actionEntity) {
        // The history screen gets the header texts and avatar URL from this screen, plus the
        // tapped activity.
        Intent intent = new Intent(mContext, ClassActionHistoryActivity.class);
        intent.putExtra("logoIp", logoIp);
        intent.putExtra("headName", headName.getText().toString());
        intent.putExtra("headOrg", headOrg.getText().toString());
        intent.putExtra("headClass", headClass.getText().toString());
        intent.putExtra("actionEntity", actionEntity);
        startActivity(intent);
    }
    /**
     * 设置放大图片数据，并显示ViewPager
     */
    @Override
    public void onImageClickListenre(View startView, int position,
                                     String imageUrl, String scaleImageUrl, int picIndex) {
        // Position indexes adapter.getList(), so every material of that activity goes into the
        // pager and picIndex picks the one to open.
        bigImgAdapter.setData(adapter.getList().get(position).getMaterialArray());
        showPicViewHelper.zoomImageFromThumb(startView, picIndex);
    }

    /**
     * 显示放大视频View
     */
    @Override
    public void onVideoClickListener(View startView, int position, String videoUrl,
                                     String scaleImageUrl) {
        // Zooming and playback are left to the video helper; the position is passed on so it can
        // address the row.
        showVideoViewHelper.zoomImageFromThumb(startView, position, videoUrl, scaleImageUrl);
    }

    /**
     * Thin pass-through so the adapter's video state can be changed from outside through this
     * screen.
     */
    public void setVideoViewGone(int positon) {
        adapter.setVideoViewGone(positon);
    }

    public void setVideoViewShow(int position, long currentTime) {
        adapter.setVideoViewShow(position, currentTime);
    }

    public void startPlayVideo(int position) {
        adapter.startPlayVideo(position);
    }

    /**
     * Exposes the list to code that holds this activity.
     */
    public PullToRefreshListView getPullListView() {
        return pullListView;
    }

    /**
     * 设置假数据
     */
    private void setTempData() {
        ActionListEntity actionListEntity = new ActionListEntity();
        ActionEntity actionEntity = new ActionEntity();
        actionEntity.setActivityId("1");
        actionEntity.setCreateDate("2016-03-21 18:27:45");
        actionEntity.setPersonName("测试");
        actionEntity.setContent("FWEEEEEEEEEEEEEEEEEEEEEEEEEEEEEWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW");
        List<MaterialEntity> materialEntityList = new ArrayList<>();
        MaterialEntity materialEntity = new MaterialEntity();
        materialEntity.setMaterialType("3");
        materialEntity.setMaterialUrl("http://video.example/659580/activity/material/20160602145520176.mp4");
        materialEntity.setVideoFirUrl("http://image.example/20160413132544637.png");
        materialEntityList.add(materialEntity);
        actionEntity.setMaterialArray(materialEntityList);

        List<ReviewEntity> reviewEntityList = new ArrayList<>();
        ReviewEntity reviewEntity1 = new ReviewEntity();
        reviewEntity1.setReviewContent("这是我本人的回复");
        reviewEntity1.setReviewId("1");
        reviewEntity1.setReviewFid("0");
        reviewEntity1.setRevPerName("随心");
        ReviewEntity reviewEntity2 = new ReviewEntity();
        reviewEntity2.setReviewContent("我看看，我回复了随心,王菲王菲绯闻绯闻绯闻绯闻绯闻绯闻绯闻绯闻绯闻");
        reviewEntity2.setReviewId("2");
        reviewEntity2.setReviewFid("1");
        reviewEntity2.setRevPerName("路人");
        reviewEntityList.add(reviewEntity1);
        reviewEntityList.add(reviewEntity2);

        PraiseEntity praiseEntity1 = new PraiseEntity();
        praiseEntity1.setPraPerName("张三");
        PraiseEntity praiseEntity2 = new PraiseEntity();
        praiseEntity2.setPraPerName("李四");
        PraiseEntity praiseEntity3 = new PraiseEntity();
        praiseEntity3.setPraPerName("王五");

        List<PraiseEntity> praiseEntityList = new ArrayList<>();
        praiseEntityList.add(praiseEntity1);
        praiseEntityList.add(praiseEntity2);
        praiseEntityList.add(praiseEntity3);

        CandyEntity candyEntity1 = new CandyEntity();
        candyEntity1.setCandyPerName("糖果1");
        CandyEntity candyEntity2 = new CandyEntity();
        candyEntity2.setCandyPerName("糖果2");
        CandyEntity candyEntity3 = new CandyEntity();
        candyEntity3.setCandyPerName("糖果3");

        List<CandyEntity> candyEntityList = new ArrayList<>();
        candyEntityList.add(candyEntity1);
        candyEntityList.add(candyEntity2);
        candyEntityList.add(candyEntity3);

        ActionEntity actionEntity2 = new ActionEntity();
        actionEntity2.setActivityId("1");
        actionEntity2.setCreateDate("2016-03-21 18:27:45");
        actionEntity2.setPersonName("测试");
        actionEntity2.setContent(
                "FWEEEEEEEEEEEEEEEEEEEEEEEEEEEEEWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWFWEEEEEEEEEEEEEEEEEEEEEEEEEEEEEWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWFWEEEEEEEEEEEEEEEEEEEEEEEEEEEEEWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWFWEEEEEEEEEEEEEEEEEEEEEEEEEEEEEWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWFWEEEEEEEEEEEEEEEEEEEEEEEEEEEEEWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWFWEEEEEEEEEEEEEEEEEEEEEEEEEEEEEWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWFWEEEEEEEEEEEEEEEEEEEEEEEEEEEEEWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW");
        List<MaterialEntity> materialEntityList11 = new ArrayList<>();
        MaterialEntity materialEntity11 = new MaterialEntity();
        materialEntity11.setMaterialType("3");
        materialEntity11.setMaterialUrl("http://video.example/659580/activity/material/20160602145520176.mp4");
        materialEntityList11.add(materialEntity11);
        actionEntity2.setMaterialArray(materialEntityList11);

        List<ReviewEntity> reviewEntityList1 = new ArrayList<>();
        ReviewEntity reviewEntity11 = new ReviewEntity();
        reviewEntity11.setReviewContent("这是我本人的回复");
        reviewEntity11.setReviewId("1");
        reviewEntity11.setReviewFid("0");
        reviewEntity11.setRevPerName("随心");
        ReviewEntity reviewEntity21 = new ReviewEntity();
        reviewEntity21.setReviewContent("我看看，我回复了随心");
        reviewEntity21.setReviewId("2");
        reviewEntity21.setReviewFid("1");
        reviewEntity21.setRevPerName("路人");
        reviewEntityList1.add(reviewEntity11);
        reviewEntityList1.add(reviewEntity21);
        actionEntity2.setReviewArray(reviewEntityList1);

        PraiseEntity praiseEntity11 = new PraiseEntity();
        praiseEntity11.setPraPerName("张三");
        PraiseEntity praiseEntity21 = new PraiseEntity();
        praiseEntity21.setPraPerName("李四");
        PraiseEntity praiseEntity31 = new PraiseEntity();
        praiseEntity31.setPraPerName("王五");

        List<PraiseEntity> praiseEntityList1 = new ArrayList<>();
        praiseEntityList1.add(praiseEntity11);
        praiseEntityList1.add(praiseEntity21);
        praiseEntityList1.add(praiseEntity31);
        actionEntity2.setPraiseArray(praiseEntityList1);

        List<ActionEntity> actionEntityList = new ArrayList<>();
        actionEntityList.add(actionEntity);
        actionEntityList.add(actionEntity2);
        actionEntityList.add(actionEntity2);
        actionEntityList.add(actionEntity2);
        actionEntityList.add(actionEntity2);
        actionEntityList.add(actionEntity2);
        actionListEntity.setActivityList(actionEntityList);

        adapter.setData(actionEntityList);
    }

    /**
     * The previous setData dropped the old local rows, so localActions is emptied to match before
     * the manager loads local posts for this class again.
     */
    public void loadLocalClassCircle(boolean isRefresh) {
        localActions.clear();
        ClassCircleDataManager.getInstance()
                .loadClassCircleData(mContext, userInfo.getStuClassId(), isRefresh);

    }

    /**
     * Local posts currently in the adapter, newest first; the delete and update handlers search
     * only this list.
     */
    private List<ActionEntity> localActions = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteClassCircle(ClassCircleDeleteEvent deleteEvent) {
        ActionEntity actionTarget = null;
        // Finds the local post whose send data id matches the deleted id; at most the first match
        // is removed.
        for (ActionEntity action : localActions) {
            SendData acSend = action.getSendData();
            if (acSend != null && acSend.id == deleteEvent.getDataId()) {
                actionTarget = action;
                break;
            }
        }
        if (actionTarget != null) {
            // Removed from both the adapter list and localActions so the two stay aligned.
            adapter.getList().remove(actionTarget);
            localActions.remove(actionTarget);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateClassCircle(ClassCircleUpdataEvent updataEvent) {
        SendData sendData = updataEvent.getSendData();
        ActionEntity actionTarget = null;
        // Counts the index inside localActions; local posts were added to the front of both lists,
        // and this index is passed to isScreenInner as a list position.
        int poi = 0;
        for (ActionEntity action : localActions) {
            SendData acSend = action.getSendData();
            if (acSend != null && acSend.id == sendData.id) {
                actionTarget = action;
                break;
            }
            poi ++;
        }
        if (actionTarget != null) {
            //10000: 上传成功, 10001: 上传失败
            if (sendData.sendState == 10000) {
                // A success without a server activity id is turned into a failure; with an id, the
                // entry takes the server id, the current time and the share fields.
                if (!TextUtils.isEmpty(sendData.actionId)){
                    actionTarget.setCreateDate(DateFormateUtil.dateFormatFromMs(new Date().getTime()));
                    actionTarget.setActivityId(sendData.actionId);
                    actionTarget.setShareUrl(sendData.shareUrl);
                    actionTarget.setShareTile(sendData.shareTile);
                    actionTarget.setShareConUrl(sendData.shareConUrl);
                    actionTarget.setShareContent(sendData.shareContent);
                } else {
                    sendData.sendState = 10001;
                }
            }
            // The send state is stored even when the row is off screen, so it is drawn correctly
            // when the row comes back.
            actionTarget.setSendData(sendData);
            // Only rows on screen are redrawn at once.
            if (isScreenInner(poi)) {
                adapter.updateErrorView(actionTarget);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendClassCircle(ClassCircleItemEvent item) {
        SendData sendData = item.getSendData();
        // A null send data skips the insert, but the loading layout is still updated so the empty
        // state reflects the current count.
        if (sendData != null) {
            loadActions(sendData);
        }
        loadingLayout.onSuccess(adapter.getCount(), "还没有宝宝照片，您可以现在就拍一张！", R.drawable
                .loading_layout_nodata);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalLoadClassCircle(ClassCircleListEvent studentToggleEvent) {
        List<SendData> sendlocalDatas = studentToggleEvent.getSendDatas();
        // Each pending local post is inserted in turn, each one going to the top.
        for (SendData sendData : sendlocalDatas) {
            loadActions(sendData);
        }
    }

    private void loadActions(SendData sendData) {
        // The class id list is matched with a plain substring test, so "12" also matches inside
        // "123"; an empty list adds nothing.
        String classIds = sendData.classCircleSendRequest.getClassId();
        if (!TextUtils.isEmpty(classIds)) {
            String classId = userInfo.getStuClassId();
            if (classIds.contains(classId)) {
                // Person type "2" and the signed-in user's details mark the post as the user's
                // own; the student id and VIP status are empty.
                ActionEntity action = getActionEntity(sendData, "2", userInfo
                        .getPersonId(), userInfo
                        .getPicture(), userInfo.getName(), "",
                       "", userInfo.getStuClassId(), userInfo.getStuClassName(), userInfo.getOrgId());
                // Kept at index 0 so localActions stays in the same order as the top of the
                // adapter list.
                localActions.add(0, action);
                // Without any server page the adapter may still have no list, so an empty one is
                // set before inserting.
                if (adapter.getList() == null) {
                    adapter.setData(new ArrayList<ActionEntity>());
                }
                adapter.appendToTop(action);
            }
        }
    }

    /**
     * Builds a list row from a pending upload, or returns null when sendData is null.
     */
    private ActionEntity getActionEntity(SendData sendData, String personType, String personId, String personUrl, String personName,
                                         String vipStatus, String stuId, String classId, String className, String orgId) {
        ActionEntity action = null;
        if (sendData != null) {
            action = new ActionEntity();
            action.setSendData(sendData);
            action.setPersonId(personId);
            action.setVipStatus(vipStatus);
            action.setPersonUrl(personUrl);
            // The teacher suffix is added here, the same way setData forms studPerName.
            action.setPersonName(personName + "老师");
            action.setClassId(classId);
            action.setOrgId(orgId);
            action.setStupersonId(stuId);
            action.setPersonType(personType);
            action.setClassName(className);
            // The displayed time is the moment the post was created locally, not a server time.
            action.setCreateDate(DateFormateUtil.dateFormatFromMs(sendData.createTime));
            action.setContent(sendData.classCircleSendRequest.getContent());
            action.setShareUrl(sendData.shareUrl);
            action.setShareTile(sendData.shareTile);
            action.setShareConUrl(sendData.shareConUrl);
            action.setShareContent(sendData.shareContent);
            List<MaterialEntity> materials = new ArrayList<>();
            // Pictures become type "4" with a file URI and their size; videos become type "3" with
            // the raw path as the media URL and a file URI as the first-frame URL. Any other type
            // still adds an empty material.
            for(PicTake picTake : sendData.picTakes){
                MaterialEntity material = new MaterialEntity();
                if (picTake.getType() == PicTake.PIC) {
                    material.setMaterialType("4");
                    material.setMaterialUrl(Uri.fromFile(new File(picTake.getPicPath())).toString());
                    material.setWidth(String.valueOf(picTake.getWidth()));
                    material.setHeight(String.valueOf(picTake.getHeight()));
                } else if (picTake.getType() == PicTake.VID) {
                    material.setMaterialType("3");
                    material.setMaterialUrl(picTake.getPicPath());
                    material.setVideoFirUrl(Uri.fromFile(new File(picTake.getPicPath())).toString());
                }
                materials.add(material);
            }
            action.setMaterialArray(materials);
        }
        if (action != null) {
            JSON.toJSON(action).toString();
        }
        return action;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
        // Stored first so the visibility test below uses the new range.
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        if (adapter == null) {
            return;
        }
        int playPoition = adapter.getCurrentPlayPoition();
        // The adapter uses -1 for no video playing; once the playing row is off screen its video
        // is released and the position reset.
        if (playPoition > -1){
            if (!isScreenInner(playPoition)){
                adapter.destoryVideoRes(playPoition);
                adapter.setCurrentPlayPoition(-1);
            }
        }
    }

    /**
     * Feeds the picture pager with the materials of one activity, set in onImageClickListenre.
     */
    private class BigImgAdapter extends BigPicBaseAdapter<MaterialEntity>{

        public BigImgAdapter(Context context) {
            super(context);
        }

        @Override
        public String getImgUrl(int position) {
            // Full-size image from the material URL.
            return mList.get(position).getMaterialUrl();
        }

        @Override
        public String getImglowResUri(int position) {
            // Thumbnail used as the low-resolution image.
            return mList.get(position).getThumbnailUrl();
        }

        @Override
        public void zoomInHome(View targetView) {
            // Zooming back is handled by the helper created in onCreate; it exists before any
            // image can be opened.
            showPicViewHelper.zoomInHome(targetView);
        }
    }

    @Override
    public void onBackPressed() {
        // The same check as doBack, so a back press closes an open zoom view before leaving the
        // screen.
        if ((!showPicViewHelper.showPager()) && (!showVideoViewHelper.showPager())){
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases video when the screen goes to the background.
        if (adapter != null){ adapter.destoryVideoRes();}
    }
}
