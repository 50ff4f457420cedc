/*
 * Downloads a URL through a shared OkHttp client into a temp file named after the URL's MD5, then
 * renames it to the target path when complete. A resumable call continues a leftover temp file
 * with a Range request, and appends only if the server answers 206. The returned Call is the
 * handle for cancelDownload and pauseDownload, and cancelling leaves the temp file in place. Every
 * callback is posted to a three-thread pool rather than run on OkHttp's thread.
 */
package com.brilalor.todo.core.http;

import android.content.Context;
import android.os.Environment;

import com.brilalor.todo.core.storage.CacheFileManager;
import com.brilalor.todo.utils.URLUtils;
import com.brilalor.todo.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileDownloader {
    private static final String TAG = "FileDownloader";
    /**
     * Only delivers callbacks. With three threads, successive events such as progress can be
     * handled at the same time.
     */
    private static final Executor executor = Executors.newFixedThreadPool(3);

    /**
     * The 300 s read timeout limits each wait between reads of the body, not the total download
     * time.
     */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(300, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public interface DownloadCallback {
        void onSuccess(File file);

        void onProgress(long current, long total);

        void onFailure(String error);

        void onStart(long totalSize);

        void onPaused(long current, long total);

        void onCancelled();
    }

    public static Call downloadFile(String url, Context context,
                                    DownloadCallback callback) {
        // This overload puts the resource root before a relative path and never resumes; the other
        // overload uses the URL exactly as given.
        return downloadFile(URLUtils.addResourcePrefix(url), context, false, callback);
    }

    public static Call downloadFile(
            String url,
            Context context,
            boolean resumeable,
            DownloadCallback callback) {

        // The final location for this URL comes from CacheFileManager, and the temp file sits in
        // CacheFileManager's file directory.
        String filePath = CacheFileManager.get().getHttpUrlToLocalPath(url);
        if (context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) == null) {
            context.getFilesDir();
        }

        // Hashing the URL gives the same temp name on every call for that URL, which lets a later
        // resumable call find the partial data.
        String urlMd5 = Util.md5(url);
        File targetFile = new File(filePath);
        File tempFile = new File(CacheFileManager.getFilePath(), urlMd5 + ".tmp");

        long downloadedBytes = 0;
        if (resumeable && tempFile.exists()) {
            downloadedBytes = tempFile.length();
        } else if (tempFile.exists()) {
            tempFile.delete();
        }

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .addHeader("User-Agent", "Mozilla/5.0");

        if (downloadedBytes > 0) {
            // For example, 4,096 bytes already on disk sends "Range: bytes=4096-".
            requestBuilder.addHeader("Range", "bytes=" + downloadedBytes + "-");
        }

        Request request = requestBuilder.build();
        Call call = httpClient.newCall(request);
        // A final copy is needed because downloadedBytes is reassigned above, and the callback can
        // only capture an effectively final value.
        final long finalDownloadedBytes = downloadedBytes;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancel, including one made by pauseDownload, arrives here as an IOException
                // and is reported as cancelled rather than failed.
                if (call.isCanceled()) {
                    notifyCancelled(callback);
                } else {
                    notifyFailure(callback, "Download failed: " + e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any 2xx is accepted; partial data is appended only when the reply is 206,
                // otherwise the temp file is rewritten from the start.
                if (!response.isSuccessful()) {
                    response.close();
                    notifyFailure(callback, "Server error: " + response.code());
                    return;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    notifyFailure(callback, "Response body is null");
                    return;
                }

                // A 200 reply to a Range request carries the whole file. The offset then falls
                // back to 0, and the stream below opens without append.
                final long startOffset = response.code() == 206 ? finalDownloadedBytes : 0;
                long totalBytes = getTotalBytes(response, startOffset);
                notifyStart(callback, totalBytes);

                try (InputStream inputStream = body.byteStream();
                     FileOutputStream outputStream = new FileOutputStream(tempFile,
                             startOffset > 0)) {

                    byte[] buffer = new byte[8192];
                    long downloaded = startOffset;
                    int bytesRead;

                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        // Checked once per 8 KB chunk. Returning here keeps the partial temp file
                        // for a later resumable call.
                        if (call.isCanceled()) {
                            notifyCancelled(callback);
                            return;
                        }

                        outputStream.write(buffer, 0, bytesRead);
                        downloaded += bytesRead;
                        notifyProgress(callback, downloaded, totalBytes);
                    }

                    // renameTo returns false instead of throwing. That is reported as a failure,
                    // and the data stays under its temp name.
                    if (tempFile.renameTo(targetFile)) {
                        notifySuccess(callback, targetFile);
                    } else {
                        notifyFailure(callback, "Failed to rename temp file");
                    }

                } catch (IOException e) {
                    if (call.isCanceled()) {
                        notifyCancelled(callback);
                    } else {
                        notifyFailure(callback, "IO error: " + e.getMessage());
                    }
                }
            }
        });

        return call;
    }

    private String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        if (size < 1024 * 1024) {
            return String.format("%.1f KB", size / 1024.0);
        }
        return String.format("%.1f MB", size / (1024.0 * 1024.0));
    }

    /**
     * With Content-Length, the total is that length plus the offset: resuming at 1,000 with a
     * Content-Length of 4,000 gives 5,000. Otherwise the number after "/" in Content-Range is
     * used, so "bytes 1000-4999/5000" gives 5000. -1 means unknown.
     */
    private static long getTotalBytes(Response response, long downloadedBytes) {
        String contentLength = response.header("Content-Length");
        if (contentLength != null) {
            return Long.parseLong(contentLength) + downloadedBytes;
        }

        String contentRange = response.header("Content-Range");
        if (contentRange != null && contentRange.contains("/")) {
            String totalStr = contentRange.substring(contentRange.indexOf("/") + 1);
            return Long.parseLong(totalStr);
        }

        return -1;
    }

    /**
     * Each notify method does nothing for a null callback; otherwise it queues the call on the
     * pool.
     */
    private static void notifyStart(DownloadCallback callback, long totalSize) {
        if (callback != null) {
            executor.execute(() -> callback.onStart(totalSize));
        }
    }

    private static void notifyProgress(DownloadCallback callback,
                                       long current, long total) {
        if (callback != null) {
            executor.execute(() -> callback.onProgress(current, total));
        }
    }

    private static void notifySuccess(DownloadCallback callback, File file) {
        if (callback != null) {
            executor.execute(() -> callback.onSuccess(file));
        }
    }

    private static void notifyFailure(DownloadCallback callback, String error) {
        if (callback != null) {
            executor.execute(() -> callback.onFailure(error));
        }
    }

    private static void notifyPaused(DownloadCallback callback, long current, long total) {
        if (callback != null) {
            executor.execute(() -> callback.onPaused(current, total));
        }
    }

    private static void notifyCancelled(DownloadCallback callback) {
        if (callback != null) {
            executor.execute(callback::onCancelled);
        }
    }

    public static void cancelDownload(Call call) {
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Cancels the call and reports the counts the caller passes in. If the transfer is still
     * running, it also reports onCancelled. The temp file is kept, so a later resumable
     * downloadFile continues from its length.
     */
    public static void pauseDownload(Call call, DownloadCallback callback,
                                     long current, long total) {
        if (call != null) {
            call.cancel();
            notifyPaused(callback, current, total);
        }
    }

    /**
     * Uses the app's external Downloads directory, or internal files when that directory is
     * unavailable.
     */
    public static String getDownloadPath(Context context, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    public static boolean isFileDownloaded(Context context, String fileName) {
        String path = getDownloadPath(context, fileName);
        File file = new File(path);
        // An empty file counts as not downloaded.
        return file.exists() && file.length() > 0;
    }
}
