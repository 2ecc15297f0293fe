package com.BrisaTor.BrisaTor.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * String checks and small formatters.
 */
public class StringUtil {

    /**
     * Null, blank, or the "null" that org.json gives for a JSON null.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }

    /**
     * Digits only.
     */
    public static boolean isNumbers(String str) {
        return !isEmpty(str) && str.matches("\\d+");
    }

    /**
     * A decimal number, such as 12 or 12.5.
     */
    public static boolean isNumerics(String str) {
        return !isEmpty(str) && str.matches("\\d+(\\.\\d+)?");
    }

    /**
     * The day dayOffset days from today: type 1 as yyyy-MM-dd, 2 as yyyyMMdd, 3 as a time stamp
     * yyyy-MM-dd HH:mm:ss.
     */
    public static String getTimesByDay(int type, int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        String pattern;
        switch (type) {
            case 2:
                pattern = "yyyyMMdd";
                break;
            case 3:
                pattern = "yyyy-MM-dd HH:mm:ss";
                break;
            default:
                pattern = "yyyy-MM-dd";
                break;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * A random id for file names, in count parts of 32 hex digits.
     */
    public static String getUUID(int count) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < count; i++) {
            id.append(UUID.randomUUID().toString().replace("-", ""));
        }
        return id.toString();
    }
}
