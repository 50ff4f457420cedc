/*
 * Holds one column's value, height factor, label, colors and the tasks behind it, all as public
 * mutable fields.
 */
package com.brilalor.todo.main.review.data;

import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.utils.Colors;

import java.util.ArrayList;
import java.util.List;

public class ColumnCell {
    public String des="";
    public int value = 0;

    public double hegiht = 0.5;
    public int color = Colors.white;
    public int bgColor = Colors.white;
    public List<TaskCellViewData> taskDataList = new ArrayList<>();

    /**
     * The cellColor argument is stored in the color field, and the 0.5 height default is always
     * replaced here.
     */
    public ColumnCell(int value,double hegiht,  String des, int cellColor, int bgColor) {
        this.value = value;
        this.hegiht = hegiht;
        this.des = des;
        this.color = cellColor;
        this.bgColor = bgColor;
    }
}
