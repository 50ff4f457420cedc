/*
 * Task add view callbacks: submit the built task data, or switch the group the new task goes into.
 */
package com.brilalor.todo.main.uidefer;

import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.TaskData;

public interface TaskAddViewDelegate {
    /**
     * 点击添加任务
     * @param taskData
     */
    void addTask(TaskData taskData);

    /**
     * 点击分组
     * @param group
     */
    void changeGroup(GroupData group);
}
