/*
 * Helpers that give a view a brief pop: either an instant jump in alpha or scale followed by a
 * spring back to 1, or a timed scale to a target and back to 1. The spring helpers use androidx
 * dynamic animation, while scaleView chains two ObjectAnimator sets one after the other.
 */
package com.brilalor.todo.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class AnimationUtils {

    /**
     * Whatever alpha is passed, the view jumps to it and the spring always heads back to 1.
     */
    public static void alphaViewBySpringAnimation(final View view, final float alpha) {
        androidx.dynamicanimation.animation.SpringAnimation springAnimation =
                new androidx.dynamicanimation.animation.SpringAnimation(view, androidx.dynamicanimation.animation.DynamicAnimation.ALPHA);
        androidx.dynamicanimation.animation.SpringForce spring = new androidx.dynamicanimation.animation.SpringForce();
        spring.setFinalPosition(1f);
        spring.setStiffness(200f);
        spring.setDampingRatio(0.2f);
        view.setAlpha(alpha);
        springAnimation.setSpring(spring);
        springAnimation.start();
    }

    /**
     * Each half runs 150 ms, so the whole pop takes 300 ms and has no listener.
     */
    public static void scaleView(final View view, final float scale) {
        scaleView(view, scale, 150, null);
    }

    public static void scaleViewBySpringAnimation(final View view, final float scale) {
        androidx.dynamicanimation.animation.SpringAnimation springAnimation1 =
                new androidx.dynamicanimation.animation.SpringAnimation(view, androidx.dynamicanimation.animation.DynamicAnimation.SCALE_X);

        androidx.dynamicanimation.animation.SpringAnimation springAnimation2 =
                new androidx.dynamicanimation.animation.SpringAnimation(view, androidx.dynamicanimation.animation.DynamicAnimation.SCALE_Y);

        // 弹簧阻尼 范围 是 0-1 ，值越小 弹性越大
        androidx.dynamicanimation.animation.SpringForce spring = new androidx.dynamicanimation.animation.SpringForce();
        spring.setFinalPosition(1f);
        spring.setStiffness(200f);
        spring.setDampingRatio(0.2f);
        view.setScaleX(scale);
        view.setScaleY(scale);
        springAnimation1.setSpring(spring);
        springAnimation2.setSpring(spring);
        springAnimation1.start();
        springAnimation2.start();
    }


    /**
     * delay is the duration of each half, so the whole sequence lasts twice that long. The first
     * half starts from the view's current scale. The listener is on the outer set, so its end
     * callback fires only after the return to 1.
     */
    public static void scaleView(View view, float cale, long delay, Animator.AnimatorListener animatorListener) {
        if (view == null) {
            return;
        }
        // 设置放大动画
        ObjectAnimator scaleXUp = ObjectAnimator.ofFloat(view, View.SCALE_X, cale);
        ObjectAnimator scaleYUp = ObjectAnimator.ofFloat(view, View.SCALE_Y, cale);
        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.playTogether(scaleXUp, scaleYUp);
        scaleUp.setDuration(delay);
        scaleUp.setInterpolator(new AccelerateDecelerateInterpolator());
        // 设置恢复动画
        ObjectAnimator scaleXDown = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f);
        ObjectAnimator scaleYDown = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f);
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(scaleXDown, scaleYDown);
        scaleDown.setDuration(delay);
        scaleDown.setInterpolator(new AccelerateDecelerateInterpolator());
        // 设置整体动画序列（顺序播放：放大 -> 恢复）
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(scaleUp, scaleDown);
        if (animatorListener != null) {
            animatorSet.addListener(animatorListener);
        }
        // 启动动画
        animatorSet.start();
    }
}
