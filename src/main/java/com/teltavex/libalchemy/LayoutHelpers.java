package com.teltavex.libalchemy;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the @LayoutOutlet fields of an object with the views they name.
 */
public class LayoutHelpers {
	static private String	ModuleName	= "com.teltavex.libalchemy.LayoutHelpers";

	public static void attachOutletsForActivity(final Activity activity) {
		attachOutletsToViewForObject(activity.getWindow().getDecorView(), activity);
	}

	/**
	 * Only the fields declared by the target's own class are filled. The root itself is found
	 * too when it has the id.
	 */
	public static void attachOutletsToViewForObject(final View root, final Object target) {
		for (final Field field : target.getClass().getDeclaredFields()) {
			final LayoutOutlet outlet = field.getAnnotation(LayoutOutlet.class);
			if (outlet != null) {
				field.setAccessible(true);
				try {
					field.set(target, root.findViewById(outlet.value()));
				}
				catch (final IllegalAccessException e) {
					Log.e(ModuleName, Log.getStackTraceString(e));
				}
			}
		}
	}
}
