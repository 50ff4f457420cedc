/*
 * Progress curve that rises steeply, flattens near the midpoint, then rises steeply again. For
 * example, 0.125 maps to 0.25, and 0.5 maps to 0.5.
 */
package com.brilalor.todo.core.common;

import android.view.animation.Interpolator;

public class HesitateInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float v) {
        if (v < 0.5f) {
            return 0.5f * (float) Math.pow(2.0f * v, 0.5f);
        } else {
            return -0.5f * (float) Math.pow(2.0f * (1.0f - v), 0.5f) + 1.0f;
        }
    }
}
