/*
 * Acts as the one shared entry point for saved app data and sends each call to one of two
 * backends. A pluggable key-value holder keeps small settings such as device id, username, app
 * version, counters and flags. A SQLite store keeps groups, tasks, check tasks, focus records,
 * pets, friends, friend requests, interests and users. get() lazily creates the instance and
 * installs StorageUserDefault as the holder, which registerStorage can replace. The SQLite store
 * is created only by registerDBStorage, so that call must come before any database-backed method.
 * Most methods forward their arguments and results unchanged.
 */
package com.brilalor.todo.core.storage;

import com.brilalor.todo.core.storage.data.User;
import com.brilalor.todo.core.storage.db.SQLiteStorage;
import com.brilalor.todo.core.storage.sharedper.StorageInterface;
import com.brilalor.todo.core.storage.sharedper.StorageUserDefault;
import com.brilalor.todo.viewmodel.core.data.CheckTaskData;
import com.brilalor.todo.viewmodel.core.data.FocusData;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.GroupDataRsult;
import com.brilalor.todo.viewmodel.core.data.InterestCellData;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.core.data.TaskDataRsult;
import com.brilalor.todo.viewmodel.datatype.AppCommentStatus;
import com.brilalor.todo.viewmodel.facade.inbound.data.AddFriendRequestData;
import com.brilalor.todo.viewmodel.facade.inbound.data.FriendUser;
import com.brilalor.todo.viewmodel.facade.inbound.data.Pet;

import java.util.List;

public class StorageManager {

    /**
     * Stays null until registerDBStorage runs; every database-backed method dereferences it
     * without a check, so calling one earlier throws NullPointerException.
     */
    private SQLiteStorage sqlite;
    /**
     * Backend for settings-style values; set by get() on first creation and replaceable through
     * registerStorage, with later calls going to whichever holder was registered last.
     */
    private StorageInterface storageHolder;

    private static StorageManager sharedInstance = null;

    /**
     * Synchronized so that concurrent first calls cannot build two instances or register two
     * holders; the holder is installed before the instance is returned, but the SQLite store is
     * not.
     */
    public  static synchronized StorageManager get() {
        if (sharedInstance == null) {
            sharedInstance = new StorageManager();
            sharedInstance.registerStorage(new StorageUserDefault());

        }
        return sharedInstance;
    }

    public void clear() {

    }

    /**
     * Replaces the current holder outright without copying any values from the old one.
     */
    public void registerStorage(StorageInterface aHolder) {
        storageHolder = aHolder;
    }

    /**
     * Settings calls such as this one go to storageHolder and work as soon as get() returns,
     * without registerDBStorage.
     */
    public void saveDevideUUid(String uuid) {
        storageHolder.saveDevideUUid(uuid);
    }

    public String getDevideUUid() {
        return storageHolder.getDevideUUid();
    }

    public void saveUsername(String username) {
        storageHolder.saveUsername(username);
    }

    public String getUsername() {
        return storageHolder.getUsername();
    }

    /**
     * Compares the incoming version with the stored one before writing. An empty stored value
     * marks this as the first launch in isFirstOpenApp. The write happens only when the two differ
     * ignoring case: stored "1.2" and incoming "1.2" skip the write, while stored "1.2" and
     * incoming "1.3" replace it. getAppVersion must not return null here, because length() is
     * called on the result.
     */
    public void saveAppVersion(String version) {

        String preVersion = getAppVersion();
        this.isFirstOpenApp = preVersion.length() == 0;

        if (!preVersion.equalsIgnoreCase(version)) {
            storageHolder.saveAppVersion(version);
        }
    }

    public String getAppVersion() {
        return storageHolder.getAppVersion();
    }


    private long expireTime = -1;
    private boolean isLoadUpgradeExpireTime = false;
    public void saveEnterMindMapTimes() {
        storageHolder.saveEnterMindMapTimes();
    }

    public long getEnterMindMapTimes() {
        return  storageHolder.getEnterMindMapTimes();
    }

    /**
     * Stores the action through the holder's share-action record, which getUserActionRecord reads
     * back.
     */
    public void recordUserAction(String action) {
        storageHolder.recordUserShareAction(action);
    }

    public String getUserActionRecord() {
        return storageHolder.getUserShareActionRecord();
    }

    /**
     * Set only by saveAppVersion: true when no version had been stored before that call.
     */
    private boolean isFirstOpenApp = false;

    public void saveNetworkEnvironment(int networkid) {
        storageHolder.saveNetworkEnvironment(networkid);
    }

    public void useAiAddTimes() {
        storageHolder.useAiAddTimes();
    }

    public int getTodayUseAiAddTimes() {
        return storageHolder.getTodayUseAiAddTimes();
    }

    public int getUseAiAddTimes() {
        return storageHolder.getUseAiAddTimes();
    }

    public void saveIsOpenHelpPanel(boolean isOpen) {
        storageHolder.saveIsOpenHelpPanel(isOpen);
    }

    public boolean getIsOpanHelpPanel() {
        return storageHolder.getIsOpanHelpPanel();
    }

    /**
     * Persists the enum as the value from getValue; getDisplayAppCommentStatus turns the stored
     * value back with AppCommentStatus.from.
     */
    public void saveDisplayAppCommentStatus(AppCommentStatus status) {
        storageHolder.saveDisplayAppCommentStatus(status.getValue());
    }

    public AppCommentStatus getDisplayAppCommentStatus() {
        return AppCommentStatus.from(storageHolder.getDisplayAppCommentStatus());
    }

    public void saveDisplayAppCommentTime(long second) {
        storageHolder.saveDisplayAppCommentTime(second);
    }

    public long getDisplayAppCommentTime() { return storageHolder.getDisplayAppCommentTime(); }

    /**
     * Idempotent: creates the SQLite store on the first call and keeps the same one afterwards.
     * Must run before any method that uses sqlite.
     */
    public void registerDBStorage(){
        if (sqlite == null) {
            sqlite = new SQLiteStorage();
        }
    }

    public void saveGroupData(GroupData model){
        sqlite.saveGroupData(model);
    }

    public void saveAllGroupData(List<GroupData> list){
        sqlite.saveAllGroupData(list);
    }

    public void  removeGroup(GroupData model){
        sqlite.removeGroup(model);
    }
    public void removeAllGroup(){
        sqlite.removeAllGroup();
    }
    public List<GroupData> getAllGroupData(){
        return sqlite.getAllGroupData();
    }

    public void deleteGroupList(List<GroupData> list){
        sqlite.deleteGroupList(list);
    }
    /**
     * Writes server-side results for a batch of groups, passing currentTime through to the
     * database layer unchanged.
     */
    public void updateGroupServerInfo(List<GroupDataRsult> list, long currentTime){
        sqlite.updateGroupServerInfo(list,currentTime);
    }

    public void saveTaskData(TaskData model){
        sqlite.saveTaskData(model);
    }

    public void saveAllTasks(List<TaskData> list){
        sqlite.saveAllTasks(list);
    }
    public void  removeTask(TaskData model){
        sqlite.removeTask(model);
    }

    public void removeTaskByGroupId(String groupId){
        sqlite.removeTaskByGroupId(groupId);
    }

    public void removeTaskById(String taskId){
        sqlite.removeTaskById(taskId);
    }

    public List<TaskData> getTaskDatasByGroupId(String groupId){
        return sqlite.getTaskDatasByGroupId(groupId);
    }

    public List<TaskData> getAllTaskData(){
        return sqlite.getAllTaskData();
    }

    public void deleteTaskList(List<TaskData> list){
        sqlite.deleteTaskList(list);
    }
    public void deleteTaskData(TaskData model){
        sqlite.deleteTaskData(model);
    }

    /**
     * Batch form taking server results for many tasks; the overload below updates one task by
     * local id and server id.
     */
    public void updateTaskServerInfo(List<TaskDataRsult> list, long currentTime){
        sqlite.updateTaskServerInfo(list,currentTime);
    }

    public void updateTaskServerInfo(String taskId, String serverId, long currentTime){
        sqlite.updateTaskServerInfo(taskId,serverId,currentTime);
    }

    public TaskData getTaskDataById(String taskId){
        return sqlite.getTaskDataById(taskId);
    }

    public GroupData getGroupDataById(String groupId){
        return sqlite.getGroupDataById(groupId);
    }

    /**
     * Delegates the name search entirely to the SQLite store; no filtering or sorting happens
     * here.
     */
    public List<TaskData> searchByNameWithRelevance(String taskName){
        return sqlite.searchByNameWithRelevance(taskName);
    }

    public void saveCheckTaskData(CheckTaskData model){
        sqlite.saveCheckTaskData(model);
    }

    public void deleteCheckTaskData(CheckTaskData model){
        sqlite.deleteCheckTaskData(model);
    }

    public List<CheckTaskData> getAllCheckTaskData(){
        return sqlite.getAllCheckTaskData();
    }

    public CheckTaskData getCheckTaskDataById(String taskId){
        return sqlite.getCheckTaskDataById(taskId);
    }

    /**
     * Install time lives in the SQLite store, not in the settings holder, so it is unavailable
     * until registerDBStorage has run.
     */
    public long getInstallTime(){
        return sqlite.getInstallTime();
    }

    public void saveInstallTime(){
        sqlite.saveInstallTime();
    }

    public void resetTab(){
        sqlite.resetTab();
    }

    public void saveFocusData(FocusData model){
        sqlite.saveFocusData(model);
    }

    public void removeFocusData(String used){
        sqlite.removeFocusData(used);
    }

    public List<FocusData> getAllFocusData(){
        return sqlite.getAllFocusData();
    }

    public long createDeletedMap(String id,
                                 String type,
                                 String refType,
                                 long date,
                                 String refId) {
        return 1L;
    }

    public void saveMeId(String id){
        sqlite.saveMeId(id);
    }

    public String getMeId(){
        return sqlite.getMeId();
    }

    public void insertOrUpdatePet(Pet user){
        sqlite.insertOrUpdatePet(user);
    }

    public void saveAllAllPets(List<Pet> list){
        sqlite.saveAllAllPets(list);
    }

    public Pet getPetById(String UserId){
        return sqlite.getPetById(UserId);
    }

    public List<Pet> getAllPets(){
        return  sqlite.getAllPets();
    }

    /**
     * Forwards to the SQLite store's saveAllAllFriends under a shorter name.
     */
    public void saveAllFriends(List<FriendUser> list){
        sqlite.saveAllAllFriends(list);
    }

    public void removeAllAllFriends(){
        sqlite.removeAllAllFriends();
    }

    public void insertOrUpdateFriendUser(FriendUser user){
        sqlite.insertOrUpdateFriendUser(user);
    }
    public FriendUser  getFriendUserById(String id){
       return  sqlite.getFriendUserById(id);
    }

    public List<FriendUser> getAllFriendUser(){
        List<FriendUser> userList =  sqlite.getAllFriendUser();
        return userList;
    }
    public void saveAllAllAddFriendData(List<AddFriendRequestData> list){
        sqlite.saveAllAllAddFriendData(list);
    }

    public AddFriendRequestData getAddFriendDataById(String id){
        return sqlite.getAddFriendDataById(id);
    }

    public List<AddFriendRequestData> getAllAddFriendData(){
        return sqlite.getAllAddFriendData();
    }


    public void saveAllAllInterest(List<InterestCellData> list){
        sqlite.saveAllAllInterest(list);
    }

    public InterestCellData getInterestById(String Id){
        return sqlite.getInterestById(Id);
    }

    public List<InterestCellData> getAllInterest(){
        return sqlite.getAllInterest();
    }

    public void creatUser(User user){
        sqlite.creatUser(user);
    }

    public void saveAllUser(List<User> list){
        sqlite.saveAllUser(list);
    }


    public User getUserById(String userId){
        return sqlite.getUserById(userId);
    }

    public List<User> getAllUsers(){
        return sqlite.getAllUsers();
    }

    /**
     * The no-argument form lets the SQLite store choose which user to return; getUser(String)
     * below looks one up by id.
     */
    public User getUser(){
        return sqlite.getUser();
    }

    public void deleteUser(User user){
        sqlite.deleteUser(user);
    }
    public void updateUser(User user){
        sqlite.updateUser(user);
    }

    public User getUser(String userId){
        return sqlite.getUser(userId);
    }

    public void insertOrUpdateUser(User user){
        sqlite.insertOrUpdateUser(user);
    }


    /**
     * The clock offset is kept in the SQLite store, so it needs registerDBStorage first, unlike
     * the privacy flag below, which reads from the holder.
     */
    public long getServerLocalTimeDifference() {
        return sqlite.getServerLocalTimeDifference();
    }

    public void saveServerLocalTimeDifference(long timestamp) {
        sqlite.saveServerLocalTimeDifference(timestamp);
    }

    public boolean getIsAgreePrivacy() {
        return storageHolder.getIsAgreePrivacy();
    }

    public void saveMyMindImage(long timestamp, String imageUrl, boolean updateLocalImageName) {

    }
}
