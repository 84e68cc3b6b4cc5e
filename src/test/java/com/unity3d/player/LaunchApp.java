/*
 * Robolectric harness that starts the app from its manifest launcher intent, feeds the player a
 * surface, runs the main looper for a while and prints the view tree with sizes and texts along
 * with the player's rendered frame count. It asserts nothing and only reports, so it is run by
 * hand.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as the launcher would: `mvn test -Dtest=LaunchApp`. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp
{
	@Test
	public void launch() throws Exception
	{
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		// The launcher activity comes from the manifest, so the harness follows whatever activity
		// the app declares.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() drives the activity through create, start and resume before returning.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
		// The display hands the player its surface.
		UnityPlayer player = ((UnityPlayerActivity) controller.get()).mUnityPlayer;
		SurfaceHolder holder = player.surfaceView.getHolder();
		// The fake holder's callbacks are invoked directly to stand for the display handing over
		// its surface.
		for (SurfaceHolder.Callback callback : shadowOf(player.surfaceView).getFakeSurfaceHolder().getCallbacks())
		{
			callback.surfaceCreated(holder);
		}
		// 60 passes of a 20 ms real sleep plus 100 ms of looper time, giving the render thread
		// time between main-thread work.
		for (int i = 0; i < 60; i++)
		{
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			// An early snapshot of the tree, taken during the loop, before the final one after it.
			if (i == 10)
			{
				printTree(controller.get().getWindow().getDecorView(), "");
			}
		}
		System.out.println("Unity player: " + player.renderedFrames + " frames rendered");
		printTree(controller.get().getWindow().getDecorView(), "");
		// Destroying the activity makes it call the player's quit, ending the render thread.
		controller.pause().stop().destroy();
	}

	/**
	 * Depth-first print, two spaces deeper per level, with quoted text for TextViews.
	 */
	private static void printTree(View view, String indent)
	{
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + text + " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				printTree(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
