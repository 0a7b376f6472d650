/*
 * Opens the studio website through a view intent started from the given activity; Website is the
 * only network, so no other value does anything.
 */
package com.teltavex.libalchemy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the studio's pages.
 */
public class Social {
	static final private String	WebsiteURL	= "http://games-studio.example";

	public enum Network {
		Website
	}

	public static void openValcourSocialNetwork(final Network network, final Activity activity) {
		if (network == Network.Website) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WebsiteURL)));
		}
	}
}
