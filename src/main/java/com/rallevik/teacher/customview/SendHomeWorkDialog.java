/*
 * Confirmation dialog for sending homework that previews the selected students as avatar cells and
 * offers cancel and confirm buttons. The constructor inflates the layout, installs a default
 * cancel handler and fills a grid through StudentAdapter, which shows at most three students. An
 * end icon appears when more students were chosen. Each button runs its listener and then
 * dismisses the dialog. holdDismiss can instead show the dialog and close it automatically after a
 * given number of seconds.
 */
package com.rallevik.teacher.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.config.GlobalConstant;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.homework.SelectStudent;
import com.rallevik.teacher.widget.CircleImageView;

import java.io.Serializable;
import java.util.List;

public class SendHomeWorkDialog extends Dialog {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int BOTH = 2;
	public static final int NONE = 3;

	private Context context;
	private Button cancle;
	private Button okBtn;
	private LinearLayout btnLayout;
	private GridView gridView;
	private DisplayImageOptions options;
	private ImageView endView;

	public SendHomeWorkDialog(Context context, List<SelectStudent> data) {
		super(context, R.style.CustomProgressDialog);
		this.context = context;
		setContentView(R.layout.send_homeworkdialog_layout);
		Window window = getWindow();
		window.getAttributes().gravity = Gravity.CENTER;
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		cancle = (Button) findViewById(R.id.cancle);
		okBtn = (Button) findViewById(R.id.ok);
		btnLayout = (LinearLayout) findViewById(R.id.dialog_btn_layout);
		gridView = (GridView) findViewById(R.id.selectGrivView);
		endView = (ImageView) findViewById(R.id.selectEndIcon);
		setLeftBtnListener("取消", null);

		// The default avatar stands in while loading, for an empty address and on failure. Images
		// are cached in memory and on disk and decoded as RGB_565, which uses two bytes per pixel
		// instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_userinco)
				.showImageOnFail(R.drawable.default_userinco)
				.showImageOnLoading(R.drawable.default_userinco).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		StudentAdapter studentAdapter = new StudentAdapter();
		gridView.setAdapter(studentAdapter);
		studentAdapter.setData(data);
		// data must not be null. The grid shows only three cells, so the end icon signals that
		// more were selected: with five students, three are shown and the icon is visible.
		if (data.size() > 3) {
			endView.setVisibility(View.VISIBLE);
		} else {
			endView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The listener, if any, runs before the dismiss; with a null listener the button just closes
	 * the dialog.
	 */
	public void setLeftBtnListener(String title,
			final HomeWorkDialogListener listener) {
		cancle.setText(title);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.doClickButton(cancle, SendHomeWorkDialog.this);
				}
				SendHomeWorkDialog.this.dismiss();
			}
		});
	}

	/**
	 * Works like the left button, listener first and then dismiss, so confirm always closes the
	 * dialog.
	 */
	public void setRightBtnListener(String title,
			final HomeWorkDialogListener listener) {
		okBtn.setText(title);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.doClickButton(okBtn, SendHomeWorkDialog.this);
				}
				SendHomeWorkDialog.this.dismiss();
			}
		});
	}

	public interface HomeWorkDialogListener {
		void doClickButton(Button button, SendHomeWorkDialog dialog);
	}

	public void setLeftBtnColor(int color) {
		cancle.setTextColor(color);
	}

	public void setRightBtnColor(int color) {
		okBtn.setTextColor(color);
	}

	// 自动销毁对话框，定时器实现
	public void holdDismiss(int time) {
		// Shows the dialog and starts the timer; time is in seconds, so 3 closes it after three
		// seconds.
		show();
		new HoldTimer(time).start();
	}

	private class HoldTimer extends CountDownTimer implements Serializable {

		private static final long serialVersionUID = 1L;

		public HoldTimer(int delayTime) {
			// Converts seconds to milliseconds and ticks once a second; the ticks do nothing, and
			// only onFinish acts.
			super(delayTime * 1000L, 1000L);
		}

		@Override
		public void onFinish() {
			this.cancel();
			SendHomeWorkDialog.this.dismiss();
		}

		@Override
		public void onTick(long arg0) {
		}
	}

	private class StudentAdapter extends IBaseAdapter<SelectStudent> {
		private LayoutInflater inflater = LayoutInflater.from(context);
		private ImageSize imageSize;
		private int itemHeight;

		public StudentAdapter() {
			// Cell height fits five columns with eight gaps of verticalSpacingN. With a screen
			// 1080 px wide and 10 px spacing, (1080 - 80) / 5 = 200 px.
			int space = (int) (context.getResources()
					.getDimension(R.dimen.verticalSpacingN));
			itemHeight = (GlobalConstant.screenW - space * 8) / 5;
			imageSize = new ImageSize(100, 100);
		}

		@Override
		public int getCount() {
			int size = super.getCount();
			// Caps the grid at three cells however many students were passed: 5 gives 3, and 2
			// gives 2.
			return size > 3 ? 3 : size;
		}

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// A new cell is inflated and its ViewHolder fields are filled by ViewUtils from the
			// @ViewInject ids. Recycled cells reuse the holder stored in the tag and keep the
			// height set here.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_select_student, null);
				holder = new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
				holder.studentLayout.getLayoutParams().height = itemHeight;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			SelectStudent selectStudent = mList.get(position);
			holder.studentName.setText(selectStudent.getStuName());
			// Loads the avatar asynchronously at 100 x 100 and sets it in the callback; a null
			// bitmap falls back to the default avatar.
			ImageLoader.getInstance().loadImage(selectStudent.getStuPicture(),
					imageSize, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (loadedImage == null) {
								holder.studentHead
										.setImageResource(R.drawable.default_userinco);
							} else {
								holder.studentHead.setImageBitmap(loadedImage);
							}
						}
					});
			// Selection and unavailable marks are hidden because this grid only previews the
			// chosen students.
			holder.studentSelectTag.setVisibility(View.GONE);
			holder.notcanUsedFlag.setVisibility(View.GONE);
			return convertView;
		}

		class ViewHolder {
			@ViewInject(R.id.studentLayout)
			FrameLayout studentLayout;
			@ViewInject(R.id.studentHead)
			CircleImageView studentHead;
			@ViewInject(R.id.studentSelectTag)
			ImageView studentSelectTag;
			@ViewInject(R.id.studentName)
			TextView studentName;
			@ViewInject(R.id.notcanUsedFlag)
			ImageView notcanUsedFlag;
		}
	}
}
