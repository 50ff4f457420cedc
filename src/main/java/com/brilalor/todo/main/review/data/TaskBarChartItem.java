/*
 * Describes one chart entry: its name, icon, description, cells, color legend and three
 * vertical-axis labels, which stay null until set.
 */
package com.brilalor.todo.main.review.data;

import java.util.ArrayList;
import java.util.List;

public class TaskBarChartItem {
    public String name;
    public int iconRes=0;
    public String icon="";
    public String des="";
    public List<TaskBarChartItemCell> list = new ArrayList<>();
    public List<ChartColorDesData> chartColorDesList = new ArrayList<>();
    public String verticalTopValue;
    public String verticalMiddleValue;
    public String verticalBottomValue;

    /**
     * Takes an icon string and leaves iconRes at 0; the constructor below takes a resource id
     * instead and leaves icon empty.
     */
    public TaskBarChartItem(String name, String icon, String des) {
        this.name = name;
        this.icon = icon;
        this.des = des;
    }


    public TaskBarChartItem(String name, int iconRes, String des) {
        this.name = name;
        this.iconRes = iconRes;
        this.des = des;
    }
}
