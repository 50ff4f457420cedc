package com.brilalor.todo.core.storage.dao;

import com.brilalor.todo.core.storage.data.User;

import java.util.List;

public interface UserDao {
    void saveAllUser(List<User> data);

    void insertOrUpdate(User user);

    List<User> getAll();

    User getUserById(String id);

    /**
     * The status is a plain int whose meaning lives with User.
     */
    void updateStatus(String id, int status);

    /**
     * Overwrites the stored password value for the user with this id.
     */
    void updatePassword(String id, String password);

    void delete(User user);
}
