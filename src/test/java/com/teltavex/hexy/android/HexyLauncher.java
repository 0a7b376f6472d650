package com.teltavex.hexy.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game under Robolectric, its host here, and saves the home screen to
 * target/screens/home.png. Not a test: mvn -q test -Dtest=HexyLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HexyLauncher
	{
	@Test
	public void start() throws Exception
		{
		HexyHost.prepareDevice();
		HomeActivity activity = HexyHost.start().get();
		System.out.println("Home screen: " + HexyHost.screenshot(activity, "home").getAbsolutePath());
		}
	}
