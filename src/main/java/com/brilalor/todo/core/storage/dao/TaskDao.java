package com.brilalor.todo.core.storage.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brilalor.todo.viewmodel.core.data.TaskData;

import java.util.List;

/**
 * 操作任务数据的DAO接口
 */
@Dao
public interface TaskDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAllData(List<TaskData> data);

    @Query("SELECT * FROM user_task")
    List<TaskData> getAll();

    /**
     * linkId selects a group of tasks, while getDataById looks up a single task by its own id.
     */
    @Query("SELECT * FROM user_task WHERE groupId = :linkId")
    List<TaskData> getDatasById(String linkId);

    @Query("SELECT * FROM user_task WHERE id = :id")
    TaskData getDataById(String id);

    @Query("SELECT * FROM user_task WHERE name LIKE '%' || :keyword || '%'")
    List<TaskData> searchByName(String keyword);

    @Query("SELECT * FROM user_task WHERE name LIKE '%' || :keyword || '%' ORDER BY createTime DESC")
    List<TaskData> searchByNameOrderByCreateTime(String keyword);

    // 相关度：名称完全相同 > 以关键字开头 > 包含关键字；同一档里关键字越靠前、名称越短越相关
    @Query("SELECT * FROM user_task WHERE name LIKE '%' || :keyword || '%' ORDER BY " +
            "CASE WHEN name = :keyword THEN 0 WHEN name LIKE :keyword || '%' THEN 1 ELSE 2 END, " +
            "INSTR(name, :keyword), LENGTH(name), createTime DESC")
    List<TaskData> searchByNameWithRelevance(String keyword);

    /**
     * The limit caps how many matches this overload returns.
     */
    @Query("SELECT * FROM user_task WHERE name LIKE '%' || :keyword || '%' LIMIT :limit")
    List<TaskData> searchByName(String keyword, int limit);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(TaskData taskData);

    @Query("DELETE FROM user_task WHERE id = :id")
    void deleteTask(String id);

    @Query("DELETE FROM user_task WHERE groupId = :groupId")
    void deleteTaskByGroupId(String groupId);

    @Query("DELETE FROM user_task")
    void deleteAllGroup();

    @Delete
    void delete(TaskData taskData);

    @Delete
    void deleteAll(List<TaskData> ids);

    /**
     * Records the server-side id and update time for the local task identified by taskId.
     * Callers (UserRepository) pass (local task id, server id, time): the first argument, named
     * serverId here, is the row's id, and the second, named taskId, is the server id stored.
     */
    @Query("UPDATE user_task SET serverId = :taskId, syncTime = :serverUpdateTime WHERE id = :serverId")
    void updateTaskServerInfo(String serverId, String taskId, long serverUpdateTime);
}
