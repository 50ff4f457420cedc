/*
 * Builds and takes apart resource paths as strings, keeping no state. The image helpers all end in
 * getSmallPicUrl or getSmallJpgPicUrl, which put a size tag before the file extension, and
 * isBigImage looks for those same tags. addResourcePrefix and removeUrlPrefix add and strip the
 * download root, which they read from HttpServerConfig on each call. encodeQuery and parseQuery
 * convert between a map and a UTF-8 query string.
 */
package com.brilalor.todo.utils;

import com.brilalor.todo.core.common.HttpServerConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class URLUtils {
    private static final String SLASH = "/";

    private static final String STORAGE_TAG = "storage/";//储存标签

    //****************************** 压缩图片方法 **************************************

    //得到上传的小图的路径(按比例缩放)
    public static String getScaleSmallPicUrl_Portrait(String picUrl) {
        // The tag has no leading underscore, so "a/c.png" becomes "a/c160_160.png".
        return getSmallPicUrl(picUrl, "160_160");
    }
    //得到上传的小图的路径(按比例缩放)
    public static String getScalePicUrl_Portrait(String picUrl, int width, int height) {
        return getSmallPicUrl(picUrl, String.valueOf(width) + "_" + String.valueOf(height));
    }

    //*************************************************************************

    //得到文件的小图片路径
    public static String getSmallPicUrl_Portrait(String picUrl) {
        return getSmallPicUrl(picUrl, "_200_200");
    }

    /**
     * Returns the text after the last slash, e.g. "a/b/c.png" gives "c.png". split drops trailing
     * empty pieces, so "a/b/" gives "b", and "/" splits into nothing and is returned unchanged.
     */
    public static String getWithoutPrefixUrl(String url) {
        if(Strings.isEmpty(url)||!url.contains(SLASH)){
            return url;
        }
        String[] arr = url.split(SLASH);
        if(arr.length>0){
            return arr[arr.length-1];
        }
        return url;
    }
    //得到图片最小url
    public static String getSmallPicUrl_Small(String picUrl) {
        return getSmallPicUrl(picUrl, "_90_90");
    }

    //得到图片小url
    public static String getSmallPicUrl(String picUrl, String picSuffix) {
        if (Strings.isNullOrEmpty(picUrl)) {
            return null;
        }
        int index = picUrl.lastIndexOf(".");
        int slashIndex = picUrl.lastIndexOf(SLASH);
        // A dot counts as the extension only when it comes after the last slash, and a slash at
        // index 0 is ignored. With "_90_90", "a/b/c.png" gives "a/b/c_90_90.png", while "a.b/c"
        // has its dot before the slash and gives "a.b/c_90_90".
        if (index < 0 || (slashIndex > 0 && slashIndex > index)) {
            return picUrl + picSuffix;
        } else {
            return picUrl.substring(0, index) + picSuffix
                    + picUrl.substring(index);
        }
    }


    /**
     * 加载jpg
     */
    public static String getSmallJpgPicUrl_Small(String picUrl) {
        return getSmallJpgPicUrl(picUrl, "_90_90");
    }

    public static String getSmallJpgPicUrl(String picUrl, String picSuffix) {
        if (Strings.isNullOrEmpty(picUrl)) {
            return null;
        }
        int index = picUrl.lastIndexOf(".");
        int slashIndex = picUrl.lastIndexOf(SLASH);
        if (index < 0 || (slashIndex > 0 && slashIndex > index)) {
            return picUrl + picSuffix;
        } else {
            // The split is the same as in getSmallPicUrl, but the old extension is replaced, so
            // "x.png" gives "x_90_90.jpg". A path with no extension gets only the tag, without
            // ".jpg".
            return picUrl.substring(0, index) + picSuffix
                    + ".jpg";
        }
    }
    //是否带协议前缀
    private static boolean hasPrefix(String path) {
        return path.contains("://");
    }

    //添加资源前缀
    public static String addResourcePrefix(String path) {
        if (!Strings.isNullOrEmpty(path)) {
            // Only relative paths under r/task/, r/user/ or r/public/ are changed; a path with
            // "://" or any other start is returned as given.
            if (!hasPrefix(path)
                    && (path.startsWith("r/task/")
                    || path.startsWith("r/user/")
                    || path.startsWith("r/public/"))) {
                String root = HttpServerConfig.getResourceDownloadRoot();
                // The three branches keep one slash at the join: a root ending in "/" is joined
                // directly, and otherwise one "/" is inserted.
                if (root.endsWith(SLASH) && path.startsWith(SLASH)) {
                    path = root + path.substring(1);
                } else if (!root.endsWith(SLASH) && !path.startsWith(SLASH)) {
                    path = root + SLASH + path;
                } else {
                    path = root + path;
                }
            }
        }
        return path;
    }

    //移除网络链接前缀
    public static String removeUrlPrefix(String path) {
        if (!Strings.isNullOrEmpty(path)) {
            if (hasPrefix(path)) {
                String root = HttpServerConfig.getResourceDownloadRoot();
                if (path.startsWith(root)) {
                    // replace removes every occurrence of the root, not only the leading one. With
                    // a root ending in "/", a path built by addResourcePrefix comes back in its
                    // "r/..." form.
                    path = path.replace(root, "");
                }
            }
        }
        return path;
    }

    public static String encodeQuery(Map<String, String> map) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        // Every pair, the last one included, is followed by "&", and pairs follow the map's
        // iteration order.
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            builder.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
            builder.append("&");
        }
        return builder.toString();
    }


    public static Map<String, String> parseQuery(String query) throws UnsupportedEncodingException {
        Map<String, String> map = new LinkedHashMap<>();
        // A parameter without "=" (which includes an empty query) is skipped.
        String[] params = query.split("&");
        for (String param : params) {
            int index = param.indexOf("=");
            if (index < 0) {
                continue;
            }
            // Splitting at the first "=" keeps any later "=" in the value, so "k=a=b" maps k to
            // "a=b". A repeated key keeps its last value but stays at the position where it first
            // appeared.
            map.put(URLDecoder.decode(param.substring(0, index), "UTF-8"), URLDecoder.decode(param.substring(index + 1), "UTF-8"));
        }
        return map;
    }

    public static boolean isBigImage(String url) {
        // True for a non-null URL that carries none of the size tags the small-image helpers
        // insert.
        return url != null && (!url.contains("_200_200") && !url.contains("160_160") && !url.contains("_90_90") && !url.contains("_90_90"));
    }

    //判断是否是服务器的视频地址
    public static boolean isServerVideoUrl(String url) {
        if (Strings.isEmpty(url)) {
            return false;
        }

        return  url.startsWith("https://")||url.startsWith("http://")||url.startsWith("r/");
    }


    //检查视频地址，必要时补全资源下载根路径
    public static String checkUpVideoUrl(String videoUrl){
        // The checks run in order: network URLs and paths naming an existing local file are kept.
        // Only a remaining "r/" path gets the root prepended, joined directly without
        // addResourcePrefix's slash handling.
        if(videoUrl.startsWith("https://")||videoUrl.startsWith("http://")){
            return videoUrl;
        }else {
            File file=new File(videoUrl);
            if(file.exists()){
                return videoUrl;
            }
            if(videoUrl.startsWith("r/")){
                return HttpServerConfig.getResourceDownloadRoot()+videoUrl;
            }else {
                return videoUrl;
            }

        }
    }
}
