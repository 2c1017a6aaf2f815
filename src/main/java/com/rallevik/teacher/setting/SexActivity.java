/*
 * Lets the user pick male or female, marks the choice with one of two check images and sends it to
 * the server right away. The starting mark comes from the Person in the personInfo extra: sex 1
 * for "男", 2 otherwise. Each row click sets sex, swaps the images and calls updateSex. Any success
 * shows a toast and closes the screen, while a failure shows the error message.
 */
package com.rallevik.teacher.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.base.util.ToastUtil;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.bean.UpdatePersonInfoResponse;
import com.rallevik.teacher.entity.request.EditUserInfoRequest;

/**
 * 性别键的更换
 */
public class SexActivity extends NetWorkActivity implements OnClickListener {

	private RelativeLayout ret_nan, ret_nv;
	private ImageView img_n1, img_n2;
	private int sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sex);
		setTitleText(true, "性别");
		setTitleLeftIcon(true, R.drawable.back_btn);
		initView();
		initListener();
		Intent intent = getIntent();
		// 取得intent传过来的数据
		if (intent.getExtras().get("personInfo") != null) {
			Person p = (Person) intent.getExtras().get("personInfo");
			if (p.getSex().equals("男")) {
				// 显示性别图片
				sex = 1;
				img_n2.setVisibility(View.GONE);
				img_n1.setVisibility(View.VISIBLE);
			} else {
				// 显示性别图片
				img_n1.setVisibility(View.GONE);
				img_n2.setVisibility(View.VISIBLE);
				sex = 2;
			}
		}
	}

	@OnClick(R.id.back)
	private void doBack(View v) {
		finish();
	}

	public void initView() {
		ret_nan = (RelativeLayout) findViewById(R.id.ret_nan);
		ret_nv = (RelativeLayout) findViewById(R.id.ret_nv);
		img_n1 = (ImageView) findViewById(R.id.img_n1);
		img_n2 = (ImageView) findViewById(R.id.img_n2);
	}

	private void initListener() {
		ret_nan.setOnClickListener(this);
		ret_nv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ret_nan:// 男
			img_n2.setVisibility(View.GONE);
			img_n1.setVisibility(View.VISIBLE);
			sex = 1;
			updateSex();
			break;
		case R.id.ret_nv:// 女
			img_n1.setVisibility(View.GONE);
			img_n2.setVisibility(View.VISIBLE);
			sex = 2;
			updateSex();
			break;
		default:
			break;
		}

	}

	public void updateSex() {
		EditUserInfoRequest request = new EditUserInfoRequest() ;
		// The code is sent as text, so 2 becomes "2".
		request.setSex(sex + "");
		
		request.setPersonId(GlobleApplication.getInstance().user.getPersonId());
		
		// Request code REQUEST_UPDATE_SEX is 1; onSuccess does not check it and closes the screen
		// on any success.
		sendConnection("PersonController/LG0011", request, REQUEST_UPDATE_SEX, true, BaseEntity.class) ;
		
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {
		ToastUtil.show(this, "性别修改成功");
		finish() ;
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		ToastUtil.show(this, errMsg) ;
	}
	private final int REQUEST_UPDATE_SEX = 1;
	private UpdatePersonInfoResponse updatePersonInfoResponse;

}
