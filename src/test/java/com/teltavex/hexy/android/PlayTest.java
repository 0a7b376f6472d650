/*
 * Plays games through the home activity. The first test opens a Small game, taps a tile, and
 * checks its new rotation, the sound player started for the tap, the win recorded, and the size of
 * the win screen's board snapshot. The second commits wins into the StatisticsManager preferences,
 * restarts the activity, and checks which home buttons are open at each step. Locked buttons are
 * probed with real touch events on the button's face, not with performClick.
 */
package com.teltavex.hexy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavex.hexy.android.libhexy.HXBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayTest
	{
	@Test
	public void smallOpensCurveGameWhoseTurnsSpinAndWhoseSolutionIsCounted()
		{
		HexyHost.prepareDevice();
		// Long sounds, so a started player is still playing when looked at; each sound named by its place in the apk.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		// Each file descriptor is mapped to "at <offset>", so a player's data source shows which
		// raw resource it was opened from.
		DataSource.setFileDescriptorTransform((fd, offset) -> "at " + offset);
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Every player created is collected, so the last element is the newest one.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		HomeActivity activity = HexyHost.start().get();

		HexyHost.press(activity.findViewById(R.id.homefragmentview_playsmall));
		assertTrue(activity.findViewById(R.id.gamefragment_view).isShown());
		assertEquals("Small", ((TextView) activity.findViewById(R.id.gamefragmentview_type)).getText().toString());
		assertEquals("Curve", ((TextView) activity.findViewById(R.id.gamefragmentview_subtype)).getText().toString());
		BoardView board = activity.findViewById(R.id.gamefragmentview_board);
		// A Small board has 11 tiles.
		assertEquals(11, HexyHost.tiles(board).size());

		TileView tile = HexyHost.tiles(board).get(0);
		// One tap turns a tile one step, wrapping at 6, so rotation 5 becomes 0. The view's angle
		// is 60 degrees per step; step 2, for example, gives 120.
		int rotation = (tile.tile().rotation() + 1) % 6;
		HexyHost.tap(board, tile);
		assertEquals(rotation, tile.tile().rotation());
		assertEquals(rotation * 60f, tile.getRotation(), 0.01f);
		ShadowMediaPlayer spin = players.get(players.size() - 1);
		// click4's start offset inside the apk identifies the sound the tap must have started.
		long click4 = activity.getResources().openRawResourceFd(R.raw.click4).getStartOffset();
		assertEquals(DataSource.toDataSource("at " + click4), spin.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, spin.getState());

		// The win screen's snapshot must match the laid-out board's width and height exactly; the
		// width check above rules out an empty layout.
		HexyHost.solve(board);
		assertEquals(1, StatisticsManager.manager().gamesWonWithType(HXBoard.Type.Small, GameSubType.Curve));
		assertTrue(activity.findViewById(R.id.gamewinfragment_view).isShown());
		Bitmap snapshot = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.gamewinfragmentview_boardview)).getDrawable()).getBitmap();
		assertTrue(board.getWidth() > 0);
		assertEquals(board.getWidth(), snapshot.getWidth());
		assertEquals(board.getHeight(), snapshot.getHeight());
		}

	@Test
	public void sizesUnlockInTurnByBothWinsAndStayUnlocked()
		{
		HexyHost.prepareDevice();
		// Seeding Small Curve and Line wins and reloading stats leaves only Small open; Small then
		// starts a Both game, and winning it opens Medium.
		seedWins("SmallCurveGamesPlayedKey", "SmallLineGamesPlayedKey");
		// Reloads the manager from the preferences just committed, as this test does not rerun the
		// application's onCreate.
		StatisticsManager.manager().loadStats(RuntimeEnvironment.getApplication());
		ActivityController<HomeActivity> controller = HexyHost.start();
		assertOpen(controller.get(), true, false, false, false);

		HexyHost.press(controller.get().findViewById(R.id.homefragmentview_playsmall));
		assertEquals("Both", ((TextView) controller.get().findViewById(R.id.gamefragmentview_subtype)).getText().toString());
		HexyHost.solve(controller.get().findViewById(R.id.gamefragmentview_board));
		HexyHost.press(controller.get().findViewById(R.id.gamewinfragmentview_playagaincontinue));
		assertOpen(controller.get(), true, true, false, false);

		// Each seeded Both win is followed by a restart: a Medium Both win opens Large, and a
		// Large Both win opens Pic Puzzle.
		seedWins("MediumBothGamesPlayedKey");
		controller = HexyHost.restart(controller);
		assertOpen(controller.get(), true, true, true, false);

		seedWins("LargeBothGamesPlayedKey");
		controller = HexyHost.restart(controller);
		assertOpen(controller.get(), true, true, true, true);
		// A touch on the open Medium face starts a Medium game and hides home.
		touch(controller.get().findViewById(R.id.homefragmentview_playmedium));
		assertEquals("Medium", ((TextView) controller.get().findViewById(R.id.gamefragmentview_type)).getText().toString());
		assertFalse(controller.get().findViewById(R.id.homefragment_view).isShown());
		}

	private static void seedWins(String... keys)
		{
		for (String key : keys)
			{
			// commit writes each value before the method returns, so the next load sees it.
			RuntimeEnvironment.getApplication().getSharedPreferences("StatisticsManager", Context.MODE_PRIVATE).edit().putInt(key, 1).commit();
			}
		}

	/** Home shows the sizes and Pic Puzzle open or locked as given, and a touch on a locked one opens nothing. */
	private static void assertOpen(Activity activity, boolean... open)
		{
		// The ids are in the same order as the open flags: Small, Medium, Large, Pic Puzzle. Child
		// 1 of each button is the face whose enabled state marks it open.
		int[] ids = {R.id.homefragmentview_playsmall, R.id.homefragmentview_playmedium, R.id.homefragmentview_playlarge, R.id.homefragmentview_picpuzzle};
		for (int i = 0; i < ids.length; i++)
			{
			ShadowButton button = activity.findViewById(ids[i]);
			assertEquals(open[i], button.getChildAt(1).isEnabled());
			if (!open[i])
				{
				touch(button);
				assertTrue(activity.findViewById(R.id.homefragment_view).isShown());
				}
			}
		}

	/** A finger's tap on the button's face, which a disabled face ignores, unlike performClick. */
	private static void touch(ShadowButton button)
		{
		// Touches the face's centre with a down event at time 0 and an up event at 10 ms, then
		// idles 3000 ms so any change of screen can finish.
		View face = button.getChildAt(1);
		float x = face.getWidth() / 2f;
		float y = face.getHeight() / 2f;
		face.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		face.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		HexyHost.idle(3000);
		}
	}
