/*
 * Badge tiers with Roman-numeral labels, each tied to the count needed to earn it, plus helpers
 * that build drawable names. Unknown gives a null label, a count of -1 and null image names.
 */
package com.teltavex.hexy.android;

import com.teltavex.hexy.android.libhexy.HXBoard;

public enum BadgeType
	{
	Unknown,
	X,		//10
	L,		//50
	C,		//100
	D,		//500
	M,		//1000
	;


	@Override
	public String toString()
		{
		switch (this)
			{
			case Unknown:
				return null;
			case X:
				return "X";
			case L:
				return "L";
			case C:
				return "C";
			case D:
				return "D";
			case M:
				return "M";
			default:
				return null;
			}
		}


	/**
	 * -1 marks that a tier has no target.
	 */
	public int numberToAcheive()
		{
		switch (this)
			{
			case Unknown:
				return -1;
			case X:
				return 10;
			case L:
				return 50;
			case C:
				return 100;
			case D:
				return 500;
			case M:
				return 1000;
			default:
				return -1;
			}
		}


	// Drawable Helpers
	public String imageName(HXBoard.Type in_gameType, GameSubType goalSubType, boolean empty)
		{
		// Unknown gives null here, so callers of either image helper must handle a null name.
		String typeStr = toString();
		if (typeStr == null)
			{
			return null;
			}

		typeStr = typeStr.toLowerCase();

		String imgName = null;

		if (empty)
			{
			// Empty badges ignore the game type and subtype, e.g. X gives "xbadge_empty".
			imgName = typeStr + "badge_empty";
			}
		else
			{
			String gameTypeStr = in_gameType.toString().toLowerCase();
			String subTypeStr = goalSubType.toString();
			if (subTypeStr == null)
				{
				return null;
				}

			subTypeStr = subTypeStr.toLowerCase();

			// e.g. tier C with the Curve subtype gives "cbadge_" plus the lowercased game type
			// plus "_curve".
			imgName = typeStr + "badge_" + gameTypeStr + "_" + subTypeStr;
			}

		return imgName;
		}


	public String smallImageName(HXBoard.Type in_gameType, GameSubType goalSubType, boolean empty)
		{
		String typeStr = toString();
		if (typeStr == null)
			{
			return null;
			}

		typeStr = typeStr.toLowerCase();

		String imgName = null;

		if (empty)
			{
			imgName = typeStr + "badge_empty";
			}
		else
			{
			String subTypeStr = goalSubType.toString();
			if (subTypeStr == null)
				{
				return null;
				}

			subTypeStr = subTypeStr.toLowerCase();

			// Leaves out the game type, e.g. D with Picture gives "dbadge_pic".
			imgName = typeStr + "badge_" + subTypeStr;
			}

		return imgName;
		}
	}
