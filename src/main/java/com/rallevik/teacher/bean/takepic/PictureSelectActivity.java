/*
 * Hooks the picture picker so that the chosen list goes to a preview page before it returns to the
 * caller. The preview's OK result, carrying the list and the original-image flag, is passed up
 * unchanged and this page closes.
 */
package com.rallevik.teacher.bean.takepic;

import android.content.Intent;

import com.rallevik.teacher.pictakelist.SelectPictureActivity;

import java.util.ArrayList;

/**
 * 选择图片后先在 PicTakeLookActivity 预览（可选原图），确认后把图片列表和原图标记返回。
 */
public class PictureSelectActivity extends SelectPictureActivity {

    public static final String PIC_LIST_KEY = "pic_list";
    public static final String ORIGINAL = "original";
    private static final int REQUEST_LOOK = 1;

    @Override
    protected void onPictureSelected(ArrayList<PicTake> list) {
        Intent intent = new Intent(this, PicTakeLookActivity.class);
        intent.putExtra(PIC_LIST_KEY, list);
        // Forwards the caller's original-image flag to the preview and uses false when the caller
        // did not pass one.
        intent.putExtra(ORIGINAL, getIntent().getBooleanExtra(ORIGINAL, false));
        startActivityForResult(intent, REQUEST_LOOK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the preview ends the picker. A cancelled preview leaves this page
        // open, so the user can pick again.
        if (requestCode == REQUEST_LOOK && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
