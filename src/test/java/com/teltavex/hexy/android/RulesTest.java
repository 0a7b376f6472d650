/*
 * Checks game rules and tile art without the UI. For every board type and the Curve, Line and Both
 * subtypes, a new game starts won, and turning one tile breaks the win exactly when that tile's
 * red or blue paths change. In a Small image game, a tile is won again only after its sixth turn.
 * For each of the 64 path sets, the blue and the red art chosen by TileImageManager, turned by its
 * rotation count, must give back that set, and every art size must show a spoke in each direction
 * with a path and in no other.
 */
package com.teltavex.hexy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.teltavex.hexy.android.libhexy.HXBoard;
import com.teltavex.hexy.android.libhexy.HXGame;
import com.teltavex.hexy.android.libhexy.HXTile;
import com.teltavex.hexy.android.libhexy.HXTilePaths;
import com.teltavex.libalchemy.compatibility.android_api_21.android.util.MutableInt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RulesTest
	{
	@Test
	public void boardsAreWonOnlyWhenSolvedAndEveryPathSetHasItsImage() throws Exception
		{
		for (HXBoard.Type type : HXBoard.Type.values())
			{
			for (GameSubType subType : new GameSubType[] {GameSubType.Curve, GameSubType.Line, GameSubType.Both})
				{
				// As GameFragment passes them: getWeights fills wide, narrow, medium; HXGame takes narrow, wide, medium.
				MutableInt wide = new MutableInt(0), narrow = new MutableInt(0), medium = new MutableInt(0);
				subType.getWeights(wide, narrow, medium);
				HXBoard board = new HXGame(type, narrow.value, wide.value, medium.value, false).board();
				assertTrue(board.isWon());
				for (HXTile tile : board.tiles())
					{
					// The tile is turned, checked and turned back, so each tile is tested against
					// an otherwise solved board. A tile whose paths look the same after a turn,
					// such as one with no paths, must leave the board won.
					tile.rotateClockwise();
					boolean changed = !tile.redPaths().equals(tile.nonRotatedRedPaths()) || !tile.bluePaths().equals(tile.nonRotatedBluePaths());
					assertEquals(type + " " + subType + " " + tile.position(), !changed, board.isWon());
					tile.rotateCounterClockwise();
					}
				}
			}

		HXBoard image = new HXGame(HXBoard.Type.Small, 0, 0, 0, true).board();
		assertTrue(image.isWon());
		// Tile 3 is not won after turns 1 to 5 and is won after the sixth, which is a full circle.
		HXTile turned = image.tiles().get(3);
		for (int step = 1; step < 6; step++)
			{
			image.rotateTileAt(turned.position());
			assertFalse(image.isWon());
			}
		image.rotateTileAt(turned.position());
		assertTrue(image.isWon());

		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		// Bit d of pathByte means a path in direction d, so 0 to 63 covers every subset of the six
		// directions.
		for (int pathByte = 0; pathByte < 64; pathByte++)
			{
			HXTilePaths paths = paths(pathByte);
			TileImageInfo[] infos = {TileImageManager.blueTileImageInfoForTilePaths(paths), TileImageManager.redTileImageInfoForTilePaths(paths)};
			String[] prefixes = {"blue_paths_", "red_paths_"};
			for (int colour = 0; colour < 2; colour++)
				{
				String name = infos[colour].imageName();
				assertTrue(name.startsWith(prefixes[colour]));
				// The number after the prefix in the image name is the path byte of the set the
				// art draws; turning that set by the given count must equal the requested set.
				HXTilePaths shown = paths(Integer.parseInt(name.substring(prefixes[colour].length())));
				assertEquals(name, paths, shown.pathsRotatedBy(infos[colour].numberOfRotations()));
				for (int size : new int[] {64, 96, 128, 192, 256})
					{
					try (InputStream in = assets.open("Hexagon/" + size + "/" + name + ".png"))
						{
						Bitmap art = BitmapFactory.decodeStream(in);
						// A spoke runs from the centre towards each edge with a path, and towards no other.
						for (int direction = 0; direction < 6; direction++)
							{
							double angle = Math.toRadians(direction * 60);
							// Samples a point 0.3 of the size from the centre, with direction 0
							// straight up and each step 60 degrees clockwise. For size 64 and
							// direction 1 that is x = (int) (32 + 0.866 * 19.2) = 48 and y = (int)
							// (32 - 0.5 * 19.2) = 22. A pixel counts as drawn when its alpha byte
							// is non-zero.
							int x = (int) (size / 2 + Math.sin(angle) * size * 0.3);
							int y = (int) (size / 2 - Math.cos(angle) * size * 0.3);
							assertEquals(name + " " + size + " " + direction, shown.hasPathInDirection(direction), art.getPixel(x, y) >>> 24 != 0);
							}
						}
					}
				}
			}
		}

	private static HXTilePaths paths(int pathByte)
		{
		// Builds the set from the bits of pathByte; 5 (binary 101) gives directions 0 and 2.
		ArrayList<Integer> directions = new ArrayList<>();
		for (int direction = 0; direction < 6; direction++)
			{
			if ((pathByte & (1 << direction)) != 0)
				{
				directions.add(direction);
				}
			}
		return new HXTilePaths(directions);
		}
	}
