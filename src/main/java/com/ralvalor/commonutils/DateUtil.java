package com.ralvalor.commonutils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the lists and notices show them.
 */
public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * A list time: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" earlier this year and
     * "yyyy-MM-dd HH:mm" before; with full the date is always written out in full.
     */
    public static String getTimestampString(Date date, boolean full) {
        String pattern;
        if (full) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (daysBefore(date.getTime()) == 0) {
            pattern = "HH:mm";
        } else if (daysBefore(date.getTime()) == 1) {
            pattern = "昨天 HH:mm";
        } else if (sameYear(date.getTime())) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * How long ago a time (ms since the epoch) was: "刚刚" within a minute, "N分钟前" within the
     * hour, "N小时前" the same day, "昨天 HH:mm" yesterday, then "MM-dd HH:mm" this year and
     * "yyyy-MM-dd HH:mm" before. A time in the future counts as now.
     */
    public static String getTimeStringFromNow(long time) {
        long ago = System.currentTimeMillis() - time;
        if (ago < MINUTE) {
            return "刚刚";
        }
        if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        }
        if (daysBefore(time) == 0) {
            return ago / HOUR + "小时前";
        }
        return getTimestampString(new Date(time), false);
    }

    /** "yyyy-MM-dd HH:mm:ss" of a time in ms since the epoch. */
    public static String timeStampToStr(long timeStamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timeStamp));
    }

    /** Calendar days between the time and today: 0 today, 1 yesterday, negative ahead. */
    private static int daysBefore(long time) {
        Calendar day = startOfDay(time);
        Calendar today = startOfDay(System.currentTimeMillis());
        int days = 0;
        while (day.before(today) && days < 2) {
            day.add(Calendar.DAY_OF_YEAR, 1);
            days++;
        }
        return day.after(today) ? -1 : days;
    }

    private static boolean sameYear(long time) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.setTimeInMillis(time);
        return c.get(Calendar.YEAR) == year;
    }

    private static Calendar startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
