/*
 * Plays a two-stage pop on a view: both axes scale from a start value up past the target, then
 * back down to the target, as one sequential AnimatorSet. The short overloads use 0.5 to 1.2 to 1
 * over 600 ms with an overshoot interpolator. The Runnable variants also call back when the set
 * ends.
 */
package com.brilalor.todo.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class ElasticScaleAnimation {
	public static void animate(View view) {
		animate(view, 0.5f, 1f, 1.2f, 600, new OvershootInterpolator(1.5f));
	}

	public static void animate(View view, float desOrig, float desEnd, float desOver, long duration,
			TimeInterpolator interpolator) {
		// Resets scale to 1 before the set starts; the first animator then moves the view to
		// desOrig on its first frame.
		view.setScaleX(1.0f);
		view.setScaleY(1.0f);
		AnimatorSet animatorSet = new AnimatorSet();
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", desOrig, desOver);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", desOrig, desOver);
		ObjectAnimator animatorX = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);
		// Each stage gets half the duration by integer division, so 600 gives 300 ms per stage and
		// 601 also gives 300 ms per stage.
		animatorX.setDuration(duration / 2);

		PropertyValuesHolder pvhXBack = PropertyValuesHolder.ofFloat("scaleX", desOver, desEnd);
		PropertyValuesHolder pvhYBack = PropertyValuesHolder.ofFloat("scaleY", desOver, desEnd);
		ObjectAnimator animatorXBack = ObjectAnimator.ofPropertyValuesHolder(view, pvhXBack, pvhYBack);
		animatorXBack.setDuration(duration / 2);

		animatorSet.playSequentially(animatorX, animatorXBack);
		// The interpolator set on the AnimatorSet is applied to both child animators, so the
		// overshoot shapes each stage separately.
		animatorSet.setInterpolator(interpolator);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Pins the scale to desEnd once the whole set has finished.
				view.setScaleX(desEnd);
				view.setScaleY(desEnd);
			}
		});
		animatorSet.start();
	}

	public static void animate(View view, Runnable runnable) {
		animate(view, 0.5f, 1f, 1.2f, 600, new OvershootInterpolator(1.5f), runnable);
	}

	public static void animate(View view, float desOrig, float desEnd, float desOver, long duration,
			TimeInterpolator interpolator, final Runnable runnable) {
		view.setScaleX(1.0f);
		view.setScaleY(1.0f);
		AnimatorSet animatorSet = new AnimatorSet();
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", desOrig, desOver);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", desOrig, desOver);
		ObjectAnimator animatorX = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);
		animatorX.setDuration(duration / 2);

		PropertyValuesHolder pvhXBack = PropertyValuesHolder.ofFloat("scaleX", desOver, desEnd);
		PropertyValuesHolder pvhYBack = PropertyValuesHolder.ofFloat("scaleY", desOver, desEnd);
		ObjectAnimator animatorXBack = ObjectAnimator.ofPropertyValuesHolder(view, pvhXBack, pvhYBack);
		animatorXBack.setDuration(duration / 2);

		animatorSet.playSequentially(animatorX, animatorXBack);
		animatorSet.setInterpolator(interpolator);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				view.setScaleX(desEnd);
				view.setScaleY(desEnd);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				view.setScaleX(desEnd);
				view.setScaleY(desEnd);
				if (runnable != null) {
					runnable.run();
				}
			}
		});
		animatorSet.start();
	}
}
