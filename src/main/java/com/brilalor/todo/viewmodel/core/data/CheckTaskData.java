/*
 * A Room entity for one local check-in goal, with its statistics: planned days in a month, checked
 * days, and the longest and current streaks. Check-in times are reduced to local midnight, while
 * getDays lists days as noon timestamps, so each lookup maps the day back to midnight first.
 * isPlanDay decides which days count, and streaks break only on those days.
 */
package com.brilalor.todo.viewmodel.core.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.datatype.CycleType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 打卡目标（只保存在本地）
 */
@Data
@NoArgsConstructor
@Entity(tableName = "user_check_task")
public class CheckTaskData {
    @PrimaryKey
    @NonNull
    private String id;
    private String serverId;
    private String name;
    // 打卡时间(毫秒)，-1 表示已归档
    private List<Long> completeTimes;
    private int energyValue;
    private List<RemindData> remindDatas;
    // 重复周期：WEEK_REGULAR 为星期(Calendar.DAY_OF_WEEK)，MONTH_REGULAR 为日期(从0开始)，WEEK/MONTH 为每周/每月次数
    private CycleData cycle;
    private List<AttachmentData> attachmentDatas;
    private long deadline; // <= 0 无期限
    private long startTime;
    private long syncTime;
    private long lastEditTime;
    private long createTime;
    private String icon;
    private TaskNotesData notes;

    public boolean isArchive() {
        // Archiving adds -1 without clearing the list, so an archived goal keeps its real check-in
        // times for the statistics.
        return completeTimes != null && completeTimes.contains(-1L);
    }

    public int getMonthTotalTask() {
        Calendar calendar = Calendar.getInstance();
        return getMonthTotalTask(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    public int getMonthCompleteDays() {
        Calendar calendar = Calendar.getInstance();
        return getMonthCompleteDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    public int getMonthMaxConsecutiveDays() {
        Calendar calendar = Calendar.getInstance();
        return getMonthMaxConsecutiveDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * 本月计划打卡天数，month 从1开始
     */
    public int getMonthTotalTask(int year, int month) {
        List<Long> planDays = new ArrayList<>();
        for (long day : getMonthDays(year, month)) {
            if (isPlanDay(day)) {
                planDays.add(day);
            }
        }
        // With no counts in the cycle, every plan day in the month is planned.
        if (cycle == null || cycle.getTime() == null || cycle.getTime().isEmpty()) {
            return planDays.size();
        }
        int times = cycle.getTime().get(0);
        // MONTH caps the month at the first count: 4 times a month over 30 plan days gives 4.
        if (cycle.getType() == CycleType.MONTH) {
            return Math.min(times, planDays.size());
        }
        if (cycle.getType() == CycleType.WEEK) {
            // 每周 times 次，按周统计
            Map<Integer, Integer> weeks = new HashMap<>();
            // Each WEEK_OF_YEAR group is capped at times, so with 3 a week of 7 plan days adds 3
            // and a partial week of 2 adds 2.
            Calendar calendar = Calendar.getInstance();
            for (long day : planDays) {
                calendar.setTimeInMillis(day);
                weeks.merge(calendar.get(Calendar.WEEK_OF_YEAR), 1, Integer::sum);
            }
            int total = 0;
            for (int count : weeks.values()) {
                total += Math.min(times, count);
            }
            return total;
        }
        // Any other type, such as WEEK_REGULAR or MONTH_REGULAR, was already applied day by day in
        // isPlanDay.
        return planDays.size();
    }

    public int getMonthCompleteDays(int year, int month) {
        int count = 0;
        Calendar calendar = Calendar.getInstance();
        // Counts distinct days, since getCompleteDays already merged several check-ins on one day.
        for (long day : getCompleteDays()) {
            calendar.setTimeInMillis(day);
            if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month) {
                count++;
            }
        }
        return count;
    }

    public int getMonthMaxConsecutiveDays(int year, int month) {
        // Covers every day of the month, future ones too; those can only reset the running count,
        // so the maximum is unaffected.
        return getMaxConsecutiveDays(getMonthDays(year, month));
    }

    /**
     * 当前连续打卡天数，今天还没打卡不算中断
     */
    public int getRecentConsecutiveDays() {
        List<Long> days = getCheckedDaysUntilToday();
        Set<Long> completeDays = getCompleteDays();
        int count = 0;
        // Walks back from today: a checked day adds one, a missed plan day stops the walk, and a
        // non-plan day is passed over. Example: checked Monday and Tuesday, with today Wednesday
        // unchecked, gives 2.
        for (int i = days.size() - 1; i >= 0; i--) {
            if (completeDays.contains(getDayStart(days.get(i)))) {
                count++;
            } else if (isPlanDay(days.get(i)) && i != days.size() - 1) {
                break;
            }
        }
        return count;
    }

    public int getMaxConsecutiveDays() {
        return getMaxConsecutiveDays(getCheckedDaysUntilToday());
    }

    /**
     * 按天顺序：打卡的天 +1，应打卡却没打卡的天清零，其余的天跳过
     */
    private int getMaxConsecutiveDays(List<Long> days) {
        Set<Long> completeDays = getCompleteDays();
        int count = 0;
        int max = 0;
        for (long day : days) {
            if (completeDays.contains(getDayStart(day))) {
                count++;
                max = Math.max(max, count);
            } else if (isPlanDay(day)) {
                count = 0;
            }
        }
        return max;
    }

    /**
     * 是否是需要打卡的一天：在开始和截止之间，且符合重复周期
     */
    private boolean isPlanDay(long day) {
        // Days before the day of startTime, or of createTime when startTime is not positive, are
        // never planned; the start day itself counts.
        long begin = startTime > 0 ? startTime : createTime;
        if (day < getDayStart(Util.getTimeMillisecond(begin))) {
            return false;
        }
        // The deadline day itself still counts; only later days are left out.
        if (deadline > 0 && getDayStart(day) > getDayStart(Util.getTimeMillisecond(deadline))) {
            return false;
        }
        // A null cycle or null counts make every day in range a plan day.
        if (cycle == null || cycle.getTime() == null) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day);
        if (cycle.getType() == CycleType.WEEK_REGULAR) {
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so stored values must
            // use that scale.
            return cycle.getTime().contains(calendar.get(Calendar.DAY_OF_WEEK));
        }
        if (cycle.getType() == CycleType.MONTH_REGULAR) {
            // DAY_OF_MONTH is 1-based, so a stored 0 means the 1st and 30 means the 31st.
            return cycle.getTime().contains(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        }
        return true;
    }

    // 打卡过的天（当天零点），不含归档标记
    private Set<Long> getCompleteDays() {
        Set<Long> days = new HashSet<>();
        if (completeTimes != null) {
            for (Long time : completeTimes) {
                // time > 0 drops nulls, zero and the -1 mark; the Set keeps one entry per day
                // however many check-ins that day had.
                if (time != null && time > 0) {
                    days.add(getDayStart(time));
                }
            }
        }
        return days;
    }

    // 第一次打卡到今天的每一天
    private List<Long> getCheckedDaysUntilToday() {
        long first = 0;
        for (long day : getCompleteDays()) {
            if (first == 0 || day < first) {
                first = day;
            }
        }
        if (first == 0) {
            return new ArrayList<>();
        }
        return getDays(first, Util.getCurrentTime());
    }

    private static List<Long> getMonthDays(int year, int month) {
        return getDays(Util.getTimeInMillis(year, month, 1, 0, 0),
                Util.getTimeInMillis(year, month, Util.getLastDayOfMonth(year, month), 0, 0));
    }

    // from 到 to 的每一天（中午12点的时间戳）
    private static List<Long> getDays(long from, long to) {
        List<Long> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getDayStart(from));
        // Noon keeps every step inside its own date even when a daylight-saving change makes a day
        // 23 or 25 hours long.
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        // end is the midnight after the day of to, so that day is included: from Monday 08:00 to
        // Wednesday 18:00 yields Monday, Tuesday and Wednesday at noon.
        long end = getDayStart(to) + 24 * 60 * 60 * 1000L;
        while (calendar.getTimeInMillis() < end) {
            days.add(calendar.getTimeInMillis());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * Local midnight of the day that holds the time.
     */
    public static long getDayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
