package com.ixrorio.xuedao.profession.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date texts from millisecond times. The numbered getTimeN methods each stand for one pattern.
 */
public class TimeUtil {

    private static String format(String pattern, long time) {
        // A new formatter each call, as SimpleDateFormat is not thread-safe. Formats in the
        // device's time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** 2020-09-13 (also the date form of the practice calendar) */
    public static String getTime1(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** 09月13日, the day heading of the live list */
    public static String getTime2(long time) {
        return format("MM月dd日", time);
    }

    /** 2020-09-13 20:26 */
    public static String getTime3(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** 2020-09-13 20:26:40 */
    public static String getTime4(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /** 20:26, the end of a time range that starts the same day */
    public static String getTime5(long time) {
        return format("HH:mm", time);
    }

    /** 2020年09月13日 */
    public static String getTime9(long time) {
        return format("yyyy年MM月dd日", time);
    }

    /** A duration in milliseconds as 01:05:09 (hours:minutes:seconds). */
    public static String getTime11(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        // GMT keeps the zone from adding an offset: 3,909,000 ms gives 01:05:09. Twenty-four hours
        // or more wrap back to 00.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(time));
    }

    /** 2020/09/13 20:26 */
    public static String getTime14(long time) {
        return format("yyyy/MM/dd HH:mm", time);
    }

    /** 20200913, the date folder of uploaded files */
    public static String getTime16(long time) {
        return format("yyyyMMdd", time);
    }

    /**
     * Milliseconds as a play time: 01:35, or 01:02:03 from one hour on.
     */
    public static String dealPlayTime(long time) {
        // Leftover milliseconds are dropped. Hours are not capped: 90,061,000 ms gives 25:01:01.
        time = time / 1000;
        int second = 60;
        int hour = second * 60;
        long hours = time / hour;
        long minuteTime = time / second;
        long secondTime = time % second;
        int minute = 60;
        // Minutes within the hour; whole hours are shown separately.
        long minuteTimes = minuteTime % minute;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minuteTimes, secondTime);
        } else {
            return String.format("%02d:%02d", minuteTimes, secondTime);
        }
    }

    /**
     * Time of a chat message (seconds since the epoch): 20:26 today, 昨天 20:26, 09-13 20:26 this
     * year, 2019-09-13 20:26 before.
     */
    public static String getChatTimeStr(long timeStamp) {
        long time = timeStamp * 1000;
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format("yyyy-MM-dd HH:mm", time);
        }
        // Both dates are in the same year here, so this counts calendar days. Dec 31 seen on Jan 1
        // takes the full form, never 昨天. A future time gives a negative count and the month-day
        // form.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return format("HH:mm", time);
        } else if (days == 1) {
            return "昨天 " + format("HH:mm", time);
        }
        return format("MM-dd HH:mm", time);
    }

    /**
     * Milliseconds of the start of a day written yyyy-M-d (e.g. 2020-9-3), local time; 0 when it
     * can't be read.
     */
    public static long getStringToDate(String date) {
        try {
            // Parsing is lenient: "2020-09-03" also reads, and "2020-13-1" rolls into January 2021
            // instead of failing.
            return new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 周一 … 周日 for a day of the week numbered 1 (Monday) to 7 (Sunday).
     */
    public static String getWeek2(int dayOfWeek) {
        String[] weeks = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        // This is not Calendar.DAY_OF_WEEK numbering, where 1 is Sunday. 8 maps to 周一 again.
        return weeks[(dayOfWeek - 1) % 7];
    }
}
