/*
 * Sets up process-wide services when the application starts. It stores the application context for
 * appContext(), loads statistics, verifies the config, and then configures the RAM manager, the
 * rating prompt and analytics.
 */
package com.teltavex.hexy.android;

import android.content.Context;

import com.teltavex.libalchemy.RateMe;
import com.teltavex.ram.RAMManager;

public class Application extends android.app.Application
	{
	@Override
	public void onCreate()
		{
		m_appContext = getApplicationContext();

        // Load in the stats for easy updating/reference during gameplay
        StatisticsManager.manager().loadStats(m_appContext);

		super.onCreate();			// Must be super.onCreate

		Config.verify();

		RAMManager.manager().setupWithContext(m_appContext);

		RateMe.rateMe().setMinimumScore(8);
		RateMe.rateMe().setNumberOfDaysToWait(1);
		RateMe.rateMe().startTracking(this.getApplicationContext());

		// Analytics
		FlurryProxy.init(this, Config.FlurryKey);
		}


	// Accessors
	public static Context appContext()
		{
		// Null until onCreate has stored it, so anything that calls this before application
		// startup gets null.
		return m_appContext;
		}


	// Private Data
	private static Context m_appContext = null;
	}
