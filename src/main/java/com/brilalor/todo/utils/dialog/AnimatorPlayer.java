/*
 * Loops by listening to its own AnimatorSet: each time a set ends, onAnimationEnd builds and
 * starts a fresh one unless stop() has set the flag.
 */
package com.brilalor.todo.utils.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

/**
 * Plays the given animators together, over and over, until stop().
 */
public class AnimatorPlayer extends AnimatorListenerAdapter {

    private final Animator[] animators;
    private boolean interrupted = false;

    public AnimatorPlayer(Animator[] animators) {
        this.animators = animators;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!interrupted) {
            play();
        }
    }

    public void play() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.addListener(this);
        set.start();
    }

    public void stop() {
        // Running animators are not cancelled; the current round finishes and is simply not
        // restarted.
        interrupted = true;
    }
}
