/*
 * Opens the email chooser with a prefilled feedback message: the subject names the app and its
 * version, and the body holds a blank area for the user followed by package, version, OS, device
 * and screen details plus optional extra text.
 */
package com.teltavex.libalchemy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public class Feedback {
	static private String	ModuleName	= "com.teltavex.libalchemy.Feedback";

	@SuppressWarnings("deprecation")
	public static void displayNewFeedbackEmail(final Activity activity, final String feedbackEmailAddress, final String appName, final String extraDetails) {
		String versionName = "UNKNOWN";
		String packageName = "UNKNOWN";
		int versionCode = -1;
		// If the package lookup fails the message is still built, with UNKNOWN names and version
		// code -1.
		try {
			final PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			versionName = packageInfo.versionName;
			packageName = packageInfo.packageName;
			versionCode = packageInfo.versionCode;
		}
		catch (final PackageManager.NameNotFoundException e) {
			Log.e(ModuleName, Log.getStackTraceString(e));
		}
		String fullBody = "";
		fullBody += "Add your feedback here:\n\n\n\n";
		fullBody += "--- Details ---\n";
		fullBody += "Package: " + packageName + "\n";
		fullBody += "Version: " + versionName + " (" + versionCode + ")\n";
		fullBody += "DeviceVersion: " + Build.VERSION.RELEASE + " API: " + Build.VERSION.SDK_INT + "\n";
		fullBody += "Device: " + Build.MODEL + " (" + Build.MANUFACTURER + " : " + Build.BRAND + ")\n";
		fullBody += "Size/Density: " + activity.getResources().getString(R.string.libAlchemy_DeviceScreenSize) + " " + activity.getResources().getString(R.string.libAlchemy_DeviceDPI) + "\n";
		if (extraDetails != null) {
			fullBody += "\n";
			fullBody += extraDetails + "\n";
		}
		fullBody += "--- End Details ---\n";
		fullBody += "\n";

		final String subject = String.format("%s Feedback (Android) - %s", appName, versionName);
		// Subject and body are percent-encoded with Uri.encode so newlines, spaces and '&' survive
		// inside the mailto query; the address is inserted as given.
		final Uri uri = Uri.parse("mailto:" + String.format("%s?subject=%s&body=%s", feedbackEmailAddress, Uri.encode(subject), Uri.encode(fullBody)));

		// ACTION_SENDTO with a mailto URI targets apps that handle email addresses.
		final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
		activity.startActivity(Intent.createChooser(emailIntent, "Send an Email"));
	}
}
