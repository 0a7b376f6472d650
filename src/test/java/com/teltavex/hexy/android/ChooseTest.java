/*
 * Seeds the statistics preferences with games played per small type, restarts the app and checks
 * the chooser that the Small button opens. Each badge row is compared by the drawable resource it
 * was built from, then Back returns home and choosing Line starts a small Line game. The expected
 * badges follow from the seeded counts alone, so the test needs no played games.
 */
package com.teltavex.hexy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J4: with Curve, Line and Both of a size won, its button opens the chooser. */
@RunWith(RobolectricTestRunner.class)
public class ChooseTest
	{
	@Test
	public void chooserShowsBadgesStartsAGameAndGoesHome()
		{
		// With 9 Curve, 50 Line and 1000 Both games, the assertions expect no Curve badges, the
		// first two Line badges and all five Both badges.
		RuntimeEnvironment.getApplication().getSharedPreferences("StatisticsManager", Context.MODE_PRIVATE).edit()
				.putInt("SmallCurveGamesPlayedKey", 9).putInt("SmallLineGamesPlayedKey", 50).putInt("SmallBothGamesPlayedKey", 1000).commit();
		// Rerun after the write, so whatever the application loads in onCreate sees these counts.
		RuntimeEnvironment.getApplication().onCreate();
		HexyHost.prepareDevice();
		HomeActivity activity = HexyHost.start().get();
		ShadowButton small = activity.findViewById(R.id.homefragmentview_playsmall);

		HexyHost.press(small);
		assertTrue(activity.findViewById(R.id.gamechoosefragmentview_size).isShown());
		assertEquals("Small", text(activity, R.id.gamechoosefragmentview_size));
		int[] curve = {R.id.gamechoosefragmentview_curve_x, R.id.gamechoosefragmentview_curve_l, R.id.gamechoosefragmentview_curve_c, R.id.gamechoosefragmentview_curve_d, R.id.gamechoosefragmentview_curve_m};
		int[] line = {R.id.gamechoosefragmentview_line_x, R.id.gamechoosefragmentview_line_l, R.id.gamechoosefragmentview_line_c, R.id.gamechoosefragmentview_line_d, R.id.gamechoosefragmentview_line_m};
		int[] both = {R.id.gamechoosefragmentview_both_x, R.id.gamechoosefragmentview_both_l, R.id.gamechoosefragmentview_both_c, R.id.gamechoosefragmentview_both_d, R.id.gamechoosefragmentview_both_m};
		int[] empty = {R.drawable.xbadge_empty, R.drawable.lbadge_empty, R.drawable.cbadge_empty, R.drawable.dbadge_empty, R.drawable.mbadge_empty};
		int[] wonLine = {R.drawable.xbadge_line, R.drawable.lbadge_line};
		int[] wonBoth = {R.drawable.xbadge_both, R.drawable.lbadge_both, R.drawable.cbadge_both, R.drawable.dbadge_both, R.drawable.mbadge_both};
		for (int i = 0; i < 5; i++)
			{
			assertEquals(empty[i], image(activity, curve[i]));
			// For i of 0 and 1 a won Line badge is expected; from i of 2 on the empty badge is
			// expected.
			assertEquals(i < 2 ? wonLine[i] : empty[i], image(activity, line[i]));
			assertEquals(wonBoth[i], image(activity, both[i]));
			}

		// Back from the chooser must return to the home screen with the Small button showing
		// again.
		activity.onBackPressed();
		HexyHost.idle(3000);
		assertTrue(small.isShown());
		assertFalse(activity.findViewById(R.id.gamechoosefragmentview_size).isShown());

		HexyHost.press(small);
		// Choosing Line starts a game whose labels read "Small" and "Line".
		HexyHost.press(activity.findViewById(R.id.gamechoosefragmentview_line));
		assertTrue(activity.findViewById(R.id.gamefragmentview_board).isShown());
		assertEquals("Small", text(activity, R.id.gamefragmentview_type));
		assertEquals("Line", text(activity, R.id.gamefragmentview_subtype));
		}

	private static String text(HomeActivity activity, int id)
		{
		return ((TextView) activity.findViewById(id)).getText().toString();
		}

	private static int image(HomeActivity activity, int id)
		{
		// getCreatedFromResId gives the resource id the drawable was loaded from, which is
		// compared with the R.drawable ids.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
		}
	}
