/*
 * Wraps one Room database and its DAOs so callers can read and write users, pets, friends,
 * interests, groups, tasks, check tasks and focus records through a single object. The constructor
 * opens the database and passes it to setDao, which caches each DAO in a field that every other
 * method uses. Reads call their DAO directly on the caller's thread, which the builder permits
 * through allowMainThreadQueries. Most writes are queued on one background thread, so they return
 * before the change is stored, and a read made right after may not see it; removeAllGroup is the
 * one write that runs immediately.
 */
package com.brilalor.todo.core.storage.db;

import androidx.room.Room;

import com.brilalor.todo.core.storage.dao.AddFriendDataDao;
import com.brilalor.todo.core.storage.dao.CheckTaskDao;
import com.brilalor.todo.core.storage.dao.FocusDataDao;
import com.brilalor.todo.core.storage.dao.FriendUserDao;
import com.brilalor.todo.core.storage.dao.GroupDao;
import com.brilalor.todo.core.storage.dao.InterestDao;
import com.brilalor.todo.core.storage.dao.PetDao;
import com.brilalor.todo.core.storage.dao.TaskDao;
import com.brilalor.todo.core.storage.dao.UserDao;
import com.brilalor.todo.core.storage.data.User;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;
import com.brilalor.todo.viewmodel.core.data.FocusData;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.GroupDataRsult;
import com.brilalor.todo.viewmodel.core.data.InterestCellData;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.core.data.TaskDataRsult;
import com.brilalor.todo.viewmodel.facade.inbound.data.AddFriendRequestData;
import com.brilalor.todo.viewmodel.facade.inbound.data.FriendUser;
import com.brilalor.todo.viewmodel.facade.inbound.data.Pet;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class UserRepository {

    /**
     * These DAO fields are filled by setDao, which the constructor calls, and are replaced
     * together whenever setDao is called again.
     */
    private UserDao userDao;
    private PetDao petDao;
    private FriendUserDao friendUserDao;
    private InterestDao interestDao;
    private AddFriendDataDao addFriendDataDao;
    private GroupDao groupDao;
    private TaskDao taskDao;
    private CheckTaskDao checkTaskDao;
    private FocusDataDao focusDataDao;


    /**
     * Name of the database passed to Room, so instances built with the same name open the same
     * stored database.
     */
    private final String dbName = "todo-app-database";

    /**
     * Single worker thread for writes: tasks run one at a time in submission order, so a save
     * followed by a delete of the same row takes effect in that order. Ordering holds only within
     * one instance, since each instance creates its own executor, and an exception thrown inside a
     * task is not passed back to the caller.
     */
    private final Executor executor;

    public UserRepository() {
        // The registered migrations are the only upgrade paths Room can apply to an older stored
        // schema. Main-thread queries must be allowed because every getter below queries its DAO
        // on the calling thread.
        setDao((AppDatabase) Room.databaseBuilder(YushuApplication.getApplication(),
                        AppDatabase.class, dbName)
                .addMigrations(AppDatabase.MIGRATION_1_2, AppDatabase.MIGRATION_2_3,AppDatabase.MIGRATION_3_4)
                .allowMainThreadQueries()
                .build());
        // It is assigned after setDao runs, which is fine because setDao does not use it.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Unlike the other deletes, this runs on the caller's thread and has finished when it returns,
     * so it is not ordered with writes still waiting on the executor.
     */
    public void removeAllGroup() {
        groupDao.deleteAllGroup();
    }

    /**
     * Public, so another AppDatabase can be swapped in. Queued tasks that have not run yet use the
     * new DAOs, because the lambdas read these fields when they execute, not when they are
     * submitted.
     */
    public void setDao(AppDatabase db) {
        userDao = db.userDao();
        petDao = db.petDao();
        friendUserDao = db.friendUserDao();
        interestDao = db.interestDao();
        addFriendDataDao = db.addFriendDataDao();
        groupDao = db.groupDaoDao();
        taskDao = db.taskDao();
        checkTaskDao = db.checkTaskDao();
        focusDataDao = db.focusDataDao();
    }

    /**
     * Getters from here down return exactly what the DAO returns, synchronously, with no caching
     * or copying in this class.
     */
    public List<FriendUser> getAllFriendUser() {
        return friendUserDao.getAll();
    }

    public List<AddFriendRequestData> getAllAddFriendData() {
        return addFriendDataDao.getAll();
    }

    public FriendUser getFriendUserById(String friendUserId) {
        return friendUserDao.getUserById(friendUserId);
    }

    public AddFriendRequestData getAddFriendDataById(String friendUserId) {
        return addFriendDataDao.getAddFriendDataById(friendUserId);
    }

    public List<Pet> getAllPets() {
        return petDao.getAll();
    }

    public Pet getPetById(String petId) {
        return petDao.getPetById(petId);
    }

    public List<InterestCellData> getAllInterest() {
        return interestDao.getAll();
    }

    public InterestCellData getInterestById(String userId) {
        return interestDao.getInterestById(userId);
    }

    public User getUserById(String userId) {
        return userDao.getUserById(userId);
    }

    public List<User> getAllUsers() {
        return userDao.getAll();
    }

    public List<GroupData> getAllGroupData() {
        return groupDao.getAll();
    }

    public List<TaskData> getAllTaskData() {
        return taskDao.getAll();
    }

    public List<CheckTaskData> getAllCheckTaskData() {
        return checkTaskDao.getAll();
    }

    public List<FocusData> getAllFocusData() {
        return focusDataDao.getAll();
    }

    /**
     * Matching and ordering are defined by the DAO query; the text is passed through unchanged.
     */
    public List<TaskData> searchByNameWithRelevance(String containsText) {
         return taskDao.searchByNameWithRelevance(containsText);
    }

    /**
     * The group id is handed to the DAO's getDatasById, which selects the tasks of that group.
     */
    public List<TaskData> getTaskDatasByGroupId(String groupId) {
        return taskDao.getDatasById(groupId);
    }

    public TaskData getTaskDataById(String taskId) {
        return taskDao.getDataById(taskId);
    }

    public CheckTaskData getCheckTaskDataById(String datadId) {
        return checkTaskDao.getDataById(datadId);
    }

    public GroupData getGroupDataById(String datadId) {
        return groupDao.getGtoupById(datadId);
    }

    /**
     * Queued, so the row may still be readable for a short time after this returns.
     */
    public void removeGroup(GroupData data) {
        executor.execute(() -> {
            groupDao.delete(data);
        });
    }

    public void removeTaskById(String taskId) {
        executor.execute(() -> {
            taskDao.deleteTask(taskId);
        });
    }

    public void removeTask(TaskData data) {
        executor.execute(() -> {
            taskDao.delete(data);
        });
    }

    public void removeTaskByGroupId(String groupId) {
        executor.execute(() -> {
            taskDao.deleteTaskByGroupId(groupId);
        });
    }

    /**
     * The id is read from data when the task runs, not at the call, so changing the object's id in
     * between changes which row is deleted.
     */
    public void deleteCheckTaskData(CheckTaskData data) {
        executor.execute(() -> {
            checkTaskDao.deleteTask(data.getId());
        });
    }

    /**
     * Deletes by id like deleteCheckTaskData, rather than by entity like removeTask.
     */
    public void deleteTaskData(TaskData data) {
        executor.execute(() -> {
            taskDao.deleteTask(data.getId());
        });
    }

    public void removeAllAllFriends() {
        executor.execute(() -> {
            friendUserDao.deleteAllInterest();
        });
    }

    /**
     * Writes the server id and update time for one local task on the worker thread.
     */
    public void updateTaskServerInfo(String id, String serverId, long updataTime) {
        executor.execute(() -> {
            taskDao.updateTaskServerInfo(id, serverId, updataTime);
        });
    }

    /**
     * The list is read when the task runs, so changes the caller makes to it before then are what
     * gets saved.
     */
    public void saveAllAllFriends(List<FriendUser> users) {
        executor.execute(() -> {
            friendUserDao.saveAllAllFriends(users);
        });

    }

    public void saveAllAllAddFriendData(List<AddFriendRequestData> users) {
        executor.execute(() -> {
            addFriendDataDao.saveAllAllFriends(users);
        });
    }

    public void saveAllAllInterest(List<InterestCellData> interests) {
        executor.execute(() -> {
            interestDao.saveAllAllInterest(interests);
        });
    }

    public void saveAllAllPets(List<Pet> pets) {
        executor.execute(() -> {
            petDao.saveAllAllPet(pets);
        });
    }

    public void saveAllUser(List<User> users) {
        executor.execute(() -> {
            userDao.saveAllUser(users);
        });
    }

    public void deleteUser(User user) {
        executor.execute(() -> {
            userDao.delete(user);
        });
    }

    public void insertOrUpdateUser(User user) {
        executor.execute(() -> {
            userDao.insertOrUpdate(user);
        });
    }

    public void insertOrUpdateFriendUser(FriendUser data) {
        executor.execute(() -> {
            friendUserDao.insertOrUpdate(data);
        });
    }

    public void insertOrUpdatePet(Pet pet) {
        executor.execute(() -> {
            petDao.insertOrUpdatePet(pet);
        });
    }

    /**
     * Queued like the other writes; a deleteTaskData for the same task submitted afterwards runs
     * after this save.
     */
    public void saveTaskData(TaskData data) {

        executor.execute(() -> {
            taskDao.insertOrUpdate(data);
        });
    }

    public void saveFocusData(FocusData data) {
        executor.execute(() -> {
            focusDataDao.insertOrUpdate(data);
        });
    }

    public void removeFocusData(String id) {
        executor.execute(() -> {
            focusDataDao.deleteFocusData(id);
        });
    }

    public void saveCheckTaskData(CheckTaskData data) {
        executor.execute(() -> {
            checkTaskDao.insertOrUpdate(data);
        });
    }

    public void saveGroupData(GroupData groupData) {
        executor.execute(() -> {
            groupDao.insertOrUpdate(groupData);
        });
    }

    public void deleteTaskList(List<TaskData> taskDatas) {
        executor.execute(() -> {
            taskDao.deleteAll(taskDatas);
        });
    }

    public void deleteGroupList(List<GroupData> list) {
        executor.execute(() -> {
            groupDao.deleteAll(list);
        });
    }

    /**
     * Before the batch save, each entry whose id Strings.isEmpty reports as empty gets a new id
     * from Util.generateObjectId. This changes the caller's own objects on the worker thread, so
     * the new ids appear only after the task runs. For example, three groups with one empty id are
     * saved as three rows, one of them with a new id.
     */
    public void saveAllGroupData(List<GroupData> list) {
        executor.execute(() -> {
            for (GroupData data : list) {
                if (Strings.isEmpty(data.getId())) {
                    data.setId(Util.generateObjectId());
                }
            }
            groupDao.saveAllGroupData(list);
        });
    }

    /**
     * Fills missing ids exactly as saveAllGroupData does, then saves the tasks in one DAO call.
     */
    public void saveAllTasks(List<TaskData> list) {
        executor.execute(() -> {
            for (TaskData data : list) {
                if (Strings.isEmpty(data.getId())) {
                    data.setId(Util.generateObjectId());
                }
            }
            taskDao.saveAllData(list);
        });
    }

    /**
     * One DAO update is issued per result, pairing its client id with its server id and giving
     * every row the same updateTime; two results mean two updates inside one queued task. If an
     * update throws partway, earlier rows stay changed and later ones are skipped.
     */
    public void updateTaskServerInfo(List<TaskDataRsult> list, long updateTime) {
        executor.execute(() -> {
            for (TaskDataRsult data : list) {
                taskDao.updateTaskServerInfo(data.getClientId(), data.getServerId(), updateTime);
            }
        });
    }

    /**
     * Group counterpart of the list form of updateTaskServerInfo, with the same per-row updates
     * and shared time.
     */
    public void updateGroupServerInfo(List<GroupDataRsult> list, long updateTime) {
        executor.execute(() -> {
            for (GroupDataRsult data : list) {
                groupDao.updateGroupServerInfo(data.getClientId(), data.getServerId(), updateTime);
            }
        });
    }
}
