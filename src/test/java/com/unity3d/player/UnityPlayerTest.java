/*
 * Robolectric tests of UnityPlayer as UnityPlayerActivity drives it: rendering gated on resume and
 * surface, focus reports reaching native code, pause and quit, and the player dialog. Each test
 * gets a fresh activity, already set up, from the field initialisers. Render-thread results are
 * read only after drainRenderThread or a frame poll, because that thread runs apart from the test
 * thread.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerTest
{
	/**
	 * JUnit creates a new test object per test, so each test starts with its own resumed activity
	 * and player.
	 */
	private final ActivityController<UnityPlayerActivity> controller =
			Robolectric.buildActivity(UnityPlayerActivity.class).setup();
	private final UnityPlayer player = controller.get().mUnityPlayer;

	@After
	public void tearDown()
	{
		// Skips teardown when a test already destroyed the activity and the thread has ended.
		if (player.renderThread.isAlive())
		{
			controller.pause().stop().destroy();
		}
	}

	/** The display hands the player its surface. */
	private void surfaceCreated()
	{
		SurfaceHolder holder = player.surfaceView.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(player.surfaceView).getFakeSurfaceHolder().getCallbacks())
		{
			callback.surfaceCreated(holder);
		}
	}

	/** Waits until the render thread has handled everything sent to it so far. */
	private void drainRenderThread() throws InterruptedException
	{
		CountDownLatch latch = new CountDownLatch(1);
		// Assumes the render thread handles posted work in order, so this runnable running means
		// everything sent before it has been handled; it fails after 2 seconds.
		player.renderThread.postRunnable(latch::countDown);
		assertTrue(latch.await(2, TimeUnit.SECONDS));
	}

	private void waitForFrames(int frames) throws InterruptedException
	{
		// Polls for at most about 2 seconds (200 checks, 10 ms apart) before asserting.
		for (int i = 0; i < 200 && player.renderedFrames < frames; i++)
		{
			Thread.sleep(10);
		}
		assertTrue(player.renderedFrames >= frames);
	}

	@Test
	public void rendersOnlyWhileResumedWithASurfaceAndReportsFirstFramesOnTheSixth() throws Exception
	{
		// Resumed but with no surface, no frame may have been rendered yet.
		drainRenderThread();
		assertEquals(0, player.renderedFrames);
		surfaceCreated();
		waitForFrames(12);
		// Per the test's name, the first-frames callback fires on the sixth frame, after 5 earlier
		// ones.
		assertEquals(5, player.framesBeforeFirstFramesCallback);
		assertFalse(player.isWaitingForFirstFrames());

		controller.pause();
		int frames = player.renderedFrames;
		Thread.sleep(100);
		// A 100 ms pause with an unchanged count shows rendering stopped while paused.
		assertEquals(frames, player.renderedFrames);
		controller.resume();
		waitForFrames(frames + 3);
	}

	@Test
	public void focusReachesNativeOnlyWithASurfaceAndLossOnlyAfterAGain() throws Exception
	{
		// A loss before any gain and a gain without a surface must both leave native focus reports
		// empty.
		controller.windowFocusChanged(false);
		controller.windowFocusChanged(true);
		drainRenderThread();
		assertEquals(Collections.emptyList(), player.nativeFocusReports);
		surfaceCreated();
		drainRenderThread();
		// Getting the surface is what delivers the pending gain.
		assertEquals(Arrays.asList(true), player.nativeFocusReports);
		controller.windowFocusChanged(false);
		drainRenderThread();
		assertEquals(Arrays.asList(true, false), player.nativeFocusReports);
	}

	@Test
	public void pauseWaitsForTheNativePauseAndQuitEndsTheThread() throws Exception
	{
		surfaceCreated();
		waitForFrames(1);
		// pause() returning true and paused being set show it waited for the native side.
		assertTrue(player.pause());
		assertTrue(player.paused);
		int frames = player.renderedFrames;
		Thread.sleep(100);
		assertEquals(frames, player.renderedFrames);

		controller.pause().stop().destroy();
		// Destroying the activity must end the render thread.
		assertFalse(player.renderThread.isAlive());
	}

	@Test
	public void showsThePlayerDialogWithItsTitleAndMessage()
	{
		player.showDialog("Title", 0, false, false, true, false, "Message", 0, false);
		// Runs the main looper so any dialog work posted to it takes place before the checks.
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertSame(player.playerDialog, dialog);
		assertTrue(dialog.isShowing());
		assertEquals("Title", shadowOf(dialog).getTitle());
		// The message is expected as the first child of the dialog's content view.
		TextView message = (TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Message", message.getText().toString());
	}
}
