/*
 * Shows a full-screen thumbnail of a local video whose path arrives in the "videoUri" extra, under
 * a transparent title bar. Tapping the overlay image hands the file to whichever installed app can
 * play video, and the back button closes the screen.
 */
package com.rallevik.teacher.excitingmoment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.R;
import com.rallevik.teacher.activity.base.BaseActivity;
import com.rallevik.teacher.bean.takepic.NativeImageLoader;
import com.kids.commonframe.config.GlobalConstant;

public class VideoPreShowActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.titleLayout)
	private RelativeLayout titleLayout;
	private ImageView video_upper;
	private String videoPath;
	@ViewInject(R.id.video_center)
	private ImageView vedioFace;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The raw path is read first because both the thumbnail load and the play intent depend on
		// it.
		videoPath=getIntent().getStringExtra("videoUri");
		setContentView(R.layout.activity_video_pre);
		setTitleText(false,"播放");
		setTitleLeftIcon(true, R.drawable.back_btn);
		// An alpha of zero makes the title bar fully transparent, so the thumbnail shows through
		// it.
		titleLayout.setBackgroundColor(Color.parseColor("#00000000"));
		video_upper=(ImageView) findViewById(R.id.video_upper);
		// This must run after video_upper is looked up; called earlier, it would throw a
		// NullPointerException.
		bandingListener();
		// The thumbnail is decoded at screen width and height, so it fills the preview area.
		NativeImageLoader.getInstance().loadVideoImage(videoPath, vedioFace, GlobalConstant.screenW, GlobalConstant.screenH);
	}
	@OnClick(R.id.back)
	public void doBack(View view){
		finish();
	}
	public void bandingListener(){
		video_upper.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.video_upper:
			Intent intent = new Intent();    
	        intent.setAction(android.content.Intent.ACTION_VIEW);    
	        Uri uri = Uri.parse("file://"+videoPath);    
	        intent.setDataAndType(uri, "video/*");
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
			break;
		}
	}
}
