/*
 * Shows one group member's details from the GroupMember passed as the serialized "groupMember"
 * extra: photo, name, mobile and landline, with the class label hidden. A number row becomes
 * tappable only when its number is non-empty, and a tap opens the dialer with that number. A null
 * member leaves every label blank.
 */
package com.rallevik.teacher.commun;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevik.teacher.R;
import com.rallevik.teacher.newbeans.GroupMember;
import com.rallevik.teacher.widget.CircleImageView;

public class GroupMemberInfoActivity extends RallevikBaseActivity {
	private CircleImageView img_communi_person;
	private TextView tv_role,tv_class,mobile,tel;
	private GroupMember groupMember;
	private RelativeLayout mobileLayout,telLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_setting1);
		groupMember = (GroupMember) getIntent().getSerializableExtra("groupMember");
		initViews();
		setViews();
	}

	private void setViews() {
		// INVISIBLE keeps the label's space in the layout, unlike GONE.
		tv_class.setVisibility(View.INVISIBLE);
		if(groupMember!=null) {
			if(!TextUtils.isEmpty(groupMember.getPicture())){
				// imageLoader and options are not declared in this class, so they come from
				// RallevikBaseActivity; the photo loads only when a picture URL is set.
				imageLoader.displayImage(groupMember.getPicture(), img_communi_person, options);

			}

			if (!TextUtils.isEmpty(groupMember.getName())){
				tv_role.setText(groupMember.getName());
			}else{
				tv_role.setText("");
			}
			if (!TextUtils.isEmpty(groupMember.getPhone())){
				mobile.setText("手机："+groupMember.getPhone());
				mobileLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// ACTION_DIAL fills in the dialer without placing the call, so no call
						// permission is needed.
						intent.setAction(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" +groupMember.getPhone()));
						startActivity(intent);
					}
				});
			}else{
				mobile.setText("手机：");
			}
			if(!TextUtils.isEmpty(groupMember.getTel())){
				tel.setText("电话："+groupMember.getTel());
				telLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + groupMember.getTel()));
						startActivity(intent);
					}
				});

			}else{
				tel.setText("电话：");
			}

		}else{
			mobile.setText("手机：");
			tel.setText("电话：");
			tv_role.setText("");
		}
	}

	private void initViews() {
		img_communi_person=(CircleImageView) findViewById(R.id.img_communi_person);
		tv_role=(TextView) findViewById(R.id.tv_role);
		tv_class=(TextView) findViewById(R.id.tv_class);
		mobile=(TextView) findViewById(R.id.mobile);
		tel=(TextView) findViewById(R.id.tel);
		mobileLayout=(RelativeLayout) findViewById(R.id.mobileLayout);
		telLayout=(RelativeLayout) findViewById(R.id.telLayout);

	}

	/**
	 * Public, with a single View parameter, which is the form a layout's android:onClick handler
	 * must have.
	 */
	public void back(View view){
		finish();
	}
}
