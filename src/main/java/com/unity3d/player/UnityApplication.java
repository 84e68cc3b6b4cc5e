/*
 * Application entry: runs the framework's start-up, then closeAndroidPDialog and loadAdConfig, and
 * asks to exit when finished.
 */
package com.unity3d.player;

import com.welsarex.zen.framework.app.YHApplication;

public class UnityApplication extends YHApplication
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		closeAndroidPDialog();
		loadAdConfig();
	}

	@Override
	public boolean isExitOnFinish()
	{
		return true;
	}
}
