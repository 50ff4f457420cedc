/*
 * Describes one attachment that Gson deserializes, and decides whether it is an image. isImage
 * accepts either a type string that begins with image/ or a file name whose extension is one of
 * six fixed image formats.
 */
package com.brilalor.todo.viewmodel.core.data;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AttachmentData {

    @SerializedName("name")
    private String name; //原始文件名

    @SerializedName("url")
    private String url; //上传的七牛文件名

    @SerializedName("type")
    private String type; //文件类型

    @SerializedName("size")
    private int size; //文件大小

    @SerializedName("createTime")
    private long createTime; //类似meessage的createTime
    // 获取小写的文件扩展名，没有扩展名时返回空串
    private String getFileExtension(String filename) {
        if (filename == null) {
            return "";
        }
        // Uses the last dot, so archive.tar.gz yields gz, and a name ending in a dot yields an
        // empty string.
        int lastDot = filename.lastIndexOf(".");
        if (lastDot != -1) {
            return filename.substring(lastDot + 1).toLowerCase();
        }
        return "";
    }

    // 根据文件类型判断是否为图片
    private boolean isImageFile(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isImage() {
        return isImageFile(type) || isImageByExtension(name);
    }

    // 通过文件扩展名判断是否为图片
    private boolean isImageByExtension(String filename) {
        String extension = getFileExtension(filename);
        // Extensions are lowercased before this comparison, so photo.PNG counts as an image. A
        // name without a dot never matches.
        String[] imageExtensions = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

        for (String imgExt : imageExtensions) {
            if (imgExt.equals(extension)) {
                return true;
            }
        }
        return false;
    }
}
