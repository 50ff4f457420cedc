/*
 * Wraps one TaskData under the key data for ApiService.updateTask; there are no accessors, so only
 * the constructor sets it.
 */
package com.brilalor.todo.viewmodel.facade.outbound;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.viewmodel.core.data.TaskData;

public class UpdateTaskRequest {
    public UpdateTaskRequest(TaskData update) {
        this.data = update;
    }

    @SerializedName("data")
    private TaskData data;
}
