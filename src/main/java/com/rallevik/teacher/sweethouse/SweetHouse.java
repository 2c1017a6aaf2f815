/*
 * Shows a teacher's sugar totals in a list header above a paged history of sugar records. Creating
 * the view fires two requests, one for the totals and one for the first ten records, and onSuccess
 * routes each reply by its request code. A pull down repeats both requests from the start and
 * replaces the list; a pull up asks for the next ten records after toUpLastTimeStamp and appends
 * them. The isTips flag, shared between the pull-down handler and onSuccess, limits the
 * upper-limit dialog and server message to the first load.
 */
package com.rallevik.teacher.sweethouse;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.view.CustomDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.sweethouse.adapter.SweetHouseListAdapter;
import com.rallevik.teacher.sweethouse.bean.Fans;
import com.rallevik.teacher.sweethouse.bean.GetSweetHouseResponse;
import com.rallevik.teacher.sweethouse.bean.TangfenRecordResponse;
import com.kids.commonframe.base.util.ImageUtils;
import com.kids.commonframe.base.util.ToastUtil;
import com.rallevik.teacher.widget.CircleImageView;

public class SweetHouse extends NetWorkActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewInject(R.id.pull_lv)
	private PullToRefreshListView pullToRefreshListView;

	/**
	 * Request codes passed to sendConnection and handed back as where in onSuccess and onFailure,
	 * so each must stay distinct.
	 */
	private static final int REQUEST_GET_SWEET_HOUSE = 1;
	private static final int REQUEST_TANGFEN_RECORD = 2;
	private static final int REQUEST_TANGFEN_RECORD_TOUP = 3;

	private TextView tangfenTodayGet, tangfenTotal, todayGet;
	private CircleImageView circleHead;
	private SweetHouseListAdapter adapter;
	/**
	 * Paging cursor, the LastTimeStamp of the list's final record; it is refreshed after every
	 * record reply and sent with directon "2" on pull up.
	 */
	private String toUpLastTimeStamp;
	/**
	 * False on the first load so the limit dialog and server message can appear; a pull down sets
	 * it true before re-requesting, which suppresses them while the totals text still updates.
	 */
	private boolean isTips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sweet_house);

		setTitleText(true, "糖果屋");// 设置顶部标题
		setTitleLeftIcon(true, R.drawable.back_btn);// 设置顶部返回图标
		setTitleRigthIcon(true, R.drawable.icon_sweet_house_rule);

		initView();
	}

	private void initView() {

		Person person = GlobleApplication.getInstance().person;

		// 用户头像
		DisplayImageOptions headOptions = ImageUtils
				.getDisplayImageOptions(R.drawable.default_teacher_header);

		View mHeadView = LayoutInflater.from(this).inflate(
				R.layout.activity_sweet_house_head, null);
		tangfenTodayGet = (TextView) mHeadView
				.findViewById(R.id.tv_tangfen_today_get);
		tangfenTotal = (TextView) mHeadView.findViewById(R.id.tv_tangfen_total);
		todayGet = (TextView) mHeadView.findViewById(R.id.tv_today_get);

		circleHead = (CircleImageView) mHeadView.findViewById(R.id.img_head);

		ImageLoader.getInstance().displayImage(person.getPicture(), circleHead,
				headOptions);

		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshListView.setOnRefreshListener(this);
		adapter = new SweetHouseListAdapter(this);
		pullToRefreshListView.setAdapter(adapter);
		// This later mode call is the one in effect, so both pull directions reach the listener.
		pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		ListView listView = pullToRefreshListView.getRefreshableView();
		listView.addHeaderView(mHeadView);
		
		// 取消默认点击效果
		listView.setSelector(R.color.white);

		isTips = false;
		sendConnection(
				"TG100" + "11",
				new String[] { "Type", "PersonId" },
				new String[] {
						"2",
						GlobleApplication.getInstance().personId },
				REQUEST_GET_SWEET_HOUSE, false, GetSweetHouseResponse.class);
		// The first page starts from "-1" instead of a stored cursor and asks for ten records;
		// onPullDownToRefresh sends the same arguments without the progress dialog.
		request(REQUEST_TANGFEN_RECORD, true, "-1", "1", "10");
	}

	/**
	 * Both record paths share this builder and differ only in request code, dialog, cursor,
	 * direction and count; Type is fixed at "0" here.
	 */
	private void request(int where, boolean showDialog, String lastTimeStamp,
			String directon, String count) {
		sendConnection(
				"TG100" + "14",
				new String[] { "PersonId", "Type", "LastTimeStamp", "directon",
						"Count" },
				new String[] {
						GlobleApplication.getInstance().personId, "0",
						lastTimeStamp, directon, count }, where, showDialog,
				TangfenRecordResponse.class);
	}

	/**
	 * 顶部返回
	 * 
	 * @param view
	 */
	@OnClick(R.id.img_title_left)
	private void doBack(View view) {
		finish();
	}

	/**
	 * 规则
	 * 
	 * @param view
	 */
	@OnClick(R.id.img_title_right)
	private void toRule(View view) {
		Intent intent = new Intent(this, SweetHouseRule.class);
		startActivity(intent);
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
		case REQUEST_GET_SWEET_HOUSE:

			GetSweetHouseResponse getSweetHouseResponse = (GetSweetHouseResponse) result;
			if (getSweetHouseResponse != null) {
				tangfenTotal.setText("糖粉总数：" + getSweetHouseResponse.getSugarNum());
				todayGet.setText("今日获得：");
				tangfenTodayGet.setText(getSweetHouseResponse.getTodaySugar());
				
				// Sits inside the null check, so a pull down skips the dialog and toast while the
				// totals above still refresh.
				if(!isTips){
				// Only the exact string "1" counts as at the limit; any other value, including
				// null, shows no dialog.
				if ("1".equals(getSweetHouseResponse.getUpperLimit())) {
					CustomDialog customDialog = new CustomDialog(mContext);
					customDialog.setModel(0);// 设置样式1：一个按钮；其他：两个按钮
					customDialog.setMessage("您当前糖粉数已达上限！");
					customDialog.setLeftBtnListener("知道了", null);
					int color = getResources().getColor(R.color.orange_setting);
					customDialog.setLeftBtnColor(color);

					customDialog.show();
				}

				if (getSweetHouseResponse.getRspMsg() != null) {
					Toast toast = Toast.makeText(mContext,
							getSweetHouseResponse.getRspMsg(), Toast.LENGTH_SHORT);
					toast.show();
				}
			}
			
			}

			break;
		case REQUEST_TANGFEN_RECORD:

			TangfenRecordResponse tangfenRecordResponse = (TangfenRecordResponse) result;
			// A fresh page replaces the list, so after a pull down the cursor is recomputed from
			// the new final record; with ten records, index 9 supplies it.
			adapter.setData(tangfenRecordResponse.getRspList());
			int size;
			// 获取最后一条记录的LastTimeStamp
			size = adapter.getList().size();
			if (adapter.getList() != null && size > 0) {
				toUpLastTimeStamp = adapter.getList().get(size - 1)
						.getLastTimeStamp();
			}
			if (size == 0) {
				pullToRefreshListView.onRefreshComplete(adapter.getCount());
			} else {
				pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
				
			}
			break;
		case REQUEST_TANGFEN_RECORD_TOUP:

			TangfenRecordResponse toUpTangfenRecordResponse = (TangfenRecordResponse) result;
			// Older pages are added after the existing rows, so the new last row becomes the next
			// cursor rather than the first row of this reply; with 10 rows plus 10 appended, it
			// comes from index 19.
			adapter.appendData(toUpTangfenRecordResponse.getRspList());
			int toUpSize;
			toUpSize = adapter.getList().size();
			if (adapter.getList() != null && adapter.getList().size() > 0) {
				toUpLastTimeStamp = adapter.getList().get(toUpSize - 1)
						.getLastTimeStamp();
			}
			if (toUpTangfenRecordResponse.getRspList().size() == 0) {
				pullToRefreshListView.onRefreshComplete(adapter.getCount());
			} else {
				pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
			}

			break;
		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		ToastUtil.show(SweetHouse.this, errMsg);
		// Every failure shows its message, but only the record requests end the pull animation;
		// every pull sends one, so its failure closes the refresh.
		if (where == REQUEST_TANGFEN_RECORD || where == REQUEST_TANGFEN_RECORD_TOUP) {
			pullToRefreshListView.onRefreshComplete(Integer.MAX_VALUE);
		}
	}


	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		isTips = true;
		sendConnection(
				"TG100" + "11",
				new String[] { "Type", "PersonId" },
				new String[] {
						"2",
						GlobleApplication.getInstance().personId },
				REQUEST_GET_SWEET_HOUSE, false, GetSweetHouseResponse.class);
		request(REQUEST_TANGFEN_RECORD, false, "-1", "1", "10");
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		request(REQUEST_TANGFEN_RECORD_TOUP, false, toUpLastTimeStamp, "2",
				"10");
		
	}

}
