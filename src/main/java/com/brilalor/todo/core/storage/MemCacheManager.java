/*
 * Holds in-memory caches for images, raw bytes and short strings behind one lazily created
 * instance. An image whose bitmap is larger than a fiftieth of the small budget goes into a
 * separate large cache. Image lookups try the small cache first and then the large one. Bitmap
 * keys are normalized the same way on put and get, while byte and string keys are used exactly as
 * given. Budgets are fixed once per process from the device memory class.
 */
package com.brilalor.todo.core.storage;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.brilalor.todo.core.common.ApplicationStatusManager;
import com.brilalor.todo.core.common.IOController;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.utils.ByteUtil;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.URLUtils;
import com.brilalor.todo.utils.Util;

/**
 * cache for memory
 */
public class MemCacheManager {

    public static int MaxSmallBitmapBufferLength = 6 * 1024 * 1024;
    public static int MaxLargeBitmapBufferLength = 6 * 1024 * 1024;
    private static final int MaxBufferStringLength = 2048;
    private static final int MaxBufferMobileMessageSize = 100;
    private static final int BACKGROUND_CLEAR_MEM_CACHE_TIME = 10 * 60000;
    /** WebView cache limit : size in bytes */
    public static final long WEBVIEW_MAX_CACHE_SIZE = 1024*1024*10;
    static {
        // Each budget is memoryClass/7 megabytes, capped at 3 for the small cache and 12 for the
        // large one. For example, a class of 256 gives 36, so 3 MB and 12 MB, while a class of 14
        // gives 2 MB for both. Integer division turns a class below 7 into 0, a maximum size
        // LruCache rejects.
        MaxSmallBitmapBufferLength = Math.min(3, ((ActivityManager) YushuApplication.getSharedContext()
                .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() / 7) * 1024 * 1024;
        MaxLargeBitmapBufferLength = Math.min(12, ((ActivityManager) YushuApplication.getSharedContext()
                .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() / 7) * 1024 * 1024;
    }


    private static MemCacheManager sharedInstance;

    private static final Object sync = new Object();

    /**
     * The threshold is read after the static block has run: with a 3 MB budget it is 62,914 bytes
     * (3,145,728 / 50, truncated).
     */
    private int smallCacheSizeLimit = MaxSmallBitmapBufferLength / 50;

    private LruCache<String, Object> imageLruCache = new LruCache<String, Object>(
            MaxSmallBitmapBufferLength) {

        @Override
        protected int sizeOf(String key, Object value) {
            // Bitmaps, drawables and byte arrays are counted in bytes so the budget is a byte
            // count; any other value counts as 1.
            if (value instanceof Bitmap) {
                return ByteUtil.getBitmapSize((Bitmap) value);
            } else if (value instanceof byte[]) {
                return ((byte[]) value).length;
            } else if (value instanceof BitmapDrawable) {
                return ByteUtil.getBitmapSize(((BitmapDrawable) value)
                        .getBitmap());
            }
            return 1;
        }
    };

    /**
     * Sized the same way as the small cache, but clearMemory never evicts it.
     */
    private LruCache<String, Object> largeImageLruCache = new LruCache<String, Object>(
            MaxLargeBitmapBufferLength) {

        @Override
        protected int sizeOf(String key, Object value) {
            if (value instanceof Bitmap) {
                return ByteUtil.getBitmapSize((Bitmap) value);
            } else if (value instanceof byte[]) {
                return ((byte[]) value).length;
            } else if (value instanceof BitmapDrawable) {
                return ByteUtil.getBitmapSize(((BitmapDrawable) value)
                        .getBitmap());
            }
            return 1;
        }
    };

    private LruCache<String, String> textLruCache = new LruCache<String, String>(
            MaxBufferStringLength) {

        @Override
        protected int sizeOf(String key, String value) {
            // Text is counted in chars against a 2048-char total; an empty string counts as 1.
            return Strings.isNullOrEmpty(value) ? 1 : value.length();
        }
    };
    private Drawable chatWindowDefaultBackground;

    private MemCacheManager() {
    }

    public static synchronized MemCacheManager get() {
        if (sharedInstance == null) {
            sharedInstance = new MemCacheManager();
        }
        return sharedInstance;
    }

    private void putDataForLargeCache(String key, Object bitmap) {
        if (!Strings.isNullOrEmpty(key) && bitmap != null) {
            try {
                largeImageLruCache.put(key, bitmap);
            } catch (IllegalStateException e) {
                Logger.log(e);
            }
        }
    }

    public void addBitmapToMemCache(String rawUrl, Bitmap bm) {
        if (!Strings.isNullOrEmpty(rawUrl) && bm != null) {
            // The key is normalized the same way getBitmapFromMemCache normalizes it: server URLs
            // are additionally MD5-hashed.
            String cacheName = URLUtils.getWithoutPrefixUrl(rawUrl);
            if (CacheFileManager.get().isServerUrl(cacheName)) {
                cacheName = Util.Encode.encodeByMD5(cacheName);
            }
            // For example, with the 62,914 threshold, a bitmap reported at 160,000 goes to the
            // large cache and one reported at 40,000 stays small.
            if (ByteUtil.getBitmapSize(bm) > this.smallCacheSizeLimit) {
                putDataForLargeCache(cacheName, bm);
                IOController.get().callGC();
            } else {
                imageLruCache.put(cacheName, bm);
            }
        }
    }

    public void addBytesToMemCache(String url, byte[] bm) {
        if (!Strings.isNullOrEmpty(url) && bm != null) {
            // Byte arrays share the small image budget with no size routing, and their keys skip
            // the bitmap normalization, so reads must use the same raw string.
            imageLruCache.put(url, bm);
        }
    }

    public void addDrawableToMemCache(int rid, BitmapDrawable d) {
        // A resource id becomes a key such as "resid42", in the same key space as the string
        // overload.
        addDrawableToMemCache("resid" + rid, d);
    }

    public void addStringToMemCache(String key, String v) {
        if (!Strings.isNullOrEmpty(key) && v != null) {
            textLruCache.put(key, v);
        }
    }

    public void clearMemory() {
        // Evicts only while the app is in the background and its last status change is at least
        // 600,000 ms (10 minutes) old.
        if (!ApplicationStatusManager.getIns().isForeground() && (System.currentTimeMillis() - ApplicationStatusManager.getIns().getLastStatusTime() >= BACKGROUND_CLEAR_MEM_CACHE_TIME)) {
            if (imageLruCache != null) {
                imageLruCache.evictAll();
            }
            if (textLruCache != null) {
                textLruCache.evictAll();
            }
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        if (Strings.isNullOrEmpty(key)) {
            return null;
        }
        String keyWithoutPrefix = URLUtils.getWithoutPrefixUrl(key);
        // This must stay identical to the normalization in addBitmapToMemCache, or stored bitmaps
        // become unreachable.
        if (CacheFileManager.get().isServerUrl(keyWithoutPrefix)) {
            keyWithoutPrefix = Util.Encode.encodeByMD5(keyWithoutPrefix);
        }
        Object result = imageLruCache.get(keyWithoutPrefix);
        if (result == null) {
            result = largeImageLruCache.get(keyWithoutPrefix);
        }
        // A drawable or byte array stored under the same key yields null here.
        return (result != null && result instanceof Bitmap) ? (Bitmap) result : null;
    }

    public byte[] getBytesFromMemCache(String key) {
        if (Strings.isNullOrEmpty(key)) {
            return null;
        }
        Object v = imageLruCache.get(key);
        return (v != null && v instanceof byte[]) ? (byte[]) v : null;
    }

    public BitmapDrawable getDrawableFromMemCache(int rid) {
        return getDrawableFromMemCache("resid" + rid);
    }

    public String getKeyBySize(String url, int w, int h) {
        // For example, ("a.png", 100, 50) gives "a.png_100_50"; a dimension of zero or less
        // returns the url unchanged.
        if (!Strings.isNullOrEmpty(url) && w > 0 & h > 0) {
            return url + "_" + w + "_" + h;
        }
        return url;
    }

    public String getStringFromMemCache(String key) {
        if (Strings.isNullOrEmpty(key)) {
            return null;
        }
        return textLruCache.get(key);
    }

    public void addDrawableToMemCache(String color, BitmapDrawable d) {
        if (d == null) {
            return;
        }
        try {
            // The key is not checked; LruCache rejects a null key with NullPointerException, which
            // this catch logs under the size message.
            if (ByteUtil.getBitmapSize(d.getBitmap()) > this.smallCacheSizeLimit) {
                putDataForLargeCache(color, d);
                IOController.get().callGC();
            } else {
                imageLruCache.put(color, d);
            }
        } catch (Exception e) {
            Logger.log(color + ".sizeOf() is reporting inconsistent results!");
        }
    }

    public BitmapDrawable getDrawableFromMemCache(String color) {
        Object result = imageLruCache.get(color);
        if (result == null) {
            result = largeImageLruCache.get(color);
        }
        return result instanceof BitmapDrawable ? (BitmapDrawable) result
                : null;
    }

}
