/*
 * Tracks whether the app is in the foreground by counting activities that are started but not yet
 * stopped, and tells registered listeners about each switch. The count changes on every start and
 * stop, but the notice is posted through UiHandlers with a 400 ms delay, and any pending notice is
 * cancelled first. A stop followed by a start inside that window, as when one activity hands over
 * to another, therefore reaches listeners as no notice at all. Callbacks only arrive after
 * setApplication registers the single shared instance with the Application. The instance also
 * remembers the last resumed activity.
 */
package com.brilalor.todo.core.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brilalor.todo.utils.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class GroundDetector implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities between onActivityStarted and onActivityStopped. Zero means background.
     */
    private int refs = 0;

    /**
     * A copy-on-write list, so a listener may add or remove listeners while a notice loop is
     * running without breaking the iteration.
     */
    private CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList();
    /**
     * Debounce window in milliseconds between a live switch and the listener notice.
     */
    private static final int APP_CHANGE_STATUS_DELAY = 400;
    /**
     * System.currentTimeMillis() of the last live switch between foreground and background.
     */
    private long lastStatusTime = System.currentTimeMillis();
    /**
     * Whether the last notice delivered to listeners was a foreground notice.
     */
    private boolean notifiedForeground = false;
    /**
     * The last resumed activity, until it is destroyed.
     */
    private Activity currentActivity;

    public static GroundDetector get() {
        return Holder.INSTANCE;
    }

    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        this.listeners.remove(listener);
    }

    public void setApplication(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        refs++;
        // Only the step from 0 to 1 is a switch to foreground. Starts of further activities while
        // already foreground are ignored.
        if (refs == 1) {
            lastStatusTime = System.currentTimeMillis();
            UiHandlers.removeCallback(enteredForegroundRunnable);
            UiHandlers.removeCallback(enteredBackgroundRunnable);
            // A bounce that cancelled a pending background notice leaves notifiedForeground true,
            // so no second foreground notice is posted.
            if (!notifiedForeground) {
                UiHandlers.postDelayed(enteredForegroundRunnable, APP_CHANGE_STATUS_DELAY);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        refs--;
        // Unlike the foreground path, the background notice is posted without checking
        // notifiedForeground.
        if (refs == 0) {
            lastStatusTime = System.currentTimeMillis();
            UiHandlers.removeCallback(enteredBackgroundRunnable);
            UiHandlers.removeCallback(enteredForegroundRunnable);
            UiHandlers.postDelayed(enteredBackgroundRunnable, APP_CHANGE_STATUS_DELAY);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }


    /**
     * Each listener gets its own try block, so one throwing listener is logged and the remaining
     * listeners are still notified.
     */
    private Runnable enteredBackgroundRunnable = () -> {
        notifiedForeground = false;
        for (Listener listener : listeners) {
            try {
                listener.onEnteredBackground();
            } catch (Exception ex) {
                Logger.log(ex);
            }
        }
    };

    private Runnable enteredForegroundRunnable = () -> {
        notifiedForeground = true;
        for (Listener listener : listeners) {
            try {
                listener.onEnteredForeground();
            } catch (Exception ex) {
                Logger.log(ex);
            }
        }
    };


    /**
     * Reads the live count, so it can disagree with the last notice during the 400 ms window.
     */
    public boolean isBackground() {
        return refs == 0;
    }

    public boolean isForeground() {
        return refs > 0;
    }

    public long getLastStatusTime() {
        return lastStatusTime;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }


    public interface Listener {
        void onEnteredBackground();

        void onEnteredForeground();
    }


    private static class Holder {
        public static final GroundDetector INSTANCE = new GroundDetector();
    }

}
