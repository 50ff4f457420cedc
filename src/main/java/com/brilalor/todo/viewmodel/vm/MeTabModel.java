/*
 * Sorts every stored task into delayed, in-progress and completed lists for the me tab and
 * collects archived check tasks. loadDataInLocal reads storage on IOController's queue, then on
 * the UI thread refills the public lists in place and sets a MeTabData whose lists are those same
 * objects, so a view holding the lists sees the new contents. Calls within 5000 units of the last
 * accepted one are dropped.
 */
package com.brilalor.todo.viewmodel.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilalor.todo.core.common.IOController;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.main.setting.data.MeTabData;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.PublicMemoryCacheManager;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.TaskData;

import java.util.ArrayList;
import java.util.List;

public class MeTabModel extends ViewModel {
    /**
     * Replaced by the newly read group list on each load, whereas taskDatas is cleared and
     * refilled.
     */
    private List<GroupData> groupDatas = new ArrayList<GroupData>();
    private List<TaskData> taskDatas = new ArrayList<TaskData>();
    /**
     * The three task lists and checkArchiveList are never reassigned, only cleared and refilled on
     * the UI thread, so references handed out by the getters and by MeTabData stay current.
     */
    public List<TaskCellViewData> inProgressList = new ArrayList<>();
    public List<TaskCellViewData> completeList = new ArrayList<>();
    public List<TaskCellViewData> delayList = new ArrayList<>();

    public List<CheckTaskData> checkArchiveList = new ArrayList<>();


    private MutableLiveData meTabDataResult = new MutableLiveData();

    /**
     * Both tests are strict: an unfinished task whose deadline equals the current time matches
     * neither and lands in completeList, as does every finished task; an unfinished task with
     * deadline 0 counts as delayed.
     */
    private boolean isDelay(TaskData d) {
        return !d.isCompleted()&& d.getDeadline() < Util.getCurrentTime();
    }

    private boolean isInProgress(TaskData d) {
        return !d.isCompleted()&& d.getDeadline() > Util.getCurrentTime();
    }

    private long lastLoadLocalTime = 0;
    public void loadData() {
        loadDataInLocal();
    }

    public void loadDataInLocal() {
        // Example: last accepted at 20000, a call at 24000 gives |4000| < 5000 and returns.
        if (Math.abs(Util.getCurrentTime() - lastLoadLocalTime) < 5000) {
            return;
        }

        lastLoadLocalTime = Util.getCurrentTime();

        // Built on the calling thread and captured by the IO task.
        MeTabData viewData = new MeTabData();
        // Built into local lists on the IO thread, then copied into the public lists on the UI
        // thread; the public lists are the same objects the view gets.

        IOController.get().queueExecutTask(() -> {
            List<CheckTaskData> checkDatas = StorageManager.get().getAllCheckTaskData();
            PublicMemoryCacheManager.get().setChechTaskDataList(checkDatas);
            List<CheckTaskData> newCheckArchiveList = new ArrayList<>();
            for (CheckTaskData data : checkDatas) {
                if (data.isArchive()) {
                    newCheckArchiveList.add(data);
                }
            }

            List<GroupData> cachedGroupData = StorageManager.get().getAllGroupData();
            if (cachedGroupData == null || cachedGroupData.isEmpty()) {
                // With no groups there are no tasks to split, but the result is still posted.
                cachedGroupData = new ArrayList<GroupData>();
            }

            List<GroupData> newGroupDatas = cachedGroupData;
            List<TaskData> newTaskDatas = new ArrayList<TaskData>();
            List<TaskCellViewData> newInProgressList = new ArrayList<>();
            List<TaskCellViewData> newCompleteList = new ArrayList<>();
            List<TaskCellViewData> newDelayList = new ArrayList<>();

            for (GroupData group : newGroupDatas) {
                List<TaskData> tasks = StorageManager.get().getTaskDatasByGroupId(group.getId());
                // A null task list skips the group, so its tasks are absent from every list.
                if (tasks == null) {
                    continue;
                }

                newTaskDatas.addAll(tasks);

                // Each task goes to exactly one of the three lists, paired with the group it was
                // read under.
                for (TaskData d : tasks) {
                    if (isDelay(d)) {
                        newDelayList.add(new TaskCellViewData(d, group));
                    } else if (isInProgress(d)) {
                        newInProgressList.add(new TaskCellViewData(d, group));
                    } else {
                        newCompleteList.add(new TaskCellViewData(d, group));
                    }
                }
            }

            // These assign the live field lists, which the posted block refills before setValue,
            // so the observer receives the new contents.
            viewData.delayList = delayList;
            viewData.inProgressList = inProgressList;
            viewData.completeList = completeList;
            viewData.checkArchiveList = checkArchiveList;

            UiHandlers.post(() -> {
                groupDatas = newGroupDatas;
                taskDatas.clear();
                taskDatas.addAll(newTaskDatas);
                inProgressList.clear();
                inProgressList.addAll(newInProgressList);
                delayList.clear();
                delayList.addAll(newDelayList);
                completeList.clear();
                completeList.addAll(newCompleteList);
                checkArchiveList.clear();
                checkArchiveList.addAll(newCheckArchiveList);
                meTabDataResult.setValue(viewData);
            });
        });
    }

    public List<TaskCellViewData> getCompleteList() {
        return completeList;
    }

    public List<TaskCellViewData> getDelayList() {
        return delayList;
    }

    public List<TaskCellViewData> getInProgressList() {
        return inProgressList;
    }

    public LiveData getMeTabDataResult() {
        return meTabDataResult;
    }
}
