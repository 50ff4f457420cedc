/*
 * Holds process-wide mutable settings as static fields. It also keeps the offset between the local
 * and server clocks: setServerTime computes it and persists it through StorageManager.
 * getServerLocalTimeDifference loads it lazily, and serverTimeToLocalUnix applies it to server
 * timestamps.
 */
package com.brilalor.todo.core.common;

import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.utils.Util;
import com.brilalor.todo.viewmodel.datatype.NetworkEnvironment;

/**
 * App-wide settings: server environment, debug/log flags, agreement pages and the difference
 * between the server clock and the local clock.
 */
public class Config {

    public static boolean isDebug = false;
    public static boolean writeLog = true;
    public static NetworkEnvironment networkEnvironment = NetworkEnvironment.RELEASE;
    // Server root such as "http://127.0.0.1:12300/"; when set, the network code uses it instead of the fixed hosts.
    public static String serverRoot = System.getProperty("todo.serverRoot");

    public static String termsOfServiceUrl = "https://www.taskhub.example/terms.html";
    public static String privacyProtocolUrl = "https://www.taskhub.example/privacy.html";
    public static String memberOfServiceUrl = "https://www.taskhub.example/member-service.html";
    public static String autoRenewOfServiceUrl = "https://www.taskhub.example/auto-renew.html";

    /**
     * Local minus server clock, in milliseconds; kept in the config table and cached here.
     */
    private static Long serverLocalTimeDifference;

    /**
     * Server times are epoch seconds (milliseconds are accepted too).
     */
    public static void setServerTime(long serverTime) {
        // Example: if the local clock reads 1,000,005,000 ms and getTimeMillisecond turns server
        // time 1,000,000 into 1,000,000,000 ms, the difference is 5,000 ms.
        serverLocalTimeDifference = System.currentTimeMillis() - Util.getTimeMillisecond(serverTime);
        StorageManager.get().saveServerLocalTimeDifference(serverLocalTimeDifference);
    }

    public static long getServerLocalTimeDifference() {
        if (serverLocalTimeDifference == null) {
            serverLocalTimeDifference = StorageManager.get().getServerLocalTimeDifference();
        }
        return serverLocalTimeDifference;
    }

    /**
     * A server timestamp as local epoch seconds.
     */
    public static long serverTimeToLocalUnix(long serverTime) {
        // With the 5,000 ms difference, server time 1,000,060 becomes (1,000,060,000 + 5,000) /
        // 1000 = 1,000,065. Integer division drops any leftover milliseconds.
        return (Util.getTimeMillisecond(serverTime) + getServerLocalTimeDifference()) / 1000;
    }
}
