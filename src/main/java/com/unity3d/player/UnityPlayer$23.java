/*
 * Pauses the native player and reports the result through the semaphore: two permits after the
 * follow-up calls when nativePause succeeds, and one when it fails.
 */
package com.unity3d.player;

import java.util.concurrent.Semaphore;

final class UnityPlayer$23 implements Runnable
{
	final UnityPlayer player;
	final Semaphore pauseSemaphore;

	UnityPlayer$23(UnityPlayer player, Semaphore semaphore)
	{
		this.player = player;
		pauseSemaphore = semaphore;
	}

	public final void run()
	{
		if (player.nativePause())
		{
			UnityPlayer.access$6900(player);
			player.onNativePaused();
			pauseSemaphore.release(2);
		}
		else
		{
			pauseSemaphore.release();
		}
	}
}
