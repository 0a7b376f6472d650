/*
 * Plain holder for the game type, subtype and custom image that a game fragment needs.
 */
package com.teltavex.hexy.android;

import android.graphics.Bitmap;

import com.teltavex.hexy.android.libhexy.HXBoard;

public class GameFragmentParameters
	{
	public HXBoard.Type gameType;
	public GameSubType gameSubType;
	public Bitmap customImage;
	}
