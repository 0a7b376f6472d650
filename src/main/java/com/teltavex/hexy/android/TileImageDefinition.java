/*
 * Holds a tile position paired with its bitmap; the static factory fills both, and there are no
 * setters to change them later.
 */
package com.teltavex.hexy.android;

import android.graphics.Bitmap;

import com.teltavex.hexy.android.libhexy.HXTilePosition;

public class TileImageDefinition
{
	private HXTilePosition m_position;
	private Bitmap         m_image;

	public HXTilePosition position()
	{
		return m_position;
	}

	public Bitmap image()
	{
		return m_image;
	}

	public static TileImageDefinition definitionWithTilePositionAndImage(HXTilePosition position, Bitmap image)
	{
		TileImageDefinition def = new TileImageDefinition();
		def.m_position = position;
		def.m_image = image;

		return def;
	}
}
