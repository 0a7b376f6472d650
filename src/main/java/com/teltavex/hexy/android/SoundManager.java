/*
 * Plays one sound per call on a new MediaPlayer, prepared asynchronously, when settings allow
 * sound. The descriptor is closed and playback starts once preparation ends, and the player
 * releases itself on completion.
 */
package com.teltavex.hexy.android;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class SoundManager
{
	public static void playSoundWithID(Context context, SoundID soundID)
	{
		// Checked before any resource is opened, so a disabled setting costs no player.
		if(! SettingsManager.manager().soundEnabled(context))
		{
			return;
		}

		try
		{
			final AssetFileDescriptor afd = context.getResources().openRawResourceFd(soundID.resourceID());
			if(afd == null)
			{
				return;
			}

			MediaPlayer p = new MediaPlayer();
			p.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			p.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					mp.release();
				}
			});

			p.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
			{
				@Override
				public void onPrepared(MediaPlayer mp)
				{
					try
					{
						afd.close();
						mp.start();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
			});

			// Preparing asynchronously keeps the caller, usually a UI click, from waiting on
			// decoding.
			p.prepareAsync();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
