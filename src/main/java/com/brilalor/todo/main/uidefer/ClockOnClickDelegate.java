/*
 * Calendar callbacks: a tapped day as a long, and the new year and month after scrolling.
 */
package com.brilalor.todo.main.uidefer;

public interface ClockOnClickDelegate {

    //点击日历事件
    void onClickClockCalender(long clickedDay);

    //日历滚动切换月份
    void onChangeMonth(int year,int month);

}
