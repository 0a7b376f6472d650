/*
 * Adapter that folds an Animator's end and cancel events into one onAnimationCompleted callback,
 * passing true on end and false on cancel; start and repeat are ignored.
 */
package com.teltavex.libalchemy;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class AnimatorCompletionListener implements Animator.AnimatorListener {

	public abstract void onAnimationCompleted(Animator animation, boolean wasSuccess);

	@Override
	public void onAnimationStart(final Animator animation) {
		// no default implementation
	}

	@Override
	public void onAnimationRepeat(final Animator animation) {
		// no default implementation
	}

	@Override
	public void onAnimationEnd(final Animator animation) {
		onAnimationCompleted(animation, true);
	}

	@Override
	public void onAnimationCancel(final Animator animation) {
		// Android follows a cancel with onAnimationEnd, so a cancelled animator reports false and
		// then true.
		onAnimationCompleted(animation, false);
	}

}
