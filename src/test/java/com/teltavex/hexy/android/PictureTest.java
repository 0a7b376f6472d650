/*
 * Covers the picture puzzle from granting photo access through choosing a photo and size to a won
 * game, using images written into Robolectric's media store. Before each test, a Large Both win is
 * committed to the StatisticsManager preferences and the application's onCreate is run again, so
 * Pic Puzzle is open; each test then calls openPicPuzzle, which starts the home activity and
 * records the chooser view in a field. The permission answer is handed to
 * onRequestPermissionsResult by the test, using request code 10001. Photos load on other threads,
 * so waitFor sleeps and idles the main looper in turns until a condition holds.
 */
package com.teltavex.hexy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.teltavex.hexy.android.fragments.GameFragmentView;
import com.teltavex.hexy.android.fragments.GamePictureChooseFragmentView;
import com.teltavex.hexy.android.fragments.GameWinFragmentView;
import com.teltavex.hexy.android.fragments.HomeFragmentView;
import com.teltavex.hexy.android.libhexy.HXBoard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.util.function.BooleanSupplier;

/** The picture puzzle (J7), with Pic Puzzle unlocked by a Large Both win. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest
	{
	/**
	 * The only permission these tests grant or report as denied.
	 */
	private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

	/**
	 * Robolectric's application; its preferences, content resolver and permission grants are
	 * shared by the test and the activity it starts.
	 */
	private final android.app.Application app = RuntimeEnvironment.getApplication();
	private HomeActivity activity;
	private GamePictureChooseFragmentView chooser;

	@Before
	public void unlockPicPuzzle()
		{
		// The count is committed before onCreate runs again, so the startup that follows can read
		// it.
		app.getSharedPreferences("StatisticsManager", Context.MODE_PRIVATE).edit().putInt("LargeBothGamesPlayedKey", 1).commit();
		app.onCreate();
		HexyHost.prepareDevice();
		}

	@Test
	public void grantedPhotoBecomesImageGameSolvedThenPlayAgain() throws Exception
		{
		// The photo is inserted before the chooser opens, so the chooser's first query of the
		// photos can find it.
		insertPhoto();
		openPicPuzzle();
		// The chooser asks for READ with code 10001. The test grants it in the shadow application
		// and then reports the grant itself, because nothing else delivers a permission result
		// here.
		assertEquals(10001, shadowOf(activity).getLastRequestedPermission().requestCode);
		shadowOf(app).grantPermissions(READ);
		activity.onRequestPermissionsResult(10001, new String[] {READ}, new int[] {PackageManager.PERMISSION_GRANTED});
		GridView grid = chooser.gridView();
		// The first cell's image is set only after the loading thread posts its result, so the
		// test waits for that before counting adapter rows.
		waitFor(() -> thumbnail(grid) != null);
		assertEquals(1, chooser.gridView().getOriginalAdapter().getCount());

		// Picking Medium shows the medium hexagon marker and hides the small and large ones.
		click(chooser.mediumGameTypeButton());
		assertEquals(View.INVISIBLE, chooser.smallHexagon().getVisibility());
		assertEquals(View.VISIBLE, chooser.mediumHexagon().getVisibility());
		assertEquals(View.INVISIBLE, chooser.largeHexagon().getVisibility());

		// Clicking the only cell starts a Medium Pic game; 3000 ms of idle covers the change of
		// screen.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		HexyHost.idle(3000);
		GameFragmentView game = activity.findViewById(R.id.gamefragment_view);
		BoardView board = game.boardView();
		assertEquals("Medium", game.gameTypeLabel().getText().toString());
		assertEquals("Pic", game.subTypeLabel().getText().toString());
		assertTrue(showsPieces(board));
		// Tiles measured at a new art size keep their pieces.
		board.measure(View.MeasureSpec.makeMeasureSpec(board.getWidth() * 2, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(board.getHeight() * 2, View.MeasureSpec.EXACTLY));
		assertTrue(showsPieces(board));

		// One solve must record exactly one Medium Picture win and show the win screen labelled
		// "Medium Pic". Its continue button then returns to the chooser rather than home.
		HexyHost.solve(board);
		assertEquals(1, StatisticsManager.manager().gamesWonWithType(HXBoard.Type.Medium, GameSubType.Picture));
		GameWinFragmentView win = activity.findViewById(R.id.gamewinfragment_view);
		assertEquals(View.VISIBLE, win.getVisibility());
		assertEquals("Medium Pic", win.playAgainGameTypeLabel().getText().toString());
		HexyHost.press(win.playAgainContinueButton());
		assertEquals(View.VISIBLE, chooser.getVisibility());
		assertEquals(View.GONE, win.getVisibility());
		}

	@Test
	public void denialDialogSettingsOpensAppDetailsAndCancelGoesHome()
		{
		// Each dialog button is pressed on the dialog of a new denial. Positive must open the
		// app-details settings for this package; negative goes home and hides the chooser.
		openPicPuzzle();
		deny().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		HexyHost.idle(300);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:com.teltavex.hexy.android", settings.getDataString());
		deny().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		HexyHost.idle(3000);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.homefragment_view).getVisibility());
		assertEquals(View.GONE, chooser.getVisibility());
		}

	@Test
	public void emptyLibraryShowsNoPicturesMessage() throws Exception
		{
		// Access is granted before the chooser opens, so no result needs reporting; with no photo
		// inserted, the no-pictures label shows and the adapter is empty.
		shadowOf(app).grantPermissions(READ);
		openPicPuzzle();
		waitFor(() -> chooser.noPicturesMessageLabel().getVisibility() == View.VISIBLE);
		assertEquals(0, chooser.gridView().getOriginalAdapter().getCount());
		}

	/** A file that is no image opens no game; a camera-sized photo is cut no larger than the board it is shown on. */
	@Test
	public void brokenFileOpensNoGameAndCameraPhotoIsCutAtScreenSize() throws Exception
		{
		// Three bytes under a JPEG type give a row whose file does not decode as an image.
		try (OutputStream out = insert("broken.jpg", "image/jpeg"))
			{
			out.write(new byte[] {1, 2, 3});
			}
		// A 3000 by 4000 solid blue photo, far larger than the board, so the size cut can be
		// checked.
		Bitmap camera = Bitmap.createBitmap(3000, 4000, Bitmap.Config.ARGB_8888);
		camera.eraseColor(Color.BLUE);
		try (OutputStream out = insert("camera.jpg", "image/jpeg"))
			{
			camera.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		shadowOf(app).grantPermissions(READ);
		openPicPuzzle();
		GridView grid = chooser.gridView();
		// Waits until both rows are listed, then idles further before the cells are read with
		// getChildAt.
		waitFor(() -> chooser.gridView().getOriginalAdapter().getCount() == 2);
		HexyHost.idle(300);
		// Per this test's own doc, position 0 is the broken file: after the click and idle, the
		// chooser must still be visible, so no game opened.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		HexyHost.idle(3000);
		assertEquals(View.VISIBLE, chooser.getVisibility());

		grid.performItemClick(grid.getChildAt(1), 1, 0);
		HexyHost.idle(3000);
		GameFragmentView game = activity.findViewById(R.id.gamefragment_view);
		assertEquals("Pic", game.subTypeLabel().getText().toString());
		BoardView board = game.boardView();
		for (TileView tile : HexyHost.tiles(board))
			{
			// Every tile's piece of the camera photo must be no wider than the board it is drawn
			// on.
			Bitmap piece = board.tileImageForPosition(tile.tile().position());
			assertTrue(piece.getWidth() <= board.getWidth());
			}
		}

	/** Each tile's blue layer holds its hexagon piece of the photo, and some tile is turned. */
	private static boolean showsPieces(BoardView board)
		{
		// Makes assertions on every tile and returns true if at least one has a non-zero rotation,
		// so a board showing no scrambling gives false.
		boolean scrambled = false;
		for (TileView tile : HexyHost.tiles(board))
			{
			Bitmap piece = board.tileImageForPosition(tile.tile().position());
			// Child 2 of the tile view must hold the very bitmap the board returns for that
			// position.
			assertSame(piece, ((BitmapDrawable) ((ImageView) tile.getChildAt(2)).getDrawable()).getBitmap());
			// The centre must be opaque (alpha 255) and the top-left corner clear (alpha 0), which
			// holds when the piece is cut as a hexagon inside its square.
			assertEquals(255, Color.alpha(piece.getPixel(piece.getWidth() / 2, piece.getHeight() / 2)));
			assertEquals(0, Color.alpha(piece.getPixel(0, 0)));
			// Using |= keeps the loop running, so the assertions above are applied to every tile,
			// not just those before the first turned one.
			scrambled |= tile.tile().rotation() != 0;
			}
		return scrambled;
		}

	private AlertDialog deny()
		{
		// Reports a denial for READ under code 10001; the dialog that follows must be showing.
		activity.onRequestPermissionsResult(10001, new String[] {READ}, new int[] {PackageManager.PERMISSION_DENIED});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
		}

	private void insertPhoto() throws Exception
		{
		// A 300 by 400 image in five colour bands indexed by (x / 60 + y / 80) % 5; for example,
		// pixel (130, 170) gives 2 + 2 = 4, which is MAGENTA. The bands give the hexagon pieces
		// differing content, and PNG at quality 100 keeps the colours exact.
		Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		int[] bands = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA};
		for (int y = 0; y < 400; y++)
			for (int x = 0; x < 300; x++)
				photo.setPixel(x, y, bands[(x / 60 + y / 80) % 5]);
		try (OutputStream out = insert("bands.png", "image/png"))
			{
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}

	/** A new row in the device's photos, and the stream its file is written through. */
	private OutputStream insert(String name, String mimeType) throws Exception
		{
		// The caller must close the returned stream; every caller here does so with
		// try-with-resources.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
		Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		return app.getContentResolver().openOutputStream(uri);
		}

	private void openPicPuzzle()
		{
		activity = HexyHost.start().get();
		HomeFragmentView home = activity.findViewById(R.id.homefragment_view);
		HexyHost.press(home.picPuzzleButton());
		chooser = activity.findViewById(R.id.gamepicturechoosefragment_view);
		}

	private static Bitmap thumbnail(GridView grid)
		{
		// Null while the grid has no child or the first cell has no image view; otherwise the cast
		// expects a BitmapDrawable.
		ImageView image = grid.getChildCount() == 0 ? null : grid.getChildAt(0).findViewById(R.id.cellpicture_image);
		return image == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
		}

	private static void click(View view)
		{
		// 300 ms of idle runs what the click posted.
		view.performClick();
		HexyHost.idle(300);
		}

	/** Runs the main looper until the photo loading threads have posted their results. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException
		{
		// At most 100 rounds of a 20 ms sleep plus 100 ms of looper idle; the final assert fails
		// the test if the condition never held.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			{
			Thread.sleep(20);
			HexyHost.idle(100);
			}
		assertTrue(done.getAsBoolean());
		}
	}
