/*
 * Turns server date strings and timestamps into display text. parse is the common entry: it
 * accepts a millisecond number or one of three patterns and returns null when nothing fits. The
 * display methods then return the input unchanged, or "" for null. Relative labels compare against
 * the current clock and the default time zone's calendar days. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package com.kids.commonframe.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化工具
 */
public class DateFormateUtil {
    /**
     * Tried longest first. A value with minutes but no seconds fails the first pattern and is read
     * by the second, which keeps its time; the date-only pattern would accept it too but drop the
     * time.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 解析接口日期(字符串或毫秒数), 失败时为 null */
    private static Date parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        text = text.trim();
        // Ten or more digits and nothing else is read as epoch milliseconds, before any pattern is
        // tried.
        if (text.matches("\\d{10,}")) {
            return new Date(Long.parseLong(text));
        }
        for (String p : PATTERNS) {
            try {
                return new SimpleDateFormat(p, Locale.CHINA).parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    public static String dateFormatFromMs(long ms) {
        return format(new Date(ms), "yyyy-MM-dd HH:mm:ss");
    }

    /** 其调用者（文档列表、通知的选图）都传媒体库的 date_modified，以秒计 */
    public static String dateFormatFromMs2(long seconds) {
        // Seconds are scaled to milliseconds: 90 becomes 90000.
        return format(new Date(seconds * 1000), "yyyy-MM-dd HH:mm");
    }

    public static String dateFormatFromMsYMD(String date) {
        Date d = parse(date);
        // Unparseable input, null included, comes back as given.
        return d == null ? date : format(d, "yyyy-MM-dd");
    }

    public static String dateFormatFromCalender(Calendar calendar, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Formats in the calendar's own zone, not the default one.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    public static Calendar dateFormatFromString(String date, String pattern) {
        // The calendar starts at now, so an unparseable string yields the current time instead of
        // an error.
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(date));
        } catch (Exception ignored) {
        }
        return cal;
    }

    public static boolean isDate(String date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over; null or mismatched input returns false.
        sdf.setLenient(false);
        try {
            sdf.parse(date);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 班级圈时间: 刚刚 / n分钟前 / n小时前 / 昨天 HH:mm / MM-dd HH:mm / yyyy-MM-dd */
    public static String InfoClassShowdateFormat(String date) {
        Date d = parse(date);
        if (d == null) {
            return date == null ? "" : date;
        }
        // Age in milliseconds; a future time gives a negative value, skips the first three labels
        // and falls through to the calendar-based ones. Example: 150000 ms ago gives 150000/60000
        // = "2分钟前", and 7200000 ms ago on the same day gives "2小时前".
        long diff = System.currentTimeMillis() - d.getTime();
        if (diff >= 0 && diff < 60000L) {
            return "刚刚";
        } else if (diff >= 0 && diff < 3600000L) {
            return diff / 60000L + "分钟前";
        } else if (diff >= 0 && isSameDay(d, 0)) {
            return diff / 3600000L + "小时前";
        } else if (isSameDay(d, -1)) {
            return "昨天 " + format(d, "HH:mm");
        } else if (format(d, "yyyy").equals(format(new Date(), "yyyy"))) {
            return format(d, "MM-dd HH:mm");
        }
        return format(d, "yyyy-MM-dd");
    }

    /** 精彩瞬间分组时间: 今天 / 昨天 / MM月dd日 */
    public static String InfoExcitingMomentdateFormat(String date) {
        Date d = parse(date);
        if (d == null) {
            return date == null ? "" : date;
        }
        // Checks calendar days only, so any time today, even a future one, is "今天".
        if (isSameDay(d, 0)) {
            return "今天";
        } else if (isSameDay(d, -1)) {
            return "昨天";
        }
        return format(d, "MM月dd日");
    }

    /** 历史班级圈日期: MM月dd日 */
    public static String formatData(String date) {
        Date d = parse(date);
        return d == null ? (date == null ? "" : date) : format(d, "MM月dd日");
    }

    /**
     * dayOffset 0 is today and -1 is yesterday; dates match when their year-month-day strings are
     * equal in the default zone.
     */
    private static boolean isSameDay(Date d, int dayOffset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, dayOffset);
        return format(d, "yyyyMMdd").equals(format(day.getTime(), "yyyyMMdd"));
    }
}
