/*
 * Plays a video preview through BasePreviewVideoActivity and, when started with type
 * VIDEO_ITEM_DELETE, shows a delete icon in the title. After the user confirms, the item at
 * "index" is removed from the "bean" list, the shortened list is returned under "bean" with
 * RESULT_OK, and the screen closes.
 */
package com.rallevik.teacher.pictakelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.kids.commonframe.base.BasePreviewVideoActivity;
import com.kids.commonframe.base.view.CustomDialog;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.takepic.PicTake;

import java.util.ArrayList;
import java.util.List;

public class VideoPreShowActivity extends BasePreviewVideoActivity {

	private List<PicTake> videos = null;
	private int currentIndex;
	private int type = 2;
	public static final int VIDEO_ITEM_DELETE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		videos = (ArrayList<PicTake>) getIntent().getSerializableExtra("bean");
		currentIndex = getIntent().getIntExtra("index", 0);
		
		// Overwrites the field default of 2; without a "type" extra the value is 0 and no delete
		// icon is shown.
		type = getIntent().getIntExtra("type", 0);

		// 参考参数type
		if (type == VIDEO_ITEM_DELETE) {
			setTitleRigthIcon(true, R.drawable.classcircle_delete_icon);
		}

	}

	@OnClick(R.id.titleRigthBtn)
	public void onDeleteImge(View view) {

		// Refuses when no list was passed or the index is past the last item. For example, with
		// size 2 and index 2, 1 < 2 triggers the toast.
		if (videos == null || videos.size() - 1 < currentIndex) {
			Toast.makeText(this, "没有可删除的视频", 2000).show();
			return;
		}

		if (dialog == null)
			dialog = new CustomDialog(this);
		dialog.setTitle("提示");
		dialog.setMessage("要删除这个视频吗？");
		dialog.setModel(2);
		dialog.setLeftBtnListener("取消", null);
		dialog.setRightBtnListener("确定", new CustomDialog.DialogListener() {

			@Override
			public void doClickButton(Button btn, CustomDialog dialog) {

				// Removal happens only in the confirm button's callback; "取消" closes the dialog
				// and leaves the list untouched.
				videos.remove(currentIndex);

				Intent intent = new Intent();
				intent.putExtra("bean", (ArrayList<PicTake>) videos);
				setResult(RESULT_OK, intent);

				finish();

			}
		});
		if (!isFinishing())
			dialog.show();
	}

}
