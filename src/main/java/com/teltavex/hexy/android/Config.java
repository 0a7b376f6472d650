package com.teltavex.hexy.android;

import android.net.Uri;
import android.util.Log;

import com.teltavex.libalchemy.Assert;

/**
 * Compile-time constants: branches on these static final booleans are fixed when the app is built.
 */
public class Config
	{
	// App Settings
	public static final String AppName = "Hexy";
	public static final String PackageName = "com.teltavex.hexy.android";
	public static final Uri PrivacyPolicyURL = Uri.parse("http://games-studio.example/index.php/privacy-policy");
	public static final String InappPurchaseRemoveAdsID = "com.teltavex.hexy.android.removeads";

	// Debugging
	public static final boolean Debug = false;              // Controls various things, such as asserts, etc
	public static final boolean DebugUnlockAll = false;     // When true, this automatically unlocks all the gameplay objects
	public static final boolean FakeIAP = false;            // When true, simulate inapp purchases instead of actually using IAP

	// Analytics
	public static final boolean FlurryEnable = true;
	public static final String FlurryKey = "YOUR_FLURRY_API_KEY";

	// Methods
	// Do various checks on initialization to ensure that stuff is turned off for release
	public static void verify()
		{
		// Only ever switches assertions off; with Debug true, Assert.ASSERT_ENABLED keeps whatever
		// value it already had. Runs from Application.onCreate before analytics start.
		if (!Debug)
			{
			// Make sure Debug stuff is off for production
			Assert.ASSERT_ENABLED = false;
			}

		if (FlurryKey.equals(""))
			{
			Log.e("Config", "-----------------------------------");
			Log.e("Config", " NEED A FLURRY KEY (Release)");
			Log.e("Config", "-----------------------------------");
			}
		}
	}
