/*
 * One row of the focus-history list: a focus record, or a date header when time is positive.
 */
package com.brilalor.todo.main.setting.data;

import com.brilalor.todo.viewmodel.core.data.FocusData;

public class FocusCellData {

    public FocusData data;

    public long time;

    public FocusCellData(FocusData data) {
        this(data, -1);
    }

    public FocusCellData(long time) {
        this(null, time);

    }

    public FocusCellData(FocusData data, long time) {
        this.data = data;
        this.time = time;
    }

    /**
     * A time of zero or less, including the -1 set by the record-only constructor, marks a record
     * row.
     */
    public boolean isShowTime(){
        return time > 0;
    }
}
