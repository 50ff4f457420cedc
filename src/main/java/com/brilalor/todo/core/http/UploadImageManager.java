/*
 * A singleton that decides whether an image needs uploading and lets at most one of its own upload
 * operations be queued at a time. For a path that already looks like a server URL, upload compares
 * server and local modification times and either reuses the URL or switches to the cached local
 * file. Otherwise it starts an UploadOperationExt whose kind follows the image type and records
 * the request in uploadMap under the file path. The manager is itself the operation's callback:
 * onFinish finds the entry by path, clears isUploading, keeps the returned URL and, for previews,
 * saves it on the IOController queue.
 */
package com.brilalor.todo.core.http;

import android.text.TextUtils;

import com.brilalor.todo.core.common.Config;
import com.brilalor.todo.core.common.IOController;
import com.brilalor.todo.core.storage.CacheFileManager;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.datatype.UploadImageType;

import java.util.HashMap;
import java.util.Map;

public class UploadImageManager implements UploadOperationCallback {

    /**
     * Holds requests keyed by the file path given to the operation; onFinish ignores any path that
     * is not present here.
     */
    private Map<String, UploadImage> uploadMap = new HashMap();
    private OperationQueue queue = new OperationQueue();
    /**
     * Set when upload queues an operation and cleared in onFinish, so while it is set, later
     * requests are only recorded in uploadMap.
     */
    private boolean isUploading = false;
    private static UploadImageManager sharedInstance;

    /**
     * Creates the instance lazily; synchronized so concurrent first calls get the same instance.
     */
    public synchronized static UploadImageManager get() {

        if (sharedInstance == null) {
            sharedInstance = new UploadImageManager();
        }
        return sharedInstance;
    }

    /**
     * Any non-empty path that contains a dot and is not an absolute local file path counts as
     * already on the server.
     */
    private boolean isServerUrl(String imageUrl) {
        // For example, "img/a.png" counts as a server URL, while "/sdcard/a.png" and "abc" do not.
        if (!Strings.isEmpty(imageUrl)) {
            if (imageUrl.contains(".") && !imageUrl.startsWith("/")) {
                return true;
            }

        }
        return false;
    }

    public static class UploadImage {
        /**
         * upload treats serverModifyTime as seconds (it multiplies it by 1000) and modifyTime as
         * milliseconds.
         */
        public long mindMapId;
        public String iamgePath;
        public UploadImageType type;
        public long mindMapPreviewId;
        public int nodeId;
        public String url;
        public long serverModifyTime = -1;//返回的空间文件修改时间
        public long modifyTime = -1;//数据库保存的本地文件修改时间
    }

    private void checkUpdateMind(UploadImage uploadImage) {
    }

    private void removeUploadMap(String path) {
        if (uploadMap.containsKey(path)) {
            uploadMap.remove(path);
        }
    }

    private void nextUploadImage() {

    }

    private void updateMindPreviewImage(UploadImage data, String imageUrl) {
        if (!Strings.isEmpty(imageUrl)) {
            // Only previews with a non-negative preview id are saved, and the save runs on
            // IOController's queue rather than the calling thread.
            if (data.mindMapPreviewId >= 0 && data.type == UploadImageType.MINDMAP_PREVIEW) {
                IOController.get().queueExecutTask(new Runnable() {
                    @Override
                    public void run() {
                        StorageManager.get().saveMyMindImage(data.mindMapPreviewId, imageUrl, false);
                    }
                });
            }

        }
    }

    /**
     * Queues the operation directly, without touching uploadMap or isUploading.
     */
    public void addOperation(AbstractUpload operation) {
        queue.addOperation(operation);
    }

    /**
     * An empty image path does nothing. The id becomes X_id only for preview and node-image
     * uploads, and the type must be non-null because switching on a null enum throws
     * NullPointerException.
     */
    public void upload(UploadImage uploadData, String id) {

        if (!Strings.isEmpty(uploadData.iamgePath)) {
            if (isServerUrl(uploadData.iamgePath)) {
                // A server time of 0 or less (the default is -1) means nothing can be compared, so
                // the path is reused as the URL.
                if (uploadData.serverModifyTime <= 0) {
                    uploadData.url = uploadData.iamgePath;
                    updateMindPreviewImage(uploadData, uploadData.url);
                    return;
                }


                //检查本地文件时间
                //比较修改时间
                final long diff = Config.getServerLocalTimeDifference();
                long compareServerTime = 0;
                if (diff != 0) {
                    // For example, serverModifyTime 1000 s with diff 500 gives 1,000,500 ms; the
                    // else branch yields the same value a diff of 0 would.
                    compareServerTime = uploadData.serverModifyTime * 1000 + diff;
                } else {
                    compareServerTime = uploadData.serverModifyTime * 1000;
                }


                // The local copy wins only when it is more than 2000 ms newer. With an adjusted
                // server time of 1,000,500, a modifyTime of 1,002,000 reuses the URL, while
                // 1,003,000 re-uploads.
                if (compareServerTime >= uploadData.modifyTime || uploadData.modifyTime - compareServerTime <= 2000) {
                    uploadData.url = uploadData.iamgePath;
                    updateMindPreviewImage(uploadData, uploadData.url);
                    return;
                } else {
                    // The local cache path replaces the server path, so both the map key and the
                    // uploaded file are the local file.
                    uploadData.iamgePath = CacheFileManager.get().getImagePath(uploadData.iamgePath);

                }
            }
            // An earlier request for the same path is replaced by this one at the put below, so
            // onFinish updates only the latest UploadImage.
            if (uploadMap.containsKey(uploadData.iamgePath)) {
                uploadMap.remove(uploadData.iamgePath);
            }
            // When an upload is already running, no operation is created and the request only
            // waits in uploadMap.
            if (!isUploading) {
                AbstractUpload operation;

                switch (uploadData.type) {

                    case USER_HEAD:
                        operation = new UploadOperationExt(UploadType.AVATAR);
                        break;
                    case MINDMAP_PREVIEW:
                        operation = new UploadOperationExt(UploadType.MINDMAP_COVER);
                        if (!TextUtils.isEmpty(id)) {
                            operation.setX_id(id);
                        }
                        break;
                    case MINDMAP_NODE_IMAGE:
                        operation = new UploadOperationExt(UploadType.MINDMAP_INNER_IMAGE);
                        if (!TextUtils.isEmpty(id)) {
                            operation.setX_id(id);
                        }
                        break;
                    default:
                        operation = new UploadOperationExt(UploadType.UNKNOWN);
                        break;

                }
                // onFinish reads this path back from the operation to find the matching map entry.
                operation.setFilePath(uploadData.iamgePath);
                operation.setCallback(this);
                queue.addOperation(operation);
                isUploading = true;
            }
            uploadMap.put(uploadData.iamgePath, uploadData);


        }
    }

    @Override
    public void onFinish(AbstractUpload operation, boolean isSuccess, String url, Exception exception) {
        // An unknown path returns early and leaves isUploading unchanged.
        String filePath = operation.getFilePath();
        if (!uploadMap.containsKey(filePath)) {
            return;
        }
        UploadImage object = uploadMap.get(filePath);
        removeUploadMap(filePath);
        isUploading = false;
        // Success needs both the flag and a non-empty url; the url is always stored on the entry,
        // but only previews are persisted.
        if (isSuccess && !Strings.isEmpty(url)) {
            Logger.log("upload -> finish file " + filePath + " url: " + url);
            object.url = url;
            if (object.type == UploadImageType.MINDMAP_PREVIEW) {
                //上传完成更新mind
                updateMindPreviewImage(object, url);
            }
        } else {

            // The entry has already been removed above, so a failed upload is logged and not
            // retried here.
            Logger.log("upload -> finish file " + filePath + " error: " + Util.getThrowableDescription(exception));

        }
        nextUploadImage();
    }

    @Override
    public void onUploadProgress(AbstractUpload operation, int currentSize, int totalSize) {
    }
}
