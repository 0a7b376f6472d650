/*
 * Maps each playable sound to its raw resource id for SoundManager; Unknown logs an error and
 * yields -1.
 */
package com.teltavex.hexy.android;

import android.util.Log;

public enum SoundID
{
	Unknown,
	ButtonClick,
	HexagonSpin,
	GameWon,
	BadgeAcheived;

	int resourceID()
	{
		switch(this)
		{
			case ButtonClick:   return R.raw.click3;
			case HexagonSpin:   return R.raw.click4;
			case GameWon:       return R.raw.win2;
			case BadgeAcheived: return R.raw.win1;
			default:        Log.e("SoundID", "Unknown SoundID to get resourceID for");
		}

		return -1;
	}
}
