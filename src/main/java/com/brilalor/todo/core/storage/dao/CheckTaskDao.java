/*
 * Declares the Room queries for check tasks. Room generates the implementation and rejects these
 * calls on the main thread unless the database allows it.
 */
package com.brilalor.todo.core.storage.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brilalor.todo.viewmodel.core.data.CheckTaskData;

import java.util.List;

/**
 * Room DAO over the user_check_task table.
 */
@Dao
public interface CheckTaskDao {

    @Query("SELECT * FROM user_check_task")
    List<CheckTaskData> getAll();

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM user_check_task WHERE id = :id")
    CheckTaskData getDataById(String id);

    /**
     * A row with the same primary key is replaced as a whole.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(CheckTaskData data);

    /**
     * Deleting an id that is absent changes nothing.
     */
    @Query("DELETE FROM user_check_task WHERE id = :id")
    void deleteTask(String id);
}
