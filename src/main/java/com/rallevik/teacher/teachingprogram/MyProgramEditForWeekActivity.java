/*
 * Edits a week plan held as a list of ProgramItem rows. onCreate moves startDate to its Monday,
 * derives the title, sets editability from state and loads the existing items when ProgramId is
 * given. Adding a row or tapping one opens EditForWeekActivity. onActivityResult writes the answer
 * into the tapped item or a new one, then re-sorts by date and begin time. The title menu runs
 * SaveProgramTask, which creates or edits the plan and, when publishing, submits it after a
 * successful save; showResult closes the screen on code "0000".
 */
package com.rallevik.teacher.teachingprogram;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kids.commonframe.base.BaseActivity;
import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.util.ToastUtil;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.newbeans.DeleteProgramResponse;
import com.rallevik.teacher.newbeans.ProgramDetailResponse;
import com.rallevik.teacher.newbeans.ProgramItem;
import com.rallevik.teacher.service.MyProgramEditService;
import com.rallevik.teacher.service.ProgramDetailService;
import com.rallevik.teacher.service.ProgramSubmitService;
import com.rallevik.teacher.utils.ConnectionUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * 周计划的新建和编辑：一周里每天的活动（EditForWeekActivity 填写），保存（KJ07004/KJ07005）和发布（KJ07008）。
 * 与 MyProgramEditForMonthActivity 相同，只有 state 为 "0" 或 "1" 时可以编辑。
 */
public class MyProgramEditForWeekActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index 0 is Monday. This matches the (DAY_OF_WEEK + 5) % 7 mapping and the day offset used by
     * the add dialog.
     */
    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * The fixed locale keeps parsing and formatting independent of the device locale. It is used
     * only on the main thread.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * LoadProgramDetailTask replaces this list as a whole. The adapter reads the field on every
     * call, so the new list shows after notifyDataSetChanged.
     */
    private ArrayList<ProgramItem> ProgramItemList = new ArrayList<ProgramItem>();
    private WeekProgramAdapter adapter = new WeekProgramAdapter();
    private ListView list_view;
    private ImageView titleRight;
    private PopupWindow popupWindow;
    private String personId;
    private String classId;
    /**
     * Empty means a new plan. SaveProgramTask fills it after a successful create, so a second save
     * edits the plan instead of creating another.
     */
    private String ProgramId;
    private String startDate;
    private String title;
    private String state;
    private boolean editable;
    /**
     * -1 means a new item is being added. Otherwise it is the index of the row being edited.
     */
    private int selectedPosition = -1;
    /**
     * True for publish and false for save, set just before SaveProgramTask starts.
     */
    private boolean submitFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_program_edit);
        setTitleText(true, "教学计划");
        setTitleLeftIcon(true, R.drawable.back_btn);
        setTitleRigthIcon(true, R.drawable.right);
        titleRight = (ImageView) findViewById(R.id.titleRightImg);
        personId = GlobleApplication.getInstance().getPersonId();
        classId = GlobleApplication.getInstance().fistClassId;

        Intent intent = getIntent();
        ProgramId = intent.getStringExtra("ProgramId");
        startDate = intent.getStringExtra("StartDate");
        title = intent.getStringExtra("title");
        state = intent.getStringExtra("state");
        // 新建时为本周，周一开始
        Calendar monday = Calendar.getInstance();
        // If parsing fails, the calendar keeps today's date.
        if (!TextUtils.isEmpty(startDate)) {
            try {
                monday.setTime(dayFormat.parse(startDate));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (d + 5) % 7 is the number of days since
        // Monday. Wednesday is 4, and (4 + 5) % 7 = 2 days back. Sunday is 1, giving 6 days back
        // to the previous Monday.
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        // From here on, startDate is always a Monday in yyyy-MM-dd. Both the add dialog and the
        // create call rely on this.
        startDate = dayFormat.format(monday.getTime());
        if (TextUtils.isEmpty(title)) {
            Calendar sunday = (Calendar) monday.clone();
            sunday.add(Calendar.DAY_OF_MONTH, 6);
            // The default title is Monday's date, then 至, then Sunday's date six days later.
            title = startDate + "至" + dayFormat.format(sunday.getTime());
        }
        ((TextView) findViewById(R.id.tv_date)).setText(title);

        ImageButton add_program = (ImageButton) findViewById(R.id.add_program);
        add_program.setOnClickListener(this);
        list_view = (ListView) findViewById(R.id.list_view);
        list_view.setAdapter(adapter);
        // Only states "0" and "1" allow editing. Otherwise the add button and menu are hidden and
        // rows ignore taps.
        editable = !TextUtils.isEmpty(state) && "0,1".contains(state);
        if (editable) {
            list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ProgramItem item = ProgramItemList.get(position);
                    // Remembered so that onActivityResult updates this item in place instead of
                    // appending a new one.
                    selectedPosition = position;
                    Intent intent = new Intent(MyProgramEditForWeekActivity.this, EditForWeekActivity.class);
                    intent.putExtra("edit", "edit");
                    intent.putExtra("title", item.getItemName());
                    intent.putExtra("content", item.getItemContent());
                    // Begin and end times are joined with a hyphen into a single extra.
                    intent.putExtra("time", item.getBeginTime() + "-" + item.getEndTime());
                    intent.putExtra("ExecuteDate", item.getExecuteDate());
                    // onActivityResult checks only the result code, not this request code.
                    startActivityForResult(intent, 1);
                }
            });
        } else {
            titleRight.setVisibility(View.GONE);
            add_program.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(ProgramId)) {
            new LoadProgramDetailTask().executeOnExecutor(GlobleApplication.getInstance().es);
        }
    }

    /** 添加活动：先选星期几 */
    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(this).setTitle("选择日期")
                .setItems(WEEK_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar day = Calendar.getInstance();
                        try {
                            // startDate is already normalized to Monday and which is 0 to 6, so
                            // the day is Monday plus which. For example, 周三 (which = 2) gives
                            // Monday plus 2 days.
                            day.setTime(dayFormat.parse(startDate));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        day.add(Calendar.DAY_OF_MONTH, which);
                        // Ensures the returned activity is appended rather than overwriting a row.
                        selectedPosition = -1;
                        Intent intent = new Intent(MyProgramEditForWeekActivity.this, EditForWeekActivity.class);
                        intent.putExtra("ExecuteDate", dayFormat.format(day.getTime()));
                        startActivityForResult(intent, 1);
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EditForWeekActivity 以结果码 1 返回填好的活动
        if (resultCode == 1 && data != null) {
            // Edits change the existing object inside the list. New entries start empty and are
            // appended below.
            ProgramItem item = selectedPosition >= 0 ? ProgramItemList.get(selectedPosition) : new ProgramItem();
            item.setItemName(data.getStringExtra("title"));
            item.setItemContent(data.getStringExtra("contents"));
            item.setBeginTime(data.getStringExtra("startTime"));
            item.setEndTime(data.getStringExtra("endTime"));
            item.setAmPm(data.getStringExtra("AmPm"));
            // The date is overwritten from the result, so moving an activity to another day moves
            // its row after sorting.
            item.setExecuteDate(data.getStringExtra("ExecuteDate"));
            if (selectedPosition < 0) {
                ProgramItemList.add(item);
            }
            // Reset so that a later result without a tap cannot overwrite the last edited row.
            selectedPosition = -1;
            sortItems();
        }
    }

    private void sortItems() {
        Collections.sort(ProgramItemList, new Comparator<ProgramItem>() {
            @Override
            public int compare(ProgramItem a, ProgramItem b) {
                // Compares plain strings. yyyy-MM-dd orders chronologically, and begin times order
                // correctly when they share the same width. For example, "09:00" sorts before
                // "10:00".
                return (a.getExecuteDate() + a.getBeginTime()).compareTo(b.getExecuteDate() + b.getBeginTime());
            }
        });
        adapter.notifyDataSetChanged();
    }

    /** 标题右侧：保存、发布 */
    @OnClick(R.id.titleRightImg)
    public void showPopupWin(View v) {
        // Checked before the menu opens, so neither save nor publish starts offline.
        if (!ConnectionUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.show(this, "网络不可用，请检查网络后进行操作");
            return;
        }
        // A second tap while the menu is showing just closes it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        View layout = LayoutInflater.from(this).inflate(R.layout.teachingplan_popwin, null);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is what makes PopupWindow close on an outside touch.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(titleRight);
        // The popup layout reuses the ids tv_week and tv_month. Here tv_week saves and tv_month
        // publishes.
        TextView save = (TextView) layout.findViewById(R.id.tv_week);
        TextView publish = (TextView) layout.findViewById(R.id.tv_month);
        save.setText("保存");
        publish.setText("发布");
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // An empty plan is never sent.
                if (ProgramItemList.isEmpty()) {
                    ToastUtil.show(MyProgramEditForWeekActivity.this, "未添加周计划");
                    return;
                }
                submitFlag = v.getId() == R.id.tv_month;
                new SaveProgramTask().executeOnExecutor(GlobleApplication.getInstance().es);
            }
        };
        save.setOnClickListener(listener);
        publish.setOnClickListener(listener);
    }

    private void showResult(BaseEntity result, String success) {
        // "0000" is the success code, and success closes the screen. A null result or an empty
        // message shows the network failure text instead.
        if (result != null && "0000".equals(result.getRspCode())) {
            ToastUtil.show(this, success);
            finish();
        } else {
            ToastUtil.show(this, result == null || TextUtils.isEmpty(result.getRspInfo()) ? "网络连接失败" : result.getRspInfo());
        }
    }

    private class LoadProgramDetailTask extends AsyncTask<Void, Void, ProgramDetailResponse> {
        @Override
        protected void onPreExecute() {
            showIProgressDialog();
        }

        @Override
        protected ProgramDetailResponse doInBackground(Void... params) {
            return ProgramDetailService.getProgramDetail(ProgramId);
        }

        @Override
        protected void onPostExecute(ProgramDetailResponse result) {
            dismissIProgressDialog();
            if (result != null && "0000".equals(result.getRspCode())) {
                if (result.getProgramItemList() != null) {
                    // The server's list replaces the local one. A null list keeps the current
                    // items.
                    ProgramItemList = result.getProgramItemList();
                    sortItems();
                }
            } else {
                ToastUtil.show(MyProgramEditForWeekActivity.this,
                        result == null || result.getRspInfo() == null ? "网络连接失败" : result.getRspInfo());
            }
        }
    }

    /** 新建（KJ07004）或修改（KJ07005）；发布时保存成功后再提交（KJ07008） */
    private class SaveProgramTask extends AsyncTask<Void, Void, BaseEntity> {
        /**
         * Records whether the create or edit step succeeded, so onPostExecute can pick the right
         * success text.
         */
        private boolean saved;

        @Override
        protected void onPreExecute() {
            showIProgressDialog();
        }

        @Override
        protected BaseEntity doInBackground(Void... params) {
            DeleteProgramResponse response;
            if (TextUtils.isEmpty(ProgramId)) {
                response = MyProgramEditService.getCreate(personId, "4", title, startDate, classId,
                        null, ProgramItemList, null, "1", "", "8");
                if (response != null && "0000".equals(response.getRspCode())) {
                    // Stored on the worker thread so that a later save of this same screen edits
                    // the plan instead of creating it again.
                    ProgramId = response.getProgramId();
                }
            } else {
                response = MyProgramEditService.getEdit1(personId, ProgramId, title, null, ProgramItemList, null);
            }
            saved = response != null && "0000".equals(response.getRspCode());
            // Publishing happens only after a successful save. The result is then the submit
            // response, so showResult reports the submit's code.
            if (saved && submitFlag) {
                return ProgramSubmitService.getProgramDetail(ProgramId, personId, "1");
            }
            // When not publishing, or when the save failed, the save response is what gets shown.
            return response;
        }

        @Override
        protected void onPostExecute(BaseEntity result) {
            dismissIProgressDialog();
            // Skips the toast and finish() if the user already left the screen.
            if (!isFinishing()) {
                // For example, a publish whose save and submit both return "0000" shows 发布成功！. If
                // the save fails, the save's error text is shown instead.
                showResult(result, submitFlag && saved ? "发布成功！" : "保存成功！");
            }
        }
    }

    private class WeekProgramAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return ProgramItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return ProgramItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so every view in the row is set again on each call.
                convertView = View.inflate(MyProgramEditForWeekActivity.this, R.layout.month_program_item2, null);
            }
            ProgramItem item = ProgramItemList.get(position);
            ((TextView) convertView.findViewById(R.id.target)).setText(weekName(item.getExecuteDate()) + " "
                    + item.getBeginTime() + "-" + item.getEndTime() + " " + item.getItemName() + "：" + item.getItemContent());
            ImageView cancel = (ImageView) convertView.findViewById(R.id.cancel);
            // The delete icon is visible only when the plan is editable.
            cancel.setVisibility(editable ? View.VISIBLE : View.GONE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes at the position bound when this row was drawn. Removal keeps the
                    // remaining order, so no re-sort is needed.
                    ProgramItemList.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Maps a yyyy-MM-dd date to its WEEK_NAMES entry with the same Monday-first formula. A
         * null or unparsable date throws inside the try and yields an empty string.
         */
        private String weekName(String date) {
            Calendar day = Calendar.getInstance();
            try {
                day.setTime(dayFormat.parse(date));
                return WEEK_NAMES[(day.get(Calendar.DAY_OF_WEEK) + 5) % 7];
            } catch (Exception e) {
                return "";
            }
        }
    }
}
