/*
 * Holds the colors, sizes, per-category cells and related task lists for one ABC analysis display,
 * as public mutable fields that are filled in after construction.
 */
package com.brilalor.todo.main.review.data;

import android.util.Size;

import com.brilalor.todo.main.home.data.TaskCellViewData;

import java.util.ArrayList;
import java.util.List;

public class AbcAnalyticalMethodData {
    public int backgroupColor;
    public int borderColor;
    public int desBackgroupColor;
    public Size size;
    public List<AbcAnalyticalMethodDataCell> list = new ArrayList<>();
    public String conclusion="";
    public List<TaskCellViewData> bottomList = new ArrayList<>();
    public Size discSize;

    /**
     * Sets only the three colors; both Size fields stay null and both lists start empty until the
     * caller fills them.
     */
    public AbcAnalyticalMethodData(int backgroupColor, int borderColor, int desBackgroupColor) {
        this.backgroupColor = backgroupColor;
        this.borderColor = borderColor;
        this.desBackgroupColor = desBackgroupColor;
    }
}
