/*
 * Cycles a TextView's text color through a list of colors without end, blending neighbouring
 * colors with ArgbEvaluator and playing forward, then backward. Each frame's color is pushed into
 * the view. The animator follows the view's window attachment: detaching cancels it and
 * reattaching starts it again.
 */
package com.brilalor.todo.utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class TextColorAnimationHelper {

    public static void startRainbowAnimation(TextView textView) {
        int[] rainbowColors = {
                Color.RED, Color.YELLOW, Color.GREEN,
                Color.CYAN, Color.BLUE, Color.MAGENTA
        };
        // There are six colors over 3000 ms, which makes five 600 ms blends before the sequence
        // reverses.
        startTextColorAnimation(textView, rainbowColors, 3000);
    }

    public static void startTextColorAnimation(final TextView textView,
                                               final int[] colors,
                                               long duration) {
        // An interpolation needs at least two colors.
        if (textView == null || colors == null || colors.length < 2) return;

        // Each color becomes its own keyframe value
        Object[] colorValues = new Object[colors.length];
        for (int i = 0; i < colors.length; i++) {
            colorValues[i] = colors[i];
        }

        final ValueAnimator colorAnimation = ValueAnimator.ofObject(
                new ArgbEvaluator(), colorValues
        );

        colorAnimation.setDuration(duration);
        colorAnimation.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimation.setRepeatMode(ValueAnimator.REVERSE);

        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) animation.getAnimatedValue();
                textView.setTextColor(color);
            }
        });

        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!colorAnimation.isStarted()) colorAnimation.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // After cancel, isStarted reports false, so the attach callback can start the
                // animation again.
                colorAnimation.cancel();
            }
        });

        colorAnimation.start();
    }
}
