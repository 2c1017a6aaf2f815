/*
 * Shows the class-circle feed as a paged pull-to-refresh list under a header with the user's name,
 * organisation, class and a logo picked by environment. Every feed load goes through requestData,
 * and onSuccess routes each reply by its request code. The first load and pull-down replace the
 * list and then check for comments newer than the last seen review id. Pull-up appends the next
 * page. count and currentPage are written from each page reply and decide and number the next
 * pull-up. Broadcasts from other screens patch a row's praise or comment count, delete a row by
 * position, or reload page one.
 */
package com.rallevik.teacher.classshow;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
import com.rallevik.teacher.adapter.ClassShowListAdapter;
import com.rallevik.teacher.bean.Activity;
import com.rallevik.teacher.bean.GetClassActivityResponse;
import com.rallevik.teacher.bean.IPPortInfo;
import com.rallevik.teacher.bean.NewCommentResponse;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.bean.Review;
import com.rallevik.teacher.pictakelist.SelectPictureActivity;
import com.rallevik.teacher.pictakelist.SelectVideoActivity;
import com.kids.commonframe.base.util.ImageUtils;
import com.rallevik.teacher.utils.SpUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 班级圈主界面
 * 
 */
public class ClassShowListActivity extends NetWorkActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PlatformActionListener {

	@ViewInject(R.id.pullListView)
	private PullToRefreshListView pullListView;
	@ViewInject(R.id.noDataLayout)
	private View noDataLayout;
	@ViewInject(R.id.rl_newcomment)
	private TextView newCommentTv;
	@ViewInject(R.id.noDataText)
	private TextView noDataText;
	/**
	 * Request codes passed as the where argument of sendConnection and switched on in onSuccess
	 * and onFailure; the pull listeners pass the literals 2 and 3, which match REQUEST_START and
	 * REQUEST_DEN.
	 */
	private static final int REQUEST_MAIN = 1, REQUEST_START = 2, REQUEST_DEN = 3, REQUEST_COMMON = 4;

	/**
	 * Total number of feed items reported by the last page reply; pull-up only asks for more while
	 * the adapter holds fewer rows than this.
	 */
	private int count;
	/**
	 * Page number of the last page reply; pull-up requests currentPage + 1.
	 */
	private int currentPage;
	private ClassShowListAdapter adapter;
	public static final String UPDATA_LIST_COMMENTS_ACTION = "com.rallevik.teacher.classshow.ClassShowListActivity.comment";
	public static final String UPDATA_LIST_PRAISE_ACTION = "com.rallevik.teacher.classshow.ClassShowListActivity.praise";
	public static final String UPDATE_CLASSSHOW_LIST = "com.rallevik.teacher.classshow.ClassShowListActivity.list";
	private Dialog mCameraDialog;
	/**
	 * Review id that was stored before the latest new-comment check, handed to NewCommentActivity
	 * when the banner is tapped.
	 */
	private String preReviewId;

	/**
	 * When true, rows from a replacing or appended page are flagged deletable in onSuccess.
	 */
	private boolean isEdit;
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_show_list);
		newCommentTv.setOnClickListener(this);
		pullListView.setPullToRefreshOverScrollEnabled(false);
		pullListView.setScrollingWhileRefreshingEnabled(true);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Pull-down always reloads page 1 with 10 items, routed as REQUEST_START so the
				// list is replaced rather than extended.
				requestData(false, 2, "1", "10");

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Stops paging once every reported item is loaded; for example, with count 25, 20
				// rows loaded and currentPage 2, this requests page "3".
				if (adapter.getCount() < count) {
					requestData(false, 3, String.valueOf(currentPage + 1), "10");

				}

			}
		});

		pullListView.setOnItemClickListener(this);
		adapter = new ClassShowListAdapter(this);
		pullListView.setAdapter(adapter);
		initListViewHead();
		setTitleText(true, "班级圈");
		setTitleLeftIcon(true, R.drawable.back_btn);
		setTitleRigthIcon(true, R.drawable.classshow_camera);
		// Only the first load shows the progress dialog; later loads run silently.
		requestData(true, REQUEST_MAIN, "1", "10");

		// 点赞广播监听和评论 广播监听
		addBroadReceiver(UPDATA_LIST_PRAISE_ACTION, new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String strAction = intent.getAction();

				if (UPDATA_LIST_PRAISE_ACTION.equals(strAction)) {
					String type = intent.getStringExtra("PRAISE");
					String count = intent.getStringExtra("PRAISECOUNT");

					// The position extra indexes the adapter's own list; a missing extra falls
					// back to row 0.
					int position = intent.getIntExtra("POSITION", 0);
					Activity activity = adapter.getList().get(position);
					activity.setHasPraise(type);

					activity.setPraiseNum(count);
					adapter.notifyDataSetChanged();

				}
			}
		});

		addBroadReceiver(UPDATA_LIST_COMMENTS_ACTION, new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String strAction = intent.getAction();

				if (UPDATA_LIST_COMMENTS_ACTION.equals(strAction)) {
					String count = intent.getStringExtra("COMMENTCOUNT");

					int position = intent.getIntExtra("POSITION", 0);
					Activity activity = adapter.getList().get(position);
					activity.setReviewNum(count);
					adapter.notifyDataSetChanged();

				}
			}
		});

		// 删除记录广播监听
		addBroadReceiver(UPDATE_CLASSSHOW_LIST, new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String strAction = intent.getAction();

				if (UPDATE_CLASSSHOW_LIST.equals(strAction)) {

					int position = intent.getIntExtra("POSITION", 0);
					// Deletes the row at the sent index from the adapter's list; with no extra,
					// row 0 is removed.
					adapter.getList().remove(position);
					adapter.notifyDataSetChanged();
				}
			}
		});

		addBroadReceiver(ClassShowActivityDetial.ACTION_REFRESH_CLASSSHOW, new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Reloads page 1 without a dialog, routed as REQUEST_MAIN so the new-comment check
				// runs again after the list is replaced.
				requestData(false, REQUEST_MAIN, "1", "10");
			}
		});

	}

	/**
	 * Builds the list header once from the logged-in Person and the logo path and adds it to the
	 * inner ListView; with no Person the three text views keep their layout text.
	 */
	private void initListViewHead() {
		String name = null, stuClassName = null, orgName = null;
		GlobleApplication glApp = GlobleApplication.getInstance();
		Person person = glApp.person;
		DisplayImageOptions options = ImageUtils.getDisplayImageOptions(R.drawable.org_logo);

		String path = GlobalConstant.CLASSSHOW_LOGO;
		View mHeadView = LayoutInflater.from(this).inflate(R.layout.class_show_head, null);

		TextView head_name_tv = (TextView) mHeadView.findViewById(R.id.head_name_tv);
		TextView head_org_tv = (TextView) mHeadView.findViewById(R.id.head_org_tv);
		TextView head_class_tv = (TextView) mHeadView.findViewById(R.id.head_class_tv);
		ImageView head_logo_iv = (ImageView) mHeadView.findViewById(R.id.head_logo_iv);

		// 得到首字母判断是哪个环境的班级圈logo图标
		String UsernameFirstNum = SpUtils.getUserName(mContext).substring(0, 1);
		List<IPPortInfo> ipportList = GlobleApplication.IPPORTLIST;

		// 班级圈logo图标
		String logourl = "";
		if (path == null || path.equals("")) {
			head_logo_iv.setVisibility(View.GONE);
		} else {
			head_logo_iv.setVisibility(View.VISIBLE);
			String productsUrl = "";
			if (null != ipportList) {
				// Scans every entry. One whose environment matches the user-name key sets logourl,
				// and one marked P sets the fallback productsUrl; with several matches, the last
				// one wins.
				for (IPPortInfo ipPortInfo : ipportList) {
					if (UsernameFirstNum.equalsIgnoreCase(ipPortInfo.getEnvironment())) {
						String temp = ipPortInfo.getIPPort();
						logourl = temp + path;
					}
					if ("P".equalsIgnoreCase(ipPortInfo.getEnvironment())) {
						String temp = ipPortInfo.getIPPort();
						productsUrl = temp + path;
					}
				}
			}
			// Uses the P entry's address only when no environment matched; if neither matched, an
			// empty URL reaches the loader and the options' default drawable applies.
			if (!"".equals(logourl)) {
				ImageLoader.getInstance().displayImage(logourl, head_logo_iv, options);
			} else {
				ImageLoader.getInstance().displayImage(productsUrl, head_logo_iv, options);
			}

		}
		// 班级圈用户名
		if (person != null) {
			name = person.getName();
			head_name_tv.setText(name);
			// 班级圈机构
			orgName = person.getOrgName();
			head_org_tv.setText(orgName);
			// 班级名称
			stuClassName = person.getStuClassName();
			head_class_tv.setText(stuClassName);
		}
		ListView lvData = pullListView.getRefreshableView();
		lvData.addHeaderView(mHeadView);
		lvData.setSelector(R.color.white);

	}

	/**
	 * Sends the KJ020007 feed query, with start as the page number and limit as the page size,
	 * both strings; where selects the onSuccess branch. PersonStype is fixed at 2 and StuPersonId
	 * is left empty.
	 */
	public void requestData(boolean showDialog, int where, String start, String limit) {
		GlobleApplication app = GlobleApplication.getInstance();
		String personId = app.getPersonId();
		sendConnection("KJ020007",
				new String[] { "PageNum", "PageCount", "PersonId", "PersonStype", "ClassId", "StuPersonId" },
				new String[] { start, limit, personId, "2", GlobleApplication.getInstance().fistClassId, "" }, where,
				showDialog, GetClassActivityResponse.class);
	}

	/**
	 * Asks KJ020014 for reviews newer than the id saved for this person, defaulting to "0" when
	 * none is saved. preReviewId keeps that id, and it is read before the reply can overwrite the
	 * stored value.
	 */
	private void getLastCommon() {
		GlobleApplication app = GlobleApplication.getInstance();
		String personId = app.getPersonId();
		preReviewId = (String) SpUtils.getParam(mContext, "lastReviewId" + personId, "0");
		sendConnection("KJ020014", new String[] { "PersonId", "PersonType", "ClassId", "StuPersonId",
				"LastReviewId" }, new String[] { personId, "2", GlobleApplication.getInstance().fistClassId, "",
				preReviewId }, REQUEST_COMMON, false, NewCommentResponse.class);
	}

	/**
	 * Stores the id under a key made per person, so different users on one device keep separate
	 * markers; an empty id or person id leaves storage unchanged.
	 */
	private void saveLastReviewId(String lastReviewId) {
		GlobleApplication app = GlobleApplication.getInstance();

		String personId = app.getPersonId();
		if (!TextUtils.isEmpty(lastReviewId) && !TextUtils.isEmpty(personId)) {
			SpUtils.setParam(mContext, "lastReviewId" + personId, lastReviewId);
		}
	}

	@OnClick(R.id.title_back_btn)
	public void OnBack(View v) {
		finish();
	}

	@OnClick(R.id.title_right_imgbtn)
	public void OnAddHomeContact(View moreView) {
		// The dialog is created once and reused, but its content view is inflated and its
		// listeners attached again on every tap.
		if (mCameraDialog == null) {
			mCameraDialog = new Dialog(this, R.style.CustomProgressDialog);
		}
		Window window = mCameraDialog.getWindow();
		window.getAttributes().gravity = Gravity.CENTER;
		mCameraDialog.setCancelable(true);
		View dialogview = LayoutInflater.from(ClassShowListActivity.this).inflate(R.layout.dialog_classcircle_camera,
				null);
		LinearLayout dialog = (LinearLayout) dialogview.findViewById(R.id.classshow_dialog);
		// Fixes the dialog's content width to half the screen width.
		dialog.getLayoutParams().width = GlobalConstant.screenW / 2;

		mCameraDialog.setContentView(dialogview);

		TextView camera_photo = (TextView) dialogview.findViewById(R.id.camera_photo);
		TextView camera_video = (TextView) dialogview.findViewById(R.id.camera_video);
		camera_photo.setOnClickListener(this);
		camera_video.setOnClickListener(this);
		mCameraDialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_newcomment:
				// Passes the pre-check review id so the next screen can list comments after it.
				Intent intent = new Intent(this, NewCommentActivity.class);
				intent.putExtra("preReviewId", preReviewId);
				startActivity(intent);
				break;
			case R.id.camera_photo:
				Intent photeIntent = new Intent(mContext, SelectPictureActivity.class);
				mContext.startActivity(photeIntent);
				mCameraDialog.dismiss();
				break;
			case R.id.camera_video:
				Intent videoIntent = new Intent(mContext, SelectVideoActivity.class);
				mContext.startActivity(videoIntent);
				mCameraDialog.dismiss();
			default:
				break;
		}
	}

	@Override
	public void onSuccess(BaseEntity result, int where) {
		switch (where) {
			case REQUEST_MAIN:
				GetClassActivityResponse mainBookResponse = (GetClassActivityResponse) result;

				// Replaces all rows with page 1, then runs the new-comment check; pull-up replies
				// skip that check.
				adapter.setData(mainBookResponse.getActivityList());

				currentPage = mainBookResponse.getCurrentPage();
				count = mainBookResponse.getTotal();
				// The pull view is told the reported total along with ending its refresh state.
				pullListView.onRefreshComplete(mainBookResponse.getTotal());
				getLastCommon();

				break;
			case REQUEST_START:
				GetClassActivityResponse startBookResponse = (GetClassActivityResponse) result;

				// 编辑状态下，新增的记录处于可检状态
				adapter.setData(startBookResponse.getActivityList());
				// After a pull-down in edit mode, every replaced row is marked deletable.
				if (isEdit && adapter.getList() != null) {
					for (Activity act : adapter.getList()) {
						act.setIsdel(true);
					}
				}

				currentPage = startBookResponse.getCurrentPage();
				count = startBookResponse.getTotal();
				pullListView.onRefreshComplete(startBookResponse.getTotal());
				getLastCommon();

				break;
			case REQUEST_DEN:
				GetClassActivityResponse endBookResponse = (GetClassActivityResponse) result;

				// 编辑状态下，新增的记录处于可检状态
				if (isEdit && endBookResponse.getActivityList() != null) {
					for (Activity act : endBookResponse.getActivityList()) {
						act.setIsdel(true);
					}
				}

				adapter.appendData(endBookResponse.getActivityList());
				currentPage = endBookResponse.getCurrentPage();
				count = endBookResponse.getTotal();
				pullListView.onRefreshComplete(endBookResponse.getTotal());
				break;
			case REQUEST_COMMON:
				NewCommentResponse comment = (NewCommentResponse) result;
				List<Review> reviewList = comment.getReviewList();
				// An empty reply hides the banner. Otherwise the first review's id is saved as the
				// newest, so the next check starts after it. The banner shows the count and hides
				// itself after 10000 ms, which is 10 seconds.
				if (reviewList.size() == 0) {
					newCommentTv.setVisibility(View.GONE);
				} else {
					// 保存最新的评论id
					saveLastReviewId(reviewList.get(0).getReviewId());
					newCommentTv.setVisibility(View.VISIBLE);
					newCommentTv.setText(reviewList.size() + "条新评论，点击查看");
					newCommentTv.postDelayed(new Runnable() {

						@Override
						public void run() {
							newCommentTv.setVisibility(View.GONE);
						}
					}, 10000);

				}
				break;
		}

	}

	@Override
	public void onFailure(String errMsg, BaseEntity result, int where) {
		showToast(errMsg);
		// The new-comment check does not drive the pull view, so only feed failures end its
		// refresh state, passing the last known total.
		if (where != REQUEST_COMMON) {
			pullListView.onRefreshComplete(count);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}

	/**
	 * Centered short toast built on the application context.
	 */
	private void showToast(String message) {
		Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
