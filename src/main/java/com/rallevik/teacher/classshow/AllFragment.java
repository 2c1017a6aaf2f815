/*
 * Shows the class activity feed in a pull-to-refresh list and checks for new comments on it. A
 * full load replaces the adapter contents. Pull-down sends the first item's id with direction "1"
 * and puts the results on top, while pull-up sends the cursor activityId with direction "2" and
 * appends them. Each list response that brings items moves activityId to the last item's id. After
 * a full load or pull-down, getLastCommon asks for reviews using the id stored through SpUtils for
 * this person; a non-empty answer stores the newest id and shows a ten-second banner that opens
 * NewCommentActivity.
 */
package com.rallevik.teacher.classshow;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kids.commonframe.base.BaseActivity;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkFragment;
import com.kids.commonframe.base.devInterface.LoadingLayoutInterface;
import com.kids.commonframe.base.view.LoadingLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.ClassShowAdapter;
import com.rallevik.teacher.bean.Activity;
import com.rallevik.teacher.bean.NewCommentResponse;
import com.rallevik.teacher.bean.Review;
import com.rallevik.teacher.newbeans.GetClassShowListResponse;
import com.rallevik.teacher.utils.SpUtils;
import com.kids.commonframe.base.util.ToastUtil;

import java.util.List;

/**
 * Implements LoadingLayoutInterface so the loading layout's retry button calls retryOnClick.
 */
public class AllFragment extends NetWorkFragment implements OnItemClickListener, LoadingLayoutInterface {

    @ViewInject(R.id.pullListView)
    private PullToRefreshListView pullToRefreshListView;
    private ClassShowAdapter adapter;
    /**
     * Pull-up cursor: it starts at "-1", the same id a full load sends, and afterwards holds the
     * id of the last item in the list.
     */
    private String activityId = "-1";
    /**
     * These where codes route each response in onSuccess and onFailure to its branch.
     */
    private static final int REQUEST_ALL = 1;
    private static final int REQUEST_ALL_TOUP = 2;
    private static final int REQUEST_ALL_TODOWN = 3;
    private static final int REQUEST_COMMON = 4;
    @ViewInject(R.id.loadingLayout)
    private LoadingLayout loadingLayout;
    @ViewInject(R.id.rl_newcomment)
    private TextView newCommentTv;
    /**
     * Header height returned by the activity; it is later used as the top padding of
     * loadingLayout.
     */
    int headViewHeight;

    /**
     * It is read before saveLastReviewId overwrites the stored value, so it holds the id from
     * before the latest check.
     */
    private String preReviewId; //上一次最新评论id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means this fragment only works when hosted by ClassShowActivity.
        headViewHeight=((ClassShowActivity)getActivity()).initListViewHead(pullToRefreshListView);
        pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        // BOTH allows pull-down and pull-up; onSuccess switches to DISABLED when a full load
        // returns nothing.
        pullToRefreshListView.setMode(Mode.BOTH);
        adapter = new ClassShowAdapter((BaseActivity) getActivity());
        pullToRefreshListView.setOnItemClickListener(this);
        pullToRefreshListView.setAdapter(adapter);
        // The first full load asks from id "-1", direction "1", for 10 items with an empty
        // timestamp; setRefreshing shows the indicator until onRefreshComplete runs in onSuccess
        // or onFailure.
        requestData(false, REQUEST_ALL, "-1", "1", "10", "");//查询全部
        pullToRefreshListView.setRefreshing();

        pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //显示最后更新的时间
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down sends the first item's id; activityId, the last item's id, is the
                // cursor for pull-up.
                String topActivityId = adapter.getCount() > 0 ? adapter.getList().get(0).getActivityId() : activityId;
                requestData(false, REQUEST_ALL_TODOWN, topActivityId, "1", "10", "");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Direction "2" with the last item's id asks for the next page of 10, which
                // onSuccess appends.
                requestData(false, REQUEST_ALL_TOUP, activityId, "2", "10", "");
            }
        });
        loadingLayout.setOnRetryClickListener(this);
    }

    /**
     * 网络请求
     *
     * @param showDialog            是否显示加载框
     * @param where                 网络请求标识
     * @param activityId            相对活动的ID
     * @param pullUpOrDown          上拉或者下拉 1为下拉 2为上拉
     * @param count                 查询个数
     * @param lastActivityTimeStamp 最后一条活动的时间戳
     */
    public void requestData(boolean showDialog, int where, String activityId, String pullUpOrDown, String count, String lastActivityTimeStamp) {
        // Every request sends role "1", query type "1" and query state "5" for the application's
        // first class id; only the id, direction, count and timestamp vary between calls.
        GlobleApplication instance = GlobleApplication.getInstance();
        String persionId = instance.getPersonId();
        String personRole = "1";
        String classId = instance.fistClassId;
        String queryType = "1";
        String queryState = "5";
        // Keys and values are matched by position, so both arrays must keep the same order and
        // length.
        sendConnection("KJ020024", new String[]{"PersonId", "PersonRole", "ClassId", "QueryType", "QueryState", "LastActivityTimeStamp", "ActivityId", "directon", "count"}, new String[]{persionId, personRole, classId, queryType, queryState, lastActivityTimeStamp, activityId, pullUpOrDown, count}, where, showDialog, GetClassShowListResponse.class);
    }

    @Override
    public void onSuccess(BaseEntity entity, int where) {
        switch (where) {
            case REQUEST_ALL:
                // A full-load result replaces the adapter data; if the response is null the old
                // list stays, and the checks below use it.
                GetClassShowListResponse response = (GetClassShowListResponse) entity;
                if (response != null) {
                    adapter.setData(response.getActivityList());
                    adapter.setQueryTypeAndQueryState(response.getQueryType(), response.getQueryState());
                    if (adapter.getList() != null && adapter.getList().size() > 0) {
                        // For example, with 10 items returned, activityId becomes the id at index
                        // 9, which the next pull-up sends.
                        activityId = adapter.getList().get(adapter.getCount() - 1).getActivityId();
                    }
                }
                // An empty full load turns pulling off, and a later non-empty full load turns it
                // back on.
                if (adapter.getCount() == 0) {
                    pullToRefreshListView.setMode(Mode.DISABLED);
                } else {
                    pullToRefreshListView.setMode(Mode.BOTH);
                }
                loadingLayout.onSuccess(adapter.getCount(), "暂时没有数据哦");
                loadingLayout.setPadding(0,headViewHeight,0,0);
                pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
                // The comment check runs after a full load or pull-down, but not after pull-up.
                getLastCommon();
                break;
            case REQUEST_ALL_TOUP:
                GetClassShowListResponse toUpGetClassShowListResponse = (GetClassShowListResponse) entity;
                // appendData adds the page after the existing items; an empty page leaves
                // activityId at the old last item.
                adapter.appendData(toUpGetClassShowListResponse.getActivityList());
                if (toUpGetClassShowListResponse.getActivityList() != null && toUpGetClassShowListResponse.getActivityList().size() > 0) {
                    activityId = adapter.getList().get(adapter.getCount() - 1).getActivityId();
                }
                if (toUpGetClassShowListResponse.getActivityList() != null && toUpGetClassShowListResponse.getActivityList().size() > 0) {
                    pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
                } else {
                    // An empty pull-up is the only case that passes the current item count instead
                    // of Integer.MAX_VALUE.
                    pullToRefreshListView.onRefreshComplete(adapter.getCount());
                }
                break;
            case REQUEST_ALL_TODOWN:
                GetClassShowListResponse toDownGetClassShowListResponse = (GetClassShowListResponse) entity;
                // Pull-down items go on top, so the list end usually stays the same; activityId is
                // still recomputed from the end whenever items arrived.
                adapter.appendToTop(toDownGetClassShowListResponse.getActivityList());
                adapter.setQueryTypeAndQueryState(toDownGetClassShowListResponse.getQueryType(), toDownGetClassShowListResponse.getQueryState());
                if (toDownGetClassShowListResponse.getActivityList() != null && toDownGetClassShowListResponse.getActivityList().size() > 0) {
                    activityId = adapter.getList().get(adapter.getCount() - 1).getActivityId();
                }
                pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
                getLastCommon();
                break;
            case REQUEST_COMMON:
                NewCommentResponse comment = (NewCommentResponse) entity;
                List<Review> reviewList = comment.getReviewList();
                // An empty list hides the banner; otherwise the id at index 0 is saved as the
                // starting id for the next check.
                if (reviewList.size() == 0) {
                    newCommentTv.setVisibility(View.GONE);
                } else {
                    saveLastReviewId(reviewList.get(0).getReviewId());
                    newCommentTv.setVisibility(View.VISIBLE);
                    // For example, 3 reviews show "3条新评论，点击查看".
                    newCommentTv.setText(reviewList.size() + "条新评论，点击查看");
                    // The banner hides itself after 10000 ms, that is ten seconds.
                    newCommentTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            newCommentTv.setVisibility(View.GONE);
                        }
                    }, 10000);
                }
                break;
        }
    }

    private void getLastCommon() {
        GlobleApplication instance = GlobleApplication.getInstance();
        String persionId = instance.getPersonId();
        // The key joins "lastReviewId" with the person id, so each person keeps a separate id; "0"
        // is used when none is stored yet.
        preReviewId = (String) SpUtils.getParam(mContext, "lastReviewId" + persionId, "0");
        // Sends PersonType "2", an empty StuPersonId and the stored id as LastReviewId, and routes
        // the answer to the REQUEST_COMMON branch.
        sendConnection("KJ020014", new String[]{"PersonId", "PersonType", "ClassId", "StuPersonId", "LastReviewId"}, new String[]{persionId, "2", GlobleApplication.getInstance().fistClassId, "", preReviewId}, REQUEST_COMMON, false, NewCommentResponse.class);
    }

    private void saveLastReviewId(String lastReviewId) {
        GlobleApplication instance = GlobleApplication.getInstance();
        String persionId = instance.getPersonId();
        // An empty review id or person id is not written, so no value is stored under a key
        // without a person id.
        if (!TextUtils.isEmpty(lastReviewId) && !TextUtils.isEmpty(persionId)) {
            SpUtils.setParam(mContext, "lastReviewId" + persionId, lastReviewId);
        }
    }

    @OnClick({R.id.rl_newcomment})
    public void doForwardComment(View v) {
        switch (v.getId()) {
            case R.id.rl_newcomment:    //跳转
                Intent intent = new Intent(mContext, NewCommentActivity.class);
                // This passes the id read before the latest check rather than the newly saved one.
                intent.putExtra("preReviewId", preReviewId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String errMsg, BaseEntity entity, int where) {
        ToastUtil.show(mContext, errMsg);
        // Any failed request ends the refresh; all but the comment check put loadingLayout
        // into its failure state.
        pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
        if (where != REQUEST_COMMON) {
            loadingLayout.onFailure(errMsg);
        }
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_all;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void retryOnClick(View view) {
        // Retry repeats the first full load and puts loadingLayout back into its loading state.
        requestData(false, REQUEST_ALL, "-1", "1", "10", "");//查询全部
        loadingLayout.setStatusLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity decides whether coming back to this fragment needs a full reload; when it
        // does, the list restarts from id "-1".
        boolean isRefreshlish = ((ClassShowActivity) getActivity()).refreshList();
        if (isRefreshlish) {
            requestData(false, REQUEST_ALL, "-1", "1", "10", "");//查询全部
            loadingLayout.setStatusLoading();
        }
    }

}
