/*
 * Builds and shows a popup bar of actions for one class-circle item: praise, comment, share and an
 * optional sweet option. The constructor fixes the base width and height from the screen width and
 * dimension resources. Each showPop call rebuilds the popup through initPop, so setHideSweetOption
 * and addOnItemClickListener only take effect on popups shown after they are called. The praise
 * view's checked state is taken from the entity's praise status on each show.
 */
package com.rallevik.teacher.classshow.circle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.kids.commonframe.config.GlobalConstant;
import com.rallevik.teacher.R;
import com.rallevik.teacher.classshow.praise.view.PraiseView;
import com.rallevik.teacher.entity.action.ActionEntity;

public class ClassActionPopUtil {
    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private int popWidth, popHeight;
    /**
     * Fraction of popWidth used as the popup's width and as its left offset in showPop, set in
     * initPop: 0.6 without the sweet option, 0.7 with it.
     */
    private float preWid;
    private ActionEntity actionEntity;

    private View classActionCommentLayout;
    private View classActionShareLayout;
    private View classActionSweetLayout;
    private PraiseView zanView;

    /**
     * One listener is shared by all four option views; it receives the clicked view.
     */
    private View.OnClickListener onClickListener;

    /**
     * 是否隐藏赠送甜豆
     */
    private boolean hideSweetOption;

    /**
     * 是否隐藏赠送甜豆
     *
     * @param hideSweetOption
     */
    public void setHideSweetOption(boolean hideSweetOption) {
        this.hideSweetOption = hideSweetOption;
    }

    public ClassActionPopUtil(Context context) {
        inflater = LayoutInflater.from(context);
        Resources resources = context.getResources();
        // Screen width minus the left dimension plus the right one, e.g. 1080 - 150 + 30 = 960 px.
        popWidth = (int) (GlobalConstant.screenW
                - resources.getDimension(R.dimen.classcircle_item_img_left)
                + resources.getDimension(R.dimen.classcircle_item_img_right));
        popHeight = (int) resources
                .getDimension(R.dimen.classcircle_option_layout_hieght);
    }

    private void initPop() {
        View layout = inflater.inflate(R.layout.action_list_option_layout, null);
        if (hideSweetOption) {
            preWid = 0.6f;
        }else{
            preWid = 0.7f;
        }
        // The popup is created non-focusable and then made focusable on the next line.
        popupWindow = new PopupWindow(layout, (int) (popWidth * preWid), popHeight,
                false);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // On older Android versions a PopupWindow only reacts to outside touches and the back key
        // when it has a background, so an empty drawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.classActionPopStyle);
        zanView = (PraiseView) layout.findViewById(R.id.classActionZan);
        classActionCommentLayout = layout
                .findViewById(R.id.classActionCommentLayout);
        classActionShareLayout = layout.findViewById(R.id.classActionShareLayout);
        classActionSweetLayout = layout.findViewById(R.id.classActionSweetLayout);
        View classActionSweetLine = layout.findViewById(R.id.classActionSweetLine);
        // The listener is attached only when one was registered before showPop.
        if (onClickListener != null) {
            zanView.setOnClickListener(onClickListener);
            classActionCommentLayout.setOnClickListener(onClickListener);
            classActionShareLayout.setOnClickListener(onClickListener);
            classActionSweetLayout.setOnClickListener(onClickListener);
        }
        // The sweet option and its separator line are always shown or hidden together.
        if (hideSweetOption) {
            classActionSweetLayout.setVisibility(View.GONE);
            classActionSweetLine.setVisibility(View.GONE);
        }else{
            classActionSweetLayout.setVisibility(View.VISIBLE);
            classActionSweetLine.setVisibility(View.VISIBLE);
        }
    }

    public void addOnItemClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void showPop(View parentView, ActionEntity actionEntity) {
        this.actionEntity = actionEntity;
        initPop();
        if (actionEntity != null) {
            // Only the status "1" counts as praised; any other value, including null, unchecks the
            // view, and a null entity leaves the view's default state.
            if ("1".equals(actionEntity.getPraiseStatus())) {
                zanView.setChecked(true);
            } else {
                zanView.setChecked(false);
            }
        }
        if (!popupWindow.isShowing()) {
            // showAsDropDown places the popup below the anchor's left edge; an x offset of minus
            // its own width moves it fully to the left, e.g. (int)(-960 * 0.7) = -672, and the y
            // offset raises it by 90% of its height.
            popupWindow.showAsDropDown(parentView, (int)(-popWidth * preWid), -(int)(popHeight * 0.9));
        } else {
            popupWindow.dismiss();
        }
    }

    public void hidePop() {
        // The null check covers calls made before the first showPop.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
