/*
 * Room data-access interface for the AddFriendRequestData table; Room generates its
 * implementation, covering list reads, bulk and upsert inserts, a full-table delete and lookups by
 * primary key or user id.
 */
package com.brilalor.todo.core.storage.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brilalor.todo.viewmodel.facade.inbound.data.AddFriendRequestData;
import com.brilalor.todo.viewmodel.facade.inbound.data.FriendUser;

import java.util.List;

@Dao
public interface AddFriendDataDao {


    @Query("SELECT * FROM AddFriendRequestData")
    List<AddFriendRequestData> getAll();

    @Insert
    void saveAllAllFriends(List<AddFriendRequestData> users);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(AddFriendRequestData note);

    @Delete
    void delete(FriendUser note);

    @Query("DELETE from AddFriendRequestData")
    public void deleteAllInterest();

    @Query("SELECT * FROM AddFriendRequestData where pk_id = :id")
     AddFriendRequestData getAddFriendDataById(String id);

    @Query("SELECT * FROM AddFriendRequestData where userId = :userId")
     AddFriendRequestData getAddFriendDataByUserId(String userId);


}
