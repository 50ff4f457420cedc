/*
 * Gives the rest of the app one object for local persistence. App settings go to ConfigStorage
 * over the raw-SQL helper, while users, tasks, groups, pets, friends, interests, check tasks and
 * focus records go to a UserRepository. Building an instance opens the helper, creates both stores
 * and makes sure the config table exists, so methods can run right after construction. Apart from
 * getUser(), which chains the stored user id into a lookup, and saveInstallTime, which supplies
 * the current clock, most public methods forward their arguments and results unchanged.
 */
package com.brilalor.todo.core.storage.db;

import com.brilalor.todo.core.storage.data.User;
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

/****
 * 数据保存类
 */
public class SQLiteStorage {
    /**
     * Holds the single config row; it is created in initDB and shared by all the settings methods.
     */
    private ConfigStorage configStorage;
    private StorageDBHelper db;
    /**
     * Built with no arguments, unlike configStorage, which takes db.
     */
    private UserRepository userStorage;

    public SQLiteStorage() {
        initDB();
    }

    private void initDB(){
        db = StorageDBHelper.get();
        configStorage = new ConfigStorage(db);
        userStorage = new UserRepository();
        // Creating the table here comes before any ConfigStorage read or write, which would
        // otherwise query a missing table.
        configStorage.createTab();
    }

    public void resetTab(){
    }


    public void saveInstallTime() {
        // Stamps the current wall-clock time in milliseconds. It goes through
        // ConfigStorage.saveInstallTime, whose row also carries a difference of 0 and an empty
        // user id.
        configStorage.saveInstallTime(System.currentTimeMillis());
    }

    public void saveServerLocalTimeDifference(long difference){
        // Has no effect until saveInstallTime has created the config row.
        configStorage.saveServerLocalTimeDifference(difference);
    }

    public long getServerLocalTimeDifference(){
        // Yields 0 when nothing has been saved.
        return configStorage.getServerLocalTimeDifference();
    }

    public long getInstallTime() {
        // Yields -1 until an install time is stored.
        return configStorage.getInstallTime();
    }

    public void saveMeId(String meId){
        // Stored only if the config row exists; getUser() depends on this id.
        configStorage.saveMeId(meId);
    }

    public String getMeId(){
        return configStorage.getMeId();
    }

    public void creatUser(User dataInfo){
        // creatUser, updateUser and insertOrUpdateUser all reach the same insertOrUpdateUser call.
        userStorage.insertOrUpdateUser(dataInfo);
    }

    public User getUser(){
        // Looks up the user whose id was stored by saveMeId; before that, the id passed is an
        // empty string.
        return userStorage.getUserById(getMeId());
    }

    public User getUser(String id){
        return userStorage.getUserById(id);
    }

    public User getUserById(String id){
        // Alias of getUser(String).
        return getUser(id);
    }

    public void updateTaskServerInfo(String id, String serverId, long suncId){
       // Single-task form; the list overload below takes one timestamp for the whole list of
       // results.
       userStorage.updateTaskServerInfo(id,serverId,suncId);
    }

    public void updateUser(User userData){
        userStorage.insertOrUpdateUser(userData);
    }

    public void updateTaskServerInfo(List<TaskDataRsult> results, long timeMills){
        userStorage.updateTaskServerInfo(results,timeMills);
    }

    public void updateGroupServerInfo(List<GroupDataRsult> results, long syncTimeMills){
        userStorage.updateGroupServerInfo(results,syncTimeMills);
    }

    public void removeTaskById(String id){
        userStorage.removeTaskById(id);
    }

    public void removeTask(TaskData taskData){
        userStorage.removeTask(taskData);
    }

    public void removeGroup(GroupData data){
        userStorage.removeGroup(data);
    }

    public List<User> getAllUsers(){
        return userStorage.getAllUsers();
    }

    public void deleteUser(User userData) {
        userStorage.deleteUser(userData);
    }

    public void deleteTaskList(List<TaskData> dataInfos){
        // Batch delete; deleteTaskData and removeTask are separate single-item repository calls.
        userStorage.deleteTaskList(dataInfos);
    }
    public void deleteGroupList(List<GroupData> dataInfos){
        userStorage.deleteGroupList(dataInfos);
    }

    public void deleteTaskData(TaskData data){
        userStorage.deleteTaskData(data);
    }


    public void deleteCheckTaskData(CheckTaskData data){
        userStorage.deleteCheckTaskData(data);
    }

    public List<GroupData> getAllGroupData() {
       return userStorage.getAllGroupData();
    }

    public GroupData getGroupDataById(String id){
        return userStorage.getGroupDataById(id);
    }

    public void saveGroupData(GroupData data){
        userStorage.saveGroupData(data);
    }

    public void saveAllGroupData(List<GroupData> list){
        userStorage.saveAllGroupData(list);
    }

    public void saveTaskData(TaskData data){
        userStorage.saveTaskData(data);
    }

    public TaskData getTaskDataById(String id){
        return userStorage.getTaskDataById(id);
    }

    public List<TaskData> getAllTaskData(){
        return userStorage.getAllTaskData();
    }

    public List<TaskData> searchByNameWithRelevance(String taskName) {
        // Any ranking by relevance happens in UserRepository; this method adds nothing to it.
        return userStorage.searchByNameWithRelevance(taskName);
    }

    public List<TaskData> getTaskDatasByGroupId(String groupId){
        return userStorage.getTaskDatasByGroupId(groupId);
    }

    public void  saveAllUser(List<User> users) {
        userStorage.saveAllUser(users);
    }

    public void removeAllGroup() {
        userStorage.removeAllGroup();
    }

    public void removeAllAllFriends() {
        userStorage.removeAllAllFriends();
    }

    public void removeFocusData(String id) {
        userStorage.removeFocusData(id);
    }

    public void removeTaskByGroupId(String fromId) {
        userStorage.removeTaskByGroupId(fromId);
    }

    public void  saveAllAllPets(List<Pet> dataInfos){
        userStorage.saveAllAllPets(dataInfos);
    }

    public void  saveAllAllInterest(List<InterestCellData> dataInfos){
        userStorage.saveAllAllInterest(dataInfos);
    }

    public void insertOrUpdatePet(Pet dataInfo) {
        userStorage.insertOrUpdatePet(dataInfo);
    }

    public List<Pet> getAllPets() {
        return userStorage.getAllPets();
    }

    public Pet getPetById(String petId) {
        return userStorage.getPetById(petId);
    }

    public void insertOrUpdateUser(User dataInfo) {
        userStorage.insertOrUpdateUser(dataInfo);
    }

    public void insertOrUpdateFriendUser(FriendUser dataInfo) {
        userStorage.insertOrUpdateFriendUser(dataInfo);
    }

    public void  saveAllTasks(List<TaskData> tasks){
        userStorage.saveAllTasks(tasks);
    }

    public List<CheckTaskData> getAllCheckTaskData() {
        return userStorage.getAllCheckTaskData();
    }

    public CheckTaskData getCheckTaskDataById(String fromId) {
        return userStorage.getCheckTaskDataById(fromId);
    }

    public List<FriendUser> getAllFriendUser() {
        return userStorage.getAllFriendUser();
    }

    public AddFriendRequestData getAddFriendDataById(String id){
        return userStorage.getAddFriendDataById(id);
    }

    public List<AddFriendRequestData> getAllAddFriendData(){
        return userStorage.getAllAddFriendData();
    }

    public void  saveAllAllAddFriendData(List<AddFriendRequestData> data){
        userStorage.saveAllAllAddFriendData(data);
    }

    public void  saveCheckTaskData(CheckTaskData data){
        userStorage.saveCheckTaskData(data);
    }

    public void  saveFocusData(FocusData data){
        userStorage.saveFocusData(data);
    }

    public void  saveAllAllFriends(List<FriendUser> data){
        userStorage.saveAllAllFriends(data);
    }

    public List<InterestCellData> getAllInterest() {
        return userStorage.getAllInterest();
    }

    public FriendUser getFriendUserById(String id) {
        return userStorage.getFriendUserById(id);
    }

    public InterestCellData getInterestById(String id) {
        return userStorage.getInterestById(id);
    }

    public List<FocusData> getAllFocusData() {
        // Returns UserRepository's list as it is.
        return userStorage.getAllFocusData();
    }
}
