/*
 * Pairs each registered BroadcastReceiver with its IntentFilter. sendBroadcast matches an action
 * against the filters and hands every match to UiHandlers, which runs onReceive later on the main
 * thread. Receivers registered here never see system broadcasts.
 */
package com.brilalor.todo.core.common;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Pair;

import com.brilalor.todo.main.YushuApplication;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-app broadcast bus: an action is delivered on the main thread to every receiver registered
 * with a filter holding that action. Nothing leaves the process.
 */
public class AppBroadcastManager {

    /**
     * Copy-on-write list, so a send can iterate while receivers are added or removed, even from
     * inside a callback.
     */
    private final CopyOnWriteArrayList<Pair<BroadcastReceiver, IntentFilter>> receivers = new CopyOnWriteArrayList<>();

    public static AppBroadcastManager getInstance() {
        return Holder.INSTANCE;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // No duplicate check: registering the same receiver twice delivers each broadcast to it
        // twice.
        receivers.add(new Pair<>(receiver, filter));
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Matching is by identity and every entry for the receiver is removed. Removing inside the
        // loop is allowed because the iterator walks a snapshot.
        for (Pair<BroadcastReceiver, IntentFilter> entry : receivers) {
            if (entry.first == receiver) {
                receivers.remove(entry);
            }
        }
    }

    public void sendBroadcast(final String action) {
        for (final Pair<BroadcastReceiver, IntentFilter> entry : receivers) {
            if (entry.second.hasAction(action)) {
                // Each delivery is posted separately, so it runs after the current main-thread
                // work even when sent from the main thread.
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        // The Intent carries only the action, with no extras.
                        entry.first.onReceive(YushuApplication.getSharedContext(), new Intent(action));
                    }
                });
            }
        }
    }

    private static class Holder {
        private static final AppBroadcastManager INSTANCE = new AppBroadcastManager();
    }
}
