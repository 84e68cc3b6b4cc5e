/*
 * Robolectric tests of the ad plumbing: WaitForRunTask's wait-then-run-once behaviour, the GroMore
 * proxy and ad switches after app init, and how editing the loaded "official" channel's "opened"
 * list and "advanceApp" reserve value changes the switches and the proxy. The edits go straight
 * into the live AdConfig JSON, which YHUtils re-reads on each call, so no reload is needed.
 */
package com.welsarex.zen.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityApplication;
import com.welsarex.zen.RunApp;
import com.welsarex.zen.ad.gm.AdProxyGroMore;
import com.welsarex.zen.framework.app.YHApplication;
import com.welsarex.zen.framework.config.AdConfigManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdProxyManagerTest {

    @Test
    public void waitForRunTaskWaitsThenRunsOnce() {
        AtomicBoolean inited = new AtomicBoolean(false);
        AtomicInteger runs = new AtomicInteger();
        new WaitForRunTask() {
            @Override
            public boolean waitCondition() {
                return !inited.get();
            }

            @Override
            public int delay() {
                return 20;
            }

            @Override
            public void run() {
                runs.incrementAndGet();
            }
        }.execute();
        // 200 ms of looper time with a 20 ms delay gives about ten checks, all still waiting.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(0, runs.get());
        inited.set(true);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // After the condition flips, further checks must run the task exactly once.
        assertEquals(1, runs.get());
    }

    @Test
    public void initMakesGroMoreCurrentAndSwitchesFollowTheChannel() throws Exception {
        YHApplication app = RunApp.initedApp();
        assertTrue(AdProxyManager.getCurrentAdProxy() instanceof AdProxyGroMore);
        // With the shipped config every switch is expected on after init.
        assertTrue(AdProxyManager.isShouldShowBanner() && AdProxyManager.isShouldShowInterstitial()
                && AdProxyManager.isShouldShowSplash() && AdProxyManager.isShouldShowNative()
                && AdProxyManager.isShouldShowVideo() && AdProxyManager.isShouldShowFullscreenVideo());

        AdConfigManager.getInstance(app).getAdConfig().channels.getJSONObject("official")
                .put("opened", new JSONArray("[0, 3]"));
        // Opened [0, 3] are the banner and native indexes, so those two switches turn on and
        // splash (2) stays off.
        app.setAdShouldShow();
        assertTrue(AdProxyManager.isShouldShowBanner());
        assertTrue(AdProxyManager.isShouldShowNative());
        assertFalse(AdProxyManager.isShouldShowSplash());

        RunApp.reserve().put("advanceApp", true);
        // With advanceApp set in the reserve, every switch is expected off.
        app.setAdShouldShow();
        assertFalse(AdProxyManager.isShouldShowBanner() || AdProxyManager.isShouldShowInterstitial()
                || AdProxyManager.isShouldShowSplash() || AdProxyManager.isShouldShowNative()
                || AdProxyManager.isShouldShowVideo() || AdProxyManager.isShouldShowFullscreenVideo());
    }

    @Test
    public void channelWithOnlyGdtStillEndsInit() throws Exception {
        YHApplication started = RunApp.initedApp();
        // Index 12 is GDT, so the channel opens only the GDT network.
        AdConfigManager.getInstance(started).getAdConfig().channels.getJSONObject("official")
                .put("opened", new JSONArray("[12]"));
        // A second application object, whose init has not run yet.
        YHApplication app = new UnityApplication();
        app.initAD();
        // initAD must finish within the call, leaving a no-fill proxy, since GDT maps to
        // NoFillAdProxy.
        assertTrue(app.hasInitAD());
        assertTrue(AdProxyManager.getCurrentAdProxy() instanceof NoFillAdProxy);
    }
}
