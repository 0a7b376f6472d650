/*
 * Carries the finished game's parameters plus a bitmap snapshot of the board.
 */
package com.teltavex.hexy.android;

import android.graphics.Bitmap;

public class GameWinFragmentParameters
	{
	public GameFragmentParameters gfParams;

	public Bitmap boardSnapshotImage;
	}
