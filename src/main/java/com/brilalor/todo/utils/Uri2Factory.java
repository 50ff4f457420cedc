/*
 * Changes the passed intent by adding the read-grant flag, then returns ShareManager's getImageUri
 * for the file; the flag only helps if that same intent carries the Uri.
 */
package com.brilalor.todo.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brilalor.todo.core.common.ShareManager;

import java.io.File;

/**
 * Content Uri of a file through the app's FileProvider (see ShareManager), with read access
 * granted to whoever receives the intent.
 */
public class Uri2Factory {

    public static Uri fileToUri(Activity activity, File file, Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return ShareManager.get().getImageUri(activity, file);
    }
}
