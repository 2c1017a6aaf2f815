/*
 * Lists every plan of the current person in a pull-to-refresh list, paged 10 at a time. onResume
 * and pull-down request page 1 and replace the adapter data. Pull-up requests currentPage + 1 and
 * appends the result. All three requests share onSuccess, which branches on the request code and
 * keeps currentPage as the last loaded page. A tap opens the month or week edit screen according
 * to the plan's Stype. A long press on a plan in state "1" or "5" asks for confirmation, deletes
 * it on the application executor, and removes the matching row locally when the server answers
 * "0000".
 */
package com.rallevik.teacher.teachingprogram;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.base.NetWorkFragment;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.newbeans.DeleteProgramResponse;
import com.rallevik.teacher.newbeans.MyProgramResponse;
import com.rallevik.teacher.newbeans.Program;
import com.rallevik.teacher.service.DeleteProgramService;
import com.kids.commonframe.base.util.ToastUtil;
import com.rallevik.teacher.view.CustomProgressDialogGG;

import java.util.ArrayList;

public class MyProgramFragment extends NetWorkFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Request codes passed as "where" to sendConnection and returned to onSuccess, so each
     * response can be matched to the action that caused it.
     */
    private static final int REQUEST_MY_PROGRAM_ALL = 1;
    // 下拉刷新
    private static final int REQUEST_MY_PROGRAM_PULLDOWN = 2;
    // 上拉加载
    private static final int REQUEST_MY_PROGRAM_PULLUP = 3;

    @ViewInject(R.id.pullListView)
    private PullToRefreshListView pullListView;
    private MyProgramListAdapter adapter;
    /**
     * Last page loaded into the adapter. It is set to 1 after a full or pull-down load and
     * incremented only when pull-up returns rows.
     */
    private int currentPage = 0;
    private int nextPage = 1;
    private String personId = "";
    @ViewInject(R.id.noDataLayout)
    private View noDataLayout;
    @ViewInject(R.id.noDataText)
    private TextView noDataText;
    private ArrayList<Program> parentProgramList = new ArrayList<Program>();

    private String classId = "";
    //广播
    private BroadcastReceiver mBroadcastReceiver;
    private CustomProgressDialogGG progressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取personid
        if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
            personId = GlobleApplication.getInstance().getPersonId();
        }
        if(!TextUtils.isEmpty(GlobleApplication.getInstance().fistClassId)){
            classId = GlobleApplication.getInstance().fistClassId;
        }
        // Mode.BOTH enables both pull-down refresh and pull-up loading, handled by the two
        // callbacks below.
        pullListView.setPullToRefreshOverScrollEnabled(false);
        pullListView.setScrollingWhileRefreshingEnabled(true);
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mContext,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 下拉刷新
                requestData(false,REQUEST_MY_PROGRAM_PULLDOWN, "1", "10");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载
                requestData(false,REQUEST_MY_PROGRAM_PULLUP, String.valueOf((currentPage + 1)), "10");
            }
        });

        adapter = new MyProgramListAdapter();
        pullListView.setOnItemClickListener(this);
        // Long clicks are registered on the inner ListView, while item clicks go through the
        // PullToRefreshListView.
        pullListView.getRefreshableView().setOnItemLongClickListener(this);
        pullListView.setAdapter(adapter);


    }

    // 查询全部计划
    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 each time the fragment becomes visible, so plans edited or created in
        // other screens appear on return.
        requestData(true,REQUEST_MY_PROGRAM_ALL, "1", "10");
    }

    /**
     * start is sent as CurrentPage and limit as PageSize. Stype is left empty here, whereas the
     * month screen sends "3".
     */
    public void requestData(boolean showDialog,int where, String start, String limit) {
        sendConnection(
                "KJ07001",
                new String[] { "PersonId", "Stype", "Title",
                        "BeginDate", "EndDate", "PageSize",
                        "CurrentPage" }, new String[] {
                        personId, "", "","", "", limit, start },
                where, showDialog, MyProgramResponse.class);
    }

    // 关闭广播
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            mContext.unregisterReceiver(mBroadcastReceiver);
        }

    }

    // Toast提示
    private void showToast(String message) {
        Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    // Dialog提示
    private void showProgressDialog(String message) {
        // A new dialog is created only when none is showing, so repeated calls do not stack
        // dialogs.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = CustomProgressDialogGG.createDialog(mContext);
            progressDialog.setMessage(message);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        // Skips dismissing while the host activity is finishing.
        if (progressDialog != null && progressDialog.isShowing() && !mContext.isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.activity_my_program;
    }

    @Override
    public void onSuccess(BaseEntity result, int where) {
        switch (where) {
            // 查询所有
            case REQUEST_MY_PROGRAM_ALL:
                MyProgramResponse myProgramResponse = (MyProgramResponse) result;
                if (myProgramResponse != null) {
                    ArrayList<Program> ProgramList = myProgramResponse.getProgramList();
                    // Replaces the adapter data even when the response list is null or empty, so a
                    // full reload clears old rows.
                    adapter.setData(ProgramList);
                    
                    // A "no plans" toast appears when the response had rows but the adapter list
                    // is still empty, or when the response had none and the adapter list is null.
                    if (ProgramList != null && ProgramList.size() > 0) {
						if(adapter.getList() != null && adapter.getList().size()>0){
							adapter.notifyDataSetChanged();
						}else {
							Toast.makeText(mContext, "未添加计划", Toast.LENGTH_SHORT).show();
						}
					}else {
						if(adapter.getList() == null){
							Toast.makeText(mContext, "未添加计划", Toast.LENGTH_SHORT).show();
						}
					}

                    // The empty-state layout follows the adapter count, not the response size.
                    if(adapter.getCount() == 0){
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText("暂时没有数据哦");
                    }else{
                        noDataLayout.setVisibility(View.GONE);
                    }
                }
                // A full load always resets paging to page 1, even when the response was null.
                currentPage = 1;
                pullListView.onRefreshComplete(Integer.MAX_VALUE);
                break;
            // 下拉刷新
            case REQUEST_MY_PROGRAM_PULLDOWN:
                MyProgramResponse myProgramResponsePullDown = (MyProgramResponse) result;
                if (myProgramResponsePullDown != null) {
                    ArrayList<Program> ProgramListPullDown = myProgramResponsePullDown.getProgramList();
                    // An empty pull-down response leaves the current rows in place rather than
                    // clearing them.
                    if (ProgramListPullDown != null && ProgramListPullDown.size() > 0) {
                        adapter.setData(ProgramListPullDown);
                    }

                }
                currentPage = 1;
                pullListView.onRefreshComplete(Integer.MAX_VALUE);
                break;
            // 上拉加载
            case REQUEST_MY_PROGRAM_PULLUP:
                MyProgramResponse myProgramResponsePullUp = (MyProgramResponse) result;
                int pullUpSize = 0;
                if (myProgramResponsePullUp != null) {
                    ArrayList<Program> ProgramListPullDown = myProgramResponsePullUp.getProgramList();
                    if (ProgramListPullDown != null && ProgramListPullDown.size() > 0) {
                        adapter.appendData(ProgramListPullDown);
                        pullUpSize = ProgramListPullDown.size();
                    }

                }
                // Only a non-empty page advances currentPage, so an empty answer does not skip a
                // page number.
                if (pullUpSize > 0) {
                    currentPage++;
                }
                // An empty page ends the refresh with the current row count instead of
                // Integer.MAX_VALUE.
                if (pullUpSize == 0) {
                    pullListView.onRefreshComplete(adapter.getCount());
                } else {
                    pullListView.onRefreshComplete(Integer.MAX_VALUE);
                }

                break;

        }

    }

    @Override
    public void onFailure(String errMsg, BaseEntity result, int where) {
		ToastUtil.show(mContext, errMsg);
		// Ends any running pull animation, so a failed pull-down or pull-up does not leave the
		// indicator spinning.
		pullListView.onRefreshComplete(Integer.MAX_VALUE);
    }


    // ///////////////Adapter///////////////

    class MyProgramListAdapter extends IBaseAdapter<Program> {

        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.myprogram_item2, null);
                holder.tv_title = (TextView) convertView.findViewById(R.id.title);
                holder.state = (TextView) convertView.findViewById(R.id.program_state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reads rows through the outer field adapter, which is this same instance once
            // onCreate has run.
            holder.tv_title.setText(adapter.getList().get(position).getTitle());
            String state_s = null;
            // The state must be a numeric string, or Integer.parseInt throws. Codes 1 to 5 map to
            // labels, and any other number leaves the label null, which clears the text.
            int state_i = Integer.parseInt(adapter.getList().get(position).getState());
            switch (state_i) {
                case 1:
                    state_s = "未完成";
                    break;
                case 2:
                    state_s = "未审核";
                    break;
                case 3:
                    state_s = "已发布";
                    break;
                case 4:
                    state_s = "审核通过";
                    break;
                case 5:
                    state_s = "未通过";
                    break;
                default:
                    break;
            }
            holder.state.setText(state_s);
            return convertView;
        }
    }

    class ViewHolder {
        TextView tv_title;
        TextView state;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 点击月计划进入月详情,点击周计划进入周详情
        // position=0是下拉刷新的顶部，没有adapter
        if (adapter.getList() != null && adapter.getList().size() > 0) {
            // The list adapter's data index is the click position minus one, so the second visible
            // entry, position 1, maps to index 0.
            Program program = adapter.getList().get(position - 1);
            if (program != null) {
                // 点击月计划进入月详情
                if ("3".equals(program.getStype())) {
                    Intent intent = new Intent(mContext, MyProgramEditForMonthActivity.class);
                    intent.putExtra("ProgramId", program.getProgramId());
                    intent.putExtra("Stype", program.getStype());
                    // The month screen receives the row's displayed title as "date", read from the
                    // clicked view rather than from the Program.
                    String date = ((TextView) view.findViewById(R.id.title)).getText().toString();
                    intent.putExtra("date", date);
                    intent.putExtra("startDate", program.getStartDate());
                    intent.putExtra("state", program.getState());
                    startActivity(intent);
                }
                // 点击周计划进入周详情
                else if ("4".equals(program.getStype())) {
                    Intent intent = new Intent(mContext, MyProgramEditForWeekActivity.class);
                    intent.putExtra("ProgramId", program.getProgramId());
                    intent.putExtra("Stype", program.getStype());
                    intent.putExtra("StartDate", program.getStartDate());
                    intent.putExtra("state", program.getState());
                    intent.putExtra("title", program.getTitle());
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Uses the same minus-one offset as onItemClick. Deletion is offered only for states "1"
        // and "5"; other rows ignore the long press. It always returns true, so the long press is
        // consumed either way.
        if(adapter.getList().get(position-1).getState().equals("1")||adapter.getList().get(position-1).getState().equals("5")) {
            // 长按删除
            Dialog alertDialog = new AlertDialog.Builder(mContext).setMessage("删除记录？").setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs on the application's shared executor. The id is read again from
                            // the list at confirm time, using the same position.
                            new DeleteProgramTask().executeOnExecutor(GlobleApplication.getInstance().es,
                                    adapter.getList().get(position - 1).getProgramId());
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create();
            alertDialog.show();
        }
        return true;
    }

    // 删除月周计划
    private class DeleteProgramTask extends AsyncTask<String, Void, DeleteProgramResponse> {
        private String ProgramId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected DeleteProgramResponse doInBackground(String... params) {
            // Stored in a field so onPostExecute can find the row to remove; AsyncTask runs
            // onPostExecute after doInBackground has returned.
            ProgramId = params[0];
            DeleteProgramResponse deleteProgramResponse = DeleteProgramService.getResult(ProgramId, personId);
            return deleteProgramResponse;
        }

        @Override
        protected void onPostExecute(DeleteProgramResponse result) {
            super.onPostExecute(result);
            // A null response shows no toast and leaves the list unchanged.
            if (null != result) {
                if ("0000".equals(result.getRspCode())) {
                    // Removes only the first row whose ProgramId matches, then stops. If the list
                    // was reloaded meanwhile and no row matches, nothing is removed, but the
                    // success toast still shows.
                    for (int i = 0; adapter.getList() != null && i < adapter.getList().size(); i++) {
                        if (adapter.getList().get(i) != null && TextUtils.equals(ProgramId, adapter.getList().get(i).getProgramId())) {
                            adapter.getList().remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    showToast("删除成功！");
                } else {
                    showToast("删除失败！");
                }
            }
        }
    }
}
