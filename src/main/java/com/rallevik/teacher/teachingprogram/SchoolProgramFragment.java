/*
 * Shows the school's teaching plans in a pull-to-refresh list. The list reloads its first page of
 * ten on every resume, replaces its contents on pull-down and appends the next page on pull-up.
 * Every request goes through requestData with a request code, and onSuccess uses that code to
 * choose between replacing and appending and to keep currentPage in step with what has loaded. The
 * user's org id, read once in onCreate, is sent with each request. Tapping a row opens the month
 * editor for that plan, passing its id, its type and the row's title text.
 */
package com.rallevik.teacher.teachingprogram;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.base.NetWorkFragment;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.newbeans.Program;
import com.rallevik.teacher.beans.TeacherProgramResponse;
import com.kids.commonframe.base.util.ToastUtil;
import com.rallevik.teacher.view.CustomProgressDialogGG;

import java.util.ArrayList;

public class SchoolProgramFragment extends NetWorkFragment implements AdapterView.OnItemClickListener{
	@ViewInject(R.id.pullListView) private PullToRefreshListView pullListView;
	@ViewInject(R.id.noDataLayout) private View noDataLayout;
	@ViewInject(R.id.noDataText) private TextView noDataText;
	private LayoutInflater inflater;
	/**
	 * Last page number loaded into the adapter. It is 0 until the first response, 1 after any full
	 * reload, and rises by one only when a pull-up returns items.
	 */
	private int currentPage = 0;
	private TeacherProgramAdapter adapter;
	/**
	 * Request codes handed to sendConnection and given back as `where` in onSuccess, so a full
	 * load, a pull-down reload and a pull-up page can be told apart.
	 */
	private static final int REQUEST_SCHOOL_PROGRAM_ALL =1 ;
	private static final int REQUEST_SCHOOL_PROGRAM_PULLDOWN=2;
	private static final int REQUEST_SCHOOL_PROGRAM_PULLUP=3;
	private ArrayList<Program> parentProgramList=new ArrayList<Program>();
	/**
	 * Stays empty unless the logged-in person has a non-empty org id; it is sent as OrgId on every
	 * request.
	 */
	private String orgId="";
	private Person person;
	private CustomProgressDialogGG progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		person=GlobleApplication.getInstance().person;
		if(person!=null&&!TextUtils.isEmpty(person.getOrgId())){
			orgId=person.getOrgId();
		}
		pullListView.setPullToRefreshOverScrollEnabled(false);
		pullListView.setScrollingWhileRefreshingEnabled(true);
		// BOTH turns on pull-down and pull-up, and each is routed to its own callback below.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView> (){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down always asks for page 1, so onSuccess replaces the list rather than
                // appending to it.
                requestData(false,REQUEST_SCHOOL_PROGRAM_PULLDOWN, "1", "10");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Asks for the page after the last loaded one, e.g. with currentPage 1 it requests
				// "2".
				requestData(false,REQUEST_SCHOOL_PROGRAM_PULLUP, (currentPage + 1) + "", "10");
			}
		});
		adapter = new TeacherProgramAdapter();
		pullListView.setOnItemClickListener(this);
		pullListView.setAdapter(adapter);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only on first creation, so coming back from the editor reloads
		// page 1 with the progress dialog shown.
		requestData(true, REQUEST_SCHOOL_PROGRAM_ALL, "1", "10");
	}


	/**
	 * start is sent as CurrentPage and limit as PageSize; Stype and Title are always sent empty.
	 */
	public void requestData(boolean showDialog,int where,String start,String limit){
		sendConnection("KJ07003", 
			       new String[] { "OrgId", "Stype", "Title", "PageSize", "CurrentPage"},
			       new String[] { orgId, "", "", limit, start},
			       where, 
			       showDialog,
			       TeacherProgramResponse.class);
	}
	
	

	@Override
	protected int createViewByLayoutId() {
		return R.layout.activity_teacherprogram;
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
		// Full load replaces the list, shows the empty-data message when nothing came back, and
		// resets paging to page 1.
		case REQUEST_SCHOOL_PROGRAM_ALL: 
			TeacherProgramResponse teacherProgramResponse=(TeacherProgramResponse) result;
			adapter.setData(teacherProgramResponse.getProgramList());
			if (adapter.getCount() == 0) {
				noDataLayout.setVisibility(View.VISIBLE);
				noDataText.setText("暂时没有数据哦");
			}else{
				noDataLayout.setVisibility(View.GONE);
			}
			currentPage = 1;
			pullListView.onRefreshComplete(Integer.MAX_VALUE);
			break;
		case REQUEST_SCHOOL_PROGRAM_PULLDOWN:
			TeacherProgramResponse teacherProgramResponsePullDown=(TeacherProgramResponse) result;
			adapter.setData(teacherProgramResponsePullDown.getProgramList());
			currentPage = 1;
			pullListView.onRefreshComplete(Integer.MAX_VALUE);
			break;
		case REQUEST_SCHOOL_PROGRAM_PULLUP:
			TeacherProgramResponse teacherProgramResponsePullUp=(TeacherProgramResponse)result;
			adapter.appendData(teacherProgramResponsePullUp.getProgramList());
			// Only a non-empty page advances currentPage. At currentPage 2, an empty page 3 leaves
			// it at 2, so the next pull-up asks for page 3 again.
			if(teacherProgramResponsePullUp.getProgramList().size()>0){
				currentPage++;
			}
			if(teacherProgramResponsePullUp.getProgramList().size()==0){
				pullListView.onRefreshComplete(adapter.getCount());
			}else{
				pullListView.onRefreshComplete(Integer.MAX_VALUE);
			}
			break;
		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		// Every failed request, whatever its code, shows the message and ends the refresh; the
		// list and currentPage keep their values.
		ToastUtil.show(mContext, errMsg);
		pullListView.onRefreshComplete(Integer.MAX_VALUE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The click position is shifted down by one before indexing the adapter, so the row at
		// position 0 is not treated as a plan.
		if(adapter.getList()!=null&&adapter.getList().size()>0){
			Program program=(Program) adapter.getItem(position-1);
			if(program!=null)
			{
				Intent intent = new Intent(mContext, MyProgramEditForMonthActivity.class);
				intent.putExtra("ProgramId", program.getProgramId());
				intent.putExtra("Stype", program.getStype());
				// The date extra is the title text shown in the tapped row, read from the view
				// rather than from the Program.
				String date = ((TextView) view.findViewById(R.id.tv_title)).getText().toString();
				intent.putExtra("date", date);
				this.startActivity(intent);
				TextView state_edit = (TextView) view.findViewById(R.id.state_edit);
				state_edit.setText("已读");
			}
		}
	}
	
	/**
	 * Binds each Program to a row and reuses recycled views through the ViewHolder stored in the
	 * view's tag.
	 */
	private class TeacherProgramAdapter extends IBaseAdapter<Program>{

		@Override
		protected View getExView(int position, View convertView,
				ViewGroup parent) {
			Program item=(Program) getItem(position);
			ViewHolder holder=null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.teacherprogram_list_item, null);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.state_edit = (TextView) convertView.findViewById(R.id.state_edit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (!TextUtils.isEmpty(item.getTitle())) {
				holder.tv_title.setText(item.getTitle());
			} else {
				// An empty title is written explicitly so that a recycled row does not keep the
				// previous plan's title.
				holder.tv_title.setText("");
			}
			// The status label is hidden on every bind.
			holder.state_edit.setVisibility(View.GONE);
			return convertView;
		}
		
		private class ViewHolder {
	        TextView tv_title;
	        TextView state_edit;
	    }
		
	}

}
