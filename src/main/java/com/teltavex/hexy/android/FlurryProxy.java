/*
 * Thin wrappers over FlurryAgent that do nothing when Config.FlurryEnable is false, so analytics
 * can be switched off in one place.
 */
package com.teltavex.hexy.android;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.Map;

public class FlurryProxy
	{
	public static void init(Context context, String apiKey)
		{
		if (Config.FlurryEnable)
			{
			FlurryAgent.init(context, apiKey);
			}
		}

	public static void logEvent(String eventId)
		{
		if (Config.FlurryEnable)
			{
			FlurryAgent.logEvent(eventId);
			}
		}

	public static void logEvent(String eventId, Map<String, String> parameters)
		{
		if (Config.FlurryEnable)
			{
			FlurryAgent.logEvent(eventId, parameters);
			}
		}
	}
