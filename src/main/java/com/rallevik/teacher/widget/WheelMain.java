/*
 * Drives three NumberPickers found in the given view as a date chooser. initDateTimePicker must
 * run first: it sets ranges and values and hooks year and month changes so the day range follows
 * the month's length. getTime then returns the choice as eight digits.
 */
package com.rallevik.teacher.widget;

import android.view.View;
import android.widget.NumberPicker;

import com.rallevik.teacher.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 年、月、日选择器：传入布局里的三个 NumberPicker（year、month、day）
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
        // Years run from 1900 to the current year; setUp raises the maximum to the minimum if the
        // two cross.
        yearPicker = setUp(R.id.year, 1900, Calendar.getInstance().get(Calendar.YEAR), year);
        monthPicker = setUp(R.id.month, 1, 12, month + 1);
        dayPicker = setUp(R.id.day, 1, 31, day);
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

    private NumberPicker setUp(int id, int min, int max, int value) {
        NumberPicker picker = (NumberPicker) view.findViewById(id);
        picker.setMinValue(min);
        picker.setMaxValue(Math.max(min, max));
        picker.setValue(value);
        return picker;
    }

    private void updateDays() {
        // The picker's months run from 1 to 12, while Calendar months start at 0, hence the - 1.
        // February of a leap year gives 29, and NumberPicker lowers a day above the new maximum.
        Calendar cal = new GregorianCalendar(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** 选中的日期 yyyyMMdd（同 Person 的 Birth） */
    public String getTime() {
        // The fields are zero-padded, so month 3 and day 7 come out as 03 and 07.
        return String.format(Locale.US, "%04d%02d%02d", yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
    }
}
