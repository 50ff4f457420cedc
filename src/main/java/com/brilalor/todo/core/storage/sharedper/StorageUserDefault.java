/*
 * Implements StorageInterface with fixed defaults for most settings, while the AI usage counters
 * and the share action record are kept in preferences through UserDefaultUtils. The AI record is
 * one string of the form total@timestamp@today under a single key. useAiAddTimes reads both counts
 * through the two getters and then rewrites the whole record, so the getters define how an old or
 * malformed record is treated.
 */
package com.brilalor.todo.core.storage.sharedper;

import com.brilalor.todo.utils.Strings;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.datatype.NetworkEnvironment;

import java.util.Calendar;

public class StorageUserDefault implements StorageInterface {
    @Override
    public String getUsername() {
        // Each getter from here down to getNetworkEnvironment returns a fixed null, 0 or false,
        // and each save method up to saveClickPreviewImage has an empty body, so these values are
        // not stored or read back by this class.
        return null;
    }

    @Override
    public int getDisplayAppCommentStatus() {
        return 0;
    }

    @Override
    public long getDisplayAppCommentTime() {
        return 0;
    }

    @Override
    public String getAppVersion() {
        return null;
    }

    @Override
    public boolean getIsAgreePrivacy() {
        return false;
    }

    @Override
    public long getEnterMindMapTimes() {
        return 0;
    }

    @Override
    public boolean getIsOpanHelpPanel() {
        return false;
    }

    @Override
    public String getDevideUUid() {
        return null;
    }

    @Override
    public boolean getClickPreviewImage() {
        return false;
    }

    @Override
    public NetworkEnvironment getNetworkEnvironment() {
        return null;
    }

    @Override
    public void saveUsername(String userName) {

    }

    public void saveNetworkEnvironment(int environment) {

    }

    @Override
    public void saveDisplayAppCommentStatus(int commentStatus) {

    }

    @Override
    public void saveDisplayAppCommentTime(long nowTime) {

    }

    @Override
    public void saveAppVersion(String versionName) {

    }

    @Override
    public void saveAgreePrivacy() {

    }

    @Override
    public void saveEnterMindMapTimes() {

    }

    @Override
    public void saveIsOpenHelpPanel(boolean isOpenHelp) {

    }

    @Override
    public void saveDevideUUid(String deviceUid) {

    }

    @Override
    public void saveClickPreviewImage(boolean isClick) {

    }

    @Override
    public int getUseAiAddTimes() {
        // Field 0 of the record is the total; for "5@1000@2" this returns 5.
        String aiUSerAction = UserDefaultUtils.loadString("APP_Definition_ACTION_AI_USE_TIMES_KEY");
        if (!Strings.isEmpty(aiUSerAction) && aiUSerAction.contains("@")) {
            String[] aiUseTimesAttrs = aiUSerAction.split("@");
            // A record that does not split into exactly three parts, such as "5@1000", counts as
            // zero instead of giving a partial value.
            if (aiUseTimesAttrs.length != 3) {
                return 0;
            }
            return Strings.getInteger(aiUseTimesAttrs[0]);
        }

        return 0;
    }

    @Override
    public int getTodayUseAiAddTimes() {
        String aiUserActionStr = UserDefaultUtils.loadString("APP_Definition_ACTION_AI_USE_TIMES_KEY");
        if (!Strings.isEmpty(aiUserActionStr) && aiUserActionStr.contains("@")) {
            String[] aiUserActionAttrsStr = aiUserActionStr.split("@");
            if (aiUserActionAttrsStr.length != 3) {
                return 0;   // 触发意外字符串
            }

            // Field 1 is the time of the last use in milliseconds; 0, 1 or negative values are
            // treated as unset and give zero.
            long actionRecordTime = Strings.getLong(aiUserActionAttrsStr[1]);
            if (actionRecordTime <= 1) {
                return 0;
            }

            // The current year, month and day are read first, because setTimeInMillis then moves
            // the same Calendar to the stored time for the comparison.
            Calendar calendar = Calendar.getInstance();
            int nowYear = calendar.get(Calendar.YEAR);
            int nowMonth = calendar.get(Calendar.MONTH);
            int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTimeInMillis(actionRecordTime);
            // Only a use on the same calendar day in the Calendar's default time zone keeps the
            // daily count; a record from an earlier day gives 0.
            if (nowYear == calendar.get(Calendar.YEAR) &&
                    nowMonth == calendar.get(Calendar.MONTH) &&
                    nowDay == calendar.get(Calendar.DAY_OF_MONTH)) {
                int todayUseAiTimes = Strings.getInteger(aiUserActionAttrsStr[2]);
                return todayUseAiTimes;
            }
        }
        return 0;
    }

    @Override
    public String getUserShareActionRecord() {
        String userShareAction = UserDefaultUtils.loadString("KEY_SAVE_USER_SHARE_ACTION");
        return userShareAction;
    }

    @Override
    public void recordUserShareAction(String actionDes) {
        // Overwrites the previous record, so only the latest description is kept.
        UserDefaultUtils.saveString("KEY_SAVE_USER_SHARE_ACTION", actionDes);
    }

    @Override
    public void useAiAddTimes() {
        // Both counts are read before the write, so with "5@1000@2" from an earlier day the daily
        // count reads 0 and the new record stores a total of 6, the value of Util.getCurrentTime()
        // and a daily count of 1.
        int aiUseTimes = getUseAiAddTimes();
        int todayUseAiTimes = getTodayUseAiAddTimes();
        UserDefaultUtils.saveString("APP_Definition_ACTION_AI_USE_TIMES_KEY", (aiUseTimes + 1) + "@" + Util.getCurrentTime() + "@" + (todayUseAiTimes + 1));
    }
}
