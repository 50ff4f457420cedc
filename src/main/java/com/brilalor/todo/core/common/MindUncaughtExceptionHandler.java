/*
 * Records a crash before passing it on to the handler that was the default when this object was
 * constructed. It always writes a crash line to the CacheFileManager log. When Config.writeLog is
 * set, it also writes a detailed report file and stores that file's path in Hawk. If the logging
 * steps throw, it falls back to printing. If even that fails, it delegates and rethrows. On the
 * normal path and the first fallback, the previous handler still receives the original throwable.
 */
package com.brilalor.todo.core.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.brilalor.todo.core.storage.CacheFileManager;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.utils.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MindUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String ERROR_LOG_DIR = "log";
    /**
     * The handler captured at construction, which receives every crash after logging.
     */
    private Thread.UncaughtExceptionHandler defaultUEH;
    private final Context context;
    /**
     * Hawk key for the absolute path of the most recent report file that was written successfully.
     */
    private static final String ERROR_LOG_FILE_PATH = "errorlogFilePath";


    public MindUncaughtExceptionHandler(Context context) {
        this.context = context;
        this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    @SuppressLint("SimpleDateFormat")
    private String getFileName() {
        // Names have one-second resolution. Two crashes in the same second append to the same
        // file, because the writer opens in append mode.
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
        return time + ".txt";

    }

    @SuppressLint("DefaultLocale")
    private File writeToFile(Thread t, Throwable e) {
        String logStorePath = CacheFileManager.getLogStorePath();
        File logDir = new File(logStorePath);

        // The report goes into the directory from CacheFileManager.getLogStorePath.
        File logFile = new File(logDir.getAbsolutePath() + File.separator + getFileName());
        Logger.log("log:" + logFile.getAbsolutePath());

        PrintWriter pw = null;
        try {
            pw = new PrintWriter(new FileWriter(logFile, true));
            //noinspection deprecation
            PackageManager packageManager = YushuApplication.getSharedContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(YushuApplication.getSharedContext().getPackageName(), 0);

            // Writes time, thread id, message, device, OS and API level, max heap, app version and
            // stack trace. Heap is maxMemory divided twice by 1024, so 268435456 bytes prints as
            // 256MB.
            pw.print(String.format("%s\r\n\r\nThread: %d\r\n\r\nMessage: %s\r\n\r\n" +
                            "Manufacturer: %s\r\n" +
                            "Model: %s\r\n" +
                            "Product: %s\r\n\r\n" +
                            "Android Version: %s\r\n" +
                            "API Level: %d\r\n" +
                            "Heap Size: %sMB\r\n\r\n" +
                            "Version Code: %s\r\n" +
                            "Version Name: %s\r\n\r\n" +
                            "Stack Trace:\r\n\r\n" +
                            "%s",
                    new Date(),
                    t.getId(),
                    e.getMessage(),
                    android.os.Build.MANUFACTURER,
                    android.os.Build.MODEL,
                    android.os.Build.PRODUCT,
                    android.os.Build.VERSION.RELEASE,
                    android.os.Build.VERSION.SDK_INT,
                    Runtime.getRuntime().maxMemory() / 1024 / 1024,
                    packageInfo.versionCode,
                    packageInfo.versionName,
                    Log.getStackTraceString(e))
            );

            pw.print("\n\n---------------------------------------------------------------------------\n\n");
            // The path is saved only after the report was printed without throwing.
            Hawk.put(ERROR_LOG_FILE_PATH, logFile.getAbsolutePath());
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // The writer is closed in finally, whether writing succeeded or not.
            if (pw != null) {
                pw.close();
            }
        }
        return logFile;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            //只在此处记录，本地日志
            CacheFileManager.get().writeLog("ShanliaoUncaughtExceptionHandler on uncaughtException");
            // Only the detailed report file depends on Config.writeLog. The two log lines around
            // it are always attempted.
            if (Config.writeLog) {
                writeToFile(thread, ex);
            }
            System.err.println(Log.getStackTraceString(ex));
            CacheFileManager.get().writeLog("Crash" + Log.getStackTraceString(ex));
        } catch (Throwable ex1) {
            // First fallback: print the secondary error. If that succeeds, control continues to
            // the final delegation below.
            try {
                System.out.println("uncaughtException " + ex1);
            } catch (Throwable ex2) {
                // Last resort: delegate the original crash, then rethrow the printing failure.
                defaultUEH.uncaughtException(thread, ex);
                throw ex2;
            }
        }
        // Reached after normal logging or a successful fallback print.
        defaultUEH.uncaughtException(thread, ex);
    }

    public static void showLog(Activity ac) {

    }

}
