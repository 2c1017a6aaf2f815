/*
 * Shows a list of class-circle posts (Activity beans) in rows whose layout depends on how many
 * materials a post carries, and loads pictures through FrecoFactory at half or a quarter of the
 * screen width. getExView turns the material count into a view type, inflates the matching layout
 * once, caches its views in a ViewHolder tag, and then calls setViewData on every bind to fill the
 * shared fields and the picture slots. Tap listeners capture the row position and either open the
 * detail, reward-list or share screens, start a confirmed delete, or send praise requests on
 * AsyncTasks. Praise changes are written into the shared mList entry right away and rolled back if
 * the request fails. showProgressDialog and dismissProgressDialog share the progressDialog field.
 */
package com.rallevik.teacher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.base.util.ImageUtils;
import com.kids.commonframe.base.util.img.FrecoFactory;
import com.kids.commonframe.config.GlobalConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Activity;
import com.rallevik.teacher.bean.Material;
import com.rallevik.teacher.bean.PraiseResponse;
import com.rallevik.teacher.bean.Response;
import com.rallevik.teacher.classshow.ClassShowActivityDetial;
import com.rallevik.teacher.classshow.praise.view.PraiseView;
import com.rallevik.teacher.service.ClassShowService;
import com.rallevik.teacher.service.ZanService;
import com.rallevik.teacher.sweethouse.TangfenListActivity;
import com.kids.commonframe.base.util.DateFormateUtil;
import com.rallevik.teacher.utils.ShareUtil;
import com.rallevik.teacher.utils.ShareUtils;
import com.rallevik.teacher.view.CustomProgressDialogGG;
import com.rallevik.teacher.view.Dialog;

import org.apache.commons.lang3.StringUtils;

/**
 * 班级圈展示adapter
 */
public class ClassShowListAdapter extends IBaseAdapter<Activity> {

	/**
	 * Last response from ZanService.sendNewZan, written on the background thread of a praise
	 * request.
	 */
	private Response rp;
	/**
	 * Filled from GlobleApplication's personId inside the praise background tasks just before a
	 * request is sent, and passed as the first argument of sendNewZan.
	 */
	protected String PersonId;
	/**
	 * Gets the same personId value, but only when the logged-in user has at least one student;
	 * getZan passes it to ZanService.getZan.
	 */
	protected String StuPersonId;
	/**
	 * Host screen, used to inflate rows, start other screens and show toasts; its isFinishing
	 * state gates all dialog work.
	 */
	private android.app.Activity context;
	/**
	 * Created in the constructor, replaced by each showProgressDialog call, and set to null once
	 * it is dismissed.
	 */
	private CustomProgressDialogGG progressDialog;
	private LayoutInflater inflater;

	/**
	 * Universal Image Loader options: the album placeholder shows while loading, for an empty URI
	 * and on failure; results are cached in memory and on disk and decoded as RGB_565.
	 */
	protected DisplayImageOptions options;
	/**
	 * Same settings as options, except the placeholder is the default teacher header.
	 */
	protected DisplayImageOptions headOptions;

	// 压缩处理后的图片大小以及默认显示图片
	private String imageSizeOnly, imageSizeOther;
	/**
	 * Placeholder given to every picture slot's hierarchy, built once in initOptions so rows don't
	 * create it again.
	 */
	private Drawable defaultDrawable;

	/**
	 * The dialog is created here so the field already holds a dialog before any delete flow
	 * starts.
	 */
	public ClassShowListAdapter(android.app.Activity context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		progressDialog = CustomProgressDialogGG.createDialog(context);
		initOptions(context);
	}

	/**
	 * Computes the scaled-image sizes once per adapter. For example, a screen width of 1080 gives
	 * imageSizeOnly "540" for single-material rows and imageSizeOther "270" for headers and grid
	 * pictures; both are passed to ImageUtils.getScaleURL as width and height.
	 */
	private void initOptions(Context context) {

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.temp_album2)
				.showImageForEmptyUri(R.drawable.temp_album2).showImageOnFail(R.drawable.temp_album2)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();

		headOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_teacher_header)
				.showImageForEmptyUri(R.drawable.default_teacher_header)
				.showImageOnFail(R.drawable.default_teacher_header).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// Integer division happens first and the result is then turned into a String, so odd
		// widths round down (1081 gives "540").
		imageSizeOnly = GlobalConstant.screenW / 2 + "";
		imageSizeOther = GlobalConstant.screenW / 4 + "";

		defaultDrawable = FrecoFactory.getInstance(context).getDefDrawable(R.drawable.temp_album2);
	}

	/**
	 * Nine types, one per layout class_show_list_item1 to item9. These match cases 0 to 8 of
	 * createViewBySize, initHolderViews and setViewData, which must stay in step with this count.
	 */
	@Override
	public int getViewTypeCount() {
		return 9;
	}

	/**
	 * The view type is the material count minus one, capped at getViewTypeCount() - 1. Three
	 * materials give type 2 (layout item3). Twelve give 11, which is at least 9, so the type is 8
	 * and only the first nine pictures appear in the row. A null material list or an empty list
	 * gives -1, which the default branches of the later switches handle.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int getItemViewType(int position) {
		Activity activity = mList.get(position);
		int size = -1;
		if (activity.getMaterialList() != null) {
			size = activity.getMaterialList().size();
			// Checked against the type count rather than a literal 8, so changing getViewTypeCount
			// moves the cap as well.
			if (size - 1 >= this.getViewTypeCount()) {
				size = this.getViewTypeCount() - 1;
			} else {
				size -= 1;
			}
		}
		return size;
	}

	/**
	 * size is the view type from getItemViewType. Rows are inflated without a parent, so the root
	 * layout params in the XML are not attached; any type outside 0 to 8 falls back to the
	 * one-picture layout.
	 */
	private View createViewBySize(int size) {

		View v = null;
		switch (size) {
		case 0:
			v = inflater.inflate(R.layout.class_show_list_item1, null);
			break;
		case 1:
			v = inflater.inflate(R.layout.class_show_list_item2, null);
			break;
		case 2:
			v = inflater.inflate(R.layout.class_show_list_item3, null);
			break;
		case 3:
			v = inflater.inflate(R.layout.class_show_list_item4, null);
			break;
		case 4:
			v = inflater.inflate(R.layout.class_show_list_item5, null);
			break;
		case 5:
			v = inflater.inflate(R.layout.class_show_list_item6, null);
			break;
		case 6:
			v = inflater.inflate(R.layout.class_show_list_item7, null);
			break;
		case 7:
			v = inflater.inflate(R.layout.class_show_list_item8, null);
			break;
		case 8:
			v = inflater.inflate(R.layout.class_show_list_item9, null);
			break;
		default:
			v = inflater.inflate(R.layout.class_show_list_item1, null);
			break;
		}

		return v;
	}

	/**
	 * Binds the shared views plus the slots pic02 up to pic(size + 1), and gives each slot the
	 * placeholder hierarchy with FIT_XY scaling. Slots past that count stay null in this holder,
	 * so setViewData must touch only the slots its matching case owns. This works because ListView
	 * hands back only a recycled view of the same type.
	 */
	private void initHolderViews(int size, ViewHolder holder, View convertView) {

		switch (size) {
		case 0:
			initHolderViews(holder, convertView);
			break;

		// Two-picture layout: pic01 comes from the shared binder, so only pic02 is looked up here.
		case 1:
			initHolderViews(holder, convertView);
			// 第二个
			holder.pic02 = (SimpleDraweeView) convertView.findViewById(R.id.pic02);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic02, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			break;

		case 2:
			initHolderViews(holder, convertView);
			// 第二个
			holder.pic02 = (SimpleDraweeView) convertView.findViewById(R.id.pic02);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic02, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第三个
			holder.pic03 = (SimpleDraweeView) convertView.findViewById(R.id.pic03);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic03, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			break;

		case 3:
			initHolderViews(holder, convertView);
			// 第二个
			holder.pic02 = (SimpleDraweeView) convertView.findViewById(R.id.pic02);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic02, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第三个
			holder.pic03 = (SimpleDraweeView) convertView.findViewById(R.id.pic03);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic03, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第四个
			holder.pic04 = (SimpleDraweeView) convertView.findViewById(R.id.pic04);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic04, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			break;

		case 4:
			initHolderViews(holder, convertView);
			// 第二个
			holder.pic02 = (SimpleDraweeView) convertView.findViewById(R.id.pic02);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic02, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第三个
			holder.pic03 = (SimpleDraweeView) convertView.findViewById(R.id.pic03);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic03, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第四个
			holder.pic04 = (SimpleDraweeView) convertView.findViewById(R.id.pic04);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic04, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第五个
			holder.pic05 = (SimpleDraweeView) convertView.findViewById(R.id.pic05);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic05, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			break;

		case 5:
			initHolderViews(holder, convertView);
			// 第二个
			holder.pic02 = (SimpleDraweeView) convertView.findViewById(R.id.pic02);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic02, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第三个
			holder.pic03 = (SimpleDraweeView) convertView.findViewById(R.id.pic03);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic03, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第四个
			holder.pic04 = (SimpleDraweeView) convertView.findViewById(R.id.pic04);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic04, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第五个
			holder.pic05 = (SimpleDraweeView) convertView.findViewById(R.id.pic05);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic05, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第六个
			holder.pic06 = (SimpleDraweeView) convertView.findViewById(R.id.pic06);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic06, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			break;

		case 6:
			initHolderViews(holder, convertView);
			// 第二个
			holder.pic02 = (SimpleDraweeView) convertView.findViewById(R.id.pic02);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic02, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第三个
			holder.pic03 = (SimpleDraweeView) convertView.findViewById(R.id.pic03);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic03, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第四个
			holder.pic04 = (SimpleDraweeView) convertView.findViewById(R.id.pic04);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic04, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第五个
			holder.pic05 = (SimpleDraweeView) convertView.findViewById(R.id.pic05);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic05, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第六个
			holder.pic06 = (SimpleDraweeView) convertView.findViewById(R.id.pic06);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic06, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第七个
			holder.pic07 = (SimpleDraweeView) convertView.findViewById(R.id.pic07);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic07, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			break;

		case 7:
			initHolderViews(holder, convertView);
			// 第二个
			holder.pic02 = (SimpleDraweeView) convertView.findViewById(R.id.pic02);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic02, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第三个
			holder.pic03 = (SimpleDraweeView) convertView.findViewById(R.id.pic03);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic03, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第四个
			holder.pic04 = (SimpleDraweeView) convertView.findViewById(R.id.pic04);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic04, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第五个
			holder.pic05 = (SimpleDraweeView) convertView.findViewById(R.id.pic05);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic05, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第六个
			holder.pic06 = (SimpleDraweeView) convertView.findViewById(R.id.pic06);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic06, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第七个
			holder.pic07 = (SimpleDraweeView) convertView.findViewById(R.id.pic07);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic07, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第八个
			holder.pic08 = (SimpleDraweeView) convertView.findViewById(R.id.pic08);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic08, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			break;

		// Largest layout, nine slots, used for every post with nine or more materials.
		case 8:
			initHolderViews(holder, convertView);
			// 第二个
			holder.pic02 = (SimpleDraweeView) convertView.findViewById(R.id.pic02);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic02, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第三个
			holder.pic03 = (SimpleDraweeView) convertView.findViewById(R.id.pic03);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic03, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第四个
			holder.pic04 = (SimpleDraweeView) convertView.findViewById(R.id.pic04);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic04, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第五个
			holder.pic05 = (SimpleDraweeView) convertView.findViewById(R.id.pic05);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic05, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第六个
			holder.pic06 = (SimpleDraweeView) convertView.findViewById(R.id.pic06);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic06, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第七个
			holder.pic07 = (SimpleDraweeView) convertView.findViewById(R.id.pic07);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic07, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第八个
			holder.pic08 = (SimpleDraweeView) convertView.findViewById(R.id.pic08);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic08, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			// 第九个
			holder.pic09 = (SimpleDraweeView) convertView.findViewById(R.id.pic09);
			FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic09, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);
			break;

		// Reached for type -1 (no materials): only the shared views and pic01 are bound.
		default:
			initHolderViews(holder, convertView);
			break;
		}
	}

	/**
	 * Looks up the views the row layouts have in common, plus pic01 and the teacher header;
	 * tvDelete is not looked up here. findViewById returns null for an id that a layout lacks, and
	 * later calls on that view would then fail.
	 */
	private void initHolderViews(ViewHolder holder, View convertView) {
		holder.rl_item_share = (RelativeLayout) convertView.findViewById(R.id.rl_classcircle_item_share);
		holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		holder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
		holder.img_zan = (PraiseView) convertView.findViewById(R.id.img_zan);
		holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
		holder.img_comment = (ImageView) convertView.findViewById(R.id.img_comment);
		holder.tv_classtype = (TextView) convertView.findViewById(R.id.tv_classtype);
		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.tv_videotime = (TextView) convertView.findViewById(R.id.tv_videotime);
		holder.vodioFaceBtn = (ImageView) convertView.findViewById(R.id.vodioFaceBtn);

		// 第一个
		holder.pic01 = (SimpleDraweeView) convertView.findViewById(R.id.pic01);
		FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic01, defaultDrawable, ScalingUtils.ScaleType.FIT_XY);

		holder.sweetRl = convertView.findViewById(R.id.rl_classcircle_item_sweet);
		holder.sweetTv = (TextView) convertView.findViewById(R.id.tv_classcircle_item_sweet);

		holder.imgHead = (SimpleDraweeView) convertView.findViewById(R.id.classcircle_item_head);
		// The header placeholder is the teacher default, built with getDefDrawable on every
		// inflate rather than taken from a cached field.
		FrecoFactory.getInstance(context).setDefaultHierarchy(holder.imgHead, FrecoFactory.getInstance(context)
				.getDefDrawable(R.drawable.default_teacher_header), ScalingUtils.ScaleType.FIT_XY);
	}

	/**
	 * Kept as the row's tag; its fields are filled once at inflate time and reused for each later
	 * bind of that row.
	 */
	class ViewHolder {

		TextView tv_title;
		TextView tv_time;
		TextView tv_zan;
		PraiseView img_zan;
		TextView tv_comment;
		ImageView img_comment;
		TextView tv_classtype;
		TextView tv_name;
		TextView tv_videotime;
		ImageView vodioFaceBtn;
		SimpleDraweeView imgHead;
		TextView tvDelete;
		RelativeLayout rl_item_share;

		/**
		 * pic01 to pic09 follow layout order and match material indexes 0 to 8; a holder has only
		 * as many non-null slots as its view type allows.
		 */
		SimpleDraweeView pic01;

		SimpleDraweeView pic02;

		SimpleDraweeView pic03;

		SimpleDraweeView pic04;

		SimpleDraweeView pic05;

		SimpleDraweeView pic06;

		SimpleDraweeView pic07;

		SimpleDraweeView pic08;

		SimpleDraweeView pic09;

		/**
		 * Tap area for the reward list; sweetTv shows the reward count.
		 */
		View sweetRl;

		TextView sweetTv;

	}

	/**
	 * Fills the fields shared by every layout and is called first by each case of the overload
	 * below. New listeners are made on every bind, so a recycled row's taps point at its current
	 * position and not the one it showed before.
	 */
	private void setViewData(int position, ViewHolder holder, View convertView, Activity activity) {

		// Visibility is set in both branches because a recycled row may still have its title
		// hidden from an earlier post.
		if (StringUtils.isBlank(activity.getActivityContent())) {
			holder.tv_title.setVisibility(View.GONE);
		} else {
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_title.setText(activity.getActivityContent());
		}

		holder.tv_time.setText(DateFormateUtil.InfoClassShowdateFormat(activity.getCreateDate()));
		// The praise count string is shown as given. A trimmed hasPraise of "1" checks the praise
		// view and any other value clears it, so recycled rows don't keep the previous post's
		// state; hasPraise must be non-null here.
		holder.tv_zan.setText(activity.getPraiseNum());
		if (activity.getHasPraise().trim().equals("1")) {
			holder.img_zan.setChecked(true);
		} else {
			holder.img_zan.setChecked(false);
		}
		// The listener takes mList.get(position) at construction, so a later tap praises the post
		// shown at bind time.
		ZanOnClick zanonclick = new ZanOnClick(position, holder.img_zan, holder.tv_zan, "0");
		holder.img_zan.setOnClickListener(zanonclick);

		holder.tv_comment.setText(activity.getReviewNum());
		// The comment icon opens the detail screen without a picture index.
		CommentPicOnClick commentOnClick = new CommentPicOnClick(position);
		holder.img_comment.setOnClickListener(commentOnClick);
		holder.tv_classtype.setText(activity.getClassName());
		holder.tv_name.setText(activity.getCreateTeacher());
		holder.sweetTv.setText(activity.getRewardNum());
		TangfenOnClick tangfenOnClick = new TangfenOnClick(position);
		holder.sweetRl.setOnClickListener(tangfenOnClick);

		// 分享
		ShareOnClick shareOnClick = new ShareOnClick(position, activity);
		// The share listener gets the Activity object itself rather than looking it up again by
		// position.
		holder.rl_item_share.setOnClickListener(shareOnClick);

		// The teacher picture is requested as a quarter-width square.
		FrecoFactory.getInstance(context).disPlay(holder.imgHead,
				Uri.parse(ImageUtils.getScaleURL(activity.getTeacherPicture(), imageSizeOther, imageSizeOther)));

	}

	/**
	 * size is the view type. Case 0 (one material) branches on content type: "3" shows the video's
	 * first frame, a play overlay and an optional duration, and "4" shows the image itself, both
	 * at half width. Cases 1 to 8 load materials 0 to size into pic01 onward at quarter width and
	 * attach PicOnClick with 1-based indexes. For example, type 2 binds materials 0, 1 and 2 to
	 * pic01 to pic03 with indexes 1, 2 and 3.
	 */
	private void setViewData(int size, int position, ViewHolder holder, View convertView, Activity activity) {
		switch (size) {
		case 0:
			setViewData(position, holder, convertView, activity);
			// Type 0 means the list holds exactly one material.
			Material material = activity.getMaterialList().get(0);

			if (material.getContent() != null && material.getContent().trim().length() > 0) {
				// Type "3" takes its picture from getVideoFirstUrl, not from getContent.
				if (material.getContentStype().trim().equals("3")) {
					FrecoFactory.getInstance(context).disPlay(
							holder.pic01,
							Uri.parse(ImageUtils.getScaleURL(material.getVideoFirstUrl(), imageSizeOnly,
									imageSizeOnly)));

					if (material.getContent() != null && material.getContent().trim().length() > 0) {
						PicOnClick pclistener = new PicOnClick(position, 1);
						holder.pic01.setOnClickListener(pclistener);
					}

					// Shown here and hidden in the other branches, because recycled rows keep
					// whatever visibility they had before.
					holder.vodioFaceBtn.setVisibility(View.VISIBLE);

					// The duration label appears only when a non-blank video time exists.
					if (StringUtils.isBlank(material.getVideoTime())) {
						holder.tv_videotime.setVisibility(View.GONE);
					} else {
						holder.tv_videotime.setVisibility(View.VISIBLE);
						holder.tv_videotime.setText(material.getVideoTime());
					}
				} else if (material.getContentStype().trim().equals("4")) {
					// An image material is loaded from its content URL at the half-width size used
					// for single-material rows.
					FrecoFactory.getInstance(context).disPlay(
							holder.pic01,
							Uri.parse(ImageUtils.getScaleURL(material.getContent(), imageSizeOnly, imageSizeOnly)));

					// Clears the video overlays, which a recycled row may still show from a video
					// post.
					holder.tv_videotime.setVisibility(View.GONE);
					holder.vodioFaceBtn.setVisibility(View.GONE);

					PicOnClick pclistener = new PicOnClick(position, 1);
					holder.pic01.setOnClickListener(pclistener);
				}
			} else {
				// Removes any earlier listener so a recycled row with empty content doesn't open
				// the previous post.
				holder.pic01.setOnClickListener(null);
				holder.vodioFaceBtn.setVisibility(View.GONE);
				holder.tv_videotime.setVisibility(View.GONE);
			}

			break;
		// Multi-picture layouts load getContent for each material whatever its content type,
		// always at quarter-width size.
		case 1:
			setViewData(position, holder, convertView, activity);
			// 第一个
			Material material1 = activity.getMaterialList().get(0);
			FrecoFactory.getInstance(context).disPlay(holder.pic01,
					Uri.parse(ImageUtils.getScaleURL(material1.getContent(), imageSizeOther, imageSizeOther)));

			// 第二个
			Material material2 = activity.getMaterialList().get(1);
			FrecoFactory.getInstance(context).disPlay(holder.pic02,
					Uri.parse(ImageUtils.getScaleURL(material2.getContent(), imageSizeOther, imageSizeOther)));

			// Picture indexes given to the detail screen are 1-based: pic01 sends 1.
			PicOnClick pclistener1 = new PicOnClick(position, 1);
			PicOnClick pclistener2 = new PicOnClick(position, 2);

			holder.pic01.setOnClickListener(pclistener1);
			holder.pic02.setOnClickListener(pclistener2);

			break;
		case 2:

			setViewData(position, holder, convertView, activity);
			// 第一个
			Material material2_1 = activity.getMaterialList().get(0);
			FrecoFactory.getInstance(context).disPlay(holder.pic01,
					Uri.parse(ImageUtils.getScaleURL(material2_1.getContent(), imageSizeOther, imageSizeOther)));

			// 第二个
			Material material2_2 = activity.getMaterialList().get(1);
			FrecoFactory.getInstance(context).disPlay(holder.pic02,
					Uri.parse(ImageUtils.getScaleURL(material2_2.getContent(), imageSizeOther, imageSizeOther)));

			// 第三个
			Material material2_3 = activity.getMaterialList().get(2);
			FrecoFactory.getInstance(context).disPlay(holder.pic03,
					Uri.parse(ImageUtils.getScaleURL(material2_3.getContent(), imageSizeOther, imageSizeOther)));

			PicOnClick pclistener2_1 = new PicOnClick(position, 1);
			PicOnClick pclistener2_2 = new PicOnClick(position, 2);
			PicOnClick pclistener2_3 = new PicOnClick(position, 3);

			holder.pic01.setOnClickListener(pclistener2_1);
			holder.pic02.setOnClickListener(pclistener2_2);
			holder.pic03.setOnClickListener(pclistener2_3);

			break;
		case 3:

			setViewData(position, holder, convertView, activity);
			// 第一个
			Material material3_1 = activity.getMaterialList().get(0);
			FrecoFactory.getInstance(context).disPlay(holder.pic01,
					Uri.parse(ImageUtils.getScaleURL(material3_1.getContent(), imageSizeOther, imageSizeOther)));

			// 第二个
			Material material3_2 = activity.getMaterialList().get(1);
			FrecoFactory.getInstance(context).disPlay(holder.pic02,
					Uri.parse(ImageUtils.getScaleURL(material3_2.getContent(), imageSizeOther, imageSizeOther)));

			// 第三个
			Material material3_3 = activity.getMaterialList().get(2);
			FrecoFactory.getInstance(context).disPlay(holder.pic03,
					Uri.parse(ImageUtils.getScaleURL(material3_3.getContent(), imageSizeOther, imageSizeOther)));

			// 第四个
			Material material3_4 = activity.getMaterialList().get(3);
			FrecoFactory.getInstance(context).disPlay(holder.pic04,
					Uri.parse(ImageUtils.getScaleURL(material3_4.getContent(), imageSizeOther, imageSizeOther)));

			PicOnClick pclistener3_1 = new PicOnClick(position, 1);
			PicOnClick pclistener3_2 = new PicOnClick(position, 2);
			PicOnClick pclistener3_3 = new PicOnClick(position, 3);
			PicOnClick pclistener3_4 = new PicOnClick(position, 4);

			holder.pic01.setOnClickListener(pclistener3_1);
			holder.pic02.setOnClickListener(pclistener3_2);
			holder.pic03.setOnClickListener(pclistener3_3);
			holder.pic04.setOnClickListener(pclistener3_4);

			break;
		case 4:

			setViewData(position, holder, convertView, activity);
			// 第一个
			Material material4_1 = activity.getMaterialList().get(0);
			FrecoFactory.getInstance(context).disPlay(holder.pic01,
					Uri.parse(ImageUtils.getScaleURL(material4_1.getContent(), imageSizeOther, imageSizeOther)));

			// 第二个
			Material material4_2 = activity.getMaterialList().get(1);
			FrecoFactory.getInstance(context).disPlay(holder.pic02,
					Uri.parse(ImageUtils.getScaleURL(material4_2.getContent(), imageSizeOther, imageSizeOther)));

			// 第三个
			Material material4_3 = activity.getMaterialList().get(2);
			FrecoFactory.getInstance(context).disPlay(holder.pic03,
					Uri.parse(ImageUtils.getScaleURL(material4_3.getContent(), imageSizeOther, imageSizeOther)));

			// 第四个
			Material material4_4 = activity.getMaterialList().get(3);
			FrecoFactory.getInstance(context).disPlay(holder.pic04,
					Uri.parse(ImageUtils.getScaleURL(material4_4.getContent(), imageSizeOther, imageSizeOther)));

			// 第五个
			Material material4_5 = activity.getMaterialList().get(4);
			FrecoFactory.getInstance(context).disPlay(holder.pic05,
					Uri.parse(ImageUtils.getScaleURL(material4_5.getContent(), imageSizeOther, imageSizeOther)));

			PicOnClick pclistener4_1 = new PicOnClick(position, 1);
			PicOnClick pclistener4_2 = new PicOnClick(position, 2);
			PicOnClick pclistener4_3 = new PicOnClick(position, 3);
			PicOnClick pclistener4_4 = new PicOnClick(position, 4);
			PicOnClick pclistener4_5 = new PicOnClick(position, 5);

			holder.pic01.setOnClickListener(pclistener4_1);
			holder.pic02.setOnClickListener(pclistener4_2);
			holder.pic03.setOnClickListener(pclistener4_3);
			holder.pic04.setOnClickListener(pclistener4_4);
			holder.pic05.setOnClickListener(pclistener4_5);

			break;
		case 5:

			setViewData(position, holder, convertView, activity);
			// 第一个
			Material material5_1 = activity.getMaterialList().get(0);
			FrecoFactory.getInstance(context).disPlay(holder.pic01,
					Uri.parse(ImageUtils.getScaleURL(material5_1.getContent(), imageSizeOther, imageSizeOther)));

			// 第二个
			Material material5_2 = activity.getMaterialList().get(1);
			FrecoFactory.getInstance(context).disPlay(holder.pic02,
					Uri.parse(ImageUtils.getScaleURL(material5_2.getContent(), imageSizeOther, imageSizeOther)));

			// 第三个
			Material material5_3 = activity.getMaterialList().get(2);
			FrecoFactory.getInstance(context).disPlay(holder.pic03,
					Uri.parse(ImageUtils.getScaleURL(material5_3.getContent(), imageSizeOther, imageSizeOther)));

			// 第四个
			Material material5_4 = activity.getMaterialList().get(3);
			FrecoFactory.getInstance(context).disPlay(holder.pic04,
					Uri.parse(ImageUtils.getScaleURL(material5_4.getContent(), imageSizeOther, imageSizeOther)));

			// 第五个
			Material material5_5 = activity.getMaterialList().get(4);
			FrecoFactory.getInstance(context).disPlay(holder.pic05,
					Uri.parse(ImageUtils.getScaleURL(material5_5.getContent(), imageSizeOther, imageSizeOther)));

			// 第六个
			Material material5_6 = activity.getMaterialList().get(5);
			FrecoFactory.getInstance(context).disPlay(holder.pic06,
					Uri.parse(ImageUtils.getScaleURL(material5_6.getContent(), imageSizeOther, imageSizeOther)));

			PicOnClick pclistener5_1 = new PicOnClick(position, 1);
			PicOnClick pclistener5_2 = new PicOnClick(position, 2);
			PicOnClick pclistener5_3 = new PicOnClick(position, 3);
			PicOnClick pclistener5_4 = new PicOnClick(position, 4);
			PicOnClick pclistener5_5 = new PicOnClick(position, 5);
			PicOnClick pclistener5_6 = new PicOnClick(position, 6);

			holder.pic01.setOnClickListener(pclistener5_1);
			holder.pic02.setOnClickListener(pclistener5_2);
			holder.pic03.setOnClickListener(pclistener5_3);
			holder.pic04.setOnClickListener(pclistener5_4);
			holder.pic05.setOnClickListener(pclistener5_5);
			holder.pic06.setOnClickListener(pclistener5_6);

			break;
		case 6:

			setViewData(position, holder, convertView, activity);
			// 第一个
			Material material6_1 = activity.getMaterialList().get(0);
			FrecoFactory.getInstance(context).disPlay(holder.pic01,
					Uri.parse(ImageUtils.getScaleURL(material6_1.getContent(), imageSizeOther, imageSizeOther)));

			// 第二个
			Material material6_2 = activity.getMaterialList().get(1);
			FrecoFactory.getInstance(context).disPlay(holder.pic02,
					Uri.parse(ImageUtils.getScaleURL(material6_2.getContent(), imageSizeOther, imageSizeOther)));

			// 第三个
			Material material6_3 = activity.getMaterialList().get(2);
			FrecoFactory.getInstance(context).disPlay(holder.pic03,
					Uri.parse(ImageUtils.getScaleURL(material6_3.getContent(), imageSizeOther, imageSizeOther)));

			// 第四个
			Material material6_4 = activity.getMaterialList().get(3);
			FrecoFactory.getInstance(context).disPlay(holder.pic04,
					Uri.parse(ImageUtils.getScaleURL(material6_4.getContent(), imageSizeOther, imageSizeOther)));

			// 第五个
			Material material6_5 = activity.getMaterialList().get(4);
			FrecoFactory.getInstance(context).disPlay(holder.pic05,
					Uri.parse(ImageUtils.getScaleURL(material6_5.getContent(), imageSizeOther, imageSizeOther)));

			// 第六个
			Material material6_6 = activity.getMaterialList().get(5);
			FrecoFactory.getInstance(context).disPlay(holder.pic06,
					Uri.parse(ImageUtils.getScaleURL(material6_6.getContent(), imageSizeOther, imageSizeOther)));

			// 第七个
			Material material6_7 = activity.getMaterialList().get(6);
			FrecoFactory.getInstance(context).disPlay(holder.pic07,
					Uri.parse(ImageUtils.getScaleURL(material6_7.getContent(), imageSizeOther, imageSizeOther)));

			PicOnClick pclistener6_1 = new PicOnClick(position, 1);
			PicOnClick pclistener6_2 = new PicOnClick(position, 2);
			PicOnClick pclistener6_3 = new PicOnClick(position, 3);
			PicOnClick pclistener6_4 = new PicOnClick(position, 4);
			PicOnClick pclistener6_5 = new PicOnClick(position, 5);
			PicOnClick pclistener6_6 = new PicOnClick(position, 6);
			PicOnClick pclistener6_7 = new PicOnClick(position, 7);

			holder.pic01.setOnClickListener(pclistener6_1);
			holder.pic02.setOnClickListener(pclistener6_2);
			holder.pic03.setOnClickListener(pclistener6_3);
			holder.pic04.setOnClickListener(pclistener6_4);
			holder.pic05.setOnClickListener(pclistener6_5);
			holder.pic06.setOnClickListener(pclistener6_6);
			holder.pic07.setOnClickListener(pclistener6_7);

			break;
		case 7:

			setViewData(position, holder, convertView, activity);
			// 第一个
			Material material7_1 = activity.getMaterialList().get(0);
			FrecoFactory.getInstance(context).disPlay(holder.pic01,
					Uri.parse(ImageUtils.getScaleURL(material7_1.getContent(), imageSizeOther, imageSizeOther)));

			// 第二个
			Material material7_2 = activity.getMaterialList().get(1);
			FrecoFactory.getInstance(context).disPlay(holder.pic02,
					Uri.parse(ImageUtils.getScaleURL(material7_2.getContent(), imageSizeOther, imageSizeOther)));

			// 第三个
			Material material7_3 = activity.getMaterialList().get(2);
			FrecoFactory.getInstance(context).disPlay(holder.pic03,
					Uri.parse(ImageUtils.getScaleURL(material7_3.getContent(), imageSizeOther, imageSizeOther)));

			// 第四个
			Material material7_4 = activity.getMaterialList().get(3);
			FrecoFactory.getInstance(context).disPlay(holder.pic04,
					Uri.parse(ImageUtils.getScaleURL(material7_4.getContent(), imageSizeOther, imageSizeOther)));

			// 第五个
			Material material7_5 = activity.getMaterialList().get(4);
			FrecoFactory.getInstance(context).disPlay(holder.pic05,
					Uri.parse(ImageUtils.getScaleURL(material7_5.getContent(), imageSizeOther, imageSizeOther)));

			// 第六个
			Material material7_6 = activity.getMaterialList().get(5);
			FrecoFactory.getInstance(context).disPlay(holder.pic06,
					Uri.parse(ImageUtils.getScaleURL(material7_6.getContent(), imageSizeOther, imageSizeOther)));

			// 第七个
			Material material7_7 = activity.getMaterialList().get(6);
			FrecoFactory.getInstance(context).disPlay(holder.pic07,
					Uri.parse(ImageUtils.getScaleURL(material7_7.getContent(), imageSizeOther, imageSizeOther)));

			// 第八个
			Material material7_8 = activity.getMaterialList().get(7);
			FrecoFactory.getInstance(context).disPlay(holder.pic08,
					Uri.parse(ImageUtils.getScaleURL(material7_8.getContent(), imageSizeOther, imageSizeOther)));

			PicOnClick pclistener7_1 = new PicOnClick(position, 1);
			PicOnClick pclistener7_2 = new PicOnClick(position, 2);
			PicOnClick pclistener7_3 = new PicOnClick(position, 3);
			PicOnClick pclistener7_4 = new PicOnClick(position, 4);
			PicOnClick pclistener7_5 = new PicOnClick(position, 5);
			PicOnClick pclistener7_6 = new PicOnClick(position, 6);
			PicOnClick pclistener7_7 = new PicOnClick(position, 7);
			PicOnClick pclistener7_8 = new PicOnClick(position, 8);

			holder.pic01.setOnClickListener(pclistener7_1);
			holder.pic02.setOnClickListener(pclistener7_2);
			holder.pic03.setOnClickListener(pclistener7_3);
			holder.pic04.setOnClickListener(pclistener7_4);
			holder.pic05.setOnClickListener(pclistener7_5);
			holder.pic06.setOnClickListener(pclistener7_6);
			holder.pic07.setOnClickListener(pclistener7_7);
			holder.pic08.setOnClickListener(pclistener7_8);

			break;
		// Only materials 0 to 8 are read, so for a capped post with more than nine materials the
		// rest are not bound or clickable from this row.
		case 8:

			setViewData(position, holder, convertView, activity);
			// 第一个
			Material material8_1 = activity.getMaterialList().get(0);
			FrecoFactory.getInstance(context).disPlay(holder.pic01,
					Uri.parse(ImageUtils.getScaleURL(material8_1.getContent(), imageSizeOther, imageSizeOther)));

			// 第二个
			Material material8_2 = activity.getMaterialList().get(1);
			FrecoFactory.getInstance(context).disPlay(holder.pic02,
					Uri.parse(ImageUtils.getScaleURL(material8_2.getContent(), imageSizeOther, imageSizeOther)));

			// 第三个
			Material material8_3 = activity.getMaterialList().get(2);
			FrecoFactory.getInstance(context).disPlay(holder.pic03,
					Uri.parse(ImageUtils.getScaleURL(material8_3.getContent(), imageSizeOther, imageSizeOther)));

			// 第四个
			Material material8_4 = activity.getMaterialList().get(3);
			FrecoFactory.getInstance(context).disPlay(holder.pic04,
					Uri.parse(ImageUtils.getScaleURL(material8_4.getContent(), imageSizeOther, imageSizeOther)));

			// 第五个
			Material material8_5 = activity.getMaterialList().get(4);
			FrecoFactory.getInstance(context).disPlay(holder.pic05,
					Uri.parse(ImageUtils.getScaleURL(material8_5.getContent(), imageSizeOther, imageSizeOther)));

			// 第六个
			Material material8_6 = activity.getMaterialList().get(5);
			FrecoFactory.getInstance(context).disPlay(holder.pic06,
					Uri.parse(ImageUtils.getScaleURL(material8_6.getContent(), imageSizeOther, imageSizeOther)));

			// 第七个
			Material material8_7 = activity.getMaterialList().get(6);
			FrecoFactory.getInstance(context).disPlay(holder.pic07,
					Uri.parse(ImageUtils.getScaleURL(material8_7.getContent(), imageSizeOther, imageSizeOther)));

			// 第八个
			Material material8_8 = activity.getMaterialList().get(7);
			FrecoFactory.getInstance(context).disPlay(holder.pic08,
					Uri.parse(ImageUtils.getScaleURL(material8_8.getContent(), imageSizeOther, imageSizeOther)));

			// 第九个
			Material material8_9 = activity.getMaterialList().get(8);
			FrecoFactory.getInstance(context).disPlay(holder.pic09,
					Uri.parse(ImageUtils.getScaleURL(material8_9.getContent(), imageSizeOther, imageSizeOther)));

			PicOnClick pclistener8_1 = new PicOnClick(position, 1);
			PicOnClick pclistener8_2 = new PicOnClick(position, 2);
			PicOnClick pclistener8_3 = new PicOnClick(position, 3);
			PicOnClick pclistener8_4 = new PicOnClick(position, 4);
			PicOnClick pclistener8_5 = new PicOnClick(position, 5);
			PicOnClick pclistener8_6 = new PicOnClick(position, 6);
			PicOnClick pclistener8_7 = new PicOnClick(position, 7);
			PicOnClick pclistener8_8 = new PicOnClick(position, 8);
			PicOnClick pclistener8_9 = new PicOnClick(position, 9);

			holder.pic01.setOnClickListener(pclistener8_1);
			holder.pic02.setOnClickListener(pclistener8_2);
			holder.pic03.setOnClickListener(pclistener8_3);
			holder.pic04.setOnClickListener(pclistener8_4);
			holder.pic05.setOnClickListener(pclistener8_5);
			holder.pic06.setOnClickListener(pclistener8_6);
			holder.pic07.setOnClickListener(pclistener8_7);
			holder.pic08.setOnClickListener(pclistener8_8);
			holder.pic09.setOnClickListener(pclistener8_9);

			break;

		// Type -1 and any other value bind only the shared fields; the picture slots keep whatever
		// they showed before.
		default:
			setViewData(position, holder, convertView, activity);
			break;
		}

		// tvDelete is never bound from the layout, so it may be null
		if (activity.isIsdel() && holder.tvDelete != null) {
			// DelOnClick asks for confirmation before anything is sent.
			holder.tvDelete.setOnClickListener(new DelOnClick(position));
		}
	}

	/**
	 * Reads the current praise state for the post at position and applies it to the given views.
	 * With flag "0" a praised result calls defalutCheck, and an unpraised one changes nothing.
	 * With any other flag, checkChange toggles the view whatever the result. On success the count
	 * and hasPraise are also written into the mList entry.
	 */
	public void getZan(final int position, final PraiseView iv, final TextView tv, final String flag) {

		new AsyncTask<String, Integer, PraiseResponse>() {

			@Override
			protected PraiseResponse doInBackground(String... params) {

				// A request is sent only when a user is logged in and has at least one student.
				// Otherwise null is what onPostExecute receives.
				PraiseResponse response = null;
				// Without a logged-in user, or with no students, no request is made and
				// onPostExecute receives null, which it ignores.
				if (GlobleApplication.getInstance().user != null) {
					PersonId = GlobleApplication.getInstance().personId;
					if (GlobleApplication.getInstance().user.getStudentList() != null
							&& GlobleApplication.getInstance().user.getStudentList().size() > 0) {
						StuPersonId = GlobleApplication.getInstance().personId;
						// Guards against the list having shrunk since the listener captured the
						// position.
						if (mList.size() > position) {
							response = ZanService.getZan(mList.get(position).getActivityId(), "1", StuPersonId, "3");
						}
					}
				}
				return response;
			}

			@Override
			protected void onPreExecute() {
			}

			@SuppressLint({ "NewApi", "ResourceAsColor" })
			@Override
			protected void onPostExecute(PraiseResponse result) {

				if (result != null) {

					// "0000" is the success code; other codes only show the server's message.
					if ("0000".equals(result.getRspCode())) {
						// Checked again on the UI thread because mList can change while the
						// request runs.
						if (mList.size() > position && mList.get(position) != null) {
							tv.setText(result.getPraiseNum());
							mList.get(position).setPraiseNum(result.getPraiseNum());
							mList.get(position).setHasPraise(result.getHasPraise());
							// A praised result and an unpraised one each get their own fixed text
							// colour.
							if (result.getHasPraise().trim().equals("1")) {
								tv.setTextColor(0xffffa2ce);
								if ("0".equals(flag))
									iv.defalutCheck();
								else
									iv.checkChange();
							} else {
								tv.setTextColor(0xffa4a4a4);
								if (!"0".equals(flag))
									iv.checkChange();
							}
						}
					} else {
						// A toast appears only when the server sent a non-blank message.
						if (result.getRspInfo() != null && !result.getRspInfo().trim().equals("")) {
							Toast.makeText(context, result.getRspInfo(), Toast.LENGTH_SHORT).show();
						}
					}
				}

			}
		}.execute();
	}

	/**
	 * Deletes a post on the server and, on "0000", removes the entry at the given position and
	 * refreshes the list. Every outcome calls dismissProgressDialog so the dialog opened by
	 * DelOnClick is closed; a failure keeps the row and may show the server's message.
	 */
	public void delActivity(final String actvityid, final int position) {
		AsyncTask<String, Integer, Response> t = new AsyncTask<String, Integer, Response>() {

			Response pes;

			@Override
			protected Response doInBackground(String... params) {
				pes = ClassShowService.delActivity(actvityid);
				return pes;
			}

			@Override
			protected void onPreExecute() {
			}

			@SuppressLint("NewApi")
			@Override
			protected void onPostExecute(Response result) {
				if (result != null) {

					if (result.getRspCode() != null && result.getRspCode().equals("0000")) {
						// Removal is by the position captured at tap time; notifyDataSetChanged
						// then rebinds rows, so later rows get listeners with their new positions.
						mList.remove(position);
						Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
						dismissProgressDialog();
						notifyDataSetChanged();
					} else {
						if (result.getRspInfo() != null && !result.getRspInfo().trim().equals("")) {
							Toast.makeText(context, result.getRspInfo(), Toast.LENGTH_SHORT).show();
						}
						dismissProgressDialog();
					}
				} else {
					dismissProgressDialog();
				}
			}

		};

		t.execute();
	}

	/**
	 * Does nothing once the host is finishing, since a dialog can't be shown for a finishing
	 * activity. Otherwise it replaces the field with a fresh dialog whose dismiss listener clears
	 * the field.
	 */
	private void showProgressDialog(String message) {
		android.app.Activity activity = context;
		if (activity.isFinishing()) {
			return;
		}
		progressDialog = CustomProgressDialogGG.createDialog(activity);
		progressDialog.setMessage(message);
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				progressDialog = null;
			}
		});

		progressDialog.show();
	}

	/**
	 * Skipped while the host is finishing; it dismisses only a dialog that is showing and then
	 * clears the field.
	 */
	private void dismissProgressDialog() {
		android.app.Activity activity = context;
		if (activity.isFinishing()) {
			return;
		}
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Computes the type once and uses it for the layout, the holder slots and the data binding, so
	 * all three stay matched.
	 */
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		Activity activity = mList.get(position);
		int type = getItemViewType(position);
		ViewHolder holder;
		// New row: inflate for the type, find its views, then store the holder as the tag for
		// later reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createViewBySize(type);
			initHolderViews(type, holder, convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row comes from ListView with the same view type, so its holder already
			// has the slots this type needs.
			holder = (ViewHolder) convertView.getTag();
		}
		setViewData(type, position, holder, convertView, activity);
		return convertView;
	}

	/**
	 * Holds the row position for a delete confirmed through a dialog.
	 */
	private class DelOnClick implements View.OnClickListener {

		int postion;

		public DelOnClick(int postion) {
			super();
			this.postion = postion;
		}

		@Override
		public void onClick(View v) {
			// The post is looked up only when the user confirms, so the entry then at that
			// position is the one deleted.
			if (postion <= mList.size()) {
				Dialog.showSelectDialog(context, "确定删除已选的班级圈信息？", "", new Dialog.DialogClickListener() {

					@Override
					public void confirm() {

						final Activity a = mList.get(postion);
						showProgressDialog("正在删除中...");
						delActivity(a.getActivityId(), postion);
					}

					@Override
					public void cancel() {
					}
				});
			}
		}

	}

	/**
	 * Praise toggle using an optimistic update: the count and check state change at once and Zan
	 * sends the request. For example, a count of "5" tapped while unchecked becomes 6 and sends
	 * type "0". If the request fails, the count goes back to 5 and the view toggles back.
	 */
	public class ZanOnClick implements View.OnClickListener {
		int position;
		PraiseView iv;
		TextView tv;
		Activity activity;
		String flag;
		/**
		 * Count before the tap, kept so Zan can restore it on failure.
		 */
		int defaultPraiseNum = 0;

		ZanOnClick(int position, PraiseView iv, TextView tv, String flag) {
			this.position = position;
			this.iv = iv;
			this.tv = tv;
			this.flag = flag;
			activity = mList.get(position);
		}

		public void onClick(View v) {

			try {
				// A null or non-numeric count throws here; the catch below swallows it, so nothing
				// is sent or changed.
				defaultPraiseNum = Integer.valueOf(activity.getPraiseNum());
				int i = defaultPraiseNum;
				if (iv.isChecked()) {
					// A checked view showing zero praises ignores the tap and sends nothing.
					if (i == 0) {
						return;
					}
					i--;
					Zan("1"); // 取消
				} else {
					i++;
					Zan("0"); // 点赞
				}
				// Written into the shared Activity so a later rebind of this row shows the new
				// count.
				activity.setPraiseNum(String.valueOf(i));
				tv.setText(activity.getPraiseNum());
				iv.checkChange();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * PraiseType comes from onClick: "0" adds a praise and "1" removes one.
		 */
		public void Zan(final String PraiseType) {

			new AsyncTask<String, Integer, Response>() {

				@Override
				protected Response doInBackground(String... params) {

					if (GlobleApplication.getInstance().user != null) {
						// Without a logged-in user the field keeps whatever value it already held
						// when the request is sent.
						PersonId = GlobleApplication.getInstance().personId;
						if (GlobleApplication.getInstance().user.getStudentList() != null
								&& GlobleApplication.getInstance().user.getStudentList().size() > 0) {
							StuPersonId = GlobleApplication.getInstance().personId;
						}
					}
					// Uses the Activity captured when this listener was built, so the tapped post
					// is the one praised.
					rp = ZanService.sendNewZan(PersonId, "2", activity.getActivityId(), "1", PraiseType);
					// Also kept in the adapter's rp field.
					return rp;
				}

				@Override
				protected void onPreExecute() {
				}

				@Override
				protected void onPostExecute(Response result) {
					// A reply with any code other than "0000" undoes the optimistic change and
					// shows the server message, or a generic failure toast when the message is
					// empty.
					if (result != null) {
						if (!result.getRspCode().equals("0000")) {
							activity.setPraiseNum(String.valueOf(defaultPraiseNum));
							tv.setText(activity.getPraiseNum());
							iv.checkChange();
							if (!TextUtils.isEmpty(result.getRspInfo())) {
								if (result.getRspInfo() != null && !result.getRspInfo().trim().equals("")) {
									Toast.makeText(context, result.getRspInfo(), Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(context, "点赞请求失败", Toast.LENGTH_SHORT).show();
							}
						}

					} else {
						// A null reply means no response came back; the change is undone and a
						// network-error toast is shown.
						activity.setPraiseNum(String.valueOf(defaultPraiseNum));
						tv.setText(activity.getPraiseNum());
						iv.checkChange();
						Toast.makeText(context, "点赞网络异常", Toast.LENGTH_SHORT).show();
					}

				}
			}.execute();
		}
	}

	// 照片查看的监听器
	public class PicOnClick implements View.OnClickListener {
		int position;
		/**
		 * 1-based slot index; single-material rows always send 1.
		 */
		int picposition;

		PicOnClick(int position, int picposition) {
			this.position = position;
			this.picposition = picposition;
		}

		public void onClick(View v) {

			if (position <= mList.size()) {

				final Activity a = mList.get(position);

				Intent intent = new Intent(context, ClassShowActivityDetial.class);
				intent.putExtra("activity", a);
				intent.putExtra("picposition", picposition);
				intent.putExtra("position", position);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Same detail screen as a picture tap, but with no picture index extra.
	 */
	public class CommentPicOnClick implements View.OnClickListener {
		int position;

		CommentPicOnClick(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			if (position <= mList.size()) {
				final Activity a = mList.get(position);
				Intent intent = new Intent(context, ClassShowActivityDetial.class);
				intent.putExtra("activity", a);
				intent.putExtra("position", position);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Opens the reward list for the post now at the captured position, passing its id under the
	 * key "ActivityId".
	 */
	public class TangfenOnClick implements View.OnClickListener {
		int position;

		TangfenOnClick(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			// The id is read at tap time, not at bind time.
			if (position <= mList.size()) {
				Intent intent = new Intent(context, TangfenListActivity.class);
				intent.putExtra("ActivityId", mList.get(position).getActivityId());
				context.startActivity(intent);
			}
		}
	}

	/**
	 * 分享监听
	 */
	public class ShareOnClick implements View.OnClickListener {

		/**
		 * Position is only checked against the list size; the share content comes from act.
		 */
		int position;
		Activity act;

		public ShareOnClick(int position, Activity act) {
			super();
			this.position = position;
			this.act = act;
		}

		/**
		 * Needs at least one material, since it reads element 0. A first material of type "3"
		 * gives share type 3 and uses the video's first frame as the picture; type "4" gives share
		 * type 4 and uses the content URL; any other type gives share type 4 and an empty picture
		 * URL.
		 */
		public void onClick(View v) {
			if (position <= mList.size()) {
				int messageTpe = 4;
				if (act.getMaterialList().get(0).getContentStype().equals("3")) {
					messageTpe = 3; // 分享类型
				}
				String shareUrl = "";
				// The URL prefix is chosen by whether BASE_URL contains a fixed host. The query
				// then carries the post id, the current personId, perType 2 and the share type.
				if (GlobalConstant.BASE_URL.contains("http://203.0.113.10")){
					shareUrl = ShareUtils.shareUrlonlin + act.getActivityId() + "&model.perId=" + GlobleApplication.getInstance().personId
							+ "&model.perType=2&model.shareType=" + messageTpe;
				}else{
					shareUrl = ShareUtils.shareUrl + act.getActivityId() + "&model.perId=" + GlobleApplication.getInstance().personId
							+ "&model.perType=2&model.shareType=" + messageTpe;	
				}
				
				// Title and body text are fixed; only the link and the picture change from post to
				// post.
				String title = "互动宝宝";// 标题
				String content = "Hi,互动宝宝分享照片啦！快来看看吧！"; // 分享内容
				String imgUrl = ""; // 图片
				if ("3".equals(act.getMaterialList().get(0).getContentStype())) {
					imgUrl = act.getMaterialList().get(0).getVideoFirstUrl();
				} else if ("4".equals(act.getMaterialList().get(0).getContentStype())) {
					imgUrl = act.getMaterialList().get(0).getContent();
				}

				ShareUtil.showShare(context, title, content, imgUrl, shareUrl);
			}
		}
	}
}
