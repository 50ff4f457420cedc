/*
 * Classifies files into eight kinds by extension and ties each kind to an int code and an image
 * name string. The @SerializedName labels make Gson read and write the kinds as the strings 0 to
 * 7. The from method maps the same numbers back from an int.
 */
package com.brilalor.todo.utils;

import com.google.gson.annotations.SerializedName;
import com.brilalor.todo.core.storage.CacheFileManager;

import java.io.File;

public enum ResourceType {
  @SerializedName("0")
  WORD(0),

  @SerializedName("1")
  EXCEL(1),

  @SerializedName("2")
  PDF(2),

  @SerializedName("3")
  TXT(3),

  @SerializedName("4")
  IMAGE(4),

  @SerializedName("5")
  VOIDE(5),

  @SerializedName("6")
  AUDIO(6),

  @SerializedName("7")
  ATTCHMENT(7);

  private final int value;

  private ResourceType(int value) {
    this.value = value;
  }

  /**
   * Scans every constant and keeps the last match; codes outside 0 to 7, such as -1 or 8, give
   * ATTCHMENT.
   */
  public static ResourceType from(int value) {
    ResourceType type = ATTCHMENT;
    for (ResourceType t : ResourceType.values()) {
      if (t.getValue() == value) {
        type = t;
      }
    }
    return type;
  }

  public static ResourceType getFileType(File file) {
    String[] excels = {"xlsx", "xlsm", "xlsb", "xltx", "xltm", "xls", "xlam", "xla", "xlw", "xlr"};
    String[] words = {"wpg", "wet", "doc", "dot", "rtf", "docx", "docm", "docx", "mht", "mhtml",
        "html", "htm"};
    String[] txts = {"txt"};
    String[] pdfs = {"pdf"};
    String[] imgs = {"bmp", "jpg", "png", "tif", "gif", "pcx", "tga", "exif", "fpx", "svg", "psd"};
    String[] audios = {"wav", "wma", "mp3", "ape", "cda", "amr", "ogg"};
    String[] viodes = {"mp4", "wmv", "rm", "rmvb", "3gp", "mov", "m4v", "avi", "flv"};
    // Lowercasing makes the checks case-insensitive, so Report.PDF is PDF.
    String ext = CacheFileManager.getFileExtension(file).toLowerCase();
    // Lists are checked in the order below and the first hit wins; no extension appears in two
    // lists, so the order does not change the result.
    for (int i = 0; i < excels.length; i++) {
      if (ext.equals(excels[i])) {
        return EXCEL;
      }
    }

    for (int i = 0; i < words.length; i++) {
      if (ext.equals(words[i])) {
        return WORD;
      }
    }
    if (ext.equals(pdfs[0])) {
      return PDF;
    }

    if (ext.equals(txts[0])) {
      return TXT;
    }

    for (int i = 0; i < imgs.length; i++) {
      if (ext.equals(imgs[i])) {
        return IMAGE;
      }
    }

    for (int i = 0; i < audios.length; i++) {
      if (ext.equals(audios[i])) {
        return AUDIO;
      }
    }
    for (int i = 0; i < viodes.length; i++) {
      if (ext.equals(viodes[i])) {
        return VOIDE;
      }
    }
    // Anything unlisted, including an empty extension, is ATTCHMENT.
    return ATTCHMENT;

  }

  /**
   * Kinds without a case, which here is only ATTCHMENT, fall to the default attachment name.
   */
  public String getSourceImageType() {
    switch (this) {

      case EXCEL:
        return "mind_element_xcl";
      case PDF:
        return "mind_element_pdf";
      case WORD:
        return "mind_element_word";
      case TXT:
        return "mind_element_txt";
      case IMAGE:
        return "mind_element_image";
      case VOIDE:
        return "mind_element_voide";
      case AUDIO:
        return "mind_element_audio";

      default:
        return "mind_element_attachment";
    }
  }

  public int getValue() {
    return value;
  }
}
