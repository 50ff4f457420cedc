/*
 * Declares getter and save methods for small per-user app settings: username, comment-prompt
 * status and time, app version, privacy agreement, mind map entry count, help panel, device id,
 * preview image click, network environment, AI add counters and a share action record.
 * Implementations choose how each value is stored.
 */
package com.brilalor.todo.core.storage.sharedper;

import com.brilalor.todo.viewmodel.datatype.NetworkEnvironment;

public interface StorageInterface {
    String getUsername();

    int getDisplayAppCommentStatus();

    long getDisplayAppCommentTime();

    String getAppVersion();

    boolean getIsAgreePrivacy();    // 是否同意隐私协议

    long getEnterMindMapTimes();

    boolean getIsOpanHelpPanel();   // 是否打开帮助窗口

    String getDevideUUid();

    boolean getClickPreviewImage(); // 是否点击预览图片

    /**
     * The read side returns a NetworkEnvironment while saveNetworkEnvironment takes a plain int,
     * so the two sides use different types.
     */
    NetworkEnvironment getNetworkEnvironment();

    int getUseAiAddTimes();

    int getTodayUseAiAddTimes();

    String getUserShareActionRecord();

    void saveUsername(String userName);

    void saveNetworkEnvironment(int environment);

    void saveDisplayAppCommentStatus(int commentStatus);

    void saveDisplayAppCommentTime(long nowTime);

    void saveAppVersion(String versionName);

    void saveAgreePrivacy();    // 点击同意隐私协议

    /**
     * Takes no value, like useAiAddTimes, so the implementation decides how the stored count
     * changes.
     */
    void saveEnterMindMapTimes();

    void saveIsOpenHelpPanel(boolean isOpenHelp);

    void saveDevideUUid(String deviceUid);

    void saveClickPreviewImage(boolean isClick);

    void useAiAddTimes();

    void recordUserShareAction(String actionDes);
}
