/*
 * Process-wide singleton that keeps the sound setting in the private "SettingsManager"
 * SharedPreferences file, reached through the Context passed to each call. Sound counts as enabled
 * until setSoundEnabled stores false, and apply() writes the change asynchronously.
 */
package com.teltavex.hexy.android;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsManager {
	private final static String CommonPrefs = "SettingsManager";
	private final static String SoundEnabledKey = "SoundEnabled";

	private static SettingsManager s_manager = new SettingsManager();

	public static SettingsManager manager() {
		return s_manager;
	}

	public void setSoundEnabled(Context context, boolean enabled) {
		p_sharedPrefs(context).edit().putBoolean(SoundEnabledKey, enabled).apply();
	}

	public boolean soundEnabled(Context context) {
		return p_sharedPrefs(context).getBoolean(SoundEnabledKey, true);
	}

	private SettingsManager() {

	}

	private SharedPreferences p_sharedPrefs(Context context) {
		return context.getSharedPreferences(CommonPrefs, Context.MODE_PRIVATE);
	}
}
