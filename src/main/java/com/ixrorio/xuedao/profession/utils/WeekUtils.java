/*
 * Builds display strings for the Monday-to-Sunday week containing today or a date moved by whole
 * weeks, plus month labels counted back from the current month. Every week method makes a Calendar
 * at the current time, sets Monday as the first day of the week, may move a cloned copy by week*7
 * days, then sets DAY_OF_WEEK to Monday or to Monday+6 for Sunday and formats the result. Plain
 * names format as "MM.dd" and names ending in 2 as "yyyy.MM.dd"; the list methods return all seven
 * days. The last and next variants run the same code, so only the sign of week picks the
 * direction.
 */
package com.ixrorio.xuedao.profession.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeekUtils {


    /**
     * 获得本周星期一的日期
     */
    public static String currentWeekFirstDay() {

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        // 获取当前时间
        Date date = cal.getTime();
        // setFirstDayOfWeek must come before the DAY_OF_WEEK set: in a locale whose week starts on
        // Sunday, a Sunday would otherwise jump forward to the following Monday, while here it
        // maps back to the Monday six days earlier.
        cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());// 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        Date date2 = cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
        // Month and day are zero-padded to two digits each, with no year.
        return format.format(date2);
    }
    /**
     * 获得本周星期一的日期
     */
    public static String currentWeekFirstDay2() {

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        // 获取当前时间
        Date date = cal.getTime();
        cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());// 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        Date date2 = cal.getTime();
        // Same Monday as currentWeekFirstDay, formatted with the year in front.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(date2);
    }

    /**
     * 获得本周星期日的日期
     */
    public static String currentWeekLastDay() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        // 获取当前时间
        Date date = cal.getTime();
        cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setTime(date);
        // MONDAY is 2, so this sets DAY_OF_WEEK to 8, outside the field's 1 to 7 range; the
        // lenient calendar resolves it as six days after that week's Monday, the Sunday that ends
        // the week.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek() + 6);// 根据日历的规则，给当前日期增加星期几与一个星期第一天的差值
        Date date2 = cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
        return format.format(date2);
    }
    /**
     * 获得本周星期日的日期
     */
    public static String currentWeekLastDay2() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        // 获取当前时间
        Date date = cal.getTime();
        cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setTime(date);
        // Same Sunday as currentWeekLastDay through the same value of 8, formatted with the year.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek() + 6);// 根据日历的规则，给当前日期增加星期几与一个星期第一天的差值
        Date date2 = cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(date2);
    }

    /**
     * 返回本周七天
     */
    public static List<String> currentWeekDay() {
        List<String> timeList = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        // 获取当前时间
        Date date = cal.getTime();
        cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setTime(date);
        // Sets DAY_OF_WEEK to 2 through 8 in turn on the same calendar; each getTime resolves
        // within the Monday-started week, so the list runs Monday to Sunday in order, its last
        // entry coming from the same out-of-range 8 as currentWeekLastDay.
        for (int i = 0; i < 7; i++) {
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek() + i);// 根据日历的规则，给当前日期增加星期几与一个星期第一天的差值
            Date date2 = cal.getTime();
            SimpleDateFormat format = new SimpleDateFormat("MM.dd");

            timeList.add(format.format(date2));
        }

        return timeList;
    }

    /**
     * 获得上周星期一的日期
     */
    public static String lastWeekFirstDay(int week) {

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);

        cal.setTime(cal.getTime());

        // The clone is moved by week*7 days without touching cal; cal then takes the moved time
        // and is snapped to that week's Monday. With week = -1 a date one week back gives the
        // previous week's Monday, and week = 0 gives this week's.
        Calendar day = (Calendar) cal.clone();
        day.add(Calendar.DATE, week * 7);

        Date date = day.getTime();
        cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());// 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        Date date2 = cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
        return format.format(date2);
    }
    /**
     * 获得上周星期一的日期
     */
    public static String lastWeekFirstDay2(int week) {

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);

        cal.setTime(cal.getTime());

        Calendar day = (Calendar) cal.clone();
        day.add(Calendar.DATE, week * 7);

        Date date = day.getTime();
        cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setTime(date);
        // Same shift and Monday snap as lastWeekFirstDay, formatted with the year.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());// 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        Date date2 = cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(date2);
    }

    /**
     * 获得上周星期日的日期
     *
     * @return 上礼拜的礼拜天
     */
    public static String lastWeekLastDay(int week) {

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        cal.setTime(cal.getTime());

        Calendar day = (Calendar) cal.clone();
        day.add(Calendar.DATE, week * 7);

        Date date = day.getTime();
        cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setTime(date);
        // Sunday of the week lying week weeks from today, resolved through DAY_OF_WEEK 8: if today
        // is a Monday and week is -1, the result is yesterday, the Sunday closing the previous
        // week.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek() + 6);// 根据日历的规则，给当前日期增加星期几与一个星期第一天的差值
        Date date2 = cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");

        return format.format(date2);
    }
    /**
     * 获得上周星期日的日期
     *
     * @return 上礼拜的礼拜天
     */
    public static String lastWeekLastDay2(int week) {

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        cal.setTime(cal.getTime());

        Calendar day = (Calendar) cal.clone();
        day.add(Calendar.DATE, week * 7);

        Date date = day.getTime();
        cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setTime(date);
        // Same Sunday as lastWeekLastDay, formatted with the year.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek() + 6);// 根据日历的规则，给当前日期增加星期几与一个星期第一天的差值
        Date date2 = cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

        return format.format(date2);
    }
    /**
     * 返回上周七天
     */
    public static List<String> lastWeekDay(int week) {
        List<String> timeList = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        cal.setTime(cal.getTime());

        Calendar day = (Calendar) cal.clone();
        day.add(Calendar.DATE, week * 7);

        Date date = day.getTime();
        cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setTime(date);
        // Same seven-day walk as currentWeekDay, run on the shifted week, so week = -1 lists the
        // previous Monday to Sunday.
        for (int i = 0; i < 7; i++) {
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek() + i);// 根据日历的规则，给当前日期增加星期几与一个星期第一天的差值
            Date date2 = cal.getTime();
            SimpleDateFormat format = new SimpleDateFormat("MM.dd");
            timeList.add(format.format(date2));
        }
        return timeList;
    }
    /**
     * 获得下周星期一的日期
     */
    public static String nextWeekFirstDay(int week) {

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        cal.setTime(cal.getTime());

        Calendar day = (Calendar) cal.clone();
        day.add(Calendar.DATE, week * 7);

        Date date = day.getTime();
        cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setTime(date);
        // Same code as lastWeekFirstDay; a positive week such as 1 moves forward and gives next
        // week's Monday.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());// 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        Date date2 = cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");
        return format.format(date2);
    }
    /**
     * 获得下周星期一的日期
     */
    public static String nextWeekFirstDay2(int week) {

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        cal.setTime(cal.getTime());

        Calendar day = (Calendar) cal.clone();
        day.add(Calendar.DATE, week * 7);

        Date date = day.getTime();
        cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setTime(date);
        // Same Monday as nextWeekFirstDay, formatted with the year.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());// 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        Date date2 = cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(date2);
    }

    /**
     * 获得下周星期日的日期
     */
    public static String nextWeekLastDay(int week) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        cal.setTime(cal.getTime());

        Calendar day = (Calendar) cal.clone();
        day.add(Calendar.DATE, week * 7);

        Date date = day.getTime();
        cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setTime(date);
        // With week = 1 this is the Sunday that closes next week, through the same DAY_OF_WEEK 8
        // resolution.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek() + 6);// 根据日历的规则，给当前日期增加星期几与一个星期第一天的差值
        Date date2 = cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat("MM.dd");

        return format.format(date2);
    }
    /**
     * 获得下周星期日的日期
     */
    public static String nextWeekLastDay2(int week) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        cal.setTime(cal.getTime());

        Calendar day = (Calendar) cal.clone();
        day.add(Calendar.DATE, week * 7);

        Date date = day.getTime();
        cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setTime(date);
        // Same Sunday as nextWeekLastDay, formatted with the year.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek() + 6);// 根据日历的规则，给当前日期增加星期几与一个星期第一天的差值
        Date date2 = cal.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

        return format.format(date2);
    }
    /**
     * 返回下周七天
     */
    public static List<String> nextWeekDay(int week) {
        List<String> timeList = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        cal.setTime(cal.getTime());

        Calendar day = (Calendar) cal.clone();
        day.add(Calendar.DATE, week * 7);

        Date date = day.getTime();
        cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setTime(date);
        // Seven days of the shifted week, Monday first; week = 1 lists next week.
        for (int i = 0; i < 7; i++) {
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek() + i);// 根据日历的规则，给当前日期增加星期几与一个星期第一天的差值
            Date date2 = cal.getTime();
            SimpleDateFormat format = new SimpleDateFormat("MM.dd");
            timeList.add(format.format(date2));
        }
        return timeList;
    }
    /**
     * 显示上个月
     * @param month     当月向前推的月数（up推上个月   list推进3个月）
     * @return 年.月
     */
    public static String lastMonth(int month){
        Calendar cal = Calendar.getInstance();
        // Adds month + 1 months to now, so month = -2 yields the previous month and month = -1 the
        // current one, formatted "yyyy.MM". Calendar.add clamps the day of month, so from a 31st
        // the result still lands inside the target month.
        cal.add(Calendar.MONTH, month+1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM");
        String format = sdf.format(cal.getTime());
        return format;
    }

    /**
     * 显示最近的月   进行时间的累加
     * @param month     当月向前推的月数（up推上个月   list推进3个月）
     * @return 月份列表
     */
    public static List<String> lastSomeMonth(int month){
        List<String> timeList = new ArrayList<>();
        // Runs i from 1 to -month and adds month + i months: month = -3 gives offsets -2, -1 and
        // 0, that is two months ago, last month and this month, oldest first. A month of zero or
        // above yields an empty list.
        for (int i = 1; i < -month+1; i++) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MONTH, month+i);
            int month2 = cal.get(Calendar.MONTH);
            // Calendar.MONTH counts from 0, so 1 is added before appending 月; January becomes
            // "1月", with no padding and no year.
            String format = month2+1+"月";
            timeList.add(format);
        }

        return timeList;
    }
}
