/*
 * Reports the end time chosen on the alarm add screen as a long.
 */
package com.brilalor.todo.main.uidefer;

public interface ClockSelectEndTimeDelegate {
    //闹钟新增页面选择结束时间
    void onSelectedEndTime(long endTime);
}
