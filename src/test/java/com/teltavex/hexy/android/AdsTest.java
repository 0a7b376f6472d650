/*
 * Robolectric tests of the ad flow seen from HomeActivity: a banner and an interstitial appear
 * until ads are switched off, and banner lifecycle calls follow only their own activity.
 * RecordingAdView replaces AdView's pause, resume and destroy so each banner's last lifecycle call
 * can be read back through Shadow.extract.
 */
package com.teltavex.hexy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.teltavex.ram.RAMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTextView;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
	{
	/** Records the last lifecycle call the banner received. */
	@Implements(AdView.class)
	public static class RecordingAdView extends ShadowTextView
		{
		/**
		 * Empty until the first lifecycle call; the checks expect "resumed" for a banner whose
		 * activity has only started.
		 */
		String state = "";

		@Implementation
		protected void pause() { state = "paused"; }

		@Implementation
		protected void resume() { state = "resumed"; }

		@Implementation
		protected void destroy() { state = "destroyed"; }
		}

	@Test
	public void bannerAndInterstitialUntilAdsAreRemoved()
		{
		HexyHost.prepareDevice();
		ActivityController<HomeActivity> controller = HexyHost.start();
		HomeActivity activity = controller.get();
		// The banner container's first child is the ad view the driver created.
		assertTrue(HexyHost.banners(activity).getChildAt(0) instanceof AdView);
		leaveGame(activity);
		ArrayList<View> close = closeButtons(activity);
		// Leaving the game shows an interstitial with exactly one Close button, and it covers the
		// home view.
		assertEquals(1, close.size());
		assertFalse(activity.findViewById(R.id.homefragment_view).isShown());
		close.get(0).performClick();
		HexyHost.idle(3000);
		assertTrue(activity.findViewById(R.id.homefragment_view).isShown());
		// The next activity's interstitial is not shown before its own load reports.
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(HomeActivity.class).create();
		// A created but not yet started activity has no interstitial to show, so display returns
		// false and no Close button appears.
		assertFalse(controller.get().displayInterstitial());
		assertEquals(0, closeButtons(controller.get()).size());
		controller.start().resume();
		HexyHost.idle(3000);

		// The preference is saved, so after a restart no banner is made and leaving a game shows
		// no interstitial.
		RAMManager.manager().setAdsEnabled(activity, false);
		activity = HexyHost.restart(controller).get();
		assertEquals(0, HexyHost.banners(activity).getChildCount());
		leaveGame(activity);
		assertEquals(0, closeButtons(activity).size());
		assertTrue(activity.findViewById(R.id.homefragment_view).isShown());
		}

	@Test
	@Config(shadows = RecordingAdView.class, instrumentedPackages = "com.google.android.gms.ads")
	public void bannerLifecycleReachesOnlyItsOwnActivity()
		{
		HexyHost.prepareDevice();
		ActivityController<HomeActivity> a = HexyHost.start();
		ActivityController<HomeActivity> b = HexyHost.start();
		View bannerA = HexyHost.banners(a.get()).getChildAt(0);
		View bannerB = HexyHost.banners(b.get()).getChildAt(0);
		a.pause();
		// Pausing one activity pauses only its banner; the other stays resumed.
		assertStates("paused", bannerA, "resumed", bannerB);
		b.pause();
		a.resume();
		assertStates("resumed", bannerA, "paused", bannerB);
		a.pause().stop().destroy();
		assertStates("destroyed", bannerA, "paused", bannerB);
		// A destroyed banner is taken off the container, while the other banner keeps its parent.
		assertNull(bannerA.getParent());
		assertSame(HexyHost.banners(b.get()), bannerB.getParent());

		// Switching ads off destroys every remaining banner, here the second activity's.
		RAMManager.manager().setAdsEnabled(b.get(), false);
		assertStates("destroyed", bannerA, "destroyed", bannerB);
		assertNull(bannerB.getParent());
		}

	private static void assertStates(String stateA, View bannerA, String stateB, View bannerB)
		{
		assertEquals(stateA, ((RecordingAdView) Shadow.extract(bannerA)).state);
		assertEquals(stateB, ((RecordingAdView) Shadow.extract(bannerB)).state);
		}

	/** Small opens a game; its Home button leaves it. */
	private static void leaveGame(HomeActivity activity)
		{
		HexyHost.press(activity.findViewById(R.id.homefragmentview_playsmall));
		assertTrue(activity.findViewById(R.id.gamefragment_view).isShown());
		activity.findViewById(R.id.gamefragmentview_home).performClick();
		HexyHost.idle(3000);
		}

	private static ArrayList<View> closeButtons(HomeActivity activity)
		{
		ArrayList<View> found = new ArrayList<>();
		// Finds the interstitial's close controls by their visible text anywhere in the window.
		activity.getWindow().getDecorView().findViewsWithText(found, "Close", View.FIND_VIEWS_WITH_TEXT);
		return found;
		}
	}
