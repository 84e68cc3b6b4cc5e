/*
 * Robolectric tests of when UnityPlayerActivity shows the splash ad. A view with id frame_layout
 * being present is taken to mean the splash is showing. onTrimMemory(TRIM_MEMORY_UI_HIDDEN) stands
 * for the app going to the background, which arms a splash for the next entry. skipSplashOnce,
 * landscape orientation or a channel reserve value of showSplash=false suppress it.
 */
package com.welsarex.zen.framework.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayerActivity;
import com.welsarex.zen.RunApp;
import com.welsarex.zen.ad.AdProxyManager;
import com.welsarex.zen.ad.gm.AdGmSplashFragment;
import com.welsarex.zen.ad.gm.AdProxyGroMore;
import com.welsarex.zen.framework.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private ActivityController<UnityPlayerActivity> controller;

    @Before
    public void setUp() throws Exception {
        RunApp.initedApp();
    }

    @After
    public void tearDown() {
        // Every test must assign controller, or this line throws.
        controller.pause().stop().destroy();
    }

    private boolean splashShown() {
        return controller.get().findViewById(R.id.frame_layout) != null;
    }

    /**
     * Leaving and returning is simulated by pausing, stopping, starting and resuming. The 200 ms
     * idle lets the posted splash load run before the caller checks.
     */
    private void reenter() throws InterruptedException {
        controller.pause().stop().start().resume();
        RunApp.idleFor(200);
    }

    @Test
    public void splashOncePerEntrySkippedOnceAndRearmedByTheBackground() throws Exception {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).create();
        controller.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // The trim arms a splash, and skipSplashOnce cancels it for this first entry.
        controller.get().skipSplashOnce();
        controller.start().postCreate(null).resume().visible();
        RunApp.idleFor(200);
        assertFalse(splashShown());

        controller.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        reenter();
        assertTrue(AdProxyManager.getCurrentAdProxy() instanceof AdProxyGroMore);
        // After a second background the next entry shows the GroMore splash fragment in
        // frame_layout, with the ad view as the single child of splash_container.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof AdGmSplashFragment);
        ViewGroup adContainer = controller.get().findViewById(R.id.splash_container);
        assertEquals(1, adContainer.getChildCount());
        // 3000 ms matches the stub splash countdown, after which the splash is expected to be
        // gone.
        RunApp.idleFor(3000);
        assertFalse(splashShown());
        // Re-entering with no background trim in between shows nothing: at most one splash per
        // background.
        reenter();
        assertFalse(splashShown());
    }

    @Test
    public void noSplashInLandscapeOrWhenTheChannelDisallowsIt() throws Exception {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).create();
        controller.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        controller.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        controller.start().postCreate(null).resume().visible();
        RunApp.idleFor(200);
        assertFalse(splashShown());

        controller.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Portrait again, but the channel flag turns the splash off.
        RunApp.reserve().put("showSplash", false);
        controller.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        reenter();
        assertFalse(splashShown());
    }

    @Test
    public void theNewestScreenRearmsTheSplashAfterAnOlderOneIsDestroyed() throws Exception {
        ActivityController<UnityPlayerActivity> older = Robolectric.buildActivity(UnityPlayerActivity.class).create();
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).create();
        controller.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        controller.get().skipSplashOnce();
        controller.start().postCreate(null).resume().visible();
        RunApp.idleFor(200);
        // The older activity is destroyed after the newer one skipped its splash. The newest
        // activity must still rearm on its own trim and show the splash on re-entry.
        older.destroy();
        controller.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        reenter();
        assertTrue(splashShown());
    }
}
