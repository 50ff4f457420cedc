/*
 * Builds intents that hand a local file to another app, choosing a MIME type from the file's
 * extension and its ResourceType. openFile is the entry point: it returns null for a missing file
 * and otherwise dispatches to one builder per type, with a wildcard type as the fallback. The file
 * builders share one recipe: a VIEW intent in a new task with read and write URI grants. Each gets
 * its URI from Uri2Factory.fileToUri for the current activity and sets that same URI as data and
 * as EXTRA_STREAM. getTextIntent instead shares the given string itself as plain text.
 */
package com.brilalor.todo.utils;

import android.content.Intent;
import android.net.Uri;

import com.brilalor.todo.main.YushuApplication;

import java.io.File;
import java.util.Locale;

public class OpenFileUtil {
  public static Intent getAllIntent(String path) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    // This keeps the ACTION_VIEW passed to the constructor, so the intent goes out as
    // ACTION_VIEW.
    intent.setAction(Intent.ACTION_VIEW);
    // NEW_TASK allows starting from a non-activity context; the two grant flags let the receiving
    // app read and write the content URI.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    Uri contentUri = Uri2Factory.fileToUri(YushuApplication.getCurrentActivity(), new File(path), intent);
    intent.setData(contentUri);
    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
    intent.setDataAndType(contentUri, "*/*");
    return intent;
  }

  // apk文件
  public static Intent getApkFileIntent(String param) {
    // Reached from openFile only through the apk extension; the package-archive type routes it to
    // the system installer.
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.setAction(Intent.ACTION_VIEW);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    File file = new File(param);
    Uri contentUri = Uri2Factory.fileToUri(YushuApplication.getCurrentActivity(), file, intent);
    intent.setData(contentUri);
    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
    return intent;
  }

  // 音频文件
  public static Intent getAudioFileIntent(String param) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.setAction(Intent.ACTION_VIEW);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    File file = new File(param);
    Uri contentUri = Uri2Factory.fileToUri(YushuApplication.getCurrentActivity(), file, intent);
    intent.setData(contentUri);
    intent.setDataAndType(contentUri, "audio/*");
    // oneshot and configchange are extras for the receiving player, both set to 0.
    intent.putExtra("oneshot", 0);
    intent.putExtra("configchange", 0);
    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
    return intent;
  }

  // chm文件
  public static Intent getChmFileIntent(String param) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.setAction(Intent.ACTION_VIEW);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    File file = new File(param);
    Uri contentUri = Uri2Factory.fileToUri(YushuApplication.getCurrentActivity(), file, intent);
    intent.setData(contentUri);
    // chm has no ResourceType, so openFile reaches this only by extension.
    intent.setDataAndType(contentUri, "application/x-chm");
    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
    return intent;
  }

  // excel文件
  public static Intent getExcelFileIntent(String param) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.setAction(Intent.ACTION_VIEW);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    File file = new File(param);
    Uri contentUri = Uri2Factory.fileToUri(YushuApplication.getCurrentActivity(), file, intent);
    intent.setData(contentUri);
    // Every spreadsheet extension, xlsx included, is sent with this single Excel type.
    intent.setDataAndType(contentUri, "application/vnd.ms-excel");
    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
    return intent;
  }

  // html文件
  public static Intent getHtmlFileIntent(String param) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.setAction(Intent.ACTION_VIEW);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    File file = new File(param);
    Uri contentUri = Uri2Factory.fileToUri(YushuApplication.getCurrentActivity(), file, intent);
    Uri uri = contentUri.buildUpon().encodedAuthority("com.android.htmlfileprovider").scheme("content")
            .encodedPath(param).build();
    intent.setData(uri);
    intent.setDataAndType(uri, "text/html");
    intent.putExtra(Intent.EXTRA_STREAM, uri);
    return intent;
  }

  // 图片文件
  public static Intent getImageFileIntent(String param) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.setAction(Intent.ACTION_VIEW);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    File file = new File(param);
    Uri contentUri = Uri2Factory.fileToUri(YushuApplication.getCurrentActivity(), file, intent);
    intent.setData(contentUri);
    // Every image, PNG and GIF included, is labelled image/jpeg here.
    intent.setDataAndType(contentUri, "image/jpeg");
    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
    return intent;
  }

  // pdf文件
  public static Intent getPdfFileIntent(String param) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.setAction(Intent.ACTION_VIEW);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    File file = new File(param);
    Uri contentUri = Uri2Factory.fileToUri(YushuApplication.getCurrentActivity(), file, intent);
    intent.setData(contentUri);
    intent.setDataAndType(contentUri, "application/pdf");
    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
    return intent;
  }

  // ppt文件
  public static Intent getPptFileIntent(String param) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.setAction(Intent.ACTION_VIEW);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    File file = new File(param);
    Uri contentUri = Uri2Factory.fileToUri(YushuApplication.getCurrentActivity(), file, intent);
    intent.setData(contentUri);
    intent.setDataAndType(contentUri, "application/vnd.ms-powerpoint");
    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
    return intent;
  }

  // 文本文件
  public static Intent getTextFileIntent(String param) {

    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.setAction(Intent.ACTION_VIEW);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    File file = new File(param);
    Uri contentUri = Uri2Factory.fileToUri(YushuApplication.getCurrentActivity(), file, intent);
    intent.setData(contentUri);
    intent.setDataAndType(contentUri, "text/plain");
    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
    return intent;
  }

  // 无格式文本文件
  public static Intent getTextIntent(String param) {

    // Shares the string itself, not a file: ACTION_SEND with EXTRA_TEXT, with no URI and no grant
    // flags.
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, param);
    return intent;
  }

  // 视频文件
  public static Intent getVideoFileIntent(String param) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.setAction(Intent.ACTION_VIEW);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    File file = new File(param);
    Uri contentUri = Uri2Factory.fileToUri(YushuApplication.getCurrentActivity(), file, intent);
    intent.setData(contentUri);
    intent.setDataAndType(contentUri, "video/*");
    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
    return intent;
  }

  // word文件
  public static Intent getWordFileIntent(String param) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.setAction(Intent.ACTION_VIEW);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    File file = new File(param);
    Uri contentUri = Uri2Factory.fileToUri(YushuApplication.getCurrentActivity(), file, intent);
    intent.setData(contentUri);
    // doc, docx, rtf, html and the other ResourceType.WORD extensions all go out with this one
    // type.
    intent.setDataAndType(contentUri, "application/msword");
    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
    return intent;
  }

  /**
   * Branches are tried in order and the first hit wins. Each branch accepts either the
   * ResourceType from getFileType or a literal extension. For example, song.m4a is not in the
   * audio list but matches m4a, and clip.3gp is VOIDE. apk, ppt and chm are matched only by
   * extension, and an unknown type such as .zip ends in getAllIntent.
   */
  public static Intent openFile(String filePath) {

    File file = new File(filePath);
    // A missing file gives null, so callers must check the result before starting it.
    if (!file.exists())
      return null;
    /* 获取扩展名 */
    String end = file.getName()
        .substring(file.getName().lastIndexOf(".") + 1, file.getName().length())
        .toLowerCase(Locale.getDefault());
    // Classified separately, so the extension checks below can still catch types its lists omit,
    // such as m4a or jpeg.
    ResourceType resType = ResourceType.getFileType(file);

    if (resType == ResourceType.AUDIO || end.equals("m4a")
        || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg")
        || end.equals("wav")) {
      return getAudioFileIntent(filePath);
    } else if (resType == ResourceType.VOIDE || end.equals("3gp")
        || end.equals("mp4")) {
      return getVideoFileIntent(filePath);
    } else if (resType == ResourceType.IMAGE || end.equals("jpg") || end.equals("gif")
        || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
      return getImageFileIntent(filePath);
    } else if (end.equals("apk")) {
      return getApkFileIntent(filePath);
    } else if (end.equals("ppt")) {
      // ppt is matched only here; pptx has no branch and falls through to the wildcard intent.
      return getPptFileIntent(filePath);
    } else if (resType == ResourceType.EXCEL || end.equals("xls")
        || end.equals("xlsx")) {
      return getExcelFileIntent(filePath);
    } else if (resType == ResourceType.WORD || end.equals("doc")) {
      return getWordFileIntent(filePath);
    } else if (resType == ResourceType.PDF || end.equals("pdf")) {
      return getPdfFileIntent(filePath);
    } else if (end.equals("chm")) {
      return getChmFileIntent(filePath);
    } else if (resType == ResourceType.TXT || end.equals("txt")) {
      return getTextFileIntent(filePath);
    } else {
      return getAllIntent(filePath);
    }
  }
}
