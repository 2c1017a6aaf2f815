/*
 * Runs a screen for entering or editing one weekly-plan item: a title, content text and a start
 * and end time picked from hour and minute choice dialogs. onCreate fills the fields from intent
 * extras, and text watchers on the title and content show or hide warning labels based on a
 * weighted length from calculateLength. The visibility of those labels is read again at submit
 * time as the length check. Tapping the complete action runs makeCreateToService, which validates
 * the input, returns the values to the caller with result code 1 and finishes.
 */
package com.rallevik.teacher.teachingprogram;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kids.commonframe.base.BaseActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.rallevik.teacher.GlobleApplication;
import com.rallevik.teacher.R;
import com.kids.commonframe.base.util.ImageUtils;
import com.rallevik.teacher.newbeans.ProgramItem;
import com.rallevik.teacher.view.CustomProgressDialogGG;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EditForWeekActivity extends BaseActivity implements View.OnClickListener {

    private EditText input_name;
    private Button start_hour;
    private Button start_minute;
    private Button end_hour;
    private Button end_minute;
    private EditText content;

    /**
     * Built and used only inside makeCreateToService to turn the button texts into comparable
     * times.
     */
    private SimpleDateFormat format;
    private String startTime;
    private String endTime;

    private int hour;
    private int minutes;

    private TextView time_end;

    private EditText time_start;

    private String title;
    private String contents;

    private String startDate;
    private ArrayList<ProgramItem> ProgramItemList;

    private ArrayList<String> scheduleDate;
    private String ExecuteDate;
    /**
     * Set to "2" when the parsed start hour is 12 or later and "1" otherwise; if parsing fails it
     * keeps its previous value.
     */
    private String AmPm;

    private String h;
    private String m;
    private String personId;
    private CustomProgressDialogGG progressDialog;

    private int ALL_ZH = 0;// 全中文
    private int ALL_EN = 1;// 全英文
    private int ZH_EN = 2;// 中英混合

    /**
     * Its visibility doubles as a validation flag: makeCreateToService refuses to return while
     * this label or txtContentDesc is visible.
     */
    private TextView txtTitleDesc;// 标题提示信息
    private TextView txtContentDesc;// 内容提示信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_edit);
        setTitleText(true, "发布周计划");
        setTitleLeftIcon(true, R.drawable.back_btn);
        setTitleRightText(true, "完成");
        // personId stays null unless the application holds a non-empty id.
        if (!TextUtils.isEmpty(GlobleApplication.getInstance().getPersonId())) {
            personId = GlobleApplication.getInstance().getPersonId();
        }
        initView();// 控制器初始化
        Intent intent = getIntent();
        ExecuteDate = intent.getStringExtra("ExecuteDate");
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String date = intent.getStringExtra("time");
        // time is given as "HH:mm-HH:mm"
        if (!TextUtils.isEmpty(date)) {
            // Expects the form "HH:mm-HH:mm"; for example "08:30-09:15" puts 08 and 30 on the
            // start buttons and 09 and 15 on the end buttons.
            String[] dates = date.split("-");
            String[] start = dates[0].split(":");
            String[] end = dates[1].split(":");
            this.start_hour.setText(start[0]);
            this.start_minute.setText(start[1]);
            this.end_hour.setText(end[0]);
            this.end_minute.setText(end[1]);
            System.out.println(start[0] + "---" + start[1]);
        }
        // get the data for the Edit
        if (!TextUtils.isEmpty(title)) {
            // The content extra is applied only when a title was passed, so content alone is not
            // prefilled.
            this.input_name.setText(title);
            this.content.setText(content);
        }
        String edit = intent.getStringExtra("edit");
        // Any non-null "edit" extra, whatever its value, switches the screen title to editing
        // mode.
        if (edit != null) {
            setTitleText(true, "编辑周计划");
        }

        initData();// 初始化数据
    }

    private void initView() {
        input_name = (EditText) findViewById(R.id.activity_input_name);
        start_hour = (Button) findViewById(R.id.activity_start_hour);
        start_minute = (Button) findViewById(R.id.activity_start_minute);
        end_hour = (Button) findViewById(R.id.activity_end_hour);
        end_minute = (Button) findViewById(R.id.activity_end_minute);
        content = (EditText) findViewById(R.id.activity_content);

        txtTitleDesc = (TextView) findViewById(R.id.txt_title_desc);
        txtContentDesc = (TextView) findViewById(R.id.txt_title_desc2);

        input_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String userText = s.toString().trim();
                // calculateLength counts ASCII as 1 and other characters as 2, so "abc" (3 =
                // length) is all-English, "你好" (4 = 2 × length) is all-Chinese, and "a你" (3) is
                // mixed; an empty string counts as all-English and hides the label.
                int len = calculateLength(userText);
                int type;
                if (len == userText.length()) {
                    // 为纯英文
                    type = ALL_EN;
                } else if (len == userText.length() * 2) {
                    type = ALL_ZH;
                } else {
                    type = ZH_EN;
                }
                // The pure-text limits use >=, so reaching exactly 15 Chinese or 30 English
                // characters already shows the warning and blocks submission, while mixed text is
                // only flagged above a weighted 30.
                if (userText.length() >= 15
                        && type == ALL_ZH) {
                    txtTitleDesc.setVisibility(View.VISIBLE);
                    txtTitleDesc.setText("只能输入15个汉字");
                } else if (userText.length() >= 30 && type == ALL_EN) {
                    txtTitleDesc.setVisibility(View.VISIBLE);

                    txtTitleDesc.setText("只能输入30个字符");
                } else if (len > 30 && type == ZH_EN) {
                    txtTitleDesc.setVisibility(View.VISIBLE);
                    txtTitleDesc.setText("输入内容过长");
                } else {
                    txtTitleDesc.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Repeats the same check as onTextChanged after the edit is applied, so the label
                // reflects the final text.
                String userText = s.toString().trim();
                int len = calculateLength(userText);
                int type;
                if (len == userText.length()) {
                    // 为纯英文
                    type = ALL_EN;
                } else if (len == userText.length() * 2) {
                    type = ALL_ZH;
                } else {
                    type = ZH_EN;
                }
                if (userText.length() >= 15
                        && type == ALL_ZH) {
                    txtTitleDesc.setVisibility(View.VISIBLE);
                    txtTitleDesc.setText("只能输入15个汉字");
                } else if (userText.length() >= 30 && type == ALL_EN) {
                    txtTitleDesc.setVisibility(View.VISIBLE);

                    txtTitleDesc.setText("只能输入30个字符");
                } else if (len > 30 && type == ZH_EN) {
                    txtTitleDesc.setVisibility(View.VISIBLE);
                    txtTitleDesc.setText("输入内容过长");
                } else {
                    txtTitleDesc.setVisibility(View.INVISIBLE);
                }
            }
        });
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String userText = s.toString().trim();
                int len = calculateLength(userText);
                int type;
                if (len == userText.length()) {
                    // 为纯英文
                    type = ALL_EN;
                } else if (len == userText.length() * 2) {
                    type = ALL_ZH;
                } else {
                    type = ZH_EN;
                }
                // Same scheme as the title with larger limits: 255 Chinese characters, 510 English
                // characters, or a weighted length above 510 for mixed text.
                if (userText.length() >= 255
                        && type == ALL_ZH) {
                    txtContentDesc.setVisibility(View.VISIBLE);
                    txtContentDesc.setText("只能输入255个汉字");
                } else if (userText.length() >= 510 && type == ALL_EN) {
                    txtContentDesc.setVisibility(View.VISIBLE);

                    txtContentDesc.setText("只能输入510个字符");
                } else if (len > 510 && type == ZH_EN) {
                    txtContentDesc.setVisibility(View.VISIBLE);
                    txtContentDesc.setText("输入内容过长");
                } else {
                    txtContentDesc.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void initData() {

        // The content field is registered too, but onClick ignores its id through the default
        // branch.
        start_hour.setOnClickListener(this);
        start_minute.setOnClickListener(this);
        end_hour.setOnClickListener(this);
        end_minute.setOnClickListener(this);
        content.setOnClickListener(this);

        Date date = new Date();
        hour = date.getHours();
        minutes = date.getMinutes();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_start_hour:
                getHour(start_hour);
                break;
            case R.id.activity_start_minute:
                getMinute(start_minute);
                break;
            case R.id.activity_end_hour:
                getHour(end_hour);
                break;
            case R.id.activity_end_minute:
                getMinute(end_minute);
                break;
            default:
                break;
        }

    }

    private void getHour(final Button edit) {
        // Offers hours 7 to 20 only; the array is rebuilt on each call.
        final String[] hours = {"7", "8", "9", "10", "11", "12", "13", "14",
                "15", "16", "17", "18", "19", "20"};
        new AlertDialog.Builder(this).setTitle("小时").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(hours, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A single-digit hour is padded, so choosing "7" writes "07" to the button and the
                // result parses as HH.
                if (Integer.parseInt(hours[which]) < 10 && !(Integer.parseInt(hours[which]) == 0)) {
                    hours[which] = "0" + hours[which];
                }
                edit.setText(hours[which]);
                dialog.dismiss();
            }
        }).setNegativeButton("取消", null).show();
    }

    private void getMinute(final Button edit) {
        // All choices are already two digits, so the chosen value is written to the button as
        // listed.
        final String[] minutes = {"00", "15", "30", "45"};

        new AlertDialog.Builder(this).setTitle("分钟").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(minutes, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Integer.parseInt(minutes[which]) < 10 && !(Integer.parseInt(minutes[which]) == 0)) {
                    minutes[which] = "0" + minutes[which];
                }
                edit.setText(minutes[which]);

                dialog.dismiss();
            }
        }).setNegativeButton("取消", null).show();
    }

    private void makeCreateToService() {
        title = input_name.getText().toString().trim();
        contents = content.getText().toString().trim();
        // Checks run in order: empty title, empty content, end not after start, then visible
        // length warnings; the first failure shows a dialog and nothing is returned.
        if (TextUtils.isEmpty(title)) {
            new AlertDialog.Builder(this).setTitle("设置标题").setMessage("标题不能为空")
                    .setPositiveButton("确认", null).show();
        } else if (TextUtils.isEmpty(contents)) {
            new AlertDialog.Builder(this).setTitle("设置内容").setMessage("活动内容不能为空")
                    .setPositiveButton("确认", null).show();
        } else {
            // "HH:mm" parses each time onto the same base day, so comparing the millisecond values
            // compares only the times of day.
            format = new SimpleDateFormat("HH:mm");
            startTime = start_hour.getText().toString().trim() + ":"
                    + start_minute.getText().toString().trim();
            endTime = end_hour.getText().toString().trim() + ":"
                    + end_minute.getText().toString().trim();
            long start = 0;
            long end = 0;
            try {
                Date startDateTime = format.parse(startTime);
                start = startDateTime.getTime();
                end = format.parse(endTime).getTime();
                // 获取上下午
                if (startDateTime.getHours() >= 12) {
                    AmPm = "2";
                } else {
                    AmPm = "1";
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Equal times are rejected too, so 09:00 to 09:00 fails.
            if (end <= start) {
                new AlertDialog.Builder(this).setTitle("时间错误")
                        .setMessage("活动结束时间不能早于开始时间")
                        .setPositiveButton("确认", null).show();
            } else if (txtTitleDesc.getVisibility() == View.VISIBLE || txtContentDesc.getVisibility() == View.VISIBLE) {
                new AlertDialog.Builder(this).setTitle("字数错误")
                        .setMessage("活动标题或内容字数长度错误")
                        .setPositiveButton("确认", null).show();
            } else {
                // Sets the day of week to 2 (Calendar.MONDAY) within the current week as the
                // default locale defines it, and formats it as yyyy-MM-dd for the "startDate"
                // extra.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_WEEK, 2);
                Date date = cal.getTime();
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd");
                startDate = sdf.format(date);
                ProgramItemList = new ArrayList<ProgramItem>();
                ProgramItem item = new ProgramItem();
                item.setBeginTime(startTime);
                item.setEndTime(endTime);
                item.setItemContent(contents);
                item.setItemName(title);
                item.setAmPm(AmPm);
                ProgramItemList.add(item);//加入到列表中

                // The caller receives every value as a string extra; ExecuteDate is passed back
                // unchanged from the launching intent.
                Intent data = new Intent();
                data.putExtra("title", title);
                data.putExtra("startDate", startDate);
                data.putExtra("startTime", startTime);
                data.putExtra("endTime", endTime);
                data.putExtra("contents", contents);
                data.putExtra("AmPm", AmPm);//设置上下午
                data.putExtra("ExecuteDate", ExecuteDate);
                setResult(1, data);
                finish();
            }
        }
    }

    @OnClick(R.id.action_back)
    public void OnBack(View view) {
        finish();
    }

    @OnClick(R.id.action_complete)
    public void OnComplete(View view) {
        makeCreateToService();
    }

    /**
     * Shows a short toast centred on the screen using the application context.
     */
    private void showToast(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void showProgressDialog(String message) {
        // Creates a new dialog only when none is showing, so repeated calls do not stack dialogs.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = CustomProgressDialogGG.createDialog(this);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    /**
     * Builds a cancelable dialog from the no-deal layout with the given message and an ok or
     * not-ok icon chosen by the flag, sized 280 by 200 dp converted to pixels.
     */
    private Dialog createLoadingDialog(Context context, String msg, boolean ok) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.progressdialog_no_deal, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        tipTextView.setText(msg);// 设置加载信息

        if (ok) {
            spaceshipImage.setImageResource(R.drawable.ok_icon);

        } else {
            spaceshipImage.setImageResource(R.drawable.no_ok_icon);
        }

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog1);// 创建自定义样式dialog
        loadingDialog.setCancelable(true);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                ImageUtils.dp2px(getApplicationContext(), 280),
                ImageUtils.dp2px(getApplicationContext(), 200)));// 设置布局
        return loadingDialog;

    }

    private void dismissProgressDialog() {
        // Skips dismissal while the activity is finishing; clearing the reference makes the next
        // showProgressDialog create a fresh dialog.
        if (progressDialog != null && progressDialog.isShowing()
                && !isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Weighs characters with codes 1 to 126 as 1 and every other character as 2, for example "ab中"
     * gives 1 + 1 + 2 = 4.
     */
    private int calculateLength(CharSequence c) {
        int len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 1;
            } else {
                len += 2;
            }
        }
        return len;
    }

}
