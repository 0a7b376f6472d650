/*
 * Reads the running app's own package info through the activity's package manager, logging the
 * stack trace and returning null when the lookup fails.
 */
package com.teltavex.libalchemy;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class PackageInfoUtilities {
	static private String	ModuleName	= "com.teltavex.libalchemy.PackageInfoUtilities";

	/**
	 * Returns null when the package info cannot be read.
	 */
	public static PackageInfo applicationPackageInfoForActivity(final Activity activity) {
		try {
			// Flags 0 asks for no optional parts, so only the basic fields such as the version
			// name and code are filled.
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		}
		catch (final PackageManager.NameNotFoundException e) {
			Log.e(ModuleName, Log.getStackTraceString(e));
			return null;
		}
	}
}
