/*
 * Plays Small games to the win screen and checks what it offers. For a new player, Continue leads
 * from Curve to Line to Both and then home with Medium open. With win counts committed to
 * preferences and the application's onCreate run again, the later tests see Play Again with badge
 * progress, the badge shown on the tenth win, a rate-me prompt that appears once, and a progress
 * bar whose maximum moves past 100. playSmallCurve reaches a Curve game through the subtype
 * chooser.
 */
package com.teltavex.hexy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** J5 and J6: the win screen's Continue and Play Again, badges and the rate-me prompt. */
@RunWith(RobolectricTestRunner.class)
public class WinTest
	{
	/** J5: first wins offer Continue to the next mode; after Small Both it goes home with Medium open. */
	@Test
	public void continueLeadsThroughSmallToMedium()
		{
		HexyHost.prepareDevice();
		HomeActivity activity = HexyHost.start().get();
		HexyHost.press(activity.findViewById(R.id.homefragmentview_playsmall));
		HexyHost.solve(activity.findViewById(R.id.gamefragmentview_board));
		// The first Small Curve win shows the continue side view and names "Line Puzzle" as
		// unlocked.
		assertTrue(activity.findViewById(R.id.gamewinfragmentview_sideview_continue).isShown());
		assertEquals("Continue", HexyHost.buttonText(activity.findViewById(R.id.gamewinfragmentview_playagaincontinue)));
		assertEquals("Line Puzzle", text(activity, R.id.gamewinfragmentview_sideview_continue_typeunlocked));

		HexyHost.press(activity.findViewById(R.id.gamewinfragmentview_playagaincontinue));
		assertTrue(activity.findViewById(R.id.gamefragmentview_board).isShown());
		assertEquals("Small", text(activity, R.id.gamefragmentview_type));
		assertEquals("Line", text(activity, R.id.gamefragmentview_subtype));

		HexyHost.solve(activity.findViewById(R.id.gamefragmentview_board));
		HexyHost.press(activity.findViewById(R.id.gamewinfragmentview_playagaincontinue));
		assertEquals("Both", text(activity, R.id.gamefragmentview_subtype));
		HexyHost.solve(activity.findViewById(R.id.gamefragmentview_board));
		assertEquals("Medium Size", text(activity, R.id.gamewinfragmentview_sideview_continue_typeunlocked));
		// Medium's button is held from before; it is still locked while the win screen shows, and
		// becomes shown and enabled after Continue.
		ShadowButton medium = activity.findViewById(R.id.homefragmentview_playmedium);
		assertFalse(medium.getChildAt(1).isEnabled());

		HexyHost.press(activity.findViewById(R.id.gamewinfragmentview_playagaincontinue));
		assertTrue(medium.isShown());
		assertTrue(medium.getChildAt(1).isEnabled());
		}

	/** J6: later wins offer Play Again with badge progress; the tenth shows the X badge; the rate-me prompt shows once. */
	@Test
	public void playAgainShowsBadgeProgressAndRateMeOnce()
		{
		Context app = RuntimeEnvironment.getApplication();
		// Curve at 8 makes the coming win the ninth; with Line and Both also won, Small opens the
		// subtype chooser and the win offers Play Again.
		app.getSharedPreferences("StatisticsManager", Context.MODE_PRIVATE).edit()
				.putInt("SmallCurveGamesPlayedKey", 8).putInt("SmallLineGamesPlayedKey", 1).putInt("SmallBothGamesPlayedKey", 1).commit();
		// Score 6 and a start date two days back, in seconds; with these values the prompt appears
		// after the tenth win below but not after the ninth.
		app.getSharedPreferences("com.teltavex.libalchemy.RateMe", Context.MODE_PRIVATE).edit()
				.putInt("Score", 6).putLong("StartDate", System.currentTimeMillis() / 1000 - 2 * 24 * 3600).commit();
		RuntimeEnvironment.getApplication().onCreate();
		HexyHost.prepareDevice();
		ActivityController<HomeActivity> controller = HexyHost.start();
		HomeActivity activity = controller.get();
		// A one-element array lets the anonymous listener change the count of views added to the
		// win screen.
		int[] added = {0};
		((ViewGroup) activity.findViewById(R.id.gamewinfragment_view)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener()
			{
			@Override
			public void onChildViewAdded(View parent, View child)
				{
				added[0]++;
				}

			@Override
			public void onChildViewRemoved(View parent, View child)
				{
				}
			});
		playSmallCurve(activity);
		assertTrue(activity.findViewById(R.id.gamewinfragmentview_sideview_playagain).isShown());
		assertEquals("Play Again", HexyHost.buttonText(activity.findViewById(R.id.gamewinfragmentview_playagaincontinue)));
		assertEquals("9", text(activity, R.id.gamewinfragmentview_sideview_playagain_puzzlescompletedcount));
		assertEquals("X Badge Progress", text(activity, R.id.gamewinfragmentview_sideview_playagain_center_progress_badge));
		assertEquals("9 / 10", text(activity, R.id.gamewinfragmentview_sideview_playagain_center_progress_progress));
		assertFalse(activity.findViewById(R.id.gamewinfragmentview_sideview_playagain_center_complete).isShown());
		// The ninth win adds no views and shows no dialog; the tenth adds 24 and shows the
		// complete-badge panel instead of the progress panel.
		assertEquals(0, added[0]);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		HexyHost.press(activity.findViewById(R.id.gamewinfragmentview_playagaincontinue));
		assertEquals("Small", text(activity, R.id.gamefragmentview_type));
		assertEquals("Curve", text(activity, R.id.gamefragmentview_subtype));
		HexyHost.solve(activity.findViewById(R.id.gamefragmentview_board));
		assertEquals("10", text(activity, R.id.gamewinfragmentview_sideview_playagain_puzzlescompletedcount));
		assertTrue(activity.findViewById(R.id.gamewinfragmentview_sideview_playagain_center_complete).isShown());
		assertFalse(activity.findViewById(R.id.gamewinfragmentview_sideview_playagain_center_progress).isShown());
		assertEquals("X Badge", text(activity, R.id.gamewinfragmentview_sideview_playagain_center_complete_badge));
		ImageView badge = activity.findViewById(R.id.gamewinfragmentview_sideview_playagain_center_complete_image);
		assertEquals(R.drawable.xbadge_small_curve, shadowOf(badge.getDrawable()).getCreatedFromResId());
		assertEquals(24, added[0]);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Does Hexy deserve 5 stars?", shadowOf(dialog).getMessage().toString());

		// After declining and restarting, the eleventh win leaves the same dialog as the latest,
		// so the prompt is not shown again.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		HexyHost.idle(100);
		activity = HexyHost.restart(controller).get();
		playSmallCurve(activity);
		assertEquals("11", text(activity, R.id.gamewinfragmentview_sideview_playagain_puzzlescompletedcount));
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		}

	/** J6: past 100 wins the bar still fills to the count, toward the D badge's 500. */
	@Test
	public void badgeProgressBarHoldsCountsPastOneHundred()
		{
		// Curve at 149 makes the coming win the 150th, so the bar's maximum must be 500 with
		// progress 150.
		RuntimeEnvironment.getApplication().getSharedPreferences("StatisticsManager", Context.MODE_PRIVATE).edit()
				.putInt("SmallCurveGamesPlayedKey", 149).putInt("SmallLineGamesPlayedKey", 1).putInt("SmallBothGamesPlayedKey", 1).commit();
		RuntimeEnvironment.getApplication().onCreate();
		HexyHost.prepareDevice();
		HomeActivity activity = HexyHost.start().get();
		playSmallCurve(activity);
		assertEquals("150 / 500", text(activity, R.id.gamewinfragmentview_sideview_playagain_center_progress_progress));
		ProgressBar bar = activity.findViewById(R.id.gamewinfragmentview_sideview_playagain_center_progress_bar);
		assertEquals(500, bar.getMax());
		assertEquals(150, bar.getProgress());
		}

	private static void playSmallCurve(HomeActivity activity)
		{
		// This path needs Small Line and Both wins already recorded, so that Small opens the
		// chooser with its Curve button; each test that calls it seeds them.
		HexyHost.press(activity.findViewById(R.id.homefragmentview_playsmall));
		HexyHost.press(activity.findViewById(R.id.gamechoosefragmentview_curve));
		HexyHost.solve(activity.findViewById(R.id.gamefragmentview_board));
		}

	private static String text(HomeActivity activity, int id)
		{
		return ((TextView) activity.findViewById(id)).getText().toString();
		}
	}
