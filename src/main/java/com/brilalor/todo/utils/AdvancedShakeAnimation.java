/*
 * Shakes one view by driving its translation from a linear 0-to-1 ValueAnimator, whose update
 * listener turns progress into an offset through a sum of two sine waves. startShake resets the
 * view and starts the animator; stopShake cancels it and puts the translation back to zero; the
 * end listener clears the shaking flag. Count, distances and direction are read on every frame,
 * while duration is applied only at the next start. release detaches the view, so later starts
 * return at once.
 */
package com.brilalor.todo.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 高级震动动画
 * - 同时支持水平、垂直方向
 * - 可配置震动幅度和方向
 */
public class AdvancedShakeAnimation {
    /**
     * Set to null by release, after which startShake does nothing.
     */
    private View mView;
    private ValueAnimator mShakeAnimator;
    
    // 震动配置
    private float mHorizontalDistance = 8f;      // 水平幅度（像素）
    private float mVerticalDistance = 4f;        // 垂直幅度（像素）
    private long mDuration = 600;                // 总时长
    private int mShakeCount = 6;                 // 震动次数
    private ShakeDirection mDirection = ShakeDirection.HORIZONTAL;
    
    // 震动状态
    private boolean mIsShaking = false;
    
    public enum ShakeDirection {
        HORIZONTAL,  // 仅水平
        VERTICAL,    // 仅垂直
        BOTH         // 两个方向
    }
    
    public AdvancedShakeAnimation(View view) {
        mView = view;
        initAnimator();
    }
    
    private void initAnimator() {
        mShakeAnimator = ValueAnimator.ofFloat(0f, 1f);
        mShakeAnimator.setInterpolator(new LinearInterpolator());
        mShakeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so the flag is cleared both
                // when the animation finishes and when stopShake cancels it.
                mIsShaking = false;
            }
        });
        
        // 使用正弦函数设计更自然的震动
        mShakeAnimator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            
            // 使用复合正弦波形，产生更复杂的运动轨迹
            applyAdvancedShake(progress);
        });
    }
    
    private void applyAdvancedShake(float progress) {
        // 使用正弦波 + 高频成分，产生震动效果
        double angle = progress * Math.PI;
        // The second wave runs at 1.5 times the frequency with half the weight, so waveValue stays
        // within -1.5 to 1.5, and the default 8 px horizontal distance moves the view at most 12
        // px. With the default count of 6, both terms are zero at progress 1 (sin 6π and sin 9π),
        // so the view ends at rest. With an odd count, the second term is not zero at the end.
        float waveValue = (float) Math.sin(mShakeCount * angle) + 
                         (float) Math.sin(mShakeCount * 1.5 * angle) * 0.5f;
        
        float offsetX = 0f;
        float offsetY = 0f;
        
        switch (mDirection) {
            case HORIZONTAL:
                offsetX = waveValue * mHorizontalDistance;
                break;
                
            case VERTICAL:
                offsetY = waveValue * mVerticalDistance;
                break;
                
            case BOTH:
                // BOTH feeds one wave value to both axes, so the view moves back and forth along a
                // single diagonal line.
                offsetX = waveValue * mHorizontalDistance;
                offsetY = waveValue * mVerticalDistance;
                break;
        }
        
        mView.setTranslationX(offsetX);
        mView.setTranslationY(offsetY);
    }
    
    /**
     * 开始震动（覆盖原始位置）
     */
    public void startShake() {
        // A running shake is not restarted. mIsShaking is cleared by stopShake or when the
        // animation ends on its own.
        if (mIsShaking || mView == null) return;
        
        // 停止之前的动画
        stopShake();
        
        // 设置时长并启动
        mShakeAnimator.setDuration(mDuration);
        mShakeAnimator.start();
        mIsShaking = true;
    }
    
    /**
     * 停止震动并恢复原始位置
     */
    public void stopShake() {
        if (mShakeAnimator != null && mShakeAnimator.isRunning()) {
            mShakeAnimator.cancel();
        }
        resetViewPosition();
        mIsShaking = false;
    }
    
    /**
     * 恢复视图位置
     */
    private void resetViewPosition() {
        if (mView != null) {
            mView.setTranslationX(0);
            mView.setTranslationY(0);
        }
    }
    
    /**
     * 释放资源
     */
    public void release() {
        // Stopping first cancels any running frames before the view reference is cleared, because
        // the update path uses mView without a null check.
        stopShake();
        mView = null;
    }
    
    // Getters and Setters
    public AdvancedShakeAnimation setShakeCount(int count) {
        // Since the angle spans 0 to π, the count is the number of half-periods the main wave
        // completes during one run.
        mShakeCount = count;
        return this;
    }
    
    /**
     * Takes effect at the next startShake, not on a shake already running.
     */
    public AdvancedShakeAnimation setDuration(long duration) {
        mDuration = duration;
        return this;
    }
    
    public AdvancedShakeAnimation setHorizontalDistance(float distance) {
        mHorizontalDistance = distance;
        return this;
    }
    
    public AdvancedShakeAnimation setVerticalDistance(float distance) {
        mVerticalDistance = distance;
        return this;
    }
    
    public AdvancedShakeAnimation setDirection(ShakeDirection direction) {
        mDirection = direction;
        return this;
    }
    
    public long getDuration() {
        return mDuration;
    }
    
    public boolean isShaking() {
        return mIsShaking;
    }
}
