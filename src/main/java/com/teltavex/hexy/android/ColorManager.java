/*
 * Fixed text colours for buttons in their normal, locked and selected states, built on each call
 * rather than stored.
 */
package com.teltavex.hexy.android;

import com.teltavex.libalchemy.Color;

public class ColorManager
	{
	public static Color buttonTextColor()
		{
		return Color.colorFromHexString("#264847");       // Dark Teal
		}

	public static Color buttonLockedTextColor()
		{
		return Color.colorWithRGBABytes(150, 179, 179, 255); // Lighter
		}

	public static Color selectedButtonTextColor()
		{
		return Color.colorFromHexString("#FF7F00");       // Dark Orange
		}
	}
