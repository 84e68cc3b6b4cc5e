/*
 * Runs the player's render loop on a looper thread named UnityMain. Other threads post
 * ThreadMessage values under code 2269, or Runnables, to the handler that run creates; until then
 * every posting method does nothing. Messages update the resumed, surface and focus flags in queue
 * order, and each one handled while resumed posts the next NEXT_FRAME.
 */
package com.unity3d.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class RenderThread extends Thread
{
	final UnityPlayer player;
	boolean resumed = false;
	boolean surfaceReady = false;

	/**
	 * Focus moves from LOST to PENDING on FOCUS_GAINED, and to FOCUSED only once the surface is
	 * ready, so native code never hears of a focus gain before it can draw.
	 */
	int focusState = FocusState.LOST;

	Handler handler;

	/**
	 * Counts down once for each frame that passes the resume and surface checks. At 0, on the
	 * sixth such frame, it triggers onFirstFramesRendered, then it rests at -1.
	 */
	int pendingFrames = 5;

	RenderThread(UnityPlayer player)
	{
		this.player = player;
	}

	private void sendMessage(ThreadMessage msg)
	{
		Handler handler = this.handler;
		if (handler != null)
		{
			// 2269 marks messages whose obj is a ThreadMessage
			Message.obtain(handler, 2269, msg).sendToTarget();
		}
	}

	public final void requestQuit()
	{
		sendMessage(ThreadMessage.QUIT);
	}

	/**
	 * PAUSE is queued ahead of the Runnable, so r runs on this thread after rendering has stopped.
	 */
	public final void pauseAndRun(Runnable r)
	{
		if (handler == null) return;
		sendMessage(ThreadMessage.PAUSE);
		Message.obtain(handler, r).sendToTarget();
	}

	public final void requestResume()
	{
		sendMessage(ThreadMessage.RESUME);
	}

	public final void surfaceLostAndRun(Runnable r)
	{
		if (handler == null) return;
		sendMessage(ThreadMessage.SURFACE_LOST);
		Message.obtain(handler, r).sendToTarget();
	}

	public final void requestFocusGained()
	{
		sendMessage(ThreadMessage.FOCUS_GAINED);
	}

	/**
	 * Here the Runnable goes first, so r runs before the surface is marked ready and before any
	 * deferred focus gain is applied.
	 */
	public final void surfaceAcquiredAndRun(Runnable r)
	{
		Handler handler = this.handler;
		if (handler == null) return;
		Message.obtain(handler, r).sendToTarget();
		sendMessage(ThreadMessage.SURFACE_ACQUIRED);
	}

	public final void requestFocusLost()
	{
		sendMessage(ThreadMessage.FOCUS_LOST);
	}

	public final void postRunnable(Runnable r)
	{
		Handler handler = this.handler;
		if (handler != null)
		{
			Message.obtain(handler, r).sendToTarget();
		}
	}

	@Override
	public final void run()
	{
		setName("UnityMain");
		Looper.prepare();
		handler = new Handler(new Handler.Callback()
		{
			private void applyFocusGain()
			{
				if (focusState == FocusState.PENDING && surfaceReady)
				{
					player.nativeFocusChanged(true);
					focusState = FocusState.FOCUSED;
				}
			}

			@Override
			public final boolean handleMessage(Message msg)
			{
				// Runnable messages never reach this point, because Handler runs a message's
				// callback itself; any other code falls through to the handler's default handling.
				if (msg.what != 2269)
				{
					return false;
				}
				ThreadMessage message = (ThreadMessage) msg.obj;
				if (message == ThreadMessage.NEXT_FRAME)
				{
					player.executeGLThreadJobs();
					if (!resumed)
					{
						return true;
					}
					if (!surfaceReady)
					{
						return true;
					}
					if (pendingFrames >= 0)
					{
						if (pendingFrames == 0)
						{
							if (player.isWaitingForFirstFrames())
							{
								player.onFirstFramesRendered();
							}
						}
						--pendingFrames;
					}
					if (!player.isFinishing())
					{
						if (!player.nativeRender())
						{
							player.onRenderStopped();
						}
					}
				}
				else if (message == ThreadMessage.QUIT)
				{
					Looper.myLooper().quit();
				}
				else if (message == ThreadMessage.RESUME)
				{
					resumed = true;
				}
				else if (message == ThreadMessage.PAUSE)
				{
					resumed = false;
				}
				else if (message == ThreadMessage.SURFACE_LOST)
				{
					surfaceReady = false;
				}
				else if (message == ThreadMessage.SURFACE_ACQUIRED)
				{
					surfaceReady = true;
					applyFocusGain();
				}
				else if (message == ThreadMessage.FOCUS_LOST)
				{
					if (focusState == FocusState.FOCUSED)
					{
						player.nativeFocusChanged(false);
					}
					focusState = FocusState.LOST;
				}
				else if (message == ThreadMessage.FOCUS_GAINED)
				{
					focusState = FocusState.PENDING;
					applyFocusGain();
				}
				// Any message handled while resumed queues the next frame, and that is what keeps
				// the render loop going.
				if (resumed)
				{
					Message.obtain(handler, 2269, ThreadMessage.NEXT_FRAME).sendToTarget();
				}
				return true;
			}
		});
		Looper.loop();
	}
}
