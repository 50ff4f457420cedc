/*
 * Couples a timestamp and description with a TextView that the constructor leaves null.
 */
package com.brilalor.todo.main.home.data;

import android.widget.TextView;

public class TimeData {
    public TextView view;
    public long time;
    public String des;

    public TimeData(long time,String des){
        this.time = time;
        this.des = des;
    }
}
