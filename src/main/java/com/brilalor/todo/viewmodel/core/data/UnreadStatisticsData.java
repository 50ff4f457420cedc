/*
 * Four public int counters, set by the constructor in parameter order and still writable
 * afterwards; nothing here totals them, so any overall badge is computed by the caller.
 */
package com.brilalor.todo.viewmodel.core.data;

/**
 * Unread badge counters.
 */
public class UnreadStatisticsData {

    public int newFriendCount;
    public int replyRequestMsgCount;
    public int unreaPetInteractiveCount;
    public int unreadEvaluateCount;

    public UnreadStatisticsData(int newFriendCount, int replyRequestMsgCount, int unreaPetInteractiveCount, int unreadEvaluateCount) {
        this.newFriendCount = newFriendCount;
        this.replyRequestMsgCount = replyRequestMsgCount;
        this.unreaPetInteractiveCount = unreaPetInteractiveCount;
        this.unreadEvaluateCount = unreadEvaluateCount;
    }
}
