/*
 * Shows a paged list of class activity posts for the person carried in the "actionEntity" intent
 * extra, under a header with logo, name, organisation and class, and lets the teacher comment,
 * zoom into pictures and open videos. onCreate wires the views and the picture and video helpers,
 * then setData builds the adapter, sends the first request and installs the pull listeners. Every
 * request goes through requestData, and onSuccess uses the request code to replace or append
 * adapter data and to keep the last activity id for the next page. The adapter calls back through
 * the ClassActionInterfce methods to open the comment box or the viewers, while scrolling,
 * pausing, destroying and each successful response release the adapter's video resources.
 */
package com.rallevik.teacher.classshow.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.BigPicBaseAdapter;
import com.kids.commonframe.base.BigPicViewHelper;
import com.kids.commonframe.base.BigVideoViewHelper;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.devInterface.LoadingLayoutInterface;
import com.kids.commonframe.base.util.ToastUtil;
import com.kids.commonframe.base.util.img.FrecoFactory;
import com.kids.commonframe.base.view.LoadingLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.entity.action.ActionEntity;
import com.rallevik.teacher.entity.action.ActionListEntity;
import com.rallevik.teacher.entity.action.ActionResultListEntity;
import com.rallevik.teacher.entity.action.MaterialEntity;
import com.rallevik.teacher.entity.request.ClassActionListRequest;

import io.vov.vitamio.widget.VideoView;

import java.util.List;

public class ClassActionHistoryActivity extends NetWorkActivity implements LoadingLayoutInterface,ClassActionListAdapter.ClassActionInterfce, AbsListView.OnScrollListener, BigVideoViewHelper.VideoStatusListener {

    //图片展示
    private BigPicViewHelper showPicViewHelper;
    private BigImgAdapter bigImgAdapter;
    //视频展示
    private BigVideoViewHelper showVideoViewHelper;

    @ViewInject(R.id.pullListView)
    private PullToRefreshListView pullListView;
    @ViewInject(R.id.loadingLayout)
    private LoadingLayout loadingLayout;

    @ViewInject(R.id.actionListEditLayout)
    private View actionListEditLayout;
    @ViewInject(R.id.actionListEdit)
    private EditText actionListEdit;
    @ViewInject(R.id.actionListSend)
    private TextView actionListSend;

    @ViewInject(R.id.rootLayout)
    private View rootLayout;
    @ViewInject(R.id.videoLayout)
    private View videoLayout;
    @ViewInject(R.id.videoRootLayout)
    private View videoRootLayout;
    @ViewInject(R.id.videoView)
    private VideoView videoView;
    @ViewInject(R.id.viewPagerLayout)
    private FrameLayout viewPagerLayout;


    /**
     * These codes are passed to sendConnection and come back as "where" in onSuccess and
     * onFailure. MAIN replaces the list and also updates the loading layout, START only replaces
     * the list, and DEN appends to it.
     */
    private static final int REQUEST_MAIN = 1; //首次刷新，重新加载
    private static final int REQUEST_START = 2; //下拉刷新,获取最新
    private static final int REQUEST_DEN = 3; //上拉加载，获取更多

    //请求网络
    private Person userInfo;
    /**
     * Built once, lazily, by requestData and reused afterwards; later calls only overwrite its
     * lastId and pageSize.
     */
    private ClassActionListRequest actionListRequest;
    private ActionEntity actionEntity;
    private ClassActionListAdapter adapter;

    /**
     * Activity id of the last item in the most recent non-empty page, sent as lastId on pull-up.
     * It stays null until the first non-empty page arrives, and an empty page leaves it unchanged.
     */
    private String lastActionId;

    /**
     * Comment target stored by showCommEditView and handed to adapter.sendCommentReq when Send is
     * tapped, so a send always uses the ids of the box that was opened last.
     */
    private String revieId, reviePerId;
    private InputMethodManager inputMethodManager;

    /**
     * Visible window from the latest onScroll call, read by isScreenInner. These are list
     * positions, so header views are counted in them.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private TextView headName, headOrg, headClass;
    private SimpleDraweeView headLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_action_history);

        pullListView.setPullToRefreshOverScrollEnabled(false);
        pullListView.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-down (REQUEST_START) and pull-up (REQUEST_DEN) on the same list.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The header is added here, before setData calls setAdapter; on older Android releases
        // addHeaderView fails if it comes after setAdapter.
        initListViewHead();

        // This extra is required, because the next line and setData read it without a null check.
        actionEntity = getIntent().getParcelableExtra("actionEntity");
        setTitleText(true, actionEntity.getPersonName());
        setTitleLeftIcon(true, R.drawable.back_btn);

        loadingLayout.setOnRetryClickListener(this);
        loadingLayout.setVisibility(View.GONE);

        // A touch that reaches the overlay itself closes the comment box and keyboard. Returning
        // true consumes the touch, so it does not pass to the list behind.
        actionListEditLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideCommEditView();
                return true;
            }
        });

        bigImgAdapter = new BigImgAdapter(mContext);
        // The picture and video helpers share rootLayout. bigImgAdapter stays empty until an image
        // click fills it with that post's materials.
        showPicViewHelper = new BigPicViewHelper(this, viewPagerLayout, bigImgAdapter, pullListView, rootLayout);

        showVideoViewHelper = new BigVideoViewHelper(this, videoRootLayout, videoLayout, videoView, rootLayout);
        showVideoViewHelper.setOnVideoStatusListener(this);

        // Must run last, because it reads actionEntity and the header views set up above.
        setData();
    }

    private void initListViewHead() {
        View mHeadView = LayoutInflater.from(mContext).inflate(R.layout.class_action_head, null);
        headName = (TextView) mHeadView.findViewById(R.id.head_name_tv);
        headOrg = (TextView) mHeadView.findViewById(R.id.head_org_tv);
        headClass = (TextView) mHeadView.findViewById(R.id.head_class_tv);
        headLogo = (SimpleDraweeView) mHeadView.findViewById(R.id.head_logo_iv);

        ListView listView = pullListView.getRefreshableView();
        listView.addHeaderView(mHeadView);
        listView.setSelector(R.color.white);
    }

    private void setData() {
        // The logged-in person must be present, since the adapter setup and requestData call its
        // getters directly.
        userInfo = GlobleApplication.getInstance().person;

        Intent intent = getIntent();

        String logoIp = intent.getStringExtra("logoIp");
        // A missing or empty "logoIp" extra hides the logo view instead of loading an image.
        if (!TextUtils.isEmpty(logoIp)) {
            headLogo.setVisibility(View.VISIBLE);
            FrecoFactory.getInstance(mContext).disPlay(headLogo, logoIp);
        } else {
            headLogo.setVisibility(View.GONE);
        }

        headName.setText(actionEntity.getPersonName());
        headOrg.setText(intent.getStringExtra("headOrg"));
        headClass.setText(intent.getStringExtra("headClass"));

        adapter = new ClassActionListAdapter(this, pullListView, userInfo.getPersonId());
        adapter.setOnClassActionListener(this);
        pullListView.setAdapter(adapter);

        // The display name is the user's name with a teacher suffix, for example "Wang" becomes
        // "Wang老师".
        String studPerName = userInfo.getName() + "老师";

        adapter.setmStudentId(userInfo.getPersonId(), studPerName, userInfo.getStuClassId());

        adapter.setHistory(true);

        // The first page starts from id "0" with 10 items. setRefreshing shows the indicator, and
        // onSuccess or onFailure stops it with onRefreshComplete.
        requestData(false, REQUEST_MAIN, "0", "10");
        pullListView.setRefreshing();

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from "0", so the reply replaces the list instead of merging
                // with it.
                requestData(false, REQUEST_START, "0", "10");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up continues after the last id seen so far, and the reply is appended.
                requestData(false, REQUEST_DEN, lastActionId, "10");
            }

        });

    }

    public void requestData(boolean isShowDialog, int reqType, String lastId, String pageSize) {
        // The request is built from the intent extra on the first call only. queryType is "1" when
        // the viewed person is the logged-in user and "3" otherwise.
        if (actionListRequest == null) {
            ActionEntity actionEntity = getIntent().getParcelableExtra("actionEntity");

            String queryType = "1";

            if (!actionEntity.getPersonId().equals(userInfo.getPersonId())) {
                queryType = "3";
            }

            actionListRequest = new ClassActionListRequest(actionEntity.getPersonId(), actionEntity.getOrgId(), actionEntity.getClassId(),actionEntity.getStupersonId(), queryType);
            actionListRequest.setPersonType(actionEntity.getPersonType());
            actionListRequest.setCurPersonId(userInfo.getPersonId());
        }

        // The shared request object is changed in place before each send, so every request uses
        // the page values of its own call.
        actionListRequest.setLastId(lastId);
        actionListRequest.setPageSize(pageSize);

        // reqType comes back as "where" in onSuccess and onFailure, which is how the three load
        // modes are told apart.
        sendConnection("ActivityController/CR0001", actionListRequest, reqType, isShowDialog, ActionResultListEntity.class);
    }

    @OnClick(R.id.leftIconLayout)
    public void onDoBack(View moreView) {
        // Finishes only when both showPager() calls return false. Because of short-circuiting, the
        // video helper is asked only when the picture helper returned false.
        if (!showPicViewHelper.showPager() && !showVideoViewHelper.showPager()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter may still be null if onCreate failed before setData ran.
        if (adapter != null) {
            adapter.destoryVideoRes();
        }
    }

    @OnClick(R.id.actionListSend)
    public void sendCommon(View view) {
        // An empty comment only raises a toast. Clearing and hiding the box happen later, in
        // sendCommFinish, once the adapter reports that the send is finished.
        String commonText = actionListEdit.getText().toString();

        if (TextUtils.isEmpty(commonText)) {
            ToastUtil.show(mContext, "评论不能为空");
        } else {
            adapter.sendCommentReq(commonText, revieId, reviePerId);
        }

    }

    // 网络请求成功回调
    @Override
    public void onSuccess(BaseEntity result, int where) {
        // Video resources are released before the list data changes, so no player is left bound to
        // a row that is being rebuilt.
        if (adapter != null) {
            adapter.destoryVideoRes();
        }
        switch (where) {
            case REQUEST_MAIN://主界面
                ActionResultListEntity mainResponse = (ActionResultListEntity) result;
                ActionListEntity mainBookResponse = mainResponse.getResult();
                List<ActionEntity> mainActionList = mainBookResponse.getActivityList();
                // MAIN and START both replace the adapter data. lastActionId moves only when the
                // page is non-empty, so an empty refresh keeps the older cursor.
                adapter.setData(mainActionList);
                if (mainActionList != null && !mainActionList.isEmpty()) {
                    ActionEntity lastAction = mainActionList.get(mainActionList.size() - 1);
                    lastActionId = lastAction.getActivityId();
                }
                pullListView.onRefreshComplete(Integer.MAX_VALUE);
                // Only the first load reports to the loading layout, passing the adapter's item
                // count with the no-data text and image.
                loadingLayout.onSuccess(adapter.getCount(), "暂时没有数据哦", R.drawable.loading_layout_nodata);
                break;
            case REQUEST_START://起始页面加载
                ActionResultListEntity startResponse = (ActionResultListEntity) result;
                ActionListEntity startBookResponse = startResponse.getResult();
                List<ActionEntity> startActionList = startBookResponse.getActivityList();
                adapter.setData(startActionList);
                if (startActionList != null && !startActionList.isEmpty()) {
                    ActionEntity lastAction = startActionList.get(startActionList.size() - 1);
                    lastActionId = lastAction.getActivityId();
                }
                pullListView.onRefreshComplete(Integer.MAX_VALUE);
                break;
            case REQUEST_DEN://上拉加载历史
                ActionResultListEntity endResponse = (ActionResultListEntity) result;
                ActionListEntity endBookResponse = endResponse.getResult();
                List<ActionEntity> endActionList = endBookResponse.getActivityList();
                // An empty page is still passed to appendData. In that case the refresh is
                // completed with the current item count instead of Integer.MAX_VALUE.
                adapter.appendData(endActionList);
                if (endActionList != null && !endActionList.isEmpty()) {
                    ActionEntity lastAction = endActionList.get(endActionList.size() - 1);
                    lastActionId = lastAction.getActivityId();
                    pullListView.onRefreshComplete(Integer.MAX_VALUE);
                } else {
                    pullListView.onRefreshComplete(adapter.getCount());
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onFailure(String errMsg, BaseEntity result, int where) {
        ToastUtil.show(mContext, errMsg);
        // Every failed request stops the refresh indicator, whatever the load mode.
        pullListView.onRefreshComplete(Integer.MAX_VALUE);
        // The failure view is shown only for the first load; pull-down and pull-up keep the list.
        if (where == REQUEST_MAIN) {
            loadingLayout.onFailure(errMsg, R.drawable.loading_layout_nowifi);
        }

    }

    @Override
    public void retryOnClick(View view) {
        // Retry repeats the first load from "0" and puts the layout back into its loading state
        // first.
        loadingLayout.setStatusLoading();
        requestData(false, REQUEST_MAIN, "0", "10");
    }

    @Override
    public void showCommEditView(String hintText, String revieId, String reviePerId) {
        // Stores the comment target, clears old text, shows and focuses the box, and sets the
        // hint. The input manager is fetched once and cached.
        this.revieId = revieId;
        this.reviePerId = reviePerId;
        actionListEdit.setText("");
        actionListEditLayout.setVisibility(View.VISIBLE);
        actionListEdit.requestFocus();
        actionListEdit.setHint(hintText);

        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        Handler h2 = new Handler();
        // The keyboard request is posted with a 100 ms delay on a Handler tied to the calling
        // thread, instead of being called right away.
        h2.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(actionListEdit, 0);
            }
        }, 100);
    }

    private void hideCommEditView() {
        // Does nothing when the box is already hidden. inputMethodManager is assigned in
        // showCommEditView, which is where this class makes the box visible.
        if (actionListEditLayout.getVisibility() == View.VISIBLE) {
            actionListEdit.clearFocus();
            actionListEditLayout.setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(actionListEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void sendCommFinish() {
        actionListEdit.setText("");
        hideCommEditView();
    }

    @Override
    public void clickHeadView(View view, ActionEntity actionEntity) {

    }

    @Override
    public void onImageClickListenre(View view, int position, String imageUrl, String scaleImageUrl, int picIndex) {
        // 设置图片资源
        bigImgAdapter.setData(adapter.getList().get(position).getMaterialArray());

        showPicViewHelper.zoomImageFromThumb(view, picIndex);
    }

    @Override
    public void onVideoClickListener(View view, int position, String localUrl, String firstImgUrl) {
        // The video viewer gets the clicked row's position, which comes back later in the
        // VideoStatusListener callbacks.
        showVideoViewHelper.zoomImageFromThumb(view, position, localUrl, firstImgUrl);
    }

    // 图片加载 适配器
    private class BigImgAdapter extends BigPicBaseAdapter<MaterialEntity> {

        public BigImgAdapter(Context context) {
            super(context);
        }

        @Override
        public String getImgUrl(int position) {
            return mList.get(position).getMaterialUrl();
        }

        @Override
        public String getImglowResUri(int position) {
            return mList.get(position).getThumbnailUrl();
        }

        @Override
        public void zoomInHome(View view) {
            showPicViewHelper.zoomInHome(view);

        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private boolean isScreenInner(int position) {
        // The adapter position is shifted by the header count and then checked against the visible
        // window. Example: with 1 header, first=3 and count=5, rows 3 to 7 are visible, so
        // position 2 (row 3) is inside and position 7 (row 8) is outside.
        if (position + pullListView.getRefreshableView().getHeaderViewsCount() < firstVisibleItem || position + pullListView.getRefreshableView().getHeaderViewsCount() > visibleItemCount + firstVisibleItem - 1) {
            return false;
        }
        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Saves the window for isScreenInner. A playing video (position above -1) that has
        // scrolled out of view is released, and the play position is reset to -1.
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        if (adapter != null) {
            int playPoition = adapter.getCurrentPlayPoition();
            if (playPoition > -1) {
                if (!isScreenInner(playPoition)) {
                    adapter.destoryVideoRes(playPoition);
                    adapter.setCurrentPlayPoition(-1);
                }
            }
        }
    }

    @Override
    public void videoViewOpen(int position, long currentTime) {

    }

    @Override
    public void videoViewClose(int position, long currentTime) {
        // When the full-screen video closes, the row's inline video is shown again at the time the
        // viewer reached.
        adapter.setVideoViewShow(position, currentTime);
    }

    @Override
    public void videoViewOpened(int position, long currentTime) {
        // While the full-screen video is open, the row's inline video is hidden.
        adapter.setVideoViewGone(position);
    }

    @Override
    public void videoViewClosed(int position, long currentTime) {
    }

    @Override
    public void onBackPressed() {
        // Same rule as the title back button. Default back handling runs only when neither
        // viewer's showPager() returns true.
        if (!showPicViewHelper.showPager() && !showVideoViewHelper.showPager()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases video resources whenever the screen leaves the foreground.
        if (adapter != null) {
            adapter.destoryVideoRes();
        }
    }
}
