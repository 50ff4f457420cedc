/*
 * A Runnable tied to an Activity. execute() calls run() only while UiUtil does not report the
 * activity as finished, and calling run() directly skips that check.
 */
package com.brilalor.todo.core.common;

import android.app.Activity;

import com.brilalor.todo.utils.UiUtil;

public abstract class UiRunnable implements Runnable {
    private final Activity activity;

    public UiRunnable(Activity activity) {
        this.activity = activity;
    }

    public void execute() {
        if (UiUtil.isActivityFinished(activity)) {
            return;
        }
        run();
    }
}
