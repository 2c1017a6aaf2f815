/*
 * Hosts the class circle screen, swapping a browse fragment and an audit fragment inside one
 * content frame and driving the title bar for whichever is shown. onCreate sends a switch query
 * whose reply fills modstate, adds the browse fragment, and listens for a refresh broadcast that
 * fragments read through refreshList. Tapping the middle of the title opens a popup whose two
 * items replace the fragment and set chooseState. The right title slot then shows either a camera
 * icon or an edit text, and that visibility decides what a right-slot tap does. Fragments call
 * initListViewHead to add a header with the teacher's details and to get its height.
 */
package com.rallevik.teacher.classshow;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.config.GlobalConstant;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.IPPortInfo;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.newbeans.ClassshowAuditSwitchResponse;
import com.rallevik.teacher.newbeans.Mod;
import com.rallevik.teacher.pictakelist.SelectPictureActivity;
import com.rallevik.teacher.pictakelist.SelectVideoActivity;
import com.kids.commonframe.base.util.ImageUtils;
import com.rallevik.teacher.utils.SpUtils;

import java.util.List;

/*
 * 班级圈
 */
public class ClassShowActivity extends NetWorkActivity implements OnClickListener {

	@ViewInject(R.id.title_iv_title)
	private ImageView titleImage; // 标题上得小箭头

	/**
	 * Which of titleTextRight and titleImageRight is visible marks the current mode: the icon in
	 * browse mode, the text in audit mode. OnAddNotifyTheAnnouncement branches on this.
	 */
	@ViewInject(R.id.title_tv_rigth)
	private TextView titleTextRight;
	@ViewInject(R.id.title_iv_rigth)
	private ImageView titleImageRight;

	@ViewInject(R.id.fl_classshow_content)
	private FrameLayout classShowContent;
	@ViewInject(R.id.mid_layout)
	private LinearLayout midLayout;
	@ViewInject(R.id.iv_classshow_pop_title)
	private ImageView classshowPopTitle;
	/**
	 * Rebuilt by every initPopwin call, so it refers to the most recently shown popup.
	 */
	private PopupWindow popupWindow;
	private TextView cs_Look;// 查看
	private TextView cs_Audit;// 审核

	public static final String UPDATE_CLASSSHOW_LIST = "com.rallevik.teacher.classshow.ClassShowListActivity.list";
	/**
	 * Set by the refresh broadcast and not cleared anywhere in this class, so once it is true,
	 * refreshList keeps returning true.
	 */
	private boolean isRefreshList;
	private final static int STATE_CLASSSHOW = 1;
	private final static int STATE_AUDIT_CLASSSHOW = 2;
	// 审核班级圈开关的接口
	private final static int REQUEST_AUDIT_SWITCH = 3;
	/**
	 * Kept across popup openings so chooseState can mark the item for the fragment now shown; it
	 * starts in browse mode to match the fragment added in onCreate.
	 */
	private int chooseState = STATE_CLASSSHOW; // 弹出选择的状态

	/**
	 * Created on first use and reused afterward, though its content view is re-inflated on each
	 * open.
	 */
	private Dialog mCameraDialog;

	/**
	 * Header height in pixels: first set from measure in initListViewHead, then overwritten once
	 * by the global layout listener with the laid-out height.
	 */
	int height;
	View mHeadView;
	
	/**
	 * Mod state taken from the first entry of the audit switch reply; stays the empty string if
	 * the reply is missing or has no mods.
	 */
	public String modstate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classshow);

		final String modList = "<mod>0007</mod>";
		// The reply arrives in onSuccess with where equal to REQUEST_AUDIT_SWITCH, which is 3 and
		// matches the literal case there.
		sendConnection("KJ020027", new String[] { "OrgId","modList" },
				new String[] { GlobleApplication.OrgId, modList }, REQUEST_AUDIT_SWITCH, false,
				ClassshowAuditSwitchResponse.class);

		setTitleText(true, "班级圈");
		setTitleLeftIcon(true, R.drawable.back_btn);
		setTitleRigthIcon(true, R.drawable.classshow_camera);
		titleImage.setVisibility(View.VISIBLE);

		// On recreation the fragment manager restores the existing fragment, so adding one here
		// again would stack a second browse fragment in the frame.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			LookClassShowFragment lookClassShowFragment = new LookClassShowFragment();
			transaction.add(R.id.fl_classshow_content, lookClassShowFragment, "LOOKCLASSSHOW");
			transaction.commit();
		}

		// 注册广播,收到后标记需要刷新列表
		addBroadReceiver(ClassShowActivityDetial.ACTION_REFRESH_CLASSSHOW, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only marks the flag; the list reloads when a fragment later checks refreshList.
				isRefreshList = true;
			}
		});
		
		titleImage.setImageResource(R.drawable.maintitlt_downarrow);
	}

	@OnClick(R.id.title_iv_back)
	public void OnBack(View v) {
		finish();
	}

	@OnClick(R.id.fl_right_notifytheannouncement)
	public void OnAddNotifyTheAnnouncement(View v) {
		// Icon visible means browse mode, so the tap opens the photo-or-video chooser.
		if (titleImageRight.getVisibility() == View.VISIBLE) {
			// 弹出一个对话出框
			if (mCameraDialog == null) {
				mCameraDialog = new Dialog(this, R.style.CustomProgressDialog);
			}
			Window window = mCameraDialog.getWindow();
			window.getAttributes().gravity = Gravity.CENTER;
			mCameraDialog.setCancelable(true);

			View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_classcircle_camera, null);
			LinearLayout dialog = (LinearLayout) dialogview.findViewById(R.id.classshow_dialog);
			// Fixes the chooser's width at half the screen width, e.g. 540 pixels on a
			// 1080-pixel-wide screen.
			dialog.getLayoutParams().width = GlobalConstant.screenW / 2;
			mCameraDialog.setContentView(dialogview);

			TextView camera_photo = (TextView) dialogview.findViewById(R.id.camera_photo);
			TextView camera_video = (TextView) dialogview.findViewById(R.id.camera_video);
			// The activity itself handles both choices in onClick, which also dismisses this
			// dialog.
			camera_photo.setOnClickListener(this);
			camera_video.setOnClickListener(this);
			mCameraDialog.show();
		} else if (titleTextRight.getVisibility() == View.VISIBLE) {
			// Text visible means audit mode; the fragment is found by the tag used when the audit
			// item replaced the content, and the click is passed to it.
			FragmentManager manager = getSupportFragmentManager();
			AuditClassShowFragment auditFragment = (AuditClassShowFragment) manager
					.findFragmentByTag("AUDITCLASSSHOW");
			auditFragment.rightLayoutClick();
		}
	}

	@OnClick(R.id.title_ll_middle)
	public void OnDetail(View v) {
		// initPopwin shows the popup right away, so the check below normally sees it showing and
		// reveals the pointer image.
		initPopwin();
		if (popupWindow != null && popupWindow.isShowing()) {
			classshowPopTitle.setVisibility(View.VISIBLE);
		} else {
			classshowPopTitle.setVisibility(View.INVISIBLE);
		}
		rotate();
	}

	/**
	 * 初始化弹出窗口
	 */
	private void initPopwin() {
		View view = LayoutInflater.from(this).inflate(R.layout.classshow_mid_popup, null);
		// Each call builds a fresh popup from a newly inflated layout rather than reusing the
		// previous one.
		popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, false);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		int popWidth = (int) getResources().getDimension(R.dimen.popWidth);
		// Anchored below the middle title area and shifted left by the popWidth dimension.
		popupWindow.showAsDropDown(midLayout, -popWidth, 0);
		// Any dismissal, whether from choosing an item or otherwise, hides the pointer image and
		// turns the arrow back.
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				classshowPopTitle.setVisibility(View.INVISIBLE);
				rotate();
			}
		});
		cs_Look = (TextView) view.findViewById(R.id.classshow_Look);

		cs_Audit = (TextView) view.findViewById(R.id.classshow_Audit);
		// Must run after both items are found, since it sets their pressed state.
		chooseState();

		cs_Look.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Setting the state before replacing the fragment means the next popup opening
				// highlights the browse item.
				chooseState = STATE_CLASSSHOW;
				FragmentManager manager = getSupportFragmentManager();
				FragmentTransaction beginTransaction = manager.beginTransaction();
				beginTransaction.replace(R.id.fl_classshow_content, new LookClassShowFragment(), "LOOKCLASSSHOW");
				beginTransaction.commit();
				setTitleText(true, "班级圈");
				// Hiding the text and showing the camera icon returns the right slot to browse
				// mode, so a later right tap opens the chooser again.
				setTitleRightText(false, null);
				setTitleRigthIcon(true, R.drawable.classshow_camera);
			}
		});
		cs_Audit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				chooseState = STATE_AUDIT_CLASSSHOW;
				FragmentManager manager = getSupportFragmentManager();
				FragmentTransaction beginTransaction = manager.beginTransaction();
				// This tag is what OnAddNotifyTheAnnouncement uses to find the audit fragment.
				beginTransaction.replace(R.id.fl_classshow_content, new AuditClassShowFragment(), "AUDITCLASSSHOW");
				beginTransaction.commit();
				setTitleText(true, "审核班级圈");
				setTitleRigthIcon(false, R.drawable.classshow_camera);
				// Showing the text and hiding the icon switches the right slot into audit mode.
				setTitleRightText(true, "编辑");
			}
		});

	}

	@Override
	public void onClick(View v) {
		// 弹出小页面,处理页面的点击事件
		switch (v.getId()) {
		case R.id.camera_photo: {
			Intent photeIntent = new Intent(mContext, SelectPictureActivity.class);
			mContext.startActivity(photeIntent);
			mCameraDialog.dismiss();
			break;
		}
		case R.id.camera_video:
			Intent videoIntent = new Intent(mContext, SelectVideoActivity.class);
			mContext.startActivity(videoIntent);
			mCameraDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 是否需要刷新列表
	 */
	public boolean refreshList() {
		return isRefreshList;
	}

	/**
	 * 弹出对话框中 中间数据的变化
	 */
	private void chooseState() {
		// Any other value leaves both items' pressed state untouched.
		if (chooseState == STATE_CLASSSHOW) {
			cs_Look.setPressed(true);
			cs_Audit.setPressed(false);
		} else if (chooseState == STATE_AUDIT_CLASSSHOW) {
			cs_Look.setPressed(false);
			cs_Audit.setPressed(true);
		}
	}

	/**
	 * 旋转小箭头
	 */
	public void rotate() {
		/** 开启动画旋转ImageView **/
		Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate180);
		// Fill-after keeps the arrow at its rotated end position instead of snapping back when the
		// animation stops.
		rotateAnimation.setFillAfter(true);
		titleImage.startAnimation(rotateAnimation);

		// The arrow drawable is picked by whether the latest popup is showing, so the same method
		// serves both opening and dismissal.
		if (popupWindow != null && popupWindow.isShowing()) {
			titleImage.setImageResource(R.drawable.maintitlt_downarrow);
		} else {
			titleImage.setImageResource(R.drawable.maintitlt_uparrow);
		}
	}
	
	/**
	 * 右侧按钮变化
	 */
	public void isShowEdit(boolean isShowEditTxt,boolean textVisibility) {
		// textVisibility true hides the text whatever isShowEditTxt is; otherwise isShowEditTxt
		// picks the cancel label (true) or the edit label (false).
		if (isShowEditTxt && !textVisibility) {
			setTitleRightText(true, "取消");
		} else if(!isShowEditTxt && !textVisibility){
			setTitleRightText(true, "编辑");
		}else {
			setTitleRightText(false, "取消");
		}
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
		// Only the audit switch request is handled; replies for other codes are ignored.
		case 3:
			ClassshowAuditSwitchResponse classshowAuditSwitchResponse = (ClassshowAuditSwitchResponse) result;
			if (classshowAuditSwitchResponse != null) {
				List<Mod> modList = classshowAuditSwitchResponse.getModList();
				if (modList != null && modList.size() > 0) {
					// Only the first mod is read, matching the single mod code sent in onCreate.
					modstate = modList.get(0).getModstate();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {

	}

	/**
	 * 初始化班级圈ListView的头部
	 * @param pullListView ListView
	 * @return ListView的头部View的高度,用于监听滑动事件
	 */
	public int initListViewHead(PullToRefreshListView pullListView) {
		Person person = GlobleApplication.getInstance().person; // 得到记录的用户信息对象
		DisplayImageOptions options = ImageUtils.getDisplayImageOptions(R.drawable.org_logo); // 配置图片显示
		String classshowLogo = GlobalConstant.CLASSSHOW_LOGO; // 头像地址

		// 上面的头部view
		mHeadView = LayoutInflater.from(this).inflate(R.layout.class_show_head, null);

		// 先获取监听器对象
		ViewTreeObserver vto = mHeadView.getViewTreeObserver();
		// 添加监听(添加到View树结构中)
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener removes itself, so it updates height once, after the first layout
				// pass of the header.
				mHeadView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				height = mHeadView.getHeight(); // 获取Head框的高度
			}
		});

		TextView headName = (TextView) mHeadView.findViewById(R.id.head_name_tv); // 老师姓名
		TextView headOrg = (TextView) mHeadView.findViewById(R.id.head_org_tv); // 学校名
		TextView headClass = (TextView) mHeadView.findViewById(R.id.head_class_tv); // 班级
		ImageView headLogo = (ImageView) mHeadView.findViewById(R.id.head_logo_iv); // 班级圈头像

		// Takes the first character of the stored user name to match an environment code, so the
		// name must be non-empty or substring throws.
		String UsernameFirstNum = SpUtils.getUserName(mContext).substring(0, 1); // 截取用户名第一位
		List<IPPortInfo> ipportList = GlobleApplication.IPPORTLIST;

		// 首先判断学校是否配置了班级圈头像
		if (classshowLogo != null && !classshowLogo.equals("")) {
			headLogo.setVisibility(View.VISIBLE);
			String logoUrl = "";
			String productionEnvironment = "";
			if (ipportList != null) {
				// Later matching entries overwrite earlier ones, so the last match wins for each
				// URL.
				for (IPPortInfo ipPortInfo : ipportList) {
					// Example: user name T100 gives T, and an entry whose environment is t or T
					// sets logoUrl to its IP-port string followed by the logo path.
					if (UsernameFirstNum.equalsIgnoreCase(ipPortInfo.getEnvironment())) {
						String ipPort = ipPortInfo.getIPPort();
						logoUrl = ipPort + classshowLogo;
					}
					// The P entry is kept separately as a fallback, even when the user's own
					// environment also matched.
					if ("P".equalsIgnoreCase(ipPortInfo.getEnvironment())) {
						String ipPort = ipPortInfo.getIPPort();
						productionEnvironment = ipPort + classshowLogo;
					}
				}
			}
			// If no entry matched the user's environment, the P URL is loaded instead; that URL is
			// itself empty when no P entry exists.
			if (!"".equals(logoUrl)) {
				ImageLoader.getInstance().displayImage(logoUrl, headLogo, options);
			} else {
				ImageLoader.getInstance().displayImage(productionEnvironment, headLogo, options);
			}
		} else {
			// With no configured logo, the view is removed from layout so it takes no space.
			headLogo.setVisibility(View.GONE);
		}

		// 设置班级信息
		if (person != null) {
			headName.setText(person.getName());
			headOrg.setText(person.getOrgName());
			headClass.setText(person.getStuClassName());
		}

		ListView listView = pullListView.getRefreshableView();
		// A header counts as a list position, so item positions in the list view are offset by
		// one.
		listView.addHeaderView(mHeadView);
		listView.setSelector(R.color.white);

		// The layout listener sets height only after this returns, so the header is measured here.
		mHeadView.measure(0, 0);
		height = mHeadView.getMeasuredHeight();
		return height;
	}

}
