/*
 * Holds one focus session as shared state. start() builds a one-second CountDownTimer whose ticks
 * update timeLeftInMillis and go to every registered FocusDelegate. pause() stops the timer but
 * keeps the time and the music player, so calling start() again resumes. A session ends either in
 * finishFocus(), which notifies delegates and may save the record, or in cancel(), which resets
 * silently. A looping sound follows the running state unless music is off.
 */
package com.brilalor.todo.core.common;

import android.media.MediaPlayer;
import android.os.CountDownTimer;

import com.brilalor.todo.R;
import com.brilalor.todo.core.storage.StorageManager;
import com.brilalor.todo.main.YushuApplication;
import com.brilalor.todo.main.uidefer.FocusDelegate;
import com.brilalor.todo.viewmodel.core.data.FocusData;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the focus countdown outside FocusActivity, so a session keeps going after the screen
 * closes and is read back when it opens again. Call from the main thread.
 */
public class FocusManager {

    private static class Holder {
        private static final FocusManager INSTANCE = new FocusManager();
    }

    public static FocusManager get() {
        return Holder.INSTANCE;
    }

    /**
     * Copied before each notification, so a delegate can add or remove itself from inside its
     * callback.
     */
    private final List<FocusDelegate> delegates = new ArrayList<>();
    /**
     * Non-null only while counting down; pause, cancel and finish all clear it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created lazily by playMusic. It is kept through a pause so resuming continues at the same
     * position, and released only on finish or cancel.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Running and paused are never both true; both false means idle.
     */
    private boolean isRunning = false;
    private boolean isPause = false;
    // Matches FocusActivity's default, where music starts on.
    private boolean isMusic = true;
    private String title = "";
    /**
     * Holds the value of the last tick, so after pause() a caller can pass it back to start() to
     * resume. It is reset to totalTime when the session ends.
     */
    private long timeLeftInMillis = 0;
    private long totalTime = 0;
    /**
     * The record of the current session; it is null whenever no session is active.
     */
    private FocusData focusData;

    public void addDelegate(FocusDelegate delegate) {
        if (!delegates.contains(delegate)) {
            delegates.add(delegate);
        }
    }

    public void removeDelegate(FocusDelegate delegate) {
        delegates.remove(delegate);
    }

    /**
     * Starts, or resumes after a pause, counting down from timeLeft; totalTime is the session's
     * full length.
     */
    public void start(long timeLeft, long totalTime, FocusData focusData) {
        // Without this a second start would leave the old timer running, and two timers would
        // drive the delegates.
        stopTimer();
        this.timeLeftInMillis = timeLeft;
        this.totalTime = totalTime;
        this.focusData = focusData;
        isRunning = true;
        isPause = false;
        // CountDownTimer binds to the calling thread's looper when constructed, which is why this
        // class must be used from the main thread. The first tick of a 25-minute session reports
        // about 1,500,000.
        countDownTimer = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftInMillis = millisUntilFinished;
                for (FocusDelegate delegate : new ArrayList<>(delegates)) {
                    delegate.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                finishFocus();
            }
        };
        countDownTimer.start();
        // Called after isRunning is set, because playMusic returns early when not running.
        playMusic();
    }

    /**
     * The delegates first get one tick with the full time, so the screen shows the session ready
     * to restart (and FocusActivity records the whole planned time), then onFinish. With no
     * screen listening, the record is completed here.
     */
    private void finishFocus() {
        // The timer has already finished, so it is dropped without cancel().
        countDownTimer = null;
        isRunning = false;
        isPause = false;
        releaseMusic();
        timeLeftInMillis = totalTime;
        if (delegates.isEmpty() && focusData != null) {
            // Example: a 25-minute session finishing with the screen closed is saved with
            // 1,500,000.
            focusData.setTime(totalTime);
            StorageManager.get().saveFocusData(focusData);
        }
        // Cleared before the callbacks, so delegates see getFocusData() as null.
        focusData = null;
        for (FocusDelegate delegate : new ArrayList<>(delegates)) {
            delegate.onTick(timeLeftInMillis);
            delegate.onFinish();
        }
    }

    public void pause() {
        stopTimer();
        isRunning = false;
        isPause = true;
        // The check skips pause() when music is off or the player never started, and keeps the
        // player for resuming.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Ends the session without calling onFinish; FocusActivity records it itself.
     */
    public void cancel() {
        // Unlike finishFocus, no delegate is told and nothing is saved here.
        stopTimer();
        isRunning = false;
        isPause = false;
        releaseMusic();
        timeLeftInMillis = totalTime;
        focusData = null;
    }

    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void playMusic() {
        // No sound while paused or idle, even if music is on.
        if (!isMusic || !isRunning) {
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(YushuApplication.getSharedContext(), R.raw.clock);
            // create returns null when the player cannot be built; the session then runs silently.
            if (mediaPlayer == null) {
                return;
            }
            // Looping keeps the sound going for the whole session, however long it is.
            mediaPlayer.setLooping(true);
        }
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    private void releaseMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Cleared so the next playMusic builds a fresh player.
            mediaPlayer = null;
        }
    }

    public boolean isPause() {
        return isPause;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Only stored here for the screens; the timer never reads it.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Updated once per tick, so it can be up to about a second behind the real remaining time.
     */
    public long getTimeLeftInMillis() {
        return timeLeftInMillis;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public FocusData getFocusData() {
        return focusData;
    }

    public boolean isMusic() {
        return isMusic;
    }

    /**
     * Takes effect at once while running; when paused the music waits for the next start.
     */
    public void setMusic(boolean music) {
        isMusic = music;
        if (!music) {
            // Turning music off pauses rather than releases, so turning it on again continues the
            // same track position.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } else {
            playMusic();
        }
    }
}
