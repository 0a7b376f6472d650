package com.teltavex.hexy.android;

import com.teltavex.hexy.android.libhexy.HXTilePaths;

/**
 * Names the path image for a tile's paths. One image serves all turns of a path set: it shows the
 * turn with the smallest pathByte, named like blue_paths_21 (0 shows nothing).
 */
public class TileImageManager
{

    // Static Methods

    public static TileImageInfo blueTileImageInfoForTilePaths(HXTilePaths paths)
    {
        return p_tileImageInfoForTilePaths("blue", paths);
    }

    public static TileImageInfo redTileImageInfoForTilePaths(HXTilePaths paths)
    {
        return p_tileImageInfoForTilePaths("red", paths);
    }

    // TileImageManager Methods

    private static TileImageInfo p_tileImageInfoForTilePaths(String colorName, HXTilePaths paths)
    {
        // pathsRotatedBy(n) moves a path at d to d + n, one step clockwise each, as setRotation(n * 60)
        // turns the image. So the image of paths.pathsRotatedBy(6 - n), turned n steps, shows paths.
        int imageByte = paths.pathByte();
        int numberOfRotations = 0;
        for (int n = 1; n < 6; n++)
        {
            int turnedByte = paths.pathsRotatedBy(6 - n).pathByte();
            if (turnedByte < imageByte)
            {
                imageByte = turnedByte;
                numberOfRotations = n;
            }
        }

        return new TileImageInfo(colorName + "_paths_" + imageByte, numberOfRotations);
    }
}
