/*
 * Builds the review screen for class-show posts: a tab pager of list fragments plus a bottom bar
 * for batch pass, not-pass and delete. initFragment fills the fragment list and the parallel title
 * arrays, and TabPageIndicatorAdapter serves both to the ViewPager. The title bar's right menu
 * calls rightLayoutClick, which flips the current tab's edit flag, marks every list item, and
 * animates the bottom bar in or out. A bottom button takes the current adapter's selection, asks
 * for confirmation in a dialog, sends one server request, and onSuccess removes the same items
 * from the list.
 */
package com.rallevik.teacher.classshow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.NetWorkFragment;
import com.kids.commonframe.base.view.CustomDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.adapter.ClassShowAdapter;
import com.rallevik.teacher.bean.Activity;
import com.rallevik.teacher.newbeans.Mod;
import com.kids.commonframe.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级秀的编辑界面
 */
public class AuditClassShowFragment extends NetWorkFragment implements View.OnClickListener {
    /**
     * TITLE and TITLEEN are parallel: index i of each names the same tab. initFragment reassigns
     * both together, and because they are static the last assignment is shared by every instance.
     */
    private static String[] TITLE={"待审核","已发布","未通过","已屏蔽"};
    private static String[] TITLEEN={"UnAudit","Published","NotPass","Shielded"};

    private List<Fragment> fragments=new ArrayList<Fragment>();
    /**
     * Index into fragments of the tab on screen; it starts at 0 and only onPageSelected changes
     * it.
     */
    private int currentPosition;
    @ViewInject(R.id.cb_selecte_all) private CheckBox selecteAll;
    @ViewInject(R.id.tv_pass) private TextView pass;
    @ViewInject(R.id.tv_not_pass) private TextView notPass;
    @ViewInject(R.id.tv_delete) private TextView delete;
    @ViewInject(R.id.layout_classshow_bottom) private LinearLayout layoutClassshowBottom;

    private FragmentPagerAdapter adapter;

    /**
     * Captured when a bottom button is clicked and reused in onSuccess, so the items removed are
     * the ones that were sent.
     */
    private List<Activity> selectList;//选中的班级秀
    private Animation bottomShowAnim;
    private Animation bottomHideAnim;
    /**
     * Set only when an animation ends or a page is selected, so while an animation runs it lags
     * behind the fragment's edit flag.
     */
    private boolean animStatusShow;//动画是否显示
    /**
     * These request codes go to sendConnection and come back as where in onSuccess, telling the
     * callback which action finished.
     */
    private static final int REQUSET_PASS=1;//提交审核通过
    private static final int REQUSET_NOT_PASS=2;//提交审核没有通过
    private static final int REQUSET_DELETE=3;//删除
    private List<Mod> modList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the adapter is built, because getCount and getItem read the fragments
        // list and TITLE arrays that initFragment fills.
        initFragment();
        initOnClickListener();
        adapter = new TabPageIndicatorAdapter(getChildFragmentManager());
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        SmartTabLayout indicator = (SmartTabLayout)findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(tabPageIndicatorListener);
        //动画初始化
        bottomShowAnim= AnimationUtils.loadAnimation(mContext, R.anim.medial_bottom_show);
        bottomHideAnim= AnimationUtils.loadAnimation(mContext,R.anim.medial_bottom_hide);
        // Starts with the bottom bar hidden and the host activity told that editing is off.
        setInitStatus();
    }

    private void initOnClickListener() {
        selecteAll.setOnClickListener(this);
        pass.setOnClickListener(this);
        notPass.setOnClickListener(this);
        delete.setOnClickListener(this);
    }
    private void setInitStatus(){
        layoutClassshowBottom.setVisibility(View.GONE);
        ((ClassShowActivity)getActivity()).isShowEdit(false,false);
    }



    /**
     * Relies on every fragment in the list implementing ClassShowDataInterface; otherwise the cast
     * throws ClassCastException.
     */
    private ClassShowDataInterface getWhichFragment(){
        ClassShowDataInterface impls=(ClassShowDataInterface)fragments.get(currentPosition);
        return impls;
    }

    private ViewPager.OnPageChangeListener tabPageIndicatorListener =new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Switching tabs sets the bar's visibility at once with no animation and sets
            // animStatusShow directly, so the flag matches the new tab's edit state.
            currentPosition=position;
            ClassShowDataInterface impls=getWhichFragment();
            ((ClassShowActivity)getActivity()).isShowEdit(impls.getEditStatus(),impls.isGoneEditBtn());
            if(impls.getEditStatus()){//是否显示底部的全选和操作按钮
                layoutClassshowBottom.setVisibility(View.VISIBLE);
                animStatusShow=true;
            }else{
                layoutClassshowBottom.setVisibility(View.GONE);
                animStatusShow=false;
            }
        }
    };

    /**
     * When modstate is "0" the list goes from four entries to Published and Shielded, and TITLE
     * and TITLEEN are cut to the same two entries so their indexes still match.
     */
    private void initFragment() {
        fragments.add(new UnAuditFragment());
        fragments.add(new PublishedFragment());
        fragments.add(new NotPassFragment());
        fragments.add(new ShieldedFragment());
        // A null or empty modstate, or any value other than "0", takes the else branch.
        if(!TextUtils.isEmpty(((ClassShowActivity)getActivity()).modstate)
                && "0".equals(((ClassShowActivity) getActivity()).modstate)){//模块未开通审核
            // 移除待审核后，未通过位于下标1
            fragments.remove(0);
            fragments.remove(1);
            TITLE=new String[]{"已发布","已屏蔽"};
            TITLEEN=new String[]{"Published","Shielded"};
        }else {
            fragments.add(new UnAuditFragment());
            fragments.add(new PublishedFragment());
            fragments.add(new NotPassFragment());
            fragments.add(new ShieldedFragment());
            TITLE=new String[]{"待审核","已发布","未通过","已屏蔽"};
            TITLEEN=new String[]{"UnAudit","Published","NotPass","Shielded"};
        }
    }

    //标题右边的菜单
    public void rightLayoutClick() {
        // Called from the title bar's right menu. It toggles edit mode only when animStatusShow
        // and the edit flag agree. For example, right after entering edit mode the flag is true
        // but animStatusShow stays false until the show animation ends, so a second tap during the
        // animation matches neither branch and is ignored.
        ClassShowDataInterface impls=getWhichFragment();
        //动画正在显示底部的菜单，和管理界面.则点击退出该界面，进入正常界面
        if(animStatusShow&&impls.getEditStatus()){
            impls.setEditStatus(false);
            ((ClassShowActivity)getActivity()).isShowEdit(impls.getEditStatus(),impls.isGoneEditBtn());
            // Passing true also marks every list item, so the rows redraw in their edit or normal
            // form.
            changeFragmentEditStatus(impls.getEditStatus(),true);
        } else if(!animStatusShow&&!impls.getEditStatus()) {//动画没有显示底部的菜单，并且是正常界面，则进入管理模式
            impls.setEditStatus(true);
            ((ClassShowActivity)getActivity()).isShowEdit(impls.getEditStatus(),impls.isGoneEditBtn());
            changeFragmentEditStatus(impls.getEditStatus(),true);
        }
    }

    //编辑班级秀的状态转换
    private void changeFragmentEditStatus(boolean isEdit, boolean refrushListView) {
        // Both callers pass true for refrushListView, so each call shows or hides the bar and
        // re-marks the items of the current tab's adapter.
        ClassShowDataInterface impls=getWhichFragment();
        ClassShowAdapter adapter=impls.getAdapter();
        List<Activity> data=adapter.getList();
        if(isEdit){
            setBottomShow();
        }else{
            setBottomHide();
        }
        if(refrushListView){
            for(Activity p:data){
                p.setEdit(isEdit);            }
            // Without this the rows would keep drawing their old edit state until the list next
            // refreshes.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int createViewByLayoutId() {
        // Layout used for this screen's view.
        return R.layout.fragment_audit_classshow;
    }

    @Override
    public void onClick(View v) {
        // All three action buttons act on the adapter of the tab that is current at click time.
        ClassShowDataInterface impls=getWhichFragment();
        ClassShowAdapter adapter=impls.getAdapter();
        switch (v.getId()){
            case R.id.cb_selecte_all:
                if(adapter!=null){
                    // A CheckBox toggles itself before the click listener runs, so isChecked
                    // already holds the new state and the label switches to "取消" for select-all.
                    if(selecteAll.isChecked()){
                        selecteAll.setText("取消");
                        adapter.setSelectAll();
                    }else{
                        adapter.setCleanSelectAll();
                        selecteAll.setText("全选");
                    }
                }
                break;
            case R.id.tv_pass:
                selectList = adapter.getSelectList();
                // An empty selection shows a toast and opens no dialog.
                if (selectList.isEmpty()) {
                    ToastUtil.show(mContext, "您还没有选择");
                }else {
                    dialog.setModel(2);
                    dialog.setLeftBtnListener("取消",null);
                    dialog.setMessage("您确定要通过吗？");
                    dialog.setRightBtnListener("通过", new CustomDialog.DialogListener() {
                        @Override
                        public void doClickButton(Button btn, CustomDialog dialog) {
                            // The request is sent only when the right button is tapped; the left
                            // button has a null listener. The selection is formatted with "1".
                            String params =adapter.getAuditClassshowRequestFormat(selectList,"1");
                            // All three actions call the same service with the same keys and
                            // differ only in the format argument and the request code.
                            sendConnection("KJ020025", new String[]{"PersonId", "OrgId", "ActivityList"},
                                    new String[]{GlobleApplication.getInstance().personId, GlobleApplication.OrgId, params}, REQUSET_PASS, true, BaseEntity.class);
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.tv_not_pass:
                selectList = adapter.getSelectList();
                if (selectList.isEmpty()) {
                    ToastUtil.show(mContext, "您还没有选择");
                }else {
                    dialog.setModel(2);
                    dialog.setMessage("您确定要不通过吗？");
                    dialog.setLeftBtnListener("取消",null);
                    dialog.setRightBtnListener("不通过", new CustomDialog.DialogListener() {
                        @Override
                        public void doClickButton(Button btn, CustomDialog dialog) {
                            // Same request as the pass action, but the selection is formatted with
                            // "2" and the code is REQUSET_NOT_PASS.
                            String params =adapter.getAuditClassshowRequestFormat(selectList,"2");
                            sendConnection("KJ020025", new String[]{"PersonId", "OrgId", "ActivityList"},
                                    new String[]{GlobleApplication.getInstance().personId, GlobleApplication.OrgId, params}, REQUSET_NOT_PASS, true, BaseEntity.class);
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.tv_delete:
                selectList = adapter.getSelectList();
                if (selectList.isEmpty()) {
                    ToastUtil.show(mContext, "您还没有选择");
                }else {
                    dialog.setModel(2);
                    dialog.setMessage("您确定要删除吗？");
                    dialog.setLeftBtnListener("取消",null);
                    dialog.setRightBtnListener("删除", new CustomDialog.DialogListener() {
                        @Override
                        public void doClickButton(Button btn, CustomDialog dialog) {
                            // The delete request formats the selection with "5" and uses
                            // REQUSET_DELETE.
                            String params =adapter.getAuditClassshowRequestFormat(selectList,"5");
                            sendConnection("KJ020025", new String[]{"PersonId", "OrgId", "ActivityList"},
                                    new String[]{GlobleApplication.getInstance().personId, GlobleApplication.OrgId, params}, REQUSET_DELETE, true, BaseEntity.class);
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }

    public void setBottomShow(){
        // The guard keeps a second call from restarting the animation while the bar is already
        // visible.
        if(layoutClassshowBottom.getVisibility()==View.GONE){
            bottomShowAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility and the flag change only when the animation finishes, which is
                    // what makes rightLayoutClick ignore taps that arrive mid-animation.
                    layoutClassshowBottom.setVisibility(View.VISIBLE);
                    animStatusShow=true;
                }
            });
            layoutClassshowBottom.startAnimation(bottomShowAnim);
        }
    }

    public void setBottomHide(){
        // It animates only when the bar is visible, so calling it while the bar is already gone
        // does nothing.
        if(layoutClassshowBottom.getVisibility()==View.VISIBLE){
            bottomHideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The bar is removed from layout after the slide-out ends, and clearing the
                    // flag lets rightLayoutClick enter edit mode again.
                    layoutClassshowBottom.setVisibility(View.GONE);
                    animStatusShow=false;

                }
            });
            layoutClassshowBottom.startAnimation(bottomHideAnim);
        }
    }

    /**
     * The adapter creates no fragments of its own; it pages through the prebuilt fragments list in
     * order.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside TITLE even if position goes past its length.
            return TITLE[position % TITLE.length];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment and gives it arguments: "arg" holds the Chinese title
            // and "tabName" the English tab name at the same index.
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                Bundle bundle = new Bundle();
                bundle.putString("arg", TITLE[position]);// 标题
                bundle.putString("tabName", TITLEEN[position]);// 标识
                fragment.setArguments(bundle);
            }
            return fragment;
        }
        @Override
        public int getCount() {
            // The page count follows TITLE, which is 2 or 4 depending on the branch taken in
            // initFragment.
            return TITLE.length;
        }
    }

    @Override
    public void onSuccess(BaseEntity result, int where) {
        // Uses the adapter of the tab current when the response arrives.
        ClassShowDataInterface impls=getWhichFragment();
        ClassShowAdapter adapter=impls.getAdapter();
        if(adapter!=null){
            switch (where){
                case REQUSET_PASS:
                    // Drops the posts that were sent from the list, since they have moved to
                    // another state.
                    adapter.removeList(selectList);
                    ToastUtil.show(mContext, "通过成功");
                    break;
                case REQUSET_NOT_PASS:
                    adapter.removeList(selectList);
                    ToastUtil.show(mContext, "操作成功");
                    break;
                case REQUSET_DELETE:
                    adapter.removeList(selectList);
                    ToastUtil.show(mContext, "删除成功");
                    break;
            }
        }
    }

    @Override
    public void onFailure(String errMsg, BaseEntity result, int where) {
        // Any failed request shows the error message as a toast; the list and the selection stay
        // as they were.
        ToastUtil.show(mContext, errMsg);
    }


}
