/*
 * Reports the bar chart item tapped in an info cell.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.main.review.data.TaskBarChartItem;

public interface TaskBarChartInfoCellViewDelegate {
    void onClickTaskBarChartViewCell(TaskBarChartItem item);
}
