/*
 * Shows the class's class-show activities queried with state "4", in a PullToRefreshListView
 * hosted by ClassShowActivity, which supplies the list header and decides on resume whether to
 * reload. requestData sends request "KJ020024" through NetWorkFragment.sendConnection with a where
 * code, and onSuccess dispatches on that code: a full load replaces the adapter's list, a pull-up
 * appends older items and a pull-down puts newer ones on top. activityId holds the last loaded
 * item's id and is the cursor for the next pull-up; full loads and pull-ups update it, pull-downs
 * leave it alone. Edit mode, toggled through ClassShowDataInterface, is reapplied to all items
 * after each non-empty pull.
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

public class ShieldedFragment extends NetWorkFragment implements
        AdapterView.OnItemClickListener, ClassShowDataInterface, LoadingLayoutInterface {
    /**
     * Where codes: each request carries one, and onSuccess uses it to choose between replacing,
     * appending and prepending.
     */
    private static final int REQUEST_SHIELDED = 1;
    private static final int REQUEST_SHIELDED_TOUP = 2;
    private static final int REQUEST_SHIELDED_TODOWN = 3;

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
     * Height returned by ClassShowActivity.initListViewHead, applied in onSuccess as top padding
     * of the loading layout so its message sits below the list header.
     */
    int headViewHeight;

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_shielded;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means this fragment expects to be hosted by ClassShowActivity, which adds the
        // list header and returns its height.
        headViewHeight = ((ClassShowActivity) getActivity()).initListViewHead(pullToRefreshListView);
        pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        // Both directions stay enabled until the first response; an empty first load switches them
        // off.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ClassShowAdapter((BaseActivity) getActivity());
        pullToRefreshListView.setOnItemClickListener(this);
        pullToRefreshListView.setAdapter(adapter);
        // The first load uses cursor "-1", the field's starting value, direction "1" and a count
        // of 10; setRefreshing shows the indicator while it runs.
        requestData(false, REQUEST_SHIELDED, "-1", "1", "10", "");
        pullToRefreshListView.setRefreshing();

        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                                          @Override
                                          public void onPullDownToRefresh(
                                                  PullToRefreshBase<ListView> refreshView) {
                                              String label = DateUtils.formatDateTime(
                                                      mContext,
                                                      System.currentTimeMillis(),
                                                      DateUtils.FORMAT_SHOW_TIME
                                                              | DateUtils.FORMAT_SHOW_DATE
                                                              | DateUtils.FORMAT_ABBREV_ALL);

                                              refreshView
                                                      .getLoadingLayoutProxy()
                                                      .setLastUpdatedLabel(label);
                                              // Pull-down sends direction "1" with the first
                                              // item's id, and pull-up sends "2" with activityId,
                                              // the last item's id.
                                              requestData(false,
                                                      REQUEST_SHIELDED_TODOWN,
                                                      adapter.getCount() > 0 ? adapter.getList().get(0).getActivityId() : activityId,
                                                      "1", "10", "");
                                          }

                                          @Override
                                          public void onPullUpToRefresh(
                                                  PullToRefreshBase<ListView> refreshView) {
                                              // With an empty list this sends the cursor from the
                                              // last non-empty response, or "-1" if none has
                                              // arrived yet.
                                              requestData(false,
                                                      REQUEST_SHIELDED_TOUP,
                                                      activityId, "2", "10", "");
                                          }
                                      }

                );
        loadingLayout.setOnRetryClickListener(this);
    }

    /**
     * @param activityId 分页请求所用的动态id
     */
    public void requestData(boolean showDialog, int where, String activityId,
                            String pullUpOrDown, String limit, String lastActivityTimeStamp) {
        // Person, role "1", class, query type "5" and query state "4" are fixed for every call;
        // the query state is the only value that differs from PublishedFragment's request. Every
        // caller here passes a count of "10" and an empty timestamp.
        GlobleApplication application = GlobleApplication.getInstance();
        String persionId = application.getPersonId();
        String personRole = "1";
        String classId = application.fistClassId;
        String queryType = "5";
        String queryState = "4";
        // The where code is returned with the response to onSuccess or onFailure, so it decides
        // how the result is merged.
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
            // Full load: the list is replaced and the cursor moves to the last item's id, for
            // example the id at index 9 of a 10-item page. If the response or its list is empty,
            // the previous cursor is kept.
            case REQUEST_SHIELDED:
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
                // Pulling is turned off while there is nothing to show, and turned back on when a
                // later full load brings items.
                if (adapter.getCount() == 0) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }

                // With a count of 0 the loading layout shows the empty message; the padding keeps
                // it clear of the list header.
                loadingLayout.onSuccess(adapter.getCount(),
                        "暂时没有数据哦");
                loadingLayout.setPadding(0, headViewHeight, 0, 0);

                pullToRefreshListView
                        .onRefreshComplete(Integer.MAX_VALUE);
                break;
            case REQUEST_SHIELDED_TOUP:
                GetClassShowListResponse toUpGetClassShowListResponse = (GetClassShowListResponse) result;
                // Items from a pull-up are added after the existing ones.
                adapter.appendData(toUpGetClassShowListResponse
                        .getActivityList());

                if (toUpGetClassShowListResponse.getActivityList() != null
                        && toUpGetClassShowListResponse.getActivityList()
                        .size() > 0) {
                    // New items arrive without the edit mark, so in edit mode every item in the
                    // list is marked again, not just the new ones.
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
                // An empty pull-up passes the current item count to onRefreshComplete; every other
                // ending, including onFailure, passes Integer.MAX_VALUE.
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
                break;
            case REQUEST_SHIELDED_TODOWN:
                GetClassShowListResponse toDownGetClassShowListResponse = (GetClassShowListResponse) result;
                // Newer items go to the top, and the response's query type and state are applied
                // as on a full load.
                adapter.appendToTop(toDownGetClassShowListResponse
                        .getActivityList());
                adapter.setQueryTypeAndQueryState(
                        toDownGetClassShowListResponse.getQueryType(),
                        toDownGetClassShowListResponse.getQueryState());

                // Unlike the full-load and pull-up branches, a pull-down does not touch
                // activityId; when the list already had items, adding at the top leaves the last
                // item, and so the cursor, unchanged.
                if (toDownGetClassShowListResponse.getActivityList() != null
                        && toDownGetClassShowListResponse.getActivityList()
                        .size() > 0) {
                    if (isEdit) {
                        for (Activity ac : adapter.getList()) {
                            ac.setEdit(true);
                        }
                    }
                }
                pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
                break;
        }

    }

    @Override
    public void onFailure(String errMsg, BaseEntity result, int where) {
        // Every failure, whatever its where code, shows the message, closes the pull indicator and
        // puts the loading layout in its failure state, whose retry button calls retryOnClick.
        ToastUtil.show(mContext, errMsg);
        pullToRefreshListView
                .onRefreshComplete(Integer.MAX_VALUE);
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

    @Override
    public void retryOnClick(View view) {
        // Reloads from the start with the first load's arguments and shows the loading state until
        // a response arrives.
        requestData(false, REQUEST_SHIELDED, "-1", "1", "10", "");
        loadingLayout.setStatusLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // ClassShowActivity reports whether the list must be reloaded; when it must, the list is
        // replaced from cursor "-1" as on retry.
        boolean isRefreshlish = ((ClassShowActivity) getActivity()).refreshList();
        if (isRefreshlish){
            requestData(false, REQUEST_SHIELDED, "-1", "1", "10", "");
            loadingLayout.setStatusLoading();
        }
    }
}
