/*
 * Checks that FragmentHelpers.attachFragmentsForActivity fills a field marked @FragmentOutlet with
 * the fragment already placed in the container of the matching ID. The activity adds a plain
 * Fragment during onCreate, so setup leaves it in the fragment manager before the helper runs.
 */
package com.teltavex.libalchemy_googleplayservices;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentHelpersTest
	{
	/**
	 * The same ID is used by the annotation and the container view, so both must match.
	 */
	private static final int CONTAINER_ID = 0x1001;

	public static class OutletActivity extends FragmentActivity
		{
		@FragmentOutlet(CONTAINER_ID)
		private Fragment m_fragment;

		@Override
		protected void onCreate(Bundle savedInstanceState)
			{
			super.onCreate(savedInstanceState);
			FrameLayout container = new FrameLayout(this);
			container.setId(CONTAINER_ID);
			setContentView(container);
			// commitNow adds the fragment synchronously, so findFragmentById finds it at once.
			getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, new Fragment()).commitNow();
			}
		}

	@Test
	public void attachFragmentsFillsFragmentOutlet()
		{
		OutletActivity activity = Robolectric.buildActivity(OutletActivity.class).setup().get();
		FragmentHelpers.attachFragmentsForActivity(activity);
		assertNotNull(activity.m_fragment);
		// assertSame checks that the field holds the very instance the manager returns.
		assertSame(activity.getSupportFragmentManager().findFragmentById(CONTAINER_ID), activity.m_fragment);
		}
	}
