/*
 * Searches tasks by name on the IO thread, pairs each hit with its group, and publishes the
 * resulting list to the UI. It also lets the UI mark a listed task completed or not, saving the
 * change locally and passing it to sync. search runs at most once per 200 ms, deferring earlier
 * calls, and setTaskCompleted only finds tasks in the last published list.
 */
package com.brilalor.todo.viewmodel.vm;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilalor.todo.core.common.IOController;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.home.data.TaskCellViewData;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.sync.SyncDataManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchTaskViewModel extends ViewModel {


    private TaskData taskData;
    private MutableLiveData taskDataResult = new MutableLiveData();
    private String lastSearchKey = "";
    private List<GroupData> groupList = new ArrayList<>();
    /**
     * Time of the last search that actually ran, used by the 200 ms throttle.
     */
    private long lastLoadLocalTime = 0;
    /**
     * Main-thread handler that holds at most one pending deferred search.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());

    /**
     * Linear lookup in the groups fetched by the latest search; returns null before any search or
     * when no group has that id.
     */
    public GroupData getGroupData(String groupId) {
        for (GroupData groupData : groupList) {
            if (Strings.equals(groupId,groupData.getId())){
                return groupData;
            }
        }
        return null;
    }

    /**
     * A call within 200 ms of the previous accepted one is delayed, and only the latest delayed
     * search key is run.
     */
    public void search(String searchKey) {
        retryHandler.removeCallbacksAndMessages(null);
        if (Math.abs(Util.getCurrentTime()-lastLoadLocalTime)<200){
            // The deferred call rechecks the time when it runs. With calls at 0, 50 and 120 ms,
            // the first runs, the second is deferred, and the third cancels that and runs at 320
            // ms.
            retryHandler.postDelayed(() -> search(searchKey), 200);
            return;
        }
        lastSearchKey = searchKey;
        lastLoadLocalTime = Util.getCurrentTime();

        IOController.get().queueExecutTask(()->{
            List<TaskData> temp =  StorageManager.get().searchByNameWithRelevance(searchKey);
            if (temp == null){
                return;
            }
            // Groups are refreshed on each search before getGroupData reads them, and search hits
            // whose group is missing are dropped.
            groupList =  StorageManager.get().getAllGroupData();
            List<TaskCellViewData> taskCellViewDatas = new ArrayList<>();
            for (TaskData taskData : temp) {
                GroupData groupData= getGroupData(taskData.getGroupId());
                if (groupData ==null){
                    continue;
                }
                taskCellViewDatas.add(new TaskCellViewData(taskData,groupData));
            }
            UiHandlers.post(()->{
                taskDataResult.postValue(taskCellViewDatas);
            });

        });
    }

    public void setTaskCompleted(String taskId, boolean isCompleted) {
        // Copies the list but not its cells, so changing a task below also changes the task shown
        // in the published list.
        List<TaskCellViewData> datas = taskDataResult.getValue()!=null?new ArrayList((Collection) taskDataResult.getValue()):new ArrayList();
        for (TaskCellViewData data : datas) {
            if (data.taskData ==null){
                continue;
            }

            if (Strings.equals(data.taskData.getId(),taskId)){
                data.taskData.setCompleted(isCompleted);
                if (isCompleted){
                    // The complete time is set only when marking a task complete; marking it not
                    // complete leaves the old time in place.
                    data.taskData.setCompleteTime(Util.getCurrentTime());
                }
                // The edit time decides which side wins in the two-way sync.
                data.taskData.setLastEditTime(Util.getCurrentTime());
                StorageManager.get().saveTaskData(data.taskData);
                SyncDataManager.get().updateTask(data.taskData);
                // Only the first cell with this task id is updated.
                break;
            }
        }
    }

    public LiveData<List<TaskCellViewData>> getTaskDataResult(){
        return taskDataResult;
    }

    @Override
    protected void onCleared() {
        // Drops any pending deferred search so none runs after the ViewModel is cleared.
        retryHandler.removeCallbacksAndMessages(null);
        super.onCleared();
    }
}
