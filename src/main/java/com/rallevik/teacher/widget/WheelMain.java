package com.rallevik.teacher.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 年、月、日选择器：三个 NumberPicker 横排，放进传入的布局
 */
public class WheelMain {

    public int screenheight;
    private final View view;
    private NumberPicker yearPicker, monthPicker, dayPicker;

    public WheelMain(View view) {
        this.view = view;
    }

    /** month 从 0 开始（同 Calendar.MONTH） */
    public void initDateTimePicker(int year, int month, int day) {
        LinearLayout group = new LinearLayout(view.getContext());
        ((ViewGroup) view).addView(group, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        yearPicker = addPicker(group, 1900, Calendar.getInstance().get(Calendar.YEAR), year);
        monthPicker = addPicker(group, 1, 12, month + 1);
        dayPicker = addPicker(group, 1, 31, day);
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        yearPicker.setOnValueChangedListener(fixDays);
        monthPicker.setOnValueChangedListener(fixDays);
        updateDays();
    }

    private NumberPicker addPicker(ViewGroup group, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(view.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(Math.max(min, max));
        picker.setValue(value);
        group.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void updateDays() {
        Calendar cal = new GregorianCalendar(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** 选中的日期 yyyy-MM-dd */
    public String getTime() {
        return String.format(Locale.US, "%04d-%02d-%02d", yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
    }
}
