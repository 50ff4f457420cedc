/*
 * Models a reminder cycle read through Gson: a CycleType plus an integer list. The list's first
 * entry is the repeat interval, and for weekly types the later entries are weekday codes. getDes
 * turns these into display text. getRecentDaysTimes and getMonthDaysTimes build newest-first lists
 * of noon timestamps one day apart, and getRecentDay scans one of these lists to pick the latest
 * day that matches the cycle.
 */
package com.brilalor.todo.viewmodel.core.data;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.datatype.CycleType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lombok.Data;

/**
 * 提醒周期的封装
 */
@Data
public class CycleData {

    // 每 ... 天进行提醒一次/每年 ... 月 ... 日进行提醒一次
    @SerializedName("name")
    private String name;

    // 类型
    @SerializedName("type")
    private CycleType type;

    // 提醒的时间
    @SerializedName("time")
    private List<Integer> time;

    /**
     * 获取周数
     */
    private String getWeek() {
        String week = "";
        // With no weekday entries after the interval, this falls back to Util.weekDay(). Codes map
        // 0 to Sunday, 1 to 5 to Monday through Friday, and any other value to Saturday, joined by
        // an enumeration comma, so [2,1,3] gives Monday then Wednesday.
        if (time == null || time.isEmpty() || time.size() == 1) {
            return Util.weekDay();
        }

        // 提醒周 第一位无作用类型
        for (int i = 1; i < time.size(); i++) {
            int cn = time.get(i);
            if (!Strings.isEmpty(week)) {
                week += "、";
            }
            if (cn == 0) {
                week += "星期天";
            } else if (cn == 1) {
                week += "星期一";
            } else if (cn == 2) {
                week += "星期二";
            } else if (cn == 3) {
                week += "星期三";
            } else if (cn == 4) {
                week += "星期四";
            } else if (cn == 5) {
                week += "星期五";
            } else {
                week += "星期六";
            }
        }

        if (Strings.isEmpty(week)) {
            return Util.weekDay();
        }

        return week;
    }

    /**
     * 获取提醒的描述信息
     */
    public String getDes() {
        String des = "无";
        if (type == null) {
            return des;
        }

        // An interval of 1, a null list or an empty list each give the plain every-period form;
        // otherwise the interval is inserted, so DAY with [3] gives every 3 days. MONTH_REGULAR
        // and WEEK_REGULAR keep the default none text.
        switch (type) {
            case DAY:
                // 第一个就是 1, 就定为每天
                if (time == null || time.isEmpty() || time.get(0) == 1) {
                    des = "每天";
                } else {
                    des = "每 " + time.get(0) + " 天";
                }
                break;
            case WEEK:
                // WEEK and WEEKDAY build identical text, so [2,1,3] renders as every 2 weeks
                // followed by the Monday and Wednesday names from getWeek.
                if (time == null || time.isEmpty() || time.size() == 1 || time.get(0) == 1) {
                    des = "每周 " + getWeek();
                } else {
                    des = "每" + time.get(0) + "周 " + getWeek();
                }
                break;
            case MONTH:
                if (time == null || time.isEmpty() || time.get(0) == 1) {
                    des = "每月";
                } else {
                    des = "每 " + time.get(0) + " 月";
                }
                break;
            case year:
                if (time == null || time.isEmpty() || time.get(0) == 1) {
                    des = "每年";
                } else {
                    des = "每 " + time.get(0) + " 年";
                }
                break;
            case MONTH_REGULAR:
            case WEEK_REGULAR:
                break;
            case WEEKDAY:
                if (time == null || time.isEmpty() || time.size() == 1 || time.get(0) == 1) {
                    des = "每周 " + getWeek();
                } else {
                    des = "每" + time.get(0) + "周 " + getWeek();
                }
                break;
        }

        return des;
    }

    /**
     * 获取当月所有日期
     * @param year :年
     * @param month ： 月
     * @param endTime : 结束时间戳
     */
    public List<Long> getMonthDaysTimes(int year, int month, long endTime) {
        List<Long> dates = new ArrayList<>(); // 年月日 所有的时间戳

        Calendar calendar = Calendar.getInstance();
        // The result serves both as the day of month of the first stamp and as the cap on how many
        // stamps are returned. month stays zero-based for Calendar.set, which is why only this
        // call gets month + 1.
        int length = Util.getLastDayOfMonth(year, month + 1);
        //设置为月末当天中午的时间
        calendar.set(year, month, length, 12, 0);
        long endMonghTime = calendar.getTimeInMillis();
        // 替换为结束时间的年月
        calendar.setTimeInMillis(Util.getTimeMillisecond(endTime));
        // 设置为当天最开始的时间段
        calendar.set(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), 0, 1);
        long startTime = calendar.getTimeInMillis(); // 设置起始时间
        // The month-end stamp is added before any bound check, so the list is never empty, even
        // when endTime lies after it. Example: in a 30-day month with endTime on the 10th, the
        // list runs from noon of the 30th down to noon of the 10th, 21 stamps, because noon of the
        // 9th falls before 00:01 on the 10th.
        dates.add(endMonghTime);
        for (int i = 1; i < length; i++) {
            endMonghTime -= 86400000;
            if (endMonghTime <= startTime) {
                return dates;
            }

            dates.add(endMonghTime);
        }
        return dates;
    }

    /**
     * 获取最新的一个日期
     */
    public long getRecentDay() {
        Calendar calendar = Calendar.getInstance();
        // days runs backwards from today at noon, newest first, over at most 90 days, so index 0
        // is always today's noon stamp.
        List<Long> days = getRecentDaysTimes(90, Util.getCurrentTime() - 90L * 24 * 3600 * 1000);
        // MONTH_REGULAR matches time entries against the day of month, and WEEK_REGULAR matches
        // them against Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday. The
        // first hit is the most recent matching day; with no hit, and for every other type,
        // today's stamp is returned.
        if (type == CycleType.MONTH_REGULAR) {
            for (int i = 0; i < days.size(); i++) {
                calendar.setTimeInMillis(days.get(i));
                if (time.contains(calendar.get(Calendar.DAY_OF_MONTH))) {
                    return days.get(i);
                }
            }

            return days.get(0);
        } else if (type == CycleType.MONTH) {
            return days.get(0);
        } else if (type == CycleType.WEEK_REGULAR) {
            for (int i = 0; i < days.size(); i++) {
                calendar.setTimeInMillis(days.get(i));
                if (time.contains(calendar.get(Calendar.DAY_OF_WEEK))) {
                    return days.get(i);
                }
            }
            return days.get(0);
        } else {
            return days.get(0);
        }
    }

    /**
     * 获取从今天往前最多 month 天的日期
     */
    public List<Long> getRecentDaysTimes(int month, long endTime) {
        // The month parameter counts days, not months: with 90 this returns at most 90 stamps from
        // today's noon backwards, stopping once a stamp reaches 00:01 on endTime's day.
        List<Long> dates = new ArrayList<>(); // 年月日 所有的时间戳

        Calendar calendar = Calendar.getInstance();
        //设置为今天中午的时间
        calendar.set(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), 12, 0);
        long endMonghTime = calendar.getTimeInMillis();
        // 替换为结束时间的年月
        calendar.setTimeInMillis(Util.getTimeMillisecond(endTime));
        // 设置为当天最开始的时间段
        calendar.set(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), 0, 1);
        long startTime = calendar.getTimeInMillis(); // 设置起始时间
        // Today's stamp goes in unconditionally, so the list always has at least one element,
        // which lets getRecentDay read index 0 safely.
        dates.add(endMonghTime);
        for (int i = 1; i < month; i++) {
            endMonghTime -= 86400000;
            if (endMonghTime <= startTime) {
                return dates;
            }

            dates.add(endMonghTime);
        }
        return dates;
    }
}
