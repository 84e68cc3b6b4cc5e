/*
 * Launcher activity: builds a UnityPlayer as its whole content view and passes resume, pause,
 * focus changes and destruction on to it. The player exists from onCreate on, so every later
 * callback can use it.
 */
package com.unity3d.player;

import android.os.Bundle;

import com.welsarex.zen.framework.app.RequestPermissionActivity;

/**
 * The launcher activity: shows the Unity player and forwards its lifecycle to it.
 */
public class UnityPlayerActivity extends RequestPermissionActivity
{
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
	}

	@Override
	protected void onDestroy()
	{
		// The player quits before the activity's own teardown, while the activity is still whole.
		mUnityPlayer.quit();
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
}
