/*
 * Shares a Bitmap through the system share sheet. CacheFileManager first saves the bitmap to a
 * cache file. The file is then exposed as a content URI through the app's FileProvider, and an
 * ACTION_SEND chooser is launched with read access granted to the receiving app.
 */
package com.brilalor.todo.core.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.brilalor.todo.core.storage.CacheFileManager;

import java.io.File;

public class ShareManager {

    private static class Holder {
        private static final ShareManager INSTANCE = new ShareManager();

        static ShareManager getInstance() {
            return INSTANCE;
        }
    }

    public static ShareManager get() {
        return Holder.getInstance();
    }


    public Uri getImageUri(Context context, File file) {
        // The authority is the package name plus ".fileprovider", and must match a declared
        // FileProvider. getUriForFile throws IllegalArgumentException for files outside that
        // provider's configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }


    public void shareBitmap(Bitmap bitmap, Context context) {
        File file = CacheFileManager.get().saveBitmapToCache(bitmap, context);
        // Returns without any feedback when saving the bitmap produced no file.
        if (file == null) {
            return;
        }
        Uri uri = getImageUri(context, file);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant, the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享图片"));
    }

}
