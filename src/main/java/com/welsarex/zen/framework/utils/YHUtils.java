/*
 * Static helpers over two stores. Channel lookups re-read the UMENG_CHANNEL manifest meta-data and
 * the loaded AdConfig on every call, nothing is cached, and any missing piece (no config, no
 * channel, no entry, no "opened" or "reserve") falls back to an empty JSON value so callers get
 * their defaults instead of null. The start records (load count, version code, install time) live
 * in the private "yh_utils" preferences, which ShowCurrentAdHelper also uses for its last-show
 * times.
 */
package com.welsarex.zen.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.welsarex.zen.ad.AdProxyManager;
import com.welsarex.zen.framework.config.AdConfig;
import com.welsarex.zen.framework.config.AdConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Channel switches and reserve values from the ad config (the channel is the manifest meta-data
 * UMENG_CHANNEL), and the app's start records.
 */
public class YHUtils {

    static final String PREFS_NAME = "yh_utils";
    static final String KEY_APP_LOAD_COUNT = "app_load_count";
    static final String KEY_VERSION_CODE = "version_code";
    static final String KEY_INSTALL_DATE = "install_date";

    /**
     * Null when the package lookup fails or the manifest has no meta-data.
     */
    private static String getUmengChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static JSONObject getChannelConfig(Context context) {
        AdConfig adConfig = AdConfigManager.getInstance(context).getAdConfig();
        String channel = getUmengChannel(context);
        // Before loadAdConfig succeeds this returns null, so every switch reads as closed and
        // every reserve value as its default.
        if (adConfig == null || channel == null) {
            return null;
        }
        return adConfig.channels.optJSONObject(channel);
    }

    private static JSONObject getReserve(Context context) {
        JSONObject channelConfig = getChannelConfig(context);
        JSONObject reserve = channelConfig == null ? null : channelConfig.optJSONObject("reserve");
        return reserve == null ? new JSONObject() : reserve;
    }

    private static JSONArray getOpened(Context context) {
        JSONObject channelConfig = getChannelConfig(context);
        JSONArray opened = channelConfig == null ? null : channelConfig.optJSONArray("opened");
        return opened == null ? new JSONArray() : opened;
    }

    /**
     * @param index 0-5 广告类型（banner、插屏、开屏、原生、视频、全屏视频），10 GroMore，12 GDT，17 Oppo，20 Momoyu
     */
    public static boolean isCurrentChannelOpened(Context context, int index) {
        JSONArray opened = getOpened(context);
        for (int i = 0; i < opened.length(); i++) {
            // A non-numeric entry reads as -1 and so never matches a valid index; e.g. opened [0,
            // 3] with index 3 returns true.
            if (opened.optInt(i, -1) == index) {
                return true;
            }
        }
        return false;
    }

    //当前渠道是否打开了任何开关
    public static boolean isCurrentChannelOpened(Context context) {
        return getOpened(context).length() > 0;
    }

    public static boolean getUmengChannelReserveValue(Context context, String key, boolean defaultValue) {
        return getReserve(context).optBoolean(key, defaultValue);
    }

    /**
     * Package-private so ShowCurrentAdHelper can read its interval and counts.
     */
    static int getUmengChannelReserveInt(Context context, String key, int defaultValue) {
        return getReserve(context).optInt(key, defaultValue);
    }

    public static boolean usingBaseAd(Context context) {
        return getUmengChannelReserveValue(context, "usingBaseAd", false);
    }

    public static boolean isWorkingTimeNoAds(Context context) {
        return getUmengChannelReserveValue(context, "workingTimeNoAds", false);
    }

    public static boolean isAdvanceApp(Context context) {
        return getUmengChannelReserveValue(context, "advanceApp", false);
    }

    /**
     * Only clears the six AdProxyManager switches; the current proxy is left in place.
     */
    public static void hideAllAd() {
        AdProxyManager.setShouldShowBanner(false);
        AdProxyManager.setShouldShowInterstitial(false);
        AdProxyManager.setShouldShowSplash(false);
        AdProxyManager.setShouldShowNative(false);
        AdProxyManager.setShouldShowVideo(false);
        AdProxyManager.setShouldShowFullscreenVideo(false);
    }

    static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @param increase 为 true 时先把启动次数加一
     * @return 应用的启动次数
     */
    public static int getAppLoadCount(Context context, boolean increase) {
        SharedPreferences preferences = getPreferences(context);
        // Example: stored 4 with increase true writes and returns 5; with increase false it
        // returns 4 and writes nothing.
        int count = preferences.getInt(KEY_APP_LOAD_COUNT, 0);
        if (increase) {
            count++;
            preferences.edit().putInt(KEY_APP_LOAD_COUNT, count).apply();
        }
        return count;
    }

    private static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the version reads as 0.
            return 0;
        }
    }

    //安装或升级后第一次打开：记录的版本号与当前版本号不同
    public static boolean isFirstOpenAppAfterUpgrade(Context context) {
        // The -1 default means a device that has never called setInstallDate always counts as a
        // first open.
        return getPreferences(context).getInt(KEY_VERSION_CODE, -1) != getVersionCode(context);
    }

    //记录当前版本的安装日期
    public static void setInstallDate(Context context) {
        // Storing the current version code makes the upgrade check false until the version changes
        // again.
        getPreferences(context).edit()
                .putInt(KEY_VERSION_CODE, getVersionCode(context))
                .putLong(KEY_INSTALL_DATE, System.currentTimeMillis())
                .apply();
    }
}
