/*
 * A FragmentActivity base that passes each lifecycle callback and the back press to the shared
 * RAMManager, along with itself and the flags given at construction. Each lifecycle override calls
 * the superclass first and then notifies the manager. Back presses go to the manager first, and
 * the default behaviour runs only when the manager reports them unhandled.
 */
package com.teltavex.hexy.android;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.teltavex.ram.RAMManager;

public class ActivityBase extends FragmentActivity
	{
	/**
	 * Subclasses choose the flags once here, and every manager call repeats them.
	 */
	public ActivityBase(int in_ramActivityFlags)
		{
		super();
		m_ramActivityFlags = in_ramActivityFlags;
		}


	@Override
	protected void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		RAMManager.manager().onActivityCreate(this, m_ramActivityFlags);
		}


	@Override
	protected void onStart()
		{
		super.onStart();
		RAMManager.manager().onActivityStart(this, m_ramActivityFlags);
		}


	@Override
	protected void onPause()
		{
		super.onPause();
		RAMManager.manager().onActivityPause(this, m_ramActivityFlags);
		}


	@Override
	protected void onResume()
		{
		super.onResume();
		RAMManager.manager().onActivityResume(this, m_ramActivityFlags);
		}


	@Override
	protected void onStop()
		{
		super.onStop();
		RAMManager.manager().onActivityStop(this, m_ramActivityFlags);
		}


	@Override
	protected void onDestroy()
		{
		super.onDestroy();
		RAMManager.manager().onActivityDestroy(this, m_ramActivityFlags);
		}


	@Override
	public void onBackPressed()
		{
		boolean handled = handleOnBackPressed();
		if (!handled)
			{
			super.onBackPressed();
			}
		}

	/**
	 * True means the manager consumed the press, so onBackPressed skips the default handling.
	 */
	public boolean handleOnBackPressed()
		{
		return RAMManager.manager().onActivityBackPressed(this, m_ramActivityFlags);
		}


	// Private Data
	private final boolean OutputLifeCycle = false;
	private int m_ramActivityFlags = 0;
	}
