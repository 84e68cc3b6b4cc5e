/*
 * Checks that AdConfigManager loads the shipped ad config and hands the loaded object to the
 * callback. It then checks that a missing config file gives null both to the callback and to
 * getAdConfig.
 */
package com.welsarex.zen.framework.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {

    @Test
    public void loadsTheShippedConfigAndAMissingFileLeavesNone() {
        Context context = RuntimeEnvironment.getApplication();
        AdConfigManager manager = AdConfigManager.getInstance(context);
        List<AdConfig> loaded = new ArrayList<>();
        manager.loadAdConfig(loaded::add);
        // assertSame shows the callback and the getter share one instance rather than copies.
        assertSame(loaded.get(0), manager.getAdConfig());
        assertEquals("5419001", manager.getAdConfig().gmId);
        assertEquals("102340005", manager.getAdConfig().gmSplash);
        // channels is JSON nested as official, then reserve, then baseAdCount.
        assertEquals(3, manager.getAdConfig().channels.optJSONObject("official").optJSONObject("reserve").optInt("baseAdCount"));

        // adConfigFile is static, so it is restored in finally; later tests would otherwise load
        // the missing file even if this load threw.
        String shipped = AdConfigManager.adConfigFile;
        AdConfigManager.adConfigFile = "missing.json";
        try {
            manager.loadAdConfig(loaded::add);
        } finally {
            AdConfigManager.adConfigFile = shipped;
        }
        assertNull(loaded.get(1));
        // A failed load replaces the earlier config with null rather than keeping it.
        assertNull(manager.getAdConfig());
    }
}
