package com.brilalor.todo.utils;

import android.view.animation.Interpolator;

class BounceInterpolator implements Interpolator {
    private final float mAmplitude;
    private final float mFrequency;

    public BounceInterpolator(float amplitude, float frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    /**
     * interpolation at point
     *
     * @param time point at scale of time [0,1]
     * @return interpolated value
     */
    @Override
    public float getInterpolation(float time) {
        //Element 1 exponential decay ： e^{-time/amplitude}
        //Element 2 cos change : -1.0 * cos（frequency * time）
        return (float) (Math.pow(Math.E, -time / mAmplitude) * -1.0 * Math.cos(mFrequency * time) + 1.0);
    }

}
