/*
 * Shows a twelve-row month list for one year so a teacher can open a month and write its monthly
 * plan. onResume fetches the person's plans with Stype "3" in a single oversized page. onSuccess
 * keeps only plans whose class matches classId in finishList, then derives selectItems: the
 * zero-based month indices of the displayed year that already have a plan. The adapter highlights
 * those months and the click handler ignores them. A horizontal fling rebuilds the list for the
 * next or previous year and recomputes selectItems from the same finishList, without a new
 * request.
 */
package com.rallevik.teacher.teachingprogram;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.testin.agent.TestinAgent;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.newbeans.MyProgramResponse;
import com.rallevik.teacher.newbeans.Program;
import com.rallevik.teacher.utils.ConnectionUtil;
import com.kids.commonframe.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyProgramForMonthActivity extends NetWorkActivity implements GestureDetector.OnGestureListener {

	private ListView listView;
	private TextView tv_year;
	private ViewFlipper flipper;
	private GestureDetector gestureDetector;
	/**
	 * Replaced each time addListView runs, so it always refers to the adapter of the list
	 * currently shown in the flipper.
	 */
	private MonthAdapter adapter;
	/**
	 * getCount returns this array's length, so row position 0..11 is always the month number minus
	 * one.
	 */
	private String[] months;
	/**
	 * Year shown in tv_year. Flings change it by one, and onItemClick builds startDate from it.
	 */
	private int year;
	/**
	 * classId stays null when fistClassId is empty; onSuccess then keeps no plans, so no month is
	 * blocked.
	 */
	private String personId,classId;
	
	private List<Program> finishList = new ArrayList<Program>();//已完成的月计划
	private List<Integer> selectItems = new ArrayList<Integer>(); //当前年份已有计划、不可再编辑的月份
	private static final int REQUEST_MY_PROGRAM = 1;
	private ArrayList<Program> ProgramList;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_month_program);
		setTitleText(true, "发布月计划");
		setTitleLeftIcon(true, R.drawable.back_btn);
		// Only warns; onResume still sends the request.
		if(!ConnectionUtil.isNetworkAvailable(this.getApplicationContext())) {
			Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_SHORT).show();
		}
		if(!TextUtils.isEmpty(GlobleApplication.getInstance().fistClassId)){
			classId = GlobleApplication.getInstance().fistClassId;
        }
		TestinAgent.init(this);
		// Must exist before initData runs, because the touch listener installed by addListView
		// forwards events to it.
		gestureDetector = new GestureDetector(this);
		// initView must run first, since initData writes the year into tv_year.
		initView();
		initData();
	}
	

	private void initView() {
		months = new String[] {"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"};
		tv_year = (TextView) findViewById(R.id.tv_year);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to this screen, so personId is already set and a
		// plan saved in the edit screen blocks its month. PageSize Integer.MAX_VALUE with
		// CurrentPage 1 asks for all plans in one page.
		sendConnection("KJ07001", new String[] { "PersonId",
		        "Stype", "Title", "BeginDate","EndDate", "PageSize", "CurrentPage" }, new String[] { personId, "3", "","", "", Integer.MAX_VALUE+"", "1"},
		        REQUEST_MY_PROGRAM, true, MyProgramResponse.class);
	}
	private void initData() {
		// 获取personid
        if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
            personId = GlobleApplication.getInstance().getPersonId();
		}
        
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		addListView();
		// Leaves the flipper with exactly one child, the fresh list; onFling keeps that count at
		// one.
		flipper.removeAllViews();
		flipper.addView(listView, 0);
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		tv_year.setText(year + "年");
	}

	private void addListView() {
		listView = new ListView(this);
		listView.setVerticalScrollBarEnabled(false);
		listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(0);
		listView.setSelector(R.color.transparent);
		adapter = new MonthAdapter();
		listView.setAdapter(adapter);
		listView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                		// Every touch on the list passes through the detector, which calls onFling
                		// on this activity. The detector's return value decides whether the list
                		// still handles the event itself.
                		return gestureDetector.onTouchEvent(event);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				String year_c = tv_year.getText().toString();
				// For example, position 2 gives the year label followed by "3月计划".
				String date = year_c  + (position+1) + "月计划";
				String m  = "" + (position+1);
				// Zero-pads the month: position 2 gives "03" and position 11 gives "12", so
				// startDate has the form year-MM-01.
				if((position+1) < 10){
					  m = "0" + (position+1);
				}
				String startDate = year + "-" + m +"-01";
				Intent intent = new Intent(MyProgramForMonthActivity.this,MyProgramEditForMonthActivity.class);
				
				intent.putExtra("date", date);
				intent.putExtra("startDate", startDate);
				// A new plan is opened with state "0", whereas MyProgramFragment passes the stored
				// plan's state.
				intent.putExtra("state", "0");
				
				// Months that already have a plan for this class and year do nothing when clicked.
				if(!selectItems.contains(position)){
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		// Start x minus end x above 50 pixels (finger moved left) advances one year, below -50
		// goes back one year, and shorter flings return false.
		if (e1.getX() - e2.getX() > 50) {
			
			addListView();
			year ++;
			tv_year.setText(year+"年");
			int gvFlag = 0;
			// gvFlag becomes 1, so the new list is added after the current one; showNext animates
			// to it and removeViewAt(0) then drops the old list.
			flipper.addView(listView, ++gvFlag);
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_left_out));
			flipper.showNext();
			flipper.removeViewAt(0);
			// Takes the first four characters of the "YYYY年" label so they can be compared with
			// the year part of each start date.
			String year = tv_year.getText().toString().substring(0, 4);
			selectItems.clear();
			for (Program program : finishList) {
				String[] date = program.getStartDate().split("-");
				if(year.equals(date[0])){
					// Start dates are split on '-', so a month part "05" gives index 4, the fifth
					// row.
					selectItems.add(Integer.parseInt(date[1])-1);
				}
			}
			adapter.notifyDataSetChanged();
			
			return true;
		} else if (e1.getX() - e2.getX() < -50) {
			
			addListView();
			year --;
			tv_year.setText(year+"年");
			int gvFlag = 0;
			flipper.addView(listView, ++gvFlag);
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.push_right_out));
			// With two children, showPrevious from index 0 wraps to index 1, the new list, so the
			// same add-then-remove sequence works when going back.
			flipper.showPrevious();
			flipper.removeViewAt(0);
			String year = tv_year.getText().toString().substring(0, 4);
			selectItems.clear();
			for (Program program : finishList) {
				String[] date = program.getStartDate().split("-");
				if(year.equals(date[0])){
					selectItems.add(Integer.parseInt(date[1])-1);
				}
			}
			adapter.notifyDataSetChanged();
			
			return true;
		}
		return false;
	}

	@OnClick(R.id.btnLeft)
	public void OnBack(View view) {
		finish();
	}

	private class MonthAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return months.length;
		}

		@Override
		public Object getItem(int position) {
			return months[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(MyProgramForMonthActivity.this, R.layout.month_program_item, null);
				holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_month.setText(months[position]);
			// The selected state marks months that already have a plan; onItemClick repeats the
			// same check.
			if(selectItems.contains(position)){
				holder.tv_month.setSelected(true);
				holder.tv_month.setClickable(false);
			}else{
				holder.tv_month.setSelected(false);
			}
			return convertView;
		}
		
	}
	
	private class ViewHolder {
		TextView tv_month;
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {
		MyProgramResponse myProgramResponse = (MyProgramResponse) result;
        ProgramList = myProgramResponse.getProgramList();
		// Cleared before refilling so that repeated onResume requests do not duplicate plans.
		finishList.clear();
		for (Program program : ProgramList) {
			if(classId != null && classId.equals(program.getClassId())){
				finishList.add(program);
			}
		}
		// Same derivation as in onFling, for whichever year is currently displayed.
		String year = tv_year.getText().toString().substring(0, 4);
		selectItems.clear();
		for (Program program : finishList) {
			String[] date = program.getStartDate().split("-");
			if(year.equals(date[0])){
				selectItems.add(Integer.parseInt(date[1])-1);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		// On failure, finishList and selectItems keep their previous values.
		ToastUtil.show(mContext, errMsg);
	}
}
