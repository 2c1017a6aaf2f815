/*
 * Regex checks for phone-number and digit-only strings. Null returns false.
 */
package com.rallevik.teacher.utils;

public class CheckNo {

    /** 11 位手机号 */
    public static boolean isMobileNumber(String number) {
        // matches covers the whole string: a 1, then 3 to 9, then nine digits, for eleven digits
        // in all.
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    /** 全是数字 */
    public static boolean isNumeric(String str) {
        // Empty input also returns false, because \d+ needs at least one digit.
        return str != null && str.matches("\\d+");
    }
}
