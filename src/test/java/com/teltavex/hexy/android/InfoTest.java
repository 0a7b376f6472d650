/*
 * Drives the info screen: home opens it, the version label is checked, and then each entry in the
 * list dialogs behind the feedback and visit-site buttons is picked and the intent it starts is
 * checked, before Back returns home. pressForList presses a button and hands back the list of the
 * newest dialog. nextStarted lets posted work run and then takes the next intent the activity
 * started, so each check sees the start caused by the click just before it.
 */
package com.teltavex.hexy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoTest
	{
	@Test
	public void infoShowsVersionAndOpensFeedbackAndWebsite()
		{
		HexyHost.prepareDevice();
		HomeActivity activity = HexyHost.start().get();
		HexyHost.press(activity.findViewById(R.id.homefragmentview_info));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.infofragment_view).getVisibility());
		assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.infofragmentview_version)).getText().toString());

		// Entry 0 of the feedback list must start an intent whose data is the market details URI
		// built from the package name.
		ListView list = pressForList(activity.findViewById(R.id.infofragmentview_feedback));
		assertEquals("Rate This Game", list.getAdapter().getItem(0));
		assertEquals("Email Support", list.getAdapter().getItem(1));
		list.performItemClick(null, 0, 0);
		assertEquals(Uri.parse("market://details?id=com.teltavex.hexy.android"), nextStarted(activity).getData());

		// Entry 1 starts a chooser that wraps a SENDTO mailto intent; the mail body must carry the
		// package, the version name and code, and the device's size and density class.
		pressForList(activity.findViewById(R.id.infofragmentview_feedback)).performItemClick(null, 1, 1);
		Intent chooser = nextStarted(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		String body = mail.getData().getSchemeSpecificPart();
		assertTrue(body, body.contains("Package: com.teltavex.hexy.android\nVersion: 1.0 (1)\n"));
		assertTrue(body, body.contains("Size/Density: normal mdpi\n"));

		// On the visit-site list, entry 0 opens a page on the same host as
		// Config.PrivacyPolicyURL, and entry 1 opens that exact URI with ACTION_VIEW.
		pressForList(activity.findViewById(R.id.infofragmentview_visitsite)).performItemClick(null, 0, 0);
		assertEquals(Config.PrivacyPolicyURL.getHost(), nextStarted(activity).getData().getHost());
		pressForList(activity.findViewById(R.id.infofragmentview_visitsite)).performItemClick(null, 1, 1);
		Intent policy = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, policy.getAction());
		assertEquals(Config.PrivacyPolicyURL, policy.getData());

		// Going back runs a screen change on the main looper, so 3000 ms of idle lets it finish
		// before home must be visible and info not shown.
		activity.onBackPressed();
		HexyHost.idle(3000);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.homefragment_view).getVisibility());
		assertFalse(activity.findViewById(R.id.infofragment_view).isShown());
		}

	/**
	 * The newest dialog must be showing, so a press that opened no dialog fails here instead of
	 * yielding the list of an older one.
	 */
	private static ListView pressForList(ShadowButton button)
		{
		HexyHost.press(button);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog.getListView();
		}

	/**
	 * Idles 100 ms so a start posted to the looper takes place; getNextStartedActivity removes the
	 * intent it returns, so the next call sees the following start, or null if there is none.
	 */
	private static Intent nextStarted(HomeActivity activity)
		{
		HexyHost.idle(100);
		return shadowOf(activity).getNextStartedActivity();
		}
	}
