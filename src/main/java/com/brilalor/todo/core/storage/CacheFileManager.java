/*
 * Maps remote image addresses and bare image names onto files under the app's external files
 * directory. It decodes those files into bitmaps with power-of-two sampling and MemCacheManager
 * lookups, writes bitmaps to app folders or the shared gallery, copies and moves files into the
 * file folder, and turns file and content URIs into paths. get() lazily builds one shared instance
 * whose LRU map remembers the computed cache path for each prefix-stripped URL. Many other helpers
 * are static and work on folder paths fixed when the class loads. A typical read runs isServerUrl,
 * then getLoadUrl, then an MD5-named path in the image folder, then a sampled decode that also
 * fills the memory cache.
 */
package com.brilalor.todo.core.storage;

import androidx.loader.content.CursorLoader;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.LruCache;
import android.util.Size;
import android.webkit.MimeTypeMap;

import com.brilalor.todo.core.common.IOController;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.widget.AppFilePicker;
import com.brilalor.todo.utils.ByteUtil;
import com.brilalor.todo.utils.Logger;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.URLUtils;
import com.brilalor.todo.utils.UiUtil;
import com.brilalor.todo.utils.Util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.UUID;

/**
 * 管理App内本地缓存文件
 */

public class CacheFileManager {

    /**
     * Folder suffixes meant to be appended to ApplicationBasePath; getMindZipCacheFileDir and
     * getVideoCacheFileDir build their folders from the zip and video suffixes.
     */
    private static final String ApplicationTempPath = "/temp";
    private static final String ApplicationImagePath = "/thumbs";
    private static final String ApplicationCrashLogPath = "/log";
    private static final String ApplicationPhotoPath = "/local";
    private static final String ApplicationZipPath = "/zip";
    private static final String ApplicationHttpCachPath = "/http";
    private static final String ApplicationUVideoPath = "/video";
    private static final String ApplicationAudioPath = "/audio";
    private static final String ApplicationUpdatePath = "/update";
    private static final String ApplicationLogPath = "/debuglog";
    private static final String ApplicationLogUploadPath = ApplicationLogPath + "/upload";

    /**
     * Resolved once, when the class is first touched, so the application's shared context must
     * already exist at that moment; every folder path below is derived from this string.
     */
    private static final String ApplicationBasePath = YushuApplication
            .getSharedContext().getExternalFilesDir(null).getAbsolutePath();
    /**
     * Public image folder: MD5-named cache files, image_ keys and temp images all live here, and
     * getImagePath, getSelectedImageFile and getTempImageFile create it on demand.
     */
    public  final  static String imageStorePath=ApplicationBasePath+File.separator+ "image";
    /**
     * Album folder under the shared DCIM directory; only saveImageToPhone uses it, creating it
     * before saving.
     */
    private static String albumExternalPath=Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DCIM + File.separator+"ysmind"+File.separator;

    /**
     * Target folder for copied, moved and URL-mapped files; getFilePath creates it lazily and
     * fileCopyToCache/fileCutFormUrlToCache treat any path containing it as already cached.
     */
    private static String fileStorePath=ApplicationBasePath+File.separator+ "file";
    /**
     * Nested inside the file folder, but getHistoryPath never creates it, so callers must create
     * it before writing there.
     */
    private static String historyFileStorePath=ApplicationBasePath+File.separator+ "file"+File.separator+ "history";
    /**
     * Log folder, created lazily by getLogStorePath.
     */
    private static String logStorePath=ApplicationBasePath+File.separator+ "log";

    /**
     * Maps a URL with its prefix stripped to the local path getHttpCachPath computed for it, so
     * repeated lookups skip hashing and the folder check; it is null until init() runs.
     */
    private LruCache<String, String> bufferUrlPathsLruCache;

    /**
     * 最大的地址缓存个数
     */
    private int maxBufferUrlPathsLruCacheSize = 400;

    /**
     * Lazily created by get(); stays for the life of the process.
     */
    private static CacheFileManager sharedInstance = null;

    /**
     * Substring that marks a device storage path: isServerUrl treats any address containing it
     * (case-insensitively) as local, and getRealPathFromURI cuts its fallback path from this
     * marker onward.
     */
    private static final String STORAGE_TAG = "storage/";

    /**
     * Synchronized so two threads racing on the first call still create a single instance, and
     * init() finishes before the instance is published; an instance made with new instead has no
     * URL cache until init() is called.
     */
    public static synchronized CacheFileManager get()
    {
        if (sharedInstance == null)
        {
            sharedInstance = new CacheFileManager();
            sharedInstance.init();
        }

        return sharedInstance;
    }

    /**
     * Builds a fresh cache each time it is called, so calling it again drops every remembered
     * path.
     */
    public void init()
    {
        bufferUrlPathsLruCache = new LruCache<String, String>(maxBufferUrlPathsLruCacheSize)
        {
            @Override
            protected int sizeOf(String key, String value) {
                // Every entry weighs 1, so the cache limit of 400 counts entries rather than
                // characters; the least recently used URL is evicted once a 401st is added.
                return 1;
            }
        };
    }

    /**
     * Same as passing true: the returned path gets the URL's file suffix when one can be found.
     */
    public String getHttpCachPath(String url)
    {
        return getHttpCachPath(url, true);
    }
    //获取网络地址和附加信息生成的本地地址
    public String getHttpCachPath(String url, Map<String, String> hashMap)
    {
        // Returns null for a null URL, whereas the two-argument boolean overload returns an empty
        // string.
        if(url == null)
            return null;

        String pathExtension = null;
        // A failure while serializing the extra map is swallowed, leaving pathExtension null for
        // getNotNullString to handle, so the hash then depends on the URL alone.
        try {
            pathExtension = Strings.toStringFromStringMap(hashMap);
        }catch (Exception e) {}

        String urlWithOutPrefix = URLUtils.getWithoutPrefixUrl(url);
        String tempstr = urlWithOutPrefix + Strings.getNotNullString(pathExtension);
        // Hashing the stripped URL together with the serialized map gives a different file per
        // parameter set, so the same image URL requested with different extras does not share a
        // cache file.
        String pathMd5 = Util.Encode.encodeByMD5(tempstr);
        // getImagePath(String) runs the digest through getLoadUrl; a name with no dot and no
        // separator is not treated as remote there, so it comes back unchanged and is then
        // prefixed with the image folder.
        String localPath = getImagePath(pathMd5);
        return localPath;
    }

    /**
     * Result is remembered per stripped URL; the cache key ignores checkNetFileExtension, so
     * whichever flag a URL was first resolved with decides the path every later call returns until
     * eviction.
     */
    public String getHttpCachPath(String url, boolean checkNetFileExtension)
    {
        // Null input gives an empty string rather than null, so callers can concatenate the result
        // directly.
        if(url == null)
            return "";

        String urlWithOutPrefix = URLUtils.getWithoutPrefixUrl(url);

        // Stripping the prefix first means addresses that differ only in their prefix share one
        // cache entry and one file.
        String cacheUrl = bufferUrlPathsLruCache.get(urlWithOutPrefix);
        if(cacheUrl != null)
            return cacheUrl;

        // getImagePath() creates the image folder if needed; the trailing separator is added so
        // the digest can be appended directly.
        String path = getImagePath();
        if(!path.endsWith("/"))
            path += "/";

        // File name is the MD5 of the stripped URL with no extension; saveBitmapToLocal writes
        // server images under exactly this name, so a file saved there is found again through
        // getHttpCachPath(url, false).
        String pathMd5 = Util.Encode.encodeByMD5(urlWithOutPrefix);
        String tempstr = (checkNetFileExtension)?path + pathMd5  : path + pathMd5;
        if(checkNetFileExtension)
        {
            // A dot that only belongs to the host yields a tail containing a slash, for example
            // host.com/pic gives com/pic, which is discarded; for host.com/a.png the tail png is
            // appended as .png.
            String fileType = getFileType(urlWithOutPrefix);
            if (!Strings.isNullOrEmpty(fileType) && fileType.contains("/")) {
                //含路径的不是后缀，不附加到md5后
                fileType = "";
            }
            tempstr += Strings.isNullOrEmpty(fileType)?"":("." + fileType);
        }

        // Stored only after the full path is built, so a later hit returns exactly what this call
        // returned.
        bufferUrlPathsLruCache.put(urlWithOutPrefix, tempstr);
        Log.d("CacheFileManager", "tempPath:"+tempstr);
        return tempstr;
    }

    /**
     * Returns the text after the last dot, or an empty string when there is none; because split
     * drops trailing empty pieces, a name ending in a dot such as a. also gives an empty string.
     */
    private String getFileType(String path)
    {
        String type = "";
        String[] typeAry = path.split("\\.");
        if (typeAry.length > 1) {
            type = typeAry[typeAry.length - 1];
        }
        return type;
    }

    /**
     * Server addresses become their local cache path with extension; anything else, including
     * existing local paths and bare names, passes through untouched.
     */
    public String getLoadUrl(String url)
    {
        if(isServerUrl(url))
            return getHttpCachPath(url);
        else
            return url;
    }

    /**
     * Decides in this order: known remote prefixes are remote; anything containing the storage
     * marker is local; an existing file (directly or under its MD5 name in the file folder) is
     * local; otherwise a last path segment containing a dot counts as remote.
     */
    public boolean isServerUrl(String url) {
        if (Strings.isEmpty(url))
            return false;
        // The r/ prefix is treated like an absolute http address, so relative server paths of that
        // form always resolve to the cache folder.
        if (url.startsWith("https://") || url.startsWith("http://") || url.startsWith("r/"))
            return true;
        else if (Strings.isEmpty(url) || url.toLowerCase().contains(STORAGE_TAG))
            return false;
        else {
            // readLocalFile may return a file found under its MD5 name, so a URL already
            // downloaded into the file folder counts as local even without the storage marker.
            File localFile = readLocalFile(url);
            if (localFile != null && localFile.exists()) {
                return false;
            } else {
                // Example: a missing foo/bar.jpg has last segment bar.jpg and is treated as
                // remote, while a missing image_123 has no dot and is treated as local.
                String lastString = url;
                if (lastString.contains(File.separator)) {
                    String[] arr = lastString.split(File.separator);
                    lastString = arr[arr.length-1];
                }
                // Only the last segment is tested, so a dot in an earlier folder name does not
                // make the address remote.
                return lastString.contains(".");
            }
        }
    }

    /**
     * Looks for the file at the given path first, then at the name getHttpUrlToLocalPath would
     * give it: the MD5 of the prefix-removed address plus its type suffix, inside the file folder;
     * returns null when neither exists.
     */
    public File readLocalFile(String filePath) {
        if (Strings.isEmpty(filePath))
            return null;
        File file = new File(filePath);
        // An existing path wins immediately, so a real local path never gets hashed.
        if (new File(filePath).exists())
            return file;
        // The fallback only applies when Util.getUrlType reports a suffix; names without one
        // return null here.
        String type = Util.getUrlType(filePath);//获取文件类型
        if (type.length() > 0) {
            // Util.md5 and URLUtils.removeUrlPrefix are the same pair getHttpUrlToLocalPath uses,
            // so both methods agree on the file name; getHttpCachPath uses a different hash call
            // and the image folder instead.
            String newFileName = Util.md5(URLUtils.removeUrlPrefix(filePath));
            String newFileSuffixName = newFileName+"."+type;
            String newFilePath = getFilePath() + File.separator + newFileSuffixName;
            File newFile = new File(newFilePath);
            if (newFile.exists())//返回md5文件
                return newFile;
        }
        return null;
    }

    /**
     * Server URLs become their cache path, which already contains a separator; a bare name such as
     * image_1 becomes imageStorePath/image_1; any path with a separator is returned unchanged.
     */
    public String getImagePath(String url) {
        url = getLoadUrl(url);
        if (url != null && !url.contains(File.separator)) {
            url = getImagePath() + File.separator + url;
        }
        return url;
    }

    /**
     * Creates the folder on first use and returns the same constant whether or not mkdirs
     * succeeded, so callers still need to handle a failed write.
     */
    public String getImagePath() {
        File filePath = new File(imageStorePath);
        if(!filePath.exists()){
            boolean mkdirs = filePath.mkdirs();
            if (!mkdirs) {
                Log.e("TAG", "文件夹创建失败");
            }else{
                Log.e("TAG", "文件夹创建成功");
            }
        }
        return imageStorePath;
    }

    /**
     * Static twin of getImagePath for the file folder; also returns the path even when creation
     * failed.
     */
    public static String getFilePath() {
        File filePath = new File(fileStorePath);
        if(!filePath.exists()){
            boolean mkdirs = filePath.mkdirs();
            if (!mkdirs) {
                Log.e("TAG", "文件夹创建失败");
            }else{
                Log.e("TAG", "文件夹创建成功");
            }
        }
        return fileStorePath;
    }
    /**
     * Unlike its neighbours this does not create the folder.
     */
    public static String getHistoryPath() {

        return historyFileStorePath;
    }
    /**
     * Creates the log folder on demand and returns its path regardless of the mkdirs result.
     */
    public static String getLogStorePath() {
        File filePath = new File(logStorePath);
        if(!filePath.exists()){
            boolean mkdirs = filePath.mkdirs();
            if (!mkdirs) {
                Log.e("TAG", "文件夹创建失败");
            }else{
                Log.e("TAG", "文件夹创建成功");
            }
        }
        return logStorePath;
    }

    /**
     * Builds a file URI under the image folder without checking that the file exists.
     */
    public static Uri getNameUri(String fileName) {
        return Uri.fromFile(new File(imageStorePath, fileName));
    }

    /**
     * Tries, in order, the exact path, an image_ key inside the image folder, the URL-to-file
     * mapping of readLocalFile, and finally the memory cache under the load URL; it never
     * downloads and returns null when all miss.
     */
    public Bitmap readLocalImage(String fileName) {
        if (Strings.isEmpty(fileName))
            return null;

        // An existing path is decoded at full resolution, with no sampling.
        File localFile = new File(fileName);
        if (localFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(fileName);
            return bitmap;
        } else if (fileName.indexOf("image_") == 0 && !isServerUrl(fileName)) {
            File imagelocalFile = readLocalFile(imageStorePath + File.separator + fileName);
            if (imagelocalFile != null && imagelocalFile.exists()) {
                return BitmapFactory.decodeFile(imagelocalFile.getAbsolutePath());
            }
        }
        // Catches server URLs already saved into the file folder under their MD5 name.
        File file = readLocalFile(fileName);
        if (file != null && file.exists()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        // The memory cache is the last resort, keyed by the same mapped path that
        // decodeSampledBitmapFromFile uses when it stores an unsampled bitmap.
        String loadUrl = getLoadUrl(fileName);
        Bitmap bitmap = MemCacheManager.get().getBitmapFromMemCache(loadUrl);
        return bitmap;
    }

    /**
     * Only rescales when the decoded pixel count exceeds the requested one by more than a 100dp
     * square. If dip2px(100) gives 300, the margin is 90,000 pixels: 1000x1000 against 500x500
     * differs by 750,000 and is scaled, 520x520 against 500x500 is not.
     */
    public Bitmap readLocalImage(String fileName, Size bitmapSize) {
        Bitmap bitmap = readLocalImage(fileName);
        // 图片明显大于所需尺寸时缩放
        if (bitmap != null && bitmap.getHeight() * bitmap.getWidth() - bitmapSize.getWidth() * bitmapSize.getHeight()
                > UiUtil.dip2px(100.0f) * UiUtil.dip2px(100.0f)) {
            // scaleBitmap receives the exact requested size, so the aspect ratio follows the
            // request rather than the source.
            return Util.scaleBitmap(bitmap, bitmapSize.getWidth(), bitmapSize.getHeight());
        }
        return bitmap;
    }

    /**
     * Order: memory cache under the name_width_height key for image_ names, then a sampled decode
     * that also fills that cache, then the unsized readLocalImage as fallback.
     */
    public Bitmap readLocalImage(String fileName, int requestWidth, int requestHeight) {

        if (Strings.isEmpty(fileName))
            return null;

        Bitmap bitmap = null;
        // The size-keyed cache is only consulted for local image_ names with both dimensions
        // positive, because only those are stored under such a key by decodeSampledBitmapFromFile
        // and saveLocalImage with a Size.
        if (fileName.indexOf("image_") == 0 && !isServerUrl(fileName) && requestWidth > 0 && requestHeight > 0) {
            String requestName = getImageNameSizeName(fileName, new Size(requestWidth, requestHeight));
            bitmap = MemCacheManager.get().getBitmapFromMemCache(requestName);
            if (bitmap != null) {
                return bitmap;
            }
        }

        // Non-positive dimensions skip sampling altogether and fall through to a full-size read.
        if (requestWidth > 0 && requestHeight > 0) {
            bitmap = decodeSampledBitmapFromFile(fileName, requestWidth, requestHeight);
            if (bitmap != null)
                return bitmap;
        }
        return readLocalImage(fileName);
    }

    public void deleteLocalImage(String fileName) {
    }

    /**
     * Decodes bounds only, so no pixel memory is used; outWidth stays non-positive when the file
     * is missing or not an image, which yields false.
     */
    public boolean isImageLocalExist(String fileName) {
        try {
            String localPath = getLoadUrl(fileName);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile returns null and just fills the options with
            // the image size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(getImagePath(localPath), options);
            return options.outWidth > 0;
        } catch (Exception exc) {
            Logger.log(exc);
            return false;
        }
    }

    /**
     * The -1 sizes make the four-argument overload fall back to the screen size.
     */
    public static Bitmap decodeScaleBitmap(String localFileUrl)
    {
        if(localFileUrl == null)
            return null;

        return decodeScaleBitmap(localFileUrl, -1, -1);
    }

    /**
     * Decodes a real file path without going through getLoadUrl; the sample size is at least what
     * fits the phone's maximum image size, raised further by a scale above 1.
     */
    public static Bitmap decodeScaleBitmap(String localFileUrl, float scale)
    {
        Bitmap bitmap = null;
        if(localFileUrl == null)
            return null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: yields the smallest power of two that shrinks the image inside the
        // phone's maximum image dimensions.
        int exactRatio = calculateExactScaleRatio(localFileUrl, UiUtil.getPhoneMaxImageWidth(), UiUtil.getPhoneMaxImageHeigh());
        // The larger demand wins: a fit ratio of 4 with scale 2.6 gives max(4, round(2.6)=3) = 4.
        if(scale > 1.0f || exactRatio > 1)
            options.inSampleSize = Math.max(exactRatio, Math.round(scale));

        options.inJustDecodeBounds = false;
        try
        {
            bitmap = BitmapFactory.decodeFile(localFileUrl, options);
        }
        catch (OutOfMemoryError e)
        {
            System.gc();
        }

        // A null bitmap here means the file failed to decode or an OutOfMemoryError was caught
        // above.
        if(bitmap == null)
        {
            // The retry passes sampleSize * 2 as a float to this same overload, so a failure at 8
            // retries at 16, then 32, then 64, and stops because 64 is above 32; sample sizes of 4
            // or less are never retried.
            int sampleSize = options.inSampleSize;
            // 解码失败时加倍采样率重试
            if(sampleSize > 4 && sampleSize <= 32)
                return decodeScaleBitmap(localFileUrl, sampleSize * 2);
        }
        return bitmap;
    }

    /**
     * No centre crop: the whole image is scaled to fit inside the requested box.
     */
    public static Bitmap decodeScaleBitmap(String localFileUrl, int reqwidth, int reqheight)
    {
        return decodeScaleBitmap(localFileUrl, reqwidth, reqheight, false);
    }

    /**
     * Maps the address with getLoadUrl, reads bounds, picks a power-of-two sample, decodes,
     * optionally crops to a square, then re-decodes with a bigger sample if the result is larger
     * than MemCacheManager.MaxLargeBitmapBufferLength.
     */
    public static Bitmap decodeScaleBitmap(String localFileUrl, int reqwidth, int reqheight, boolean isCenterCrop)
    {
        if(localFileUrl == null)
            return null;

        String locUrl = CacheFileManager.get().getLoadUrl(localFileUrl);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds pass only; outWidth and outHeight feed the sample size calculation below.
        BitmapFactory.decodeFile(locUrl, options);

        // Non-positive requests mean fill the screen: each missing side defaults to the screen
        // width or height.
        if(reqwidth <=0)
            reqwidth = Util.getScreenWidth();

        if(reqheight <=0)
            reqheight = Util.getScreenHeight();

        // For a centre crop the smaller ratio is used so the shorter side still covers the box:
        // 3000x2000 into 1000x1000 gives ratios 3 and 2, sample 4 without crop but 2 with crop.
        int sampleSize = findBestSampleSize(options.outWidth, options.outHeight, reqwidth, reqheight, isCenterCrop);

        options.inSampleSize = (sampleSize<=0)?1:sampleSize;

        options.inJustDecodeBounds = false;

        Bitmap bitmap = null;
        try
        {
            bitmap = BitmapFactory.decodeFile(locUrl, options);

            // Cropping happens before the size check, so the memory limit is measured on the
            // square.
            if(isCenterCrop)
                bitmap = bitmapCenterCrop(bitmap);

            // The decoded size decides whether a second, coarser decode is needed.
            int size = ByteUtil.getBitmapSize(bitmap);
            if(size > MemCacheManager.MaxLargeBitmapBufferLength)
            {
                // size times inSampleSize squared estimates the full-resolution byte count;
                // bestsize becomes the smallest power of two above that multiple. Example: a
                // bitmap of twice the limit decoded at sample 2 gives 2*4 = 8, so bestsize doubles
                // past 8 to 16.
                double requestTimes = (double) (size * options.inSampleSize * options.inSampleSize) / (double) MemCacheManager.MaxLargeBitmapBufferLength;
                int bestsize = 1;
                while(bestsize <= requestTimes) {
                    bestsize *= 2;
                }

                options.inSampleSize = bestsize;
                bitmap = BitmapFactory.decodeFile(locUrl, options);
            }
        }
        catch (OutOfMemoryError e)
        {
            // A single retry with the sample size raised by one; an OutOfMemoryError thrown by
            // this second decode is not caught here.
            System.gc();
            options.inSampleSize++;
            bitmap = BitmapFactory.decodeFile(locUrl, options);
        }

        return bitmap;
    }

    /**
     * Byte-array variant: prefers RGB_565 at two bytes per pixel and only enforces the memory
     * limit when limitSize is true.
     */
    public static Bitmap decodeScaleBitmap(byte[] data, int reqwidth, int reqheight, boolean limitSize)
    {
        if(data == null)
            return null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The preferred config is set before both passes, so the real decode below also uses it.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // Unlike the file overload, non-positive sizes are not replaced by the screen size here,
        // so callers must pass positive dimensions.
        int sampleSize = findBestSampleSize(options.outWidth, options.outHeight, reqwidth, reqheight);
        if(sampleSize > 1)
            options.inSampleSize = sampleSize;

        options.inJustDecodeBounds = false;

        Bitmap bitmap = null;
        try
        {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

            // Same limit calculation as the file overload: the multiple of the limit at full
            // resolution is rounded up to the next power of two above it.
            if(limitSize)
            {
                int size = ByteUtil.getBitmapSize(bitmap);
                if(size > MemCacheManager.MaxLargeBitmapBufferLength)
                {
                    double requestTimes = (double) (size * options.inSampleSize * options.inSampleSize) / (double) MemCacheManager.MaxLargeBitmapBufferLength;
                    int bestsize = 1;
                    while(bestsize <= requestTimes) {
                        bestsize *= 2;
                    }

                    options.inSampleSize = bestsize;
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                }
            }
        }
        catch (OutOfMemoryError e)
        {
            System.gc();
            options.inSampleSize++;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }

        return bitmap;
    }

    /**
     * First decodes with a power-of-two sample chosen to fit maxWidth x maxHeight, then redraws
     * with filtering only if the decoder's result still exceeds either bound, keeping the aspect
     * ratio.
     */
    public static Bitmap decodeScaleBitmapExact(String localFileUrl, int maxWidth, int maxHeight)
    {
        if(localFileUrl == null)
            return null;

        // A null here means the file is missing or undecodable, and null is passed on.
        Bitmap preBitmap = getPreDecodeScaleBitmapExact(localFileUrl, maxWidth, maxHeight);
        if(preBitmap == null)
            return null;

        // Already within bounds: the sampled bitmap itself is returned, with no copy.
        if(preBitmap.getWidth() <= maxWidth && preBitmap.getHeight() <= maxHeight)
            return preBitmap;

        // The smaller ratio keeps both sides inside the box: 1200x600 into 1000x1000 gives
        // min(0.833, 1.667) = 0.833, so 1000x500.
        float scale = Math.min((float) maxWidth / preBitmap.getWidth(), (float) maxHeight / preBitmap.getHeight());
        int width = (int) (preBitmap.getWidth() * scale);
        int height = (int) (scale * preBitmap.getHeight());

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // The output is always ARGB_8888, whatever config the source decoded to.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawBitmap(preBitmap,
                new Rect(0, 0, preBitmap.getWidth(), preBitmap.getHeight()),
                new Rect(0, 0, width, height), paint);
        return bitmap;
    }

    /**
     * Sampled decode of the file path; on OutOfMemoryError it retries once with the sample size
     * one higher.
     */
    private static Bitmap getPreDecodeScaleBitmapExact(String localFileUrl, int maxWidth, int maxHeight)
    {
        // Reads only the bounds to pick the sample before the real decode.
        int sampleSize = calculateExactScaleRatio(localFileUrl, maxWidth, maxHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try
        {
            bitmap = BitmapFactory.decodeFile(localFileUrl, options);
        }
        catch (OutOfMemoryError e)
        {
            System.gc();
            options.inSampleSize++;
            bitmap = BitmapFactory.decodeFile(localFileUrl, options);
        }
        return bitmap;
    }

    /**
     * Bounds-only decode; a missing or non-image file leaves the sizes at -1, which makes the
     * ratios negative and the sample size 1.
     */
    private static int calculateExactScaleRatio(String localFileUrl, int maxWidth, int maxHeight)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localFileUrl, options);
        return findBestSampleSize(options.outWidth, options.outHeight, maxWidth, maxHeight);
    }

    /**
     * The -1 sizes select a full-resolution decode with sample size 1.
     */
    public static Bitmap decodeSampledBitmapFromFile(String localFileUrl)
    {
        return decodeSampledBitmapFromFile(localFileUrl, -1, -1);
    }

    public static Bitmap decodeSampledBitmapFromFile(File imageFile)
    {
        return decodeSampledBitmapFromFile(imageFile, -1, -1);
    }

    /**
     * Maps the address, samples with calculateInSampleSize when both sizes are positive, decodes
     * as ARGB_8888, and stores the result in MemCacheManager under a key that depends on whether
     * sampling happened.
     */
    public static Bitmap decodeSampledBitmapFromFile(String localFileUrl, int reqwidth, int reqheight)
    {
        // Bare image_ names come back from getLoadUrl unchanged and are placed inside the image
        // folder on the next line.
        String loaUrl = CacheFileManager.get().getLoadUrl(localFileUrl);
        if (!loaUrl.contains(File.separator))//只有文件名时取图片目录下的文件
            loaUrl = imageStorePath + File.separator + loaUrl;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Only a request with both sides positive triggers the bounds pass; otherwise the image is
        // decoded at full size.
        if(reqwidth>0 && reqheight>0)
        {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(loaUrl, options);

            int sampleSize = calculateInSampleSize(options, reqwidth, reqheight);
            options.inSampleSize = sampleSize;
        }
        else
        {
            options.inSampleSize = 1;
        }

        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(loaUrl, options);
        // Failed decodes are not cached, so a later call tries the disk again.
        if(bitmap != null)
        {
            // Cache key rule: sampled image_ names use name_w_h, the key readLocalImage(name, w,
            // h) checks first; other sampled files use path_w_h; unsampled decodes use the plain
            // path, matching readLocalImage's final memory lookup.
            if(options.inSampleSize > 1)
            {
                // Keyed on the caller's original name, not the expanded path, so the key matches
                // getImageNameSizeName(name, size).
                if(localFileUrl.indexOf("image_") == 0 && reqwidth > 0)
                {
                    String requestName = getImageNameSizeName(localFileUrl, new Size(reqwidth, reqheight));
                    MemCacheManager.get().addBitmapToMemCache(requestName, bitmap);
                }
                else
                {
                    // Example: /x/a.png sampled for 200x300 is stored as /x/a.png_200_300.
                    MemCacheManager.get().addBitmapToMemCache(loaUrl + "_" + reqwidth + "_" + reqheight, bitmap);
                }
            }
            else
            {
                // A sample of 1 means a full-size bitmap, cached under its path without size
                // suffix even when sizes were requested.
                MemCacheManager.get().addBitmapToMemCache(loaUrl, bitmap);
            }
        }

        return bitmap;
    }

    /**
     * Resolves the URI through getRealPathFromUri(Uri), which queries with the current activity; a
     * URI that resolves to no path yields null, and the float sizes are truncated to ints.
     */
    public static Bitmap decodeSampledBitmapFromFile(Uri uri, float width, float height) {
        String filePath = getRealPathFromUri(uri);
        if (filePath == null)
            return null;
        Bitmap bitmap = decodeSampledBitmapFromFile(filePath, (int) width, (int) height);
        return bitmap;
    }

    public static Bitmap decodeSampledBitmapFromFile(File imageFile, int reqwidth, int reqheight)
    {
        return decodeSampledBitmapFromFile(imageFile.getPath(), reqwidth, reqheight);
    }

    public static Bitmap decodeSampledBitmapFromFile(File imageFile, float width, float height)
    {
        return decodeSampledBitmapFromFile(imageFile.getPath(), (int)width, (int)height);
    }


    /**
     * Example: 4000x3000 for a 1000x1000 request has halves 2000x1500; both exceed 1000 at sample
     * 1, so it doubles to 2, where 1000 is not above 1000 and the loop stops, giving 2 and a
     * 2000x1500 result.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Stays 1 when the image already fits, so small images are never sampled down.
        int inSampleSize1 = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize1) > reqHeight && (halfWidth / inSampleSize1) > reqWidth) {
                inSampleSize1 *= 2;
            }
        }

        return inSampleSize1;
    }

    /**
     * Fits inside the target: uses the larger of the two ratios.
     */
    public static int findBestSampleSize(int originalWidth, int originalHeight, int targetWidth, int targetHeight) {
        return findBestSampleSize(originalWidth, originalHeight, targetWidth, targetHeight, false);
    }

    /**
     * Unlike calculateInSampleSize, this may shrink the image below the target: 4000x3000 into
     * 1000x1000 yields 4 here but 2 there.
     */
    public static int findBestSampleSize(int originalWidth, int originalHeight, int targetWidth, int targetHeight, boolean isSmall)
    {
        double wr = (double) originalWidth / (double) targetWidth;
        double hr = (double) originalHeight / (double) targetHeight;
        // isSmall picks the smaller ratio so the image still covers the target, which the
        // centre-crop path needs; a ratio of 1 or below gives 1.
        double ratio = isSmall?Math.min(wr, hr):Math.max(wr,hr);
        // n stays a power of two: 1, 2, 4 and so on, until it reaches the ratio.
        float n = 1.0f;
        while (n < ratio) {
            n *= 2;
        }

        return (int) n;
    }

    /**
     * Bitmap.getByteCount exists from API 12, which is why the annotation names that level; null
     * counts as zero bytes.
     */
    @TargetApi(12)
    public static int sizeOf(Bitmap bitmap) {
        if (bitmap == null)
            return 0;

        return bitmap.getByteCount();
    }

    /**
     * A random UUID is hashed so each call gives a different name, which is appended directly to
     * the string getFilePath returns; nothing is created on disk.
     */
    public String getUniqueTempPath()
    {
        String tempPaht = getFilePath() + Util.Encode.encodeByMD5(UUID.randomUUID().toString());
        return tempPaht;
    }

    /**
     * JPEG by default.
     */
    public boolean saveBitmap(Bitmap bit, String name) {
        return saveBitmap(bit, name, false);
    }
    /**
     * On API 29 and above delegates to saveSignImage and reports true; below that, writes into the
     * shared DCIM tree, registers the file with the gallery and requests a media scan, returning
     * false only when writing throws.
     */
    public boolean saveBitmap(Bitmap bit, String name, boolean PngType)
    {
        // Two device brands get a DCIM/Camera subfolder; every other brand writes straight into
        // DCIM.
        String brand = Build.BRAND;
        String localSdCardPath = "";
        if(brand.equals("xiaomi"))
        {
            localSdCardPath = android.os.Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + name;
        }
        else if(brand.equalsIgnoreCase("Huawei")) {
            localSdCardPath = android.os.Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + name;
        }
        else
        {
            localSdCardPath = android.os.Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + name;
        }
        int SDK_INT = Build.VERSION.SDK_INT;
        if(SDK_INT >= 29)
        {
            // saveSignImage swallows its own errors, so this branch reports true even when nothing
            // was written.
            saveSignImage(name,bit,PngType);
            return true;
        }else{
            Log.v("saveBitmap brand", ""+brand);
            // Any existing file with the same name is deleted first so the new image replaces it.
            File file = new File(localSdCardPath);
            if (file.exists())
            {
                file.delete();
            }
            // Quality 90 below only affects JPEG; PNG ignores the quality value.
            Bitmap.CompressFormat compressFormat=PngType?Bitmap.CompressFormat.PNG:Bitmap.CompressFormat.JPEG;
            try {
                FileOutputStream out = new FileOutputStream(file);
                if(bit.compress(compressFormat, 90, out)){
                    out.flush();
                    out.close();
                    if (SDK_INT >= 29) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                        if(PngType) {
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                        }else{
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        }
                        ContentResolver contentResolver = YushuApplication.getSharedContext().getContentResolver();
                        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        // MediaStore.Images.Media.insertImage adds an entry to the gallery from
                        // the written file.
                        MediaStore.Images.Media.insertImage(YushuApplication.getSharedContext().getContentResolver(), file.getAbsolutePath(), name, null);
                    }
                }
            } catch (FileNotFoundException e) {
                Log.e("FileNotFoundException","FileNotFoundException:"+e.getMessage().toString());
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                Log.e("IOException","IOException:"+e.getMessage().toString());
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                Log.e("IOException","IOException:"+e.getMessage().toString());
                e.printStackTrace();
                return false;
            }
            // Asks the media scanner to index the new file path.
            YushuApplication.getSharedContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + localSdCardPath)));
            return true;
        }
    }

    /**
     * Synchronous write into the image folder, using the path itself as the name source.
     */
    public static void saveBitmapToLocal(String toPath, final Bitmap bm)
    {
        saveBitmapToLocal(toPath, bm, toPath);
    }

    /**
     * Writes a lossless PNG into the image folder using the given name as is, without hashing; the
     * returned File is built before writing, so it is returned even when the write fails.
     */
    public static File saveBitmapToLocalForOriginalame(String toPath, Bitmap bm)
    {
        if(Strings.isEmpty(toPath))
            return null;

        // The image folder is not created here, so it must already exist for the write to succeed.
        File file = new File(imageStorePath, toPath);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Caches under both the name and the name_width_height key, then saves asynchronously.
     */
    public void saveLocalImage(Bitmap bitmap, String thumbId, Size size) {
        saveLocalImage(bitmap, thumbId, size, true);
    }

    /**
     * Caches only under the sized key, then writes synchronously so the returned File exists once
     * this returns, unless the write failed.
     */
    public File saveLocalImageReturnFile(Bitmap bitmap, String thumbId, Size size) {
        String requestName = thumbId + "_" + size.getWidth() + "_" + size.getHeight();
        MemCacheManager.get().addBitmapToMemCache(requestName, bitmap);
        return saveBitmapToLocal(thumbId, bitmap, thumbId);
    }

    /**
     * Queues the write on IOController, so it returns before the file exists; the bitmap must stay
     * valid, not recycled, until the task runs.
     */
    static void saveBitmap(String filename, final Bitmap bitmap, final String thumbId){
        // Runs on IOController's queue, off the caller's thread.
        IOController.get().queueExecutTask(new Runnable() {
            @Override
            public void run() {
                saveBitmapToLocal(filename,bitmap,thumbId);
            }
        });
    }
    /**
     * Uses the file name as the original address too.
     */
    static void saveBitmap(String filename,final Bitmap bitmap){
        saveBitmap(filename,bitmap,filename);
    }
    /**
     * Synchronous, unlike the package-level saveBitmap overloads.
     */
    public static File saveBitmapToLocalReturnFile(String toPath, Bitmap bm) {
        return saveBitmapToLocal(toPath, bm, toPath);
    }
    /**
     * Caches under the id and saves asynchronously.
     */
    public void saveLocalImage(Bitmap bitmap, String thumbId) {
        saveLocalImage(bitmap, thumbId, true, thumbId);
    }
    /**
     * The sized key is added only when isCache is true; the plain id key is then handled by the
     * overload below under the same flag.
     */
    public void saveLocalImage(Bitmap bitmap, String thumbId, Size size, boolean isCache) {
        String requestName = thumbId + "_" + size.getWidth() + "_" + size.getHeight();
        if (isCache)
            MemCacheManager.get().addBitmapToMemCache(requestName, bitmap);

        saveLocalImage(bitmap, thumbId, isCache);
    }

    /**
     * Uses the id as the original address.
     */
    public void saveLocalImage(Bitmap bitmap, String thumbId, boolean isCache) {
        saveLocalImage(bitmap, thumbId, isCache, thumbId);
    }
    public void saveLocalImage(Bitmap bitmap, String thumbId, String originalUrl) {
        saveLocalImage(bitmap, thumbId, true, originalUrl);
    }
    /**
     * Every saveLocalImage variant ends here: an optional memory-cache entry under thumbId, then
     * an asynchronous write through saveBitmap.
     */
    public void saveLocalImage(Bitmap bitmap, String thumbId, boolean isCache, final String originalUrl) {
        if (isCache)
            MemCacheManager.get().addBitmapToMemCache(thumbId, bitmap);

        saveBitmap(thumbId, bitmap, originalUrl);
    }

    /**
     * Server addresses are saved under the MD5 of their prefix-stripped form, the same name
     * getHttpCachPath(url, false) computes; other names are used as given; orignalUrl does not
     * affect the output.
     */
    public static File saveBitmapToLocal(String url, final Bitmap bm, final String orignalUrl){

        if(Strings.isEmpty(url))
            return null;

        Strings.isEmpty(orignalUrl);
        // isServerUrl then sees the stripped form, so a name without a known prefix is judged by
        // the storage marker, file existence and dot rules.
        String name = URLUtils.getWithoutPrefixUrl(url);
        if (CacheFileManager.get().isServerUrl(name))
            name = Util.Encode.encodeByMD5(name);//网络地址转成md5形式的文件名
        // The image folder must already exist; a missing folder makes FileOutputStream throw,
        // which is caught below and the unwritten File is still returned.
        File file = new File(imageStorePath, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
    public void clearFileCache() {

    }

    public int fileSizeOfCache() {
        return 0;
    }

    public void writeLog(String log) {
    }

    /**
     * Writes a PNG into cache/images with a millisecond timestamp in its name; two calls within
     * the same millisecond target the same file, and any IOException yields null.
     */
    public File saveBitmapToCache(Bitmap bitmap, Context context) {
        try {
            // 创建临时文件目录
            File cacheDir = new File(context.getCacheDir(), "images");
            // The result of mkdirs is not checked; if the folder cannot be made, creating the
            // stream throws and null is returned.
            cacheDir.mkdirs();

            // 创建临时文件
            File imageFile = new File(cacheDir, "shared_image_" + System.currentTimeMillis() + ".png");

            // 保存图片到文件
            FileOutputStream fos = new FileOutputStream(imageFile);
            // Quality 100 with PNG is lossless; PNG ignores the quality value.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

            return imageFile;
        } catch (IOException e) {
            Log.e("ShareUtils", "保存图片失败", e);
            return null;
        }
    }

    /**
     * 将Uri指向的文件复制到文件目录，重名时追加序号
     *
     * @return 保存后的路径，失败返回空串
     */
    public String saveFileToLocal(Uri uri) {
        // Returned unchanged when anything fails, so an empty string is the failure signal.
        String savedPath = "";
        try {
            // The picker's display name may contain path parts; getName keeps only the last
            // component.
            String fileName = AppFilePicker.getFileName(uri);
            if (fileName != null) {
                fileName = new File(fileName).getName();
            } else {
                return savedPath;
            }
            AppFilePicker.getFileType(uri);
            // A null display name returns the empty string before any file is created.
            File file = new File(getFilePath(), fileName);
            // Collision example: if a.txt exists, tries a_1.txt, then a_2.txt; README becomes
            // README_1 because the regex needs a dot; .bashrc becomes _1.bashrc, since the whole
            // name matches the regex.
            int counter = 1;
            while (file.exists()) {
                int dotIndex = fileName.lastIndexOf(".");
                String suffix = dotIndex >= 0 ? fileName.substring(dotIndex) : "";
                String newName = fileName.replaceFirst("[.][^.]+$", "") + "_" + counter + suffix;
                file = new File(getFilePath(), newName);
                counter++;
            }
            // Canonical paths are compared so a name that resolves outside the file folder is
            // refused with an IOException, which the catch below turns into an empty return.
            File baseDir = new File(getFilePath()).getCanonicalFile();
            File parentDir = file.getCanonicalFile().getParentFile();
            if (parentDir == null || !parentDir.equals(baseDir)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            // Both streams are closed by try-with-resources even when copying fails midway.
            try (InputStream inputStream = YushuApplication.getApplication().getContentResolver().openInputStream(uri);
                 FileOutputStream outputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
            }
            // Only set after the copy loop completes, so a failed copy still returns an empty
            // string.
            savedPath = file.getAbsolutePath();
            Log.d("FileSave", "文件保存路径: " + savedPath);
        } catch (IOException e) {
            Logger.log(e);
        }
        return savedPath;
    }

    /**
     * Tries a cheap rename first; if that fails, for example across file systems, copies in chunks
     * with FileChannel and deletes the source only after every byte arrived; errors are logged,
     * never thrown.
     */
    public void moveFile(String sourcePath, String targetPath) {
        try {
            File source = new File(sourcePath);
            File target = new File(targetPath);
            if (!source.exists()) {
                Logger.log("Source file does not exist");
                return;
            }
            File parentDir = target.getParentFile();
            if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
                Logger.log("Failed to create destination directory");
                return;
            }
            // renameTo replaces nothing on failure, so the copy path below starts from an
            // untouched source.
            if (source.renameTo(target)) {
                Logger.log("rename to success");
                return;
            }
            // 重命名失败时通过通道复制后删除源文件
            long length = source.length();
            // Opening the output stream truncates any existing target file.
            try (FileInputStream inputStream = new FileInputStream(source);
                 FileOutputStream outputStream = new FileOutputStream(target)) {
                FileChannel inChannel = inputStream.getChannel();
                FileChannel outChannel = outputStream.getChannel();
                long transferred = 0L;
                long position = 0L;
                while (position < length) {
                    // transferTo may move fewer bytes than asked, so the loop advances by what it
                    // got, at most 1 MiB per call; a zero count stops the loop so a stalled
                    // channel cannot spin forever.
                    long count = inChannel.transferTo(position, Math.min(1048576L, length - position), outChannel);
                    if (count <= 0L)
                        break;
                    position += count;
                    transferred += count;
                }
                // A short copy deletes the partial target and keeps the source.
                if (transferred != length) {
                    target.delete();
                    Logger.log("FileChannel FailureIncomplete copy: " + transferred + "/" + length);
                } else if (!source.delete()) {
                    Logger.log("Failed to delete source file after copy ");
                } else {
                    Logger.log("move file success ");
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * 复制文件到缓存目录，生成新的安全路径
     * @param originalFile 原始文件
     * @return 新的缓存文件，失败返回原文件
     */
    public static File fileCopyToCache(File originalFile) {
        // Any path containing the file folder string is treated as already cached and returned as
        // is, without copying.
        if (originalFile.getAbsolutePath().contains(fileStorePath)) {
            return originalFile;
        }

        File targetDir = new File(fileStorePath);
        if (!targetDir.exists()) {
            boolean mkdirs = targetDir.mkdirs();
            if (!mkdirs) {
                Log.e("TAG", "文件夹创建失败");
            } else {
                Log.e("TAG", "文件夹创建成功");
            }
        }
        Log.d("mytest", "fileCopyToCache:" + originalFile.getAbsolutePath());

        try {
            // The base name feeds the _n rename; an empty name falls back to an image_ key.
            String baseName = originalFile.getName();
            if (Strings.isEmpty(baseName)) {
                baseName = generateImageKey();
            } else if (baseName.contains(".")) {
                baseName = baseName.substring(0, baseName.lastIndexOf("."));
            }
            // The first candidate keeps the original file name.
            String newFilePath = new File(targetDir, originalFile.getName()).getAbsolutePath();

            // An empty extension still gets its dot in renamed candidates, so notes becomes
            // notes_1. when notes exists.
            String extension = getFileExtension(originalFile);

            // 避免文件名冲突
            int counter = 1;
            // Example: photo.jpg collides, then photo_1.jpg is tried, then photo_2.jpg and so on.
            while (new File(newFilePath).exists()) {
                newFilePath = new File(targetDir, baseName) + "_" + counter + "." + extension;
                counter++;
            }

            // copyFile swallows errors, so the returned File may be missing or partial;
            // fileCutFormUrlToCache adds a length check that this method does not.
            copyFile(originalFile.getAbsolutePath(), newFilePath);
            return new File(newFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            return originalFile;
        }
    }

    /**
     * 移动文件到缓存目录，生成新的安全路径
     * @param originalFile 原始文件
     * @param sourceUrl 原始URL地址
     * @return 新的缓存文件，失败返回原文件
     */
    public static File fileCutFormUrlToCache(File originalFile, String sourceUrl) {
        // 文件有效性验证
        if (!originalFile.exists()) {
            // A missing source is handed back unchanged, as is one already inside the file folder.
            return originalFile;
        }
        
        // 判断文件是否存在于指定路径
        if (originalFile.getAbsolutePath().contains(fileStorePath)) {
            return originalFile;
        }

        // Target folder is created first so the copy does not fail on a missing parent.
        File targetDir = new File(fileStorePath);
        // 确保目标文件夹存在
        createFolder(fileStorePath);

        // Copies into the file folder, checks the copy's length against the source, and only then
        // deletes the original; any mismatch or exception leaves the original in place and returns
        // it.
        try {
            // 生成唯一的新路径（保留原文件名）
            String originalName = originalFile.getName();
            // A name without a dot makes substring throw here; the catch below then returns the
            // original file.
            String baseName = originalName.substring(0, originalName.lastIndexOf("."));
            File newFile = new File(targetDir, originalFile.getName());
            String newFilePath = newFile.getAbsolutePath();

            // Extension taken after the last dot, reused for every renamed candidate.
            String extension = getFileExtension(originalFile);

            // 避免文件名冲突
            int counter = 1;
            while (new File(newFilePath).exists()) {
                File file = new File(targetDir, baseName);
                // Same collision scheme as fileCopyToCache: report.pdf, report_1.pdf,
                // report_2.pdf.
                newFilePath = file + "_" + counter + "." + extension;
                counter++;
            }

            copyFile(originalFile.getAbsolutePath(), newFilePath);
            File copiedFile = new File(newFilePath);
            // Equal lengths are the only integrity check before the source is removed.
            if (!copiedFile.exists() || copiedFile.length() != originalFile.length()) {
                copiedFile.delete();
                return originalFile;
            }
            
            // 清理原文件
            originalFile.delete();

            // The result of deleting the original is not checked, so the source can survive
            // alongside the copy.
            return new File(newFilePath);

        } catch (Exception e) {
            e.printStackTrace();
            return originalFile;
        }
    }
    /**
     * Silent on null paths or a missing source; creates the target's parent folders, overwrites
     * any existing target, and logs rather than throws on I/O errors.
     */
    public static void copyFile(String sourcePath, String targetPath)
    {
        if(sourcePath == null || targetPath == null)
            return;

        try
        {
            File source = new File(sourcePath);
            if(!source.exists())
                return;

            // Only the parent folders are created; the target file itself is made by the stream
            // below.
            checkAndCreateDirectory(targetPath);
            File target = new File(targetPath);

            FileInputStream inputStream = new FileInputStream(source);
            FileOutputStream out = new FileOutputStream(target);
            // 32 KiB buffer; read returns -1 at end of file, which the non-positive check treats
            // as done.
            byte[] buffer = new byte[1024 * 32];
            while(true)
            {
                int readedSize = inputStream.read(buffer);
                if(readedSize <= 0)
                    break;

                out.write(buffer, 0, readedSize);
                out.flush();
            }

            inputStream.close();
            out.close();
        }
        catch(Exception exc)
        {
            Logger.log(exc);
        }
    }

    /**
     * Creates the parent folders of a file path, not the path itself: /a/b/c.txt creates /a/b.
     */
    public static void checkAndCreateDirectory(String toPath)
    {
        if(toPath == null)
            return;

        File outputFile = new File(toPath);
        // A bare file name has no parent, so nothing is created.
        File parentDir = outputFile.getParentFile();
        if(parentDir != null && !parentDir.exists())
        {
            parentDir.mkdirs();
        }
    }

    /**
     * Deletes a folder tree depth first; null counts as success, a missing path or a plain file
     * returns false.
     */
    public static boolean deleteDirectory(File directory)
    {
        if(directory == null)
            return true;

        if(directory.exists() && directory.isDirectory())
        {
            // list() returns null on an I/O error, which skips straight to deleting the folder
            // itself.
            String[] children = directory.list();
            if(children != null)
            {
                for(int i = 0; i < children.length; i++)
                {
                    File child = new File(directory, children[i]);
                    if(child.isDirectory())
                        deleteDirectory(child);
                    else
                        child.delete();
                }
            }
            // Child deletion results are ignored, so the result depends only on this final delete,
            // which fails if any child remained.
            return directory.delete();
        }
        return false;
    }

    /**
     * True only when the file existed and was deleted; a null or missing path gives false.
     */
    public static boolean deleteFile(String filePath)
    {
        boolean result = false;
        if(filePath != null)
        {
            try
            {
                File file = new File(filePath);
                if(file.exists())
                    result = file.delete();
            }
            catch(Exception exc)
            {
                Logger.log(exc);
            }
        }
        return result;
    }

    /**
     * Reads a bundled asset as UTF-8 text; an empty string signals a missing or unreadable asset.
     */
    public String loadData(String assetName) {
        InputStream file = null;
        try {
            file = YushuApplication.getSharedContext().getAssets().open(assetName);
            return new String(ByteUtil.Stream.getBytes(file), "utf-8");
        } catch (IOException e) {
            Logger.log(e);
        }
        return "";

    }
    /**
     * Decodes at full resolution through a read-only file descriptor; any failure, including a URI
     * that cannot be opened, yields null.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        try {
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            // No sampling is applied, so large images need their full size in memory.
            Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFileDescriptor.close();
            return image;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A file URI maps straight to its path; a content URI is copied into the cache folder and the
     * copy is returned; any other scheme, or a failed copy, yields null.
     */
    public static File uriToFileApiQ(Uri uri, Context context) {
        File file = null;
        if (uri == null) {
            return file;
        }
        // getScheme is dereferenced directly, so a URI without a scheme cannot be handled here.
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //把文件复制到沙盒目录
            ContentResolver contentResolver = context.getContentResolver();

            // The millisecond time and a random value between 1000 and 2000 are added numerically
            // before the string starts, so a time of t gives a name such as (t + 1500).png; the
            // extension comes from the URI's MIME type.
            String displayName = System.currentTimeMillis()+Math.round((Math.random() + 1) * 1000)+ "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
            try {
                InputStream is = contentResolver.openInputStream(uri);
                File cache = new File(context.getCacheDir().getAbsolutePath(), displayName);
                FileOutputStream fos = new FileOutputStream(cache);
                // android.os.FileUtils.copy exists from API 29, which matches this method's name.
                FileUtils.copy(is, fos);
                file = cache;
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * A URI without a scheme is returned as text, a file URI gives its path, and anything else is
     * resolved through the image DATA column, with a fallback that cuts the decoded URI path from
     * the storage marker onward.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        if (contentUri == null)
            return null;
        if (contentUri.getScheme() == null)
            return contentUri.toString();
        if (contentUri.getScheme().compareToIgnoreCase("file") == 0)
            return contentUri.getPath();

        Cursor cursor = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        // loadInBackground is called directly below, so the query runs on the calling thread.
        CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        try {
            cursor = loader.loadInBackground();
            if (cursor == null) {
                return "";
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // If the cursor is empty, reading the column throws and control moves to the fallback
            // below.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            // Fallback when the column is missing or unreadable: works from the raw encoded path
            // of the URI.
            String encodedPath = contentUri.getEncodedPath();
            if (Strings.isNullOrEmpty(encodedPath))
                return "";

            // Percent escapes are decoded first so an encoded separator can match the storage
            // marker.
            String encodeString = URLDecoderWithStr(encodedPath);
            String path = "";
            // Example: a decoded /x/storage/a.jpg yields storage/a.jpg, without the leading slash;
            // no marker gives an empty string.
            if (!Strings.isNullOrEmpty(encodeString) && encodeString.contains(STORAGE_TAG)) {
                int index = encodeString.indexOf(STORAGE_TAG);
                if (index >= 0) {
                    path = encodeString.substring(index, encodeString.length());
                }
            }
            return path;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Uses the current activity as context; media document URIs are looked up by image id,
     * download document URIs by numeric id, other content URIs through their DATA column and file
     * URIs by path; anything else yields null.
     */
    public static String getRealPathFromUri(Uri contentUri) {
        String result = null;
        // There must be a current activity, since it serves both as the context for isDocumentUri
        // and for every query.
        Activity activity= YushuApplication.getCurrentActivity();
            if (DocumentsContract.isDocumentUri(activity, contentUri)) {
                // 处理 document 类型的 URI
                String docId = DocumentsContract.getDocumentId(contentUri);
                // Media document ids look like type:id, so the part after the colon is the row id
                // in the images table.
                if ("com.android.providers.media.documents".equals(contentUri.getAuthority())) {
                    // 处理媒体文档类型
                    String id = docId.split(":")[1];
                    // Example: a document id of image:42 gives id 42 and the selection _id=42.
                    Log.d("tgw1", "getRealPathFromUri: " + docId + "--" + id);
                    String selection = MediaStore.Images.Media._ID + "=?";
                    String[] selectionArgs = new String[]{id};
                    result = getDataColumn(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
                    Log.d("tgwdocuments", "getRealPathFromUri: " + result + "==" + selectionArgs);
                } else if ("com.android.providers.downloads.documents".equals(contentUri.getAuthority())) {
                    // 处理下载文档类型
                    String contentUriStr = "content://downloads/public_downloads";
                    // The downloads document id must be numeric; Long.valueOf throws for anything
                    // else, and nothing here catches it.
                    Uri uri = ContentUris.withAppendedId(Uri.parse(contentUriStr), Long.valueOf(docId));
                    result = getDataColumn(activity, uri, null, null);
                    Log.d("tgwcontentUri", "getRealPathFromUri: " + result);
                }
            } else {
                // 处理一般的内容 URI
                if ("content".equalsIgnoreCase(contentUri.getScheme())) {

                    // Non-document content URIs are queried directly for their DATA column.
                    result = getDataColumn(activity, contentUri, null, null);
                    Log.d("tgwcontent", "getRealPathFromUri: " + result);
                } else if ("file".equals(contentUri.getScheme())) {
                    // getPath already decodes percent escapes.
                    result = contentUri.getPath();
                    Log.d("tgwfile", "getRealPathFromUri: " + result);
                }
            }
        return result;
    }
    /**
     * 处理文件路径
     * @param context
     * @param uri
     * @return
     */
    @SuppressLint("NewApi")
    private static String getRealPathFromUri_AboveApi19(Context context, Uri uri) {
        // Queries the images table for the id after the colon of the document id; used by
        // getRealPathFromUri(Context, Uri) for schemes other than file and content.
        String filePath = null;
        String wholeID = DocumentsContract.getDocumentId(uri);
        String id = wholeID.split(":")[1];
        String[] projection={
                MediaStore.Images.Media.DATA};
        String sel = MediaStore.Images.Media._ID + "=?";
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,projection,
                sel,new String[]{id}, null);
        int columnIndex = cursor.getColumnIndex(projection[0]);
        if (cursor.moveToFirst()){
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return filePath;
    }
    //content://xxx
    @SuppressLint("Range")
    private static String getRealPathFromUri_Api11To18(Context context, Uri contentUri) {
        // Direct DATA-column lookup through a CursorLoader run on the calling thread; returns null
        // when there is no cursor or the column is absent.
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(context, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();

        String result = null;

        if (cursor != null) {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(proj[0]);
            if (idx > -1){
                result = cursor.getString(idx);
            }
            cursor.close();
        }
        return result;
    }
    /**
     * Same DATA-column lookup through the content resolver's query, without a loader.
     */
    private static String getRealPathFromUri_BelowApi11(Context context, Uri uri) {
        String filePath = null;
        String[] projection = {
                MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null,
                null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            if (columnIndex > -1){
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return filePath;
    }
    //当前即file://system/xx
    private static String getRealPathFromUri_Byfile(Context context, Uri uri) {
        String uriStr = uri.toString();
        String filePath = uriStr.substring(uriStr.indexOf(":") + 3);
        return filePath;
    }

    /**
     * Reads the DATA column of the first matching row; errors are swallowed, and the cursor is
     * always closed in finally.
     */
    private static String getDataColumn(Context context, Uri contentUri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String columnValue = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        try {
            cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(projection[0]);
                columnValue= cursor.getString(column_index);
                Log.d("tgwgetDataColumn", "getDataColumn: " + columnValue);
            }
        } catch (Exception e) {
            // 查询失败时保留已取到的值
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return columnValue;
    }

    /**
     * Joins lines without their line breaks, so a file holding a, newline, b reads as ab; any
     * failure returns whatever was read so far.
     */
    public static String readStringFile(String filePath) {
        StringBuilder builder = new StringBuilder();
        try {
            File file = new File(filePath);
            FileInputStream fileInputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream,"UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line = null;
            // readLine strips the terminator, and nothing re-adds it.
            while((line=reader.readLine())!=null){
                builder.append(line);
            }
            reader.close();
            inputStreamReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Queued on IOController, so the file may not be written yet when this returns; append must be
     * non-null, since its unboxing throws inside the task and nothing is written.
     */
    public static void writeStringToFile(String value, String filePath, Boolean append) {
        IOController.get().queueExecutTask(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                PrintWriter writer = null;
                try {
                    // FileWriter with append false truncates the file first.
                    writer = new PrintWriter(new FileWriter(file, append.booleanValue()));
                    writer.print(value);
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (writer != null) {
                        writer.close();
                    }
                }
            }
        });
    }

    /**
     * Null or empty input is returned unchanged; URLDecoder also turns + into a space, and an
     * unsupported charset keeps the input.
     */
    public static String URLDecoderWithStr(String value) {
        String tempStr = value;
        if (Strings.isNullOrEmpty(tempStr))
            return tempStr;

        try {
            tempStr = URLDecoder.decode(tempStr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return tempStr;
    }
    /**
     * Returns File.renameTo's result; an existing target or a move across file systems can make it
     * false.
     */
    public static boolean rename(String fromFileName, String toFileName) {
        return new File(fromFileName).renameTo(new File(toFileName));
    }

    public String imageToBase64String(Bitmap bitmap, boolean makeSmall, boolean isCache) {
        return "";
    }

    public String imageToBase64String(String filename, boolean makeSmall, boolean isCache) {
        return null;
    }

    public Bitmap base64StringToUIImage(String nsString)
    {
        return null;
    }
    /**
     * Encodes a JPEG at quality 100; Base64.DEFAULT inserts line breaks, and a null bitmap gives
     * null.
     */
    public static String bitmapToBase64(Bitmap bitmap) {

       String resultString = null;
       ByteArrayOutputStream bos = null;

        try {
            if (null != bitmap) {
                bos = new ByteArrayOutputStream();
                // toByteArray still works after close, because closing a ByteArrayOutputStream has
                // no effect.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                bos.flush();
                bos.close();

                byte[] bitmapBytes = bos.toByteArray();

                resultString = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally{
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultString;
    }

    /*** 格式化文件大小（带单位）
     * @param size 文件大小（字节）
     * @return 格式化后的字符串，如 "1.23 MB"
     */
    public String formatFileSize(long size) {
        // Sizes of zero or less all print as 0 B.
        if (size <= 0) return "0 B";

        String[] fileSizeUnits = {"B", "KB", "MB", "GB"};
        // 计算单位索引（0-3）
        int unitIndex = (int) (Math.log10(size) / Math.log10(1024));
        // The unit index is floor(log1024(size)): 1536 gives index 1 and 1.5 KB, while 1,000,000
        // gives index 1 and 976.6 KB, because it is under 1024 squared.
        double value = size / Math.pow(1024, unitIndex);

        // 格式化数值（保留1位小数）
        return new DecimalFormat("#,##0.#").format(value) + " " + fileSizeUnits[unitIndex];
    }
    /**
     * 获取文件大小（自动判断URI类型）
     */
    public long getFileSize(Uri uri) {
        // The descriptor's size is tried first; zero or -1 falls back to a scheme-specific lookup,
        // so a genuinely empty file is also retried there.
        long size = getFileSizeFromUri(uri);
        if (size > 0) return size;
        // 降级方案
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            size = getFileSizeFromContentUri(uri);
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            size = getFileSizeFromFileUri(uri);
        }
        return size;
    }

    /**
     * 通过文件描述符获取文件大小
     */
    public long getFileSizeFromUri(Uri uri) {
        // getStatSize returns -1 when the descriptor is not a regular file; open failures also
        // give -1.
        ContentResolver resolver = YushuApplication.getApplication().getContentResolver();
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r")) {
            return pfd != null ? pfd.getStatSize() : -1;
        } catch (IOException e) {
            Logger.log(e);
            return -1;
        }
    }

    /**
     * 传统 content:// URI 获取方式
     */
    @SuppressLint("Range")
    public long getFileSizeFromContentUri(Uri uri) {
        // Reads the provider's SIZE column from the first row; -1 when there is no row or the
        // query fails.
        try (Cursor cursor = YushuApplication.getApplication().getContentResolver().query(
                uri,
                new String[]{OpenableColumns.SIZE},
                null, null, null)) {

            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return -1;
    }

    /**
     * file:// URI 获取方式
     */
    public long getFileSizeFromFileUri(Uri uri) {
        // File.length returns 0 for a missing file, so only a URI without a path yields -1.
        String path = uri.getPath();
        return path != null ? new File(path).length() : -1;
    }
    /**
     * 保存图片到系统相册
     */
    public void saveSignImage(String fileName, Bitmap bitmap, boolean isPng) {
        // Inserts a gallery record named fileName, opens its output stream and compresses the
        // bitmap into it at quality 90; every exception is swallowed, so callers cannot tell
        // whether it saved.
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            // From Android Q, RELATIVE_PATH places the entry under DCIM; below that, the public
            // Pictures folder path goes into DATA.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
            } else {
                values.put(MediaStore.Images.Media.DATA, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
            }
            if (isPng) {
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            } else {
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
            }
            // insert returns null when the provider refuses the record, in which case nothing is
            // written.
            Uri uri = YushuApplication.getSharedContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                OutputStream outputStream = YushuApplication.getSharedContext().getContentResolver().openOutputStream(uri);
                if (outputStream != null) {
                    Bitmap.CompressFormat format = isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                    bitmap.compress(format, 90, outputStream);
                    outputStream.flush();
                    outputStream.close();
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * 获取选中图片文件对象
     *
     * @return 文件对象
     */
    public File getSelectedImageFile() {
        // 获取存储目录
        File storageDir = new File(CacheFileManager.imageStorePath);
        // Creates the image folder if needed; the returned File is only a name there, with nothing
        // created on disk.
        if (!storageDir.exists()) {
            boolean mkdirs = storageDir.mkdirs();
            if (!mkdirs) {
                Log.e("TAG", "文件夹创建失败");
            } else {
                Log.e("TAG", "文件夹创建成功");
            }
        }

        // 生成文件名
        String fileName = generateImageKey();

        // 创建文件对象
        File imageFile = new File(storageDir, fileName);

        return imageFile;
    }

    /**
     * 生成临时图片文件
     *
     * @return 临时图片文件
     */
    public File getTempImageFile() {
        // 获取存储目录
        File storageDir = new File(CacheFileManager.imageStorePath);
        // Always the same temp name, so each call deletes the previous temp image; only one can
        // exist at a time.
        if (!storageDir.exists()) {
            boolean mkdirs = storageDir.mkdirs();
            if (!mkdirs) {
                Log.e("TAG", "文件夹创建失败");
            } else {
                Log.e("TAG", "文件夹创建成功");
            }
        }

        String fileName = "temp_image.png";

        // 创建文件对象
        File imageFile = new File(storageDir, fileName);

        // 如果文件已存在，先删除
        if (imageFile.exists()) {
            // Deleting up front gives the caller an empty slot to write into.
            imageFile.delete();
        }

        return imageFile;
    }
    /**
     * 生成图片文件名
     *
     * @return 图片文件名
     */
    public static String generateImageKey() {
        // The image_ prefix is what readLocalImage and decodeSampledBitmapFromFile test to treat a
        // name as an image-folder key with size-keyed cache entries.
        return "image_" + Util.getCurrentTime();
    }
    /**
     * 保存图片到相册
     *
     * @param bitmap_ 要保存的图片
     */
    public void saveImageToPhone(Bitmap bitmap_) {
        // Creates the album folder; saveBitmap then writes into the DCIM tree or through
        // MediaStore, depending on the API level.
        File sourceFile = new File(albumExternalPath);
        if (!sourceFile.exists())
            sourceFile.mkdirs();

        // Saved as PNG under a fresh image_ name with an upper-case .PNG suffix.
        saveBitmap(bitmap_, generateImageKey() + ".PNG", true);
    }

    /**
     * 生成图片文件名
     *
     * @param isPng 是否为PNG格式
     * @return 图片文件名
     */
    public static String generateImageKey(Boolean isPng) {
        // A null flag throws when unboxed; true adds a lower-case .png suffix, false gives a bare
        // key.
        if (isPng) {
            return "image_" + Util.getCurrentTime() + ".png";
        } else {
            return "image_" + Util.getCurrentTime();
        }
    }

    public static String getImgStr(String imgFile) {
        // Returns null for an empty path and when reading fails.
        if (TextUtils.isEmpty(imgFile))
            return null;

        InputStream inputStream = null;
        String encode = null;
        try {
            inputStream = new FileInputStream(imgFile);
            // The array is sized from available(), which for a file stream reports the bytes
            // remaining.
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            // Base64.DEFAULT output includes line breaks.
            encode = Base64.encodeToString(bytes, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return encode;
    }
    public static String getFileExtension(File file) {
        String extension = "";
        try {
            String fileName = file.getName();
            // A missing dot or a dot only in first place, as in .bashrc, gives an empty extension;
            // a.tar.gz gives gz, and a. gives an empty string.
            if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0) {
                extension = fileName.substring(fileName.lastIndexOf(".") + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extension;
    }


    /**
     * Null in, null out, unlike getJPEGByteArray, which returns an empty array.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm, int quality) {
        if (bm == null)
            return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        return baos.toByteArray();
    }

    public static Bitmap drawble2Bitmap(Drawable drawable) {
        if (drawable == null)
            return null;

        // Drawables without an intrinsic size report -1, which createBitmap rejects, so only sized
        // drawables work; opaque ones use RGB_565 to halve the memory.
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565
        );
        Canvas canvas = new Canvas(bitmap);
        // Overwrites the drawable's bounds, which stays visible to anyone else drawing the same
        // drawable.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public File getMindZipCacheFileDir() {
        File fileDir = new File(ApplicationBasePath
                + ApplicationZipPath);
        if (!fileDir.exists()) {
            boolean mkdirs = fileDir.mkdirs();
            if (!mkdirs) {
                Log.e("TAG", "文件夹创建失败");
            } else {
                Log.e("TAG", "文件夹创建成功");
            }
        }
        return fileDir;
    }

    public String getHttpWebviewCacheFolderPath() {
        // The trailing slash matters: checkOrCreateFolder strips the text after the last slash, so
        // this creates the webview folder itself.
        String path = ApplicationBasePath + "/http/webview/";
        checkOrCreateFolder(path);
        return path;
    }

    private void checkOrCreateFolder(String file) {
        // Example: /a/b/ creates /a/b, and /a/b/c.txt also creates /a/b; a string without a slash
        // makes substring throw.
        File target = new File(file.substring(0, file.lastIndexOf("/")));
        if (!target.exists()) {
            target.mkdirs();
        }
    }

    /**
     * Created on demand; the path is returned even if creation failed.
     */
    public File getVideoCacheFileDir() {
        File fileDir = new File(ApplicationBasePath
                + ApplicationUVideoPath);
        if (!fileDir.exists()) {
            boolean mkdirs = fileDir.mkdirs();
            if (!mkdirs) {
                Log.e("TAG", "文件夹创建失败");
            } else {
                Log.e("TAG", "文件夹创建成功");
            }
        }
        return fileDir;
    }
    /**
     * Logs the outcome of a creation attempt and ignores an existing folder.
     */
    public static void createFolder(String Name) {
        File filePath = new File(Name);
        if(!filePath.exists()){
            boolean mkdirs = filePath.mkdirs();
            if (!mkdirs) {
                Log.e("TAG", "文件夹创建失败");
            }else{
                Log.e("TAG", "文件夹创建成功");
            }
        }
    }
    public String getHttpUrlToLocalPath(String url)
    {
        if(Strings.isEmpty(url))
            return "";
        String tmp_file_name = url;
        // Only http-prefixed or r/task/ addresses with a detectable type are mapped; all others
        // come back unchanged.
        if(url.startsWith("http") || url.startsWith("r/task/"))
        {
            String type = Util.getUrlType(url);
            if(type.isEmpty())
                tmp_file_name = url;
            else {
                // Same MD5-of-removed-prefix naming that readLocalFile checks, so a file stored
                // here is found by that lookup.
                String md5_name = Util.md5(URLUtils.removeUrlPrefix(url));
                String file_type_name = "." + type;
                tmp_file_name = getFilePath() + File.separator + md5_name + file_type_name;
            }
        }

        return tmp_file_name;
    }
    /**
     * Like getSelectedImageFile(), but true appends a .png suffix to the image_ name.
     */
    public  File getSelectedImageFile(Boolean isPng) {
        // 获取存储目录
        File storageDir = new File(CacheFileManager.imageStorePath);
        if (!storageDir.exists()) {
            boolean mkdirs = storageDir.mkdirs();
            if (!mkdirs) {
                Log.e("TAG", "文件夹创建失败");
            } else {
                Log.e("TAG", "文件夹创建成功");
            }
        }

        // 生成文件名
        String fileName = generateImageKey(isPng);

        // 创建文件对象
        File imageFile = new File(storageDir, fileName);

        return imageFile;
    }

    /**
     * Crops the centred square of the shorter side: 400x300 gives a 300x300 crop starting at x 50,
     * 300x500 one starting at y 100; square input is returned as the same object.
     */
    public static Bitmap bitmapCenterCrop(Bitmap bitmap)
    {
        if(bitmap == null)
            return null;

        if(bitmap.getWidth() != bitmap.getHeight())
        {
            int startPointX = 0;
            int startPointY = 0;
            int length = bitmap.getWidth();
            if(bitmap.getWidth() > bitmap.getHeight())
            {
                length = bitmap.getHeight();
                startPointX = (bitmap.getWidth() - bitmap.getHeight()) / 2;
            }
            else
            {
                startPointY = (bitmap.getHeight() - bitmap.getWidth()) / 2;
            }

            Bitmap tmpBitmap = Bitmap.createBitmap(bitmap, startPointX, startPointY, length, length, null, false);

            bitmap = tmpBitmap;
        }

        return bitmap;
    }

    /**
     * Dispatches on the scheme: file is cut from the raw string, content goes through the DATA
     * column, and anything else is treated as a media document URI.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
    if (context == null || uri == null)
        return null;

    if ("file".equalsIgnoreCase(uri.getScheme())) {
        return getRealPathFromUri_Byfile(context, uri);
    } else if ("content".equalsIgnoreCase(uri.getScheme())) {
        return getRealPathFromUri_Api11To18(context, uri);
    }  else {
        return getRealPathFromUri_AboveApi19(context, uri);
    }
}

    /**
     * Returns an empty array, not null, for a null bitmap.
     */
    public static byte[] getJPEGByteArray(Bitmap bm, int quality)
    {
        if (bm == null)
            return new byte[0];

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] buffer = baos.toByteArray();
        return buffer;
    }

    /**
     * JPEG at quality 80; ByteUtil.writeToFile handles the actual disk write.
     */
    public static void writeToFile(Bitmap bm, String path)
    {
        byte[] buffer = getJPEGByteArray(bm, 80);
        ByteUtil.writeToFile(path, buffer);
    }

    /**
     * Key format shared by the memory cache readers and writers: image_7 at 200x300 becomes
     * image_7_200_300.
     */
    public static String getImageNameSizeName(String thumbname, Size size)
    {
        String name = thumbname + "_" + size.getWidth() + "_" + size.getHeight();
        return name;
    }

    /**
     * Returns the source itself when it fits, so callers must not recycle it assuming a copy;
     * otherwise scales by the smaller ratio: 2000x1000 into 1000x1000 uses 0.5 and gives 1000x500,
     * with filtering.
     */
    public static Bitmap limitBitmapSize(Bitmap source, int maxWidth, int maxHeight) {

            if (source == null) {
                return null;
            }
            // 获取原始图片的宽度和高度
            int width = source.getWidth();
            int height = source.getHeight();

            // 检查图片是否需要缩放
            if (width <= maxWidth && height <= maxHeight) {
                return source; // 不需要缩放
            }

            // 创建缩放矩阵
            Matrix matrix = new Matrix();
            float scaleWidth = ((float) maxWidth) / width;
            float scaleHeight = ((float) maxHeight) / height;

            // 使用较小的比例来保持宽高比
            if (scaleWidth < scaleHeight) {
                matrix.postScale(scaleWidth, scaleWidth);
            } else {
                matrix.postScale(scaleHeight, scaleHeight);
            }

            // 创建新的图片
            return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);

    }
}
