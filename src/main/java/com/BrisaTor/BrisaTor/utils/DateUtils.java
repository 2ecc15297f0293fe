/*
 * Formats a date as year-month-day, with an empty string for null.
 */
package com.BrisaTor.BrisaTor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates shown to the user.
 */
public class DateUtils {

    public static String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
