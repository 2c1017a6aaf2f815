/*
 * Shows a paged notice list with pull-to-refresh, loading pages from a network service and
 * handling each reply by the request code it was sent with. init sets up the pull listeners,
 * creates the adapter and asks for page 1. Pull-down reloads page 1 and replaces the rows. Pull-up
 * asks for the next page and appends, but only while the adapter holds fewer rows than the
 * reported total. Each successful reply updates currentPage and total, which the next pull-up
 * reads. A title popup either resets the static FilterType and rebuilds the list, or opens another
 * activity and closes this one.
 */
package com.rallevik.teacher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.adapter.NoticeAdapter;
import com.rallevik.teacher.commun.NoticeMyRelease;
import com.rallevik.teacher.commun.NotifyTheAnnouncementActivity;
import com.rallevik.teacher.newbeans.ItemResponse;
import com.kids.commonframe.base.util.ToastUtil;

/**
 * 通告列表
 */
public class NoticeActivity extends NetWorkActivity {

    // 请求方式
    private static final int REQUEST_ALL = 1;
    /**
     * These codes are passed as the where value and come back to onSuccess, which replaces the
     * rows for REQUEST_ALL and REQUEST_PULLDOWN and appends them for REQUEST_PULLUP.
     */
    private static final int REQUEST_PULLDOWN = 2;
    private static final int REQUEST_PULLUP = 3;

    /**
     * Static, so the value is shared by every instance and outlives this one; it is sent with each
     * request, and onResume and onPause set it back to "2".
     */
    public static String FilterType = "2";
    private TextView all, Mf_release;
    @ViewInject(R.id.title_iv_title)
    private ImageView titleImage;
    @ViewInject(R.id.pullListView)
    private PullToRefreshListView pullListView;
    @ViewInject(R.id.noDataLayout)
    private View noDataLayout;
    @ViewInject(R.id.noDataText)
    private TextView noDataText;
    @ViewInject(R.id.mid_layout)
    private LinearLayout midLayout;

    private PopupWindow mPopupWindow;// 标题弹出窗口

    private NoticeAdapter adapter;
    /**
     * Page number from the last successful reply; a pull-up requests this plus one.
     */
    private int currentPage = 0;// 当前页
    /**
     * Total from the last reply; it starts at 0, so a pull-up before any reply sends nothing,
     * since 0 < 0 is false.
     */
    private int total;// 总条数

    private String personId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notice);
        setTitleText(true, "通知公告");
        setTitleLeftIcon(true, R.drawable.back_btn);
        setTitleRigthIcon(true, R.drawable.add_home_contact_icon);
        titleImage.setVisibility(View.VISIBLE);
        // When the application's id is empty, personId stays null and is passed that way to the
        // adapter and to every request.
        if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
            personId = GlobleApplication.getInstance().getPersonId();
        }
        // Must run after personId is set, because init builds the adapter with it.
        init();
        titleImage.setImageResource(R.drawable.maintitlt_downarrow);
    }

    @OnClick(value = R.id.back_btn)
    public void OnBack(View view) {
        finish();
    }

    @OnClick(value = R.id.right_btn)
    public void OnAddNotifyTheAnnouncement(View view) {
        Intent intent = new Intent(NoticeActivity.this, NotifyTheAnnouncementActivity.class);
        startActivity(intent);
    }

    @OnClick(value = R.id.midlayout)
    public void OnDetail(View view) {
        initPopwin();
        rotate();
    }

    /**
     * The arrow image depends on the popup's state at call time: OnDetail calls this after showing
     * the popup, giving the up arrow, and the dismiss listener calls it once the popup has closed,
     * giving the down arrow; setFillAfter keeps the rotation's end state.
     */
    public void rotate() {
        Animation animation = AnimationUtils.loadAnimation(NoticeActivity.this, R.anim.rotate180);
        animation.setFillAfter(true);
        titleImage.startAnimation(animation);
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            titleImage.setImageResource(R.drawable.maintitlt_downarrow);
        } else {
            titleImage.setImageResource(R.drawable.maintitlt_uparrow);
        }
    }

    private void init() {
        pullListView.setPullToRefreshOverScrollEnabled(false);
        pullListView.setScrollingWhileRefreshingEnabled(true);
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新下拉刷新上次更新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down always asks for page "1" with 10 rows, whatever currentPage is.
                requestData(false, REQUEST_PULLDOWN, "1", "10");

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: total 25, two pages of 10 loaded, currentPage 2; the adapter holds 20 <
                // 25, so page "3" is requested; once it holds 25, no request is sent.
                if (adapter.getCount() < total) {
                    requestData(false, REQUEST_PULLUP, String.valueOf(currentPage + 1), "10");
                }
            }
        });

        adapter = new NoticeAdapter(this, personId);
        pullListView.setAdapter(adapter);
        // Only this first load passes true to show a progress dialog; the pull requests pass
        // false.
        requestData(true, REQUEST_ALL, "1", "10");

    }

    // 请求数据
    private void requestData(boolean dialogable, int where, String start, String limit) {
        // Values pair with keys by position, so limit goes under "PageSize" and start under
        // "CurrPage", the reverse of the parameter order.
        sendConnection("KJ06001", new String[]{"PersonId", "PersonType", "FilterType", "PageSize", "CurrPage"},
            new String[]{personId, "2", FilterType, limit, start}, where, dialogable, ItemResponse.class);
    }

    private void initPopwin() {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(NoticeActivity.this).inflate(R.layout.mf_popwin, null);
        // -2 is WRAP_CONTENT for width and height; a new popup is built on each title tap.
        mPopupWindow = new PopupWindow(view, -2, -2, false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(false);

        // Drops below the title layout, shifted 100 pixels left.
        mPopupWindow.showAsDropDown(midLayout, -100, 0);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rotate();
            }
        });
        all = (TextView) view.findViewById(R.id.Mf_all);
        Mf_release = (TextView) view.findViewById(R.id.Mf_release);
        // The first option is highlighted only when the filter is "2".
        if (FilterType.equals("2")) {
            all.setTextColor(getResources().getColor(R.color.setting_title));
        }

        all.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                FilterType = "2";
                // Calling init again registers the listener again, replaces the adapter with a new
                // empty one, and reloads page 1 with the dialog.
                init();

            }
        });
        Mf_release.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                Intent i = new Intent(NoticeActivity.this, NoticeMyRelease.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
                // Closing this screen after starting the other one keeps it off the back stack;
                // the no-animation flag and overridePendingTransition(0, 0) remove the transition.
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    private void showToast(String msg) {
        Toast toast = Toast.makeText(NoticeActivity.this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including right after onCreate, so a first start
        // sends page 1 twice; the request uses the current FilterType before it is set back to
        // "2".
        requestData(false, REQUEST_ALL, "1", "10");
        FilterType = "2";
    }

    @Override
    public void onPause() {
        super.onPause();
        FilterType = "2";
    }

    @Override
    public void onSuccess(BaseEntity entity, int where) {
        switch (where) {
            case REQUEST_ALL:
                ItemResponse aLLResponse = (ItemResponse) entity;
                adapter.setData(aLLResponse.getItems());
                Log.i(">>>>>>>>>>>>>>通知公告=", aLLResponse.getItems() + "");
                if (adapter.getCount() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText("暂时没有数据哦");
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
                currentPage = aLLResponse.getCurrentPage();
                total = aLLResponse.getTotal();
                pullListView.onRefreshComplete(aLLResponse.getTotal());
                break;

            case REQUEST_PULLDOWN:
                ItemResponse pullDownResponse = (ItemResponse) entity;
                adapter.setData(pullDownResponse.getItems());
                currentPage = pullDownResponse.getCurrentPage();
                total = pullDownResponse.getTotal();
                pullListView.onRefreshComplete(pullDownResponse.getTotal());
                break;
            case REQUEST_PULLUP:
                ItemResponse pullUpResponse = (ItemResponse) entity;
                adapter.appendData(pullUpResponse.getItems());
                currentPage = pullUpResponse.getCurrentPage();
                total = pullUpResponse.getTotal();
                pullListView.onRefreshComplete(pullUpResponse.getTotal());
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String errorNo, BaseEntity entity, int where) {
        ToastUtil.show(mContext,errorNo);
        pullListView.onRefreshComplete(total);
    }
}
