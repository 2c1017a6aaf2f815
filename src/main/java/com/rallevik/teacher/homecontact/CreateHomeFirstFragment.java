/*
 * Shows the students of the class in a four-column grid so the teacher can pick which ones an
 * entry applies to. onCreate binds the views, attaches the adapter and requests the student list.
 * The reply goes to onSuccess, which pre-selects the students already on the work book being
 * edited, then fills the adapter. Selection lives in each SelectStudent's select flag, and the
 * per-item toggle, the select-all and cancel buttons, and getSelectStudent all read or write that
 * flag. Students whose state is "1" show a flag, and the toggle and select-all never mark them.
 * setText keeps the count label in step with these changes.
 */
package com.rallevik.teacher.homecontact;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.base.NetWorkFragment;
import com.kids.commonframe.config.GlobalConstant;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.WorkBook;
import com.rallevik.teacher.bean.homework.SelectStudent;
import com.rallevik.teacher.bean.homework.SelectSutdentReponse;
import com.rallevik.teacher.newbeans.Student;
import com.kids.commonframe.base.util.ToastUtil;
import com.rallevik.teacher.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择宝宝
 */
public class CreateHomeFirstFragment extends NetWorkFragment implements View.OnClickListener {

    public String orgId;
    public String classId;
    public String dataDay;
    /**
     * The request code passed to sendConnection and matched in onSuccess to identify the
     * student-list reply.
     */
    public final static int REQUEST_STUDENT_LIST = 1;

    private DisplayImageOptions options;
    @ViewInject(R.id.noDataLayout)
    private View noDataLayout;
    @ViewInject(R.id.noDataText)
    private TextView noDataText;
    private GridView mGridView;
    private RadioButton rbt_selectall;
    private RadioButton rbt_cancelselect;
    private TextView tv_baby_count;
    public StudentAdapter adapter;
    private EditHomeContactMainActivity mainActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initData, which attaches the adapter to mGridView.
        initViewId();
        initData();
        // The default avatar covers an empty URL, a failure and the loading state. RGB_565 uses
        // two bytes per pixel instead of the four that ARGB_8888 uses, which reduces memory across
        // the grid.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_userinco)
                .showImageOnFail(R.drawable.default_userinco)
                .showImageOnLoading(R.drawable.default_userinco)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // The host must be EditHomeContactMainActivity, otherwise this cast throws. onSuccess
        // relies on it to read the work book being edited.
        mainActivity = (EditHomeContactMainActivity) mContext;
        // 走网络
        sendConnection("KJ12111", new String[]{"RP", "Page", "ClassId",
                "OrgId", "State"}, new String[]{
                        "1000",
                        "1", GlobleApplication.getInstance().fistClassId,
                        GlobleApplication.OrgId, "0"}, REQUEST_STUDENT_LIST, true,
                SelectSutdentReponse.class);

    }

    private void initViewId() {
        mGridView = (GridView) findViewById(R.id.gview);
        rbt_selectall = (RadioButton) findViewById(R.id.rbt_selectall);
        rbt_selectall.setOnClickListener(this);
        rbt_cancelselect = (RadioButton) findViewById(R.id.rbt_cancelselect);
        rbt_cancelselect.setOnClickListener(this);
        tv_baby_count = (TextView) findViewById(R.id.tv_baby_count);
    }

    private void initData() {
        adapter = new StudentAdapter();
        mGridView.setAdapter(adapter);
    }

    /**
     * With nothing selected the label shows the total, and otherwise it shows the selected count.
     * For example, 12 students with 3 selected shows the count 3.
     */
    private void setText() {
        int size = getSelectStudent().size();
        if (size == 0) {
            tv_baby_count.setText("共" + adapter.getCount() + " 位宝宝");
        } else {
            tv_baby_count.setText("已选择" + size + " 位宝宝");
        }

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.rbt_selectall:
                List<SelectStudent> selectList = adapter.getList();
                for (int i = 0; i < selectList.size(); i++) {
                    SelectStudent stuInfo = selectList.get(i);
                    // Students in state "1" are skipped, so select-all never marks them, while
                    // cancel below clears every student.
                    if (!"1".equals(stuInfo.getState())) {
                        stuInfo.setSelect(true);
                    }
                }
                setText();
                // The flags are changed on the list items directly, so the grid must be told to
                // rebind to show the new tags.
                adapter.notifyDataSetChanged();
                break;
            case R.id.rbt_cancelselect:
                List<SelectStudent> unselectList = adapter.getList();
                for (int i = 0; i < unselectList.size(); i++) {
                    SelectStudent stuInfo = unselectList.get(i);
                    stuInfo.setSelect(false);
                }
                setText();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onSuccess(BaseEntity result, int where) {
        switch (where) {
            case REQUEST_STUDENT_LIST:
                SelectSutdentReponse studentBean = (SelectSutdentReponse) result;
                // This reply replaces the adapter's whole list.
                List<SelectStudent> studentList = studentBean.getStuList();

                // 选择上一次编辑的宝宝
                WorkBook editBook = mainActivity.getEditWorkBook();
                // Each fetched student is compared by id against the work book's students. The
                // inner loop stops at the first match, and a student with no match keeps the
                // select flag it arrived with.
                if (editBook != null && studentList != null) {
                    for (SelectStudent bean : studentList) {
                        if (editBook.getStuList() != null) {
                            for (Student stud : editBook.getStuList()) {
                                if (bean.getStuId().equals(stud.getStuId())) {
                                    bean.setSelect(true);
                                    break;
                                }
                            }
                        }
                    }
                }

                adapter.setData(studentList);
                // The label is set directly to the total because the freshly loaded list has no
                // user selection yet.
                tv_baby_count.setText("共" + adapter.getCount() + " 位宝宝");
                // An empty reply shows the no-data placeholder, and a non-empty one hides it again
                // after an earlier empty load.
                if (adapter.getCount() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText("暂时没有数据哦");
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onFailure(String errMsg, BaseEntity result, int where) {
        ToastUtil.show(mContext, errMsg);
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.home_create_activity1;
    }

    /**
     * Builds a new list on each call from the select flags in the adapter's current list, in list
     * order, and it is empty if nothing is selected.
     */
    public List<SelectStudent> getSelectStudent() {
        List<SelectStudent> selectList = new ArrayList<SelectStudent>();
        List<SelectStudent> studendsList = adapter.getList();
        for (SelectStudent bean : studendsList) {
            if (bean.isSelect()) {
                selectList.add(bean);
            }
        }
        return selectList;
    }

    /**
     * Binds SelectStudent items to square grid cells, and each cell's click toggles that student's
     * select flag.
     */
    private class StudentAdapter extends IBaseAdapter<SelectStudent> {

        private int itemHeight;
        private ImageSize imageSize;
        private LayoutInflater inflater = LayoutInflater.from(mContext);

        public StudentAdapter() {
            int spacing = (int) mContext.getResources().getDimension(R.dimen.verticalSpacingN);
            // Four columns with five gaps (two edges and three between) share the screen width. A
            // width of 1080 with a spacing of 20 gives (1080 - 100) / 4 = 245 pixels.
            itemHeight = (GlobalConstant.screenW - spacing * 5) / 4;
            // Avatars are requested at the cell size so that images are decoded no larger than
            // they are shown.
            imageSize = new ImageSize(itemHeight, itemHeight);
        }

        @Override
        protected View getExView(int posotion, View convertView, ViewGroup parant) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_select_student, null);
                holder = new ViewHolder();
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
                // The height is set only when a cell is inflated, because recycled cells keep the
                // layout params they already have.
                holder.studentLayout.getLayoutParams().height = itemHeight;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final SelectStudent bean = mList.get(posotion);
            holder.studentName.setText(bean.getStuName());
            ImageLoader.getInstance().displayImage(bean.getStuPicture(), new ImageViewAware(holder.studentHead), options, imageSize, null, null);

            // The selected tag appears only for a selected student who is not in state "1".
            if (bean.isSelect() && !"1".equals(bean.getState())) {
                holder.studentSelectTag.setVisibility(View.VISIBLE);
            } else {
                holder.studentSelectTag.setVisibility(View.GONE);
            }

            if ("1".equals(bean.getState())) {
                holder.notcanUsedFlag.setVisibility(View.VISIBLE);
            } else {
                holder.notcanUsedFlag.setVisibility(View.GONE);
            }


            final ImageView imageTag = holder.studentSelectTag;
            // The listener is replaced on every bind, because a recycled cell now shows a
            // different student. It captures that student and tag view.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Students in state "1" match neither branch, so a click on them changes
                    // nothing except the label refresh.
                    if (bean.isSelect() && !"1".equals(bean.getState())) {
                        bean.setSelect(false);
                        // Only the tag on this cell is updated, so there is no
                        // notifyDataSetChanged, and setText then refreshes the count.
                        imageTag.setVisibility(View.GONE);
                    } else if (!bean.isSelect() && !"1".equals(bean.getState())) {
                        bean.setSelect(true);
                        imageTag.setVisibility(View.VISIBLE);
                    }
                    setText();
                }

            });

            return convertView;
        }

        /**
         * Field names follow the view ids in item_select_student, which ViewUtils.inject uses to
         * fill them.
         */
        class ViewHolder {

            @ViewInject(R.id.studentHead)
            CircleImageView studentHead;
            @ViewInject(R.id.studentName)
            TextView studentName;
            @ViewInject(R.id.studentSelectTag)
            ImageView studentSelectTag;

            @ViewInject(R.id.notcanUsedFlag)
            ImageView notcanUsedFlag;

            @ViewInject(R.id.studentLayout)
            FrameLayout studentLayout;
        }

    }
}
