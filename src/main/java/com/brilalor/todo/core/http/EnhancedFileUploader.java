/*
 * Uploads a local file, given as a path string or a content Uri, as a multipart form POST, and
 * reports progress, success or failure through UploadCallback. On a single background thread,
 * uploadFile checks the type and turns the input into a FileInfo holding the name, MIME type, size
 * and an open stream. It then wraps that stream in a streaming request body, builds a request with
 * device and auth headers, and sizes the write timeout from the file length. The call is then
 * enqueued, so the response is handled on OkHttp's threads, and callbacks can arrive from either
 * thread.
 */
package com.brilalor.todo.core.http;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.brilalor.todo.core.common.AndroidDeviceUuidGenerator;
import com.brilalor.todo.core.common.HttpServerConfig;
import com.brilalor.todo.core.storage.CacheFileManager;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.datatype.DeviceType;
import com.brilalor.todo.viewmodel.facade.MindMe;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

import org.json.JSONObject;

public class EnhancedFileUploader {

    private static final String TAG = "FileUploader";

    // 超时配置 - 可以根据需要调整
    private static final int CONNECT_TIMEOUT = 60;    // 连接超时
    /**
     * Both values are in seconds. Every upload replaces this read timeout with the size-based
     * value from calculateTimeout.
     */
    private static final int READ_TIMEOUT = 60;       // 读取超时

    // 写入超时动态策略
    private static final int MIN_WRITE_TIMEOUT = 30;          // 最小写入超时
    /**
     * This caps calculateTimeout. The cap is reached once a file is at least 149,422,080 bytes:
     * 285 blocks of 512 KB times 2 s, plus 30 s, is 600 s.
     */
    private static final int MAX_WRITE_TIMEOUT = 600;         // 最大写入超时（10分钟）
    private static final int PER_MB_TIMEOUT = 2;              // 每512KB文件增加的秒数

    // 公共客户端（复用连接池）
    private static final OkHttpClient baseHttpClient = new OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .build();

    /**
     * A single thread, so the parsing and request-building steps of concurrent uploads run one
     * after another. The network transfer is enqueued on OkHttp and is not serialized by this
     * executor.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * onProgress gets a whole percent from 0 to 100 and is only called when the size is known.
     * onSuccess gets the server URL, the server's name or else the local name, and the caller's
     * original path.
     */
    public interface UploadCallback {
        void onProgress(int percent);

        void onSuccess(String url, String fileName, String path);

        void onFailure(String error);
    }

    // 本地类来存储文件信息
    private static class FileInfo {
        String fileName;
        String mimeType;
        /**
         * This is -1 when a Uri's provider reports no size. That turns off progress reports and
         * marks the body length as unknown.
         */
        long fileSize;
        /**
         * Opened during parsing and closed by the request body once writing ends.
         */
        InputStream inputStream;

        FileInfo(String fileName, String mimeType, long fileSize, InputStream inputStream) {
            this.fileName = fileName;
            this.mimeType = mimeType;
            this.fileSize = fileSize;
            this.inputStream = inputStream;
        }
    }

    /**
     * 通用上传方法
     *
     * @param fileInput  输入数据（String文件路径或Uri）
     * @param uploadType 上传类型
     * @param callback   回调接口
     */
    public static void uploadFile(
            Object fileInput,
            String uploadType,
            UploadCallback callback) {

        // The method returns at once. Every outcome, including a rejected type, is reported
        // through the callback from a background thread.
        executor.execute(() -> {
            try {
                // 1. 参数校验
                if (!isValidUploadType(uploadType)) {
                    callback.onFailure("Unsupported upload type: " + uploadType);
                    return;
                }

                // 2. 解析文件输入
                FileInfo fileInfo = parseFileInput(YushuApplication.getSharedContext(), fileInput);
                // Null only when fileInput is neither a String nor a Uri. A missing file or an
                // unopenable Uri throws instead and ends up in the catch below.
                if (fileInfo == null) {
                    callback.onFailure("Invalid file input");
                    return;
                }

                // 3. 创建请求体
                RequestBody requestBody = createRequestBody(fileInfo, callback);

                // 4. 创建上传请求
                Request request = buildRequest(uploadType, requestBody);

                // 5. 获取实际的文件路径用于回调
                String actualPath = "";
                // For a Uri the path is resolved through CacheFileManager. It only feeds the
                // callbacks and the error message, never the upload itself.
                if (fileInput instanceof String) {
                    actualPath = (String) fileInput;
                } else if (fileInput instanceof Uri) {
                    actualPath = CacheFileManager.getRealPathFromUri((Uri) fileInput);
                }

                // 6. 执行上传
                long writeTimeout = calculateTimeout(fileInfo.fileSize);
                // newBuilder keeps the base client's connection pool and connect timeout and sets
                // per-upload timeouts. For example, a 5,242,880-byte file is 10 blocks of 512 KB,
                // so both write and read get 30 + 10 × 2 = 50 s.
                OkHttpClient client = baseHttpClient.newBuilder()
                        .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                        .readTimeout(writeTimeout, TimeUnit.SECONDS) // 同步上传读取超时
                        .build();

                executeUpload(client, request, fileInfo.fileName, callback, actualPath);

            } catch (Exception e) {
                // Only catches errors from validation, parsing and request building. Errors after
                // enqueue are reported by executeUpload's callback.
                callback.onFailure("Upload error: " + e.getMessage());
            }
        });
    }

    // 验证上传类型
    private static boolean isValidUploadType(String uploadType) {
        // An exact, case-sensitive match. Any other value, including null, is rejected before the
        // file is touched.
        return "avatar".equals(uploadType) ||
                "image".equals(uploadType) ||
                "file".equals(uploadType);
    }

    // 解析文件输入
    private static FileInfo parseFileInput(Context context, Object fileInput)
            throws IOException {
        if (fileInput instanceof String) {
            return fromFilePath((String) fileInput);
        } else if (fileInput instanceof Uri) {
            return fromUri(context, (Uri) fileInput);
        }
        return null;
    }

    private static FileInfo fromFilePath(String filePath) throws IOException {
        File file = new File(filePath);
        // A missing path throws, so uploadFile reports it as an upload error rather than as an
        // invalid file input.
        if (!file.exists()) {
            throw new IOException("File not found: " + filePath);
        }

        String fileName = file.getName();
        String mimeType = getMimeTypeFromExtension(fileName);
        long fileSize = file.length();
        InputStream inputStream = new FileInputStream(file);

        return new FileInfo(fileName, mimeType, fileSize, inputStream);
    }

    private static FileInfo fromUri(Context context, Uri fileUri) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String fileName = getFileName(resolver, fileUri);
        long fileSize = getFileSize(resolver, fileUri);
        // The provider's MIME type takes priority; the extension lookup is only a fallback.
        String mimeType = resolver.getType(fileUri);
        if (mimeType == null) {
            mimeType = getMimeTypeFromExtension(fileName);
        }
        InputStream inputStream = resolver.openInputStream(fileUri);
        // openInputStream can return null, so that case is turned into an exception and goes the
        // same way as other failures.
        if (inputStream == null) {
            throw new IOException("Failed to open URI input stream");
        }
        return new FileInfo(fileName, mimeType, fileSize, inputStream);
    }

    private static RequestBody createRequestBody(FileInfo fileInfo, UploadCallback callback) {
        // Streams the file inside writeTo instead of loading it into memory, so even a large file
        // needs only an 8 KB buffer.
        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse(fileInfo.mimeType);
            }

            @Override
            public long contentLength() {
                // Returning -1 tells OkHttp that the length is unknown.
                return fileInfo.fileSize;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // try-with-resources closes the FileInfo stream when writing finishes or fails.
                try (InputStream inputStream = fileInfo.inputStream) {
                    byte[] buffer = new byte[8192];
                    long totalRead = 0;
                    int read;
                    while ((read = inputStream.read(buffer)) != -1) {
                        sink.write(buffer, 0, read);
                        totalRead += read;

                        // 只有当文件大小大于0时才发送进度回调
                        if (fileInfo.fileSize > 0 && callback != null) {
                            // Multiplies before dividing so integer division keeps precision. For
                            // example, 300,000 of 1,000,000 bytes gives 30,000,000 / 1,000,000 =
                            // 30. A -1 size is excluded by the check above.
                            int progress = (int) (totalRead * 100 / fileInfo.fileSize);
                            callback.onProgress(progress);
                        }
                    }
                }
            }
        };
        // The file is the only part, under the form field "file" and with its local name.
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileInfo.fileName, fileBody)
                .build();
    }

    private static void executeUpload(
            OkHttpClient client,
            Request request,
            String fileName,
            UploadCallback callback,
            String originalPath) {

        // enqueue returns at once. The methods below run on OkHttp's threads, not on the upload
        // executor.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure("Network error: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                if (response.isSuccessful()) {
                    try {
                        String responseBody = response.body().string();
                        JSONObject json = new JSONObject(responseBody);
                        // getString throws when "url" is missing, and that is reported as a
                        // parsing error. "name" is optional and falls back to the local file name.
                        String fileUrl = json.getString("url");
                        String serverFileName = json.optString("name", fileName);
                        callback.onSuccess(fileUrl, serverFileName, originalPath);
                    } catch (Exception e) {
                        callback.onFailure("Response parsing error: " + e.getMessage());
                    }
                } else {
                    // The response body is not read on this path.
                    response.close();
                    // The message carries the original path and the status code, for example
                    // "upload error: path: /sdcard/a.png | 413".
                    callback.onFailure("upload error: path: " + originalPath + " | " + response.code());
                }
            }
        });
    }

    private static Request buildRequest(String uploadType, RequestBody body) {
        // The same UUID goes into both the UUID header and the Signature, so the two must come
        // from this one value.
        String uuid = Util.getUUID();
        String url = getUploadUrl(uploadType);
        Logger.log("http upload -> " + url);

        // Timestamp is epoch milliseconds. Device-Type uses UiUtil.isPad to choose between pad and
        // phone. Region is the default time-zone ID, and Language is a BCP 47 tag from the default
        // locale.
        return new Request.Builder()
                .url(url)
                .addHeader("X-Type", uploadType)
                .addHeader("UUID", uuid)
                .addHeader("Timestamp", System.currentTimeMillis() + "")
                .addHeader("Version", Util.getVersion())
                .addHeader("Device-Type", UiUtil.isPad() ? DeviceType.ANDROID_PAD.getValue() + "" : DeviceType.ANDROID.getValue() + "")
                .addHeader("Device-Model", Build.MODEL)
                .addHeader("OS-Version", Build.VERSION.RELEASE)
                .addHeader("MachineId", AndroidDeviceUuidGenerator.get().getDeviceUuid())
                .addHeader("Signature", getSignature(uuid))
                .addHeader("Authorization", MindMe.get().getAuthorization())
                .addHeader("Region", TimeZone.getDefault().getID())
                .addHeader("Language", Locale.getDefault().toLanguageTag())
                .post(body)
                .build();
    }

    /**
     * 根据文件大小动态计算写入超时时间
     *
     * @param fileSize 文件大小（字节）
     * @return 超时时间（秒）
     */
    private static long calculateTimeout(long fileSize) {
        // 基础超时 + 每512KB增加的秒数
        long timeout = MIN_WRITE_TIMEOUT + (fileSize / (1024 * 512)) * PER_MB_TIMEOUT;
        // 不超过最大超时时间
        return Math.min(timeout, MAX_WRITE_TIMEOUT);
    }

    // 工具方法：获取文件名
    private static String getFileName(ContentResolver resolver, Uri uri) {
        // Query errors are logged and swallowed, so the name can still come from the path below.
        try {
            // 首先尝试通过ContentResolver获取文件名
            try (android.database.Cursor cursor = resolver.query(uri, null, null, null, null)) {
                // Only the first row is read. A missing DISPLAY_NAME column gives index -1 and
                // falls through to the path.
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(
                            android.provider.OpenableColumns.DISPLAY_NAME);
                    if (nameIndex != -1) {
                        return cursor.getString(nameIndex);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error getting file name", e);
        }
        // 如果无法通过ContentResolver获取，则从URI路径解析
        String path = uri.getPath();
        // Uses the text after the last slash. A path with no slash, such as "abc", falls through
        // to "unknown_file".
        if (path != null) {
            int lastSlash = path.lastIndexOf('/');
            if (lastSlash != -1) {
                return path.substring(lastSlash + 1);
            }
        }
        // 最后兜底：使用固定的默认文件名
        return "unknown_file";
    }

    // 工具方法：获取文件大小
    private static long getFileSize(ContentResolver resolver, Uri uri) {
        try {
            // 首先尝试通过ContentResolver获取文件大小
            try (android.database.Cursor cursor = resolver.query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int sizeIndex = cursor.getColumnIndex(
                            android.provider.OpenableColumns.SIZE);
                    // A null SIZE value is treated the same as a missing column.
                    if (sizeIndex != -1 && !cursor.isNull(sizeIndex)) {
                        return cursor.getLong(sizeIndex);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error getting file size", e);
        }
        // With -1, uploadFile skips progress reports. The timeout stays at its 30 s minimum,
        // because -1 / 524,288 is 0 in integer division.
        return -1; // 表示无法获取文件大小
    }

    // 工具方法：从扩展名获取MIME类型
    private static String getMimeTypeFromExtension(String fileName) {
        // Matching is case-sensitive on the exact suffix, so "PHOTO.PNG" falls through to
        // application/octet-stream.
        if (fileName == null) return "application/octet-stream";
        if (fileName.endsWith(".png")) return "image/png";
        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) return "image/jpeg";
        if (fileName.endsWith(".gif")) return "image/gif";
        if (fileName.endsWith(".bmp")) return "image/bmp";
        if (fileName.endsWith(".webp")) return "image/webp";
        if (fileName.endsWith(".mp4")) return "video/mp4";
        if (fileName.endsWith(".pdf")) return "application/pdf";
        if (fileName.endsWith(".doc")) return "application/msword";
        if (fileName.endsWith(".docx"))
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        if (fileName.endsWith(".xls")) return "application/vnd.ms-excel";
        if (fileName.endsWith(".xlsx"))
            return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        if (fileName.endsWith(".ppt")) return "application/vnd.ms-powerpoint";
        if (fileName.endsWith(".pptx"))
            return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        if (fileName.endsWith(".zip")) return "application/zip";
        if (fileName.endsWith(".rar")) return "application/x-rar-compressed";
        return "application/octet-stream";
    }

    private static String getSignature(String uuid) {
        // The signature is the MD5 of the request UUID followed by a fixed suffix, and it is
        // recomputed for each request.
        return Util.md5(uuid + "SIGNATURE_SALT");
    }

    private static String getUploadUrl(String uploadType) {
        // "avatar" and "image" share the image endpoint. Everything else, which after validation
        // means "file", goes to the general upload URL.
        if ("avatar".equals(uploadType)
                || "image".equals(uploadType)) {
            return HttpServerConfig.getUploadImageUrl();
        }

        return HttpServerConfig.getUploadUrl();
    }
}
