/*
 * Holds one group's task list as LiveData for the UI and sends each edit to local storage and the
 * sync manager; task edits can also update reminders. setGroupId must run first, since adding a
 * task reads the cached group it resolves. Loads read storage on a queued background task and post
 * the result back to the UI thread, at most once per 2 seconds; changeGroup clears that limit.
 * Deleting a task that has a server id waits for the server to succeed before removing it locally.
 */
package com.brilalor.todo.viewmodel.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilalor.todo.core.common.IOController;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.common.remind.NotificationUtils;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.PublicMemoryCacheManager;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.facade.AppFacade;
import com.brilalor.todo.viewmodel.facade.inbound.GeneralResponse;
import com.brilalor.todo.viewmodel.sync.SyncDataManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskListModel extends ViewModel {

    /**
     * Current list shown to observers; it stays null until the first load or add.
     */
    private MutableLiveData taskDataResult = new MutableLiveData();
    private String groupId = "";
    private GroupData groupData;
    /**
     * Time of the last accepted local load, used by the 2 second limit; 0 lets the next load run.
     */
    private long lastLoadLocalTime = 0;

    public TaskListModel() {
    }

    /**
     * Returns the group resolved by the last setGroupId or saveGroupData call, or null before
     * either.
     */
    public GroupData setGroupId() {
        return groupData;
    }

    /**
     * The group comes from the in-memory cache; if that gives null, addTask fails when it reads
     * groupData.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
        this.groupData = PublicMemoryCacheManager.get().setGroupDataList(groupId);
    }

    public LiveData getTaskDataResult() {
        return taskDataResult;
    }

    public void addTask(TaskData taskData) {

        List list;
        // Copies the current value so the list already given to observers is not changed in place.
        if (taskDataResult.getValue() != null) {
            list = new ArrayList((Collection) taskDataResult.getValue());
        } else {
            list = new ArrayList();
        }

        // Binds the new task to the current group's local and server ids before it is stored and
        // synced.
        taskData.setGroupId(groupId);
        taskData.setGroupServerId(groupData.getServerId());

        StorageManager.get().saveTaskData(taskData);

        list.add(taskData);
        taskDataResult.setValue(list);

        // Sync and reminder updates run after the save, with the same task object.
        SyncDataManager.get().updateTask(taskData);
        NotificationUtils.get().updataTask(taskData);

    }

    public void saveGroupData(GroupData groupData) {
        this.groupData = groupData;
        // Stamped before saving so storage and sync both carry the new edit time.
        groupData.setLastEditTime(Util.getCurrentTime());

        StorageManager.get().saveGroupData(groupData);
        SyncDataManager.get().updateGroup(groupData);
    }

    public void loadData() {
        loadDataInLocal();
    }

    public void loadDataInLocal() {

        // Skip reloads requested within 2 seconds of the previous one
        if (Math.abs(Util.getCurrentTime() - lastLoadLocalTime) < 2000) {
            return;
        }

        // Stamped before the load runs, so repeated requests within 2 s do not queue another
        // load.
        lastLoadLocalTime = Util.getCurrentTime();

        IOController.get().queueExecutTask(() -> {
            List<TaskData> taskDatas = StorageManager.get().getTaskDatasByGroupId(groupId);
            // A null result from storage becomes an empty list, so a load never publishes null.
            final List<TaskData> list = taskDatas == null ? new ArrayList<>() : taskDatas;
            // setValue must run on the main thread, hence the post from the background task.
            UiHandlers.post(() -> {
                taskDataResult.setValue(list);
            });
        });

    }

    public void delete(TaskData taskData) {

        // With no server id there is nothing to ask the server to delete, so only local data and
        // the reminder are removed.
        if (Strings.isEmpty(taskData.getServerId())) {
            StorageManager.get().deleteTaskData(taskData);
            NotificationUtils.get().removeTask(taskData);
            return;
        }

        AppFacade.get().deleteTask(taskData.getServerId(), new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
                // Local data and reminders are kept unless the server call succeeds; any failure
                // only shows a message.
                if (response.isSuccessful()) {
                    StorageManager.get().deleteTaskData(taskData);
                    NotificationUtils.get().removeTask(taskData);
                } else {
                    UiUtil.showText("删除失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<GeneralResponse> call, Throwable t) {
                UiUtil.showText("删除失败，请稍后重试");
            }
        });
    }

    public void setTaskCompleted(String taskDataId, boolean completed) {
        // Edits the matching task object directly; the copied list itself is not published.
        List taskDatas = taskDataResult.getValue() != null ? new ArrayList((Collection) taskDataResult.getValue()) : new ArrayList();

        TaskData taskData;
        for (int i = 0; i < taskDatas.size(); i++) {
            taskData = (TaskData) taskDatas.get(i);
            if (Strings.equals(taskData.getId(), taskDataId)) {
                taskData.setCompleted(completed);
                if (completed) {
                    taskData.setCompleteTime(Util.getCurrentTime());
                }
                // The edit time decides which side wins in the two-way sync.
                taskData.setLastEditTime(Util.getCurrentTime());
                StorageManager.get().saveTaskData(taskData);
                SyncDataManager.get().updateTask(taskData);
                // Only the first task with a matching id is changed; no match leaves everything
                // untouched.
                break;
            }
        }
    }

    public void changeGroup(GroupData groupData) {

        // Choosing the current group again does nothing and keeps its loaded list.
        if (Strings.equals(groupData.getId(), groupId)) {
            return;
        }

        setGroupId(groupData.getId());

        // Cleared so the 2 second limit cannot skip the new group's load, e.g. a switch 500 ms
        // after the last load.
        lastLoadLocalTime = 0;
        loadData();
    }


}
