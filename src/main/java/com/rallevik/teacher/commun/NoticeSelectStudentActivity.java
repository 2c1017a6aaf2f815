/*
 * Lets a teacher pick students from a grid and returns the picked ids and names to the caller.
 * Startup sends one request for up to 100 students of the class held in the application as
 * fistClassId. onSuccess fills mStuInfoList, re-marks students named in the "selectList" extra and
 * only then creates the adapter. Item taps, select-all and cancel each flip StuInfo.isSelected and
 * keep selectList, the picked entries, in step with those flags. Completing reads the flags, not
 * selectList, to build the result.
 */
package com.rallevik.teacher.commun;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.NoticeSeleceStudentAdapter;
import com.rallevik.teacher.bean.SelectClassAllStudentBean;
import com.rallevik.teacher.bean.StuInfo;
import com.rallevik.teacher.view.CustomProgressDialogGG;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级所有学生选择的页面，单选或多选
 * 
 */
public class NoticeSelectStudentActivity extends NetWorkActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	
	private CustomProgressDialogGG dialog;

	private String OrgId;

	private GridView grdView;
	private NoticeSeleceStudentAdapter adapter;
	// 接受学生数据的集合
	private List<StuInfo> mStuInfoList;
	// 一键全选
	private RadioButton rbt_selectall;
	// 取消
	private RadioButton rbt_cancelselect;

	/**
	 * Filled only in OnComplete from the selected flags and returned as the "PersonList" extra,
	 * index-aligned with personname.
	 */
	private List<String> personIdlist;

	private List<String> personname;
	/**
	 * Entries currently picked; onItemClick compares its size with the loaded count. The
	 * isSelected check in onSuccess and the toggle in onItemClick keep each StuInfo in it at most
	 * once.
	 */
	private List<StuInfo> selectList;// 获取选中的list集合
	private String fistClassId;// 先获取第一个classId
	private RadioGroup rg_select;
	private Handler handler;

	SelectClassAllStudentBean selelctClassAllStrdent;
	/**
	 * 读取学生数据的请求码
	 */
	private static final int REQUEST_GET_STU = 1;

	private TextView tv_baby_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_select_student);
		setTitleLeftIcon(true, R.drawable.back_btn);
		setTitleRightText(true, "完成");
		init();
		// A ColorDrawable of color 0 is fully transparent, so the grid's default press highlight
		// is hidden.
		grdView.setSelector(new ColorDrawable(0));
		setListener();
	}

	@OnClick(R.id.tv_title_back_text)
	public void OnBack(View v) {
		finish();
	}
	
	/**
	 * 返回选中学生的id和姓名，结果为RESULT_OK.
	 */
	@OnClick(R.id.tv_title_right_text)
	public void OnComplete(View v) {
		// Walks every loaded student in list order, so id i and name i in the two result lists
		// belong to the same student.
		if (mStuInfoList!=null&&mStuInfoList.size()>0) {
			for (int i = 0; i < mStuInfoList.size(); i++) {
				if (mStuInfoList.get(i).isSelected()) {
					personIdlist.add(mStuInfoList.get(i).getPersonId());
					personname.add(mStuInfoList.get(i).getName());
				}
			}
		}
		
		Intent intent=new Intent();
		// The casts hold because init created both lists as ArrayList.
		intent.putStringArrayListExtra("PersonList", (ArrayList<String>) personIdlist);
		intent.putStringArrayListExtra("personname", (ArrayList<String>) personname);
		setResult(RESULT_OK,intent);
		finish();
	}

	private void setListener() {
		grdView.setOnItemClickListener(this);
	}

	private void init() {
		dialog = CustomProgressDialogGG.createDialog(this);
		selectList = new ArrayList<StuInfo>();
		mStuInfoList=new ArrayList<StuInfo>();
		personIdlist = new ArrayList<String>();
		personname = new ArrayList<String>();
		grdView = (GridView) findViewById(R.id.gview);
		// Asks for page 1 with at most 100 students; the reply is handled in onSuccess under
		// REQUEST_GET_STU.
		selsctAllStudent("100", "1");// 给个默认值，让数据限制在100个
		rbt_selectall = (RadioButton) findViewById(R.id.rbt_selectalls);
		rbt_cancelselect = (RadioButton) findViewById(R.id.rbt_cancelselects);
		rg_select = (RadioGroup) findViewById(R.id.rg_select);
		rbt_selectall.setOnClickListener(this);
		rbt_cancelselect.setOnClickListener(this);
		tv_baby_count = (TextView) findViewById(R.id.tv_baby_count);
	}

	/**
	 * 调用接口“选择孩子”
	 * 
	 * @param PageSize
	 *            每页条数
	 * @param CurrentPage
	 *            当前页
	 */
	private void selsctAllStudent(String PageSize, String CurrentPage) {
		// Class and org ids are refreshed only when a person id is stored; otherwise the fields
		// keep what they held, null on first use, and are sent as they are.
		if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
			OrgId = GlobleApplication.getInstance().getOrgId();
			fistClassId = GlobleApplication.getInstance().fistClassId;
		}
		sendConnection("KJ10007",
				new String[] { "ClassId", "OrgId", "PageSize", "CurrentPage" }, new String[] {
						fistClassId, OrgId, PageSize, CurrentPage }, REQUEST_GET_STU, true,
				SelectClassAllStudentBean.class);
	}

	public void back(View v) {
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Until the student reply has arrived there is no adapter, so select-all and cancel do
		// nothing.
		if (null == adapter)
			return;
		switch (v.getId()) {
		case R.id.rbt_selectalls:// 全选
			if (mStuInfoList != null) {
				for (int i = 0; i < mStuInfoList.size(); i++) {
					mStuInfoList.get(i).setSelected(true);
				}
				selectList.clear();
				// Replacing selectList with the whole list makes its size equal mStuInfoList's,
				// the condition onItemClick uses for the select-all button.
				selectList.addAll(mStuInfoList);
				adapter.setmStudentList(mStuInfoList);
			}
			break;
		case R.id.rbt_cancelselects:// 取消
			if (mStuInfoList != null) {
				for (StuInfo info : mStuInfoList) {
					info.setSelected(false);
				}
				selectList.clear();
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Toggles the tapped student and mirrors the change in selectList; for example with 5
		// students loaded and 4 picked, tapping the fifth brings selectList to 5 and select-all
		// becomes checked.
		StuInfo stuInfo = (StuInfo) adapter.getItem(position);
		stuInfo.setSelected(!stuInfo.isSelected());
		if (stuInfo.isSelected()) {
			selectList.add(stuInfo);
		} else {
			selectList.remove(stuInfo);
		}
		// Select-all is checked only when the tracked selections equal the loaded count. Cancel is
		// unchecked once anything is selected, and both are cleared when nothing is.
		if (mStuInfoList.size() == selectList.size()) {
			rbt_selectall.setChecked(true);
		} else {
			rbt_selectall.setChecked(false);
		}

		if (selectList.size() != 0) {
			rbt_cancelselect.setChecked(false);
		} else {
			rg_select.clearCheck();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
		case REQUEST_GET_STU:
			selelctClassAllStrdent =(SelectClassAllStudentBean) result;
			// Appends to the list created in init, and the count label shows the total received.
			mStuInfoList.addAll(selelctClassAllStrdent.getStuList());
			tv_baby_count.setText("共"+mStuInfoList.size()+"位宝宝");
			adapter = new NoticeSeleceStudentAdapter(this,mStuInfoList);
			// This local list shadows the field, hence this.selectList below; the isSelected check
			// keeps a repeated id from adding the same student to selectList twice.
			List<String> selectList=getIntent().getStringArrayListExtra("selectList");
			if(selectList!=null&&mStuInfoList!=null){
				for (String selectId : selectList) {
					for (StuInfo stuInfo : mStuInfoList) {
						if(selectId.equals(stuInfo.getPersonId())){
							if (!stuInfo.isSelected()) {
								this.selectList.add(stuInfo);
							}
							stuInfo.setSelected(true);
							break;
						}
					}
				}
			}
			// Attached after the flags are restored, so the first drawing already shows the
			// caller's earlier picks.
			grdView.setAdapter(adapter);
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {

	}

}
