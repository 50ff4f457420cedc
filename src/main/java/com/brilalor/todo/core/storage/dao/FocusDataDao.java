/*
 * Declares Room access to focus records: read all, upsert one, delete by id.
 */
package com.brilalor.todo.core.storage.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brilalor.todo.viewmodel.core.data.FocusData;

import java.util.List;

/**
 * Room DAO over the focus_data table.
 */
@Dao
public interface FocusDataDao {

    @Query("SELECT * FROM focus_data")
    List<FocusData> getAll();

    /**
     * Replaces an existing row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(FocusData data);

    @Query("DELETE FROM focus_data WHERE id = :id")
    void deleteFocusData(String id);
}
