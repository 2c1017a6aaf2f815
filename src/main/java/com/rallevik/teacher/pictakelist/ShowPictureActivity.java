/*
 * Shows a captured photo passed as a PicTake under "capturePath" and marks it as a camera picture.
 * The title button either returns it to a waiting caller or forwards it to
 * ClassCircleSendActivity.
 */
package com.rallevik.teacher.pictakelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.kids.commonframe.base.BaseActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.takepic.PicTake;
import com.rallevik.teacher.classshow.ClassCircleSendActivity;

/**
 * 拍照后的预览：“使用”把照片（capturePath）返回给调用者；直接打开时交给班级圈发送界面。
 */
public class ShowPictureActivity extends BaseActivity {

    private PicTake picTake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture);
        setTitleText(true, "照片预览");
        setTitleLeftIcon(true, R.drawable.back_btn);
        setTitleRightText(true, "使用");
        picTake = (PicTake) getIntent().getSerializableExtra("capturePath");
        ImageView image = (ImageView) findViewById(R.id.show_picture_image);
        if (picTake != null) {
            // Setting the type and the taken flag here means every receiver sees it as a camera
            // picture. SelectPictureActivity's pre-selection skips items flagged this way.
            picTake.setType(PicTake.PIC);
            picTake.setIsTakePic(true);
            ImageLoader.getInstance().displayImage("file://" + picTake.getPicPath(), image);
        }
    }

    @OnClick(R.id.titleRigthBtn)
    public void doUse(View view) {
        // With no photo, the button just closes the screen without setting a result.
        if (picTake == null) {
            finish();
            return;
        }
        if (getCallingActivity() == null) {
            Intent intent = new Intent(this, ClassCircleSendActivity.class);
            // The key is singular here, unlike the list key the picker uses.
            intent.putExtra("CLASSCIRCLE_PICTAKE", picTake);
            startActivity(intent);
        } else {
            Intent data = new Intent();
            data.putExtra("capturePath", picTake);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
