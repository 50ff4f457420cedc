/*
 * Runs a sliding multi-color gradient over a TextView's text by setting a LinearGradient shader on
 * its paint at each frame. start() records the start time and runs an endlessly reversing
 * ValueAnimator; its listener builds the gradient, shifts it one pixel and invalidates the view,
 * then stops the animator and removes the shader once duration ms have passed.
 */
package com.brilalor.todo.utils;

import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

public class BreathingColorAnimator {
    private TextView textView;
    private ValueAnimator animator;
    private int[] colors = new int[]{
            0xff4d6bfe, 0xffFFFFFF, 0xfffe562e,
            0xffFFFFFF, 0xff4d6bfe, 0xffFFFFFF,
            0xfffe562e, 0xffFFFFFF, 0xff4d6bfe,
            0xffFFFFFF, 0xfffe562e, 0xffFFFFFF,
    };
    private int currentPoint = 0;
    private int duration;
    /**
     * -1000 means not yet placed; the first frame whose text measures over 5px sets it to minus
     * half the width.
     */
    private float startX = -1000;
    private long startTime = -1L;

    public BreathingColorAnimator(TextView textView) {
        this(textView, 6000);
    }

    public BreathingColorAnimator(TextView textView, int duration) {
        this.textView = textView;
        this.duration = duration;
        setupAnimator();
    }

    public BreathingColorAnimator(TextView textView, int duration, int[] colors) {
        this.textView = textView;
        this.duration = duration;
        this.colors = colors;
        setupAnimator();
    }

    private void setupAnimator() {
        animator = ValueAnimator.ofFloat(0, 1);
        // The animated fraction is never read and repeats forever, so how long the effect lasts
        // comes from the duration field, not from this 3000 ms.
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(valueAnimator -> {
            float width = textView.getPaint().measureText(textView.getText().toString());
            float height = textView.getHeight();

            if (width <= 5f) {
                return;
            }
            if (startX == -1000) {
                startX = -width / 2;
            }
            // Runs from bottom-left to top-right: with width 200, startX steps one pixel per frame
            // from -100 up to 0 and the end x from 200 to 300, then wraps.
            LinearGradient mLinearGradient = new LinearGradient(
                    startX,
                    height,
                    width / 2 + (startX + width),
                    (float) 0,
                    colors,
                    null,
                    Shader.TileMode.CLAMP);
            startX += 1;
            if (startX >= 0) {
                startX = -width / 2;
            }
            textView.getPaint().setShader(mLinearGradient);
            textView.invalidate();
            // stop() only cancels; the shader is removed here, on the timeout path.
            if (Util.getCurrentTime() - startTime > duration) {
                stop();
                textView.getPaint().setShader(null);
            }
        });
    }

    public void start() {
        if (animator != null && !animator.isRunning()) {
            startTime = Util.getCurrentTime();
            animator.start();
        }
    }

    public void stop() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }
}
