/*
 * Starts the system content chooser from the current activity and turns a picked Uri into a
 * display name and a MIME type, with getFileType falling back on getFileName when the resolver
 * reports no type.
 */
package com.brilalor.todo.main.widget;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.brilalor.todo.main.YushuApplication;

/**
 * 系统文件/图片选择；结果由当前Activity的onActivityResult收到
 */
public class AppFilePicker {

    public static void openFilePicker(int requestCode) {
        open("*/*", requestCode);
    }

    public static void openImageFilePicker(int requestCode) {
        open("image/*", requestCode);
    }

    private static void open(String type, int requestCode) {
        Activity activity = YushuApplication.getCurrentActivity();
        // With no current activity the request is dropped and no result ever arrives.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }

    /**
     * 文件显示名，取不到时为null
     */
    public static String getFileName(Uri uri) {
        // A file Uri has no provider to ask, so the last segment of its path is the name.
        if ("file".equals(uri.getScheme())) {
            return uri.getLastPathSegment();
        }
        try (Cursor cursor = YushuApplication.getSharedContext().getContentResolver()
                .query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // A null cursor or an empty one falls through to the last path segment.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return uri.getLastPathSegment();
    }

    /**
     * MIME类型；内容提供者未给出时按扩展名推断
     */
    public static String getFileType(Uri uri) {
        String type = YushuApplication.getSharedContext().getContentResolver().getType(uri);
        if (type == null) {
            String name = getFileName(uri);
            // "photo.JPG" gives "jpg"; with no dot lastIndexOf is -1, so ext becomes the whole
            // lowercased name, and type stays null when the map finds no match.
            String ext = name == null ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return type;
    }
}
