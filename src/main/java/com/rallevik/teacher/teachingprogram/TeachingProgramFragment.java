/*
 * Shows a paged, pull-to-refresh list of programs for the logged-in user's organisation inside a
 * fragment, and opens a detail screen for a tapped row. The fragment supplies its layout through
 * createViewByLayoutId and uses the base class's mContext wherever a Context is needed. onCreate
 * looks up the list and starts the first page when an organisation ID is known. Refresh and
 * load-more each run a LoadTeacherProgramTask on the application's executor, with isLoading
 * keeping requests one at a time. isRefresh decides whether a result replaces or extends
 * parentProgramList. Each finished request resets the flags, stops the list indicators and closes
 * the progress dialog.
 */
package com.rallevik.teacher.teachingprogram;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.activity.base.BaseFragment;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.newbeans.Program;
import com.rallevik.teacher.beans.TeacherProgramResponse;
import com.rallevik.teacher.service.TeacherProgramService;
import com.rallevik.teacher.utils.ConnectionUtil;
import com.kids.commonframe.base.util.DateFormateUtil;
import com.rallevik.teacher.view.CustomProgressDialog;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * 教学节目Fragment
 */
public class TeachingProgramFragment extends BaseFragment implements
        XListView.IXListViewListener {

    /**
     * 当前页
     */
    private int currentPage = 0;

    /**
     * 提交到服务器的页
     */
    private int nextPage = 1;

    /**
     * 是否正在加载
     */
    private boolean isLoading = false;

    /**
     * 判断是否正在刷新
     */
    private boolean isRefresh = false;

    // 家长节目集合
    private ArrayList<Program> parentProgramList = new ArrayList<Program>();

    // 登录用户
    private Person person;

    // 适配器
    private BaseAdapter adapter;

    // 进度条
    private CustomProgressDialog progressDialog;
    /**
     * Holds the latest request, which the progress dialog's dismiss listener cancels.
     */
    private LoadTeacherProgramTask teacherProgramTask;

    // 布局扩充器
    private LayoutInflater inflater;

    // 控件
    private XListView xListView;

    // Toast
    private Toast toast;

    // 机构ID
    private String orgId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are looked up here in onCreate, so the base class's findViewById must already
        // resolve views in the layout from createViewByLayoutId.
        super.onCreate(savedInstanceState);

        // 获取布局扩充器
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        person = GlobleApplication.getInstance().person;
        if (person != null && !TextUtils.isEmpty(person.getOrgId())) {
            // An empty orgId, meaning no user or no organisation, skips the automatic first load
            // below.
            orgId = person.getOrgId();
        }

        xListView = (XListView) findViewById(R.id.xListView);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);

        xListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Positions outside 1 to the list size are not programs, such as the
                        // XListView header at 0; with three programs only positions 1, 2 and 3 get
                        // through.
                        if (position < 1 || position > parentProgramList.size()) {
                            return;
                        }
                        TextView state_edit = (TextView) view.findViewById(R.id.state_edit);
                        // The read label changes on the tapped view only; the adapter hides it
                        // again on every bind.
                        state_edit.setText("已读");

                        if (parentProgramList != null && parentProgramList.size() > 0) {
                            // One is subtracted because of the header row; position 1 reads
                            // element 0.
                            Program program = parentProgramList.get(position - 1);
                            if (program != null) {
                                // Passes the program ID, the type, and the row's shown title under
                                // the key "date".
                                Intent intent = new Intent(mContext,
                                        MyProgramEditForMonthActivity.class);

                                intent.putExtra("ProgramId",program.getProgramId());
                                intent.putExtra("Stype",program.getStype());

                                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                                String title = tv_title.getText().toString();
                                intent.putExtra("date",title);
                                startActivity(intent);
                            }
                        }
                    }
                });

        adapter = new TeacherProgramAdapter();
        xListView.setAdapter(adapter);
        // On a new fragment instance the list is empty here, so loading depends only on orgId.
        if ((parentProgramList == null || parentProgramList.size() == 0) && !TextUtils.isEmpty(orgId)) {
            showProgressDialog(getString(R.string.loading_data));
            geneItems();
        }
    }

    /**
     * Adds three fixed sample programs that share type "1" and differ in ID, title, state, class
     * and teacher.
     */
    private void initData() {
        Program p1 = new Program();
        p1.setProgramId("111");
        p1.setTitle("Title111");
        p1.setStype("1");
        p1.setState("1");
        p1.setClassName("ClassName111");
        p1.setTeacherName("TeacherName111");

        Program p2 = new Program();
        p2.setProgramId("222");
        p2.setTitle("Title222");
        p2.setStype("1");
        p2.setState("4");
        p2.setClassName("ClassName222");
        p2.setTeacherName("TeacherName222");

        Program p3 = new Program();
        p3.setProgramId("333");
        p3.setTitle("Title333");
        p3.setStype("1");
        p3.setState("5");
        p3.setClassName("ClassName333");
        p3.setTeacherName("TeacherName333");

        parentProgramList.add(p1);
        parentProgramList.add(p2);
        parentProgramList.add(p3);
    }

    /**
     * 下拉刷新调用的方法
     *
     */
    public void onRefresh() {
        // A refresh during a running request only stops the header, so no second task starts.
        if (!isLoading) {
            // 如果没网络不刷新
            if (!ConnectionUtil.isNetworkAvailable(mContext)) {
                Toast.makeText(mContext, "网络不可用", Toast.LENGTH_SHORT).show();
                onLoad();
            } else {
                // Must be set before the task runs so that onPostExecute clears the list before
                // adding the new page.
                isRefresh = true;
                teacherProgramTask = new LoadTeacherProgramTask();
                // A refresh always requests page 1.
                teacherProgramTask.executeOnExecutor(
                        GlobleApplication.getInstance().es, 1);
            }
        } else {
            xListView.stopRefresh();
            xListView.setRefreshTime(DateFormateUtil
                    .dateFormatFromMs(System.currentTimeMillis()));
        }
    }

    /**
     * 上拉加载调用的方法
     *
     */
    public void onLoadMore() {
        // Load-more requests nextPage with isRefresh false, so the page is appended.
        if (!isLoading) {
            geneItems();
        } else {
            xListView.stopLoadMore();
        }
    }

    /**
     * 当listview停止加载或者下拉刷新的时候刷新最新数据时间
     *
     */
    private void onLoad() {
        // Stops both the header and footer, since either gesture may have started the request.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(DateFormateUtil
                .dateFormatFromMs(System.currentTimeMillis()));
    }

    /**
     * 加载数据
     *
     */
    private void geneItems() {
        // 如果没网络不请求
        if (!ConnectionUtil.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "网络不可用", Toast.LENGTH_SHORT).show();
            onLoad();
            // Closes the first-load dialog, since with no task running nothing else would close
            // it.
            dismissProgressDialog();
        } else {
            teacherProgramTask = new LoadTeacherProgramTask();
            // With nextPage at 1 this asks for the first page; it advances only after a non-empty
            // page.
            teacherProgramTask.executeOnExecutor(
                    GlobleApplication.getInstance().es, nextPage);
        }
    }

    private void showProgressDialog(String name) {
        // Only one dialog is shown at a time; a call while one is visible does nothing.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = CustomProgressDialog.createDialog(mContext);
            progressDialog.setMessage(name);
            OnDismissListener dismissListener = new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    // Reached on every dismissal, including after a normal finish, when cancel has
                    // no effect on the finished task.
                    if (teacherProgramTask != null
                            && !teacherProgramTask.isCancelled()) {
                        teacherProgramTask.cancel(true);
                    }
                }
            };
            progressDialog.setOnDismissListener(dismissListener);
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Skips dismissal while the hosting activity is finishing; the reference is cleared
            // only when the dialog is actually dismissed.
            if (!mContext.isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * The base class uses this layout, which must contain the xListView looked up in onCreate.
     */
    @Override
    protected int createViewByLayoutId() {
        return R.layout.activity_teacherprogram;
    }

    private class LoadTeacherProgramTask extends
            AsyncTask<Integer, Void, TeacherProgramResponse> {
        /**
         * Holds only the received page; it shadows nothing in the fragment, whose list is
         * parentProgramList.
         */
        private ArrayList<Program> ProgramList;
        private Integer pageNum;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set synchronously on the UI thread when the task is started, so a gesture right
            // after is refused.
            isLoading = true;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // onPostExecute does not run after cancellation, so the flags and indicators are reset
            // here and the list and counters are left unchanged.
            isLoading = false;
            isRefresh = false;
            onLoad();
        }

        @Override
        protected TeacherProgramResponse doInBackground(Integer... params) {
            // Runs off the UI thread, requesting 20 items of page pageNum for orgId with empty
            // strings for the two middle arguments.
            pageNum = params[0];
            TeacherProgramResponse teacherProgramResponse = TeacherProgramService
                    .getProgram(orgId, "", "", "20", String.valueOf(pageNum));
            return teacherProgramResponse;
        }

        @Override
        protected void onPostExecute(TeacherProgramResponse result) {
            super.onPostExecute(result);

            // 判断结果
            if (result != null) {
                // Success is the code "0000"; other codes only show the server's message when it
                // is not null.
                if ("0000".equals(result.getRspCode())) {
                    ProgramList = result.getProgramList();
                    // An empty or missing page leaves the list and both counters unchanged, so the
                    // same page is requested again next time.
                    if (ProgramList != null && ProgramList.size() > 0) {
                        // 如果是刷新处理数据
                        if (isRefresh) {
                            // A refresh leaves page 1 loaded and the next load-more at page 2.
                            currentPage = 1;
                            nextPage = 2;
                            parentProgramList.clear();
                        } else {
                            // Example: with nextPage 3, currentPage becomes 3 and nextPage becomes
                            // 4.
                            currentPage = nextPage;
                            nextPage++;
                        }
                        parentProgramList.addAll(ProgramList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (result.getRspInfo() != null) {
                        Toast.makeText(mContext, result.getRspInfo(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Runs after every finished request, success or failure, so loading can start again.
            isLoading = false;
            isRefresh = false;
            onLoad();
            dismissProgressDialog();
        }
    }


    /**
     * Adapts parentProgramList to teacherprogram_list_item rows in list order.
     */
    private class TeacherProgramAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return parentProgramList.size();
        }

        @Override
        public Object getItem(int position) {
            return parentProgramList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The ID is the position, not the program's ID.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Program program = (Program) getItem(position);

            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; otherwise the holder
            // tagged on it supplies both TextViews.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.teacherprogram_list_item,
                        null);
                holder.tv_title = (TextView) convertView
                        .findViewById(R.id.tv_title);
                holder.state_edit = (TextView) convertView
                        .findViewById(R.id.state_edit);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A missing title is cleared explicitly because the row view may be recycled.
            if (!TextUtils.isEmpty(program.getTitle())) {
                holder.tv_title.setText(program.getTitle());
            } else {
                holder.tv_title.setText("");
            }

            // The state label is hidden on every bind.
            holder.state_edit.setVisibility(View.GONE);

            return convertView;
        }

        private class ViewHolder {
            TextView tv_title;
            TextView state_edit;
        }

    }

}
