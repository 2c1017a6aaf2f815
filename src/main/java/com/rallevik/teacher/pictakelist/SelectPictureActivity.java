/*
 * Lets the user pick images from the device's media store in a grid and hands the picks on.
 * loadPictures queries on a worker thread and builds a PicTake for each readable, non-empty file.
 * It stores the list in picList and posts to mHandler, which loads it into the adapter and hides
 * the progress dialog on the UI thread. The title-bar button collects the adapter's selected
 * items. onPictureSelected then either returns them as a result or opens ClassCircleSendActivity,
 * depending on whether a caller is waiting for a result.
 */
package com.rallevik.teacher.pictakelist;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.kids.commonframe.base.BaseActivity;
import com.kids.commonframe.base.util.ToastUtil;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.PictureSelectAdapter;
import com.rallevik.teacher.bean.takepic.NativeImageLoader;
import com.rallevik.teacher.bean.takepic.PicTake;
import com.rallevik.teacher.classshow.ClassCircleSendActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选择图片（最多9张）。被 startActivityForResult 打开时，选中的图片以
 * CLASSCIRCLE_PICTAKES（以及 list/what）返回；直接打开时交给班级圈发送界面。
 */
public class SelectPictureActivity extends BaseActivity {

    private GridView pictakeGv;
    protected PictureSelectAdapter adapter;
    private List<PicTake> picList;

    /**
     * Created on the main thread as a field, so handleMessage runs on the UI thread. The worker
     * sets picList before sendEmptyMessage, so the list is in place when the message arrives. The
     * message's what value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.setData(picList);
            dismissIProgressDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        setTitleText(true, "选择图片");
        setTitleLeftIcon(true, R.drawable.back_btn);
        setTitleRightText(true, "完成");
        pictakeGv = (GridView) findViewById(R.id.pictakeGv);
        adapter = new PictureSelectAdapter(this);
        pictakeGv.setAdapter(adapter);
        loadPictures();
    }

    /** 在子线程里查询相册图片，新的在前；已选过的（selectList）标为选中 */
    private void loadPictures() {
        showIProgressDialog();
        // Null when the caller passed no previous selection. It is captured as final so the worker
        // thread can read it.
        final List<PicTake> selectList = (List<PicTake>) getIntent().getSerializableExtra("selectList");
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<PicTake> list = new ArrayList<PicTake>();
                // Sorting by DATE_ADDED descending puts the newest images first. A null cursor
                // fails the loop condition and is never closed, so the grid simply gets an empty
                // list.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        null, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File file = new File(path);
                    // Skips rows whose file is gone or empty, so stale media-store entries never
                    // appear in the grid.
                    if (!file.exists() || file.length() == 0) {
                        continue;
                    }
                    PicTake picTake = new PicTake();
                    picTake.setPicPath(path);
                    picTake.setType(PicTake.PIC);
                    picTake.setName(file.getName());
                    picTake.setSize((int) file.length());
                    // MediaStore stores DATE_ADDED in seconds, and the value is kept as it is.
                    picTake.setCreateTimeLong(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)));
                    if (selectList != null) {
                        for (PicTake select : selectList) {
                            // Matches only entries not taken with the camera, by exact path, so a
                            // captured photo is never pre-selected here. Several matches just set
                            // the same flag again.
                            if (!select.isTakePic() && path.equals(select.getPicPath())) {
                                picTake.setSelect(true);
                            }
                        }
                    }
                    list.add(picTake);
                }
                if (cursor != null) {
                    cursor.close();
                }
                picList = list;
                mHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Walks the adapter's current list in display order and returns a new list on each call. The
     * list is empty when nothing is selected.
     */
    protected ArrayList<PicTake> getSelectList() {
        ArrayList<PicTake> list = new ArrayList<PicTake>();
        for (PicTake bean : adapter.getList()) {
            if (bean.isSelect()) {
                list.add(bean);
            }
        }
        return list;
    }

    @OnClick(R.id.titleRigthBtn)
    public void doFinish(View view) {
        ArrayList<PicTake> list = getSelectList();
        // Guarantees that onPictureSelected is never called with an empty list.
        if (list.isEmpty()) {
            ToastUtil.show(this, "你还没有选择图片");
            return;
        }
        onPictureSelected(list);
    }

    /**
     * Overridable, so a subclass can route the selection elsewhere.
     */
    protected void onPictureSelected(ArrayList<PicTake> list) {
        // A null calling activity means the screen was opened with startActivity rather than
        // startActivityForResult.
        if (getCallingActivity() == null) {
            Intent intent = new Intent(this, ClassCircleSendActivity.class);
            intent.putExtra("CLASSCIRCLE_PICTAKES", list);
            startActivity(intent);
        } else {
            Intent data = new Intent();
            data.putExtra("CLASSCIRCLE_PICTAKES", list);
            // The same list goes under two keys, and "what" tells the receiver that the items are
            // pictures.
            data.putExtra("list", list);
            data.putExtra("what", PicTake.PIC);
            setResult(RESULT_OK, data);
        }
        // Runs in both branches. In the result branch, setResult has already been called, so the
        // caller receives the data.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared native image loader when this screen goes away.
        NativeImageLoader.getInstance().onDestory();
    }
}
