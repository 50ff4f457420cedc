/*
 * Reports the bar chart item tapped in the chart view itself.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.main.review.data.TaskBarChartItem;

public interface TaskBarChartViewDelegate {
    void onClickTaskBarChartViewCell(TaskBarChartItem item);
}
