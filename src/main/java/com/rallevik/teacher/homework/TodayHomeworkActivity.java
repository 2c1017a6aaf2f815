/*
 * Shows the homework a teacher posted for one chosen day, under a swipeable calendar that switches
 * between week and month grids. onCreate reads the organisation, person and class ids, builds the
 * layout through generateContentView, and asks the server (KJ12010) for the homework of
 * calSelected. The calendar is a three-page pager whose middle page is the current week or month.
 * Swiping to an outer page shifts calStartDate, then rebuilds all three grids and recentres on the
 * middle page. Each rebuild asks KJ12008 for the month's homework dates. Tapping a day changes
 * calSelected and queries KJ12010 again; onSuccess and onFailure then show the list, the pictures
 * and the create or edit buttons according to whether that day is past, today or future.
 */
package com.rallevik.teacher.homework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kids.commonframe.base.BaseEntity;
import com.kids.commonframe.base.IBaseAdapter;
import com.kids.commonframe.base.NetWorkActivity;
import com.kids.commonframe.config.GlobalConstant;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.testin.agent.TestinAgent;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.rallevik.teacher.bean.Person;
import com.rallevik.teacher.bean.QueryManyHomeWorkResponse;
import com.rallevik.teacher.bean.SelectHomeFile;
import com.rallevik.teacher.bean.Work;
import com.rallevik.teacher.bean.homework.QueryManyHomeWorkForCreateTimeResponse;
import com.rallevik.teacher.bean.homework.WorkDate;
import com.rallevik.teacher.commun.calendar.tools.CalendarGridView;
import com.rallevik.teacher.commun.calendar.tools.CalendarGridViewAdapter;
import com.kids.commonframe.base.util.ImageUtils;
import com.rallevik.teacher.commun.calendar.tools.NumberHelper;
import com.rallevik.teacher.commun.calendar.tools.Utility;
import com.rallevik.teacher.commun.calendar.tools.meityitianViewPager;
import com.rallevik.teacher.homecontact.CreateHomeThirdFragment;
import com.rallevik.teacher.homecontact.EditHomeContactMainActivity;
import com.rallevik.teacher.newbeans.HomeWork;
import com.kids.commonframe.base.util.DateFormateUtil;
import com.kids.commonframe.base.util.ToastUtil;
import com.rallevik.teacher.view.CustomProgressDialogGG;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 今日作业：展示老师所发的今日作业，可以编辑和创建
 */
@SuppressLint("NewApi")
public class TodayHomeworkActivity extends NetWorkActivity implements View.OnClickListener
{
    private TextView title;
    private ImageView titleLeft;
    private LinearLayout belowLayout;
    /**
     * Not read anywhere in this class.
     */
    private String state = "0";
    String[] menu_toolbar_name_array;

    private TextView editBtn;
    private ImageView flipperControl;
    private LayoutInflater inflater;
    List<View> listViews = new ArrayList<View>();
    /**
     * Used only as a response key in onSuccess, where it re-runs the today-only button logic
     * without touching the lists.
     */
    private static final int REQUEST_ADD_HOMEWORK_CREATE = 3;
    /**
     * These ids are the anchors for the RelativeLayout.BELOW rules in generateContentView.
     * calLayoutID is given to the pager and to all three grids, so the divider placed below it
     * sits under the calendar.
     */
    private static final int calLayoutID = 55; // 日历主体gridview ID
    private static final int caltitleLayoutID = 66; // 日历显示头部gridview ID
    private static final int titleLayoutID = 77; // 标题布局 ID
    private static final int mainLayoutID = 88; // 最外部主布局 ID
    /**
     * Upper bound on how many pictures PicAdapter keeps. Extra entries are dropped from the end of
     * the list.
     */
    public static final int MAX_COUNT = 5;
    boolean bIsSelection = false;
    /**
     * Reference date for the middle calendar page. The previous and next pages are built by
     * copying it and shifting by one week or one month.
     */
    private Calendar calStartDate = Calendar.getInstance(); // 当前显示的日历
    private Calendar calSelected = Calendar.getInstance(); // 选择的日历
    private Calendar calToday = Calendar.getInstance(); // 今日
    private DateFormat format; // 日期格式化对象
    /**
     * Either 7 (week grid) or 42 (month grid of six rows of seven). It decides which grid builder
     * runs after a swipe.
     */
    private int iViewShow = 7; // 当前视图所显示的天数
    /**
     * Zero-based like Calendar.MONTH, so 0 is the first month and 11 the last. setPrevViewItem and
     * setNextViewItem wrap it at these bounds.
     */
    private int iMonthViewCurrentMonth = 0; // 当前视图月
    private int iMonthViewCurrentWeek = 0; // 当前视图周
    private int iMonthViewCurrentYear = 0; // 当前视图年
    /**
     * Applied to calToday, calStartDate and calSelected-derived calendars so that weeks start on
     * Monday, matching the Mon..Sun weekday header.
     */
    private int iFirstDayOfWeek = java.util.Calendar.MONDAY;
    private String curTimeStr; // 当前日期
    private Person person;
    /**
     * These stay empty strings when no logged-in person with an organisation id is present. Most
     * homework queries are then skipped.
     */
    private String orgId = "";
    private String personId = "";
    private String classId = "";
    private ListView homeworkContent;
    private List<HomeWork> HomeWorkList = new ArrayList<HomeWork>();
    /**
     * Rebuilt by toEdit from the image loader's disk cache and passed to the edit screen as
     * absolute file paths.
     */
    private List<String> HomeWorkPicList = new ArrayList<String>();
    private HomeworkContentAdapter homeworkContentAdapter;

    private GridView homeworkFile;
    /**
     * Lists from the last KJ12010 response. fileItem is pruned of entries without a file id and
     * trimmed to MAX_COUNT by PicAdapter.setData.
     */
    private List<Work> workContent;
    private List<SelectHomeFile> fileItem;
    /**
     * Kept whole so that toEdit can hand it to the edit screen.
     */
    QueryManyHomeWorkResponse queryManyHomeWorkResponse;
    private CustomProgressDialogGG progressDialog;

    private RelativeLayout foodLayout;
    private TextView noHomework;

    private Context mContext = this;
    private GridView title_gView;
    private GridView gView1;
    private GridView gView2;
    private GridView gView3;
    private CalendarGridViewAdapter gAdapter;
    private CalendarGridViewAdapter gAdapter1;
    private CalendarGridViewAdapter gAdapter3;
    /**
     * Working copies of calStartDate for the previous, current and next page, rebuilt on every
     * grid refresh.
     */
    private Calendar tempSelected1;
    private Calendar tempSelected2;
    private Calendar tempSelected3;
    private TextView createBtnTv;
    private Button createBtn;
    private PicAdapter picAdapter;
    protected DisplayImageOptions options;
    private meityitianViewPager pager;
    private MyPageAdapter pageAdapter;
    private Button btnToday = null;
    /**
     * Sent as the RP field of every KJ12010 request, beside the Page value.
     */
    private final int pageSize = 10;
    private Button btnToday1 = null;
    /**
     * A value of "1" makes toEdit refuse to open the editor.
     */
    private String workStatype;
    private RelativeLayout mainLayout;
    private int page = 1; // 后台需要的page，和第几个图片不一样哦
    private Button singleEditBtn;
    private String workXml = "";
    private String fileXml = "";
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        TestinAgent.init(this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The ids are filled only when a person with a non-empty organisation id exists. Otherwise
        // orgId stays empty, and the guarded queries below and in the tap handler are never sent.
        person = GlobleApplication.getInstance().person;
        if (person != null && !TextUtils.isEmpty(person.getOrgId()))
        {
            orgId = person.getOrgId();
            personId = person.getPersonId();
            classId = GlobleApplication.getInstance().fistClassId;
        }
        // generateContentView calls getCalendarStartDate, which sets calToday to the current time.
        // That is why the view counters below are read after the layout is built.
        setContentView(generateContentView());

        iMonthViewCurrentYear = calToday.get(Calendar.YEAR);
        iMonthViewCurrentMonth = calToday.get(Calendar.MONTH);
        iMonthViewCurrentWeek = calToday.get(Calendar.WEEK_OF_YEAR);
        // 编辑回来 刷新数据
        addBroadReceiver(CreateHomeThirdFragment.ACTION_REFRESH_HOMECONTACT, new BroadcastReceiver()
        {

            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (CreateHomeThirdFragment.ACTION_REFRESH_HOMECONTACT.equals(intent.getAction()))
                {
                    sendConnection("KJ12010", new String[]{"Page", "RP", "PersonId", "ClassId",
                                    "CreateDate", "OrgId"},
                            new String[]{String.valueOf(page), String.valueOf(pageSize), personId, classId,
                                    DateFormateUtil.dateFormatFromCalender(calSelected, "yyyy-MM-dd"), orgId},
                            REQUEST_QUERY_MANY_HOMEWORK, false, QueryManyHomeWorkResponse.class);
                }
            };
        });
        // Parses the "yyyy-MM-dd" strings in getWeek and in the homework-date response handled by
        // onSuccess.
        format = new SimpleDateFormat("yyyy-MM-dd");
        // 获取查看的作业info
        if (!TextUtils.isEmpty(orgId))
        {
            sendConnection("KJ12010", new String[]{"Page", "RP", "PersonId", "ClassId",
                            "CreateDate", "OrgId"},
                    new String[]{String.valueOf(page), String.valueOf(pageSize), personId, classId,
                            DateFormateUtil.dateFormatFromCalender(calSelected, "yyyy-MM-dd"), orgId},
                    REQUEST_QUERY_MANY_HOMEWORK, true, QueryManyHomeWorkResponse.class);
        }

    }

    /**
     * 生成页面布局，包括日历
     *
     * @return
     */
    private View generateContentView()
    {
        // 创建ViewPager对象
        pager = new meityitianViewPager(this);
        // 设置ID
        pager.setId(calLayoutID);

        // A limit of 3 keeps all three calendar pages attached, so their grids are not torn down
        // while swiping.
        pager.setOffscreenPageLimit(3);
         // The inflated root is returned and set as the content view. Every findViewById below
         // therefore searches this tree.
         view = inflater.inflate(R.layout.activity_today_homework, null);

        titleLeft = (ImageView) view.findViewById(R.id.title_iv_left);
        title = (TextView) view.findViewById(R.id.title_tv_title);
        titleLeft.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        title.setText("今日作业");
        titleLeft.setImageResource(R.drawable.back_btn);
        titleLeft.setOnClickListener(this);

        homeworkContent = (ListView) view.findViewById(R.id.ll_homework_content);
        homeworkFile = (GridView) view.findViewById(R.id.gv_homework_file);
        mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
        foodLayout = (RelativeLayout) view.findViewById(R.id.rl_below_layout);
        noHomework = (TextView) view.findViewById(R.id.tv_no_homework);

        editBtn = (TextView) view.findViewById(R.id.tv_editBtn);
        singleEditBtn = (Button) view.findViewById(R.id.btn_editBtn);
        createBtnTv = (TextView) view.findViewById(R.id.tv_createBtn);
        createBtn = (Button) view.findViewById(R.id.btn_createBtn);

        singleEditBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        createBtnTv.setOnClickListener(this);
        createBtn.setOnClickListener(this);
        belowLayout = (LinearLayout) view.findViewById(R.id.ll_below_layout);

        // 最外部主布局
        RelativeLayout.LayoutParams params_main = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Replaces the XML params so the calendar container spans the width and wraps its height.
        mainLayout.setLayoutParams(params_main);
        mainLayout.setId(mainLayoutID);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.day_bg));
        // 标题布局
        flipperControl = (ImageView) view.findViewById(R.id.flipper_hide_show);
        // Tapping the arrow toggles between the week and month grid, through
        // onTextViewClickListener.
        flipperControl.setOnClickListener(onTextViewClickListener);
        LinearLayout layTopControls = createLayout(LinearLayout.HORIZONTAL);
        layTopControls.setBackgroundColor(getResources().getColor(R.color.day_bg));
        generateTopButtons(layTopControls); // 创建表头按钮
        RelativeLayout.LayoutParams params_title = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layTopControls.setId(titleLayoutID);
        mainLayout.addView(layTopControls, params_title);

        // Must run before any grid is built, because both grid builders copy calStartDate.
        calStartDate = getCalendarStartDate(); // 获得当前日历日期

        // 日历星期
        setTitleGirdView();
        // 定义日历标题布局样式
        RelativeLayout.LayoutParams params_cal_title = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置要嵌入的View在容器中的位置
        params_cal_title.addRule(RelativeLayout.BELOW, titleLayoutID);
        // 增加至主布局中
        title_gView.setBackgroundColor(getResources().getColor(R.color.week_bg));
        mainLayout.addView(title_gView, params_cal_title);
        // 设置ViewPager适配器
        pageAdapter = new MyPageAdapter(listViews);
        pager.setAdapter(pageAdapter);
        // 设置页卡切换监听
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int arg0)
            {
                // Page 1 is the centre. Arriving at page 0 means the user swiped back one period,
                // and page 2 means forward. The rebuild ends with setCurrentItem(1), which
                // triggers this callback again with 1, a value no case handles, so the recentering
                // does not loop.
                switch (arg0)
                {
                case 0:
                    setPrevViewItem();
                    // The rebuild waits 800 ms, letting the swipe settle before the pages are
                    // replaced and the pager jumps back to the centre.
                    new Handler().postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            // iViewShow, not the adapter, decides which grid is rebuilt. It must
                            // stay in step with the flipper toggle.
                            if (iViewShow == 42)
                            {
                                CreateGirdView(false, false);
                            }
                            else
                            {
                                CreateWeekGirdView(false, false);
                            }
                        }
                    }, 800);
                    break;

                case 2:
                    setNextViewItem();
                    new Handler().postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            if (iViewShow == 42)
                            {
                                CreateGirdView(false, false);
                            }
                            else
                            {
                                CreateWeekGirdView(false, false);
                            }
                        }
                    }, 800);

                    break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }
        });

        // 设置当前显示页 为初始页
        CreateWeekGirdView(false, false);
        // 定义日历布局样式
        RelativeLayout.LayoutParams params_cal = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置要嵌入的View在容器中的位置
        params_cal.addRule(RelativeLayout.BELOW, caltitleLayoutID);
        params_cal.leftMargin = ImageUtils.dp2px(mContext, 5);
        params_cal.rightMargin = ImageUtils.dp2px(mContext, 5);
        params_cal.topMargin = ImageUtils.dp2px(mContext, 5);
        // 增加至主布局中
        mainLayout.addView(pager, params_cal);

        // A 1-pixel line below the calendar, anchored on calLayoutID.
        LinearLayout br = new LinearLayout(this);
        RelativeLayout.LayoutParams params_br = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params_br.addRule(RelativeLayout.BELOW, calLayoutID);
        br.setBackgroundColor(getResources().getColor(R.color.calendar_background));
        mainLayout.addView(br, params_br);

        return view;
    }

    /**
     * 生成自定义动态线性布局方法
     *
     * @param iOrientation 布局方向
     * @return
     */
    private LinearLayout createLayout(int iOrientation)
    {
        // Builds a horizontal or vertical container. When the caller adds it with its own params,
        // as generateContentView does with params_title, those params replace the AbsListView ones
        // set here.
        LinearLayout lay = new LinearLayout(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lay.setLayoutParams(params);
        lay.setOrientation(iOrientation);
        lay.setGravity(Gravity.LEFT);
        return lay;
    }

    /**
     * 创建日历顶部的日期显示按钮
     */
    private void generateTopButtons(LinearLayout layTopControls)
    {
        // btnToday shows the visible month as "yyyy年MM月". getCurDatetime parses that same text
        // back into a year and month, so any change to this format must be made in both places.
        btnToday = new Button(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ImageUtils.dp2px(this, 10);
        lp.gravity = Gravity.CENTER;
        // Weight 1 lets the label take the free width of the title row.
        lp.weight = 1;
        btnToday.setLayoutParams(lp);
        btnToday.setGravity(Gravity.CENTER);
        btnToday.setTextSize(18);
        btnToday.setTextColor(getResources().getColor(R.color.black));
        btnToday.setBackgroundResource(0);

        btnToday.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {

            }
        });

        layTopControls.addView(btnToday);

    }

    // 绑定控件
    private void setTitleGirdView()
    {
        // Weekday header grid: seven columns with the Monday-first TitleGridAdapter. Its id is the
        // anchor the pager is placed below.
        title_gView = setGirdView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        title_gView.setLayoutParams(params);
        title_gView.setVerticalSpacing(0);
        title_gView.setHorizontalSpacing(0);
        TitleGridAdapter titleAdapter = new TitleGridAdapter(this);
        title_gView.setAdapter(titleAdapter);
        title_gView.setId(caltitleLayoutID);
    }

    /**
     * 自定义日历控件，默认显示三个月，当前月在中间。 当前月所在列表Item为1，。
     *
     * @param left
     * @param right
     */
    private void CreateGirdView(boolean left, boolean right)
    {
        // Month mode. The three pages show the previous, current and next month relative to
        // calStartDate, each as 42 cells.
        tempSelected1 = Calendar.getInstance();
        tempSelected2 = Calendar.getInstance();
        tempSelected3 = Calendar.getInstance();
        tempSelected1.setTime(calStartDate.getTime());
        tempSelected2.setTime(calStartDate.getTime());
        tempSelected3.setTime(calStartDate.getTime());
        // Grid views are created once and reused. Later calls only swap their adapters, so the
        // pager keeps the same three page objects.
        if (gView1 == null)
        {
            gView1 = new CalendarGridView(mContext);
        }

        // Shifting by MONTH keeps the day of month where possible. Only the month and year of
        // these copies matter for the month grids.
        tempSelected1.add(Calendar.MONTH, -1);
        gAdapter1 = new CalendarGridViewAdapter(this, tempSelected1, 42);
        gView1.setAdapter(gAdapter1);
        gView1.setId(calLayoutID);
        gView1.setBackgroundColor(getResources().getColor(R.color.day_bg));

        if (gView2 == null)
        {
            gView2 = new CalendarGridView(mContext);
        }
        gAdapter = new CalendarGridViewAdapter(this, tempSelected2, 42);
        gView2.setAdapter(gAdapter);
        gView2.setId(calLayoutID);
        gView2.setBackgroundColor(getResources().getColor(R.color.day_bg));

        if (gView3 == null)
        {
            gView3 = new CalendarGridView(mContext);
        }

        tempSelected3.add(Calendar.MONTH, 1);
        gAdapter3 = new CalendarGridViewAdapter(this, tempSelected3, 42);
        gView3.setAdapter(gAdapter3);
        gView3.setId(calLayoutID);
        gView3.setBackgroundColor(getResources().getColor(R.color.day_bg));

        // 设置默认选中项
        gAdapter.setSelectedDate(calSelected);
        gAdapter1.setSelectedDate(calSelected);
        gAdapter3.setSelectedDate(calSelected);

        // 设置各个GridVew的监听事件
        gView1.setOnItemClickListener(gridItemListener1);
        gView2.setOnItemClickListener(gridItemListener2);
        gView3.setOnItemClickListener(gridItemListener3);
        // 刷新视图
        Utility.setCalenderGridViewHeight(gView1, mainLayout, this);
        Utility.setCalenderGridViewHeight(gView2, mainLayout, this);
        Utility.setCalenderGridViewHeight(gView3, mainLayout, this);
        // listViews is the list backing pageAdapter. It is refilled in the fixed order previous,
        // current, next, which is what lets index 1 be the centre.
        listViews.clear();
        listViews.add(gView1);
        listViews.add(gView2);
        listViews.add(gView3);

        if (left)
        {
            Log.e("CreateGirdView", "left");
        }

        if (right)
        {
            Log.e("CreateGirdView", "right");
        }

        // Calendar.MONTH is zero-based, hence the +1. For month index 6, the text is the year
        // followed by "-07".
        String s = calStartDate.get(Calendar.YEAR) + "-"
                + NumberHelper.LeftPad_Tow_Zero(calStartDate.get(Calendar.MONTH) + 1);

        btnToday.setText(calStartDate.get(Calendar.YEAR) + "年"
                + NumberHelper.LeftPad_Tow_Zero(calStartDate.get(Calendar.MONTH) + 1) + "月");

        // The adapter is told about the refilled list before the pager is moved back to the centre
        // page.
        pageAdapter.notifyDataSetChanged();
        // 设置当前显示页 为初始页
        pager.setCurrentItem(1);
        // 查询当月有作业的日期
        String first = s + "-01";
        if (first != null)
        {
            // Moves from the first of the month to its last day by adding a month and stepping
            // back one day. Example: the first of month 02 becomes the first of 03, then the last
            // day of 02, so "yyyy-MM" still names month 02 in the KJ12008 request.
            Calendar cal = DateFormateUtil.dateFormatFromString(first, "yyyy-MM-dd");
            cal.add(Calendar.MONTH, 1);
            cal.add(Calendar.DATE, -1);
            sendConnection("KJ12008", new String[]{"PersonId", "ClassId", "OrgId", "DayTime"},
                    new String[]{personId, classId, orgId, DateFormateUtil.dateFormatFromCalender(cal, "yyyy-MM")},
                    REQUEST_QUERY_MANY_HOMEWORK_FOR_CREATETIME, true, QueryManyHomeWorkForCreateTimeResponse.class);
        }

        // Only the middle adapter is refreshed here. It is also the only one that later receives
        // the homework-date markers.
        gAdapter.notifyDataSetChanged();
    }

    /**
     * Week counterpart of CreateGirdView: seven cells per page, and the neighbours are one week
     * before and after calStartDate. The title text and the KJ12008 month come from calStartDate's
     * own month. A week that crosses a month boundary is therefore labelled and marked by the
     * month that calStartDate falls in.
     */
    private void CreateWeekGirdView(boolean left, boolean right)
    {
        tempSelected1 = Calendar.getInstance();
        tempSelected2 = Calendar.getInstance();
        tempSelected3 = Calendar.getInstance();
        tempSelected1.setTime(calStartDate.getTime());
        tempSelected2.setTime(calStartDate.getTime());
        tempSelected3.setTime(calStartDate.getTime());
        if (gView1 == null)
        {
            gView1 = new CalendarGridView(mContext);
        }

        // WEEK_OF_YEAR arithmetic lets Calendar roll over month and year boundaries.
        tempSelected1.add(Calendar.WEEK_OF_YEAR, -1);
        gAdapter1 = new CalendarGridViewAdapter(this, tempSelected1, 7);
        gView1.setAdapter(gAdapter1);
        gView1.setId(calLayoutID);
        gView1.setBackgroundColor(getResources().getColor(R.color.day_bg));

        if (gView2 == null)
        {
            gView2 = new CalendarGridView(mContext);
        }
        gAdapter = new CalendarGridViewAdapter(this, tempSelected2, 7);
        gView2.setAdapter(gAdapter);
        gView2.setId(calLayoutID);
        gView2.setBackgroundColor(getResources().getColor(R.color.day_bg));

        if (gView3 == null)
        {
            gView3 = new CalendarGridView(mContext);
        }

        tempSelected3.add(Calendar.WEEK_OF_YEAR, 1);
        gAdapter3 = new CalendarGridViewAdapter(this, tempSelected3, 7);
        gView3.setAdapter(gAdapter3);
        gView3.setId(calLayoutID);
        gView3.setBackgroundColor(getResources().getColor(R.color.day_bg));

        // 设置默认选中项
        gAdapter.setSelectedDate(calSelected);
        gAdapter1.setSelectedDate(calSelected);
        gAdapter3.setSelectedDate(calSelected);

        // 设置各个GridVew的监听事件
        gView1.setOnItemClickListener(gridItemListener1);
        gView2.setOnItemClickListener(gridItemListener2);
        gView3.setOnItemClickListener(gridItemListener3);
        // 刷新视图
        Utility.setCalenderGridViewHeight(gView1, mainLayout, this);
        Utility.setCalenderGridViewHeight(gView2, mainLayout, this);
        Utility.setCalenderGridViewHeight(gView3, mainLayout, this);
        listViews.clear();
        listViews.add(gView1);
        listViews.add(gView2);
        listViews.add(gView3);

        if (left)
        {
            Log.e("CreateGirdView", "left");
        }

        if (right)
        {
            Log.e("CreateGirdView", "right");
        }

        String s = calStartDate.get(Calendar.YEAR) + "-"
                + NumberHelper.LeftPad_Tow_Zero(calStartDate.get(Calendar.MONTH) + 1);

        btnToday.setText(calStartDate.get(Calendar.YEAR) + "年"
                + NumberHelper.LeftPad_Tow_Zero(calStartDate.get(Calendar.MONTH) + 1) + "月");

        // Same order as in month mode: notify the pager, recentre on page 1, then request the
        // month's homework dates.
        pageAdapter.notifyDataSetChanged();
        // 设置当前显示页 为初始页
        pager.setCurrentItem(1);
        // 查询当月有作业的日期
        String first = s + "-01";
        if (first != null)
        {
            Calendar cal = DateFormateUtil.dateFormatFromString(first, "yyyy-MM-dd");
            cal.add(Calendar.MONTH, 1);
            cal.add(Calendar.DATE, -1);
            sendConnection("KJ12008", new String[]{"PersonId", "ClassId", "OrgId", "DayTime"},
                    new String[]{personId, classId, orgId, DateFormateUtil.dateFormatFromCalender(cal, "yyyy-MM")},
                    REQUEST_QUERY_MANY_HOMEWORK_FOR_CREATETIME, true, QueryManyHomeWorkForCreateTimeResponse.class);
        }

        gAdapter.notifyDataSetChanged();
    }

    /**
     * 获取设置好的gridview
     *
     * @return
     */
    private GridView setGirdView()
    {
        // Seven equal columns. Since the display width may not divide by 7, half of the leftover
        // pixels go to the left padding to centre the columns.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        GridView gridView = new GridView(this);
        gridView.setLayoutParams(params);
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        gridView.setBackgroundColor(getResources().getColor(R.color.calendar_background));
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Example: a 1080-pixel width gives i = 154, leftover j = 1080 - 1078 = 2 and left padding
        // x = 1.
        int i = display.getWidth() / 7;
        int j = display.getWidth() - i * 7;
        int x = j / 2;
        gridView.setPadding(x, 0, 0, 0);
        return gridView;
    }

    /**
     * 设置上一页 ；上一月或上一周
     */
    private void setPrevViewItem()
    {
        // The adapter's own mode decides the step, while the post-swipe rebuild chooses by
        // iViewShow. Both are set together by the flipper toggle.
        if (gAdapter.isShowMonth())
        {
            // Wraps from month 0 back to month 11 and decrements the year.
            iMonthViewCurrentMonth--;
            if (iMonthViewCurrentMonth == -1)
            {
                iMonthViewCurrentMonth = 11;
                iMonthViewCurrentYear--;
            }
            // The day is forced to 1 before the month changes. Otherwise a day such as 31, set
            // into a shorter month, would roll into the following month.
            calStartDate.set(Calendar.DAY_OF_MONTH, 1);
            calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
            calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
        }
        else
        {
            // The start date moves to the Sunday of its week and then one week back. The week and
            // year counters are read back from it, so the year boundary is handled by Calendar.
            // DAY_OF_WEEK 1 is Calendar.SUNDAY, although the calendars here start weeks on Monday.
            calStartDate.set(Calendar.DAY_OF_WEEK, 1);
            calStartDate.add(Calendar.WEEK_OF_YEAR, -1);
            iMonthViewCurrentWeek = calStartDate.get(Calendar.WEEK_OF_YEAR);
            iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
        }
    }

    /**
     * 当前日同步到视图
     */
    private void setToDayViewItem()
    {
        // Resets both the selection and the visible period to today, re-syncs the three counters,
        // and reloads page 1 of today's homework.
        calSelected.setTimeInMillis(calToday.getTimeInMillis());
        calSelected.setFirstDayOfWeek(iFirstDayOfWeek);
        calStartDate.setTimeInMillis(calToday.getTimeInMillis());
        calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
        iMonthViewCurrentMonth = calToday.get(Calendar.MONTH);
        iMonthViewCurrentWeek = calToday.get(Calendar.WEEK_OF_YEAR);
        iMonthViewCurrentYear = calToday.get(Calendar.YEAR);
        if (!TextUtils.isEmpty(orgId))
        {
            page = 1;
            sendConnection("KJ12010", new String[]{"Page", "RP", "PersonId", "ClassId",
                            "CreateDate", "OrgId"},
                    new String[]{String.valueOf(page), String.valueOf(pageSize), personId, classId,
                            DateFormateUtil.dateFormatFromCalender(calSelected, "yyyy-MM-dd"), orgId},
                    REQUEST_QUERY_MANY_HOMEWORK, true, QueryManyHomeWorkResponse.class);
        }

    }

    /**
     * 设置后一页 ；后一月或后一周
     */
    private void setNextViewItem()
    {
        // Mirror of setPrevViewItem. Month mode wraps month 11 forward to month 0 of the next
        // year.
        if (gAdapter.isShowMonth())
        {
            iMonthViewCurrentMonth++;
            if (iMonthViewCurrentMonth == 12)
            {
                iMonthViewCurrentMonth = 0;
                iMonthViewCurrentYear++;
            }
            calStartDate.set(Calendar.DAY_OF_MONTH, 1);
            calStartDate.set(Calendar.MONTH, iMonthViewCurrentMonth);
            calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
        }
        else
        {
            // 当前周数
            iMonthViewCurrentWeek++;
            // 周数到达52则年份自增1,周数赋0
            if (iMonthViewCurrentWeek == 52)
            {
                iMonthViewCurrentWeek = 0;
                iMonthViewCurrentYear++;
            }
            // DAY_OF_WEEK 1 is Calendar.SUNDAY. The week and year fields are applied after it.
            calStartDate.set(Calendar.DAY_OF_WEEK, 1);
            calStartDate.set(Calendar.WEEK_OF_YEAR, iMonthViewCurrentWeek);
            calStartDate.set(Calendar.YEAR, iMonthViewCurrentYear);
        }
    }

    // 获取当前日历
    private Calendar getCalendarStartDate()
    {
        // 设置当前天
        calToday.setTimeInMillis(System.currentTimeMillis());
        calToday.setFirstDayOfWeek(iFirstDayOfWeek);
        // 如果选中的日期为空 设置当前日期
        if (calSelected.getTimeInMillis() == 0)
        {
            calStartDate.setTimeInMillis(System.currentTimeMillis());
            calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
        }
        else
        {

            calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
            calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
        }
        return calStartDate;
    }

    /**
     * Handles a tap on any calendar page. It finds the cell's day text by the id position + 500,
     * ignores empty cells, builds the date, marks it on all three adapters and reloads that day's
     * homework from page 1.
     */
    private void getCurDatetime(AdapterView<?> parent, View view, int position)
    {

        Log.e("TeachingProgramActivity", "getCurDatetime()");

        TextView txtDay = (TextView) parent.findViewById(position + 500);

        if (!TextUtils.isEmpty(txtDay.getText().toString()))
        {
            // Year and month come from the title text, not from the tapped page. For "YYYY年07月",
            // splitting on 年 gives the year and "07月", splitting that on 月 gives "07", and month 7
            // is stored as Calendar month 6.
            String[] splitArr = btnToday.getText().toString().split("年");
            String[] split = splitArr[1].toString().split("月");
            int iYear = Integer.parseInt(splitArr[0]);
            int iMonth = Integer.parseInt(split[0]);
            int iDay = Integer.parseInt(txtDay.getText().toString());
            // curTimeStr is built without zero padding, so month 7 and day 5 give the year
            // followed by "-7-5".
            curTimeStr = iYear + "-" + iMonth + "-" + iDay; // 当前日期
            calSelected.set(Calendar.YEAR, iYear);
            calSelected.set(Calendar.MONTH, iMonth - 1);
            calSelected.set(Calendar.DAY_OF_MONTH, iDay);
            gAdapter.setSelectedDate(calSelected);
            gAdapter.notifyDataSetChanged();
            gAdapter1.setSelectedDate(calSelected);
            gAdapter1.notifyDataSetChanged();
            gAdapter3.setSelectedDate(calSelected);
            gAdapter3.notifyDataSetChanged();
            if (!TextUtils.isEmpty(orgId))
            {
                // Resets paging because the list now belongs to a different day.
                page = 1;
                sendConnection("KJ12010", new String[]{"Page", "RP", "PersonId", "ClassId",
                                "CreateDate", "OrgId"},
                        new String[]{String.valueOf(page), String.valueOf(pageSize), personId, classId,
                                DateFormateUtil.dateFormatFromCalender(calSelected, "yyyy-MM-dd"), orgId},
                        REQUEST_QUERY_MANY_HOMEWORK, true, QueryManyHomeWorkResponse.class);
            }
        }
    }

    // 返回键关闭页面
    DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener()
    {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
        {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                finish();
            }
            return false;
        }
    };

    // 点击整个日历换行
    View.OnClickListener onTextViewClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (gAdapter.getCount() == 42)
            {
                flipperControl.setImageResource(R.drawable.arrow_down);
                iViewShow = 7;
                calStartDate.setTime(calSelected.getTime());
                iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
                iMonthViewCurrentWeek = calStartDate.get(Calendar.WEEK_OF_YEAR);
                iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
                CreateWeekGirdView(false, false);

            }
            else
            {
                flipperControl.setImageResource(R.drawable.arrow_up);
                iViewShow = 42;
                calStartDate.setTime(calSelected.getTime());
                iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
                iMonthViewCurrentWeek = calStartDate.get(Calendar.WEEK_OF_YEAR);
                iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
                CreateGirdView(false, false);
            }
        }
    };

    /**
     * All three pages share the same tap handling. The listeners differ only by which grid they
     * are attached to.
     */
    AdapterView.OnItemClickListener gridItemListener1 = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            getCurDatetime(parent, view, position);
        }
    };

    AdapterView.OnItemClickListener gridItemListener2 = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            getCurDatetime(parent, view, position);
        }
    };

    AdapterView.OnItemClickListener gridItemListener3 = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            getCurDatetime(parent, view, position);
        }
    };

    /**
     * 判断传递的时间是否早于今天
     */
    private boolean isPast(Calendar c)
    {
        Calendar today_start = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        today_start.set(Calendar.HOUR_OF_DAY, 0);
        today_start.set(Calendar.MINUTE, 0);
        if (c.before(today_start))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 判断传递的时间是否为今天 今日作业
     */
    private boolean isToday(Calendar c)
    {
        Calendar today_start = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        today_start.set(Calendar.HOUR_OF_DAY, 0);
        today_start.set(Calendar.MINUTE, 0);

        Calendar today_end = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        today_end.set(Calendar.HOUR_OF_DAY, 0);
        today_end.set(Calendar.MINUTE, 0);
        today_end.add(Calendar.DATE, 1);

        if (c.before(today_end) && c.after(today_start))
        {
            return true;
        }

        return false;
    }

    /**
     * 判断传递的时间是否大于当前时间
     *
     * @param c
     * @return
     */
    private boolean isFuture(Calendar c)
    {
        // 结束时间 增加一天
        Calendar today_end = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        today_end.set(Calendar.HOUR_OF_DAY, 0);
        today_end.set(Calendar.MINUTE, 0);
        today_end.add(Calendar.DATE, 1);

        // 如果 传递的参数 大于 结束时间;说明传递的时间大于当前时间
        if (c.after(today_end))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Request code 0 is used both by the create button and by toEdit. A RESULT_OK from either
     * reloads the selected day with the current page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
            case 0:
                if (!TextUtils.isEmpty(orgId))
                {
                    // 按照时间获取作业列表
                    sendConnection("KJ12010", new String[]{"Page", "RP", "PersonId",
                                    "ClassId", "CreateDate", "OrgId"},
                            new String[]{String.valueOf(page), String.valueOf(pageSize), personId, classId,
                                    DateFormateUtil.dateFormatFromCalender(calSelected, "yyyy-MM-dd"), orgId},
                            REQUEST_QUERY_MANY_HOMEWORK, true, QueryManyHomeWorkResponse.class);
                }

                break;
            }
        }
    }

    /**
     * 获取日期对应的星期
     */
    public int getWeek(String date)
    {
        int p_cur = 0;
        try
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(format.parse(date));
            p_cur = cal.get(Calendar.DAY_OF_WEEK);
        }
        catch (ParseException e1)
        {
            e1.printStackTrace();
        }

        return p_cur;
    }

    /**
     * These codes tag each request so that onSuccess and onFailure can tell the responses apart.
     * Value 3 is the REQUEST_ADD_HOMEWORK_CREATE constant declared above.
     */
    private static final int REQUEST_QUERY_MANY_HOMEWORK = 2; // 获取查看的作业info
    private static final int REQUEST_QUERY_MANY_HOMEWORK_FOR_CREATETIME = 4; // 获取当月的作业日期

    @Override
    public void onSuccess(BaseEntity result, int where)
    {
        // Runs for every successful response before the per-request handling. Past days hide the
        // bottom action area, and future days show only the single edit button. The today case is
        // settled later inside the switch.
        if (isPast(calSelected))
        {
            foodLayout.setVisibility(View.GONE);
        }
        else
        {
            foodLayout.setVisibility(View.VISIBLE);
        }
        if (isFuture(calSelected))
        {
            belowLayout.setVisibility(View.GONE);
            createBtn.setVisibility(View.GONE);
            singleEditBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            singleEditBtn.setVisibility(View.GONE);
        }
        switch (where)
        {

        case REQUEST_QUERY_MANY_HOMEWORK:
            queryManyHomeWorkResponse = (QueryManyHomeWorkResponse) result;
            workStatype = queryManyHomeWorkResponse.getWorkStatype();
            workContent = queryManyHomeWorkResponse.getWorkContent();
            fileItem = queryManyHomeWorkResponse.getFileItem();
            // Drops file entries with an empty file id. After each removal the index steps back,
            // so the element shifted into the same slot is checked too. Example: [a, empty, b]
            // removes index 1, then re-checks index 1, which is now b.
            for (int i = 0; i < fileItem.size(); i++)
            {
                if (TextUtils.isEmpty(fileItem.get(i).getFileId()))
                {
                    fileItem.remove(i);
                    i--;
                }

            }

            // A work id of "-1" is the server's marker for no homework on that day. In that case
            // the create button is offered and the edit controls are hidden.
            if ("-1".equals(queryManyHomeWorkResponse.getWorkId()))
            {
                //作业为空时显示提示
                noHomework.setVisibility(View.VISIBLE);
                noHomework.setText("暂无作业");
                homeworkContent.setVisibility(View.GONE);

                homeworkFile.setVisibility(View.GONE);
                createBtn.setVisibility(View.VISIBLE);
                belowLayout.setVisibility(View.GONE);
                singleEditBtn.setVisibility(View.GONE);
            }
            // The loop variable shadows the workContent field. Inside the loop the name refers to
            // one Work, whose literal text "null" is cleared to an empty string before display.
            for (Work workContent : queryManyHomeWorkResponse.getWorkContent())
            {
                if ("null".equals(workContent.getContent()))
                {
                    workContent.setContent("");
                }

            }
            // With neither text nor files, the placeholder message is shown instead of the list
            // and picture grid.
            if (workContent.size() == 0 && fileItem.size() == 0)
            {
                noHomework.setVisibility(View.VISIBLE);
                homeworkContent.setVisibility(View.GONE);
                homeworkFile.setVisibility(View.GONE);
            }
            else
            {
                noHomework.setVisibility(View.GONE);
                homeworkContent.setVisibility(View.VISIBLE);
                homeworkFile.setVisibility(View.VISIBLE);
                //作业内容显示
                homeworkContentAdapter = new HomeworkContentAdapter();
                homeworkContentAdapter.setData(workContent);
                homeworkContent.setAdapter(homeworkContentAdapter);
                //作业内容图片显示
                picAdapter = new PicAdapter();
                homeworkFile.setAdapter(picAdapter);

                for (SelectHomeFile path : fileItem)
                {

                    Log.i("info", "TodayHomeworkActivity : REQUEST_QUERY_MANY_HOMEWORK" + fileItem.size() + "/ "
                            + path.getPath());

                }

                // setData trims to MAX_COUNT by removing from the passed list as well, so fileItem
                // itself is left with at most five entries.
                picAdapter.setData(fileItem);

            }
            // 如果当前点击的时间是今天则显示编辑按钮 和 加号
            if (isToday(calSelected))
            {
                if (noHomework.getVisibility() == View.VISIBLE)
                {
                    createBtn.setVisibility(View.VISIBLE);
                    belowLayout.setVisibility(View.GONE);
                }
                else
                {
                    createBtn.setVisibility(View.GONE);
                    belowLayout.setVisibility(View.VISIBLE);
                }
                singleEditBtn.setVisibility(View.GONE);
            }
            else
            {
                belowLayout.setVisibility(View.GONE);
            }
            break;

        case REQUEST_ADD_HOMEWORK_CREATE:
            if (isToday(calSelected))
            {
                if (noHomework.getVisibility() == View.VISIBLE)
                {
                    createBtn.setVisibility(View.VISIBLE);
                    belowLayout.setVisibility(View.GONE);
                }
                else
                {
                    createBtn.setVisibility(View.GONE);
                    belowLayout.setVisibility(View.VISIBLE);
                }
                singleEditBtn.setVisibility(View.GONE);
            }
            else
            {
                belowLayout.setVisibility(View.GONE);
            }
            break;
        case REQUEST_QUERY_MANY_HOMEWORK_FOR_CREATETIME:
            // 获取到了 指定月份的作业创建时间 集合
            if (result != null)
            {
                QueryManyHomeWorkForCreateTimeResponse queryManyHomeWorkForCreateTimeResponse = (QueryManyHomeWorkForCreateTimeResponse) result;
                List<WorkDate> workDate = queryManyHomeWorkForCreateTimeResponse.getWorkDate();
                List<Date> proPoslist = new ArrayList<Date>();
                Date date;
                if (workDate != null)
                {
                    try
                    {
                        for (int i = 0; i < workDate.size(); i++)
                        {
                            String createDate = workDate.get(i).getCreateDate();
                            date = format.parse(createDate);
                            proPoslist.add(date);
                            Log.i("proposlist", createDate);
                        }
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                }
                gAdapter.setProPosition(proPoslist);
            }
            // Redraws the middle page even when result is null, so existing markers are simply
            // shown again.
            gAdapter.notifyDataSetChanged();
            break;
        }

    }

    @Override
    public void onFailure(String errMsg, BaseEntity result, int where)
    {
        // A null result is treated as a network failure. The placeholder shows a connection
        // message and every homework and action view is hidden.
        if (result == null)
        {
            //网络异常时显示提示
            noHomework.setVisibility(View.VISIBLE);
            noHomework.setText("您当前网络状态异常，请先确保网络正常再做操作");
            homeworkContent.setVisibility(View.GONE);

            homeworkFile.setVisibility(View.GONE);
            createBtn.setVisibility(View.GONE);
            belowLayout.setVisibility(View.GONE);
            singleEditBtn.setVisibility(View.GONE);
        }
        // The past-day rule for the bottom area is applied on failure too, so that area matches
        // the selected day.
        if (isPast(calSelected))
        {
            foodLayout.setVisibility(View.GONE);
        }
        else
        {
            foodLayout.setVisibility(View.VISIBLE);
        }
        switch (where)
        {

        // A failed list query that still returns a body hides all actions. Only this request shows
        // errMsg as a toast, and failures of other requests pass silently.
        case REQUEST_QUERY_MANY_HOMEWORK:
            if (result != null)
            {
                createBtn.setVisibility(View.GONE);
                belowLayout.setVisibility(View.GONE);
                singleEditBtn.setVisibility(View.GONE);
            }
            ToastUtil.show(this, errMsg);

            break;
        }

    }

    // 日历ViewPager适配器
    private class MyPageAdapter extends PagerAdapter
    {
        private List<View> list;
        private final DataSetObservable mDataSetObservable = new DataSetObservable();

        private MyPageAdapter(List<View> list)
        {
            this.list = list;
        }

        @Override
        public void destroyItem(View view, int position, Object arg2)
        {
            // Removes the view at this position from the pager. It relies on the list still
            // holding that view at the same index.
            ViewPager pViewPager = ((ViewPager) view);
            pViewPager.removeView(list.get(position));
        }

        @Override
        public void finishUpdate(View arg0)
        {
        }

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public Object instantiateItem(View view, int position)
        {
            ViewPager pViewPager = ((ViewPager) view);
            pViewPager.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            // Pages are the views themselves, so identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1)
        {
        }

        @Override
        public Parcelable saveState()
        {
            return null;
        }

        @Override
        public void startUpdate(View arg0)
        {
        }

        /**
         * Observers registered through this adapter are kept in its own observable.
         * notifyDataSetChanged signals them after the base class has done its own update.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer)
        {
            mDataSetObservable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer)
        {
            mDataSetObservable.unregisterObserver(observer);
        }

        @Override
        public void notifyDataSetChanged()
        {
            super.notifyDataSetChanged();
            mDataSetObservable.notifyChanged();
        }

    }

    /**
     * 头部时间显示
     */
    public class TitleGridAdapter extends BaseAdapter
    {
        private Activity activity;

        public TitleGridAdapter(Activity a)
        {
            activity = a;
        }

        /**
         * Monday-first order, matching iFirstDayOfWeek. getView reads these resource ids back
         * through getItem.
         */
        int[] titles =

        {R.string.Mon, R.string.Tue, R.string.Wed, R.string.Thu, R.string.Fri, R.string.Sat, R.string.Sun};

        @Override
        public int getCount()
        {
            return titles.length;
        }

        @Override
        public Object getItem(int position)
        {
            return titles[position];
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Builds a new cell on every call without reusing convertView. That is harmless for a
            // fixed seven-cell header.
            LinearLayout iv = new LinearLayout(activity);

            TextView txtDay = new TextView(activity);
            txtDay.setFocusable(false);
            txtDay.setBackgroundColor(Color.TRANSPARENT);
            iv.setOrientation(LinearLayout.VERTICAL);
            txtDay.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            int i = ((Integer) getItem(position)).intValue();
            txtDay.setTextColor(Color.BLACK);
            getResources();
            // Only the outer cells get a margin, 5 dp left of Monday and 5 dp right of Sunday,
            // matching the pager's 5 dp side margins so header and grid columns line up.
            if (i == R.string.Sat)
            {
                // 周六不设边距
            }
            else if (i == R.string.Sun)
            {
                lp.rightMargin = ImageUtils.dp2px(mContext, 5);
            }
            else if (i == R.string.Mon)
            {
                lp.leftMargin = ImageUtils.dp2px(mContext, 5);
            }
            else
            {
                lp.rightMargin = ImageUtils.dp2px(mContext, 0);
                lp.leftMargin = ImageUtils.dp2px(mContext, 0);
            }

            txtDay.setText(((Integer) getItem(position)).intValue());
            iv.addView(txtDay, lp);
            return iv;
        }
    }

    // 监听 编辑或添加 点击事件
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.title_iv_left:
            finish();
            break;
        // The text-style create entry opens the full home-contact editor and closes this screen.
        // The button below instead opens the homework editor for the selected date and waits for a
        // result.
        case R.id.tv_createBtn:
            Intent intent = new Intent(this, EditHomeContactMainActivity.class);
            startActivity(intent);
            finish();
            break;
        case R.id.btn_createBtn:
            Intent createIntent = new Intent(this, TodayHomeworkEditActivity.class);
            createIntent.putExtra("CreateTime", DateFormateUtil.dateFormatFromCalender(calSelected, "yyyy-MM-dd"));
            Log.i("当前点击的日期是多少丫是多少", "" + calSelected);
            // Result code 0 triggers a reload in onActivityResult.
            startActivityForResult(createIntent, 0);
            break;
        case R.id.tv_editBtn:
        case R.id.btn_editBtn:
            toEdit();

            break;
        }

    }

    private void toEdit()
    {
        // 如果作业为使用过状态则无法进行编辑
        if (workStatype != null && workStatype.equals("1"))
        {
            ToastUtil.show(TodayHomeworkActivity.this, "该作业已经使用无法进行编辑！");
        }
        else
        {
            long FileSize = 0;
            // Pictures come from the adapter if one was built, otherwise from an empty list, so
            // the editor is then opened with no pictures.
            List<SelectHomeFile> list = picAdapter != null ? picAdapter.getList() : new ArrayList<SelectHomeFile>();
            Intent intent;
            File file;
            Log.i("info", "TodayHomeworkActivitytv_editBtn : " + list.size());
            HomeWorkPicList.clear();
            for (int i1 = 0; i1 < list.size(); i1++)
            {
                // Each picture URL is mapped to its file in the image loader's disk cache, so the
                // editor receives local paths instead of network addresses.
                file = ImageLoader.getInstance().getDiscCache().get(list.get(i1).getPath());
                // Overwritten on each pass, so FileSize ends up as the length of the last
                // picture's file only, or 0 when there are no pictures.
                FileSize = file.length();
                HomeWorkPicList.add(file.getAbsolutePath());
            }
            Log.i("加载网络图片后的缓存地址", "" + HomeWorkPicList);
            intent = new Intent(TodayHomeworkActivity.this, TodayHomeworkEditActivity.class);
            intent.putExtra("CreateTime", DateFormateUtil.dateFormatFromCalender(calSelected, "yyyy-MM-dd"));
            intent.putStringArrayListExtra("homeWorkPicList", (ArrayList<String>) HomeWorkPicList);
            intent.putExtra("FileSize", FileSize);
            intent.putExtra("QueryManyHomeWorkResponse", queryManyHomeWorkResponse);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 作业内容列表显示
     */
    private class HomeworkContentAdapter extends IBaseAdapter<Work>
    {
        private LayoutInflater inflater;

        public HomeworkContentAdapter()
        {
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public void setData(List<Work> files)
        {
            // A null list leaves the current rows untouched. Otherwise the base adapter's list is
            // replaced wholesale and the view refreshed.
            if (files != null)
            {
                mList.clear();
                mList.addAll(files);
                notifyDataSetChanged();
            }
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // Rows are inflated once and their TextViews bound by xUtils injection into a
            // ViewHolder stored as the tag, so recycled rows skip the lookup.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.homework_content_item, null);
                holder = new ViewHolder();
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();

            }
            // Text is bound for new and reused row views alike.
            Work bean = mList.get(position);
            // Position 0 is shown as item 1, both in the title and in the number badge.
            holder.title.setText("作业" + (position + 1) + ":");
            holder.number.setText(position + 1 + "");
            holder.content.setText(bean.getContent());
            return convertView;
        }

        class ViewHolder
        {
            @ViewInject(R.id.tv_title)
            TextView title;
            @ViewInject(R.id.tv_number)
            TextView number;
            @ViewInject(R.id.tv_content)
            TextView content;
        }
    }

    /**
     * 老师发的图片 集合
     */
    // GridView Adapter
    private class PicAdapter extends IBaseAdapter<SelectHomeFile>
    {
        private LayoutInflater inflater;
        private int itemHeight;
        private ImageSize imageSize;

        public PicAdapter()
        {
            int spacing = (int) getResources().getDimension(R.dimen.verticalSpacingN);
            // Four columns with five gaps. Example: a 1080-pixel screen and 20-pixel spacing give
            // (1080 - 100) / 4 = 245 pixels per item.
            itemHeight = (GlobalConstant.screenW - spacing * 5) / 4;
            inflater = LayoutInflater.from(mContext);

            // Stored in the activity's options field and reused for every thumbnail. Images are
            // cached in memory and on disk, decoded as RGB_565 at the exact target size, and faded
            // in over 300 ms.
            options = new DisplayImageOptions.Builder() .showImageOnLoading(R.drawable.pictures_no) // 设置图片在下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.pictures_no) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.pictures_no) // 设置图片加载或解码过程中发生错误显示的图片
                    .resetViewBeforeLoading(true) // 设置图片在下载前是否重置，复位
                    .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                    .imageScaleType(ImageScaleType.EXACTLY)
                    // 设置图片以如何的编码方式显示
                    .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型//
                    .displayer(new FadeInBitmapDisplayer(300, true, true, true)) // 是否图片加载好后渐入的动画时间//
                    .build(); // 构建完成

            // A square target of itemHeight by itemHeight, so the loader decodes images no larger
            // than one cell.
            imageSize = new ImageSize(itemHeight, itemHeight);
        }

        @Override
        public void setData(List<SelectHomeFile> files)
        {
            if (files != null)
            {
                int count = 0;
                mList.clear();
                mList.addAll(files);
                // Removes the excess from the end of both lists. Example: 8 files give count 3, so
                // indices 7, 6 and 5 are removed, leaving 5. The removal from files changes the
                // caller's list as well.
                if (mList.size() > MAX_COUNT)
                {
                    count = mList.size() - MAX_COUNT;
                    for (int i = mList.size() - 1, j = 0; j < count; i--, j++)
                    {
                        mList.remove(i);
                        files.remove(i);
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                // Cell height is fixed only when a cell is first inflated. Recycled cells keep the
                // height they already had.
                convertView = inflater.inflate(R.layout.homework_picfile_item, null);
                holder = new ViewHolder();
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
                // 设置子View的高度
                holder.homeworkPic.getLayoutParams().height = itemHeight;
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();

            }
            SelectHomeFile bean = mList.get(position);
            // The placeholder is set before the asynchronous load starts, so a recycled cell does
            // not briefly show the previous picture.
            holder.homeworkPic.setImageResource(R.drawable.pictures_no);
            holder.homeworkPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Wrapping the ImageView in ImageViewAware lets the loader tie each request to the
            // view, with the explicit imageSize and the shared options.
            ImageLoader.getInstance().displayImage(bean.getPath(), new ImageViewAware(holder.homeworkPic), options,
                    imageSize, null, null);
            return convertView;
        }

        class ViewHolder
        {
            @ViewInject(R.id.iv_homework_picfile)
            ImageView homeworkPic;
        }
    }
}
