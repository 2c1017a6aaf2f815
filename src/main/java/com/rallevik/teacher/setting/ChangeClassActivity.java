/*
 * Lets a teacher pick the class they work with. onCreate requests all classes for the organisation
 * and teacher with code KJ10005, and onSuccess fills the adapter when it sees
 * REQUEST_All_CLASSLIST. Tapping a row stores it in classInfo and sends KJ10031 for that class.
 * When that succeeds, the application-wide state takes the new class id and name, the chosen name
 * goes back to the caller and the screen closes. Any failure only shows the error message in a
 * toast.
 */
package com.rallevik.teacher.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.ChangeClassAdapter;
import com.rallevik.teacher.newbeans.ChooseClassResponse;
import com.rallevik.teacher.newbeans.ClassInfo;
import com.kids.commonframe.base.util.ToastUtil;
import com.rallevik.teacher.view.CustomProgressDialogGG;

import java.util.ArrayList;

public class ChangeClassActivity  extends NetWorkActivity{
	
	private static final int REQUEST_CHANGE_CLASS =1;// 切换班级
	private static final int REQUEST_All_CLASSLIST =2; //所有班级信息
	
	@ViewInject(R.id.lv_change_class)
	private ListView lvChangeClass;
    private CustomProgressDialogGG progressDialog;
    private GlobleApplication globeApplication;
    private ChooseClassResponse chooseClassResponse;
    private ClassInfo classInfo;
    private ChangeClassAdapter changeClassAdapter;
    private String firstClassId;
    private ArrayList<ClassInfo> classList;
    private ImageView imgChooseBack;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_class);
		
		changeClassAdapter = new ChangeClassAdapter(this);
		lvChangeClass.setAdapter(changeClassAdapter);
		// The listener field is set when the object is constructed, so it already exists when
		// onCreate passes it to the list.
		lvChangeClass.setOnItemClickListener(ChangeClassLis);
		setTitleText(true, "切换班级");
		setTitleLeftIcon(true, R.drawable.back_btn);
		sendConnection("KJ10005", new String[]{"OrgId","TeacherId"}, new String[]{GlobleApplication.OrgId,GlobleApplication.TeacherId}, REQUEST_All_CLASSLIST, true, ChooseClassResponse.class);

	}
	
	public AdapterView.OnItemClickListener ChangeClassLis = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Kept in a field because the KJ10031 success branch reads the same row. A second tap
			// before the reply arrives replaces it.
			classInfo = (ClassInfo)parent.getAdapter().getItem(position);
			// The teacher id here comes from the application instance's personId, while the
			// class-list request used the static TeacherId.
			sendConnection("KJ10031", new String[]{"TeacherId","OrgId","ClassId","ClassName"}, new String[]{GlobleApplication.getInstance().personId,GlobleApplication.OrgId,classInfo.getClassId(),classInfo.getName()}, REQUEST_CHANGE_CLASS, true, BaseEntity.class);
		}
	};
	
	@OnClick(R.id.tp_top_bar_icon)
	public void doBack(View view){
		finish();
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
			case REQUEST_CHANGE_CLASS:
				// The activity finishes even when classInfo is null, but in that case it sets no
				// RESULT_OK.
				if (classInfo != null) {
					GlobleApplication.getInstance().fistClassId = classInfo.getClassId();
					GlobleApplication.getInstance().person.setStuClassId(classInfo.getClassId());
					GlobleApplication.getInstance().person.setStuClassName(classInfo.getName());
					changeClassAdapter.notifyDataSetChanged();
					Intent intent = new Intent();
					intent.putExtra("selectName", classInfo.getName());
					// The caller reads the new class name from the selectName extra.
					setResult(RESULT_OK, intent);
				}
				finish();
				break;
			case REQUEST_All_CLASSLIST:
				ChooseClassResponse list = (ChooseClassResponse) result;
				// The cast depends on the list request having been sent with ChooseClassResponse
				// as its result type.
				changeClassAdapter.setData(list.getClassList());
				break;
			default:
				break;
		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		ToastUtil.show(this, errMsg);
	}
}
