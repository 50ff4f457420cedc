/*
 * Uploads task attachments that still point at local files and rewrites them to the returned URL.
 * uploadTaskFile starts one independent upload per local attachment. Each success moves the cached
 * file to the URL's local path and saves the change, either through the open edit screen or
 * directly to storage. sync() is throttled like the group sync and reloads all stored tasks into
 * taskList.
 */
package com.brilalor.todo.viewmodel.sync;

import android.app.Activity;

import com.brilalor.todo.core.common.IOController;
import com.brilalor.todo.core.http.EnhancedFileUploader;
import com.brilalor.todo.core.storage.CacheFileManager;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.home.EditTaskAcitivity;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.core.data.AttachmentData;
import com.brilalor.todo.viewmodel.core.data.GroupData;
import com.brilalor.todo.viewmodel.core.data.TaskData;
import com.brilalor.todo.viewmodel.facade.MindMe;

import java.util.ArrayList;
import java.util.List;

public class TaskFileUploadManager {

    private static TaskFileUploadManager sharedInstance;

    public TaskFileUploadManager() {
    }

    public static synchronized TaskFileUploadManager get() {
        if (sharedInstance == null) {
            sharedInstance = new TaskFileUploadManager();
        }
        return sharedInstance;
    }

    /**
     * 本地任务数据
     */
    private List<TaskData> taskList = new ArrayList<>();

    /**
     * Collects every task of every stored group into taskList on the IO queue; a null group list
     * leaves it empty.
     */
    private void loadLocalGroupList() {
        IOController.get().queueExecutTask(() -> {
            List<GroupData> localGroupList = StorageManager.get().getAllGroupData();
            taskList.clear();
            if (localGroupList != null) {
                for (GroupData group : localGroupList) {
                    List<TaskData> taskDatas = StorageManager.get().getTaskDatasByGroupId(group.getId());
                    taskList.addAll(taskDatas);
                }
            }
            if (taskList.isEmpty()) return;
        });
    }

    private long lastSyncTime = 0;
    /**
     * Ignored when the user is signed out, or within 3000 of the previous accepted call.
     */
    public void sync() {
        if (!MindMe.get().isLogin()) return;
        if ((Util.getCurrentTime() - lastSyncTime) < 3000) return;
        lastSyncTime = Util.getCurrentTime();
        loadLocalGroupList();
    }

    /**
     * Attachments with an empty URL, or a URL starting with "http" or "r/task", are skipped; only
     * other URLs are uploaded as local file paths. Images are sent with type "image" and
     * everything else as "file".
     */
    public void uploadTaskFile(TaskData taskData) {
        if (taskData.getAttachmentDatas().isEmpty()) return;
        for (AttachmentData attachment : taskData.getAttachmentDatas()) {
            if (Strings.isEmpty(attachment.getUrl())) continue;
            if (attachment.getUrl().startsWith("http")) continue;
            if (attachment.getUrl().startsWith("r/task")) continue;

            String type = "file";
            if (attachment.isImage()) {
                type = "image";
            }
            EnhancedFileUploader.uploadFile(attachment.getUrl(), type, new EnhancedFileUploader.UploadCallback() {
                @Override
                public void onProgress(int percent) {
                }

                @Override
                public void onSuccess(String imageUrl, String taskId, String path) {
                    attachment.setUrl(imageUrl);
                    System.out.println("url-> " + imageUrl + " path " + path + " name " + taskId);
                    Activity activity = YushuApplication.getCurrentActivity();
                    // The cached copy at the uploaded path is moved to the location
                    // CacheFileManager derives from the new URL.
                    CacheFileManager.get().moveFile(path, CacheFileManager.get().getHttpUrlToLocalPath(imageUrl));
                    // When the edit screen is in front it can update its own copy of the task. If
                    // it returns false, or another screen is in front, the task is saved here with
                    // the new URL.
                    if (activity instanceof EditTaskAcitivity) {
                        boolean success = ((EditTaskAcitivity) activity).saveTaskPathUrl(taskData.getId(), path, imageUrl);
                        if (!success) {
                            attachment.setUrl(imageUrl);
                            StorageManager.get().saveTaskData(taskData);
                        }
                    } else {
                        attachment.setUrl(imageUrl);
                        StorageManager.get().saveTaskData(taskData);
                    }
                }
                @Override
                public void onFailure(String message) {
                    System.out.println("upload error -> " + message);
                }
            });
        }
    }
}
