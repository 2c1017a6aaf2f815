/*
 * Lists the device's documents grouped by folder and lets the user tick files to attach. getFiles
 * checks that external storage is mounted, shows a progress dialog, and queries MediaStore on a
 * background thread using a MIME-type filter from buildDocSelection. The results are grouped into
 * mGruopMap by parent-directory name, and mHandler is then signalled to build the folder list on
 * the UI thread. Tapping a folder swaps the shared list to that folder's files and shows them
 * through FileListAdapter, and the up button returns to the folder view. Each tick or untick is
 * passed to the parent AttachmentSelectActivity, which can refuse it.
 */
package com.rallevik.teacher.homework;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kids.commonframe.base.BaseActivity;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.rallevik.teacher.R;
import com.kids.commonframe.base.util.DateFormateUtil;
import com.rallevik.teacher.widget.MyImageView;
import com.rallevik.teacher.widget.fileexplorer.FileGroupAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DocFileActivity extends BaseActivity {
    // 声明手机存储设备文件夹集合对象
    private HashMap<String, List<FileBean>> mGruopMap = new HashMap<String, List<FileBean>>();
    // 声明ListView对象，作为展示文件的容器
    private ListView mDocListView;
    private ProgressDialog mProgressDialog;
    /**
     * Holds folder summaries while isGroup is true and the opened folder's file beans while it is
     * false; the click handlers index into it by list position.
     */
    private List<FileBean> list;
    // 文件列表适配器
    private FileListAdapter adapter;
    // 文件类型过滤集
    public static HashSet<String> sDocMimeTypesSet = new HashSet<String>() {
        {
            add("text/plain");
            add("application/pdf");
            add("application/msword");
            add("application/vnd.ms-works");
            add("application/vnd.ms-excel");
            add("application/vnd.ms-powerpoint");
        }
    };
    // 窗口状态
    private boolean isGroup = true;

    private ImageView imgPathUpLevel;

    private TextView txtCurrentPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_attachment_doc_file);

        initViews();
    }

    private void initViews() {
        // 实例化ListView组件
        mDocListView = (ListView) findViewById(R.id.listView_doc);
        // 初始化集合对象
        list = new ArrayList<FileBean>();
        // 方法引导
        getFiles();
        // 实现ListView Item单击事件监听，进入下一层
        mDocListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Acts only in folder mode; in file mode, rows are selected through their checkboxes
            // instead. It reads txtCurrentPath and imgPathUpLevel, which initViews assigns after
            // registering this listener, so both are set before any tap can arrive.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 当前路径为文件夹路径
                if (isGroup) {
                    // 获取选择的文件夹名称
                    String filter = list.get(position).getFolderName();
                    // 赋值给当前展示文件集合
                    list = mGruopMap.get(filter);
                    // 刷新数据
                    setGridViewShowImage();
                    // 更改状态
                    isGroup = false;
                    // 刷新路径
                    txtCurrentPath
                            .setText(txtCurrentPath.getText().toString() + "\\"
                                    + filter);
                    // 显示返回上一层图片
                    imgPathUpLevel.setVisibility(View.VISIBLE);
                }
            }
        });

        // 初始化路径文字
        txtCurrentPath = (TextView) findViewById(R.id.current_path_view);
        // 初始化返回上一层按钮
        imgPathUpLevel = (ImageView) findViewById(R.id.path_pane_up_level);
        // 实现按钮单击事件，实现返回上一层
        imgPathUpLevel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rebuilds the folder summaries from mGruopMap rather than keeping the earlier
                // list, so folder mode always reflects the current map.
                if (!isGroup) {
                    // 刷新文件夹
                    list = subGroupOfImage(mGruopMap);
                    FileGroupAdapter adapter = new FileGroupAdapter(
                            DocFileActivity.this, list, mDocListView);
                    mDocListView.setAdapter(adapter);
                    isGroup = true;
                    // 设置分类路径
                    txtCurrentPath.setText("文档");
                    // 修改按钮可见性
                    imgPathUpLevel.setVisibility(View.GONE);

                }

            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 通过ContentProvider获取手机存储设备上的全部文档
    private void getFiles() {
        // 若没有SD，提示不存在
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Returns before the dialog and the scan, so the list stays empty and no adapter is
            // set.
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // 显示进度条
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

        // The scan writes mGruopMap only on this worker thread, and the UI reads it only after
        // mHandler gets message 0, which is sent after the cursor is closed.
        new Thread(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                // 扫描文档
                Uri mUri = MediaStore.Files.getContentUri("external");

                ContentResolver mContentResolver = DocFileActivity.this
                        .getContentResolver();
                // 获取外部存储卡的文档
                Cursor mCursor = mContentResolver.query(mUri, // 文件地址
                        null, // projection
                        buildDocSelection(), // selection 过滤条件
                        null, // selectionArgs
                        null); // order

                // Each row becomes one FileBean. For example, path "/sdcard/Docs/a.pdf" gives name
                // "a.pdf" and group key "Docs".
                while (mCursor.moveToNext()) {

                    // 获取文件路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex("_data"));
                    // 获取文件大小
                    long length = mCursor.getLong(mCursor
                            .getColumnIndex("_size"));
                    // 获取上次更改时间
                    long date = mCursor.getLong(mCursor
                            .getColumnIndex("date_modified"));

                    Log.i("info", "path:" + path + ";length:" + length
                            + ";date:" + date);

                    // 申明FileBean对象，赋值文件信息
                    FileBean fileBean = new FileBean();
                    String name = path;
                    // Keeps the full path as the name when it contains no slash.
                    if (path.contains("/")) {
                        name = path
                                .substring(path.lastIndexOf("/") + 1);
                    }
                    fileBean.setName(name);
                    fileBean.setPath(path);
                    fileBean.setType("3");
                    fileBean.setLength(String.valueOf(length));
                    fileBean.setDate(DateFormateUtil
                            .dateFormatFromMs2(date));
                    // 获取父路径
                    File parentFile = new File(path).getParentFile();
                    // 获取文件夹最下层名称
                    String dirName = parentFile.getName();
                    // Files are grouped by the last segment of their parent directory only, so two
                    // directories with the same name, anywhere on storage, share one group.
                    fileBean.setTopImagePath(dirName);
                    // 如果Map中不存在当前文件层的键值，则创建子集合，放入Map集合
                    if (!mGruopMap.containsKey(dirName)) {
                        List<FileBean> chileList = new ArrayList<FileBean>();
                        chileList.add(fileBean);
                        mGruopMap.put(dirName, chileList);

                    } else {
                        // 已经存在了相同层级的文件，直接添加
                        mGruopMap.get(dirName).add(fileBean);
                    }

                }
                // 关闭游标
                mCursor.close();
                // 通知Handler扫描完成
                mHandler.sendEmptyMessage(0);
            }
        }).start();

    }

    /**
     * Joins one clause per MIME type with " OR " and then cuts everything after the last ")". For
     * two types, "(mime_type=='a') OR (mime_type=='b') OR " becomes "(mime_type=='a') OR
     * (mime_type=='b')". If the set were empty, lastIndexOf would return -1, giving an empty
     * selection. The clause order follows HashSet iteration.
     */
    private String buildDocSelection() {
        StringBuilder selection = new StringBuilder();

        for (Iterator<String> iter = sDocMimeTypesSet.iterator(); iter
                .hasNext(); ) {
            selection
                    .append("(" + MediaStore.Files.FileColumns.MIME_TYPE + "=="
                            + "'" + iter.next() + "') OR ");
        }

        String ret = selection
                .substring(0, selection.lastIndexOf(")") + 1);

        return ret;
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread, where the dialog and ListView can be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The dialog was created in getFiles before the thread started, so it is
                    // non-null whenever message 0 arrives.
                    mProgressDialog.dismiss();
                    // 是否是文件夹路径
                    isGroup = true;
                    // 获取分类后的文件夹
                    list = subGroupOfImage(mGruopMap);
                    FileGroupAdapter adapter = new FileGroupAdapter(
                            DocFileActivity.this, list, mDocListView);
                    mDocListView.setAdapter(adapter);

                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Produces one summary bean per map entry, holding the folder name and its file count. For
     * example, {"Docs": [a, b]} gives one bean with folder name "Docs" and count 2. An empty map
     * gives an empty list. Order follows HashMap iteration.
     */
    private List<FileBean> subGroupOfImage(
            HashMap<String, List<FileBean>> mGruopMap) {
        if (mGruopMap.size() == 0) {
            return new ArrayList<FileBean>();
        } else {
            // 获取分类后文件
            List<FileBean> list = new ArrayList<FileBean>();

            Iterator<Map.Entry<String, List<FileBean>>> it = mGruopMap
                    .entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, List<FileBean>> entry = it.next();
                FileBean mImageBean = new FileBean();
                String key = entry.getKey();
                List<FileBean> value = entry.getValue();

                mImageBean.setFolderName(key);
                mImageBean.setImageCounts(value.size());

                list.add(mImageBean);
            }

            return list;
        }

    }

    // 给ListView设置当前文件夹的文件展示列表
    private void setGridViewShowImage() {
        // A new adapter, with a new selection map, is made for each folder opened, so tick marks
        // shown are only those set since the folder was entered.
        adapter = new FileListAdapter(this, list,
                mDocListView);
        mDocListView.setAdapter(adapter);
    }

    private boolean refreshMainView(FileBean fileBean, boolean isAdd) {
        // Requires this activity to be hosted inside an AttachmentSelectActivity, because the cast
        // fails for any other parent. The returned boolean tells whether the parent accepted the
        // add or removal.
        return ((AttachmentSelectActivity) getParent()).resetFileBeanList(
                fileBean, isAdd);
    }

    /**
     * Caches one file row's views so recycled rows skip findViewById.
     */
    class ViewHolder {
        // 图片
        public MyImageView mImageView;
        // 选择框
        public CheckBox mCheckBox;
        // 名称
        public TextView tvName;
        // 大小
        public TextView tvLength;
        // 修改时间
        public TextView tvDate;
    }

    public class FileListAdapter extends BaseAdapter {
        // 根据调用者实例化
        protected LayoutInflater mInflater;

        // 数据源，由调用者初始化实例一根据数据实例化内容
        private List<FileBean> list;

        // 保存判断点击选中的HashMap
        private HashMap<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();

        // 最大图片尺寸
        private Point mPoint = new Point(0, 0);

        // 绑定ListView对象，加载加载图片时与该对象发生联系
        private ListView mListView;

        public FileListAdapter(Context context, List<FileBean> list,
                               ListView mListView) {
            super();
            this.list = list;
            this.mListView = mListView;
            // 一般调用方式，如遇调用getLayoutInflater()方法，初始化时参考实例化风格
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final FileBean fileBean = list.get(position);
            final ViewHolder viewHolder;
            // New rows inflate the layout and look up each child view once. Recycled rows reuse
            // the holder and drop back to the placeholder icon.
            if (convertView == null) {
                // [优化1]减少findViewById()次数，提升效率，实例化一次convertView，多次利用
                convertView = mInflater.inflate(
                        R.layout.activity_attachment_doc_file_item, null);
                viewHolder = new ViewHolder();

                // [优化2]对像素进行监听，帮助图片达到预期的大小
                viewHolder.mImageView = (MyImageView) convertView
                        .findViewById(R.id.child_image);
                viewHolder.mCheckBox = (CheckBox) convertView
                        .findViewById(R.id.child_checkbox);
                viewHolder.mImageView
                        .setOnMeasureListener(new MyImageView.OnMeasureListener() {
                            @Override
                            public void onMeasureSize(int width, int height) {
                                // 为防止显示图片打过发生溢出现象
                                mPoint.set(width, height);
                            }
                        });

                viewHolder.tvName = (TextView) convertView
                        .findViewById(R.id.tv_name);
                viewHolder.tvLength = (TextView) convertView
                        .findViewById(R.id.tv_length);
                viewHolder.tvDate = (TextView) convertView
                        .findViewById(R.id.tv_date);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                viewHolder.mImageView
                        .setImageResource(R.drawable.friends_sends_pictures_no);
            }

            // 保存该文件名称，为解决图片加载混乱提供参数
            viewHolder.mImageView.setTag(fileBean.getName());

            // 初始选择状态
            viewHolder.mCheckBox.setOnCheckedChangeListener(null);
            // Recycled rows still carry the listener made for their old position; it is cleared
            // just above, so restoring the tick here doesn't run the old row's handler.
            viewHolder.mCheckBox
                    .setChecked(mSelectMap.containsKey(position) ? mSelectMap
                            .get(position) : false);
            // 实现CheckBox监听
            viewHolder.mCheckBox
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        // This listener is attached after the initial setChecked above, so
                        // restoring a row does not fire it.
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // 如果文件大小超过5MB，提示并取消选择
                            if (Long.parseLong(fileBean.getLength()) > (5 * 1024 * 1024)) {
                                // The limit is 5 × 1024 × 1024 = 5,242,880 bytes. Calling
                                // setChecked(false) re-enters this listener with isChecked false.
                                // That pass hits this branch again, without a toast, and returns,
                                // so an oversize file never reaches the parent or mSelectMap.
                                if (isChecked) {
                                    Toast.makeText(DocFileActivity.this,
                                            "附件大小超出5MB限制", Toast.LENGTH_SHORT).show();
                                }
                                viewHolder.mCheckBox.setChecked(false);
                                return;
                            }

                            // Plays the pop animation only when the row was not already recorded
                            // as selected.
                            if (!mSelectMap.containsKey(position)
                                    || !mSelectMap.get(position)) {
                                addAnimation(viewHolder.mCheckBox);
                            }
                            // On refusal, setChecked(false) re-enters this listener with isChecked
                            // false, which sends the matching removal to the parent before the map
                            // is updated.
                            if (!refreshMainView(fileBean, isChecked)) {
                                viewHolder.mCheckBox.setChecked(false);
                            } else {
                                mSelectMap.put(position, isChecked);
                            }
                        }

                    });

            //以文件形式展示
            Bitmap bitmap = null;
            if (bitmap != null) {
                // 回调接口后显示图片
                viewHolder.mImageView.setImageBitmap(bitmap);
            } else {
                // 还没加载显示时的背景图片
                viewHolder.mImageView
                        .setImageResource(R.drawable.friends_sends_pictures_no);
            }
            // Strips any directory part so only the last path segment is shown.
            String name = fileBean.getName();
            if (name.contains("/")) {
                name = name.substring(name.lastIndexOf("/") + 1);
            }
            viewHolder.tvName.setText(name);

            long length = Long.parseLong(fileBean.getLength());
            // Uses whole-number units by integer division. For example, 1,536 bytes shows "1KB",
            // 3,000,000 bytes shows "2MB", and 1,024 bytes exactly shows "1024B".
            if (length > 1024 * 1024) {
                viewHolder.tvLength.setText(String.valueOf(length / (1024 * 1024))
                        + "MB");
            } else if (length > 1024) {
                viewHolder.tvLength.setText(String.valueOf(length / (1024))
                        + "KB");
            } else {
                viewHolder.tvLength.setText(String.valueOf(length) + "B");
            }

            viewHolder.tvDate.setText(fileBean.getDate());

            return convertView;
        }

        /**
         * 为选择动画设置缩放渐变效果
         *
         * @param view 添加动画的控件
         */
        private void addAnimation(View view) {
            // Fourteen keyframes played over 150 ms grow the view from half size to 1.3× and
            // settle it back to 1.0×, on both axes together.
            float[] vaules = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f,
                    1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", vaules),
                    ObjectAnimator.ofFloat(view, "scaleY", vaules));
            set.setDuration(150);
            set.start();
        }

        /**
         * 获取选中项的位置
         *
         * @return 选中项的位置集合
         */
        public List<Integer> getSelectItems() {
            // Returns only positions whose stored value is true. Entries set to false by unticking
            // stay in the map but are skipped. Order follows HashMap iteration.
            List<Integer> list = new ArrayList<Integer>();
            // 遍历所有选择结果
            for (Iterator<Map.Entry<Integer, Boolean>> it = mSelectMap.entrySet()
                    .iterator(); it.hasNext(); ) {
                Map.Entry<Integer, Boolean> entry = it.next();
                if (entry.getValue()) {
                    list.add(entry.getKey());
                }
            }
            return list;
        }
    }

}
