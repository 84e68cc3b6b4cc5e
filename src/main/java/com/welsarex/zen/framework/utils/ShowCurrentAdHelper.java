/*
 * Ad pacing helpers. reachInterval compares a last-show time stored in the YHUtils preferences
 * under "last_show_" plus the key against the channel's reserve interval, and records the new show
 * when it passes. The channel-driven values come from YHUtils reserve lookups on every call, so
 * config edits apply at once. The interstitial count is static and in memory only, so it restarts
 * at zero in each process.
 */
package com.welsarex.zen.framework.utils;

import android.content.Context;

import java.util.Random;

/**
 * Per ad key: whether its interval since the last show (kept across starts) has passed. Also the
 * channel's base-ad values and the interstitial show count of this process.
 */
public class ShowCurrentAdHelper {

    private static final Random random = new Random();
    private static int showInterstitialCount = 0;

    private final Context context;
    private final String key;

    private ShowCurrentAdHelper(Context context, String key) {
        this.context = context.getApplicationContext();
        this.key = key;
    }

    //间隔期记录在 SharedPreferences 中，每次取一个新的实例即可
    public static ShowCurrentAdHelper getInstance(Context context, String key) {
        // Cheap to create: the state lives in preferences, not the instance.
        return new ShowCurrentAdHelper(context, key);
    }

    /**
     * True when at least the channel's interval for this key (reserve value key + "Interval", in
     * seconds) has passed since its last show; the show is then recorded.
     */
    public boolean reachInterval() {
        long now = System.currentTimeMillis();
        long interval = YHUtils.getUmengChannelReserveInt(context, key + "Interval", 0) * 1000L;
        String lastShowKey = "last_show_" + key;
        long lastShow = YHUtils.getPreferences(context).getLong(lastShowKey, 0);
        // Example: interval 30 gives 30000 ms; last show 10000 ms ago fails. A never-recorded show
        // (0) always passes, and an interval of 0 passes every call.
        if (lastShow > 0 && now - lastShow < interval) {
            return false;
        }
        // Passing the check is itself recorded as a show, so two back-to-back calls with a
        // positive interval give true then false.
        YHUtils.getPreferences(context).edit().putLong(lastShowKey, now).apply();
        return true;
    }

    //前几次插屏只展示基础广告
    public int getBaseAdCount() {
        return YHUtils.getUmengChannelReserveInt(context, "baseAdCount", 0);
    }

    //按渠道配置的比例（fullAdPercent，0-100）随机使用全面屏广告
    public boolean randomUseFullAd() {
        // nextInt(100) yields 0 to 99, so 50 picks the full ad on half the draws, 0 never and 100
        // always.
        return random.nextInt(100) < YHUtils.getUmengChannelReserveInt(context, "fullAdPercent", 50);
    }

    public static int getShowInterstitialCount() {
        return showInterstitialCount;
    }

    public static void showInterstitialCountInc() {
        showInterstitialCount++;
    }
}
