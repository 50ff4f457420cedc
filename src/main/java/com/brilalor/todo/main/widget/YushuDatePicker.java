/*
 * A DatePicker that can remove its framework header by looking up the platform id at run time and
 * hiding that view.
 */
package com.brilalor.todo.main.widget;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

/**
 * 日期选择器，可隐藏顶部的年月日标题栏
 */
public class YushuDatePicker extends DatePicker {

    public YushuDatePicker(Context context) {
        super(context);
    }

    public void hideDatePickerHeader() {
        // The header id is internal to the framework, so it is looked up by name.
        int id = getResources().getIdentifier("date_picker_header", "id", "android");
        // getIdentifier returns 0 when no such id exists, and then nothing is hidden.
        View header = id == 0 ? null : findViewById(id);
        if (header != null) {
            header.setVisibility(View.GONE);
        }
    }
}
