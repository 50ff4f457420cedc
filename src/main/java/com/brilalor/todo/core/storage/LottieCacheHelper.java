/*
 * Keeps cached Lottie animations as files in the app cache directory. Each file is named from an
 * MD5 of the animation URL. Freshness is the file's modification time checked against a duration
 * the caller gives. The load method uses that check to choose between the view's two
 * setAnimationFromUrl overloads.
 */
package com.brilalor.todo.core.storage;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.brilalor.todo.utils.Util;

import java.io.File;

/**
 * Lottie 缓存工具类
 * 简化 Lottie 动画加载的缓存操作
 */
public class LottieCacheHelper {

    // 默认缓存时间：7天
    private static final long DEFAULT_CACHE_DURATION = 7 * 24 * 60 * 60 * 1000L;

    /**
     * 清理 Lottie 缓存
     */
    public static void clearLottieCache(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir != null && cacheDir.isDirectory()) {
            // The filter matches the "lottie_cache_" names built by getCachedFile. listFiles
            // returns null on an I/O error, which the next check handles.
            File[] files = cacheDir.listFiles((dir, name) -> name.startsWith("lottie_"));
            if (files != null) {
                for (File file : files) {
                    // File.delete removes a matching directory only when it is empty, and the
                    // result is not checked.
                    file.delete();
                }
            }
        }
    }

    /**
     * 获取缓存文件
     */
    private static File getCachedFile(Context context, String url) {
        // 以 URL 的 MD5 作为缓存文件名
        String cacheFileName = "lottie_cache_" + Util.Encode.encodeByMD5(url);
        return new File(context.getCacheDir(), cacheFileName);
    }

    /**
     * 检查缓存是否过期
     */
    private static boolean isCacheExpired(File cacheFile, long cacheDuration) {
        // For example, with 604,800,000 ms (7 days), a file modified 8 days ago is expired and one
        // modified 6 days ago is not.
        if (cacheDuration <= 0) {
            return false; // 永不过期
        }
        long lastModified = cacheFile.lastModified();
        long currentTime = System.currentTimeMillis();
        return (currentTime - lastModified) > cacheDuration;
    }

    /**
     * 加载带缓存的 Lottie 动画
     *
     * @param context Context
     * @param animationView LottieAnimationView
     * @param url 动画 URL
     * @param cacheDuration 缓存时长（毫秒），小于等于 0 表示永不过期
     */
    public static void loadAnimationWithCache(
            Context context,
            LottieAnimationView animationView,
            String url,
            long cacheDuration
    ) {
        File cachedFile = getCachedFile(context, url);

        // Only an existing, unexpired file leads to the two-argument overload, which gets the
        // file's absolute path as its second argument.
        if (cachedFile.exists() && !isCacheExpired(cachedFile, cacheDuration)) {
            // 从缓存加载
            animationView.setAnimationFromUrl(url, cachedFile.getAbsolutePath());
        } else {
            // 重新加载
            animationView.setAnimationFromUrl(url);
        }
    }

}
