/*
 * Stand-in for the Unity engine's Java side. The engine is not rebuilt: this view creates and
 * drives the project's RenderThread from the activity's lifecycle, and its native members are
 * plain Java (nativeRender counts frames and paces them like a display, nativePause succeeds,
 * nativeFocusChanged records what reached it). It declares no anonymous classes, so none of its
 * class files collide with UnityPlayer$4 or UnityPlayer$23.
 */
package com.unity3d.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class UnityPlayer extends FrameLayout implements SurfaceHolder.Callback
{
	static final String TAG = "Unity";

	final Context context;
	PlayerDialog playerDialog;
	final SurfaceView surfaceView;
	final RenderThread renderThread;

	private volatile boolean waitingForFirstFrames = true;
	private volatile boolean finishing = false;
	volatile boolean paused = false;
	volatile int renderedFrames = 0;
	volatile int framesBeforeFirstFramesCallback = -1;
	final List<Boolean> nativeFocusReports = new CopyOnWriteArrayList<>();

	public UnityPlayer(Context context)
	{
		super(context);
		this.context = context;
		surfaceView = new SurfaceView(context);
		surfaceView.getHolder().addCallback(this);
		addView(surfaceView);
		renderThread = new RenderThread(this);
		renderThread.start();
		// Messages sent before the render thread has its handler are dropped, so wait for it.
		while (renderThread.handler == null)
		{
			try
			{
				Thread.sleep(1);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	public void resume()
	{
		paused = false;
		renderThread.requestResume();
	}

	/**
	 * Waits until the render thread has paused; true when the native side accepted the pause.
	 */
	public boolean pause()
	{
		Semaphore pauseSemaphore = new Semaphore(0);
		renderThread.pauseAndRun(new UnityPlayer$23(this, pauseSemaphore));
		try
		{
			if (!pauseSemaphore.tryAcquire(4, TimeUnit.SECONDS))
			{
				Log.w(TAG, "pause: timeout");
				return false;
			}
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			return false;
		}
		return pauseSemaphore.tryAcquire();
	}

	public void quit()
	{
		finishing = true;
		renderThread.requestQuit();
		try
		{
			renderThread.join(4000);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	public void windowFocusChanged(boolean hasFocus)
	{
		if (hasFocus)
		{
			renderThread.requestFocusGained();
		}
		else
		{
			renderThread.requestFocusLost();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		renderThread.surfaceAcquiredAndRun(() -> Log.d(TAG, "surface acquired"));
	}

	/**
	 * Format and size changes are ignored here, while the real player passes the changed surface
	 * on to the engine.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		renderThread.surfaceLostAndRun(() -> Log.d(TAG, "surface lost"));
	}

	/**
	 * Called by the engine to show its dialog; it is built and shown on the UI thread.
	 */
	public void showDialog(String title, int style, boolean hasNavigation, boolean hasInput,
			boolean immersive, boolean wideLayout, String message, int duration, boolean hasBackground)
	{
		new Handler(Looper.getMainLooper()).post(new UnityPlayer$4(this, this, title, style,
				hasNavigation, hasInput, immersive, wideLayout, message, duration, hasBackground));
	}

	static void access$6900(UnityPlayer player)
	{
		player.paused = true;
	}

	void executeGLThreadJobs()
	{
		// The stand-in queues no jobs for the render thread.
	}

	boolean isWaitingForFirstFrames()
	{
		return waitingForFirstFrames;
	}

	void onFirstFramesRendered()
	{
		waitingForFirstFrames = false;
		framesBeforeFirstFramesCallback = renderedFrames;
		Log.d(TAG, "first frames rendered");
	}

	boolean isFinishing()
	{
		return finishing;
	}

	boolean nativeRender()
	{
		renderedFrames++;
		try
		{
			Thread.sleep(16);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		return true;
	}

	void onRenderStopped()
	{
		Log.d(TAG, "render stopped");
	}

	boolean nativePause()
	{
		return true;
	}

	void onNativePaused()
	{
		Log.d(TAG, "paused after " + renderedFrames + " frames");
	}

	void nativeFocusChanged(boolean hasFocus)
	{
		nativeFocusReports.add(hasFocus);
	}
}
