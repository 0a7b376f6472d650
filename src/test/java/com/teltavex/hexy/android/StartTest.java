/*
 * A fresh start must reach home with all seven home views shown at full opacity and only Small
 * open, one AdView in the banner container, and a log entry under the checked tag once info is
 * pressed.
 */
package com.teltavex.hexy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest
	{
	@Test
	public void startReachesHomeWithOnlySmallOpenAndInfoIsLogged()
		{
		HexyHost.prepareDevice();
		HomeActivity activity = HexyHost.start().get();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.homefragment_view).getVisibility());
		int[] shown = {R.id.homefragmentview_logo, R.id.homefragmentview_info, R.id.homefragmentview_playsmall, R.id.homefragmentview_playmedium,
				R.id.homefragmentview_playlarge, R.id.homefragmentview_picpuzzle, R.id.homefragmentview_settings};
		for (int id : shown)
			{
			assertTrue(activity.findViewById(id).isShown());
			// A tolerance of 0 requires the alpha to be exactly 1, so any fade has finished.
			assertEquals(1f, activity.findViewById(id).getAlpha(), 0f);
			}
		assertLocked(activity, R.id.homefragmentview_playsmall, false);
		assertLocked(activity, R.id.homefragmentview_playmedium, true);
		assertLocked(activity, R.id.homefragmentview_playlarge, true);
		assertLocked(activity, R.id.homefragmentview_picpuzzle, true);

		ViewGroup banner = activity.findViewById(R.id.root_banner_container);
		assertEquals(1, banner.getChildCount());
		assertTrue(banner.getChildAt(0) instanceof AdView);

		ShadowButton info = activity.findViewById(R.id.homefragmentview_info);
		HexyHost.press(info);
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.equals("HomeInfoPressed")));
		}

	private static void assertLocked(HomeActivity activity, int id, boolean locked)
		{
		// Child 1 is the button's face: a locked face is disabled and drawn from button_main_lock,
		// an open one is enabled and drawn from button_main, read through Robolectric's
		// getCreatedFromResId.
		View face = ((ShadowButton) activity.findViewById(id)).getChildAt(1);
		assertEquals(!locked, face.isEnabled());
		assertEquals(locked ? R.drawable.button_main_lock : R.drawable.button_main, shadowOf(face.getBackground()).getCreatedFromResId());
		}
	}
