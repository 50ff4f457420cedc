/*
 * Reconciles the locally stored groups and tasks with the server's copies in two chained rounds.
 * sync() loads local groups on the IO queue, and that job then requests the server group list. On
 * success the response handler merges default groups by name and schedules startSync, which sorts
 * groups into upload, download and delete sets and ends in updateGroupList, which in turn starts
 * syncTask for tasks. Server and local lists live in shared fields that each round replaces, and
 * the group round has to finish before the task round so that tasks can carry their group's server
 * id. updateGroup and updateTask push a single edited item outside this chain.
 */
package com.brilalor.todo.viewmodel.sync;

import com.brilalor.todo.core.common.AppBroadcastManager;
import com.brilalor.todo.core.common.Config;
import com.brilalor.todo.core.common.IOController;
import com.brilalor.todo.core.common.UiHandlers;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.GroupDataRsult;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.core.data.TaskInfo;
import com.brilalor.todo.viewmodel.facade.AppFacade;
import com.brilalor.todo.viewmodel.facade.MindMe;
import com.brilalor.todo.viewmodel.facade.inbound.GetGroupListResponse;
import com.brilalor.todo.viewmodel.facade.inbound.GetTasksResponse;
import com.brilalor.todo.viewmodel.facade.inbound.UpdateGroupListResponse;
import com.brilalor.todo.viewmodel.facade.inbound.UpdateGroupResponse;
import com.brilalor.todo.viewmodel.facade.inbound.UpdateTaskListResponse;
import com.brilalor.todo.viewmodel.facade.inbound.UpdateTaskResponse;
import com.brilalor.todo.viewmodel.vm.HomeTabModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncDataManager {

    private static SyncDataManager sharedInstance;

    public SyncDataManager() {
    }

    /**
     * Lazily creates one shared instance under the class lock. All sync state lives in instance
     * fields, so callers must go through get() to share the same lists and throttle.
     */
    public static synchronized SyncDataManager get() {
        if (sharedInstance == null) {
            sharedInstance = new SyncDataManager();
        }
        return sharedInstance;
    }

    /**
     * Time of the last accepted sync() call, used only for its 3000 throttle.
     */
    private long lastSyncTime = 0;
    /**
     * 服务器组数据
     */
    private List<GroupData> serverGroupList = new ArrayList<>();
    /**
     * Server task summaries (server id and sync time) from the same group-list response; full task
     * bodies are fetched later, and only for tasks that must change locally.
     */
    private List<TaskInfo> serverTaskInfos = new ArrayList<>();
    private long lastLoadServerGroupData = 0;

    /**
     * Count of consecutive failed group-list loads; reset to zero on a successful response and
     * added to the retry delay.
     */
    private int loadServerDataFailTimes = 0;
    /**
     * Blocks overlapping group-list requests; it is cleared on every outcome so that a retry can
     * start.
     */
    private boolean loadingServerData = false;

    /**
     * Both server lists are emptied before the request and refilled only on success, and startSync
     * is scheduled only from that success path, so it never classifies against a half-loaded
     * server view.
     */
    private void loadGroupServerData() {
        if (loadingServerData) return;
        serverGroupList.clear();
        serverTaskInfos.clear();
        loadingServerData = true;
        AppFacade.get().getGroupList(new Callback<GetGroupListResponse>() {
            @Override
            public void onResponse(Call<GetGroupListResponse> call, Response<GetGroupListResponse> response) {
                if (response.isSuccessful()) {
                    loadServerDataFailTimes = 0;
                    lastLoadServerGroupData = Util.getCurrentTime();
                    Config.setServerTime(response.body().getServerTime());
                    serverGroupList = response.body().getData();
                    // mergeDefaultGroup must run after serverGroupList is replaced and before
                    // startSync; otherwise default groups created locally without a server id
                    // would land in the upload set and be sent as new groups.
                    mergeDefaultGroup();
                    serverTaskInfos = response.body().getTasksInfo();
                    loadingServerData = false;
                    // startSync runs later from the UI handler after a 50 delay rather than inside
                    // this callback.
                    UiHandlers.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startSync();
                        }
                    }, 50);
                } else {
                    loadingServerData = false;
                    loadServerDataFailTimes = (loadServerDataFailTimes + 1);
                    // A non-successful response is handled like a network failure: count it and
                    // schedule a retry.
                    reloadServerData();
                }
            }

            @Override
            public void onFailure(Call<GetGroupListResponse> call, Throwable t) {
                loadingServerData = false;
                loadServerDataFailTimes = (loadServerDataFailTimes + 1);
                reloadServerData();
            }
        });
    }

    /**
     * Each local group without a server id whose name is in HomeTabModel.DefaultGroupNames adopts
     * the server id of the first server group with the same name. For example, a local default
     * group created before login takes the id of the server's same-named group. Changed groups are
     * saved at once, and their tasks are restamped on the IO queue.
     */
    private void mergeDefaultGroup() {
        List<GroupData> updateLocalGroups = new ArrayList<>();
        for (GroupData group : localGroupList) {
            if (Strings.isEmpty(group.getServerId())) {
                if (HomeTabModel.DefaultGroupNames.contains(group.getName())) {
                    for (GroupData serverGroup : serverGroupList) {
                        if (Strings.equals(group.getName(), serverGroup.getName())) {
                            group.setServerId(serverGroup.getServerId());
                            updateLocalGroups.add(group);
                            break;
                        }
                    }
                }
            }
        }
        if (!updateLocalGroups.isEmpty()) {
            StorageManager.get().saveAllGroupData(updateLocalGroups);
            // Tasks hold a copy of their group's server id, so every task of an updated group is
            // reloaded and given the new id; syncTask repeats this restamping for all groups.
            IOController.get().queueExecutTask(new Runnable() {
                @Override
                public void run() {
                    List<TaskData> updateTasks = new ArrayList<>();
                    for (GroupData group : updateLocalGroups) {
                        List<TaskData> tasks = StorageManager.get().getTaskDatasByGroupId(group.getId());
                        for (TaskData task : tasks) {
                            task.setGroupServerId(group.getServerId());
                        }
                        updateTasks.addAll(tasks);
                    }
                    if (!updateTasks.isEmpty()) {
                        StorageManager.get().saveAllTasks(updateTasks);
                    }
                }
            });
        }
    }

    private void reloadServerData() {
        // The delay is 2000 plus the failure count, so it grows by one per failure; the third
        // consecutive failure retries after 2003.
        UiHandlers.postDelayed(loadServerDataRunnable, loadServerDataFailTimes + 2000);
    }

    /**
     * A single runnable object is reused, so each retry posts the same instance.
     */
    private Runnable loadServerDataRunnable = new Runnable() {
        @Override
        public void run() {
            loadGroupServerData();
        }
    };

    /**
     * Local groups as last read from storage. loadLocalGroupList replaces this list and syncTask
     * replaces it again; mergeDefaultGroup, startSync and the task download handler read it.
     */
    private List<GroupData> localGroupList = new ArrayList<>();

    /**
     * On the IO queue, reads all groups and treats a null result as an empty list. Any group
     * without an owner gets the signed-in user, and the whole list is saved if any changed. The
     * server load then starts from the same job.
     */
    private void loadLocalGroupList() {
        IOController.get().queueExecutTask(() -> {
            localGroupList = StorageManager.get().getAllGroupData();
            if (localGroupList == null) localGroupList = new ArrayList<>();
            // 处理owner为空的数据
            if (localGroupList != null) {
                boolean needSave = false;
                for (GroupData group : localGroupList) {
                    if (Strings.isEmpty(group.getOwnerId())) {
                        group.setOwnerId(MindMe.get().getUserId());
                        needSave = true;
                    }
                }
                if (needSave) {
                    StorageManager.get().saveAllGroupData(localGroupList);
                }
            }
            loadGroupServerData();
        });
    }

    /**
     * Deletes local groups the server no longer has, together with every task stored under them;
     * tasks are deleted before their groups.
     */
    private void removeLocalGroup(List<GroupData> groups) {
        IOController.get().queueExecutTask(new Runnable() {
            @Override
            public void run() {
                List<TaskData> need2DeleteTask = new ArrayList<>();
                for (GroupData groupData : groups) {
                    need2DeleteTask.addAll(StorageManager.get().getTaskDatasByGroupId(groupData.getId()));
                }
                StorageManager.get().deleteTaskList(need2DeleteTask);
                StorageManager.get().deleteGroupList(groups);
            }
        });
    }

    /**
     * True only when the group has a server id that no server group carries, meaning it was
     * removed on the server; groups that were never uploaded are never deleted here.
     */
    private boolean isDeleteGroupData(GroupData groupData) {
        if (Strings.isEmpty(groupData.getServerId())) return false;
        for (GroupData server : serverGroupList) {
            if (Strings.equals(server.getServerId(), groupData.getServerId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule for tasks, checked against the server task summaries.
     */
    private boolean isDeleteTaskData(TaskData taskData) {
        if (Strings.isEmpty(taskData.getServerId())) return false;
        for (TaskInfo taskInfo : serverTaskInfos) {
            if (Strings.equals(taskInfo.getServerId(), taskData.getServerId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when no local group has this server group's server id, meaning the group must be
     * created locally.
     */
    private boolean isLoadGroupData(GroupData groupData) {
        for (GroupData local : localGroupList) {
            if (Strings.equals(local.getServerId(), groupData.getServerId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same test for a server task summary, checked against localTaskList.
     */
    private boolean isLoadTaskData(TaskInfo taskInfo) {
        for (TaskData localTask : localTaskList) {
            if (Strings.equals(localTask.getServerId(), taskInfo.getServerId())) return false;
        }
        return true;
    }

    /**
     * 本地任务数据
     */
    private List<TaskData> localTaskList = new ArrayList<>();

    /**
     * Saves the given groups directly, without going through the IO queue, unlike
     * removeLocalGroup.
     */
    private void saveGroupToLocal(List<GroupData> loadGroups) {
        StorageManager.get().saveAllGroupData(loadGroups);
    }

    /**
     * Local groups without a server id are uploaded, and groups whose server id the server lacks
     * are deleted locally. Server groups missing locally are saved locally. For a matched pair,
     * the edit and sync times decide the direction of the update.
     */
    private void startSync() {
        List<GroupData> addRemoteData = new ArrayList<>();
        List<GroupData> addLocalData = new ArrayList<>();
        List<GroupData> deleteLocalData = new ArrayList<>();
        List<GroupData> updateLocalData = new ArrayList<>();
        List<GroupData> updateServerData = new ArrayList<>();
        for (GroupData local : localGroupList) {
            if (Strings.isEmpty(local.getServerId())) {
                addRemoteData.add(local);
            } else {
                if (isDeleteGroupData(local)) {
                    deleteLocalData.add(local);
                }
            }
        }
        for (GroupData server : serverGroupList) {
            //这一个未加进来
            if (isLoadGroupData(server)) {
                addLocalData.add(server);
            } else {
                if (Strings.isEmpty(server.getServerId())) continue;
                for (GroupData local : localGroupList) {
                    if (Strings.equals(local.getServerId(), server.getServerId())) {

                        // A pair is already in step when the local group was not edited after its
                        // last sync and both sync times agree within 2 after conversion. For
                        // example, edit 90, local sync 100 and server sync 101 give 90 <= 100 and
                        // |100 - 101| = 1, so nothing is done.
                        if (Util.getTimeUnix(local.getLastEditTime()) <= Config.serverTimeToLocalUnix(local.getSyncTime()) &&
                                Math.abs(Config.serverTimeToLocalUnix(local.getSyncTime()) - Config.serverTimeToLocalUnix(server.getSyncTime())) <= 2) {
                            continue;
                        }
                        // A local edit newer than the server's sync time wins, and the local group
                        // is uploaded; for example, edit 105 against server sync 101.
                        if (Util.getTimeUnix(local.getLastEditTime()) > Config.serverTimeToLocalUnix(server.getSyncTime())) {
                            updateLocalData.add(local);
                        } else if (server.getSyncTime() > local.getSyncTime()) {
                            // Otherwise the server copy is taken only when its raw sync time is
                            // newer than the local one and, after conversion, it is more than 2
                            // past the local edit. For example, edit 90 and server sync 110 give
                            // 20, so the server group is saved locally.
                            if (Config.serverTimeToLocalUnix(server.getSyncTime()) - Util.getTimeUnix(local.getLastEditTime()) > 2) {
                                // When the server record has no id of its own, it takes the local
                                // group's id, so the saved record carries that id.
                                if (Strings.isEmpty(server.getId())) {
                                    server.setId(local.getId());
                                }
                                updateServerData.add(server);
                            }
                        }
                    }
                }
            }
        }
        // Server changes and new server groups are written locally first and deletions are queued;
        // the local changes are sent last, because updateGroupList starts the task round.
        List<GroupData> needUpdateLocalData = new ArrayList<>();
        needUpdateLocalData.addAll(updateServerData);
        needUpdateLocalData.addAll(addLocalData);
        saveGroupToLocal(needUpdateLocalData);
        removeLocalGroup(deleteLocalData);
        List<GroupData> updataRemote = new ArrayList<>();
        updataRemote.addAll(addRemoteData);
        updataRemote.addAll(updateLocalData);

        updateGroupList(updataRemote);
    }

    /**
     * Posts the group UI refresh broadcast on the UI handler, so it is sent from there whichever
     * thread calls this method.
     */
    private void sendUpdateGroupUiNotifications() {
        UiHandlers.post(new Runnable() {
            @Override
            public void run() {
                AppBroadcastManager.getInstance().sendBroadcast("APP_Definition_ACTION_RECEIVE_UPDATE_GROUP_UI");
            }
        });
    }

    /**
     * Runs on the IO queue after the group round. Groups are reread from storage because that
     * round may have stored new server ids, and every task is restamped with its group's server
     * id. Tasks are then sorted by the same rules as startSync: tasks without a server id and
     * locally newer tasks are uploaded, tasks deleted on the server are removed, and new or newer
     * server tasks are fetched in full.
     */
    private void syncTask() {
        IOController.get().queueExecutTask(() -> {
            localTaskList.clear();
            List<GroupData> groupList = StorageManager.get().getAllGroupData();
            // With no groups stored there are no tasks to reach, so only the UI refresh is sent.
            if (groupList == null || groupList.isEmpty()) {
                sendUpdateGroupUiNotifications();
                return;
            }
            localGroupList = groupList;
            for (GroupData group : groupList) {
                List<TaskData> tasks = StorageManager.get().getTaskDatasByGroupId(group.getId());
                for (TaskData task : tasks) {
                    task.setGroupServerId(group.getServerId());
                }
                localTaskList.addAll(tasks);
            }
            StorageManager.get().saveAllTasks(localTaskList); // 保存一下修改的数据
            // 开始同步
            List<TaskData> addRemoteData = new ArrayList<>();
            List<TaskInfo> addLocalData = new ArrayList<>();
            List<TaskData> deleteLocalData = new ArrayList<>();
            List<TaskData> updateLocalData = new ArrayList<>();
            List<TaskInfo> updateServerData = new ArrayList<>();
            // 本地任务里是否在服务器中被删除了
            for (TaskData local : localTaskList) {
                if (Strings.isEmpty(local.getServerId())) {
                    addRemoteData.add(local);
                } else {
                    if (isDeleteTaskData(local)) {
                        deleteLocalData.add(local);
                    }
                }
            }
            // 服务器信息更新了需要修改本地
            for (TaskInfo server : serverTaskInfos) {
                if (isLoadTaskData(server)) {
                    addLocalData.add(server);
                } else {
                    if (Strings.isEmpty(server.getServerId())) continue;
                    for (TaskData local : localTaskList) {
                        if (Strings.equals(local.getServerId(), server.getServerId())) {
                            // Same in-step test as startSync: no edit since the last sync, and
                            // sync times within 2 of each other.
                            if (Util.getTimeUnix(local.getLastEditTime()) <= Config.serverTimeToLocalUnix(local.getSyncTime()) &&
                                    Math.abs(Config.serverTimeToLocalUnix(local.getSyncTime()) - Config.serverTimeToLocalUnix(server.getSyncTime())) <= 2) {
                                continue;
                            }
                            if (Util.getTimeUnix(local.getLastEditTime()) > Config.serverTimeToLocalUnix(server.getSyncTime())) {
                                updateLocalData.add(local);
                            } else if (server.getSyncTime() > local.getSyncTime()) {
                                if (Config.serverTimeToLocalUnix(server.getSyncTime()) - Util.getTimeUnix(local.getLastEditTime()) > 2) {
                                    // Only the summary is collected here; updataServerTaskToLocal
                                    // fetches the full task bodies by server id.
                                    updateServerData.add(server);
                                }
                            }

                        }
                    }
                }
            }
            List<TaskInfo> needUpdateLocalData = new ArrayList<>();
            needUpdateLocalData.addAll(updateServerData);
            needUpdateLocalData.addAll(addLocalData);
            updataServerTaskToLocal(needUpdateLocalData);
            removeLocalTask(deleteLocalData);
            List<TaskData> updataRemote = new ArrayList<>();
            updataRemote.addAll(addRemoteData);
            updataRemote.addAll(updateLocalData);
            // Uploads start without waiting for the download, because the fetch is asynchronous.
            updateTaskList(updataRemote);
        });
    }

    /**
     * Fetches the full bodies for the given summaries in one request keyed by server id, and makes
     * no request for an empty list. A failed fetch is ignored, so local tasks stay as they are
     * until a later sync.
     */
    private void updataServerTaskToLocal(List<TaskInfo> needUpdateLocalData) {
        List<String> ids = new ArrayList<>();
        for (TaskInfo taskInfo : needUpdateLocalData) {
            ids.add(taskInfo.getServerId());
        }
        if (ids.isEmpty()) return;
        AppFacade.get().getTasks(ids, new Callback<GetTasksResponse>() {
            @Override
            public void onResponse(Call<GetTasksResponse> call, Response<GetTasksResponse> response) {
                if (response.isSuccessful()) {
                    List<TaskData> updateTasks = response.body().getData();
                    List<TaskData> needSaveTask = new ArrayList<>();
                    long syncTime = response.body().getServerTime();
                    // A fetched task matching a local one takes the local id, group, create time
                    // and last edit time, and gets the response's server time as its sync time.
                    // The local row is thus overwritten with server content while keeping its
                    // local identity.
                    for (TaskData local : localTaskList) {
                        for (TaskData task : updateTasks) {
                            if (Strings.equals(local.getServerId(), task.getServerId())) {
                                task.setId(local.getId());
                                task.setGroupId(local.getGroupId());
                                task.setCreateTime(local.getCreateTime());
                                task.setSyncTime(syncTime);
                                task.setLastEditTime(local.getLastEditTime());
                                needSaveTask.add(task);
                            }
                        }
                    }
                    // A fetched task with no local match goes into the local group whose server id
                    // equals the task's group server id and receives a fresh id; if that group is
                    // not stored locally, the task is not saved.
                    for (TaskData task : updateTasks) {
                        boolean localHashTask = false;
                        for (TaskData local : localTaskList) {
                            if (Strings.equals(local.getServerId(), task.getServerId())) {
                                localHashTask = true;
                                task.setId(local.getId());
                                task.setGroupId(local.getGroupId());
                                task.setCreateTime(local.getCreateTime());
                                task.setSyncTime(syncTime);
                                task.setLastEditTime(local.getLastEditTime());

                                needSaveTask.add(task);
                                break;
                            }
                        }
                        if (!localHashTask) {
                            for (GroupData group : localGroupList) {
                                if (Strings.equals(group.getServerId(), task.getGroupServerId())) {
                                    task.setId(Util.generateObjectId());
                                    task.setGroupId(group.getId());
                                    task.setSyncTime(syncTime);
                                    needSaveTask.add(task);
                                    break;
                                }
                            }
                        }
                    }
                    // Everything collected is saved in one call, and then the UI is told to
                    // refresh.
                    StorageManager.get().saveAllTasks(needSaveTask);
                    sendUpdateGroupUiNotifications();
                }
            }

            @Override
            public void onFailure(Call<GetTasksResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Runs the deletion as a separate IO-queue job.
     */
    private void removeLocalTask(List<TaskData> taskData) {
        IOController.get().queueExecutTask(new Runnable() {
            @Override
            public void run() {
                StorageManager.get().deleteTaskList(taskData);
            }
        });
    }

    /**
     * Sends new and locally changed tasks in one request and passes the returned data and server
     * time to StorageManager.updateTaskServerInfo. Empty input makes no request, and failures are
     * dropped.
     */
    private void updateTaskList(List<TaskData> data) {
        if (data.isEmpty()) return;
        AppFacade.get().updateTaskList(data, new Callback<UpdateTaskListResponse>() {
            @Override
            public void onResponse(Call<UpdateTaskListResponse> call, Response<UpdateTaskListResponse> response) {
                if (response.isSuccessful()) {
                    StorageManager.get().updateTaskServerInfo(response.body().getData(), response.body().getServerTime());
                    sendUpdateGroupUiNotifications();
                }
            }

            @Override
            public void onFailure(Call<UpdateTaskListResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Empty input skips the request and goes straight to syncTask. After a successful upload, the
     * returned server info is stored before syncTask rereads groups from storage. A network
     * failure only refreshes the UI, and an unsuccessful response does nothing, so tasks are not
     * synced in that round.
     */
    private void updateGroupList(List<GroupData> data) {
        if (data.isEmpty()) {
            syncTask();
            return;
        }
        AppFacade.get().updateGroupList(data, new Callback<UpdateGroupListResponse>() {
            @Override
            public void onResponse(Call<UpdateGroupListResponse> call, Response<UpdateGroupListResponse> response) {
                if (response.isSuccessful()) {
                    StorageManager.get().updateGroupServerInfo(response.body().getData(), response.body().getServerTime());
                    syncTask();
                }
            }

            @Override
            public void onFailure(Call<UpdateGroupListResponse> call, Throwable t) {
                sendUpdateGroupUiNotifications();
            }
        });
    }

    /**
     * Uploads one group when the user is signed in. On success the passed object receives the
     * server id and time, and the same mapping is written to storage as a single client-to-server
     * id record.
     */
    public void updateGroup(GroupData group) {
        if (!MindMe.get().isLogin()) return;
        AppFacade.get().updateGroup(group, new Callback<UpdateGroupResponse>() {
            @Override
            public void onResponse(Call<UpdateGroupResponse> call, Response<UpdateGroupResponse> response) {
                if (response.isSuccessful()) {
                    group.setServerId(response.body().getServerId());
                    group.setSyncTime(response.body().getServerTime());
                    List<GroupDataRsult> update = new ArrayList<>();
                    GroupDataRsult groupDataRsult = new GroupDataRsult();
                    groupDataRsult.setClientId(group.getId());
                    groupDataRsult.setServerId(response.body().getServerId());
                    update.add(groupDataRsult);
                    StorageManager.get().updateGroupServerInfo(update, response.body().getServerTime());
                }
            }

            @Override
            public void onFailure(Call<UpdateGroupResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Also requires the task's group to have a server id, so tasks of groups that are not yet
     * uploaded are left for the full sync.
     */
    public void updateTask(TaskData task) {
        if (!MindMe.get().isLogin()) return;
        if (Strings.isEmpty(task.getGroupServerId())) return;
        AppFacade.get().updateTask(task, new Callback<UpdateTaskResponse>() {
            @Override
            public void onResponse(Call<UpdateTaskResponse> call, Response<UpdateTaskResponse> response) {
                if (response.isSuccessful()) {
                    task.setServerId(response.body().getServerId());
                    task.setSyncTime(response.body().getServerTime());
                    StorageManager.get().updateTaskServerInfo(task.getId(), response.body().getServerId(), response.body().getServerTime());
                }
            }

            @Override
            public void onFailure(Call<UpdateTaskResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Ignored when the user is signed out, or when called within 3000 (by Util.getCurrentTime) of
     * the previous accepted call; otherwise starts the chain with the local group load.
     */
    public void sync() {
        if (!MindMe.get().isLogin()) return;
        if ((Util.getCurrentTime() - lastSyncTime) < 3000) return;
        lastSyncTime = Util.getCurrentTime();
        loadLocalGroupList();
    }
}
