/*
 * Declares Room access to groups. The @Delete methods match rows by the primary key of the objects
 * passed in, and the update query records server sync state for one group.
 */
package com.brilalor.todo.core.storage.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brilalor.todo.viewmodel.core.data.GroupData;

import java.util.List;

/**
 * Room DAO over the user_group table.
 */
@Dao
public interface GroupDao {

    @Query("SELECT * FROM user_group")
    List<GroupData> getAll();

    /**
     * Returns null when no group has this id.
     */
    @Query("SELECT * FROM user_group WHERE id = :id")
    GroupData getGtoupById(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(GroupData data);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAllGroupData(List<GroupData> data);

    /**
     * Only the primary key of the passed object is used; a missing row changes nothing.
     */
    @Delete
    void delete(GroupData data);

    @Delete
    void deleteAll(List<GroupData> data);

    @Query("DELETE FROM user_group")
    void deleteAllGroup();

    /**
     * Records the server id and sync time for the local group with this id.
     */
    @Query("UPDATE user_group SET serverId = :serverId, syncTime = :syncTime WHERE id = :id")
    void updateGroupServerInfo(String id, String serverId, long syncTime);
}
