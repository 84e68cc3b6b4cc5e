/*
 * Checks that YHUtils keeps an app load count and an install date in shared preferences across
 * application starts. Lowering the stored version code makes the next start record a newer date.
 * Also checks that ShowCurrentAdHelper's splash interval gates a second show until the configured
 * interval has passed.
 */
package com.welsarex.zen.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.welsarex.zen.RunApp;
import com.welsarex.zen.framework.app.YHApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YHUtilsTest {

    @Test
    public void loadCountAndInstallDateAreKeptAcrossStarts() throws Exception {
        YHApplication app = (YHApplication) RuntimeEnvironment.getApplication();
        SharedPreferences preferences = YHUtils.getPreferences(app);
        // Robolectric already ran onCreate once, so the count starts at 1.
        assertEquals(1, YHUtils.getAppLoadCount(app, false));
        long installDate = preferences.getLong(YHUtils.KEY_INSTALL_DATE, 0);
        assertTrue(installDate > 0);

        // The short sleep makes any later timestamp strictly greater, which the comparison after
        // the simulated upgrade depends on.
        Thread.sleep(5);
        app.onCreate();
        assertEquals(2, YHUtils.getAppLoadCount(app, false));
        // A normal restart increments the count but keeps the recorded date.
        assertEquals(installDate, preferences.getLong(YHUtils.KEY_INSTALL_DATE, 0));

        // After an upgrade the next start records a new date.
        preferences.edit().putInt(YHUtils.KEY_VERSION_CODE, 0).commit();
        // commit writes synchronously, so this onCreate already sees version code 0.
        app.onCreate();
        assertTrue(preferences.getLong(YHUtils.KEY_INSTALL_DATE, 0) > installDate);
    }

    @Test
    public void splashIntervalMustPassSinceTheLastShow() throws Exception {
        YHApplication app = RunApp.initedApp();
        assertTrue(ShowCurrentAdHelper.getInstance(app, "showSplash").reachInterval());
        // The first check passes and records the show, so an immediate second check fails.
        // Instances fetched with the same key share that state.
        assertFalse(ShowCurrentAdHelper.getInstance(app, "showSplash").reachInterval());
        RunApp.reserve().put("showSplashInterval", 0);
        // An interval of 0 counts as always reached.
        assertTrue(ShowCurrentAdHelper.getInstance(app, "showSplash").reachInterval());
    }
}
