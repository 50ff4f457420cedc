package com.brilalor.todo.viewmodel.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brilalor.todo.core.common.remind.NotificationUtils;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.PublicMemoryCacheManager;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.facade.AppFacade;
import com.brilalor.todo.viewmodel.facade.inbound.GeneralResponse;
import com.brilalor.todo.viewmodel.sync.SyncDataManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the task being edited; the task is the one the list screen put in the memory cache.
 */
public class EditTaskModel extends ViewModel {

    private MutableLiveData<TaskData> taskDataResult = new MutableLiveData<>();
    private String taskId = "";

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public LiveData<TaskData> getTaskDataResult() {
        return taskDataResult;
    }

    public void loadData() {
        taskDataResult.setValue(PublicMemoryCacheManager.get().getTaskData(taskId));
    }

    public void saveTaskData(TaskData taskData) {
        // The edit time decides which side wins in the two-way sync.
        taskData.setLastEditTime(Util.getCurrentTime());
        StorageManager.get().saveTaskData(taskData);
        taskDataResult.setValue(taskData);

        SyncDataManager.get().updateTask(taskData);
        NotificationUtils.get().updataTask(taskData);
    }

    public void delete(TaskData taskData) {

        // A task without a server id was never synced, so it is deleted only locally.
        if (Strings.isEmpty(taskData.getServerId())) {
            StorageManager.get().deleteTaskData(taskData);
            NotificationUtils.get().removeTask(taskData);
            return;
        }

        AppFacade.get().deleteTask(taskData.getServerId(), new Callback<GeneralResponse>() {
            @Override
            public void onResponse(Call<GeneralResponse> call, Response<GeneralResponse> response) {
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
}
