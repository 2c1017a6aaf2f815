/*
 * Lists the signed-in teacher's education programs for the class held in
 * GlobleApplication.fistClassId. On create and on each pull-to-refresh, LoadMyProgramTask fetches
 * the whole list in one request on the application executor, keeps only this class's programs and
 * appends them to ProgramList, which the adapter reads directly. Tapping a row opens the month or
 * week editor depending on Stype. Long-pressing an unfinished or rejected row asks for
 * confirmation, and DeleteProgramTask then removes that row locally once the server reports
 * success.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.testin.agent.TestinAgent;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.activity.base.BaseActivity;
import com.rallevik.teacher.newbeans.DeleteProgramResponse;
import com.rallevik.teacher.newbeans.MyProgramResponse;
import com.rallevik.teacher.newbeans.Program;
import com.rallevik.teacher.service.DeleteProgramService;
import com.rallevik.teacher.service.MyProgramService;
import com.rallevik.teacher.utils.ConnectionUtil;
import com.kids.commonframe.base.util.DateFormateUtil;
import com.rallevik.teacher.view.CustomProgressDialog;

import java.util.ArrayList;

import me.maxwin.view.XListView;

/**
 * 我的教育方案
 */
public class MyProgramActivity extends BaseActivity implements XListView.IXListViewListener{

	/**
	 * Holds the most recent load task so that dismissing the progress dialog can cancel it.
	 */
	private LoadMyProgramTask programTask;

	private MyProgramListAdapter adapter;

	private BroadcastReceiver mBroadcastReceiver;

	/**
	 * After a successful non-refresh load, currentPage takes nextPage's value and nextPage
	 * increments; a refresh resets them to 1 and 2.
	 */
	private int currentPage = 0;
	private int nextPage = 1;

	private boolean isLoading = false; // 是否在下载数据

	/**
	 * Set by onRefresh; while it is true, a successful load clears the displayed list before
	 * adding results.
	 */
	private boolean isRefresh = false;

	private CustomProgressDialog progressDialog;

	private Toast toast;

	/**
	 * Defaults to an empty string, so the service calls never receive null when the application
	 * has no person id.
	 */
	private String personId = "";

	private XListView mListView;
	/**
	 * Backing list for the adapter, changed only on the main thread, in onPostExecute and
	 * onRefresh; list-view positions run one higher than its indexes.
	 */
	private ArrayList<Program> ProgramList = new ArrayList<Program>();
	private String classId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_program);
		TestinAgent.init(this);
		if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
			personId = GlobleApplication.getInstance().getPersonId();
		}
		if(!TextUtils.isEmpty(GlobleApplication.getInstance().fistClassId)) {
			classId = GlobleApplication.getInstance().fistClassId;
		}
		mListView = (XListView) findViewById(R.id.xListView);
		// The load-more footer stays off because the whole list arrives in a single request.
		mListView.setPullLoadEnable(false);
		// 设置监听器
		mListView.setXListViewListener(this);
		programTask = new LoadMyProgramTask();
		programTask.executeOnExecutor(GlobleApplication.getInstance().es,1);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// list positions are offset by one for the list header
				if (ProgramList != null && ProgramList.size() > 0) {
					// Tapping the first program delivers pos 1, which reads index 0.
					Program program = ProgramList.get(pos-1);
					if (program != null) {
						// Stype "3" opens the month editor and "4" opens the week editor; any
						// other type does nothing on tap.
						if("3".equals(program.getStype())) {
							Intent intent = new Intent(getApplicationContext(), MyProgramEditForMonthActivity.class);
							intent.putExtra("ProgramId", program.getProgramId());
							intent.putExtra("Stype", program.getStype());
							// The "date" extra is the text currently shown in the row's title
							// view, which getView fills with the program title.
							String date = ((TextView)arg1.findViewById(R.id.title)).getText().toString();
							intent.putExtra("date", date);
							intent.putExtra("startDate", program.getStartDate());
							intent.putExtra("state", program.getState());
							startActivity(intent);
						}else if("4".equals(program.getStype())){
							Intent intent = new Intent(getApplicationContext(), MyProgramEditForWeekActivity.class);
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
		});

		
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int pos, long arg3) {
				// only unfinished or rejected programs can be deleted
				if (ProgramList.get(pos-1).getState().equals("1") || ProgramList.get(pos-1).getState().equals("5")) {
					// State "1" and state "5" are the codes that getView labels as unfinished and
					// rejected.
					Dialog alertDialog = new AlertDialog.Builder(MyProgramActivity.this)
							.setMessage("删除记录？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// The program id is captured now; on success the
											// task removes the row with that id without
											// reloading.
											new DeleteProgramTask().executeOnExecutor(GlobleApplication.getInstance().es, 
													new String[]{ProgramList.get(pos-1).getProgramId()});
										}
									})
							.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}).create();
					alertDialog.show();
				}
				// Returning true consumes the long press, so the normal item click does not fire
				// after it.
				return true;
			}

		});
		
		
		adapter = new MyProgramListAdapter();
		mListView.setAdapter(adapter);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
		}
	}

	class MyProgramListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ProgramList.size();
		}

		@Override
		public Object getItem(int position) {
			return ProgramList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in their tag, which skips the findViewById
			// lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MyProgramActivity.this,R.layout.myprogram_item2, null);
				holder.tv_title = (TextView) convertView.findViewById(R.id.title);
				holder.state = (TextView) convertView.findViewById(R.id.program_state);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_title.setText(ProgramList.get(position).getTitle());
			// A non-numeric state throws NumberFormatException. A numeric code outside 1 to 5
			// leaves state_s null, so the state view is left empty.
			int state_i = Integer.parseInt(ProgramList.get(position).getState());
			String state_s = null;
			switch(state_i) {
				case 1:
					state_s="未完成";
					break;
				case 2:
					state_s="未审核";
					break;
				case 3:
					state_s="已发布";
					break;
				case 4:
					state_s="审核通过";
					break;
				case 5:
					state_s="未通过";
					break;
			}
			holder.state.setText(state_s);
			return convertView;
		}

	}


	static class ViewHolder {
		TextView tv_title;
		TextView state;

	}

	private void showToast(String message) {
		Toast toast = Toast.makeText(getApplicationContext(), message,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void showProgressDialog(String message) {
		// A new dialog is created only when none is showing, so repeated calls never stack
		// dialogs.
		if (progressDialog == null || !progressDialog.isShowing()) {

			progressDialog = CustomProgressDialog.createDialog(this);

			progressDialog.setMessage(message);
			progressDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							// Any dismissal of the dialog, including the back key, cancels the
							// running load with interruption.
							if (programTask != null && !programTask.isCancelled()) {
								programTask.cancel(true);
							}
						}
					});
			progressDialog.show();
		}
	}

	private void dismissProgressDialog() {
		// The reference is cleared so the next show builds a fresh dialog; while the activity is
		// finishing, the dialog is left alone.
		if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private class LoadMyProgramTask extends
			AsyncTask<Integer, Void, MyProgramResponse> {

		private Integer pageNum;

		/**
		 * Holds the raw server list and hides the activity's field of the same name, which is
		 * reached here as MyProgramActivity.this.ProgramList.
		 */
		private ArrayList<Program> ProgramList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected MyProgramResponse doInBackground(Integer... params) {
			pageNum = params[0];
			// The call sends the same fixed arguments every time, including Integer.MAX_VALUE as a
			// string, whatever pageNum holds.
			MyProgramResponse MyProgramresult = MyProgramService.getProgram(personId,"","","","",Integer.MAX_VALUE+"","1");
			return MyProgramresult;
		}

		@Override
		protected void onPostExecute(MyProgramResponse result) {
			super.onPostExecute(result);
			if (result != null) {
				// "0000" is the success code. For any other code, the server's RspInfo is shown
				// when present.
				if ("0000".equals(result.getRspCode())) {
					ProgramList = result.getProgramList();
					if (ProgramList != null && ProgramList.size() > 0) {
						
						if (isRefresh) {
							currentPage = 1;
							nextPage = 2;
							MyProgramActivity.this.ProgramList.clear();
						} else {
							currentPage = nextPage;
							nextPage++;
						}
						// keep only the programs of the current class
						for(Program program :ProgramList) {
							// classId comes first in the comparison, so programs with a null class
							// id are skipped rather than throwing.
							if(classId.equals(program.getClassId())) {
								MyProgramActivity.this.ProgramList.add(program);
							}
						}
						// If the server returned programs but none belong to this class, the list
						// stays empty and the "no plan" toast appears.
						if (MyProgramActivity.this.ProgramList != null && MyProgramActivity.this.ProgramList.size() > 0) {
						
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(MyProgramActivity.this, "未添加计划",Toast.LENGTH_SHORT).show();
						}
					} else {
						// An empty but non-null response shows nothing; only a null list triggers
						// the toast.
						if (ProgramList == null) {
							Toast.makeText(MyProgramActivity.this, "未添加计划",Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					if (result.getRspInfo() != null) {
						Toast.makeText(getApplicationContext(), result.getRspInfo(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

	}

	@Override
	public void onRefresh() {
		// When offline, the current list is left untouched.
		if (!ConnectionUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络不可用,请检查您的网络！", Toast.LENGTH_SHORT).show();
		} else {
			
			isRefresh = true;
			// Clearing and notifying first empties the view while the new load runs.
			ProgramList.clear();
			adapter.notifyDataSetChanged();
			programTask = new LoadMyProgramTask();
			programTask.executeOnExecutor(GlobleApplication.getInstance().es,
					1);
			// The refresh header collapses as soon as the task starts, before any data arrives,
			// and its time is set to now.
			mListView.stopRefresh();
			mListView.setRefreshTime(DateFormateUtil
					.dateFormatFromMs(System.currentTimeMillis()));
		}
	}

	@Override
	public void onLoadMore() {
	}
	
	private class DeleteProgramTask extends AsyncTask<String, Void, DeleteProgramResponse> {
		
		/**
		 * Kept from doInBackground so onPostExecute can find the row to remove.
		 */
		private String ProgramId;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected DeleteProgramResponse doInBackground(String... params) {
			ProgramId=params[0];
			DeleteProgramResponse result = DeleteProgramService.getResult(ProgramId, personId);
			return result;
		}

		@Override
		protected void onPostExecute(DeleteProgramResponse result) {
			super.onPostExecute(result);
			// A null response shows no toast at all.
			if(result != null) {
				if("0000".equals(result.getRspCode())) {
					// Only the first row with a matching id is removed. If that row is already
					// gone, for example after a refresh, nothing changes, but the success toast
					// still appears.
					for (int i = 0; i < ProgramList.size(); i++) {
						if (ProgramList.get(i) != null && TextUtils.equals(ProgramId, ProgramList.get(i).getProgramId())) {
							ProgramList.remove(i);
							adapter.notifyDataSetChanged();
							break;
						}
					}
					showToast("删除成功！");
				}else {
					showToast("删除失败！");
				}
			}
		}
	}
}
