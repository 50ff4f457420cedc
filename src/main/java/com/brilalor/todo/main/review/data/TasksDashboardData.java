/*
 * Holds dashboard task counts, all starting at zero, and separate lists of completed and
 * unfinished tasks; the constructor leaves everything at these defaults.
 */
package com.brilalor.todo.main.review.data;

import com.brilalor.todo.main.home.data.TaskCellViewData;

import java.util.ArrayList;
import java.util.List;

public class TasksDashboardData {

    public  int taskTotal=0;
    public  int delayNotCompleted=0;
    public  int dueTaskCount=0;
    public  int notFinished=0;
    public  int completed=0;
    public List<TaskCellViewData> completedList = new ArrayList<>();
    public List<TaskCellViewData> notFinishedList = new ArrayList<>();


    public TasksDashboardData() {

    }
}
