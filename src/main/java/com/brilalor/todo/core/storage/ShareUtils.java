/*
 * Shares text by writing it to a .txt file under the app's external documents directory, then
 * offering that file through a FileProvider URI in a send chooser. createTextFile returns null on
 * failure, and shareTextAsFile then logs and stops.
 */
package com.brilalor.todo.core.storage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.brilalor.todo.R;
import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.UiUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public
class ShareUtils {
    private static File createTextFile(Context context, String text, String fileName) {
        File sharedDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "shared_files");
        if (!sharedDir.exists() && !sharedDir.mkdirs()) {
            Log.e("ShareUtils", "Failed to create directory");
            return null;
        }
        // Path separators in the title become underscores, so "notes/today" gives
        // "notes_today.txt"; an existing file with that name is overwritten.
        File file = new File(sharedDir, fileName.replace(File.separatorChar, '_') + ".txt");

        try (FileOutputStream fos = new FileOutputStream(file)) {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            fos.write(text.getBytes());
        } catch (IOException e) {
            Log.e("ShareUtils", "Error writing text file", e);
            return null;
        }

        return file;
    }

    public static void shareTextAsFile(Context context, String text, String title) {
        if (Strings.isEmpty(title)) {
            title = UiUtil.getString(R.string.app_name);
        }
        File textFile = createTextFile(context, text, title);
        if (textFile == null) {
            Log.e("ShareUtils", "Failed to create text file");
            return;
        }

        // The authority must match a provider declared in the manifest whose paths cover
        // shared_files, or getUriForFile throws IllegalArgumentException.
        Uri fileUri = FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".fileprovider",
                textFile
        );

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // Without this flag the receiving app cannot read the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(Intent.createChooser(shareIntent, "分享文本文件"));
    }

}
