/*
 * Shows a bottom dialog offering photo or short video and opens the matching picker activity for
 * the chosen one. The dialog and its click handler are built on the first call and reused
 * afterwards. Menu keys 0 and 1 are the same values the handler compares against the clicked
 * view's id.
 */
package com.rallevik.teacher.classshow.circle;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.kids.commonframe.base.view.CustomBottomDialog;
import com.rallevik.teacher.pictakelist.SelectPictureActivity;
import com.rallevik.teacher.pictakelist.SelectVideoActivity;

public class ClassCircleSendView {

    private Context context;
    private CustomBottomDialog customBottomDialog;

    public ClassCircleSendView(Context context) {
        this.context = context;
    }

    /**
     * 发送平台显示
     */
    public void getBottomSheetDialog() {
        // Only the first call builds the dialog; later calls just show it again.
        if (customBottomDialog == null) {
            customBottomDialog = new CustomBottomDialog(context);

            // These keys must stay equal to the case values in onItemClick, or a click starts
            // nothing.
            ArrayMap<Integer, String> menus = new ArrayMap<>();
            menus.put(0, "照片");
            menus.put(1, "小视频");
            customBottomDialog.addItemViews(menus);

            customBottomDialog
                    .setOnBottomDialogClick(new CustomBottomDialog.OnBottomDialogClick() {
                        @Override
                        public void onItemClick(View view) {
                            switch (view.getId()) {
                                case 0:
                                    Intent photeIntent = new Intent(context, SelectPictureActivity.class);
                                    context.startActivity(photeIntent);
                                    break;
                                case 1:
                                    Intent videoIntent = new Intent(context, SelectVideoActivity.class);
                                    context.startActivity(videoIntent);
                                    break;
                            }
                            // The dialog is dismissed after any item click, also when the id
                            // matches neither case.
                            customBottomDialog.dismiss();
                        }
                    });
        }
        // The isShowing check keeps repeated calls from showing an already visible dialog again.
        if (customBottomDialog != null) {
            if (!customBottomDialog.isShowing()) {
                customBottomDialog.show();
            }
        }
    }
}
