/*
 * Sends every message to logcat under the tag App. When Config.writeLog is on, it also appends the
 * message to a per-day text file through a task queued on IOController, not written inline.
 */
package com.brilalor.todo.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import com.brilalor.todo.core.common.Config;
import com.brilalor.todo.core.common.IOController;
import com.brilalor.todo.core.storage.CacheFileManager;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {

  static String getLogFileName() {
    return getFileName();
  }

  @SuppressLint("SimpleDateFormat")
  private static String getFileName() {
    // The name is the local date in yyyy-MM-dd form plus .txt, so all messages of one day share a
    // file.
    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
    Date date = new Date();
    String newDate = f.format(date);
    return newDate + ".txt";
  }

  public static void info(String message) {
    log(message);
  }

  public static void log(String message) {
    Log.i("App", message);
    if (Config.writeLog) {
      writeToFile(message);
    }
  }

  private static void writeToFile(final String resuletStr) {
    IOController.get().queueExecutTask(new Runnable() {

      @Override
      public void run() {
        // The file name is taken when the task runs, not when log was called, so a message queued
        // just before midnight can land in the next day's file.
        String logPath = CacheFileManager.getLogStorePath();

        File dir = new File(logPath);

        File logFile = new File(dir.getAbsolutePath() + File.separator + getLogFileName());
        PrintWriter mpw = null;
        try {
          mpw = new PrintWriter(new FileWriter(logFile, true));// true表示追加模式
          mpw.print(resuletStr);
          mpw.print("\n");
        } catch (Throwable t) {
          t.printStackTrace();
        } finally {
          if (mpw != null) {
            mpw.close();
          }
        }
      }
    });
  }

  public static void log(Throwable t) {
    if (t == null) {
      return;
    }
    String stackTrace = Strings.getThrowableDescription(t);
    log("logThrowable:\nMessage:" + t.getMessage() + "\n\nException:"
        + stackTrace);
  }
}
