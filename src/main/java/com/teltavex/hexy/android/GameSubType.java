package com.teltavex.hexy.android;

import com.teltavex.libalchemy.compatibility.android_api_21.android.util.MutableInt;

import java.util.Random;

public enum GameSubType
	{
	Unknown,
	Curve,
	Line,
	Both,
	Picture,
	;

	/**
	 * Fills the three percentages so they sum to 100. Curve: curve 37–66, the rest blank. Both:
	 * 50–75 halved by integer division, e.g. 75 gives 37 each and 26 blank. Unknown and Picture
	 * leave them untouched.
	 */
	public void getWeights(MutableInt curvePercent, MutableInt linePercent, MutableInt blankPercent)
		{
		if (this == Curve)
			{
			curvePercent.value = s_randBetween(37, 66);
			linePercent.value = 0;
			blankPercent.value = (100 - curvePercent.value);
			}
		else if (this == Line)
			{
			curvePercent.value = 0;
			linePercent.value = s_randBetween(37, 66);
			blankPercent.value = (100 - linePercent.value);
			}
		else if (this == Both)
			{
			curvePercent.value = (s_randBetween(50, 75) / 2);
			linePercent.value = curvePercent.value;
			blankPercent.value = (100 - curvePercent.value - linePercent.value);
			}
		}

	// Drawable and Console Helpers
	@Override
	public String toString()
		{
		// "Pic" for Picture and null for Unknown feed the badge image names.
		switch (this)
			{
			case Unknown:
				return null;
			case Curve:
				return "Curve";
			case Line:
				return "Line";
			case Both:
				return "Both";
			case Picture:
				return "Pic";
			}
		return null;
		}


	// Private Methods
	/**
	 * Return a random value between the two parameters (inclusive)
	 *
	 * @return a random value
	 */
	private static int s_randBetween(int val1, int val2)
		{
		// Argument order does not matter; nextInt(high - low + 1) covers both ends, e.g. 37..66
		// has 30 values.
		int high = Math.max(val1, val2);
		int low = Math.min(val1, val2);

		return (s_random.nextInt(high - low + 1) + low);
		}


	// Private Data
	private static Random s_random = new Random();
	}
