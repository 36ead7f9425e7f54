/*
 * Builds chat-style labels for timestamps in the default time zone, comparing calendar days rather
 * than elapsed hours.
 */
package com.teldadex.sdk.uikit.support.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示格式
 */
public class TimeFormatter {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * The label of a time: today "HH:mm", yesterday "昨天", the days before within a week the
     * weekday, this year "M月d日", earlier "yyyy年M月d日". Unless abbreviate, a label of an earlier
     * day is followed by " HH:mm".
     */
    public static String formatTime(long millis, boolean abbreviate) {
        String clock = format("HH:mm", millis);
        // Both ends are moved to midnight, and rounding absorbs 23- or 25-hour days at clock
        // changes: a time from yesterday 23:50 gives 1 at 00:10 today.
        long days = Math.round((startOfDay(System.currentTimeMillis()) - startOfDay(millis)) / (double) DAY);
        if (days == 0) {
            return clock;
        }
        String day;
        if (days == 1) {
            day = "昨天";
        } else if (days > 1 && days < 7) {
            day = format("EEEE", millis);
        } else if (format("yyyy", millis).equals(format("yyyy", System.currentTimeMillis()))) {
            day = format("M月d日", millis);
        } else {
            day = format("yyyy年M月d日", millis);
        }
        return abbreviate ? day : day + " " + clock;
    }

    /**
     * Milliseconds rounded to whole seconds.
     */
    public static long toSeconds(long millis) {
        // Rounds half up: 1500 gives 2, -1500 gives -1.
        return Math.round(millis / 1000.0);
    }

    private static String format(String pattern, long millis) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; Locale.CHINA gives
        // Chinese weekday names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
