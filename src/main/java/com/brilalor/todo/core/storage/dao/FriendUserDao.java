/*
 * Declares Room access to friend users, looked up by the userId column.
 */
package com.brilalor.todo.core.storage.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brilalor.todo.viewmodel.facade.inbound.data.FriendUser;

import java.util.List;

/**
 * Room DAO over the all_friends table.
 */
@Dao
public interface FriendUserDao {

    @Query("SELECT * FROM all_friends")
    List<FriendUser> getAll();

    /**
     * Returns null when no friend has this userId.
     */
    @Query("SELECT * FROM all_friends WHERE userId = :id")
    FriendUser getUserById(String id);

    /**
     * Room inserts the whole list in one transaction, replacing rows whose primary key already
     * exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAllAllFriends(List<FriendUser> users);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(FriendUser user);

    /**
     * Clears the whole all_friends table.
     */
    @Query("DELETE FROM all_friends")
    void deleteAllInterest();
}
