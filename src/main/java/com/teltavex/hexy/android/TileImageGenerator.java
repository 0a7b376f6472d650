/*
 * Cuts a photo into one hexagon-shaped bitmap per board tile. TileLayout places each tile inside a
 * 3:4 rect that RectHelpers derives from the photo's bounds, so each frame is in photo pixel
 * coordinates. Each tile bitmap is that frame's slice of the photo, masked by the 512-pixel
 * hexagon mask from HexagonImageManager. Results come back in the same order as board.tiles(),
 * each paired with its tile position.
 */
package com.teltavex.hexy.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.teltavex.hexy.android.libhexy.HXBoard;
import com.teltavex.hexy.android.libhexy.HXTile;
import com.teltavex.hexy.android.libhexy.HXTilePosition;
import com.teltavex.libalchemy.Assert;
import com.teltavex.libalchemy.RectHelpers;
import com.teltavex.libalchemy.compatibility.android_api_21.android.util.Size;

import java.util.ArrayList;

public class TileImageGenerator
{

    // Static Variables

    private static final boolean DebugConvertPartialsToBitmap = false;

    // Static Functions

    public static ArrayList<TileImageDefinition> tileImageDefinitionsForImage(Context context, Bitmap bitmap, HXBoard board)
    {
        Bitmap hexagonBitmap = HexagonImageManager.manager().hexagonMaskForPixelSize(context, 512);
        Size photoSize = new Size(bitmap.getWidth(), bitmap.getHeight());
        Size imageSize3x4 = new Size(3, 4);
        Rect centerImageRect = RectHelpers.rectAspectFitForSize(RectHelpers.rectFromXYWidthHeight(0, 0, photoSize.getWidth(), photoSize.getHeight()), imageSize3x4);

        ArrayList<TileImageDefinition> returnValue = new ArrayList<>();

        // Pre-filled with nulls so that set(i) below can fill slot i; the assertion after the loop
        // checks that every slot was filled.
        for (int i = 0; i < board.tiles().size(); i++)
        {
            returnValue.add(null);
        }

        ArrayList<HXTile> tiles = board.tiles();
        for (int i = 0; i < tiles.size(); i++)
        {
            HXTile tile = tiles.get(i);
            HXTilePosition tilePosition = tile.position();

            Rect rect = TileLayout.imageFrameForTilePosition(tilePosition, board, centerImageRect);

            Bitmap tileImage = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tileImage);

            Paint paint = new Paint();
            // DST_IN keeps the photo pixels already drawn only where the mask drawn over them has
            // alpha, so everything outside the hexagon becomes transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            // Shift the photo so that the tile's frame lands at the origin of the tile image
            Rect destRect = RectHelpers.rectFromXYWidthHeight(rect.left * -1, rect.top * -1, bitmap.getWidth(), bitmap.getHeight());
            // Drawn unscaled, since destRect is the photo's own size: a frame at left 100, top 40
            // puts the photo at (-100, -40), so photo pixel (100, 40) lands at (0, 0). Any part of
            // the frame outside the photo stays transparent.
            canvas.drawBitmap(bitmap, null, destRect, null);

            // Keep only the part of the photo inside the hexagon mask
            Rect hexagonMaskSourceRect = new Rect(0, 0, hexagonBitmap.getWidth(), hexagonBitmap.getHeight());
            Rect hexagonMaskDestRect = new Rect(0, 0, rect.width(), rect.height());
            // The 512-pixel mask is stretched to the tile bitmap's full size, so the hexagon
            // scales with the frame.
            canvas.drawBitmap(hexagonBitmap, hexagonMaskSourceRect, hexagonMaskDestRect, paint);

            returnValue.set(i, TileImageDefinition.definitionWithTilePositionAndImage(tilePosition, tileImage));
        }

        Assert.assertTrue(!(returnValue.contains(null)), "A null placeholder was found");

        return returnValue;
    }

    private static void nullFunction()
    {
    }
}
