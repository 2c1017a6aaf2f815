/*
 * Shows the class's class-show activities queried with state "5", in a PullToRefreshListView
 * inside ClassShowActivity, which also adds the list header through initListViewHead. Every load
 * goes through requestData, which sends request "KJ020024" with NetWorkFragment.sendConnection and
 * tags it with a where code. onSuccess switches on that code to replace the list (first load,
 * retry, resume), append older items (pull-up) or put newer items on top (pull-down). activityId
 * is the paging cursor, holding the last loaded item's id after each non-empty response, and the
 * edit flag that ClassShowActivity sets through ClassShowDataInterface is reapplied to all items
 * whenever new ones arrive.
 */
package com.rallevik.teacher.classshow;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kids.commonframe.base.BaseActivity;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkFragment;
import com.kids.commonframe.base.devInterface.LoadingLayoutInterface;
import com.kids.commonframe.base.view.LoadingLayout;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.ClassShowAdapter;
import com.rallevik.teacher.bean.Activity;
import com.rallevik.teacher.newbeans.GetClassShowListResponse;
import com.kids.commonframe.base.util.ToastUtil;

public class PublishedFragment extends NetWorkFragment implements
        AdapterView.OnItemClickListener, ClassShowDataInterface, LoadingLayoutInterface {
    private static final int REQUEST_PUBLISHED = 1;//刚进入时初始化数据
    private static final int REQUEST_PUBLISHED_TOUP = 2;//向上滑动刷新数据
    private static final int REQUEST_PUBLISHED_TODOWN = 3;//下拉刷新

    @ViewInject(R.id.pullListView)
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Holds the shown items; the pull handlers read its first item's id, and the success branches
     * read its last item's id for the cursor.
     */
    private ClassShowAdapter adapter;

    /**
     * 是否处于编辑状态
     */
    private boolean isEdit;

    /**
     * 分页请求所用的动态id
     */
    private String activityId = "-1";
    @ViewInject(R.id.loadingLayout)
    private LoadingLayout loadingLayout;
    /**
     * Height returned by ClassShowActivity.initListViewHead, used in onSuccess as the loading
     * layout's top padding so its status text sits below the list header.
     */
    int headViewHeight ;
    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_published;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headViewHeight=
        	((ClassShowActivity)getActivity()).initListViewHead(pullToRefreshListView);

        pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        // Both pull directions are allowed before the first response arrives; onSuccess switches
        // to DISABLED if the first load comes back empty.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ClassShowAdapter((BaseActivity) getActivity());
        pullToRefreshListView.setOnItemClickListener(this);
        pullToRefreshListView.setAdapter(adapter);
        // The first load starts from cursor "-1", the same value activityId starts with, and asks
        // for 10 items in direction "1"; setRefreshing then shows the refresh indicator while that
        // request is in flight.
        requestData(false, REQUEST_PUBLISHED, "-1", "1", "10", "");
        pullToRefreshListView.setRefreshing();
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(mContext,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);

                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        // Pull-down sends direction "1" with the first item's id; pull-up sends
                        // "2" with activityId, which is always the last item's.
                        requestData(false, REQUEST_PUBLISHED_TODOWN,
                                adapter.getCount() > 0 ? adapter.getList().get(0).getActivityId() : activityId,
                                "1", "10", "");
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // With an empty list, this sends whatever cursor the last non-empty
                        // response left, or "-1" if there has been none.
                        requestData(false, REQUEST_PUBLISHED_TOUP, activityId,
                                "2", "10", "");
                    }
                });
        loadingLayout.setOnRetryClickListener(this);
    }

    /**
     * @param activityId 分页请求所用的动态id
     * @param pullUpOrDown 刷新方式
     */
    public void requestData(boolean showDialog, int where, String activityId,
                            String pullUpOrDown, String limit, String lastActivityTimeStamp) {
        // Only the cursor, direction, count and timestamp change between calls. Person, role "1",
        // class, query type "5" and query state "5" are fixed, and the query state is the only
        // value that differs from ShieldedFragment's request. Every caller here passes a count of
        // "10" and an empty timestamp.
        GlobleApplication application = GlobleApplication.getInstance();
        String persionId = application.getPersonId();
        String personRole = "1";
        String classId = application.fistClassId;
        String queryType = "5";
        String queryState = "5";
        // The where code comes back with the response in onSuccess or onFailure, where it picks
        // how the result is merged into the list.
        sendConnection("KJ020024",
                new String[]{"PersonId", "PersonRole", "ClassId",
                        "QueryType", "QueryState", "LastActivityTimeStamp",
                        "ActivityId", "directon", "count"},
                new String[]{persionId, personRole, classId, queryType,
                        queryState, lastActivityTimeStamp, activityId, pullUpOrDown,
                        limit}, where, showDialog, GetClassShowListResponse.class);
    }

    @Override
    public void onSuccess(BaseEntity result, int where) {
        switch (where) {

            // A first load, retry or resume replaces the whole list and moves the cursor to the
            // last item's id; for example, a 10-item page sets activityId to the id at index 9. An
            // empty or null list keeps the previous cursor.
            case REQUEST_PUBLISHED: {//刚进入时进行网络请求的
                GetClassShowListResponse getClassShowListResponse = (GetClassShowListResponse) result;
                if (getClassShowListResponse != null) {
                    adapter.setData(getClassShowListResponse.getActivityList());
                    adapter.setQueryTypeAndQueryState(
                            getClassShowListResponse.getQueryType(),
                            getClassShowListResponse.getQueryState());
                    if (adapter.getList() != null && adapter.getList().size() > 0) {
                        activityId = adapter.getList().get(adapter.getCount() - 1)
                                .getActivityId();
                    }
                }
                if (adapter.getCount() == 0) {//没有数据,pulltorefreshlistview不允许刷新了
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    // BOTH is restored when a later reload brings items back after an empty one.
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }


                // The loading layout shows the empty message when the count is 0, and its top
                // padding keeps it below the list header.
                loadingLayout.onSuccess(adapter.getCount(), "暂时没有数据哦");
                loadingLayout.setPadding(0, headViewHeight, 0, 0);

                pullToRefreshListView
                        .onRefreshComplete(Integer.MAX_VALUE);
            }
            break;
            case REQUEST_PUBLISHED_TOUP: {
                GetClassShowListResponse toUpGetClassShowListResponse = (GetClassShowListResponse) result;

                // Items from a pull-up are added after the current ones.
                adapter.appendData(toUpGetClassShowListResponse
                        .getActivityList());

                if (toUpGetClassShowListResponse.getActivityList() != null
                        && toUpGetClassShowListResponse.getActivityList()
                        .size() > 0) {
                    // New items arrive unmarked, so in edit mode every item in the list, old and
                    // new, is marked again.
                    if (isEdit) {
                        for (Activity ac : adapter.getList()) {
                            ac.setEdit(true);
                        }
                    }
                    activityId = adapter
                            .getList()
                            .get(adapter.getCount() - 1)
                            .getActivityId();
                }
                // A non-empty page ends the refresh with Integer.MAX_VALUE, an empty one with the
                // current item count; the other branches and onFailure always pass
                // Integer.MAX_VALUE.
                if (toUpGetClassShowListResponse.getActivityList() != null
                        && toUpGetClassShowListResponse.getActivityList()
                        .size() > 0) {
                    pullToRefreshListView
                            .onRefreshComplete(Integer.MAX_VALUE);
                } else

                {
                    pullToRefreshListView.onRefreshComplete(adapter
                            .getCount());
                }
            }
            break;
            case REQUEST_PUBLISHED_TODOWN: {
                GetClassShowListResponse toDownGetClassShowListResponse = (GetClassShowListResponse) result;

                // Newer items go to the top of the list, and the response's query type and state
                // are applied as on a first load.
                adapter.appendToTop(toDownGetClassShowListResponse
                        .getActivityList());
                adapter.setQueryTypeAndQueryState(
                        toDownGetClassShowListResponse.getQueryType(),
                        toDownGetClassShowListResponse.getQueryState());

                if (toDownGetClassShowListResponse.getActivityList() != null
                        && toDownGetClassShowListResponse.getActivityList()
                        .size() > 0) {
                    if (isEdit) {
                        for (Activity ac : adapter.getList()) {
                            ac.setEdit(true);
                        }
                    }
                    // After a pull-down the cursor stays the last item's id.
                    activityId = adapter
                            .getList()
                            .get(adapter.getCount() - 1)
                            .getActivityId();
                }
                pullToRefreshListView
                        .onRefreshComplete(Integer.MAX_VALUE);
            }
            break;
        }
    }

    @Override
    public void onFailure(String errMsg, BaseEntity result, int where) {
        // Every failure, whatever its where code, shows the message, closes the pull indicator and
        // puts the loading layout in its failure state, whose retry button calls retryOnClick.
        ToastUtil.show(mContext, errMsg);
        pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
        loadingLayout.onFailure(errMsg);
    }

    @Override
    public ClassShowAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean getEditStatus() {
        return isEdit;
    }

    @Override
    public void setEditStatus(boolean idEdit) {
        this.isEdit = idEdit;
    }

    @Override
    public boolean isGoneEditBtn() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    //重新加载
    @Override
    public void retryOnClick(View view) {
        // Reloads from the start with the same arguments as the first load; the loading state
        // stays until onSuccess or onFailure replaces it.
        requestData(false, REQUEST_PUBLISHED, "-1", "1", "10", "");
        loadingLayout.setStatusLoading();
    }
    //每次刚进入调用onresume方法

    @Override
    public void onResume() {
        super.onResume();
        // ClassShowActivity decides whether the list must be reloaded; when it must, the list is
        // replaced from cursor "-1" exactly as on retry.
        boolean isRefreshlish  = ((ClassShowActivity)getActivity()).refreshList();
        if(isRefreshlish){
            requestData(false, REQUEST_PUBLISHED, "-1", "1", "10", "");
            loadingLayout.setStatusLoading();
        }
    }
}
