/*
 * Lets the user pick attachments from two tabs and returns them to the caller. One tab is an image
 * grid filled from the device's MediaStore; the other is a DocFileActivity embedded as a child
 * view. Images are queried on a worker thread and stored in images, and a Handler message then
 * refreshes the grid on the UI thread. Every grid tap goes through resetFileBeanList, which
 * enforces maxCount on the shared selectList and refreshes the done counter. Tapping done returns
 * selectList under "filebeans" with RESULT_OK; tapping back just finishes.
 */
package com.rallevik.teacher.homework;

import android.app.ActivityGroup;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.takepic.NativeImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择作业附件：“图片”页列出相册图片，“文档”页是 DocFileActivity。
 * 两页选中的文件合在一起，最多 5 个（减去已有的 fileSize 个），以 filebeans 返回。
 */
public class AttachmentSelectActivity extends ActivityGroup implements View.OnClickListener {

    /**
     * Per-image size limit, 5 * 1024 * 1024 = 5,242,880 bytes, compared with a bean's parsed
     * length only when it is being selected.
     */
    private static final long MAX_LENGTH = 5 * 1024 * 1024;
    /**
     * How many new attachments may still be chosen, fixed in onCreate and never below 0.
     */
    private int maxCount;
    /**
     * Current picks, in the order they were made; it is an ArrayList because
     * putParcelableArrayListExtra requires one.
     */
    private ArrayList<FileBean> selectList = new ArrayList<FileBean>();
    /**
     * Replaced as a whole by the loader thread; until then it is empty, so the grid shows no
     * cells.
     */
    private List<FileBean> images = new ArrayList<FileBean>();
    private FrameLayout content;
    private GridView imageGrid;
    private View docView;
    private TextView doneText;
    private TextView imageTab;
    private TextView docTab;
    private ImageAdapter imageAdapter = new ImageAdapter();

    /**
     * Built in a field initializer on the UI thread, so handleMessage runs there and the grid
     * refresh never happens on the loader thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            imageAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment_select);
        int fileSize = 0;
        // getStringExtra returns null when the extra is absent, and parseInt then throws; a
        // missing or non-numeric value is therefore treated as 0 existing files.
        try {
            fileSize = Integer.parseInt(getIntent().getStringExtra("fileSize"));
        } catch (Exception e) {
            fileSize = 0;
        }
        // Example: fileSize "3" gives 5 - 3 = 2; "7" gives -2, which is clamped to 0, so every
        // later add is refused.
        maxCount = Math.max(0, 5 - fileSize);
        content = (FrameLayout) findViewById(R.id.attachment_content);
        imageGrid = (GridView) findViewById(R.id.attachment_images);
        imageGrid.setAdapter(imageAdapter);
        doneText = (TextView) findViewById(R.id.attachment_done);
        imageTab = (TextView) findViewById(R.id.attachment_tab_image);
        docTab = (TextView) findViewById(R.id.attachment_tab_doc);
        findViewById(R.id.attachment_back).setOnClickListener(this);
        doneText.setOnClickListener(this);
        imageTab.setOnClickListener(this);
        docTab.setOnClickListener(this);
        // The image tab is shown first, so the document activity is not started until its tab is
        // opened.
        showTab(true);
        updateDone();
        loadImages();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // No result is set here, so the caller receives the default RESULT_CANCELED.
        if (id == R.id.attachment_back) {
            finish();
        } else if (id == R.id.attachment_done) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("filebeans", selectList);
            setResult(RESULT_OK, data);
            finish();
        } else {
            showTab(id == R.id.attachment_tab_image);
        }
    }

    /** 切换图片页/文档页；文档页第一次打开时才启动 DocFileActivity */
    private void showTab(boolean image) {
        imageTab.setSelected(image);
        docTab.setSelected(!image);
        imageGrid.setVisibility(image ? View.VISIBLE : View.GONE);
        // The child activity is started at most once, under the id "doc", and its decor view fills
        // the content frame; later switches only toggle visibility, so the document page keeps its
        // state.
        if (!image && docView == null) {
            docView = getLocalActivityManager().startActivity("doc",
                    new Intent(this, DocFileActivity.class)).getDecorView();
            content.addView(docView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (docView != null) {
            docView.setVisibility(image ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 选中或取消一个附件。超过数量时提示并返回 false，调用者据此取消勾选。
     */
    public boolean resetFileBeanList(FileBean fileBean, boolean isAdd) {
        // Beans are matched by path, not by identity; a null path never matches, and the loop
        // keeps the last match.
        FileBean old = null;
        for (FileBean bean : selectList) {
            if (bean.getPath() != null && bean.getPath().equals(fileBean.getPath())) {
                old = bean;
            }
        }
        if (isAdd) {
            // Adding a path that is already selected does nothing but still returns true.
            if (old == null) {
                // Example: maxCount 2 with 2 already selected; the third add shows the toast and
                // returns false, and selectList is left unchanged.
                if (selectList.size() >= maxCount) {
                    Toast.makeText(this, "最多只能添加5个附件", Toast.LENGTH_SHORT).show();
                    return false;
                }
                selectList.add(fileBean);
            }
        } else if (old != null) {
            selectList.remove(old);
        }
        updateDone();
        return true;
    }

    private void updateDone() {
        // Example: one pick with maxCount 2 shows "完成(1/2)".
        doneText.setText("完成(" + selectList.size() + "/" + maxCount + ")");
    }

    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<FileBean> list = new ArrayList<FileBean>();
                // Passing a null projection returns all columns; rows come back newest first
                // because they are sorted by DATE_ADDED descending.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        null, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
                // If the cursor is null the loop is skipped, and images becomes an empty list.
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File file = new File(path);
                    // Rows whose file is missing or zero bytes long are skipped, so each bean has
                    // a real file with a positive length.
                    if (!file.exists() || file.length() == 0) {
                        continue;
                    }
                    FileBean bean = new FileBean();
                    bean.setName(file.getName());
                    bean.setPath(path);
                    bean.setType("1");
                    // The length is stored as a decimal string; the grid's click handler parses it
                    // back with Long.parseLong.
                    bean.setLength(String.valueOf(file.length()));
                    list.add(bean);
                }
                if (cursor != null) {
                    cursor.close();
                }
                // The whole list is swapped in first and the message is sent after it, so the
                // refresh on the UI thread reads the new list.
                images = list;
                mHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards the teardown to the shared NativeImageLoader instance that the grid cells load
        // through.
        NativeImageLoader.getInstance().onDestory();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, so every field set below must be reset for each position.
            if (convertView == null) {
                convertView = View.inflate(AttachmentSelectActivity.this,
                        R.layout.activity_attachment_image_file_item, null);
            }
            final FileBean bean = images.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.child_image);
            final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
            // The placeholder is set first because a recycled cell still holds the previous row's
            // picture.
            image.setImageResource(R.drawable.friends_sends_pictures_no);
            // Requested size is a quarter of the screen width; for example, 1080 px gives 270 x
            // 270.
            int side = getResources().getDisplayMetrics().widthPixels / 4;
            NativeImageLoader.getInstance().loadImage(bean.getPath(), image, side, side);
            checkBox.setChecked(bean.isSelect());
            // A new listener is created on every bind so that it captures this position's bean,
            // and setting it replaces the recycled cell's old listener.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean select = !bean.isSelect();
                    // The size check applies only when selecting. Example: a length of 6,000,000
                    // is above 5,242,880, so the toast shows and the bean stays unselected;
                    // deselecting is never blocked.
                    if (select && Long.parseLong(bean.getLength()) > MAX_LENGTH) {
                        Toast.makeText(AttachmentSelectActivity.this, "附件大小超出5MB限制", Toast.LENGTH_SHORT).show();
                    } else if (resetFileBeanList(bean, select)) {
                        bean.setSelect(select);
                    }
                    // A CheckBox toggles itself before its click listener runs, so the box is
                    // re-synced to the bean; this undoes the toggle when a change is refused.
                    checkBox.setChecked(bean.isSelect());
                }
            };
            convertView.setOnClickListener(listener);
            checkBox.setOnClickListener(listener);
            return convertView;
        }
    }
}
