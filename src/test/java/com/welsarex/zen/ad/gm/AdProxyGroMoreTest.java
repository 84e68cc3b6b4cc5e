/*
 * Robolectric tests drive the ad proxy that AdProxyManager reports as current through its
 * interstitial, banner, native, reward video and splash flows, which run against the stub ad SDK.
 * Every listener callback is recorded by name in one shared Events object, and the slot id a call
 * used is read back from log lines under AdProxyGroMore.TAG. Posted SDK callbacks only run when
 * RunApp.idleFor advances the main looper, so each call is followed by an idle before anything is
 * asserted. JUnit builds a new test instance per test, so each test starts with an empty Events.
 */
package com.welsarex.zen.ad.gm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.welsarex.zen.RunApp;
import com.welsarex.zen.ad.AdBannerListener;
import com.welsarex.zen.ad.AdInterstitialListener;
import com.welsarex.zen.ad.AdNativeListener;
import com.welsarex.zen.ad.AdProxy;
import com.welsarex.zen.ad.AdProxyManager;
import com.welsarex.zen.ad.AdRender;
import com.welsarex.zen.ad.AdSplashListener;
import com.welsarex.zen.ad.AdVideoCache;
import com.welsarex.zen.ad.AdVideoListener;
import com.welsarex.zen.ad.AdVideoRewardListener;
import com.welsarex.zen.framework.R;
import com.welsarex.zen.framework.app.YHApplication;
import com.welsarex.zen.framework.utils.ShowCurrentAdHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdProxyGroMoreTest {

    /**
     * Records every callback by name.
     */
    static class Events implements AdInterstitialListener, AdBannerListener, AdNativeListener,
            AdVideoListener, AdVideoRewardListener, AdSplashListener {
        final List<String> names = new ArrayList<>();
        AdRender render;
        AdVideoCache videoCache;

        @Override public void onInterstitialLoadFail() { names.add("loadFail"); }
        @Override public void onClosed() { names.add("closed"); }
        @Override public void onBannerLoaded() { names.add("loaded"); }
        @Override public void onBannerLoadFail() { names.add("loadFail"); }
        @Override public void onFetched(AdRender render, Object adData, long loadTime) { this.render = render; names.add("fetched"); }
        @Override public void onNativeLoadFail() { names.add("loadFail"); }
        @Override public void onLoaded(AdVideoCache videoCache) { this.videoCache = videoCache; names.add("loaded"); }
        @Override public void onADClose() { names.add("adClose"); }
        @Override public void onReward() { names.add("reward"); }
        @Override public void onADPresent() { names.add("present"); }
        @Override public void onDismiss() { names.add("dismiss"); }
    }

    private YHApplication app;
    private Activity activity;
    private AdProxy proxy;
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        // The proxy is read after RunApp.initedApp, so it is whichever proxy that setup leaves
        // current.
        app = RunApp.initedApp();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        proxy = AdProxyManager.getCurrentAdProxy();
    }

    /**
     * Depth-first search that returns the first TextView whose text exactly equals the given
     * string, or null. contentEquals compares against any CharSequence, so styled text still
     * matches. Callers call performClick on the result directly, so a missing control ends the
     * test with a NullPointerException.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void interstitialPreloadedOrNotShowsAndCloses() throws Exception {
        // The show counter is global and is never reset here, so the test asserts only relative to
        // the value read at its start.
        int shown = ShowCurrentAdHelper.getShowInterstitialCount();
        proxy.preLoadInterstitial(activity, events);
        RunApp.idleFor(100);
        // A preload alone must not count as a show.
        assertEquals(shown, ShowCurrentAdHelper.getShowInterstitialCount());
        proxy.showInterstitial(activity, events);
        assertEquals(shown + 1, ShowCurrentAdHelper.getShowInterstitialCount());
        // Idles long enough for the ad to close by itself; the only callback expected is "closed",
        // so a successful load reports nothing to this listener.
        RunApp.idleFor(1100);
        assertEquals(Arrays.asList("closed"), events.names);

        // Nothing preloaded: it loads, then shows once the video is cached.
        proxy.showInterstitial(activity, events);
        // Without a preload the show still counts once and closes once, which adds a second
        // "closed".
        RunApp.idleFor(1100);
        assertEquals(shown + 2, ShowCurrentAdHelper.getShowInterstitialCount());
        assertEquals(Arrays.asList("closed", "closed"), events.names);
    }

    /**
     * Clears the log first so only lines from this one show are scanned. It returns the first
     * message containing "use gmInterstitial", which matches both the fixed and the "random use"
     * wording, or null if the show logged neither.
     */
    private String nextInterstitialSlotLog() throws Exception {
        ShadowLog.clear();
        proxy.showInterstitial(activity, events);
        RunApp.idleFor(1100);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdProxyGroMore.TAG)) {
            if (item.msg.contains("use gmInterstitial")) {
                return item.msg;
            }
        }
        return null;
    }

    @Test
    public void interstitialSlotIsBasicForTheBaseCountThenRandom() throws Exception {
        // Marks the app debuggable; the slot-choice log lines asserted below are read with this
        // flag set.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // With the current count c, baseAdCount becomes c + 2. The shows at counts c and c + 1 are
        // expected to use the basic slot, and the third, at c + 2, is expected to go through the
        // random choice.
        RunApp.reserve().put("baseAdCount", ShowCurrentAdHelper.getShowInterstitialCount() + 2);
        // A percent of 100 makes the random choice always pick the full slot, and the later 0
        // always picks the basic one, so the random branch gives a fixed result in the test.
        RunApp.reserve().put("fullAdPercent", 100);
        assertEquals("use gmInterstitialFullBasic : 102340003", nextInterstitialSlotLog());
        assertEquals("use gmInterstitialFullBasic : 102340003", nextInterstitialSlotLog());
        assertEquals("random use gmInterstitialFull : 102340002", nextInterstitialSlotLog());
        RunApp.reserve().put("fullAdPercent", 0);
        assertEquals("random use gmInterstitialFullBasic : 102340003", nextInterstitialSlotLog());
    }

    @Test
    public void bannerShowsAndIsRemovedByDestroyAndByItsCloseControl() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        proxy.showBanner(activity, container, events);
        RunApp.idleFor(100);
        assertEquals(Arrays.asList("loaded"), events.names);
        assertNotNull(findText(container, "Banner Ad"));
        // destroyBanner is checked without idling, so it must empty the container synchronously.
        proxy.destroyBanner(activity, container);
        assertEquals(0, container.getChildCount());

        proxy.showBanner(activity, container, events);
        RunApp.idleFor(100);
        assertEquals(1, container.getChildCount());
        // The banner's own Close control must also remove it from the container.
        findText(container, "Close").performClick();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void nativeAdUsesTheSlotOfItsStyleAndCloses() throws Exception {
        // Styles 1, 2 and 0 are expected to load slots ending in 7, 8 and 6 respectively, logged
        // in call order.
        proxy.loadNative(activity, 1, 300, 100, events);
        proxy.loadNative(activity, 2, 300, 100, events);
        proxy.loadNative(activity, 0, 300, 100, events);
        RunApp.idleFor(100);
        List<String> slots = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdProxyGroMore.TAG)) {
            if (item.msg.startsWith("loadNative: ")) {
                slots.add(item.msg.substring("loadNative: ".length()));
            }
        }
        assertEquals(Arrays.asList("102340007", "102340008", "102340006"), slots);
        assertEquals(Arrays.asList("fetched", "fetched", "fetched"), events.names);

        FrameLayout host = new FrameLayout(activity);
        // events.render holds the last fetched ad, the one for style 0. Clicking its Close control
        // must detach the view from whatever parent holds it and report "closed" as the fourth
        // event.
        host.addView(events.render.getView());
        findText(host, "Close").performClick();
        assertEquals(0, host.getChildCount());
        assertEquals("closed", events.names.get(3));
    }

    @Test
    public void rewardIsGrantedOnceAfterAValidVerifyAndClose() throws Exception {
        proxy.loadVideo(activity, events);
        RunApp.idleFor(100);
        assertEquals(Arrays.asList("loaded"), events.names);
        // A normal playback is expected to grant the reward before the close callback.
        events.videoCache.showVideo(activity, events);
        RunApp.idleFor(1100);
        assertEquals(Arrays.asList("loaded", "reward", "adClose"), events.names);

        // The SDK reports the verify as not valid.
        proxy.loadVideo(activity, events);
        RunApp.idleFor(100);
        events.videoCache.showVideo(activity, events);
        // Reaches through the cache's private mttRewardAd into the stub ad's listener by
        // reflection, so the test can send SDK callbacks itself; both field names must match the
        // code.
        TTRewardVideoAd.RewardAdInteractionListener sdk = ReflectionHelpers.getField(
                ReflectionHelpers.getField(events.videoCache, "mttRewardAd"), "listener");
        // A verify reported as not valid, followed by a close, must give only "adClose" and no
        // second "reward".
        sdk.onRewardVerify(false, 0, "reward", 0, null);
        sdk.onAdClose();
        assertEquals(Arrays.asList("loaded", "reward", "adClose", "loaded", "adClose"), events.names);
    }

    @Test
    public void emptySlotIdsEndInTheFailCallbacks() throws Exception {
        // Every slot id is empty, and the stub SDK fails any load with an empty code id.
        AdProxyManager.createGroMoreProxy(app, "5419001", "Zen", "", "", "", "", "", "", "", "", "", "", null);
        AdProxy empty = AdProxyManager.getCurrentAdProxy();
        empty.showInterstitial(activity, events);
        empty.showBanner(activity, new FrameLayout(activity), events);
        empty.loadNative(activity, 0, 300, 100, events);
        empty.loadVideo(activity, events);
        // Interstitial, banner and native each add one "loadFail"; the video failure adds no
        // event.
        RunApp.idleFor(100);
        // A failed video load is only logged.
        assertEquals(Arrays.asList("loadFail", "loadFail", "loadFail"), events.names);

        // The splash is given a container with id frame_layout that is set as the content view. An
        // empty splash slot is expected to end in "dismiss" as the fourth event.
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.frame_layout);
        activity.setContentView(container);
        empty.showSplash((AppCompatActivity) activity, container, events);
        RunApp.idleFor(100);
        assertEquals("dismiss", events.names.get(3));
    }
}
