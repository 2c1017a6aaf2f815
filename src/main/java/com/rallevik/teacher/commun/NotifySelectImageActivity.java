/*
 * Shows the device's JPEG and PNG images in a four-column grid, lets the user tick some, and
 * returns the ticked ones as "filebeans". getImages queries MediaStore on a worker thread and
 * posts the results as message 0 to mHandler. On the main thread, mHandler fills list, rebuilds
 * ImageFileAdapter and pre-ticks images whose path equals a url in sourceList. sourceList comes
 * from the "files" extra and also feeds getHttpPicNum, the count of remote images. Both selectPic
 * and OnComplete add that count to the ticked count to keep the total at nine or fewer.
 */
package com.rallevik.teacher.commun;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.kids.commonframe.base.BaseActivity;
import com.kids.commonframe.config.GlobalConstant;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.takepic.NativeImageLoader;
import com.rallevik.teacher.homework.FileBean;
import com.rallevik.teacher.newbeans.Files;
import com.kids.commonframe.base.util.DateFormateUtil;
import com.kids.commonframe.base.util.ToastUtil;
import com.rallevik.teacher.widget.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class NotifySelectImageActivity extends BaseActivity {
	
	/**
	 * Attachments already chosen by the caller: local ones are matched by path to pre-tick grid
	 * items, while remote http/https ones only count against the limit of nine.
	 */
	private List<Files> sourceList;
	
	private GridView mGridView;
	
	private ImageFileAdapter adapter;
	private List<FileBean> list;
	
	private ProgressDialog mProgressDialog;
	/**
	 * 用来更新数据
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 取消对话框
				mProgressDialog.dismiss();
				// Appended to the list the first adapter was built on, after which a new adapter
				// replaces that one.
				list.addAll((List<FileBean>) msg.obj);
				adapter=new ImageFileAdapter(NotifySelectImageActivity.this, list, mGridView);
				// Matching needs exact string equality between a Files url and a scanned path, and
				// the inner loop stops at the first match.
				if(sourceList!=null&&list!=null){
					for (Files files : sourceList) {
						String sourceUrl=files.getUrl();
						for (int i = 0; i < list.size(); i++) {
							FileBean  fileBean=list.get(i);
							String redioUrl=fileBean.getPath();
							if(sourceUrl.equals(redioUrl)){
								fileBean.setSelect(true);
								break;
							}

						}
					}
				}
				mGridView.setAdapter(adapter);
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.active_notify_select);
		setTitleLeftIcon(true, R.drawable.back_btn);
		setTitleRightText(true, "完成");
		initViews();
		// Read after initViews has started the scan, yet still in time: the handler's message can
		// only be processed on the main thread after onCreate returns.
		sourceList=(List<Files>) getIntent().getSerializableExtra("files");
	}

	private void initViews()
	{
		mGridView=(GridView) findViewById(R.id.gridView);
		list= new ArrayList<FileBean> ();
		adapter=new ImageFileAdapter(this, list, mGridView);
		mGridView.setAdapter(adapter);
		getImages();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		NativeImageLoader.getInstance().onDestory();
	};
	/**
	 * 利用ContentProvider扫描手机中的jpg和png图片，扫描在子线程中完成
	 */
	private void getImages() {
		// Without mounted external storage the method returns before the dialog is shown, leaving
		// the grid empty.
		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED))// 防止没有外部存储
		{
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}

        // 显示进度条
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

		new Thread(new Runnable() {
			@Override
			public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = NotifySelectImageActivity.this
                                .getContentResolver();
                // Either MIME type matches, and rows come ordered by DATE_MODIFIED in ascending
                // order, oldest first.
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                                MediaStore.Images.Media.MIME_TYPE + "=? or "
                                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                                new String[] { "image/jpeg", "image/png" },
                                MediaStore.Images.Media.DATE_MODIFIED);
                final List<FileBean> scanned = new ArrayList<FileBean>();
                while (mCursor.moveToNext()) {
                        // 获取图片的路径
                        String path = mCursor
                                        .getString(mCursor
                                                        .getColumnIndex(MediaStore.Images.Media.DATA));
                        mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                        long date=mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                        FileBean fileBean=new FileBean();
                        // The name is the part after the last slash, e.g. "/sdcard/DCIM/a.jpg"
                        // gives "a.jpg"; a path without a slash is used whole.
                        String canon = path;
                        if(canon.contains("/"))
                        	canon = canon.substring(canon.lastIndexOf("/") + 1);
                        fileBean.setName(canon);
                        fileBean.setPath(path);
                        fileBean.setType("图片");
                        fileBean.setDate(DateFormateUtil.dateFormatFromMs2(date));
                        scanned.add(fileBean);
                }
                mCursor.close();
                // 通知Handler扫描图片完成
				mHandler.obtainMessage(0, scanned).sendToTarget();
			}
		}).start();

	}
	@OnClick(R.id.tv_title_back_text)
	public void OnBack(View v) {
		finish();
	}
	
	/**
	 * 返回选中的图片，结果为RESULT_OK.
	 */
	@OnClick(R.id.tv_title_right_text)
	public void OnComplete(View v) {
		List<FileBean> fileBean=adapter.getSelectFiles();
		// Example: with 2 remote images in sourceList, 7 ticked gives 9 and is accepted, while 8
		// would give 10 and is refused with a toast.
		if(fileBean.size()+getHttpPicNum()>9){
			Toast.makeText(NotifySelectImageActivity.this, "一次只能上传9个附件", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent=new Intent();
			// getSelectFiles builds an ArrayList, so the cast holds.
			intent.putParcelableArrayListExtra("filebeans", (ArrayList<FileBean>) fileBean);
			setResult(RESULT_OK,intent);
			finish();
		}

	}
	
	/**   
	 * 列表项的控件
	 */
	public static class ViewHolder {
		public MyImageView mImageView;
		public CheckBox mCheckBox;
	}
	
	/**
	 * Grid adapter over the shared FileBean list; the tick lives on each FileBean, so it survives
	 * view recycling and the adapter being rebuilt.
	 */
	public class ImageFileAdapter extends BaseAdapter
	{
		private List<FileBean> list;
		// 覆盖高宽
		private Point mPoint = new Point(0, 0);// 用来封装ImageView的宽和高的对象
		protected LayoutInflater mInflater;
		
		private int itemHeight;
		
		private GridView mGridView;
		public ImageFileAdapter(Context context,List<FileBean> list,GridView mGridView) {
			this.list=list;
			this.mGridView=mGridView;
			this.mInflater = LayoutInflater.from(context);
			int horizontalSpacing = (int) NotifySelectImageActivity.this.mContext
			.getResources().getDimension(R.dimen.verticalSpacingN);
			// Four equal columns with five gaps: a 1080 px screen and 20 px spacing give (1080 -
			// 100) / 4 = 245 px, used as the square load size.
			itemHeight = (GlobalConstant.screenW - horizontalSpacing * 5)/ 4;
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
		
		
		/**
		 * Builds a new list on each call by scanning every item, so its size is the live tick
		 * count.
		 */
		public List<FileBean> getSelectFiles() {
			List<FileBean> filesList=new ArrayList<FileBean>();
			for (FileBean fileBean : list) {
					if(fileBean.isSelect()){
						filesList.add(fileBean);
					}
			}
			return filesList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final FileBean fileBean = list.get(position);
			String path=fileBean.getPath();
			final ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.activity_attachment_image_file_item, null);
				holder = new ViewHolder();
				holder.mImageView = (MyImageView)convertView.findViewById(R.id.child_image);
				holder.mCheckBox=(CheckBox)convertView.findViewById(R.id.child_checkbox);
				
				
				holder.mImageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
					
					@Override
					public void onMeasureSize(int width, int height) {
						mPoint.set(width, height);
					}
				});

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.mImageView.setImageResource(R.drawable.friends_sends_pictures_no);
			}
			// Listeners are set on every call, not only on inflation, because a recycled cell must
			// act on the FileBean at its new position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectPic(fileBean, holder);
				}
			});
			holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectPic(fileBean, holder);
				}
			});
			
			holder.mImageView.setImageResource(R.drawable.pictures_no);
			// The checkbox is reset from the model each time, since a recycled cell may still show
			// the previous item's state.
			holder.mCheckBox.setChecked(fileBean.isSelect());
			
			holder.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Loads the thumbnail at the computed square size through the shared loader in LIFO
			// order, so the most recently requested cells are served first.
			NativeImageLoader.getInstance(3, NativeImageLoader.Type.LIFO).loadImage(path, holder.mImageView,itemHeight,itemHeight);

			return convertView;
		}
		/**
		 * 切换图片的选中状态，最多选9个
		 */
		private void selectPic(FileBean fileBean,ViewHolder viewHolder) {
			if(fileBean.isSelect()){
				fileBean.setSelect(false);
				viewHolder.mCheckBox.setChecked(false);
			}else{
				// Uses >= because the new tick would add one more: with 9 already counted, a tenth
				// is refused.
				if(getSelectFiles().size()+getHttpPicNum()>=9){
					ToastUtil.show(NotifySelectImageActivity.this, "一次只能上传9个附件");
				}else{
					fileBean.setSelect(true);
					viewHolder.mCheckBox.setChecked(true);
					addAnimation(viewHolder.mCheckBox);
				}
			}
		}
		/**添加点击缩放的动画
		 * @param view
		 */
		private void addAnimation(View view)
		{
			// Scale starts at half size, peaks at 1.3 and settles at 1.0 within 150 ms on X and Y
			// together, giving the checkbox a pop.
			float [] vaules = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
			AnimatorSet set = new AnimatorSet();
			set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", vaules),
					ObjectAnimator.ofFloat(view, "scaleY", vaules));
			set.setDuration(150);
			set.start();
		}
	}
	
	/**
	 * 获取http图片个数
	 * @return
	 */
	public int getHttpPicNum(){
		int temp=0;
		if (sourceList == null)
			return temp;
		for (Files  files: sourceList) {
			if(files.getUrl().startsWith("http://")||files.getUrl().startsWith("https://"))
				temp++;
			
		}
		
		return temp;
	}

}
