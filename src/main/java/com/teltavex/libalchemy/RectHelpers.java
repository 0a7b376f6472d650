package com.teltavex.libalchemy;

import android.graphics.Rect;

import com.teltavex.libalchemy.compatibility.android_api_21.android.util.Size;

public class RectHelpers {
	public static Rect rectFromXYWidthHeight(final int x, final int y, final int width, final int height) {
		return new Rect(x, y, x + width, y + height);
	}

	/**
	 * The largest rect with the aspect ratio of size that fits inside bounds, centred in it.
	 */
	public static Rect rectAspectFitForSize(final Rect bounds, final Size size) {
		final float scale = Math.min((float) bounds.width() / size.getWidth(), (float) bounds.height() / size.getHeight());
		final int width = Math.round(size.getWidth() * scale);
		final int height = Math.round(size.getHeight() * scale);
		return rectFromXYWidthHeight(bounds.left + (bounds.width() - width) / 2, bounds.top + (bounds.height() - height) / 2, width, height);
	}
}
