/*
 * Shows already chosen pictures in the base class's pager and lets the user delete the one on the
 * current page. The PicTake list arrives under "bean", and its paths are written as "imageList"
 * into this activity's Intent before super.onCreate runs. After a confirmed delete, the same index
 * is removed from both lists and the remaining list is set as the result, and the screen closes
 * once the list is empty.
 */
package com.rallevik.teacher.pictakelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.kids.commonframe.base.view.CustomDialog;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.takepic.PicTake;
import com.rallevik.teacher.commun.SelectImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览已选的图片（bean 列表，从 index 开始），可删除当前图片；删除后把剩下的列表以 bean 返回。
 */
public class ReChooseImageActivity extends SelectImageActivity {

    private List<PicTake> pictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The cast is unchecked; a missing extra becomes an empty list, so the later isEmpty
        // checks never see null.
        pictures = (ArrayList<PicTake>) getIntent().getSerializableExtra("bean");
        if (pictures == null) {
            pictures = new ArrayList<PicTake>();
        }
        ArrayList<String> paths = new ArrayList<String>();
        // Paths are added in list order, so imageList and pictures stay aligned index by index;
        // deletion depends on that.
        for (PicTake picTake : pictures) {
            paths.add(picTake.getPicPath());
        }
        getIntent().putStringArrayListExtra("imageList", paths);
        super.onCreate(savedInstanceState);
        setTitleRigthIcon(true, R.drawable.classcircle_delete_icon);
    }

    @OnClick(R.id.titleRightImg)
    public void onDeleteImage(View view) {
        // With nothing left, no dialog is shown.
        if (pictures.isEmpty()) {
            return;
        }
        // The dialog is created once and reused; its title, message and buttons are set again on
        // every use.
        if (dialog == null) {
            dialog = new CustomDialog(this);
        }
        dialog.setTitle("提示");
        dialog.setMessage("要删除这张照片吗？");
        dialog.setModel(2);
        dialog.setLeftBtnListener("取消", null);
        dialog.setRightBtnListener("确定", new CustomDialog.DialogListener() {
            @Override
            public void doClickButton(Button btn, CustomDialog dialog) {
                // The current page index removes the same position from both lists. Example: with
                // 3 pictures on page 1, the middle one is removed and 2 remain.
                int index = viewPager.getCurrentItem();
                pictures.remove(index);
                imageList.remove(index);
                Intent intent = new Intent();
                // The result is replaced after each deletion, so the caller receives the shortened
                // list however the screen is closed later.
                intent.putExtra("bean", (ArrayList<PicTake>) pictures);
                setResult(RESULT_OK, intent);
                dialog.dismiss();
                // Deleting the last picture closes the screen; otherwise the pager and its title
                // are refreshed for the remaining pictures.
                if (pictures.isEmpty()) {
                    finish();
                } else {
                    viewPager.getAdapter().notifyDataSetChanged();
                    showPageTitle();
                }
            }
        });
        // The dialog is not shown once the activity is finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }
}
