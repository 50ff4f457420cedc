/*
 * Declares Room access to the all_users table: replace-on-conflict inserts for one or many users,
 * reads of all users or one by userId, single-column updates of status and password, and deletion
 * of a given user.
 */
package com.brilalor.todo.core.storage.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brilalor.todo.core.storage.data.User;

import java.util.List;

@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveAllUser(List<User> data);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(User user);

    @Query("SELECT * FROM all_users")
    List<User> getAll();

    @Query("SELECT * FROM all_users WHERE userId = :id")
    User getUserById(String id);

    /**
     * Changes only the status column; a userId that matches no row updates nothing.
     */
    @Query("UPDATE all_users SET status = :status WHERE userId = :id")
    void updateStatus(String id, int status);

    @Query("UPDATE all_users SET password = :password WHERE userId = :id")
    void updatePassword(String id, String password);

    @Delete
    void delete(User user);
}
