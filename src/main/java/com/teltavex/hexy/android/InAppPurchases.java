/*
 * Delivers purchased content: the remove-ads product ID turns ads off through RAMManager, and any
 * other ID does nothing.
 */
package com.teltavex.hexy.android;

import android.content.Context;

import com.teltavex.ram.RAMManager;

public class InAppPurchases {
	public static void provideContentForID(Context context, String id) {
		if (id.equals("com.teltavex.hexy.android.removeads")) {
			RAMManager.manager().setAdsEnabled(context, false);
		}
	}
}
