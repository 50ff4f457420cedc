/*
 * Loads every group and its tasks off the main thread, then rebuilds five review views from them:
 * a dashboard of counts, the list of unfinished tasks, a four-quadrant breakdown by task level,
 * bar-chart data for all tasks and for each group, and an A/B/C split by level and energy.
 * loadData is the only path that fills groupDatas and taskDatas. It swaps them in on the UI thread
 * and then calls the five builders, each of which publishes to its own LiveData with setValue,
 * which must run on the main thread. Builders pair a task with its group by id, and a task whose
 * group id matches no group is left out of every view except the dashboard totals. getAiMessage
 * turns the same task list into one prompt string.
 */
package com.brilalor.todo.viewmodel.vm;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.IOController;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.main.review.data.AbcAnalyticalMethodData;
import com.brilalor.todo.main.review.data.AbcAnalyticalMethodDataCell;
import com.brilalor.todo.main.review.data.ChartColorDesData;
import com.brilalor.todo.main.review.data.ColumnCell;
import com.brilalor.todo.main.review.data.FourQuadrantMethodCellData;
import com.brilalor.todo.main.review.data.TaskBarChart;
import com.brilalor.todo.main.review.data.TaskBarChartItem;
import com.brilalor.todo.main.review.data.TaskBarChartItemCell;
import com.brilalor.todo.main.review.data.TasksDashboardData;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.SubTask;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.datatype.TaskLevelType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReviewTaskTabModel extends ViewModel {


    /**
     * Groups from the last successful load, replaced as a whole list on the UI thread by loadData.
     */
    private List<GroupData> groupDatas = new ArrayList<>();

    /**
     * Tasks of all groups from the last load. The list object is kept and refilled in place, so a
     * reference taken from getTaskDatas sees later loads.
     */
    private List<TaskData> taskDatas = new ArrayList<>();

    private MutableLiveData tasksDashboardDataResult =new MutableLiveData();
    private MutableLiveData taskCellViewDatasResult =new MutableLiveData();
    private MutableLiveData fourQuadrantMethodCellDatasResult =new MutableLiveData();
    private MutableLiveData taskBarChartResult =new MutableLiveData();
    private MutableLiveData abcAnalyticalMethodDataResult =new MutableLiveData();


    /**
     * Time of the last accepted loadData call, used to drop calls made within 4 seconds of it.
     */
    private long lastLoadLocalTime = 0;

    /**
     * Counts tasks completed after their deadline: a completed task with deadline 1000 and
     * complete time 1500 counts, while equal times do not.
     */
    private int getDelayCompletionCount(List<TaskCellViewData> datas ){
        int count = 0;
        for (TaskCellViewData d : datas) {
            if (d.taskData.isCompleted()){
                if (d.taskData.getDeadline() <d.taskData.getCompleteTime()){
                    count ++;
                }
            }
        }
        return count;
    }
    /**
     * Same rule as getDelayCompletionCount, but returns the matching cells in input order instead
     * of counting them.
     */
    private List<TaskCellViewData> getDelayCompletionDats(List<TaskCellViewData> datas ){
        List<TaskCellViewData> result = new ArrayList<>();
        for (TaskCellViewData d : datas) {
            if (d.taskData.isCompleted()){
                if (d.taskData.getDeadline() <d.taskData.getCompleteTime()){
                    result.add(d);
                }
            }
        }
        return result;
    }
    /**
     * Counts unfinished tasks whose deadline is already past; the current time is read again for
     * each task.
     */
    private int getDelayCount(List<TaskCellViewData> datas ){
        int count = 0;
        for (TaskCellViewData d : datas) {
            if (!d.taskData.isCompleted()){
                if (d.taskData.getDeadline() < Util.getCurrentTime()){
                    count ++;
                }
            }
        }
        return count;
    }
    /**
     * Same overdue-unfinished rule as getDelayCount, returning the matching cells in input order.
     */
    private List<TaskCellViewData> getDelayDats(List<TaskCellViewData> datas ){
        List<TaskCellViewData> result = new ArrayList<>();
        for (TaskCellViewData d : datas) {
            if (!d.taskData.isCompleted()){
                if (d.taskData.getDeadline() < Util.getCurrentTime()){
                    result.add(d);
                }
            }
        }
        return result;
    }

    /**
     * Largest task-list size among the cells, or 0 for an empty list; setTaskBarChartItemByTask
     * uses it to scale the bars.
     */
    private int getTaskBarChartItemCellMaxTotleCount(List<TaskBarChartItemCell> items ){
        int count = 0;
        for (TaskBarChartItemCell item : items) {
            count = Math.max(item.taskDataList.size(), count) ;
        }
        return count;
    }


    /**
     * Sorts grouped tasks into three classes. A takes URGENT_IMPORTANT tasks with positive energy
     * and B takes NOURGENT_IMPORTANT tasks with positive energy. C takes all others, including an
     * URGENT_IMPORTANT task whose energy is 0. Each class sums energy and allocated time, and
     * every grouped task is also added to bottomList whatever its class.
     */
    private void setAbcAnalyticalMethodData(){
         AbcAnalyticalMethodData abcAnalyticalMethodData = new AbcAnalyticalMethodData(
                 0xaee4ff,0x1b5837,0xffffff
         );
         AbcAnalyticalMethodDataCell a = new AbcAnalyticalMethodDataCell(
                 0,"A", 24,0xE67E23,0xffffff
         );
         AbcAnalyticalMethodDataCell b = new AbcAnalyticalMethodDataCell(
                 1,"B", 20,0x3A98DC,0xffffff
         );
         AbcAnalyticalMethodDataCell c = new AbcAnalyticalMethodDataCell(
                 2,"C", 18,0xF1C30C,0xffffff
         );
         abcAnalyticalMethodData.list.add(a);
         abcAnalyticalMethodData.list.add(b);
         abcAnalyticalMethodData.list.add(c);
        // Group lookup is a linear scan that takes the first group with the same id; a task with
        // no matching group goes into no class and not into bottomList.
        for (TaskData task : taskDatas) {
            GroupData groupData =null;
            for (GroupData group : groupDatas) {
                if (Strings.equals(task.getGroupId(),group.getId())){
                    groupData = group;
                    break;
                }
            }

            if (groupData !=null){
                // The energy check comes first, so a level alone never places a task in A or B.
                if (task.getEnergyValue()>0 &&task.getLevel() == TaskLevelType.URGENT_IMPORTANT ){
                    a.list.add(new TaskCellViewData(task,groupData));
                    a.energyValue =a.energyValue+task.getEnergyValue();
                    a.totleTime =a.totleTime+task.getTotleAllocationTime();
                } else if (task.getEnergyValue()>0&&task.getLevel() == TaskLevelType.NOURGENT_IMPORTANT ) {
                    b.list.add(new TaskCellViewData(task,groupData));
                    b.energyValue =b.energyValue+task.getEnergyValue();
                    b.totleTime =b.totleTime+task.getTotleAllocationTime();
                } else {
                    c.list.add(new TaskCellViewData(task,groupData));
                    c.energyValue =c.energyValue+task.getEnergyValue();
                    c.totleTime =c.totleTime+task.getTotleAllocationTime();
                }
                abcAnalyticalMethodData.bottomList.add(new TaskCellViewData(task,groupData));
            }
        }
        // The conclusion lists the total time of A, B and C, one line each, taken from the cells'
        // totals after the loop.
        String conclusion = "A类用时:"+a.getTotleTime();
        conclusion =conclusion+"\nB类用时:"+b.getTotleTime();
        conclusion =conclusion+"\nC类用时:"+c.getTotleTime();
        abcAnalyticalMethodData.conclusion =conclusion;
        abcAnalyticalMethodDataResult.setValue(abcAnalyticalMethodData);
    }

    /**
     * Builds one cell per task level in a fixed list order: NOURGENT_IMPORTANT, URGENT_IMPORTANT,
     * NOURGENT_UNIMPORTANT, then URGENT_UNIMPORTANT.
     */
    private void setFourQuadrantMethod() {

        List<FourQuadrantMethodCellData> datas = new ArrayList<>();
        datas.add(new FourQuadrantMethodCellData(
                TaskLevelType.NOURGENT_IMPORTANT,
                "重要不紧急",
                0xfff8ea,
                0xd38b21,
                0xfce3a4,
                0xCFCFCF
                ));
        datas.add(new FourQuadrantMethodCellData(
                TaskLevelType.URGENT_IMPORTANT,
                "重要且紧急",
                0xfff2f0,
                0xcf5d37,
                0xFFB299,
                0xCFCFCF
                ));
        datas.add(new FourQuadrantMethodCellData(
                TaskLevelType.NOURGENT_UNIMPORTANT,
                "不重要不紧急",
                0xe9f6e6,
                0x27945d,
                0xa0ffcf,
                0xCFCFCF
                ));
        datas.add(new FourQuadrantMethodCellData(
                TaskLevelType.URGENT_UNIMPORTANT,
                "紧急不重要",
                0xE9F3FE,
                0x4467b3,
                0xbfd4ff,
                0xCFCFCF
                ));
        // A task is counted only when both its group and a cell with the same level are found.
        // totalEnergyValue sums every counted task, while energyValue sums only the completed
        // ones.
        for (TaskData task : taskDatas) {
            GroupData groupData =null;
            FourQuadrantMethodCellData cellData = null;
            for (GroupData group : groupDatas) {
                if (Strings.equals(task.getGroupId(),group.getId())){
                    groupData = group;
                    break;
                }
            }
            for (FourQuadrantMethodCellData data : datas) {
                if (task.getLevel() == data.type){
                    cellData =data;
                    break;
                }
            }
            if (groupData !=null&& cellData !=null){
                cellData.list.add(new TaskCellViewData(task,groupData));
                cellData.totalEnergyValue+= task.getEnergyValue();
                if (task.isCompleted()){
                    cellData.completed++;
                    cellData.energyValue+= task.getEnergyValue();
                }else {
                    cellData.notFinished++;
                    // Overdue unfinished tasks are counted in both notFinished and
                    // delayNotCompleted, so delayNotCompleted is never larger than notFinished.
                    if (task.getDeadline()<Util.getCurrentTime()){
                        //延期
                        cellData.delayNotCompleted++;
                    }
                }
            }
        }
        fourQuadrantMethodCellDatasResult.setValue(datas);
    }

    /**
     * Builds the bar-chart list. The first item covers all tasks, followed by one item per group
     * in groupDatas order, and each item has four cells, one per task level.
     */
    private void setTaskBarChart() {
        TaskBarChart taskBarChartData = new TaskBarChart();
        List<TaskBarChartItem> list = new ArrayList<>();
        taskBarChartData.list =list;
        TaskBarChartItem allTaskBarChartItem = new TaskBarChartItem(
                "全部任务",
                R.mipmap.all_icon,
                "根据全部任务四象分析整体进度"
        );
        list.add(allTaskBarChartItem);

        // A cell's id is the level's getString value, and the loops below match tasks to cells by
        // comparing that string.
        TaskBarChartItemCell t0 = new TaskBarChartItemCell(
                TaskLevelType.NOURGENT_IMPORTANT.getString(),
                TaskLevelType.NOURGENT_IMPORTANT.getStringNotOrder(),
                "任务数0",
                TaskLevelType.NOURGENT_IMPORTANT
        );
        TaskBarChartItemCell t1 = new TaskBarChartItemCell(
                TaskLevelType.URGENT_IMPORTANT.getString(),
                TaskLevelType.URGENT_IMPORTANT.getStringNotOrder(),
                "任务数0",
                TaskLevelType.URGENT_IMPORTANT
        );
        TaskBarChartItemCell t2 = new TaskBarChartItemCell(
                TaskLevelType.URGENT_UNIMPORTANT.getString(),
                TaskLevelType.URGENT_UNIMPORTANT.getStringNotOrder(),
                "任务数0",
                TaskLevelType.URGENT_UNIMPORTANT
        );
        TaskBarChartItemCell t3 = new TaskBarChartItemCell(
                TaskLevelType.NOURGENT_UNIMPORTANT.getString(),
                TaskLevelType.NOURGENT_UNIMPORTANT.getStringNotOrder(),
                "任务数0",
                TaskLevelType.NOURGENT_UNIMPORTANT
        );
        allTaskBarChartItem.list.add(t0);
        allTaskBarChartItem.list.add(t1);
        allTaskBarChartItem.list.add(t2);
        allTaskBarChartItem.list.add(t3);
        for (TaskData task : taskDatas) {
            GroupData groupData =null;
            TaskBarChartItemCell cellData = null;
            for (GroupData group : groupDatas) {
                if (Strings.equals(task.getGroupId(),group.getId())){
                    groupData = group;
                    break;
                }
            }
            for (TaskBarChartItemCell data : allTaskBarChartItem.list) {
                if (Strings.equals(task.getLevel().getString(),data.id)){
                    cellData =data;
                    break;
                }
            }
            // Tasks without a matching group are dropped from the all-tasks item, just as they are
            // from the per-group items.
            if (groupData !=null&& cellData !=null){
                cellData.taskDataList.add(new TaskCellViewData(task,groupData));
            }
        }

        // The all-tasks item is scaled on its own maximum, so its axis can differ from each
        // group's axis.
        setTaskBarChartItemByTask(allTaskBarChartItem);
        for (GroupData group : groupDatas) {
            TaskBarChartItem item = new TaskBarChartItem(
                    group.getName(),
                    group.getIcon(),
                    "根据任务四象总揽进度"
            );
            list.add(item);

            TaskBarChartItemCell t0item = new TaskBarChartItemCell(
                    TaskLevelType.NOURGENT_IMPORTANT.getString(),
                    TaskLevelType.NOURGENT_IMPORTANT.getStringNotOrder(),
                    "任务数0",
                    TaskLevelType.NOURGENT_IMPORTANT
            );
            TaskBarChartItemCell t1item = new TaskBarChartItemCell(
                    TaskLevelType.URGENT_IMPORTANT.getString(),
                    TaskLevelType.URGENT_IMPORTANT.getStringNotOrder(),
                    "任务数0",
                    TaskLevelType.URGENT_IMPORTANT
            );
            TaskBarChartItemCell t2item = new TaskBarChartItemCell(
                    TaskLevelType.URGENT_UNIMPORTANT.getString(),
                    TaskLevelType.URGENT_UNIMPORTANT.getStringNotOrder(),
                    "任务数0",
                    TaskLevelType.URGENT_UNIMPORTANT
            );
            TaskBarChartItemCell t3item = new TaskBarChartItemCell(
                    TaskLevelType.NOURGENT_UNIMPORTANT.getString(),
                    TaskLevelType.NOURGENT_UNIMPORTANT.getStringNotOrder(),
                    "任务数0",
                    TaskLevelType.NOURGENT_UNIMPORTANT
            );
            item.list.add(t0item);
            item.list.add(t1item);
            item.list.add(t2item);
            item.list.add(t3item);
            // Each group rescans the full task list and keeps only its own tasks, so the work
            // grows with groups times tasks.
            for (TaskData task : taskDatas) {
                if (!Strings.equals(task.getGroupId(),group.getId())){
                    continue;
                }
                TaskBarChartItemCell cellData = null;
                for (TaskBarChartItemCell data : item.list) {
                    if (Strings.equals(task.getLevel().getString(),data.id)){
                        cellData =data;
                        break;
                    }
                }
                if (cellData !=null){
                    cellData.taskDataList.add(new TaskCellViewData(task,group));
                }
            }
            setTaskBarChartItemByTask(item);
        }
        taskBarChartResult.setValue(taskBarChartData);
    }

    /**
     * Turns each level cell's task list into bar columns and sets the item's vertical axis labels.
     */
    private void setTaskBarChartItemByTask(TaskBarChartItem item ){
        int maxTotleCount =getTaskBarChartItemCellMaxTotleCount(item.list);
        // The axis top is 6 when the largest cell holds fewer than 5 tasks, and otherwise the
        // largest count times 1.2, rounded up. It is then made even so the middle label is a whole
        // number: a largest count of 3 gives 6 and 3, while 7 gives ceil(8.4)=9, raised to 10,
        // with a middle of 5.
        if (maxTotleCount < 5){
            maxTotleCount=6;
        }else {
            maxTotleCount=(int) Math.ceil((double) maxTotleCount * 1.2);
        }
        if (maxTotleCount % 2 ==1){
            maxTotleCount++;
        }
        int halfMax =  maxTotleCount/2;
        item.verticalBottomValue= "0个任务";
        item.verticalMiddleValue= halfMax+"个任务";
        item.verticalTopValue= maxTotleCount+"个任务";

        // Legend entries whose values match the unfinished and delay-completion columns built
        // below.
        List<ChartColorDesData> chartColorDesList = new ArrayList<>();
        chartColorDesList.add(new ChartColorDesData(
                0xe63847,
                "未完成"
        ));
        chartColorDesList.add(new ChartColorDesData(
                0x457B9D,
                "延期完成"
        ));

        item.chartColorDesList =chartColorDesList;

        // Each cell gets three columns, and each column's height is its count divided by the axis
        // top, raised to at least 0.1. With a top of 10, 4 tasks give 0.4, and 0 overdue tasks
        // still give 0.1.
        for (TaskBarChartItemCell data : item.list) {
            int totleCount = data.taskDataList.size();
            // The axis top is at least 6 here, so the zero check never chooses 0.
            double topRate = maxTotleCount==0?0:(double)totleCount/(double) maxTotleCount;
            if (topRate<0.1){
                topRate =0.1;
            }
            ColumnCell completedColumnCell = new ColumnCell(
                    totleCount,
                    topRate,
                    "全部任务",
                    data.faskLevelType.getShowColor(),
                    0xD9D9D9
            );
            // The total column shares the cell's task list object rather than holding a copy.
            completedColumnCell.taskDataList = data.taskDataList;
            List<TaskCellViewData>  delayTaskCellViewDatas = getDelayDats(completedColumnCell.taskDataList);
            int delayCount = delayTaskCellViewDatas.size();
            // The overdue rate is divided by the axis top, not by the cell's own total, so all
            // columns share one scale.
            double delayRate = totleCount==0?0:(double)delayCount/(double) maxTotleCount;
            if (delayRate<0.1){
                delayRate =0.1;
            }
            ColumnCell delayColumnCell = new ColumnCell(
                    delayCount,
                    delayRate,
                    "未完成",
                    0xe63847,
                    0xD9D9D9
            );

            delayColumnCell.taskDataList = delayTaskCellViewDatas;

            List<TaskCellViewData>  delayCompletionDatas = getDelayCompletionDats(data.taskDataList);
            int delayCompletionCount = delayCompletionDatas.size();
            double delayCompletionRate = totleCount==0?0:(double)delayCompletionCount/(double) maxTotleCount;
            if (delayCompletionRate<0.1){
                delayCompletionRate =0.1;
            }
            ColumnCell delayCompletionColumnCell = new ColumnCell(
                    delayCompletionCount,
                    delayCompletionRate,
                    "延期完成",
                    0x457B9D,
                    0xD9D9D9
            );
            delayCompletionColumnCell.taskDataList = delayCompletionDatas;
            // Replaces the zero-count placeholder text with the real number of tasks in this cell.
            data.des = "任务数"+totleCount;
            // Columns are added as total, then delayed-completion, then overdue-unfinished.
            data.list.add(completedColumnCell);
            data.list.add(delayCompletionColumnCell);
            data.list.add(delayColumnCell);
        }
    }

    /**
     * Lists unfinished tasks in taskDatas order. There is no break, so a task is added once for
     * each group that shares its group id.
     */
    private void setTaskCellViewDatas() {
        List<TaskCellViewData> taskCellViewDatas = new ArrayList<>();
        for (TaskData d : taskDatas) {
            if (d.isCompleted()){
                continue;
            }
            for (GroupData groupData : groupDatas) {
                if (Strings.equals(d.getGroupId(),groupData.getId())){
                    TaskCellViewData t =    new TaskCellViewData(d,groupData);
                    taskCellViewDatas.add(t);
                }
            }
        }
        taskCellViewDatasResult.setValue(taskCellViewDatas);
    }

    /**
     * taskTotal counts every loaded task, including tasks with no matching group, while
     * completedList and notFinishedList hold only grouped tasks.
     */
    private void setTasksDashboardData() {
        TasksDashboardData  tasksDashboardData = new TasksDashboardData();
        tasksDashboardData.taskTotal = taskDatas.size();
        tasksDashboardData.completed  = 0;
        tasksDashboardData.notFinished  = 0;
        tasksDashboardData.delayNotCompleted  = 0;
        for (TaskData d : taskDatas) {
            if (d.isCompleted()){
                tasksDashboardData.completed++;
                for (GroupData groupData : groupDatas) {
                    if (Strings.equals(d.getGroupId(),groupData.getId())){
                        TaskCellViewData t =    new TaskCellViewData(d,groupData);
                        tasksDashboardData.completedList.add(t);
                    }
                }

            }else {
                tasksDashboardData.notFinished++;
                for (GroupData groupData : groupDatas) {
                    if (Strings.equals(d.getGroupId(),groupData.getId())){
                        TaskCellViewData t =    new TaskCellViewData(d,groupData);
                        tasksDashboardData.notFinishedList.add(t);
                    }
                }
                // Overdue means unfinished with a deadline earlier than now; completed tasks are
                // never counted here however late they were.
                if (d.getDeadline() <Util.getCurrentTime()){
                    tasksDashboardData.delayNotCompleted ++;
                }

            }
        }
        // Stores three of the counts in the private widget_prefs file; apply writes to disk
        // asynchronously, and delayNotCompleted is not stored.
        Context appContext = YushuApplication.getSharedContext();
        SharedPreferences prefs = appContext.getSharedPreferences("widget_prefs", Context.MODE_PRIVATE);
        prefs.edit()
                .putInt("taskTotal", tasksDashboardData.taskTotal)
                .putInt("completed", tasksDashboardData.completed)
                .putInt("notFinished", tasksDashboardData.notFinished)
                .apply();
        tasksDashboardDataResult.setValue(tasksDashboardData);
    }



    /**
     * Builds one Chinese prompt from the loaded tasks. A task with a non-empty password is skipped
     * entirely, and each remaining task adds its name, subtasks, level, deadline, status and
     * energy, each followed by a comma. Before the first load finishes, only the opening sentence
     * is returned.
     */
    public String getAiMessage(){

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("请帮我分析和复盘我的所有任务,并给出评价和建议：");
        for (TaskData  d: taskDatas) {
            if (!Strings.isEmpty(d.getPassword())){
                continue;
            }
            stringBuilder.append("任务："+d.getName()+",");
            for (SubTask subTask : d.getSubTasks()) {
                stringBuilder.append("子任务："+subTask.getName()+",");
            }
            stringBuilder.append("任务级别："+d.getLevel().getString()+",");
            stringBuilder.append("截止时间："+Util.getTimeFormatFull(d.getDeadline())+",");
            stringBuilder.append("完成情况："+(d.isCompleted()?"已完成":"未完成")+",");
            // The completion time is added only when the stored value is above 100, so a value of
            // 0 is never formatted.
            if (d.getCompleteTime()>100){
                stringBuilder.append("完成时间："+Util.getTimeFormatFull(d.getCompleteTime())+",");
            }
            stringBuilder.append("任务价值："+d.getEnergyValue()+",");
        }
        return  stringBuilder.toString();
    }

    public int getTaskCount() {
        return taskDatas.size();
    }

    /**
     * Calls within 4 seconds of the last accepted call are dropped. The time is taken as an
     * absolute difference, so a clock that moved backwards by less than 4 seconds also blocks. The
     * timestamp is set before the IO work, so an empty load still blocks the next call.
     */
    public void loadData(){

        if(Math.abs(Util.getCurrentTime()-lastLoadLocalTime)<4*1000){
            return;
        }
        lastLoadLocalTime = Util.getCurrentTime();
        IOController.get().queueExecutTask(()->{
            List<GroupData> geroups = StorageManager.get().getAllGroupData();
            if(geroups == null||geroups.isEmpty()){
                // With no groups nothing is posted, so the fields and every LiveData keep their
                // previous values.
                return;
            }
            // The tasks are loaded into a local list on the IO thread and copied into the list
            // that getTaskDatas returns on the UI thread, where the builders read it.
            List<TaskData> loadedTaskDatas = new ArrayList<>();
            for (GroupData geroup : geroups) {
                // Tasks are fetched one group at a time; a null result for a group is skipped
                // instead of ending the load.
                List<TaskData> taskDatasTemp =  StorageManager.get().getTaskDatasByGroupId(geroup.getId());
                if (taskDatasTemp == null){
                    continue;
                }
                loadedTaskDatas.addAll(taskDatasTemp);
            }
            // The fields are replaced before any builder runs, because every builder reads
            // groupDatas and taskDatas and publishes with setValue, which requires this UI-thread
            // post.
            UiHandlers.post(()->{
                groupDatas =geroups;
                taskDatas.clear();
                taskDatas.addAll(loadedTaskDatas);
                setTasksDashboardData();
                setTaskCellViewDatas();
                setFourQuadrantMethod();
                setTaskBarChart();
                setAbcAnalyticalMethodData();
            });
        });
    }

    public LiveData getAbcAnalyticalMethodDataResult() {
        return abcAnalyticalMethodDataResult;
    }

    public LiveData getFourQuadrantMethodCellDatasResult() {
        return fourQuadrantMethodCellDatasResult;
    }

    /**
     * Returns the current list object; the next load assigns a new list, so a caller keeping this
     * reference will not see it change.
     */
    public List<GroupData> getGroupDatas() {
        return groupDatas;
    }

    public LiveData getTaskBarChartResult() {
        return taskBarChartResult;
    }

    public LiveData getTaskCellViewDatasResult() {
        return taskCellViewDatasResult;
    }

    /**
     * Returns the list that loadData clears and refills in place, so its contents change after
     * each completed load.
     */
    public List<TaskData> getTaskDatas() {
        return taskDatas;
    }

    public LiveData getTasksDashboardDataResult() {
        return tasksDashboardDataResult;
    }
}
