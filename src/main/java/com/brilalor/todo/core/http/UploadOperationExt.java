/*
 * Uploads one file under a given upload type. upload reads the file's length and md5 and rejects a
 * missing name, a length of zero or less, or a null md5 by setting error; it then hands off to
 * doUpload, whose loop repeats a pass for as long as that pass asks for a restart. A failure
 * inside a pass goes to uploadException, which waits one second when a network is connected and
 * returns true only after forceToRestart has set isNeedRestart. getResponseData decodes server
 * replies by reading a numeric code and, when the code is 0, the URL stored under
 * getResultDataUrlKey. The static uuidMap, shared by all instances, ties each file md5 to a random
 * uuid that cacheFile and getFileUuid fill.
 */
package com.brilalor.todo.core.http;

import android.util.Log;

import com.brilalor.todo.core.basemode.JSONException;
import com.brilalor.todo.core.common.HttpServerConfig;
import com.brilalor.todo.core.common.NetworkStatus;
import com.brilalor.todo.core.storage.CacheFileManager;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.NetworkMonitor;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.datatype.JsonObject;
import com.brilalor.todo.viewmodel.facade.common.JSONUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class UploadOperationExt extends AbstractUpload {
    /**
     * JSON field read by getResponseData; a reply without it is treated as code 0.
     */
    protected static final String KEY_RESULTCODE = "code";
    /** 移动数据下每次上传的数据长度 */
    private final static long UPLOAD_PART_LENGTH_BY_DATA = 256 * 1024;
    /** wifi下每次上传的数据长度 */
    private final static long UPLOAD_PART_LENGTH_BY_WIFI = 512 * 1024;
    private final static long SPLIT_FILE_SIZE_LIMIT = 1024 * 1024;
    /** 临时进度缓存时效 */
    private final static long EXPIRE_TIME_PROGRESS = 60 * 60 * 1000;
    /** 待上传文件md5与生成的uuid的键值对 */
    private final static Map<String, String> uuidMap = new HashMap<String, String>();
    private final static Map<String, TemporaryProgress> progressMap = new HashMap<String, TemporaryProgress>();
    private String fileMd5;
    protected UploadType uploadType = UploadType.UNKNOWN;
    private String resultDataUrlKey;
    private String responseValue = "";
    public String TAG = "UploadOperationExt";

    public UploadOperationExt(final UploadType type) {
        this.uploadType = type;
    }

    /**
     * Starts at the mobile-data size of 256 * 1024 = 262144 bytes; computedSplitSizeByNetwork
     * replaces it.
     */
    private long uploadPartLength = UPLOAD_PART_LENGTH_BY_DATA;

    private String requestParamsBody;

    /**
     * Set by forceToRestart, read by uploadException to choose a retry, and cleared at the start
     * of every doOkHttpUpload pass.
     */
    private boolean isNeedRestart = false;

    @Override
    void forceToRestart() {
        isNeedRestart = true;
    }

    /**
     * A null cacheUrl gives fileMd5 a fresh random uuid, replacing any earlier one, so getFileUuid
     * then derives a new id. A non-empty cacheUrl instead copies the upload file into the HTTP
     * cache path built from the prefixed URL.
     */
    public void cacheFile(String cacheUrl) {
        if (cacheUrl == null) {
            String uuid = UUID.randomUUID().toString();
            writeLog(fileMd5 + "\n" + "uuid:" + uuid
                    + " uploadmd5");
            uuidMap.put(fileMd5, uuid);
        }

        if (cacheUrl != null && !Strings.isNullOrEmpty(cacheUrl)) {
            final String dstPath = CacheFileManager.get().getHttpCachPath(
                    Util.addResourcePrefix(cacheUrl), true);
            CacheFileManager.get().copyFile(getUploadFilename(), dstPath);
        }
    }

    @Override
    public String getUrl() {
        return HttpServerConfig.getUploadUrl();
    }

    /**
     * Marks the upload cancelled and interrupts the worker thread. It records a cancellation error
     * only when no earlier error exists, so a real failure is kept, and then posts message 3 to
     * the handler.
     */
    public void cancelOperation() {
        isCancelled = true;
        if (m_currentThread != null) {
            m_currentThread.interrupt();
        }
        if (error == null) {
            error = new Exception("上传取消");
        }
        send_message(handler, null, 3);
    }

    /**
     * Turns a raw reply into a result URL. A null reply records a timeout and returns null. A
     * non-zero code records a failure and returns null. A JSONException returns an empty string.
     * For example, {"code":"0","imageUrl":"a.png"} returns "a.png", and {"code":"5"} sets error
     * and returns null.
     */
    protected String getResponseData(final String data) {
        writeLog("response data: " + data);

        if (data == null) {
            error = new Exception("网络超时");
            return null;
        }

        // If the parse below throws, json keeps the value from this no-argument call, so the null
        // check only catches a null parse result.
        JsonObject json = JSONUtil.createJsonObject();
        try {
            json = JSONUtil.createJsonObject(data);
        } catch (Exception e) {
            Logger.log(e);
        }
        if (json == null) {
            error = new Exception("parse error:" + data);
            return null;
        }

        final String gData = getResultDataUrlKey();
        try {
            String imageUrl = null;
            resultcode = json.has(KEY_RESULTCODE) ? Integer
                    .parseInt(json.getString(KEY_RESULTCODE)) : 0;

            if (resultcode == 0) {
                imageUrl = json.getString(gData);
            } else {
                error = new Exception("上传文件失败:" + resultcode);
            }

            return imageUrl;
        } catch (JSONException e) {
            Logger.log(e);
        }
        return "";
    }

    /**
     * Hashes the timestamp joined with a fixed suffix, so the same time always yields the same
     * signature.
     */
    protected String getSignature(final String time) {
        String signature = Util.md5(time + "YOUR_UPLOAD_SECRET");
        return signature;
    }

    /**
     * Reuses or creates the random uuid kept for this md5 in the static map, then hashes it
     * together with the file path. The same content at the same path therefore gets the same id
     * for as long as the map holds the entry.
     */
    private String getFileUuid(final String md5) {
        if (md5 == null) {
            return null;
        }

        String uuid = uuidMap.get(md5);
        if (uuid != null) {
            return Util.Encode.encodeByMD5(uuid + getFilePath());
        } else {
            uuid = UUID.randomUUID().toString();
            uuidMap.put(md5, uuid);
            return Util.Encode.encodeByMD5(uuid + getFilePath());
        }
    }


    /**
     * Logs the failure and, when a network is connected, sleeps one second before the caller can
     * retry. A pending restart returns true without touching error. Otherwise it stores the
     * exception, wrapping it through toString when its message is null so that error always
     * carries text, and returns false.
     */
    public boolean uploadException(final Exception e) {
        try {

            this.writeLog("error: " + Util.getThrowableDescription(e));
            curNetworkType = NetworkMonitor.get().getCurrentNetworkStatus();
            if (curNetworkType != NetworkStatus.NOT_CONNECTED) {
                Thread.sleep(1 * 1000);
            }

        } catch (Exception e1) {

            this.writeLog("sleepError: " + Util.getThrowableDescription(e1));
        }

        // 需要重新上传
        if (isNeedRestart) {
            return true;
        }

        if (e.getMessage() == null) {
            this.error = new Exception(e.toString());
        } else {
            this.error = e;
        }
        return false;
    }

    private String sessionid;

    @Override
    String upload() {

        // Length and md5 are stored in fields before validation, so doUpload can use them.
        fileLength = getUploadFileLength();
        Log.d(TAG, "fileLength:" + fileLength);
        fileMd5 = getUploadFileMd5();
        if ((getUploadFilename() == null) || (fileLength <= 0)
                || (fileMd5 == null)) {
            this.error = new Exception("Error");
            return null;
        }
        String value = doUpload();
        return value;
    }

    public void creatOkHttpClient() {

    }

    /**
     * Sets the part length to the wifi value, 512 * 1024 = 524288 bytes, whatever fileLength is.
     */
    private void computedSplitSizeByNetwork(final long fileLength) {
        uploadPartLength = UPLOAD_PART_LENGTH_BY_WIFI;
    }

    private long getEndIndex(final long start, final long total) {
        long end = total - 1;
        return end == total - 2 && start < end ? total - 3 : end;
    }

    private String getUploadTypeString() {
        return "photo";
    }


    /**
     * Runs passes until one returns false, then returns an empty string regardless of outcome;
     * callers check error for failure.
     */
    public String doUpload() {
        while (doOkHttpUpload()) {
        }
        return "";
    }

    /**
     * Treats HTTP 200 OK and 201 Created as success.
     */
    private boolean isUploadCuccess(int httpCode) {
        return httpCode == 200 || httpCode == 201;
    }

    private long getOutputLength(final long length) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream kOutStream = new DataOutputStream(byteStream);
        try {
            kOutStream.flush();
            kOutStream.close();
        } catch (Exception e) {
            error = e;
            Logger.log(e);
        }
        return byteStream.size() + length;
    }


    private long fileLength = 0;
    private long startIndex = 0;


    private String getRequestUrl(final String time) {
        if (!Strings.isNullOrEmpty(requestParamsBody)) {
            Strings.isNullOrEmpty(time);
        }

        return time;
    }


    /**
     * Joins entries as key=value pairs separated by "&", URL-encoding only the values as UTF-8, in
     * HashMap iteration order. A null value becomes "null" through String.valueOf. For example,
     * {time=1 2} gives "time=1+2", and an empty map gives "".
     */
    private String getRequestParamsBody(final Map<String, String> requestParams) {
        String requestBody = "";
        int index = 0;
        for (String key : requestParams.keySet()) {
            if (index == 0) {
                try {
                    requestBody = key + "=" + URLEncoder.encode(String.valueOf(requestParams.get(key)), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    requestBody += "&" + key + "=" + URLEncoder.encode(String.valueOf(requestParams.get(key)), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            index++;
        }
        if (requestBody.length() == 0) {
            return "";
        } else {
            return requestBody;
        }
    }


    public String getResultDataUrlKey() {
        return "imageUrl";
    }


    public void setResultDataUrlKey(final String resultDataUrlKey) {
        this.resultDataUrlKey = resultDataUrlKey;
    }


    /**
     * Holds the server's view of upload progress. setResponse fills only received; state, status
     * and totalSize are left for other code.
     */
    static class ProgressResponse {
        static final String KEY_RECEIVED = "received";
        static final String KEY_TOTALSIZE = "size";
        static final String KEY_STATUS = "status";
        static final String KEY_STATE = "state";
        ProgressState state;
        String status;
        long received;
        long totalSize;

        /**
         * Reads the number between "-" and "/" as the bytes received, so "0-524287/1048576" gives
         * 524287. A null or non-matching reply gives -1.
         */
        void setResponse(final String response) {
            if (response == null) {
                received = -1;
            } else {
                if (Pattern.compile("[0-9]*-[0-9]*/[0-9]*").matcher(response).matches()) {
                    int index = response.indexOf("-");
                    int indexLast = response.indexOf("/");
                    if (index >= 0 && indexLast >= 0) {
                        received = Strings.getLong(response.substring(index + 1,
                                indexLast));
                        return;
                    }
                }
                received = -1;
            }
        }
    }


    /** boolean是重新执行开始的标志位 */
    private boolean doOkHttpUpload() {
        // Clears error and the restart flag, then returns false, which ends doUpload's loop after
        // this pass. Only a true from uploadException would start another pass.
        try {
            error = null;
            isNeedRestart = false;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return uploadException(e);
        }
    }

    /**
     * Builds a map holding one entry, "time", set to the current epoch milliseconds as a string.
     */
    private Map<String, String> getGetParams() {
        Map<String, String> requestParams = new HashMap<String, String>();
        Map<String, String> getParams = new HashMap<String, String>();
        try {
            requestParams.put("time", String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            Logger.log("The error is set params for upload file.");
        }

        return requestParams;
    }
}
