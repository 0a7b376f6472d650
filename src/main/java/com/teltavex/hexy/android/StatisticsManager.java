/*
 * Keeps one process-wide counter of games won for each board size and game sub-type, mirrored in a
 * private SharedPreferences file. loadStats copies stored values into the MutableInt fields;
 * before it runs every query sees 0. Recording a win finds the matching field through
 * p_gamesWonVariableWithType, increments it in memory and writes it back under its key. Badge
 * queries compare a win count with each BadgeType's threshold, in ascending order for the next
 * badge and descending order for the last one earned.
 */
package com.teltavex.hexy.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.teltavex.hexy.android.libhexy.HXBoard;
import com.teltavex.libalchemy.compatibility.android_api_21.android.util.MutableInt;

public class StatisticsManager
{
	private static final String Prefs = "StatisticsManager";

	private static final String SmallCurveGamesPlayedKey = "SmallCurveGamesPlayedKey";
	private static final String SmallLineGamesPlayedKey  = "SmallLineGamesPlayedKey";
	private static final String SmallBothGamesPlayedKey  = "SmallBothGamesPlayedKey";

	private static final String MediumCurveGamesPlayedKey = "MediumCurveGamesPlayedKey";
	private static final String MediumLineGamesPlayedKey  = "MediumLineGamesPlayedKey";
	private static final String MediumBothGamesPlayedKey  = "MediumBothGamesPlayedKey";

	private static final String LargeCurveGamesPlayedKey = "LargeCurveGamesPlayedKey";
	private static final String LargeLineGamesPlayedKey  = "LargeLineGamesPlayedKey";
	private static final String LargeBothGamesPlayedKey  = "LargeBothGamesPlayedKey";

	private static final String SmallPictureGamePlayedKey  = "SmallPictureGamePlayedKey";
	private static final String MediumPictureGamePlayedKey = "MediumPictureGamePlayedKey";
	private static final String LargePictureGamePlayedKey  = "LargePictureGamePlayedKey";

	/**
	 * Created eagerly and reached through manager(); the private constructor keeps it the only
	 * instance made from outside.
	 */
	private static StatisticsManager s_manager = new StatisticsManager();

	/**
	 * MutableInt lets p_gamesWonVariableWithType hand back the field itself, so incrementing the
	 * returned object updates the stored counter.
	 */
	private MutableInt m_smallCurveGamesPlayed = new MutableInt(0);
	private MutableInt m_smallLineGamesPlayed  = new MutableInt(0);
	private MutableInt m_smallBothGamesPlayed  = new MutableInt(0);

	private MutableInt m_mediumCurveGamesPlayed = new MutableInt(0);
	private MutableInt m_mediumLineGamesPlayed  = new MutableInt(0);
	private MutableInt m_mediumBothGamesPlayed  = new MutableInt(0);

	private MutableInt m_largeCurveGamesPlayed = new MutableInt(0);
	private MutableInt m_largeLineGamesPlayed  = new MutableInt(0);
	private MutableInt m_largeBothGamesPlayed  = new MutableInt(0);

	private MutableInt m_smallPictureGamesPlayed  = new MutableInt(0);
	private MutableInt m_mediumPictureGamesPlayed = new MutableInt(0);
	private MutableInt m_largePictureGamesPlayed  = new MutableInt(0);

	public static StatisticsManager manager()
	{
		return s_manager;
	}

	public void loadStats(Context context)
	{
		p_loadStats(context);
	}

	public void gameWonWithType(Context context, HXBoard.Type boardType, GameSubType subType)
	{
		p_recordGameWinWithType(context, boardType, subType);
	}

	/**
	 * A size and sub-type pair with no counter gives null from the lookup and is reported as not
	 * won.
	 */
	public boolean hasWonAGameWithType(HXBoard.Type boardType, GameSubType subType)
	{
		boolean hasWon = false;

		MutableInt gamesPlayed = p_gamesWonVariableWithType(boardType, subType);
		if(gamesPlayed != null)
		{
			hasWon = gamesPlayed.value > 0;
		}

		return hasWon;
	}

	/**
	 * Short-circuits, so checking stops at the first size with a picture win.
	 */
	public boolean hasWonAnyPictureGame()
	{
		return hasWonAGameWithType(HXBoard.Type.Small, GameSubType.Picture) ||
			   hasWonAGameWithType(HXBoard.Type.Medium, GameSubType.Picture) ||
				hasWonAGameWithType(HXBoard.Type.Large, GameSubType.Picture);
	}

	public int gamesWonWithType(HXBoard.Type boardType, GameSubType subType)
	{
		int gamesWon = 0;

		MutableInt gamesPlayed = p_gamesWonVariableWithType(boardType, subType);
		if(gamesPlayed != null)
		{
			gamesWon = gamesPlayed.value;
		}

		return gamesWon;
	}

	public boolean hasWonBadgeWithNumberOfWins(BadgeType badgeType, int wins)
	{
		return wins >= badgeType.numberToAcheive();
	}

	/**
	 * Walks badges in the order X, L, C, D, M and returns the first whose threshold the wins have
	 * not reached; Unknown means all five are reached.
	 */
	public BadgeType badgeTryingToAcheiveWithNumberOfWins(int wins)
	{
		if(!hasWonBadgeWithNumberOfWins(BadgeType.X, wins))
		{
			return BadgeType.X;
		}

		if(!hasWonBadgeWithNumberOfWins(BadgeType.L, wins))
		{
			return BadgeType.L;
		}

		if(!hasWonBadgeWithNumberOfWins(BadgeType.C, wins))
		{
			return BadgeType.C;
		}

		if(!hasWonBadgeWithNumberOfWins(BadgeType.D, wins))
		{
			return BadgeType.D;
		}

		if(!hasWonBadgeWithNumberOfWins(BadgeType.M, wins))
		{
			return BadgeType.M;
		}

		return BadgeType.Unknown;
	}

	/**
	 * Checks from M down to X and returns the highest badge already reached, or Unknown when the
	 * wins reach none.
	 */
	public BadgeType lastBadgeAcheivedWithWins(int wins)
	{
		if(hasWonBadgeWithNumberOfWins(BadgeType.M, wins))
		{
			return BadgeType.M;
		}

		if(hasWonBadgeWithNumberOfWins(BadgeType.D, wins))
		{
			return BadgeType.D;
		}

		if(hasWonBadgeWithNumberOfWins(BadgeType.C, wins))
		{
			return BadgeType.C;
		}

		if(hasWonBadgeWithNumberOfWins(BadgeType.L, wins))
		{
			return BadgeType.L;
		}

		if(hasWonBadgeWithNumberOfWins(BadgeType.X, wins))
		{
			return BadgeType.X;
		}

		return BadgeType.Unknown;
	}

	void setWonAllTo(Context context, int count)
	{
		p_setWonAllTo(context, count);
	}

	void clearAll(Context context)
	{
		p_setWonAllTo(context, 0);
	}

	// event

	public void picPuzzleUnlocked(Context context)
	{

	}

	public void sizeUnlocked(Context context, HXBoard.Type boardType)
	{

	}

	// privates

	private StatisticsManager()
	{

	}

	private void p_loadStats(Context context)
	{
		SharedPreferences prefs = p_sharedPrefs(context);

		m_smallCurveGamesPlayed.value = prefs.getInt(SmallCurveGamesPlayedKey, 0);
		m_smallLineGamesPlayed.value  = prefs.getInt(SmallLineGamesPlayedKey,  0);
		m_smallBothGamesPlayed.value  = prefs.getInt(SmallBothGamesPlayedKey,  0);

		m_mediumCurveGamesPlayed.value = prefs.getInt(MediumCurveGamesPlayedKey, 0);
		m_mediumLineGamesPlayed.value  = prefs.getInt(MediumLineGamesPlayedKey,  0);
		m_mediumBothGamesPlayed.value  = prefs.getInt(MediumBothGamesPlayedKey,  0);

		m_largeCurveGamesPlayed.value = prefs.getInt(LargeCurveGamesPlayedKey, 0);
		m_largeLineGamesPlayed.value  = prefs.getInt(LargeLineGamesPlayedKey,  0);
		m_largeBothGamesPlayed.value  = prefs.getInt(LargeBothGamesPlayedKey,  0);

		m_smallPictureGamesPlayed.value  = prefs.getInt(SmallPictureGamePlayedKey,  0);
		m_mediumPictureGamesPlayed.value = prefs.getInt(MediumPictureGamePlayedKey, 0);
		m_largePictureGamesPlayed.value  = prefs.getInt(LargePictureGamePlayedKey,  0);
	}

	/**
	 * The switches pick the preference key that matches the counter the lookup returned; unmatched
	 * sub-types return before anything changes.
	 */
	private void p_recordGameWinWithType(Context context, HXBoard.Type boardType, GameSubType subType)
	{
		String key = null;

		MutableInt gamesPlayed = p_gamesWonVariableWithType(boardType, subType);

		if(boardType == HXBoard.Type.Small)
		{
			switch(subType)
			{
				case Curve: key = SmallCurveGamesPlayedKey; break;
				case Line:  key = SmallLineGamesPlayedKey;  break;
				case Both:  key = SmallBothGamesPlayedKey;  break;
				case Picture: key = SmallPictureGamePlayedKey; break;
				default:
					return;
			}
		}
		else if(boardType == HXBoard.Type.Medium)
		{
			switch(subType)
			{
				case Curve: key = MediumCurveGamesPlayedKey; break;
				case Line:  key = MediumLineGamesPlayedKey;  break;
				case Both:  key = MediumBothGamesPlayedKey;  break;
				case Picture: key = MediumPictureGamePlayedKey; break;
				default:
					return;
			}
		}
		else if(boardType == HXBoard.Type.Large)
		{
			switch(subType)
			{
				case Curve: key = LargeCurveGamesPlayedKey; break;
				case Line:  key = LargeLineGamesPlayedKey;  break;
				case Both:  key = LargeBothGamesPlayedKey;  break;
				case Picture: key = LargePictureGamePlayedKey; break;
				default:
					return;
			}
		}

		gamesPlayed.value++;

		SharedPreferences prefs = p_sharedPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, gamesPlayed.value);
		// apply updates the in-memory preferences at once and writes to disk in the background.
		editor.apply();
	}

	private MutableInt p_gamesWonVariableWithType(HXBoard.Type boardType, GameSubType subType)
	{
		MutableInt gamesPlayed = null;

		if(boardType == HXBoard.Type.Small)
		{
			switch(subType)
			{
				case Curve: gamesPlayed = m_smallCurveGamesPlayed; break;
				case Line:  gamesPlayed = m_smallLineGamesPlayed;  break;
				case Both:  gamesPlayed = m_smallBothGamesPlayed;  break;
				case Picture: gamesPlayed = m_smallPictureGamesPlayed; break;
			}
		}
		else if(boardType == HXBoard.Type.Medium)
		{
			switch(subType)
			{
				case Curve: gamesPlayed = m_mediumCurveGamesPlayed; break;
				case Line:  gamesPlayed = m_mediumLineGamesPlayed;  break;
				case Both:  gamesPlayed = m_mediumBothGamesPlayed;  break;
				case Picture: gamesPlayed = m_mediumPictureGamesPlayed; break;
			}
		}
		else if(boardType == HXBoard.Type.Large)
		{
			switch(subType)
			{
				case Curve: gamesPlayed = m_largeCurveGamesPlayed; break;
				case Line:  gamesPlayed = m_largeLineGamesPlayed;  break;
				case Both:  gamesPlayed = m_largeBothGamesPlayed;  break;
				case Picture: gamesPlayed = m_largePictureGamesPlayed; break;
			}
		}

		return gamesPlayed;
	}

	/**
	 * After writing every key it reloads, so the in-memory counters match the new stored values;
	 * apply's immediate in-memory update makes the reload see them.
	 */
	private void p_setWonAllTo(Context context, int count)
	{
		SharedPreferences prefs = p_sharedPrefs(context);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(SmallCurveGamesPlayedKey, count);
		editor.putInt(SmallLineGamesPlayedKey, count);
		editor.putInt(SmallBothGamesPlayedKey, count);

		editor.putInt(MediumCurveGamesPlayedKey, count);
		editor.putInt(MediumLineGamesPlayedKey, count);
		editor.putInt(MediumBothGamesPlayedKey, count);

		editor.putInt(LargeCurveGamesPlayedKey, count);
		editor.putInt(LargeLineGamesPlayedKey, count);
		editor.putInt(LargeBothGamesPlayedKey, count);

		editor.putInt(SmallPictureGamePlayedKey, count);
		editor.putInt(MediumPictureGamePlayedKey, count);
		editor.putInt(LargePictureGamePlayedKey, count);

		editor.apply();

		p_loadStats(context);
	}

	/**
	 * Counts reached badges over 3 sizes times 3 sub-types times 5 badges, so at most 45; picture
	 * games are not counted, and the badge order here does not affect the total.
	 */
	private int p_numberOfBadgesAcheived()
	{
		int total = 0;

		HXBoard.Type[] boardTypes = {HXBoard.Type.Small, HXBoard.Type.Medium, HXBoard.Type.Large};
		GameSubType[]  subTypes   = {GameSubType.Curve, GameSubType.Line, GameSubType.Both};
		BadgeType[]    badgeTypes = {BadgeType.X, BadgeType.L, BadgeType.D, BadgeType.C, BadgeType.M};

		for(HXBoard.Type boardType : boardTypes)
		{
			for(GameSubType subType : subTypes)
			{
				int gamesWon = gamesWonWithType(boardType, subType);

				for(BadgeType badgeType : badgeTypes)
				{
					boolean hasWon = hasWonBadgeWithNumberOfWins(badgeType, gamesWon);

					if(hasWon)
					{
						total++;
					}
				}
			}
		}

		return total;
	}

	private String p_acheivementIDForBadge(BadgeType badgeType, HXBoard.Type boardType, GameSubType gameSubType)
	{
		Log.e("StatisticsManager", "NOT IMPLEMENTED: p_acheivementIDForBadge");
		return null;
	}

	private SharedPreferences p_sharedPrefs(Context context)
	{
		return context.getSharedPreferences(Prefs, Context.MODE_PRIVATE);
	}
}
