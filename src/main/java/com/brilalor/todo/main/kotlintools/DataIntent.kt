/*
 * Holds string constants shared across the app, mostly keys whose value equals their own name.
 * Kotlin reads them as properties of the object. Java sees PUT_CALLBACK as a static field and the
 * rest through static getters. The var entries also get static setters, so their values can be
 * changed at runtime.
 */
package com.brilalor.todo.main.kotlintools

object DataIntent {
    @JvmField
    var PUT_CALLBACK = "PUT_CALLBACK"
    @JvmStatic
    val PUT_ID = "PUT_ID"
    @JvmStatic
    val PUT_SERVER_ID = "PUT_SERVER_ID"
    /**
     * Being a var, any caller can change this key at runtime. Code that writes a value and code
     * that reads it back must both use the current value.
     */
    @JvmStatic
    var PUT_TITLE = "PUT_TITLE"

    @JvmStatic
    var PUT_DATA = "PUT_DATA"
    @JvmStatic
    var PUT_OBJECT = "PUT_OBJECT"
    @JvmStatic
    var PUT_MOBILE = "PUT_MOBILE"
    @JvmStatic
    var PUT_EMAIL = "PUT_EMAIL"
    @JvmStatic
    val PUT_TAG = "PUT_TAG"
    @JvmStatic
    val PUT_TAB = "PUT_TAB"
    @JvmStatic
    val PUT_INDEX = "PUT_INDEX"
    @JvmStatic
    val PUT_MODE = "PUT_MODE"
    @JvmStatic
    val PUT_TYPE = "PUT_TYPE"
    @JvmStatic
    val PUT_MULTIPLE_TYPES = "PUT_MULTIPLE_TYPES"
    @JvmStatic
    var PUT_FILE = "PUT_FILE"
    @JvmStatic
    var PUT_FILE_ID = "PUT_FILE_ID"
    @JvmStatic
    var PUT_ARCHIVE_ID = "PUT_ARCHIVE_ID"
    @JvmStatic
    var PUT_ARCHIVE_IDS = "PUT_ARCHIVE_IDS"
    @JvmStatic
    var PUT_MINDMAP_ID = "PUT_MINDMAP_ID"
    @JvmStatic
    var PUT_MINDMAP_IDS = "PUT_MINDMAP_IDS"
    @JvmStatic
    var PUT_GROUP_ID = "PUT_GROUP_ID"

    /**
     * These four values are lowercase identifiers that differ from the constant names. Code
     * matching on the raw string must use the value, not the name.
     */
    @JvmStatic
    val PUT_AVATAR = "avatar"
    @JvmStatic
    val PUT_USER_NAME = "username"
    @JvmStatic
    val PUT_USER_ID = "userId"
    @JvmStatic
    val PUT_ACCESS_TOKEN = "accessToken"
    @JvmStatic
    val PUT_SHEET_ID = "PUT_SHEET_ID"
    @JvmStatic
    val PUT_FILE_NAME_ID = "PUT_FILE_NAME_ID"
    @JvmStatic
    val PUT_URL = "PUT_URL"
    @JvmStatic
    val VISIBLE = "VISIBLE"

    //Boolean类型的是否裁剪头像
    @JvmStatic
    val BOOLEAN_IMAGE_CUT = "BOOLEAN_IMAGE_CUT"
    /**
     * Like the entry above, its value is used as a key name and carries no boolean itself.
     */
    @JvmStatic
    val BOOLEAN_VIDEO_CUT = "BOOLEAN_VIDEO_CUT"
}
