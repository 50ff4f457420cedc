/*
 * Fetches Lottie JSON by URL and keeps a copy under the lottie_cache folder of the app cache
 * directory, named by the MD5 of the URL plus ".json". loadAnimation serves a file younger than 24
 * hours straight from disk on the calling thread. Otherwise downloadAndCache enqueues an OkHttp
 * request, streams the body into that file and reopens the file for the listener on OkHttp's
 * callback thread. In both cases the listener gets an open stream it must close, along with that
 * same MD5 string as the cache key.
 */
package com.brilalor.todo.core.storage;

import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.utils.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LottieCacheManager {
    private static final String CACHE_DIR = "lottie_cache";
    /**
     * 86,400,000 ms; the int product fits before it is widened to long.
     */
    private static final long CACHE_DURATION = 24 * 60 * 60 * 1000; // 24小时缓存

    /**
     * Each manager builds its own client with 15-second connect and read timeouts.
     */
    private final OkHttpClient okHttpClient;

    public LottieCacheManager() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Callbacks come either on the caller's thread (cache hit) or on an OkHttp worker thread
     * (download), so implementations that touch views must switch threads themselves.
     */
    public interface LottieCacheListener {
        void onSuccess(InputStream inputStream, String cacheKey);
        void onError(Exception e);
    }

    private void downloadAndCache(String url, File cacheFile, String cacheKey, LottieCacheListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Error responses are closed here because no body stream is opened for them; the
                // status code, such as 404, goes into the message.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onError(new IOException("下载失败: " + response.code()));
                    return;
                }

                // Closing the body stream through try-with-resources also releases the response on
                // the success path. The file is overwritten from the start, so a stale copy is
                // replaced.
                try (InputStream inputStream = response.body().byteStream();
                     FileOutputStream outputStream = new FileOutputStream(cacheFile)) {

                    // 将JSON内容写入缓存文件
                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }

                    // 更新文件修改时间
                    cacheFile.setLastModified(System.currentTimeMillis());

                    // 返回缓存的JSON文件输入流
                    InputStream cachedStream = new BufferedInputStream(new FileInputStream(cacheFile));
                    // The listener gets a new stream over the finished file, opened after every
                    // chunk is written. The setLastModified call above makes isCacheValid measure
                    // the file's age from the end of the download.
                    listener.onSuccess(cachedStream, cacheKey);

                } catch (IOException e) {
                    // If the copy fails part way, the partly written file is removed so that it
                    // is not served from the cache.
                    cacheFile.delete();
                    // An I/O failure during the copy reports onError and not onSuccess.
                    listener.onError(e);
                }
            }
        });
    }

    private File getCacheFile(String url) {
        // The result of mkdirs is ignored; if the folder is missing, opening the file fails later
        // and reaches the listener through onError.
        File cacheDir = new File(YushuApplication.context.getCacheDir(), CACHE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // 使用MD5加密后的URL作为缓存文件名
        String encodedUrl = Util.md5(url);
        return new File(cacheDir, encodedUrl + ".json"); // 保存为JSON文件
    }

    /**
     * A missing file fails the exists test before its age is checked; a present file must be
     * strictly younger than 24 hours.
     */
    private boolean isCacheValid(File cacheFile) {
        return cacheFile.exists() &&
                (System.currentTimeMillis() - cacheFile.lastModified()) < CACHE_DURATION;
    }

    // 清理过期缓存
    public void cleanExpiredCache() {
        // Only files strictly older than CACHE_DURATION are deleted, so a file aged exactly 24
        // hours is invalid for isCacheValid yet kept here. A missing folder makes listFiles return
        // null, and then nothing happens.
        File cacheDir = new File(YushuApplication.context.getCacheDir(), CACHE_DIR);
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (System.currentTimeMillis() - file.lastModified() > CACHE_DURATION) {
                    file.delete();
                }
            }
        }
    }

    // 获取Lottie JSON数据
    public void loadAnimation(String url, LottieCacheListener listener) {
        File cacheFile = getCacheFile(url);
        String cacheKey = Util.md5(url);

        // On a hit the listener is called before this method returns; a file removed between the
        // check and the open shows up as onError.
        if (isCacheValid(cacheFile)) {
            try {
                InputStream inputStream = new BufferedInputStream(new FileInputStream(cacheFile));
                listener.onSuccess(inputStream, cacheKey);
            } catch (IOException e) {
                listener.onError(e);
            }
        } else {
            // On a miss the method returns at once, and the listener fires later from the network
            // callback.
            downloadAndCache(url, cacheFile, cacheKey, listener);
        }
    }
}
