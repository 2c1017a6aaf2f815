/*
 * Left-pads only 0–9 with a zero; negatives and values from 10 up print unchanged, e.g. -5 → "-5".
 */
package com.rallevik.teacher.commun.calendar.tools;

public class NumberHelper {

    /** 补足两位，如 7 → "07" */
    public static String LeftPad_Tow_Zero(int str) {
        return str < 10 && str >= 0 ? "0" + str : String.valueOf(str);
    }
}
