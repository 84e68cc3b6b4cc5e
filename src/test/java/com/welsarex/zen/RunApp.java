/*
 * Shared test steps: waiting for the started app to finish its ad init, running the main looper
 * for a stretch of app time, and reaching the loaded config's "official" channel reserve object.
 */
package com.welsarex.zen;

import static org.junit.Assert.assertTrue;

import com.welsarex.zen.framework.app.YHApplication;
import com.welsarex.zen.framework.config.AdConfigManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Steps the tests share: the started app once its ads are inited, app time on the main looper,
 * and the loaded channel's reserve values.
 */
public final class RunApp {

    public static YHApplication initedApp() throws InterruptedException {
        YHApplication app = (YHApplication) RuntimeEnvironment.getApplication();
        // Polls up to 500 times, 10 ms apart, idling the main looper each time so init work posted
        // there can run.
        for (int i = 0; i < 500 && !app.hasInitAD(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(app.hasInitAD());
        return app;
    }

    /**
     * Runs the main looper for this much app time, in steps, so work posted from other threads
     * lands in between.
     */
    public static void idleFor(long millis) throws InterruptedException {
        // Steps are 50 ms each, so 120 ms runs three steps, 150 ms of looper time in all.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(2);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Returns the live object inside the loaded config, so a put() on it changes what YHUtils
     * reads next; it fails if there is no config or no "official" channel.
     */
    public static JSONObject reserve() throws JSONException {
        return AdConfigManager.getInstance(RuntimeEnvironment.getApplication()).getAdConfig()
                .channels.getJSONObject("official").getJSONObject("reserve");
    }
}
