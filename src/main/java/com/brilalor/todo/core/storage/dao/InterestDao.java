/*
 * Declares Room reads of interests and a bulk upsert of them.
 */
package com.brilalor.todo.core.storage.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brilalor.todo.viewmodel.core.data.InterestCellData;

import java.util.List;

/**
 * Room DAO over the all_interests table.
 */
@Dao
public interface InterestDao {

    @Query("SELECT * FROM all_interests")
    List<InterestCellData> getAll();

    /**
     * Returns null when no interest has this id.
     */
    @Query("SELECT * FROM all_interests WHERE id = :id")
    InterestCellData getInterestById(String id);

    /**
     * Room runs the list insert in one transaction, replacing rows with an existing primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAllAllInterest(List<InterestCellData> interests);
}
