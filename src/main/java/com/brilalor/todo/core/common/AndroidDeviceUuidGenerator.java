/*
 * Gives each install one stable identifier. The first call loads it from UserDefaultUtils, or
 * makes a random UUID and saves it when nothing usable is stored. Later calls return the in-memory
 * copy.
 */
package com.brilalor.todo.core.common;

import com.brilalor.todo.core.storage.sharedper.UserDefaultUtils;
import com.brilalor.todo.utils.Strings;

import java.util.UUID;

/**
 * A random UUID made on first use and kept in SharedPreferences, so it stays the same for the
 * install.
 */
public class AndroidDeviceUuidGenerator {

    private static final String DEVICE_UUID_KEY = "DEVICE_UUID";
    private String deviceUuid;

    public static AndroidDeviceUuidGenerator get() {
        return Holder.INSTANCE;
    }

    /**
     * Synchronized so two threads arriving together cannot each make and save a different UUID.
     */
    public synchronized String getDeviceUuid() {
        if (deviceUuid == null) {
            deviceUuid = UserDefaultUtils.loadString(DEVICE_UUID_KEY);
            // An empty stored value counts as missing and is replaced.
            if (Strings.isEmpty(deviceUuid)) {
                deviceUuid = UUID.randomUUID().toString();
                UserDefaultUtils.saveString(DEVICE_UUID_KEY, deviceUuid);
            }
        }
        return deviceUuid;
    }

    /**
     * The holder class initialises the instance lazily on first get(), with the JVM's
     * class-loading guarantee of one instance.
     */
    private static class Holder {
        private static final AndroidDeviceUuidGenerator INSTANCE = new AndroidDeviceUuidGenerator();
    }
}
