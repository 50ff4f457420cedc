/*
 * A progress dialog that builds its row of animated spots once and restarts their animation each
 * time it becomes visible. onCreate sets the layout and calls initProgress, which reads the spot
 * count from ProgressLayout and adds that many AnimatedView spots. onStart turns them into
 * staggered animators through createAnimations and plays them with a fresh AnimatorPlayer, and
 * onStop stops that player. The static Show and Hide methods forward to LoadingProgressDialog and
 * do not touch any SpotsDialog instance.
 */
package com.brilalor.todo.utils.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.brilalor.todo.R;
import com.brilalor.todo.core.common.HesitateInterpolator;
import com.brilalor.todo.utils.UiUtil;

public class SpotsDialog extends AlertDialog {

	private static final int DURATION = 1500;

	private static final int DELAY = 150;

	private int size;

	private AnimatedView[] spots;

	private AnimatorPlayer animator;

	public SpotsDialog(Context context) {
		this(context, R.style.SpotsDialogDefault);
	}

	public SpotsDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public SpotsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public static void Hide() {
		LoadingProgressDialog.hide();
	}

	public static void Show(Context context) {
		LoadingProgressDialog.show(context);
	}

	public static void Show(Context context, long delayTime){
		LoadingProgressDialog.show(context, delayTime);
	}

	/**
	 * The array length comes from size, which initProgress sets, so this must run after onCreate.
	 * Spot i starts DELAY * i ms late; with three spots the delays are 0, 150 and 300 ms. Each
	 * spot then moves xFactor from 0 to 1 over 1500 ms.
	 */
	private Animator[] createAnimations() {
		Animator[] animators = new Animator[size];
		for (int i = 0; i < spots.length; i++) {
			Animator animator = ObjectAnimator.ofFloat(spots[i], "xFactor", 0, 1);
			animator.setDuration(DURATION);
			animator.setInterpolator(new HesitateInterpolator());
			animator.setStartDelay(DELAY * i);
			animators[i] = animator;
		}
		return animators;
	}

	private void initProgress() {
		ProgressLayout progressLayout = (ProgressLayout) findViewById(R.id.progress);
		size = progressLayout.getSpotsCount();
		spots = new AnimatedView[size];
		int spotSize = UiUtil.dip2px(6);
		int targetWidth = UiUtil.dip2px(200);
		for (int i = 0; i < spots.length; i++) {
			AnimatedView spot = new AnimatedView(getContext());
			spot.setBackgroundResource(R.drawable.spot);
			spot.setTarget(targetWidth);
			// Every spot starts at an xFactor of -1 before any animator runs, and the animators
			// later drive it only between 0 and 1.
			spot.setXFactor(-1);
			progressLayout.addView(spot, spotSize, spotSize);
			spots[i] = spot;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog);
		setCanceledOnTouchOutside(false);
		initProgress();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new player is built on every start, so each time the dialog is shown the spots replay
		// from their first frame; onStop calls stop on this field and so depends on onStart having
		// run first.
		animator = new AnimatorPlayer(createAnimations());
		animator.play();
	}

	@Override
	protected void onStop() {
		super.onStop();
		animator.stop();
	}
}
