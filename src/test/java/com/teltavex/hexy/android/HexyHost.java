package com.teltavex.hexy.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.UnpaidBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part under Robolectric: the answers a device would give (media info so that sounds
 * play, the store's billing service), the start of the app and the user's presses.
 */
public final class HexyHost
	{
	/** Media info for every sound, and the unpaid billing stand-in bound for the store's intent. */
	public static void prepareDevice()
		{
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
		bindBillingService(new UnpaidBillingService());
		}

	public static void bindBillingService(IBinder binder)
		{
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("com.android.vending", "BillingService"), binder);
		}

	/** Starts HomeActivity and runs the looper through the intro. */
	public static ActivityController<HomeActivity> start()
		{
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		idle(3000);
		return controller;
		}

	/** Ends the activity and starts the app again, as a new process would, from Application.onCreate. */
	public static ActivityController<HomeActivity> restart(ActivityController<HomeActivity> controller)
		{
		controller.pause().stop().destroy();
		RuntimeEnvironment.getApplication().onCreate();
		return start();
		}

	public static void idle(long milliseconds)
		{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
		}

	/** A tap on the button's face, then time for the transition it starts. */
	public static void press(ShadowButton button)
		{
		button.getChildAt(1).performClick();
		idle(3000);
		}

	/** The words on a ShadowButton's face. */
	public static String buttonText(ShadowButton button)
		{
		return ((TextView) button.getChildAt(1)).getText().toString();
		}

	public static ViewGroup banners(Activity activity)
		{
		return activity.findViewById(R.id.root_banner_container);
		}

	/** A touch on the tile's centre, through BoardView's touch handling, and time for its turn. */
	public static void tap(BoardView board, TileView tile)
		{
		float x = tile.getLeft() + tile.getWidth() / 2f;
		float y = tile.getTop() + tile.getHeight() / 2f;
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		idle(300);
		}

	/** The tiles on the board, in the board's order. */
	public static List<TileView> tiles(BoardView board)
		{
		List<TileView> tiles = new ArrayList<>();
		for (int i = 0; i < board.getChildCount(); i++)
			{
			View child = board.getChildAt(i);
			if (child instanceof TileView && child.getVisibility() == View.VISIBLE)
				{
				tiles.add((TileView) child);
				}
			}
		return tiles;
		}

	/** Turns every tile back to rotation 0 by touches until the board is won, then waits for the win screen. */
	public static void solve(BoardView board)
		{
		for (TileView tile : tiles(board))
			{
			while (tile.tile().rotation() != 0 && board.inputEnabled())
				{
				tap(board, tile);
				}
			}
		idle(3000);
		}

	/** Draws the whole window into target/screens/NAME.png. */
	public static File screenshot(Activity activity, String name) throws IOException
		{
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file))
			{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		return file;
		}
	}
