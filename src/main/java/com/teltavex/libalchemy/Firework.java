/*
 * Plays a one-shot starburst: numberOfStars image views of one bitmap are stacked centered on a
 * point in a RelativeLayout, then over 600 ms each slides outward along its own evenly spaced
 * angle while fading out. Odd-indexed stars start at 0.4 alpha and travel the short radius, even
 * ones the long radius. When the combined animation ends or is cancelled, every star view is
 * removed and the optional completion runs.
 */
package com.teltavex.libalchemy;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class Firework {
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void animateFirework(final RelativeLayout parentView, final View belowView, final Point center, final int width, final int height, final int numberOfStars,
		final Bitmap star, final FireworkCompletion completion) {
		// Default radii scale with the star width, e.g. a 20 px star flies 54 or 66 px.
		animateFirework(parentView, belowView, center, width, height, numberOfStars, width * 2.7f, width * 3.3f, star, completion);
	}

	public interface FireworkCompletion {
		public void didComplete();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void animateFirework(final RelativeLayout parentView, final View belowView, final Point center, final int width, final int height, final int numberOfStars,
		final float shortRadius, final float longRadius, final Bitmap star, final FireworkCompletion completion) {
		// make the images go away, moving them in little starbursts
		final ArrayList<ImageView> stars = new ArrayList<ImageView>();
		for (int i = 0; i < numberOfStars; ++i) {
			final ImageView fwStar = new ImageView(parentView.getContext());
			final BitmapDrawable starDrawable = new BitmapDrawable(parentView.getResources(), star);
			fwStar.setImageDrawable(starDrawable);
			if (i % 2 == 1) {
				fwStar.setAlpha(0.4f);
			}
			fwStar.setLayoutParams(new RelativeLayout.LayoutParams(width, height) {
				{
					// Margins put the star's top-left so its center lands on center, e.g. center.x
					// 100 and width 20 give leftMargin 90.
					leftMargin = center.x - width / 2;
					topMargin = center.y - height / 2;
				}
			});
			// A non-null belowView only logs an error; the star is then not added to parentView
			// but is still animated and removed.
			if (belowView != null) {
				Log.e("Firework", "Sorry we don't support belowView");
			}
			else {
				parentView.addView(fwStar);
			}
			stars.add(fwStar);
		}

		final AnimatorSet set = new AnimatorSet();
		set.setDuration(600);
		AnimatorSet.Builder builder = null;
		for (int i = 0; i != stars.size(); ++i) {
			final ImageView starView = stars.get(i);
			final float radius = (i % 2 == 1) ? shortRadius : longRadius;
			// Angles split the full circle evenly, e.g. 8 stars sit 45° apart starting at 0 (to
			// the right, since translationY grows downward).
			final double angle = Math.PI * 2 * (i % numberOfStars) / numberOfStars;
			final ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(starView, "translationX", 0, (float) (radius * Math.cos(angle)));
			final ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(starView, "translationY", 0, (float) (radius * Math.sin(angle)));
			final ObjectAnimator fader = ObjectAnimator.ofFloat(starView, "alpha", starView.getAlpha(), 0f);
			// All animators hang off one builder so every star's move and fade start together and
			// share the set's 600 ms duration.
			if (builder == null) {
				builder = set.play(translationXAnimator).with(translationYAnimator).with(fader);
			}
			else {
				builder.with(translationXAnimator);
				builder.with(translationYAnimator);
				builder.with(fader);
			}
		}
		// Cleanup runs for both end and cancel through the completion adapter.
		set.addListener(new AnimatorCompletionListener() {

			@Override
			public void onAnimationCompleted(final Animator animation, boolean wasSuccess) {
				for (final ImageView imageView : stars) {
					parentView.removeView(imageView);
				}
				if (completion != null) {
					completion.didComplete();
				}
			}

		});
		set.start();
	}

}
