package com.teltavex.libalchemy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

public class BitmapUtilities {
	/**
	 * A new bitmap of the mask's size in the given colour, keeping the mask's alpha.
	 */
	public static Bitmap bitmapFromMaskWithColor(final Bitmap mask, final Color color) {
		final Bitmap bitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(mask, 0, 0, null);
		// SRC_IN keeps the drawn alpha and replaces the colour
		canvas.drawColor(color.intColor(), PorterDuff.Mode.SRC_IN);
		return bitmap;
	}
}
