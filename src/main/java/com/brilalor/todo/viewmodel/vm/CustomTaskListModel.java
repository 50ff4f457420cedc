package com.brilalor.todo.viewmodel.vm;

import androidx.lifecycle.ViewModel;

import com.brilalor.todo.core.common.remind.NotificationUtils;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.facade.AppFacade;
import com.brilalor.todo.viewmodel.facade.inbound.GeneralResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts on the tasks of a filtered list; the rows themselves come from the memory cache.
 */
public class CustomTaskListModel extends ViewModel {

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

    public void setTaskCompleted(TaskData taskData, boolean completed) {
        taskData.setCompleted(completed);
        // Un-completing keeps the earlier completion time.
        if (completed) {
            taskData.setCompleteTime(Util.getCurrentTime());
        }
        StorageManager.get().saveTaskData(taskData);
    }
}
