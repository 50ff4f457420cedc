package com.brilalor.todo.core.storage.dao;

import com.brilalor.todo.viewmodel.core.data.TaskData;

import java.util.List;

/**
 * 操作任务数据的DAO接口
 */
public interface TaskDao {
    void saveAllData(List<TaskData> data);

    List<TaskData> getAll();

    /**
     * linkId selects a group of tasks, while getDataById looks up a single task by its own id.
     */
    List<TaskData> getDatasById(String linkId);

    TaskData getDataById(String id);

    List<TaskData> searchByName(String keyword);

    List<TaskData> searchByNameOrderByCreateTime(String keyword);

    List<TaskData> searchByNameWithRelevance(String keyword);

    /**
     * The limit caps how many matches this overload returns.
     */
    List<TaskData> searchByName(String keyword, int limit);

    void insertOrUpdate(TaskData taskData);

    void deleteTask(String id);

    void deleteTaskByGroupId(String groupId);

    void deleteAllGroup();

    void delete(TaskData taskData);

    void deleteAll(List<TaskData> ids);

    /**
     * Records the server-side id and update time for the local task identified by taskId.
     */
    void updateTaskServerInfo(String serverId, String taskId, long serverUpdateTime);
}
