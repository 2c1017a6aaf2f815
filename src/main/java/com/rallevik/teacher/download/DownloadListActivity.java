/*
 * Shows the current person's download tasks and lets the user act on them. The list reads its
 * count and items straight from a DownloadManager, which is fetched from DownloadService with the
 * application's personId. Each row's DownloadItemViewHolder draws one DownloadInfo according to
 * its HTTP state. When a row is bound, a DownloadRequestCallBack is attached to that task's
 * handler callback, along with a weak reference to the holder, so progress events can redraw the
 * row. A tap opens a finished video, a long press deletes the task and its file, the row button
 * stops or resumes, and onDestroy backs up the list to the database.
 */
package com.rallevik.teacher.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kids.commonframe.base.BaseActivity;
import com.kids.commonframe.base.view.CustomDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.takepic.NativeImageLoader;
import com.kids.commonframe.base.util.CommonUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * The activity registers itself in onCreate as both the click listener and the long-click listener
 * of the list.
 */
public class DownloadListActivity extends BaseActivity implements AdapterView.OnItemClickListener ,AdapterView.OnItemLongClickListener{

    @ViewInject(R.id.download_list)
    private ListView downloadList;
    @ViewInject(R.id.noDataText)
    private TextView noDataText;
    @ViewInject(R.id.noDataLayout)
    private View noDataLayout;
    private DownloadListAdapter downloadListAdapter;

    private Context mAppContext;
    /**
     * May be null; getCount then reports 0, so the list shows the empty view and no row is bound
     * against a null manager.
     */
    private DownloadManager downloadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_list);
        setTitleText(true, "我的视频下载");
        setTitleLeftIcon(true, R.drawable.back_btn);
        mAppContext = getApplicationContext();
        // The manager is chosen by the application's personId, so the list only holds tasks stored
        // for that person.
        downloadManager = DownloadService.getDownloadManager(mAppContext, GlobleApplication.getInstance().personId);
        // The adapter inflates rows with the application context, not the activity.
        downloadListAdapter = new DownloadListAdapter(mAppContext);
        downloadList.setAdapter(downloadListAdapter);
        downloadList.setOnItemClickListener(this);
        downloadList.setOnItemLongClickListener(this);
        // The empty view follows the adapter count, including after items are removed.
        noDataText.setText("暂时没有数据哦");
        downloadList.setEmptyView(noDataLayout);


    }
    @OnClick(R.id.common_back)
    public void doBack(View v){
        finish();
    }
    @Override
    public void onResume() {
        // Each resume rebinds the visible rows from the manager's current list, so states that
        // changed while the activity was hidden are redrawn.
        super.onResume();

        // 更新下载列表
        downloadListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // The backup runs before super.onDestroy. A DbException is only logged, so the image
        // loader is still stopped and the activity still finishes tearing down.
        try {
            // 退出前保存当前的下载列表
            if (downloadListAdapter != null && downloadManager!=null) {
                downloadManager.backupDownloadInfoList();
            }
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
        }

        // 停止加载图片.
        NativeImageLoader.getInstance().onDestory();

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's getItem returns manager.getDownloadInfo(position), so this is the task
        // shown in the tapped row.
        DownloadInfo downloadInfo = (DownloadInfo) parent.getAdapter().getItem(position);
        if (downloadInfo != null) {
            HttpHandler.State state = downloadInfo.getState();
            // Only a finished download reacts to a tap; waiting, running, paused and failed rows
            // ignore it.
            switch (state) {
                case SUCCESS:
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri2 = Uri.fromFile(new File(downloadInfo.getFileSavePath()));
                    intent.setDataAndType(uri2, "video/*");
                    intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Declared final because the anonymous delete listener below captures it.
        final DownloadInfo  downloadInfo= (DownloadInfo) parent.getAdapter().getItem(position);
        if(downloadInfo!=null){

            // Dialog model 2 is used with a cancel button on the left, which has no listener, and
            // a delete button on the right, which does the removal.
            dialog.setModel(2);
            dialog.setMessage("确认要删除任务吗,已下载的文件也将删除?");
            dialog.setLeftBtnListener("取消", null);
            dialog.setRightBtnListener("删除", new CustomDialog.DialogListener() {
                @Override
                public void doClickButton(Button btn, CustomDialog dialog) {
                    try {
                        // The task is removed from the manager first and the list is redrawn, and
                        // only then is the file deleted. If removeDownload throws a DbException,
                        // the refresh and the file deletion are both skipped. The boolean returned
                        // by delete is ignored.
                        downloadManager.removeDownload(downloadInfo);
                        downloadListAdapter.notifyDataSetChanged();
                        String downLoadUrl = downloadInfo.getFileSavePath();
                        if(!TextUtils.isEmpty(downLoadUrl)){
                            File downLoadFile = new File(downLoadUrl);
                            downLoadFile.delete();
                        }
                    } catch (DbException e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                }
            });
            dialog.show();
        }
        // Returning true consumes the long press, so onItemClick is not also run for the same
        // touch.
        return true;
    }

    /**
     * 下载item view 事件
     */
    public class DownloadItemViewHolder {
        @ViewInject(R.id.doanload_face)
        ImageView doanload_face;
        @ViewInject(R.id.download_label)
        TextView label;
        @ViewInject(R.id.download_progress)
        TextView progress;
        @ViewInject(R.id.download_state)
        TextView state;
        @ViewInject(R.id.download_speed)
        TextView speed;
        @ViewInject(R.id.download_time)
        TextView downloadTime;
        @ViewInject(R.id.download_pb)
        ProgressBar progressBar;
        @ViewInject(R.id.download_stop_btn)
        ImageView stopBtn;

        /**
         * Reassigned by update when a recycled row view is bound to another position, so stop and
         * refresh always act on the task the row currently shows.
         */
        private DownloadInfo downloadInfo;

        public DownloadItemViewHolder(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        /**
         * A running task (waiting, started or loading) is stopped. A cancelled or failed task is
         * resumed with a fresh DownloadRequestCallBack. A finished task does nothing.
         */
        @OnClick(R.id. download_stop_btn)
        public void stop(View view) {
            HttpHandler.State state = downloadInfo.getState();
            switch (state) {
                case WAITING:
                case STARTED:
                case LOADING:
                    try {
                        downloadManager.stopDownload(downloadInfo);
                    } catch (DbException e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                    break;
                case CANCELLED:
                case FAILURE:
                    try {
                        downloadManager.resumeDownload(downloadInfo, new DownloadRequestCallBack());
                    } catch (DbException e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                    // Only the resume branch redraws the list right away; the stop branch does not
                    // call notifyDataSetChanged here.
                    downloadListAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

        public void update(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            refresh();
        }

        /**
         * Sets the fields shared by every state first and then lets the switch override them per
         * state.
         */
        public void refresh() {
            label.setText(downloadInfo.getFileName());
            progress.setText(CommonUtils.formetFileSize(downloadInfo.getProgress())
                    + "/"
                    + CommonUtils.formetFileSize(downloadInfo.getFileLength()));
            if(downloadInfo.getFileLength()>0){
                // Multiplying before dividing keeps the percentage from truncating to 0. For
                // example, 250 of 1000 bytes gives 25000 / 1000 = 25. A zero or negative file
                // length skips the division and shows 0.
                progressBar.setProgress((int) (downloadInfo.getProgress() * 100 / downloadInfo.getFileLength()));
            }else {
                progressBar.setProgress(0);
            }
            // These are reset on every refresh because a recycled view may last have shown a
            // finished task, which hides the button and the progress bar.
            stopBtn.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            stopBtn.setImageResource(R.drawable.downloading_pause);
            downloadTime.setText(downloadInfo.getDownloadTime());
            HttpHandler.State state = downloadInfo.getState();
            switch (state) {
                case WAITING:
                    stopBtn.setImageResource(R.drawable.downloading_pause);
                    speed.setVisibility(View.INVISIBLE);
                    this.state.setVisibility(View.VISIBLE);
                    this.state.setText("等待中");
                    doanload_face.setScaleType(ImageView.ScaleType.CENTER);
                    doanload_face.setImageResource(R.drawable.downloading_icon);
                    break;
                case STARTED:
                    stopBtn.setImageResource(R.drawable.downloading_pause);
                    speed.setVisibility(View.VISIBLE);
                    this.state.setVisibility(View.GONE);
                    doanload_face.setScaleType(ImageView.ScaleType.CENTER);
                    doanload_face.setImageResource(R.drawable.downloading_icon);
                    break;
                case LOADING:
                    doanload_face.setScaleType(ImageView.ScaleType.CENTER);
                    doanload_face.setImageResource(R.drawable.downloading_icon);
                    stopBtn.setImageResource(R.drawable.downloading_pause);
                    speed.setVisibility(View.VISIBLE);
                    this.state.setVisibility(View.GONE);

                    // The speed is measured against the progress and time stored on the
                    // DownloadInfo by the previous LOADING refresh, so it covers only the interval
                    // since that refresh.
                    long downProgress = downloadInfo.getProgress() - downloadInfo.getLastProgress();
                    long downTime = System.currentTimeMillis() - downloadInfo.getLastTime();
                    if (downProgress >= 0 && downTime > 0) {
                        // The multiply runs before the division, so 300000 bytes over 1500 ms
                        // gives 300000000 / 1500 = 200000 per second. A negative
                        // delta or zero elapsed time leaves the previous speed text in place.
                        long downLoadSpeed = downProgress * 1000 / (downTime);
                        speed.setText(CommonUtils.formetFileSize(downLoadSpeed) + "/s");
                    }
                    // Saving the current time and progress here makes them the baseline for the
                    // next speed reading.
                    downloadInfo.setLastTime( System.currentTimeMillis());
                    downloadInfo.setLastProgress(downloadInfo.getProgress());
                    break;
                case CANCELLED:
                    stopBtn.setImageResource(R.drawable.downloading_start);
                    speed.setVisibility(View.INVISIBLE);
                    this.state.setVisibility(View.VISIBLE);
                    this.state.setText("已暂停");
                    doanload_face.setScaleType(ImageView.ScaleType.CENTER);
                    doanload_face.setImageResource(R.drawable.downloading_icon);
                    break;
                case FAILURE:
                    stopBtn.setImageResource(R.drawable.downloading_start);
                    speed.setVisibility(View.INVISIBLE);
                    this.state.setVisibility(View.VISIBLE);
                    this.state.setText("失败");
                    doanload_face.setScaleType(ImageView.ScaleType.CENTER);
                    doanload_face.setImageResource(R.drawable.downloading_icon);
                    break;
                case SUCCESS:
                    // A finished row hides the button, speed and progress bar, shows "downloaded"
                    // with the total size, and loads a 200x200 thumbnail from the saved video
                    // file.
                    stopBtn.setVisibility(View.INVISIBLE);
                    speed.setVisibility(View.INVISIBLE);
                    this.state.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    progress.setText("");
                    this.state.setText("已下载\n"+CommonUtils.formetFileSize(downloadInfo.getFileLength()));
                    doanload_face.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    NativeImageLoader.getInstance().loadVideoImage(downloadInfo.getFileSavePath(),  doanload_face,200,200);
                    new String("\\n");
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 自定义下载管理回调
     */
    private class DownloadRequestCallBack extends RequestCallBack<File> {

        @SuppressWarnings("unchecked")
        private void refreshListItem() {
            // With no tag there is no row to redraw, so the event is dropped.
            if (userTag == null) {
                return;
            }
            // The tag is expected to be the WeakReference set in getView. If the holder has been
            // collected, nothing is redrawn.
            WeakReference<DownloadItemViewHolder> tag = (WeakReference<DownloadItemViewHolder>) userTag;
            DownloadItemViewHolder holder = tag.get();
            if (holder != null) {
                holder.refresh();
            }
        }

        @Override
        public void onStart() {
            // Every lifecycle event of the download only redraws the linked row; no other work is
            // done here.
            refreshListItem();
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            refreshListItem();

        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            refreshListItem();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            refreshListItem();
        }

        @Override
        public void onCancelled() {
            refreshListItem();
        }
    }
    /**
     * Holds no list of its own; each call reads the DownloadManager, so notifyDataSetChanged
     * always reflects the manager's current contents.
     */
    private class DownloadListAdapter extends BaseAdapter {

        private final Context mContext;
        private final LayoutInflater mInflater;

        private DownloadListAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // The null check covers the case where DownloadService returned no manager.
            return downloadManager == null ? 0 : downloadManager.getDownloadInfoListCount();
        }

        @Override
        public Object getItem(int pos) {
            return downloadManager.getDownloadInfo(pos);
        }

        @Override
        public long getItemId(int pos) {
            // The position doubles as the id, so ids follow the order of the manager's list.
            return pos;
        }

        @Override
        public View getView(int pos, View view, ViewGroup arg2) {
            DownloadItemViewHolder itemViewHolder = null;
            DownloadInfo downloadInfo = downloadManager.getDownloadInfo(pos);
            // A new view gets a holder that is injected, stored as the tag and drawn at once. A
            // recycled view reuses its tagged holder, and update swaps in this position's task.
            if (view == null) {
                view = mInflater.inflate(R.layout.download_item, null);
                itemViewHolder = new DownloadItemViewHolder(downloadInfo);
                ViewUtils.inject(itemViewHolder, view);
                view.setTag(itemViewHolder);
                // 初始化ui
                itemViewHolder.refresh();
            } else {
                itemViewHolder = (DownloadItemViewHolder) view.getTag();
                itemViewHolder.update(downloadInfo);
            }
            // 每次刷新都重新设置callBack
            HttpHandler<File> handler = downloadInfo.getHandler();
            // Tasks without an HTTP handler get no callback wiring and are only drawn from their
            // stored state.
            if (handler != null) {
                RequestCallBack<File> calBack = handler.getRequestCallBack();
                if (calBack instanceof DownloadManager.ManagerCallBack) {
                    DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) calBack;
                    // A DownloadRequestCallBack is added only when the manager callback has none,
                    // so repeated binds do not keep replacing it.
                    if (managerCallBack.getBaseCallBack() == null) {
                        managerCallBack.setBaseCallBack(new DownloadRequestCallBack());
                    }
                }
                // The user tag is reset on every bind so that events go to whichever holder now
                // shows this task. The weak reference keeps the callback from holding recycled
                // holders alive.
                calBack.setUserTag(new WeakReference<DownloadItemViewHolder>(itemViewHolder));
            }
            return view;
        }
    }
}
