/*
 * Shows the people who liked one class-show activity, in an XListView with pull-to-refresh and
 * load-more; the activity's id comes from the launching intent's "activityId" extra. Every load
 * runs a LoadPraiseListActivityTask on the application's shared executor. The task asks
 * GetZenPersonService for one page of pageSize items and, on success, either replaces itemList
 * (refresh) or appends to it (load-more), then notifies the adapter. The isLoading and isRefresh
 * flags are shared by the listener callbacks, the task and the progress dialog's dismiss listener,
 * and isLoading stops a second task from starting while one runs.
 */
package com.rallevik.teacher.classshow;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.kids.commonframe.base.BaseActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.PraiseListAdapter;
import com.rallevik.teacher.beanst.Item;
import com.rallevik.teacher.newbeans.GetZenPersonResponse;
import com.rallevik.teacher.service.GetZenPersonService;
import com.rallevik.teacher.utils.ConnectionUtil;
import com.kids.commonframe.base.util.DateFormateUtil;
import com.rallevik.teacher.view.CustomProgressDialogGG;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

//赞过的列表显示页面
public class PraiseListActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Backing list given to PraiseListAdapter in onCreate; the task clears and refills this same
     * instance, so the adapter sees changes once notifyDataSetChanged is called.
     */
    List<Item> itemList = new ArrayList<Item>();
    private PraiseListAdapter adapter;
    /**
     * Most recently started task, kept so the progress dialog's dismiss listener can cancel it.
     */
    private LoadPraiseListActivityTask noticeTask;
    /**
     * Written on the executor thread by doInBackground with the latest response.
     */
    private GetZenPersonResponse plrep;
    private int pagenum = 1;
    /**
     * Sent to the service as a string; refresh and load-more both use it.
     */
    private int pageSize = 10;
    private CustomProgressDialogGG progressDialog;
    private int currentPage = 0;
    /**
     * Page the next load-more requests. It starts at 1, so the first load from onCreate fetches
     * page 1 as an append; a refresh resets it to 2, and each successful load-more increments it.
     * Example: refresh (page 1) then two load-mores request pages 2 and 3, leaving nextPage at 4.
     */
    private int nextPage = 1;
    /**
     * True from onPreExecute until onPostExecute, or until the task is cancelled from the progress
     * dialog, so at most one list task runs at a time.
     */
    private boolean isLoading = false;
    /**
     * Set only by onRefresh so onPostExecute knows to clear the list and reset paging; cleared
     * after every finished or user-cancelled task.
     */
    private boolean isRefresh = false;
    private XListView xListView;
    private String PersonId;
    private String activityId;
    private String StuClassId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classshow_praise_list);
        setTitleText(true, "用户列表页");
        setTitleLeftIcon(true, R.drawable.back_btn);

        initView();
        PersonId = GlobleApplication.getInstance().user.getPersonId();
        Intent intent = getIntent();
        // When the extra is absent, activityId stays null and doInBackground passes null to the
        // service.
        if (intent != null && intent.getExtras().get("activityId") != null) {
            activityId = (String) intent.getExtras().get("activityId");
        }
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        xListView.setDivider(null);
        // itemList is always empty on a fresh creation, so in practice this only checks PersonId;
        // without one, no dialog is shown and no first page is requested here, though onResume
        // still calls onRefresh.
        if (itemList == null || itemList.size() == 0) {
            if (!TextUtils.isEmpty(PersonId)) {
                showProgressDialog(getString(R.string.loading_data));
                // executeOnExecutor runs onPreExecute on this thread before it returns, so
                // isLoading is already true when onResume calls onRefresh, and that call only
                // stops the refresh indicator instead of starting a second request.
                geneItems();
            }

        }
        // onPostExecute is posted to the main thread and so runs only after onCreate returns, by
        // which time the adapter exists.
        adapter = new PraiseListAdapter(PraiseListActivity.this, itemList);
        xListView.setAdapter(adapter);
    }

    @OnClick(R.id.activity_title_bottom_back_layout)
    private void doBack(View v) {
        finish();
    }

    public void initView() {
        setTitleText(true, "用户列表页");
        setTitleLeftIcon(true, R.drawable.back_btn);
        xListView = (XListView) findViewById(R.id.lv_praiseList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // While a task runs, the pull-up indicator is closed at once instead of queuing another
        // page.
        if (!isLoading) {
            geneItems();
        } else {
            xListView.stopLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always requests page 1. The network check comes before isRefresh is set, so a
        // failed check leaves the paging state unchanged.
        if (!isLoading) {
            if (!ConnectionUtil.isNetworkAvailable(PraiseListActivity.this)) {
                showToast("网络不可用,请检查您的网络！");
                onLoad();
                return;
            }
            isRefresh = true;
            noticeTask = new LoadPraiseListActivityTask();
            noticeTask.executeOnExecutor(GlobleApplication.getInstance().es,
                    1);
        } else {
            xListView.stopRefresh();
            xListView.setRefreshTime(DateFormateUtil
                    .dateFormatFromMs(System.currentTimeMillis()));
        }
    }


    /**
     * Closes both the refresh and the load-more indicators and stamps the current time; called
     * after every finished, cancelled or skipped load.
     */
    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(DateFormateUtil
                .dateFormatFromMs(System.currentTimeMillis()));
    }

    /**
     * Requests page nextPage as a non-refresh load. It does not check isLoading itself: onLoadMore
     * checks it first, and onCreate calls it before any task exists. Without network it also
     * dismisses the first-load dialog.
     */
    private void geneItems() {

        if (!ConnectionUtil.isNetworkAvailable(PraiseListActivity.this)) {
            showToast("网络不可用,请检查您的网络！");
            onLoad();
            dismissProgressDialog();
            return;
        }
        noticeTask = new LoadPraiseListActivityTask();
        noticeTask.executeOnExecutor(GlobleApplication.getInstance().es,
                nextPage);

    }

    private void showToast(String str) {
        Toast toast = Toast.makeText(getApplicationContext(), str,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    private class LoadPraiseListActivityTask extends
            AsyncTask<Integer, Void, GetZenPersonResponse> {
        private Integer pageNum;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isLoading = true;
        }

        @Override
        protected GetZenPersonResponse doInBackground(Integer... param) {
            pageNum = param[0];
            // Runs on the executor thread. activityId, the application's first class id and
            // pageSize come from shared state, and page size and page number are sent as strings.
            plrep = GetZenPersonService
                    .getZenPersonList(activityId, GlobleApplication
                            .getInstance().fistClassId, String
                            .valueOf(pageSize), String.valueOf(pageNum));
            return plrep;
        }

        @Override
        protected void onPostExecute(GetZenPersonResponse result) {
            super.onPostExecute(result);
            if (result != null) {
                // Only rspCode "0000" counts as success. Any other code shows rspInfo and leaves
                // the list and page counters untouched, so the next load-more asks for the same
                // page again.
                if ("0000".equals(result.getRspCode())) {
                    List<Item> newList = result.getItemList();
                    if (isRefresh) {
                        currentPage = 1;
                        nextPage = 2;
                        itemList.clear();
                    } else {
                        currentPage = nextPage;
                        nextPage++;
                    }

                    // A null item list still advances the page counters; only the list and view
                    // update are skipped.
                    if (newList != null) {
                        itemList.addAll(newList);
                        adapter.notifyDataSetChanged();
                    }
                    Log.i("size",itemList.size()) ;
                } else {
                    Toast.makeText(PraiseListActivity.this.getApplicationContext(),
                            result.getRspInfo(), Toast.LENGTH_SHORT).show();
                }
            }
            // Runs for null, failed and successful results alike, so the flags, the pull
            // indicators and the dialog are released after every completed task.
            isLoading = false;
            isRefresh = false;

            onLoad();
            dismissProgressDialog();

        }

    }

    private void dismissProgressDialog() {
        // isFinishing skips the dismissal while the activity is going away. After a dismissal the
        // field is cleared, so showProgressDialog builds a new dialog next time.
        if (progressDialog != null && progressDialog.isShowing()
                && !isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showProgressDialog(String message) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = CustomProgressDialogGG
                    .createDialog(PraiseListActivity.this);
            progressDialog.setMessage(message);
            // When the user dismisses the dialog, the running task is cancelled. AsyncTask then
            // calls onCancelled instead of onPostExecute, so the flags and indicators are reset
            // here. When onPostExecute itself dismisses the dialog, the task has already finished,
            // cancel returns false and nothing is reset a second time.
            progressDialog.setOnDismissListener(
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(
                                DialogInterface dialogInterface) {
                            if (noticeTask != null
                                    && !noticeTask.isCancelled()) {
                                if (noticeTask.cancel(true)) {
                                    isLoading = false;
                                    isRefresh = false;
                                    onLoad();
                                }
                            }
                        }
                    });
            progressDialog.show();
        }
    }

}
