/*
 * Fixed durations in milliseconds. The long operands keep every product in long arithmetic. A
 * month is taken as 30 days and a year as 365 days.
 */
package com.brilalor.todo.core.common;

public class TimeConstant {

    /**
     * 3600000 * 6 gives 21600000 ms.
     */
    public static final long SixHour = 3600000 * 6L;
    public static final long TwelveHour = 3600000 * 12L;
    public static final long AnHour = 3600000L;
    public static final long TwoHour = AnHour * 2L;
    public static final long ThreeHour = AnHour * 3L;
    public static final long AMinute = 60000L;
    public static final long OneDay = 3600000 * 24L;
    public static final long TwoDay = OneDay * 2;
    public static final long OneWeek = OneDay * 7L;
    /**
     * 30 days is 2592000000 ms, which is above the int range, so this must stay a long.
     */
    public static final long OneMonth = OneDay * 30;
    public static final long OneYear = OneDay * 365;
}
