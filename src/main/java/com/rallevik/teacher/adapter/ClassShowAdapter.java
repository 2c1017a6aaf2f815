package com.rallevik.teacher.adapter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kids.commonframe.base.BaseActivity;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.base.ObservableManager;
import com.kids.commonframe.base.ObservableManager.ObservableInterface;
import com.kids.commonframe.base.util.ImageUtils;
import com.kids.commonframe.base.util.img.FrecoFactory;
import com.kids.commonframe.base.util.net.NetWorkHelper;
import com.kids.commonframe.base.view.CustomDialog;
import com.kids.commonframe.config.GlobalConstant;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Activity;
import com.rallevik.teacher.bean.Material;
import com.rallevik.teacher.bean.PraiseResponse;
import com.rallevik.teacher.bean.Response;
import com.rallevik.teacher.classshow.ClassShowActivityDetial;
import com.rallevik.teacher.classshow.ClassShowDetailBabyCountActivity;
import com.rallevik.teacher.classshow.praise.view.PraiseView;
import com.rallevik.teacher.service.ClassShowService;
import com.rallevik.teacher.service.ZanService;
import com.rallevik.teacher.sweethouse.TangfenListActivity;
import com.kids.commonframe.base.util.DateFormateUtil;
import com.rallevik.teacher.utils.ShareUtil;
import com.rallevik.teacher.utils.ShareUtils;
import com.kids.commonframe.base.util.ToastUtil;
import com.rallevik.teacher.view.CustomProgressDialogGG;
import com.rallevik.teacher.widget.SlidingLayer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 班级圈adapter,支持一到九图显示
 */
public class ClassShowAdapter extends IBaseAdapter<Activity> implements OnClickListener, NetWorkHelper.NetWorkCallBack<BaseEntity>, ObservableInterface {

    /**
     * Intent action that dataChanged matches to update one row's praise flag and count. The intent
     * must carry PRAISE, PRAISECOUNT and POSITION extras.
     */
    public static final String UPDATA_LIST_PRAISE_ACTION = "com.rallevik.teacher.classshow.ClassShowListActivity.praise";

    /**
     * Request codes passed to NetWorkHelper as the "where" value of an audit request. onSuccess
     * and onFailure switch on them to pick the toast text, and onSuccess removes the row at
     * location for each of them.
     */
    private static final int REQUSET_PASS = 1;

    private static final int REQUSET_NOT_PASS = 2;

    private static final int REQUSET_SHIELD = 3;

    /**
     * Intent action that dataChanged matches to replace one row's comment count, read from the
     * COMMENTCOUNT and POSITION extras.
     */
    public static final String UPDATA_LIST_COMMENTS_ACTION = "com.rallevik.teacher.classshow.ClassShowListActivity.comment";

    private LayoutInflater inflater;

    private android.app.Activity context;

    /**
     * Filled from GlobleApplication inside the praise tasks' background threads and read there as
     * the person id sent with the request. Both fields are shared by every task this adapter
     * starts.
     */
    protected String PersonId;
    protected String StuPersonId;

    /**
     * Holds the most recent reply from ZanOnClick.Zan. It is written on a background thread and
     * only returned from there.
     */
    private Response rp;
    
    /**
     * Filter pair set by setQueryTypeAndQueryState. setViewData, the menu button listener and
     * isHolderStatus compare it against fixed string pairs. With the default "0"/"0" none of the
     * visibility branches in setViewData match.
     */
    private String QueryType = "0";
    private String QueryState = "0";
    
    /**
     * Display options for the author avatar loaded through ImageLoader, with the default teacher
     * header image as the placeholder.
     */
    protected DisplayImageOptions headOptions;

    /**
     * Placeholder drawable that every SimpleDraweeView in a row gets through setDefaultHierarchy
     * before any URL is loaded into it.
     */
    private Drawable defaultDrawable;

    /**
     * Thumbnail edge lengths, as strings, passed to ImageUtils.getScaleURL: half the screen width
     * for a single-media row and a quarter for rows with two or more items.
     */
    private String imageSizeOnly;
    private String imageSizeOther;

	public static final String UPDATE_CLASSSHOW_LIST = "com.rallevik.teacher.classshow.ClassShowListActivity.list";

    /**
     * Replaced by a new dialog in showProgressDialog and set to null when that dialog is
     * dismissed, so at most one instance is referenced at a time.
     */
    private CustomProgressDialogGG progressDialog;
    /**
     * Sends the audit requests. Its callbacks arrive at this adapter's onParse, onSuccess and
     * onFailure because initOptions passes this as the callback.
     */
    private NetWorkHelper<BaseEntity> networkHelper;
    /**
     * One confirm dialog shared by the pass, not-pass, shield and delete listeners. Each click
     * resets its model, message and both button listeners before showing it.
     */
    private CustomDialog dialog;
    /**
     * Index of the row that onSuccess removes after an audit reply. It stays -1 until a
     * PassOnClick, NotPassOnClick or ShieldOnClick is built. Each of those constructors overwrites
     * it, and confirming an audit sets it again.
     */
    private int location = -1;

    /**
     * 构造ClassShowAdapter对象
     * 
     * @param context context对象
     */
    public ClassShowAdapter(BaseActivity context) {
        // Registers the adapter so ObservableManager can call dataChanged when praise or comment
        // counts change elsewhere.
        ObservableManager observableManagernew = ObservableManager.getInstance(context);
        observableManagernew.registerDataSetObserver(this);

        this.context = context;
        inflater = LayoutInflater.from(context);
        // Creates a first progress dialog; showProgressDialog replaces it with a fresh one each
        // time it is shown.
        progressDialog = CustomProgressDialogGG.createDialog(context);
        initOptions(context);
    }

    /**
     * Sets the filter pair that controls the state label, delete icon and menu button on each row,
     * and also which option buttons the menu shows. Rows already on screen pick up the change only
     * when they are bound again, for example after notifyDataSetChanged.
     */
    public void setQueryTypeAndQueryState(String QueryType, String QueryState){
    	this.QueryType = QueryType;
    	this.QueryState = QueryState;
    }
    
    /**
     * 初始化全局配置
     */
    private void initOptions(BaseActivity context) {
        // Creates the network helper, the shared image placeholder, the avatar options and the
        // confirm dialog, and computes the thumbnail sizes. With GlobalConstant.screenW = 1080,
        // integer division gives imageSizeOnly "540" and imageSizeOther "270".
        networkHelper = new NetWorkHelper<BaseEntity>(context, this);
        defaultDrawable = FrecoFactory.getInstance(context).getDefDrawable(R.drawable.temp_album2);
        headOptions = ImageUtils.getDisplayImageOptions(R.drawable.default_teacher_header);
        dialog = new CustomDialog(context);
        imageSizeOnly = GlobalConstant.screenW / 2 + "";
        imageSizeOther = GlobalConstant.screenW / 4 + "";
    }

    /**
     * viewholder的数量,0代表1个图，8代表9个图
     * 
     * @return 数量
     */
    @Override
    public int getViewTypeCount() {
        // Nine row layouts exist, and getItemViewType must return a value in 0..8 for each of them
        // so that ListView only hands back a convertView of the matching layout.
        return 9;
    }

    /**
     * 获取当前item的Type ,即当前带图片的张数,即不同position的数据对应不同类型的item
     * 
     * @param position 当前position
     * @return 当前item的Type
     */
    @Override
    public int getItemViewType(int position) {

        // Starts at -1, so a null item or a null material list gives type -1. createViewBySize,
        // initHolderViews and setViewData(size, ...) then all take their default branch.
        int size = -1;
        Activity activity = mList.get(position);
        if (activity != null && activity.getMaterialList() != null) {
            // The type is the material count minus one: three materials give type 2. An empty list
            // gives 0 - 1 = -1, the same as a null list.
            size = activity.getMaterialList().size() - 1;
            // Posts with more than nine materials are capped at type 8, so only the first nine are
            // shown. For example, 12 materials give 11, which is capped to 8.
            if (size >= getViewTypeCount()) {
                size = getViewTypeCount() - 1;
            }
        }
        return size;
    }

    /**
     * 创建对应数量图片的列表layout
     * 
     * @param size 图片的数量
     * @return 布局view
     */
    private View createViewBySize(int size) {
        View view;
        // Maps the row type to a layout with that many plus one picture slots. The view is
        // inflated without a parent, so the root's layout params come from the ListView.
        switch (size) {
            case 0:// size=1
                view = inflater.inflate(R.layout.class_show_list_item1, null);
                break;

            case 1:// size=2
                view = inflater.inflate(R.layout.class_show_list_item2, null);

                break;
            case 2:// size=3
                view = inflater.inflate(R.layout.class_show_list_item3, null);

                break;
            case 3:// size=4
                view = inflater.inflate(R.layout.class_show_list_item4, null);
                break;
            case 4:// size=5
                view = inflater.inflate(R.layout.class_show_list_item5, null);
                break;
            case 5:// size=6
                view = inflater.inflate(R.layout.class_show_list_item6, null);
                break;
            case 6:// size=7
                view = inflater.inflate(R.layout.class_show_list_item7, null);
                break;
            case 7:// size=8
                view = inflater.inflate(R.layout.class_show_list_item8, null);
                break;
            case 8:// size=9
                view = inflater.inflate(R.layout.class_show_list_item9, null);
                break;
            // Type -1, and any other value outside 0..8, falls back to the one-picture layout,
            // which matches what initHolderViews and setViewData use for default.
            default:
                view = inflater.inflate(R.layout.class_show_list_item1, null);
                break;
        }
        return view;
    }

    /**
     * 根据不同的图片数量，构造不同的Holder
     * 
     * @param size 图片的数量
     * @param holder holder对象
     * @param convertView 布局view
     */
    private void initHolderViews(int size, final ViewHolder holder, View convertView) {
        // Each case finds the views its layout contains: the common views through the two-argument
        // overload, plus pic02 up to pic(size+1) and their status labels. Slots beyond the layout
        // stay null in the holder, and setViewData only touches the slots for the same size.
        switch (size) {
            case 0:
            // Type 0 and the default share the base lookup, since the one-picture layout only has
            // pic01.
            default:
                initHolderViews(holder, convertView);
                break;
            case 1:
                initHolderViews(holder, convertView);
                holder.pic02 = (SimpleDraweeView) convertView.findViewById(R.id.pic02);
                // Every extra picture slot gets the shared placeholder and a FOCUS_CROP hierarchy,
                // so it shows the placeholder until disPlay loads a URL.
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic02, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.picStatus2 = (TextView) convertView.findViewById(R.id.picStatus2);
                break;
            case 2:
                initHolderViews(holder, convertView);
                holder.pic02 = (SimpleDraweeView) convertView.findViewById(R.id.pic02);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic02, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic03 = (SimpleDraweeView) convertView.findViewById(R.id.pic03);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic03, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.picStatus2 = (TextView) convertView.findViewById(R.id.picStatus2);
                holder.picStatus3 = (TextView) convertView.findViewById(R.id.picStatus3);
                break;

            case 3:
                initHolderViews(holder, convertView);
                holder.pic02 = (SimpleDraweeView) convertView.findViewById(R.id.pic02);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic02, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic03 = (SimpleDraweeView) convertView.findViewById(R.id.pic03);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic03, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic04 = (SimpleDraweeView) convertView.findViewById(R.id.pic04);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic04, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.picStatus2 = (TextView) convertView.findViewById(R.id.picStatus2);
                holder.picStatus3 = (TextView) convertView.findViewById(R.id.picStatus3);
                holder.picStatus4 = (TextView) convertView.findViewById(R.id.picStatus4);
                break;
            case 4:
                initHolderViews(holder, convertView);
                holder.pic02 = (SimpleDraweeView) convertView.findViewById(R.id.pic02);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic02, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic03 = (SimpleDraweeView) convertView.findViewById(R.id.pic03);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic03, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic04 = (SimpleDraweeView) convertView.findViewById(R.id.pic04);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic04, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic05 = (SimpleDraweeView) convertView.findViewById(R.id.pic05);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic05, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.picStatus2 = (TextView) convertView.findViewById(R.id.picStatus2);
                holder.picStatus3 = (TextView) convertView.findViewById(R.id.picStatus3);
                holder.picStatus4 = (TextView) convertView.findViewById(R.id.picStatus4);
                holder.picStatus5 = (TextView) convertView.findViewById(R.id.picStatus5);
                break;

            case 5:
                initHolderViews(holder, convertView);
                holder.pic02 = (SimpleDraweeView) convertView.findViewById(R.id.pic02);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic02, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic03 = (SimpleDraweeView) convertView.findViewById(R.id.pic03);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic03, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic04 = (SimpleDraweeView) convertView.findViewById(R.id.pic04);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic04, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic05 = (SimpleDraweeView) convertView.findViewById(R.id.pic05);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic05, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic06 = (SimpleDraweeView) convertView.findViewById(R.id.pic06);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic06, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.picStatus2 = (TextView) convertView.findViewById(R.id.picStatus2);
                holder.picStatus3 = (TextView) convertView.findViewById(R.id.picStatus3);
                holder.picStatus4 = (TextView) convertView.findViewById(R.id.picStatus4);
                holder.picStatus5 = (TextView) convertView.findViewById(R.id.picStatus5);
                holder.picStatus6 = (TextView) convertView.findViewById(R.id.picStatus6);
                break;
            case 6:
                initHolderViews(holder, convertView);
                holder.pic02 = (SimpleDraweeView) convertView.findViewById(R.id.pic02);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic02, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic03 = (SimpleDraweeView) convertView.findViewById(R.id.pic03);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic03, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic04 = (SimpleDraweeView) convertView.findViewById(R.id.pic04);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic04, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic05 = (SimpleDraweeView) convertView.findViewById(R.id.pic05);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic05, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic06 = (SimpleDraweeView) convertView.findViewById(R.id.pic06);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic06, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic07 = (SimpleDraweeView) convertView.findViewById(R.id.pic07);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic07, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.picStatus2 = (TextView) convertView.findViewById(R.id.picStatus2);
                holder.picStatus3 = (TextView) convertView.findViewById(R.id.picStatus3);
                holder.picStatus4 = (TextView) convertView.findViewById(R.id.picStatus4);
                holder.picStatus5 = (TextView) convertView.findViewById(R.id.picStatus5);
                holder.picStatus6 = (TextView) convertView.findViewById(R.id.picStatus6);
                holder.picStatus7 = (TextView) convertView.findViewById(R.id.picStatus7);
                break;
            case 7:
                initHolderViews(holder, convertView);
                holder.pic02 = (SimpleDraweeView) convertView.findViewById(R.id.pic02);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic02, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic03 = (SimpleDraweeView) convertView.findViewById(R.id.pic03);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic03, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic04 = (SimpleDraweeView) convertView.findViewById(R.id.pic04);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic04, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic05 = (SimpleDraweeView) convertView.findViewById(R.id.pic05);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic05, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic06 = (SimpleDraweeView) convertView.findViewById(R.id.pic06);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic06, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic07 = (SimpleDraweeView) convertView.findViewById(R.id.pic07);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic07, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic08 = (SimpleDraweeView) convertView.findViewById(R.id.pic08);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic08, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.picStatus2 = (TextView) convertView.findViewById(R.id.picStatus2);
                holder.picStatus3 = (TextView) convertView.findViewById(R.id.picStatus3);
                holder.picStatus4 = (TextView) convertView.findViewById(R.id.picStatus4);
                holder.picStatus5 = (TextView) convertView.findViewById(R.id.picStatus5);
                holder.picStatus6 = (TextView) convertView.findViewById(R.id.picStatus6);
                holder.picStatus7 = (TextView) convertView.findViewById(R.id.picStatus7);
                holder.picStatus8 = (TextView) convertView.findViewById(R.id.picStatus8);
                break;
            case 8:
                initHolderViews(holder, convertView);
                holder.pic02 = (SimpleDraweeView) convertView.findViewById(R.id.pic02);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic02, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic03 = (SimpleDraweeView) convertView.findViewById(R.id.pic03);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic03, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic04 = (SimpleDraweeView) convertView.findViewById(R.id.pic04);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic04, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic05 = (SimpleDraweeView) convertView.findViewById(R.id.pic05);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic05, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic06 = (SimpleDraweeView) convertView.findViewById(R.id.pic06);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic06, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic07 = (SimpleDraweeView) convertView.findViewById(R.id.pic07);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic07, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic08 = (SimpleDraweeView) convertView.findViewById(R.id.pic08);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic08, defaultDrawable, ScaleType.FOCUS_CROP);
                holder.pic09 = (SimpleDraweeView) convertView.findViewById(R.id.pic09);
                FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic09, defaultDrawable, ScaleType.FOCUS_CROP);
                
                holder.picStatus2 = (TextView) convertView.findViewById(R.id.picStatus2);
                holder.picStatus3 = (TextView) convertView.findViewById(R.id.picStatus3);
                holder.picStatus4 = (TextView) convertView.findViewById(R.id.picStatus4);
                holder.picStatus5 = (TextView) convertView.findViewById(R.id.picStatus5);
                holder.picStatus6 = (TextView) convertView.findViewById(R.id.picStatus6);
                holder.picStatus7 = (TextView) convertView.findViewById(R.id.picStatus7);
                holder.picStatus8 = (TextView) convertView.findViewById(R.id.picStatus8);
                holder.picStatus9 = (TextView) convertView.findViewById(R.id.picStatus9);
                
                break;
        }
    }

    /**
     * 初始话不带图片的Holder
     *
     * @param holder
     *            holder对象
     * @param convertView
     *            布局view
     */
    private void initHolderViews(final ViewHolder holder, View convertView) {
        // Finds the views present in every row layout. Each layout must define these ids,
        // otherwise the matching holder field is null and the later setVisibility or
        // setOnClickListener call on it fails.
        holder.rl_item_share = (RelativeLayout) convertView.findViewById(R.id.rl_classcircle_item_share);
        holder.rl_baby_count = (RelativeLayout) convertView.findViewById(R.id.rl_baby_count);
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
        holder.pic01 = (SimpleDraweeView) convertView.findViewById(R.id.pic01);
        // pic01 exists in every layout, so its placeholder hierarchy is set here rather than in
        // the per-size switch.
        FrecoFactory.getInstance(context).setDefaultHierarchy(holder.pic01, defaultDrawable, ScaleType.FOCUS_CROP);
        holder.picStatus1 = (TextView) convertView.findViewById(R.id.picStatus1);
        holder.share = (ImageView) convertView.findViewById(R.id.classcircle_item_share);
        holder.headImageView = (SimpleDraweeView) convertView.findViewById(R.id.classcircle_item_head);
        holder.itemDelete = (ImageView) convertView.findViewById(R.id.tv_classshow_item_delete);
        holder.itemState = (TextView) convertView.findViewById(R.id.classshow_item_state);
        holder.showPop = (ImageView) convertView.findViewById(R.id.iv_classshow_item_add_popup);
        holder.pass = (TextView) convertView.findViewById(R.id.tv_pass);
        holder.notPass = (TextView) convertView.findViewById(R.id.tv_notPass);
        holder.tv_shield = (TextView) convertView.findViewById(R.id.tv_shield);
        holder.delete = (TextView) convertView.findViewById(R.id.tv_delete);
        holder.optionMenusLayout = (SlidingLayer) convertView.findViewById(R.id.slidingLayer);
        holder.sweetRl = convertView.findViewById(R.id.rl_classcircle_item_sweet);
        holder.sweetTv = (TextView) convertView.findViewById(R.id.tv_classcircle_item_sweet);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_classshow_select);
        holder.checkBoxLayout = convertView.findViewById(R.id.checkbox_layout);
    }

    /**
     * 给listview中的item布局赋值
     *
     * @param position
     *            当前position
     * @param holder
     *            holder对象
     * @param convertView
     *            布局view
     * @param activity
     *            item的数据
     */
    private void setViewData(final int position, final ViewHolder holder, final View convertView, final Activity activity) {
    	
    	// The checkbox area is hidden first and shown again further down only when the post is in
    	// edit mode, so a recycled row never keeps a visible checkbox from an earlier item.
    	holder.checkBoxLayout.setVisibility(View.GONE);
    	
    	// Sets the state label, delete icon and menu button for each known filter pair. Only
    	// "2"/"1" shows the state label and delete icon, and only "4"/"5" and "5"/"5" show the
    	// menu button. For any other pair nothing is changed here, so a recycled row keeps what
    	// its last binding or its layout set.
    	if (QueryType.equals("1") && QueryState.equals("5")) {
    		holder.itemState.setVisibility(View.GONE);
            holder.itemDelete.setVisibility(View.GONE);
            holder.showPop.setVisibility(View.GONE);
    	} else if (QueryType.equals("2") && QueryState.equals("1")) {
    		holder.itemState.setVisibility(View.VISIBLE);
            holder.itemDelete.setVisibility(View.VISIBLE);
            holder.showPop.setVisibility(View.GONE);
    	} else if (QueryType.equals("3") && QueryState.equals("5")) {
            holder.itemState.setVisibility(View.GONE);
            holder.itemDelete.setVisibility(View.GONE);
            holder.showPop.setVisibility(View.GONE);
        } else if (QueryType.equals("4") && QueryState.equals("5")) {
            holder.itemState.setVisibility(View.GONE);
            holder.itemDelete.setVisibility(View.GONE);
            holder.showPop.setVisibility(View.VISIBLE);
        } else if (QueryType.equals("5") && QueryState.equals("2")) {
            holder.itemState.setVisibility(View.GONE);
            holder.itemDelete.setVisibility(View.GONE);
            holder.showPop.setVisibility(View.GONE);
        } else if (QueryType.equals("5") && QueryState.equals("5")) {
            holder.itemState.setVisibility(View.GONE);
            holder.itemDelete.setVisibility(View.GONE);
            holder.showPop.setVisibility(View.VISIBLE);
        } else if (QueryType.equals("5") && QueryState.equals("3")) {
            holder.itemState.setVisibility(View.GONE);
            holder.itemDelete.setVisibility(View.GONE);
            holder.showPop.setVisibility(View.GONE);
        } else if (QueryType.equals("5") && QueryState.equals("4")) {
            holder.itemState.setVisibility(View.GONE);
            holder.itemDelete.setVisibility(View.GONE);
            holder.showPop.setVisibility(View.GONE);
        }
    	
    	
        // Loads the author avatar through ImageLoader, using headOptions for the placeholder while
        // the image loads.
        ImageLoader.getInstance().displayImage(activity.getCrePicture(), holder.headImageView, headOptions);

        // A blank text, by StringUtils.isBlank, hides the title line entirely instead of showing
        // an empty line.
        if (StringUtils.isBlank(activity.getActivityContent())) {
            holder.tv_title.setVisibility(View.GONE);
        } else {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(activity.getActivityContent());
        }
        // The creation date is formatted by DateFormateUtil before display, and the praise and
        // comment counts are shown as the strings the item holds.
        holder.tv_time.setText(DateFormateUtil.InfoClassShowdateFormat(activity.getCreateDate()));
        holder.tv_zan.setText(activity.getPraiseNum());
        // The praise button is disabled when the item's praise flag is "1" and enabled for any
        // other value, including null.
        if ("1".equals(activity.getHasPraise())) {
            holder.img_zan.setEnabled(false);
        } else {
            holder.img_zan.setEnabled(true);
        }
        // Maps the post state "0", "1" and "2" to three fixed labels. Any other value leaves the
        // label text unchanged from its previous binding.
        if ("0".equals(activity.getActivityState())) {
            holder.itemState.setText("未审核");
        } else if ("1".equals(activity.getActivityState())) {
            holder.itemState.setText("已通过");
        } else if ("2".equals(activity.getActivityState())) {
            holder.itemState.setText("不通过");
        }
        holder.tv_comment.setText(activity.getReviewNum());
        holder.tv_classtype.setText(activity.getClassName());
        // 1为老师,其他为学生
        if("1".equals(activity.getCrePersonRole())){
        	holder.tv_name.setText(activity.getCreatePerson()+"老师");  
        }else{
        	holder.tv_name.setText(activity.getCreatePerson());
        }
        
        
        // A recycled row may still have its sliding menu open from an earlier item, so it is
        // closed without animation before the new item's menu state is applied.
        if (holder.optionMenusLayout.isOpened()) {
            holder.optionMenusLayout.closeLayer(false);
        }
        // In the "5"/"2" filter every row opens its menu at once with pass, not-pass and delete
        // showing and no animation, and the menu button is hidden. hideOptionMenu never closes it
        // in this state.
        if (isHolderStatus()) {
            setOptionMenu(holder, true);
            showOptionMenu(holder, position, false);
            holder.showPop.setVisibility(View.GONE);
        }
        // Only the start of an open or close animation is used: the menu button swaps its icon and
        // rotates 180 degrees.
        holder.optionMenusLayout.setOnInteractListener(new SlidingLayer.OnInteractListener() {
            @Override
            public void onOpened() {
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onOpen() {
                rotate180(holder.showPop, true);
            }

            @Override
            public void onClose() {
                rotate180(holder.showPop, false);
            }
        });
        // The praise listener captures the item at this position when it is built. Its flag "0" is
        // stored in ZanOnClick.
        ZanOnClick zanonclick = new ZanOnClick(position, holder.img_zan, holder.tv_zan, "0");
        holder.img_zan.setOnClickListener(zanonclick);
        CommentPicOnClick commentOnClick = new CommentPicOnClick(position);
        holder.img_comment.setOnClickListener(commentOnClick);
        // The menu button picks the option set before toggling the layer. Under "4"/"5" and
        // "5"/"5" it shows shield and delete, and under any other pair pass, not-pass and delete.
        holder.showPop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (QueryType.equals("4") && QueryState.equals("5")) {
                    setOptionMenu(holder, false);
                    showOrHideOptionMenu(holder, position, true);
                } else if (QueryType.equals("5") && QueryState.equals("5")){
                    setOptionMenu(holder, false);
                    showOrHideOptionMenu(holder, position, true);
                }else {
                    setOptionMenu(holder, true);
                    showOrHideOptionMenu(holder, position, true);
                }
            }
        });

        // The count area and the share icon get listeners that hold the item object itself, so
        // they act on this post even if mList changes later.
        BabyCount babycount = new BabyCount(position, activity);
        holder.rl_baby_count.setOnClickListener(babycount);

        ShareOnClick shareOnClick = new ShareOnClick(position, activity);
        holder.share.setOnClickListener(shareOnClick);

        // The delete icon opens the same confirm-and-delete flow as the menu's delete button.
        holder.itemDelete.setOnClickListener(new DelOnClick(position, holder.optionMenusLayout));
        // In edit mode the checkbox mirrors the item's selected flag. Selection lives in the item,
        // not in the checkbox, so it survives row recycling.
        if (activity.isEdit()) {
            holder.checkBoxLayout.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(activity.isSelected());
            holder.checkBox.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    setCheckBoxSelect(activity, holder.checkBox);
                }
            });
        } else {
            holder.checkBoxLayout.setVisibility(View.GONE);
        }
        // The whole checkbox area toggles selection too. Its listener is set even when the area is
        // hidden, where it receives no clicks.
        holder.checkBoxLayout.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                setCheckBoxSelect(activity, holder.checkBox);
            }
        });
        
        // The sweet count is shown as the item's string, and tapping its area opens the sweet list
        // for this position.
        holder.sweetTv.setText(activity.getRewardNum());
        
        TangfenOnClick tangfenOnClick = new TangfenOnClick(position);
        holder.sweetRl.setOnClickListener(tangfenOnClick);
    }
    
    
    /**
     * Flips the item's selected flag and then sets the checkbox from the flag, keeping the view
     * and the model the same. If the view has already toggled itself, setChecked simply confirms
     * the new value.
     */
    private void setCheckBoxSelect(Activity activity, CheckBox checkBox) {
        if (activity.isSelected()) {
            activity.setSelected(false);
        } else {
            activity.setSelected(true);
        }
        checkBox.setChecked(activity.isSelected());
    }
    
    /**
     * Marks every item in mList as selected and redraws, so visible checkboxes update through
     * setViewData.
     */
    public void setSelectAll() {
        for (Activity activity : mList) {
            activity.setSelected(true);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Clears the selected flag on every item in mList and redraws.
     */
    public void setCleanSelectAll() {
        for (Activity activity : mList) {
            activity.setSelected(false);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Returns a new list of the selected items in mList order. It is empty when nothing is
     * selected, and changes to it do not affect mList.
     */
    public List<Activity> getSelectList() {
        List<Activity> selectList = new ArrayList<Activity>();
        for (Activity bean : mList) {
            if (bean.isSelected()) {
                selectList.add(bean);
            }
        }
        return selectList;
    }

    /**
     * Delete is always shown. isShow true shows pass and not-pass and hides shield, and false does
     * the reverse.
     */
    private void setOptionMenu(ViewHolder holder, boolean isShow) {
        holder.delete.setVisibility(View.VISIBLE);
        if (isShow) {
            holder.pass.setVisibility(View.VISIBLE);
            holder.notPass.setVisibility(View.VISIBLE);
            holder.tv_shield.setVisibility(View.GONE);
        } else {
            holder.pass.setVisibility(View.GONE);
            holder.notPass.setVisibility(View.GONE);
            holder.tv_shield.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 给listview中的item布局赋值,包括不带图片和带图片的item
     *
     * @param size
     *            图片数量
     * @param position
     *            当前position
     * @param holder
     *            holder对象
     * @param convertView
     *            布局view
     * @param activity
     *            item的数据
     */

    private void setViewData(int size, final int position, ViewHolder holder, View convertView, final Activity activity) {
        // Binds the common fields first through the four-argument setViewData, then the picture
        // slots for this size. Each case reads materials 0..size, so the material list must have
        // at least size+1 entries, which getItemViewType guarantees for the type it returned.
        switch (size) {
            case 0:// size=1
                setViewData(position, holder, convertView, activity);
                // A single-media row uses the larger half-width thumbnail and may be a video,
                // which the multi-picture cases never check for.
                Material material1 = activity.getMaterialList().get(0);

                // With blank content, no picture is loaded into pic01; its click listener is
                // cleared and the video views and the status label are hidden.
                if (material1.getContent() != null && material1.getContent().trim().length() > 0) {
                    // "3"为视频，"4"为图片
                    if (material1.getContentStype().trim().equals("3")) {
                        FrecoFactory.getInstance(context).disPlay(holder.pic01,
                                Uri.parse(ImageUtils.getScaleURL(material1.getVideoFirstUrl(), imageSizeOnly, imageSizeOnly)));
                        if (material1.getContent() != null && material1.getContent().trim().length() > 0) {

                            PicOnClick pclistener = new PicOnClick(position, 1, holder, convertView, activity);
                            holder.pic01.setOnClickListener(pclistener);
                        }
                        holder.vodioFaceBtn.setVisibility(View.VISIBLE);
                        if (StringUtils.isBlank(material1.getVideoTime())) {
                            holder.tv_videotime.setVisibility(View.GONE);
                        } else {
                            holder.tv_videotime.setVisibility(View.VISIBLE);
                            holder.tv_videotime.setText(material1.getVideoTime());
                        }
                    } else if (material1.getContentStype().trim().equals("4")) {
                        // A picture material loads its content URL into pic01, hides the video
                        // button and duration, and opens the detail screen at picture 1 on click.
                        FrecoFactory.getInstance(context).disPlay(holder.pic01,
                                Uri.parse(ImageUtils.getScaleURL(material1.getContent(), imageSizeOnly, imageSizeOnly)));
                        holder.tv_videotime.setVisibility(View.GONE);
                        PicOnClick pclistener = new PicOnClick(position, 1, holder, convertView, activity);
                        holder.vodioFaceBtn.setVisibility(View.GONE);
                        holder.pic01.setOnClickListener(pclistener);
                    }
                    // Shows the status label unless the material state is empty or "1".
                    setPicStauts(material1, holder.picStatus1);
                } else {
                    holder.pic01.setOnClickListener(null);
                    holder.vodioFaceBtn.setVisibility(View.GONE);
                    holder.tv_videotime.setVisibility(View.GONE);
                    holder.picStatus1.setVisibility(View.GONE);
                }

                break;

            // From two materials up, each material i (0-based) goes to slot pic(i+1) at quarter
            // width. Its status label is updated, and its listener gets index i+1. No content
            // check is made in these cases.
            case 1:// size=2
                setViewData(position, holder, convertView, activity);
                Material material21 = activity.getMaterialList().get(0);
                setPicStauts(material21, holder.picStatus1);
                FrecoFactory.getInstance(context).disPlay(holder.pic01,
                        Uri.parse(ImageUtils.getScaleURL(material21.getContent(), imageSizeOther, imageSizeOther)));

                Material material22 = activity.getMaterialList().get(1);
                setPicStauts(material22, holder.picStatus2);
                FrecoFactory.getInstance(context).disPlay(holder.pic02,
                        Uri.parse(ImageUtils.getScaleURL(material22.getContent(), imageSizeOther, imageSizeOther)));

                // Picture indexes given to PicOnClick start at 1, so the detail screen receives 1
                // for the first picture and 2 for the second.
                PicOnClick pclistener1 = new PicOnClick(position, 1, holder, convertView, activity);
                PicOnClick pclistener2 = new PicOnClick(position, 2, holder, convertView, activity);
                holder.pic01.setOnClickListener(pclistener1);
                holder.pic02.setOnClickListener(pclistener2);

                break;
            // Same pattern as two pictures with a third slot. Each case must match the slot count
            // of the layout that createViewBySize inflated for the same size.
            case 2:// size=3
                setViewData(position, holder, convertView, activity);
                Material material31 = activity.getMaterialList().get(0);
                setPicStauts(material31, holder.picStatus1);
                FrecoFactory.getInstance(context).disPlay(holder.pic01,
                        Uri.parse(ImageUtils.getScaleURL(material31.getContent(), imageSizeOther, imageSizeOther)));

                Material material32 = activity.getMaterialList().get(1);
                setPicStauts(material32, holder.picStatus2);
                FrecoFactory.getInstance(context).disPlay(holder.pic02,
                        Uri.parse(ImageUtils.getScaleURL(material32.getContent(), imageSizeOther, imageSizeOther)));

                Material material33 = activity.getMaterialList().get(2);
                setPicStauts(material33, holder.picStatus3);
                FrecoFactory.getInstance(context).disPlay(holder.pic03,
                        Uri.parse(ImageUtils.getScaleURL(material33.getContent(), imageSizeOther, imageSizeOther)));

                PicOnClick pclistener31 = new PicOnClick(position, 1, holder, convertView, activity);
                PicOnClick pclistener32 = new PicOnClick(position, 2, holder, convertView, activity);
                PicOnClick pclistener33 = new PicOnClick(position, 3, holder, convertView, activity);

                holder.pic01.setOnClickListener(pclistener31);
                holder.pic02.setOnClickListener(pclistener32);
                holder.pic03.setOnClickListener(pclistener33);

                break;
            case 3:// size=4
                setViewData(position, holder, convertView, activity);
                Material material41 = activity.getMaterialList().get(0);
                setPicStauts(material41, holder.picStatus1);
                FrecoFactory.getInstance(context).disPlay(holder.pic01,
                        Uri.parse(ImageUtils.getScaleURL(material41.getContent(), imageSizeOther, imageSizeOther)));

                Material material42 = activity.getMaterialList().get(1);
                setPicStauts(material42, holder.picStatus2);
                FrecoFactory.getInstance(context).disPlay(holder.pic02,
                        Uri.parse(ImageUtils.getScaleURL(material42.getContent(), imageSizeOther, imageSizeOther)));

                Material material43 = activity.getMaterialList().get(2);
                setPicStauts(material43, holder.picStatus3);
                FrecoFactory.getInstance(context).disPlay(holder.pic03,
                        Uri.parse(ImageUtils.getScaleURL(material43.getContent(), imageSizeOther, imageSizeOther)));

                Material material44 = activity.getMaterialList().get(3);
                setPicStauts(material44, holder.picStatus4);
                FrecoFactory.getInstance(context).disPlay(holder.pic04,
                        Uri.parse(ImageUtils.getScaleURL(material44.getContent(), imageSizeOther, imageSizeOther)));

                PicOnClick pclistener41 = new PicOnClick(position, 1, holder, convertView, activity);
                PicOnClick pclistener42 = new PicOnClick(position, 2, holder, convertView, activity);
                PicOnClick pclistener43 = new PicOnClick(position, 3, holder, convertView, activity);
                PicOnClick pclistener44 = new PicOnClick(position, 4, holder, convertView, activity);

                holder.pic01.setOnClickListener(pclistener41);
                holder.pic02.setOnClickListener(pclistener42);
                holder.pic03.setOnClickListener(pclistener43);
                holder.pic04.setOnClickListener(pclistener44);

                break;
            case 4:// size=5
                setViewData(position, holder, convertView, activity);
                Material material51 = activity.getMaterialList().get(0);
                setPicStauts(material51, holder.picStatus1);
                FrecoFactory.getInstance(context).disPlay(holder.pic01,
                        Uri.parse(ImageUtils.getScaleURL(material51.getContent(), imageSizeOther, imageSizeOther)));

                Material material52 = activity.getMaterialList().get(1);
                setPicStauts(material52, holder.picStatus2);
                FrecoFactory.getInstance(context).disPlay(holder.pic02,
                        Uri.parse(ImageUtils.getScaleURL(material52.getContent(), imageSizeOther, imageSizeOther)));

                Material material53 = activity.getMaterialList().get(2);
                setPicStauts(material53, holder.picStatus3);
                FrecoFactory.getInstance(context).disPlay(holder.pic03,
                        Uri.parse(ImageUtils.getScaleURL(material53.getContent(), imageSizeOther, imageSizeOther)));

                Material material54 = activity.getMaterialList().get(3);
                setPicStauts(material54, holder.picStatus4);
                FrecoFactory.getInstance(context).disPlay(holder.pic04,
                        Uri.parse(ImageUtils.getScaleURL(material54.getContent(), imageSizeOther, imageSizeOther)));

                Material material55 = activity.getMaterialList().get(4);
                setPicStauts(material55, holder.picStatus5);
                FrecoFactory.getInstance(context).disPlay(holder.pic05,
                        Uri.parse(ImageUtils.getScaleURL(material55.getContent(), imageSizeOther, imageSizeOther)));

                PicOnClick pclistener51 = new PicOnClick(position, 1, holder, convertView, activity);
                PicOnClick pclistener52 = new PicOnClick(position, 2, holder, convertView, activity);
                PicOnClick pclistener53 = new PicOnClick(position, 3, holder, convertView, activity);
                PicOnClick pclistener54 = new PicOnClick(position, 4, holder, convertView, activity);
                PicOnClick pclistener55 = new PicOnClick(position, 5, holder, convertView, activity);

                holder.pic01.setOnClickListener(pclistener51);
                holder.pic02.setOnClickListener(pclistener52);
                holder.pic03.setOnClickListener(pclistener53);
                holder.pic04.setOnClickListener(pclistener54);
                holder.pic05.setOnClickListener(pclistener55);
                break;

            case 5:// size=6
                setViewData(position, holder, convertView, activity);
                Material material61 = activity.getMaterialList().get(0);
                setPicStauts(material61, holder.picStatus1);
                FrecoFactory.getInstance(context).disPlay(holder.pic01,
                        Uri.parse(ImageUtils.getScaleURL(material61.getContent(), imageSizeOther, imageSizeOther)));

                Material material62 = activity.getMaterialList().get(1);
                setPicStauts(material62, holder.picStatus2);
                FrecoFactory.getInstance(context).disPlay(holder.pic02,
                        Uri.parse(ImageUtils.getScaleURL(material62.getContent(), imageSizeOther, imageSizeOther)));

                Material material63 = activity.getMaterialList().get(2);
                setPicStauts(material63, holder.picStatus3);
                FrecoFactory.getInstance(context).disPlay(holder.pic03,
                        Uri.parse(ImageUtils.getScaleURL(material63.getContent(), imageSizeOther, imageSizeOther)));

                Material material64 = activity.getMaterialList().get(3);
                setPicStauts(material64, holder.picStatus4);
                FrecoFactory.getInstance(context).disPlay(holder.pic04,
                        Uri.parse(ImageUtils.getScaleURL(material64.getContent(), imageSizeOther, imageSizeOther)));

                Material material65 = activity.getMaterialList().get(4);
                setPicStauts(material65, holder.picStatus5);
                FrecoFactory.getInstance(context).disPlay(holder.pic05,
                        Uri.parse(ImageUtils.getScaleURL(material65.getContent(), imageSizeOther, imageSizeOther)));

                Material material66 = activity.getMaterialList().get(5);
                setPicStauts(material66, holder.picStatus6);
                FrecoFactory.getInstance(context).disPlay(holder.pic06,
                        Uri.parse(ImageUtils.getScaleURL(material66.getContent(), imageSizeOther, imageSizeOther)));

                PicOnClick pclistener61 = new PicOnClick(position, 1, holder, convertView, activity);
                PicOnClick pclistener62 = new PicOnClick(position, 2, holder, convertView, activity);
                PicOnClick pclistener63 = new PicOnClick(position, 3, holder, convertView, activity);
                PicOnClick pclistener64 = new PicOnClick(position, 4, holder, convertView, activity);
                PicOnClick pclistener65 = new PicOnClick(position, 5, holder, convertView, activity);
                PicOnClick pclistener66 = new PicOnClick(position, 6, holder, convertView, activity);

                holder.pic01.setOnClickListener(pclistener61);
                holder.pic02.setOnClickListener(pclistener62);
                holder.pic03.setOnClickListener(pclistener63);
                holder.pic04.setOnClickListener(pclistener64);
                holder.pic05.setOnClickListener(pclistener65);
                holder.pic06.setOnClickListener(pclistener66);

                break;
            case 6:// size=7
                setViewData(position, holder, convertView, activity);
                Material material71 = activity.getMaterialList().get(0);
                setPicStauts(material71, holder.picStatus1);
                FrecoFactory.getInstance(context).disPlay(holder.pic01,
                        Uri.parse(ImageUtils.getScaleURL(material71.getContent(), imageSizeOther, imageSizeOther)));

                Material material2 = activity.getMaterialList().get(1);
                setPicStauts(material2, holder.picStatus2);
                FrecoFactory.getInstance(context).disPlay(holder.pic02,
                        Uri.parse(ImageUtils.getScaleURL(material2.getContent(), imageSizeOther, imageSizeOther)));

                Material material73 = activity.getMaterialList().get(2);
                setPicStauts(material73, holder.picStatus3);
                FrecoFactory.getInstance(context).disPlay(holder.pic03,
                        Uri.parse(ImageUtils.getScaleURL(material73.getContent(), imageSizeOther, imageSizeOther)));

                Material material74 = activity.getMaterialList().get(3);
                setPicStauts(material74, holder.picStatus4);
                FrecoFactory.getInstance(context).disPlay(holder.pic04,
                        Uri.parse(ImageUtils.getScaleURL(material74.getContent(), imageSizeOther, imageSizeOther)));

                Material material75 = activity.getMaterialList().get(4);
                setPicStauts(material75, holder.picStatus5);
                FrecoFactory.getInstance(context).disPlay(holder.pic05,
                        Uri.parse(ImageUtils.getScaleURL(material75.getContent(), imageSizeOther, imageSizeOther)));

                Material material76 = activity.getMaterialList().get(5);
                setPicStauts(material76, holder.picStatus6);
                FrecoFactory.getInstance(context).disPlay(holder.pic06,
                        Uri.parse(ImageUtils.getScaleURL(material76.getContent(), imageSizeOther, imageSizeOther)));

                Material material77 = activity.getMaterialList().get(6);
                setPicStauts(material77, holder.picStatus7);
                FrecoFactory.getInstance(context).disPlay(holder.pic07,
                        Uri.parse(ImageUtils.getScaleURL(material77.getContent(), imageSizeOther, imageSizeOther)));

                PicOnClick pclistener71 = new PicOnClick(position, 1, holder, convertView, activity);
                PicOnClick pclistener72 = new PicOnClick(position, 2, holder, convertView, activity);
                PicOnClick pclistener73 = new PicOnClick(position, 3, holder, convertView, activity);
                PicOnClick pclistener74 = new PicOnClick(position, 4, holder, convertView, activity);
                PicOnClick pclistener75 = new PicOnClick(position, 5, holder, convertView, activity);
                PicOnClick pclistener76 = new PicOnClick(position, 6, holder, convertView, activity);
                PicOnClick pclistener77 = new PicOnClick(position, 7, holder, convertView, activity);

                holder.pic01.setOnClickListener(pclistener71);
                holder.pic02.setOnClickListener(pclistener72);
                holder.pic03.setOnClickListener(pclistener73);
                holder.pic04.setOnClickListener(pclistener74);
                holder.pic05.setOnClickListener(pclistener75);
                holder.pic06.setOnClickListener(pclistener76);
                holder.pic07.setOnClickListener(pclistener77);
                break;
            case 7:// size=8
                setViewData(position, holder, convertView, activity);
                Material material81 = activity.getMaterialList().get(0);
                setPicStauts(material81, holder.picStatus1);
                FrecoFactory.getInstance(context).disPlay(holder.pic01,
                        Uri.parse(ImageUtils.getScaleURL(material81.getContent(), imageSizeOther, imageSizeOther)));

                Material material82 = activity.getMaterialList().get(1);
                setPicStauts(material82, holder.picStatus2);
                FrecoFactory.getInstance(context).disPlay(holder.pic02,
                        Uri.parse(ImageUtils.getScaleURL(material82.getContent(), imageSizeOther, imageSizeOther)));

                Material material3 = activity.getMaterialList().get(2);
                setPicStauts(material3, holder.picStatus3);
                FrecoFactory.getInstance(context).disPlay(holder.pic03,
                        Uri.parse(ImageUtils.getScaleURL(material3.getContent(), imageSizeOther, imageSizeOther)));

                Material material4 = activity.getMaterialList().get(3);
                setPicStauts(material4, holder.picStatus4);
                FrecoFactory.getInstance(context).disPlay(holder.pic04,
                        Uri.parse(ImageUtils.getScaleURL(material4.getContent(), imageSizeOther, imageSizeOther)));

                Material material5 = activity.getMaterialList().get(4);
                setPicStauts(material5, holder.picStatus5);
                FrecoFactory.getInstance(context).disPlay(holder.pic05,
                        Uri.parse(ImageUtils.getScaleURL(material5.getContent(), imageSizeOther, imageSizeOther)));

                Material material6 = activity.getMaterialList().get(5);
                setPicStauts(material6, holder.picStatus6);
                FrecoFactory.getInstance(context).disPlay(holder.pic06,
                        Uri.parse(ImageUtils.getScaleURL(material6.getContent(), imageSizeOther, imageSizeOther)));

                Material material7 = activity.getMaterialList().get(6);
                setPicStauts(material7, holder.picStatus7);
                FrecoFactory.getInstance(context).disPlay(holder.pic07,
                        Uri.parse(ImageUtils.getScaleURL(material7.getContent(), imageSizeOther, imageSizeOther)));

                Material material8 = activity.getMaterialList().get(7);
                setPicStauts(material8, holder.picStatus8);
                FrecoFactory.getInstance(context).disPlay(holder.pic08,
                        Uri.parse(ImageUtils.getScaleURL(material8.getContent(), imageSizeOther, imageSizeOther)));

                PicOnClick pclistener81 = new PicOnClick(position, 1, holder, convertView, activity);
                PicOnClick pclistener82 = new PicOnClick(position, 2, holder, convertView, activity);
                PicOnClick pclistener83 = new PicOnClick(position, 3, holder, convertView, activity);
                PicOnClick pclistener84 = new PicOnClick(position, 4, holder, convertView, activity);
                PicOnClick pclistener85 = new PicOnClick(position, 5, holder, convertView, activity);
                PicOnClick pclistener86 = new PicOnClick(position, 6, holder, convertView, activity);
                PicOnClick pclistener87 = new PicOnClick(position, 7, holder, convertView, activity);
                PicOnClick pclistener88 = new PicOnClick(position, 8, holder, convertView, activity);

                holder.pic01.setOnClickListener(pclistener81);
                holder.pic02.setOnClickListener(pclistener82);
                holder.pic03.setOnClickListener(pclistener83);
                holder.pic04.setOnClickListener(pclistener84);
                holder.pic05.setOnClickListener(pclistener85);
                holder.pic06.setOnClickListener(pclistener86);
                holder.pic07.setOnClickListener(pclistener87);
                holder.pic08.setOnClickListener(pclistener88);
                break;
            // Nine slots, the most a row can show; any materials after the ninth are not bound.
            case 8:// size=9
                setViewData(position, holder, convertView, activity);
                Material material91 = activity.getMaterialList().get(0);
                setPicStauts(material91, holder.picStatus1);
                FrecoFactory.getInstance(context).disPlay(holder.pic01,
                        Uri.parse(ImageUtils.getScaleURL(material91.getContent(), imageSizeOther, imageSizeOther)));

                Material material92 = activity.getMaterialList().get(1);
                setPicStauts(material92, holder.picStatus2);
                FrecoFactory.getInstance(context).disPlay(holder.pic02,
                        Uri.parse(ImageUtils.getScaleURL(material92.getContent(), imageSizeOther, imageSizeOther)));

                Material material93 = activity.getMaterialList().get(2);
                setPicStauts(material93, holder.picStatus3);
                FrecoFactory.getInstance(context).disPlay(holder.pic03,
                        Uri.parse(ImageUtils.getScaleURL(material93.getContent(), imageSizeOther, imageSizeOther)));

                Material material94 = activity.getMaterialList().get(3);
                setPicStauts(material94, holder.picStatus4);
                FrecoFactory.getInstance(context).disPlay(holder.pic04,
                        Uri.parse(ImageUtils.getScaleURL(material94.getContent(), imageSizeOther, imageSizeOther)));

                Material material95 = activity.getMaterialList().get(4);
                setPicStauts(material95, holder.picStatus5);
                FrecoFactory.getInstance(context).disPlay(holder.pic05,
                        Uri.parse(ImageUtils.getScaleURL(material95.getContent(), imageSizeOther, imageSizeOther)));

                Material material96 = activity.getMaterialList().get(5);
                setPicStauts(material96, holder.picStatus6);
                FrecoFactory.getInstance(context).disPlay(holder.pic06,
                        Uri.parse(ImageUtils.getScaleURL(material96.getContent(), imageSizeOther, imageSizeOther)));

                Material material97 = activity.getMaterialList().get(6);
                setPicStauts(material97, holder.picStatus7);
                FrecoFactory.getInstance(context).disPlay(holder.pic07,
                        Uri.parse(ImageUtils.getScaleURL(material97.getContent(), imageSizeOther, imageSizeOther)));

                Material material98 = activity.getMaterialList().get(7);
                setPicStauts(material98, holder.picStatus8);
                FrecoFactory.getInstance(context).disPlay(holder.pic08,
                        Uri.parse(ImageUtils.getScaleURL(material98.getContent(), imageSizeOther, imageSizeOther)));

                Material material99 = activity.getMaterialList().get(8);
                setPicStauts(material99, holder.picStatus9);
                FrecoFactory.getInstance(context).disPlay(holder.pic09,
                        Uri.parse(ImageUtils.getScaleURL(material99.getContent(), imageSizeOther, imageSizeOther)));

                PicOnClick pclistener91 = new PicOnClick(position, 1, holder, convertView, activity);
                PicOnClick pclistener92 = new PicOnClick(position, 2, holder, convertView, activity);
                PicOnClick pclistener93 = new PicOnClick(position, 3, holder, convertView, activity);
                PicOnClick pclistener94 = new PicOnClick(position, 4, holder, convertView, activity);
                PicOnClick pclistener95 = new PicOnClick(position, 5, holder, convertView, activity);
                PicOnClick pclistener96 = new PicOnClick(position, 6, holder, convertView, activity);
                PicOnClick pclistener97 = new PicOnClick(position, 7, holder, convertView, activity);
                PicOnClick pclistener98 = new PicOnClick(position, 8, holder, convertView, activity);
                PicOnClick pclistener99 = new PicOnClick(position, 9, holder, convertView, activity);

                holder.pic01.setOnClickListener(pclistener91);
                holder.pic02.setOnClickListener(pclistener92);
                holder.pic03.setOnClickListener(pclistener93);
                holder.pic04.setOnClickListener(pclistener94);
                holder.pic05.setOnClickListener(pclistener95);
                holder.pic06.setOnClickListener(pclistener96);
                holder.pic07.setOnClickListener(pclistener97);
                holder.pic08.setOnClickListener(pclistener98);
                holder.pic09.setOnClickListener(pclistener99);
                break;
            // Type -1, from a null or empty material list, binds only the common fields and leaves
            // pic01 showing whatever it last held, or the placeholder.
            default:
                setViewData(position, holder, convertView, activity);
                break;
        }
    }

    /**
     * 接收点赞、评论数变化的通知，修改当前list中对应的数据
     *
     * @param data
     *            消息中的数据
     */

    @Override
    public void dataChanged(Intent data) {
        // Called by ObservableManager with notifications from other screens. Only the praise and
        // comment actions change data; any other action is ignored.
        String strAction = data.getAction();
        if (UPDATA_LIST_PRAISE_ACTION.equals(strAction)) {

            String type = data.getStringExtra("PRAISE");
            String count = data.getStringExtra("PRAISECOUNT");
            // POSITION defaults to 0 when missing and must be an index into the current mList.
            // After the item is updated, notifyDataSetChanged rebinds the visible rows.
            int position = data.getIntExtra("POSITION", 0);
            Activity activity = mList.get(position);
            activity.setHasPraise(type);
            activity.setPraiseNum(count);
            this.notifyDataSetChanged();
        } else if (UPDATA_LIST_COMMENTS_ACTION.equals(strAction)) {// 更新评论数

            // Only the comment count string is replaced; praise data stays as it was.
            String count = data.getStringExtra("COMMENTCOUNT");
            int position = data.getIntExtra("POSITION", 0);
            Activity activity = mList.get(position);
            activity.setReviewNum(count);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 点赞
     *
     * @param position
     *            点击按钮的posiiont
     * @param iv
     *            点赞按钮图片组件
     * @param tv
     *            点赞数
     * @param flag
     *            是否需要动画
     */
    public void getZan(final int position, final PraiseView iv, final TextView tv, final String flag) {
        // Sends a praise request for the item at position and applies the server's count and flag
        // to both the item and the given views.
        AsyncTask<String, Integer, PraiseResponse> task = new AsyncTask<String, Integer, PraiseResponse>() {



            @Override
            protected PraiseResponse doInBackground(String... params) {
                PraiseResponse response = null;
                if (GlobleApplication.getInstance().user != null) {
                    
                    // The request is sent only for a logged-in user with at least one student and
                    // a position inside the list. Otherwise null is returned.
                    PersonId = GlobleApplication.getInstance().personId;
                    if (GlobleApplication.getInstance().user.getStudentList() != null && GlobleApplication.getInstance().user.getStudentList().size() > 0) {
                        StuPersonId = GlobleApplication.getInstance().personId;
                        if (mList.size() > position) {
                            // The request is built from the activity id at position, the student
                            // person id and two fixed arguments. A position no longer inside mList
                            // sends nothing and returns null.
                            response = ZanService.getZan(mList.get(position).getActivityId(), "1", StuPersonId, "3");
                        }

                    }
                }
                return response;
            }

            @Override
            protected void onPreExecute() {
            }

            @Override
            @SuppressLint({"NewApi", "ResourceAsColor"})
            protected void onPostExecute(PraiseResponse result) {
                // A null result, from no user, no student or an out-of-range position, shows
                // nothing. A non-"0000" code shows the server message if there is one.
                if (result != null) {
                    if ("0000".equals(result.getRspCode())) {
                        if (mList.size() > position && mList.get(position) != null) {
                            tv.setText(result.getPraiseNum());
                            mList.get(position).setPraiseNum(result.getPraiseNum());
                            mList.get(position).setHasPraise(result.getHasPraise());
                            // A praised result colours the count and, with flag "0", sets the
                            // button's checked state directly; any other flag toggles it instead.
                            if (result.getHasPraise().trim().equals("1")) {
                                tv.setTextColor(0xFFFFA2CE);
                                if ("0".equals(flag)) {
                                    iv.defalutCheck();
                                } else {
                                    iv.checkChange();

                                }

                            } else {
                                // For an unpraised result the count is recoloured, and the button
                                // toggles only when flag is not "0", so with flag "0" it keeps its
                                // current state.
                                tv.setTextColor(0xFFA4A4A4);
                                if (!("0".equals(flag))) {
                                    iv.checkChange();

                                }
                            }

                        }
                    } else {
                        if (!(result.getRspInfo() == null || result.getRspInfo().trim().equals(""))) {
                            Toast.makeText(context, result.getRspInfo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        };
        // execute is called with no params; doInBackground reads everything from the enclosing
        // fields and finals.
        task.execute();
    }

    /**
     * 删除班级圈
     *
     * @param actvityid
     *            班级圈的activityid
     * @param position
     *            要删除数据的position
     */
    public void delActivity(final String actvityid, final int position) {
        // Deletes on a background thread. On success the row at position is removed and the list
        // redraws; otherwise the row stays and the dialog closes.
        AsyncTask<String, Integer, Response> task = new AsyncTask<String, Integer, Response>() {
            // Keeps the delete reply inside the task object; onPostExecute receives the same value
            // as its parameter.
            Response pes;

            @Override
            protected Response doInBackground(String... params) {
                pes = ClassShowService.delActivity(actvityid);
                return pes;
            }

            @Override
            protected void onPreExecute() {

            }

            @Override
            @SuppressLint("NewApi")
            protected void onPostExecute(Response result) {
                // Every outcome closes the progress dialog: success, a server error code, or a
                // null reply, which shows a network error toast.
                if (result != null) {
                    if (result.getRspCode() != null && result.getRspCode().equals("0000")) {
                        // Removal is by index, using the position captured when the delete was
                        // confirmed. If mList changed in between, the row at that index is the one
                        // removed.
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
                    Toast.makeText(context, "删除网络异常", Toast.LENGTH_SHORT).show();
                    dismissProgressDialog();
                }
            }
        };
        task.execute();
    }
    /**
     * 弹出加载显示框
     *
     * @param message
     *            提示信息
     */
    private void showProgressDialog(String message) {
        // activity已经finish时不显示
        if (context.isFinishing()) {
            return;
        }
        // A new dialog is created on each call and assigned to the field, so dismissProgressDialog
        // always acts on the latest one.
        progressDialog = CustomProgressDialogGG.createDialog(context);
        progressDialog.setMessage(message);
        // Clears the field when the dialog goes away by any route, so the isShowing check in
        // dismissProgressDialog never sees a stale instance.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                progressDialog = null;
            }
        });
        progressDialog.show();
    }

    /**
     * 关闭加载提示框
     */
    private void dismissProgressDialog() {
        // When the host screen is finishing, the dialog is left alone and the field keeps its
        // value.
        if (context.isFinishing()) {
            return;
        }
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Builds a row for position: a new row gets its layout and holder for the item's type, and a
     * recycled row reuses the holder stored in its tag. Binding then runs for both.
     */
    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        Activity activity = mList.get(position);
        int type = getItemViewType(position);
        ViewHolder holder;
        // A non-null convertView comes from ListView's recycler for this same type, so the holder
        // found in its tag has the slots this type needs.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createViewBySize(type);
            initHolderViews(type, holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Always rebinds, so every visible field and listener reflects the current item even on a
        // recycled row.
        setViewData(type, position, holder, convertView, activity);
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row. The picture fields beyond
     * the layout's slot count remain null.
     */
    class ViewHolder {

        public TextView tv_title;
        public TextView tv_time;
        public TextView tv_zan;
        public PraiseView img_zan;

        public TextView tv_comment;
        public ImageView img_comment;
        public RelativeLayout rl_item_share;
        public RelativeLayout rl_baby_count;
        public TextView tv_classtype;
        public TextView tv_name;
        public TextView tv_videotime;
        public ImageView vodioFaceBtn;

        /**
         * Picture slots and their status labels, paired by number. Only pic01 and picStatus1 are
         * set for every layout.
         */
        SimpleDraweeView pic01;
        TextView picStatus1;
        SimpleDraweeView pic02;
        TextView picStatus2;
        SimpleDraweeView pic03;
        TextView picStatus3;

        SimpleDraweeView pic04;
        TextView picStatus4;
        SimpleDraweeView pic05;
        TextView picStatus5;

        SimpleDraweeView pic06;
        TextView picStatus6;
        
        SimpleDraweeView pic07;
        TextView picStatus7;
        SimpleDraweeView pic08;
        TextView picStatus8;
        SimpleDraweeView pic09;
        TextView picStatus9;

        /**
         * Menu and selection views shared by all layouts: the share icon, avatar, delete icon,
         * state label, menu button, sliding option layer with its four buttons, sweet area and
         * checkbox area.
         */
        ImageView share;

        SimpleDraweeView headImageView;
        ImageView itemDelete;
        TextView itemState;
        ImageView showPop;
        SlidingLayer optionMenusLayout;
        TextView pass;
        TextView notPass;
        TextView tv_shield;
        TextView delete;
        // 糖分
        View sweetRl;
        TextView sweetTv;
        
        // 是不是选中
        View checkBoxLayout;
        CheckBox checkBox;
    }

    /**
     * Written by setSharePath with the full share address for the last post passed to it.
     */
    private String shareUrl;

    /**
     * 给班级圈分享设置path
     */
    private void setSharePath(Activity activity) {
        // Share type is 3 when the first material's trimmed type is "3" and 4 otherwise, and stays
        // 0 when activity is null. The material list needs at least one entry.
        int shareType = 0;
        if (activity!=null){
            if (activity.getMaterialList().get(0).getContentStype().trim().equals("3")) {
                shareType=3;
            }else{
                shareType=4;
            }
        }

        // Picks one of two ShareUtils base URLs by testing whether GlobalConstant.BASE_URL
        // contains a fixed host string, then appends the activity id, person id, a fixed person
        // type and the share type as query values.
        if (GlobalConstant.BASE_URL.contains("http://203.0.113.34")) {

            shareUrl = ShareUtils.shareUrlonlin + activity.getActivityId() + "&model.perId=" + GlobleApplication.getInstance().getPersonId() + "&model.perType=2" +
                    "&model.shareType="+shareType;

        } else {

            shareUrl = ShareUtils.shareUrl + activity.getActivityId() + "&model.perId=" + GlobleApplication.getInstance().getPersonId() + "&model.perType=2"+
                    "&model.shareType="+shareType;
        }

    }


    /**
     * Praise toggle for one row. It updates the count and button at once, sends the request, and
     * rolls both back if the request fails.
     */
    public class ZanOnClick implements OnClickListener {
        int position;
        PraiseView iv;
        TextView tv;
        String flag;
        /**
         * Count read at the last click, used by Zan's onPostExecute to restore the row when the
         * request fails. A second click before the reply overwrites it.
         */
        int defaultPraiseNum=0;

        Activity activity;
        ZanOnClick(int position, PraiseView iv, TextView tv, String flag) {
            this.position = position;
            this.iv = iv;
            this.tv = tv;
            this.flag = flag;
            // The item is captured when the listener is built; the optimistic count changes on
            // this object, and its activity id is the one sent to the server.
            activity = mList.get(position);
        }

        @Override
        public void onClick(View v) {
            // Any parse failure, such as a null or non-numeric count string, is caught: no request
            // is sent and nothing changes.
            try{
                defaultPraiseNum= Integer.valueOf(activity.getPraiseNum());
                int count=defaultPraiseNum;
                // A checked button means un-praise: the count drops by one and the request carries
                // "1". An unchecked button raises the count and sends "0". For example, "5"
                // unchecked becomes 6 on screen at once.
                if (iv.isChecked()) {

                    // A checked button with a count of 0 returns before any change, so the count
                    // never goes below zero.
                    if (count==0) return;

                    count--;
                    Zan("1");

                } else {
      
                    count++;
                    Zan("0");
                }
                // The new count is written to the item and the view before the reply arrives, and
                // then the button state is toggled.
                activity.setPraiseNum(String.valueOf(count));
                tv.setText(activity.getPraiseNum());
                iv.checkChange();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        /**
         * Sends the praise or un-praise request for the captured item's activity id. On a failing
         * code or a null reply it restores defaultPraiseNum and toggles the button back.
         */
        public void Zan(final String PraiseType) {
            AsyncTask<String, Integer, Response> task = new AsyncTask<String, Integer, Response>() {

                @Override
                protected Response doInBackground(String... params) {
                    // PersonId is only refreshed when a user is present, and the request always
                    // uses the field's current value.
                    if (GlobleApplication.getInstance().user != null) {
                        PersonId = GlobleApplication.getInstance().personId;
                        if (GlobleApplication.getInstance().user.getStudentList() != null && GlobleApplication.getInstance().user.getStudentList().size() > 0) {
                            StuPersonId = GlobleApplication.getInstance().personId;
                        }

                    }
                    rp = ZanService.sendNewZan(PersonId, "2", activity.getActivityId(), "1",PraiseType);

                    return rp;
                }

                @Override
                protected void onPreExecute() {
                }

                @Override
                protected void onPostExecute(Response result) {
                    if (result != null) {
                        // A reply whose code is not "0000" undoes the click: with the 5-to-6
                        // example the row shows 5 again and the button returns to its earlier
                        // state. The server message is shown, or a fixed failure text when it is
                        // empty.
                        if(!result.getRspCode().equals("0000")){
                            activity.setPraiseNum(String.valueOf(defaultPraiseNum));
                            tv.setText(activity.getPraiseNum());
                            iv.checkChange();
                            if(!TextUtils.isEmpty(result.getRspInfo())){
                                if (!(result.getRspInfo() == null || result.getRspInfo().trim().equals(""))) {
                                    Toast.makeText(context, result.getRspInfo(), Toast.LENGTH_SHORT).show();
                                }

                            }else{
                                Toast.makeText(context, "点赞请求失败", Toast.LENGTH_SHORT).show();
                            }

                        }


                    }else{
                        // A null reply is also rolled back, with a network error toast.
                        activity.setPraiseNum(String.valueOf(defaultPraiseNum));
                        tv.setText(activity.getPraiseNum());
                        iv.checkChange();
                        Toast.makeText(context, "点赞网络异常", Toast.LENGTH_SHORT).show();
                    }

                }
            };
            task.execute();
        }
    }

    
    
    /**
     * Required by the OnClickListener interface on the adapter; no view in the shown code
     * registers the adapter itself as its listener.
     */
    @Override
    public void onClick(View v) {
        
    }
    /**
     * Opens the detail screen for a row, with the tapped picture's 1-based index and the row
     * position.
     */
    public class PicOnClick implements OnClickListener {
        int postion;
        int picposition;
        ViewHolder holder;
        View convertView;

        Activity activity;
        PicOnClick(int postion, int picposition, ViewHolder holder, View convertView, Activity activity) {
            this.postion = postion;
            this.picposition = picposition;
            this.holder = holder;
            this.convertView = convertView;
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The item sent is read from mList at click time, at the stored index, not the
            // activity captured at construction.
            if (postion <= mList.size()) {
                Activity a = mList.get(postion);
                Intent intent = new Intent(context, ClassShowActivityDetial.class);
                
                intent.putExtra("activity", a);
                intent.putExtra("picposition", picposition);
                intent.putExtra("position", postion);
                context.startActivity(intent);
            }
        }

    }

    /**
     * Opens the same detail screen as a picture tap but without a picture index, passing only the
     * item and its position.
     */
    public class CommentPicOnClick implements OnClickListener {
        int position;

        CommentPicOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (position <= mList.size()) {
                Activity a = mList.get(position);
                Intent intent = new Intent(context, ClassShowActivityDetial.class);
                intent.putExtra("activity", a);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }

        }

    }
    /**
     * Opens the sweet list screen with the activity id of the item now at this index.
     */
    public class TangfenOnClick implements OnClickListener {
        int position;
        
        TangfenOnClick(int position) {
            this.position = position;
        }
        
        @Override
        public void onClick(View v) {
            if (position <= mList.size()) {
                Intent intent = new Intent(context, TangfenListActivity.class);
                intent.putExtra("ActivityId", mList.get(position).getActivityId());
                context.startActivity(intent);
            }
            
        }
        
    }

    /**
     * Builds share data from the captured post and hands it to ShareUtil.showShare. The post must
     * have at least one material.
     */
    public class ShareOnClick implements OnClickListener {

        int position;
        Activity act;

        public ShareOnClick(int position, Activity act) {
            this.position = position;
            this.act = act;
        }

        @Override
        public void onClick(View v) {
            if (position <= mList.size()) {
                // Same share type rule and URL choice as setSharePath, but the result goes into a
                // local variable and the person id is read from the application's field.
                int shareType = 0;
                if (act.getMaterialList().get(0).getContentStype().equals("3")) {
                    shareType = 3;
                } else {
                    shareType = 4;
                }

                String shareUrl;
                if (GlobalConstant.BASE_URL.contains("http://203.0.113.34")) {

                    shareUrl = ShareUtils.shareUrlonlin + act.getActivityId() + "&model.perId=" + GlobleApplication.getInstance().personId + "&model.perType=2" +
                            "&model.shareType=" + shareType;

                } else {

                    shareUrl = ShareUtils.shareUrl + act.getActivityId() + "&model.perId=" + GlobleApplication.getInstance().personId + "&model.perType=2" +
                            "&model.shareType=" + shareType;
                }
                String shareTitle = "互动宝宝";
                String shareText = "Hi,互动宝宝分享照片啦！快来看看吧！";
                String shareImageUrl = "";
                // The share image is the video's first frame for type "3", the content URL for
                // type "4", and empty for any other type.
                if ("3".equals(act.getMaterialList().get(0).getContentStype())) {
                    shareImageUrl = act.getMaterialList().get(0).getVideoFirstUrl();
                } else if ("4".equals(act.getMaterialList().get(0).getContentStype())) {
                    shareImageUrl = act.getMaterialList().get(0).getContent();
                }


                ShareUtil.showShare(context, shareTitle, shareText, shareImageUrl, shareUrl);


            }

        }

    }
    /**
     * Opens the count screen for the captured post by its activity id; it does not check the
     * position against mList.
     */
    public class BabyCount implements OnClickListener {
    
        int position;
        Activity activity;
    
        BabyCount(int position, Activity activity) {
            this.position = position;
            this.activity = activity;
        }
    
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, ClassShowDetailBabyCountActivity.class);
            intent.putExtra("activityId", activity.getActivityId());
            context.startActivity(intent);
        
        }
    
    }

    /**
     * Builds the ActivityList parameter for an audit request by joining one Activity element per
     * post, each holding its MaterialList. An empty list returns "".
     */
    public String getAuditClassshowRequestFormat(List<Activity> list, String actCheck) {
        String activityList = "";
        for (Activity activity : list) {
            String material = "";
            for (Material preMaterial : activity.getMaterialList()) {
                // A null material state is sent as "1". For example, materials M1 with null state
                // and M2 with "2" give MaterialCheck 1 and 2.
                material += "<Material><MaterialId>" + preMaterial.getMaterialId() + "</MaterialId>" + "<MaterialCheck>"
                        + (preMaterial.getMaterialState() == null ? "1" : preMaterial.getMaterialState()) + "</MaterialCheck>" + "</Material>";
            }

            activityList += "<Activity><ActivityId>" + activity.getActivityId() + "</ActivityId><ActCheck>" + actCheck + "</ActCheck><MaterialList>" + material
                    + "</MaterialList></Activity>";
        }
        // The result has no enclosing root element; it is the elements joined in list order.
        return activityList;
    }

    @Override
    public BaseEntity onParse(int where, Class<?> targerClass, String result) {
        // Returns null for every request code.
        return null;
    }

    @Override
    public void onSuccess(BaseEntity result, int where) {
        // Only the audit codes are handled; any other where code is ignored.
        switch (where) {
            case REQUSET_PASS:
                ToastUtil.show(context, "已选班级圈审核通过成功！");
                // Removes the row at location, the index recorded when an audit was last
                // confirmed. The list shrinks by one before the redraw, so every later row moves
                // up one index.
                mList.remove(location);
                notifyDataSetChanged();
                dismissProgressDialog();
                break;
            // Not-pass and shield succeed the same way as pass: toast, remove the row at location,
            // redraw, and close the progress dialog.
            case REQUSET_NOT_PASS:
                ToastUtil.show(context, "已选班级圈审核不通过成功！");
                mList.remove(location);
                notifyDataSetChanged();
                dismissProgressDialog();
                break;
            case REQUSET_SHIELD:
                ToastUtil.show(context, "已选班级圈审核屏蔽成功！");
                mList.remove(location);
                notifyDataSetChanged();
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String errMsg, BaseEntity result, int where) {
        // A failed audit only shows a toast and closes the progress dialog. The row stays, and
        // location keeps its value.
        switch (where) {
            case REQUSET_PASS:
                ToastUtil.show(context, "已选班级圈审核通过失败！");
                dismissProgressDialog();
                break;
            case REQUSET_NOT_PASS:
                ToastUtil.show(context, "已选班级圈审核不通过失败！");
                dismissProgressDialog();
                break;
            case REQUSET_SHIELD:
                ToastUtil.show(context, "已选班级圈审核屏蔽失败！");
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }

    /**
     * True only for the "5"/"2" filter, where menus open on binding and hideOptionMenu leaves them
     * open.
     */
    private boolean isHolderStatus() {
        return "5".equals(QueryType) && "2".equals(QueryState);
    }

    /**
     * Toggles the row's sliding layer: it opens with fresh listeners when closed and closes when
     * open, unless isHolderStatus blocks the close.
     */
    private void showOrHideOptionMenu(ViewHolder holder, int position, boolean anim) {
        if (!holder.optionMenusLayout.isOpened()) {
            showOptionMenu(holder, position, anim);
        } else {
            hideOptionMenu(holder.optionMenusLayout, anim);
        }
    }
    
    /**
     * New pass, not-pass, delete and shield listeners are built on every open. Building the audit
     * ones resets location to this position.
     */
    private void showOptionMenu(ViewHolder holder, int position, boolean anim) {
        holder.pass.setOnClickListener(new PassOnClick(position, holder.optionMenusLayout));
        holder.notPass.setOnClickListener(new NotPassOnClick(position, holder.optionMenusLayout));
        holder.delete.setOnClickListener(new DelOnClick(position, holder.optionMenusLayout));
        holder.tv_shield.setOnClickListener(new ShieldOnClick(position, holder.optionMenusLayout));
        holder.optionMenusLayout.openLayer(anim);
    }
    
    /**
     * Swaps the menu icon for the open or closed state and spins it half a turn over 300 ms. The
     * animation always starts from 0, so each call gives the same visible turn.
     */
    public void rotate180(ImageView v, boolean isOpen) {
        if (isOpen) {
            v.setImageResource(R.drawable.calss_open_menu_icon);
        } else {
            v.setImageResource(R.drawable.calss_close_menu_icon);
        }
        ObjectAnimator.ofFloat(v, "rotation", new float[] {0.0F, 180.0F}).setDuration(300).start();
    }
    
    /**
     * Does nothing in the "5"/"2" filter, so menus opened on binding cannot be closed by the
     * cancel or confirm buttons there.
     */
    private void hideOptionMenu(SlidingLayer slidingLayer, boolean anim) {
        if (!isHolderStatus()) {
            slidingLayer.closeLayer(anim);
        }
    }
    
    /**
     * Confirms and sends a pass audit for one post. The where code REQUSET_PASS routes the reply
     * to the matching branches of onSuccess and onFailure.
     */
    private class PassOnClick implements OnClickListener {
        
        int position;
        private SlidingLayer slidingLayer;
        
        public PassOnClick(int position, SlidingLayer slidingLayout) {
            this.position = position;
            // Runs when the listener is built in showOptionMenu, not when it is clicked.
            // Confirming the audit sets location again, so onSuccess removes the confirmed row
            // when the audit reply arrives.
            location = position;
            this.slidingLayer = slidingLayout;
        }
        
        @Override
        public void onClick(View v) {
            if (position <= mList.size()) {
                Activity a = mList.get(position);
                ArrayList<Activity> auditList = new ArrayList<Activity>();
                auditList.add(a);
                // The one-item list is formatted with ActCheck "1". Not-pass uses "2" and shield
                // "3", with the same request name and parameters otherwise.
                final String activityList = getAuditClassshowRequestFormat(auditList, "1");
                // The shared dialog is reconfigured on every click, so these button listeners
                // replace any set by another row or action.
                dialog.setModel(2);
                dialog.setMessage("确定通过已选的班级圈信息？");
                // Cancel only closes the option layer; no request is sent and location is left as
                // it is.
                dialog.setLeftBtnListener("取消", new CustomDialog.DialogListener() {
                    @Override
                    public void doClickButton(Button btn, CustomDialog dialog) {
                        hideOptionMenu(slidingLayer, true);
                    }
                });
                dialog.setRightBtnListener("确定", new CustomDialog.DialogListener() {
                    @Override
                    public void doClickButton(Button btn, CustomDialog dialog) {
                        showProgressDialog("正在操作中...");
                        // location is set just before sending, so the row removed on success is
                        // the one confirmed here, as long as no other audit listener is built
                        // before the reply.
                        location = position;
                        // Sends the person id, organisation id and formatted list. The boolean and
                        // the BaseEntity class are passed through to NetWorkHelper unchanged.
                        networkHelper.sendConnection("KJ020025", new String[] {"PersonId", "OrgId", "ActivityList"},
                                new String[] {GlobleApplication.getInstance().personId, GlobleApplication.OrgId, activityList}, REQUSET_PASS, true, BaseEntity.class);
                        hideOptionMenu(slidingLayer, true);
                    }
                });
                dialog.show();
            }

        }
        
    }
    
    /**
     * Same flow as PassOnClick with ActCheck "2" and REQUSET_NOT_PASS, so success shows the
     * not-pass toast and removes the row at location.
     */
    private class NotPassOnClick implements OnClickListener {
        
        int position;
        private SlidingLayer slidingLayer;
        
        public NotPassOnClick(int position, SlidingLayer slidingLayout) {
            this.position = position;
            // As in PassOnClick, building this listener overwrites location with this row's index;
            // confirming sets it again, so the later reply removes the confirmed row.
            location = position;
            this.slidingLayer = slidingLayout;
        }
        
        @Override
        public void onClick(View v) {
            if (position <= mList.size()) {
                Activity a = mList.get(position);
                
                ArrayList<Activity> auditList = new ArrayList<Activity>();
                auditList.add(a);
                final String activityList = getAuditClassshowRequestFormat(auditList, "2");
                dialog.setModel(2);
                dialog.setMessage("确定不通过已选的班级圈信息？");
                dialog.setLeftBtnListener("取消", new CustomDialog.DialogListener() {
                    @Override
                    public void doClickButton(Button btn, CustomDialog dialog) {
                        hideOptionMenu(slidingLayer, true);
                    }
                });
                dialog.setRightBtnListener("确定", new CustomDialog.DialogListener() {
                    @Override
                    public void doClickButton(Button btn, CustomDialog dialog) {
                        showProgressDialog("正在操作中...");
                        location = position;
                        networkHelper.sendConnection("KJ020025", new String[] {"PersonId", "OrgId", "ActivityList"},
                                new String[] {GlobleApplication.getInstance().personId, GlobleApplication.OrgId, activityList}, REQUSET_NOT_PASS, true, BaseEntity.class);
                        hideOptionMenu(slidingLayer, true);
                    }
                });
                dialog.show();
            }

        }
        
    }

    /**
     * Confirms deletion of one post and runs delActivity, which removes the row by its index when
     * the server reply code is "0000". It does not touch location.
     */
    private class DelOnClick implements OnClickListener {

        private int postion;
        private SlidingLayer slidingLayer;

        public DelOnClick(int postion, SlidingLayer slidingLayout) {
            this.postion = postion;
            this.slidingLayer = slidingLayout;
        }

        @Override
        public void onClick(View v) {
            if (postion <= mList.size()) {
                dialog.setModel(2);
                dialog.setMessage("确定删除已选的班级圈信息？");
                dialog.setLeftBtnListener("取消", new CustomDialog.DialogListener() {
                    @Override
                    public void doClickButton(Button btn, CustomDialog dialog) {
                        hideOptionMenu(slidingLayer, true);
                    }
                });
                dialog.setRightBtnListener("确定", new CustomDialog.DialogListener() {
                    @Override
                    public void doClickButton(Button btn, CustomDialog dialog) {
                        // The item is read from mList when the confirm button is pressed, and its
                        // activity id plus the stored index go to delActivity.
                        Activity a = mList.get(postion);
                        showProgressDialog("正在删除中...");
                        delActivity(a.getActivityId(), postion);
                        hideOptionMenu(slidingLayer, true);
                    }
                });
                dialog.show();
            }

        }

    }

    /**
     * Same flow as PassOnClick with ActCheck "3" and REQUSET_SHIELD, shown only from the "4"/"5"
     * and "5"/"5" menus.
     */
    private class ShieldOnClick implements OnClickListener {
        
        int position;
        private SlidingLayer slidingLayer;
        
        public ShieldOnClick(int position, SlidingLayer slidingLayout) {
            this.position = position;
            // As in the other audit listeners, building this object sets location; confirming sets
            // it again before the request.
            location = position;
            this.slidingLayer = slidingLayout;
        }
        
        @Override
        public void onClick(View v) {
            if (position <= mList.size()) {
                Activity a = mList.get(position);
                
                ArrayList<Activity> auditList = new ArrayList<Activity>();
                auditList.add(a);
                final String activityList = getAuditClassshowRequestFormat(auditList, "3");
                dialog.setModel(2);
                dialog.setMessage("确定屏蔽已选的班级圈信息？");
                dialog.setLeftBtnListener("取消", new CustomDialog.DialogListener() {
                    @Override
                    public void doClickButton(Button btn, CustomDialog dialog) {
                        hideOptionMenu(slidingLayer, true);
                    }
                });
                dialog.setRightBtnListener("确定", new CustomDialog.DialogListener() {
                    @Override
                    public void doClickButton(Button btn, CustomDialog dialog) {
                        showProgressDialog("正在操作中...");
                        location = position;
                        networkHelper.sendConnection("KJ020025", new String[] {"PersonId", "OrgId", "ActivityList"},
                                new String[] {GlobleApplication.getInstance().personId, GlobleApplication.OrgId, activityList}, REQUSET_SHIELD, true, BaseEntity.class);
                        hideOptionMenu(slidingLayer, true);
                    }
                });
                dialog.show();
            }

        }

    }

    /**
     * Hides a picture's status label when the material state is empty or "1" and shows it for any
     * other value. TextUtils.isEmpty treats null as empty.
     */
    private void setPicStauts(Material material, TextView status) {
        if (TextUtils.isEmpty(material.getMaterialState()) || "1".equals(material.getMaterialState())) {
            status.setVisibility(View.GONE);
        } else {
            status.setVisibility(View.VISIBLE);
        }
    }
    
}
