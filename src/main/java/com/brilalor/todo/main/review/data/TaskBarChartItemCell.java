/*
 * Describes one bar in a chart item: its id, name, description, task level, column segments and
 * the tasks it covers.
 */
package com.brilalor.todo.main.review.data;

import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.viewmodel.datatype.TaskLevelType;

import java.util.ArrayList;
import java.util.List;

public class TaskBarChartItemCell {
    public String id;
    public String name;
    public String des;
    public TaskLevelType faskLevelType= TaskLevelType.NOURGENT_IMPORTANT;
    public List<ColumnCell> list = new ArrayList<>();
    public List<TaskCellViewData> taskDataList = new ArrayList<>();

    /**
     * Every field except the two lists comes from the arguments, so the NOURGENT_IMPORTANT default
     * on faskLevelType is always replaced by the argument.
     */
    public TaskBarChartItemCell(String id, String name, String des, TaskLevelType faskLevelType) {
        this.id = id;
        this.name = name;
        this.des = des;
        this.faskLevelType = faskLevelType;
    }
}
