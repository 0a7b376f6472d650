/*
 * Computes tile sizes and pixel frames for a hexagon board drawn inside a frame rect. Every size
 * derives from tileWidthForBoard, which fits the board's tile counts into the frame.
 * imageFrameForTilePosition turns a tile's cube y and z coordinates into a square image rect
 * centered on that tile, shifted by the board's center offsets.
 */
package com.teltavex.hexy.android;

import android.graphics.Rect;

import com.teltavex.hexy.android.libhexy.HXBoard;
import com.teltavex.hexy.android.libhexy.HXTilePosition;
import com.teltavex.libalchemy.RectHelpers;
import com.teltavex.libalchemy.compatibility.android_api_21.android.util.Size;

public class TileLayout
{

    // Static Variables

    private static final double DegToRad = Math.PI / 180;
    private static final float cos30 = (float) Math.cos(30 * DegToRad);
    private static final float sin30 = (float) Math.sin(30 * DegToRad);
    /**
     * Tile height is this share of the image height, so a board's height in pixels uses this share
     * of its tile count.
     */
    private static final float YSpaceUsedPercent = 0.85f;
    private static final float XOverlappedPercent = 0.25f;

    // Static Methods

    public static int tileWidthForBoard(HXBoard board, Rect boardFrame)
    {
        float tilesWide = board.tilesBoardWidth();
        float tilesHigh = board.tilesBoardHeight();

        float widthSize = boardFrame.width() / tilesWide;
        // Example: a 1000x800 frame on a board 5 tiles wide and 6 high gives 200 by width and 800
        // / 5.1 = 156.9 by height; the smaller wins and the cast truncates it to 156.
        float heightSize = boardFrame.height() / (tilesHigh * YSpaceUsedPercent);

        return (int) Math.min(widthSize, heightSize);
    }

    public static Size imageSizeForBoard(HXBoard board, Rect boardFrame)
    {
        int tileWidth = tileWidthForBoard(board, boardFrame);

        return new Size(tileWidth, tileWidth);
    }

    public static Size tileSizeForBoard(HXBoard board, Rect boardFrame)
    {
        Size imageSize = imageSizeForBoard(board, boardFrame);


        // A 156-pixel image gives a 156x132 tile.
        return new Size(imageSize.getWidth(), (int) (imageSize.getHeight() * YSpaceUsedPercent));
    }

    public static Rect imageFrameForTilePosition(HXTilePosition tilePosition, HXBoard board, Rect boardFrame)
    {
        Size tileSize = tileSizeForBoard(board, boardFrame);
        Size imageSize = imageSizeForBoard(board, boardFrame);

        // Offset from the board frame's center along the cube y and z axes, each 30 degrees off horizontal

        int tileWidth = tileSize.getHeight();
        int tileHeight = tileSize.getHeight();
        float imageWidth = imageSize.getWidth();
        float imageHeight = imageSize.getHeight();
        float xCenterStart = boardFrame.centerX();
        float yCenterStart = boardFrame.centerY();
        // Each cube step moves the center cos30 sideways and sin30 vertically. For y = 1, z = 0
        // and a tile size height of 132, the center moves about 114 left and 66 up from the frame
        // center.
        float xFirst = xCenterStart - cos30 * tilePosition.y * tileWidth - cos30 * tilePosition.z * tileWidth;
        float yFirst = yCenterStart - sin30 * tilePosition.y * tileHeight + sin30 * tilePosition.z * tileHeight;

        float dxCenterOfBoard = board.centerTilesX();
        float dyCenterOfBoard = board.centerTilesY();

        double tileWidthSpace = Math.sqrt(3.0) / 2 * tileWidth;
        float tileHeightSpace = tileHeight;

        // The horizontal step, sqrt(3)/2 of the tile size, equals cos30 of it, so this offset is
        // scaled the same way as the one above.
        float xCenterPoint = (float) (xFirst - tileWidthSpace * dxCenterOfBoard);
        float yCenterPoint = yFirst + tileHeightSpace * dyCenterOfBoard;

        // Converts the tile center into the top-left corner of the square image rect; the casts
        // truncate toward zero.
        int x = (int) (xCenterPoint - imageWidth / 2.0);
        int y = (int) (yCenterPoint - imageHeight / 2.0);


        return RectHelpers.rectFromXYWidthHeight(x, y, (int) imageWidth, (int) imageHeight);
    }
}
