/*
 * Collects the task lists for a tab: in-progress, completed and delayed task cells, plus archived
 * check tasks. The constructor starts every list empty, so callers can add items without null
 * checks.
 */
package com.brilalor.todo.main.setting.data;

import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;

import java.util.ArrayList;
import java.util.List;

public class MeTabData {

    public List<TaskCellViewData> inProgressList;

    public List<TaskCellViewData> completeList;

    public List<TaskCellViewData> delayList;

    public List<CheckTaskData> checkArchiveList;

    public MeTabData(){
        inProgressList = new ArrayList<>();
        completeList = new ArrayList<>();
        delayList = new ArrayList<>();
        checkArchiveList = new ArrayList<>();
    }

}
