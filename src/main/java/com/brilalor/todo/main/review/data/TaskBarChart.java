/*
 * Holds the chart items and the index of the one being shown, which starts at 0.
 */
package com.brilalor.todo.main.review.data;

import java.util.ArrayList;
import java.util.List;

public class TaskBarChart {
    public List<TaskBarChartItem> list = new ArrayList<>();
    public int currentShowPosition = 0;
}
