/*
 * Plain holder built once from the parsed ad_config.json object: one public string per ad id of
 * the GroMore, Oppo and GDT networks, plus the raw channels object. AdConfigManager builds it
 * after reading the asset; YHUtils reads channels to find the current channel's opened list and
 * reserve values, and AdProxyManager's create methods take the ids. The fields are public and
 * mutable, and channels is the live JSON object, so a change made through it is seen by every
 * later lookup.
 */
package com.welsarex.zen.framework.config;

import org.json.JSONObject;

/**
 * The ad ids of every network, and per distribution channel (by UMENG_CHANNEL) the switches it
 * opens ("opened") and its reserve values ("reserve").
 */
public class AdConfig {
    public String gmId;
    public String gmName;
    public String gmInterstitial;
    public String gmInterstitialFull;
    public String gmInterstitialFullBasic;
    public String gmBanner;
    public String gmSplash;
    public String gmNative;
    public String gmNativeSmall;
    public String gmNativeMedium;
    public String gmVideo;
    public String gmFullscreenVideo;

    public String oppoId;
    public String oppoInterstitial;
    public String oppoBanner;
    public String oppoSplash;
    public String oppoNative;

    public String gdtId;
    public String gdtInterstitial;
    public String gdtInterstitialBasic;
    public String gdtBanner;
    public String gdtSplash;
    public String gdtNative;
    public String gdtNativeSmall;
    public String gdtNativeMedium;
    public String gdtVideo;
    public String gdtFullscreenVideo;

    public JSONObject channels;

    /**
     * Uses optString throughout, so a missing key gives optString's default instead of throwing
     * and the constructor always completes.
     */
    public AdConfig(JSONObject json) {
        gmId = json.optString("gmId");
        gmName = json.optString("gmName");
        gmInterstitial = json.optString("gmInterstitial");
        gmInterstitialFull = json.optString("gmInterstitialFull");
        gmInterstitialFullBasic = json.optString("gmInterstitialFullBasic");
        gmBanner = json.optString("gmBanner");
        gmSplash = json.optString("gmSplash");
        gmNative = json.optString("gmNative");
        gmNativeSmall = json.optString("gmNativeSmall");
        gmNativeMedium = json.optString("gmNativeMedium");
        gmVideo = json.optString("gmVideo");
        gmFullscreenVideo = json.optString("gmFullscreenVideo");

        oppoId = json.optString("oppoId");
        oppoInterstitial = json.optString("oppoInterstitial");
        oppoBanner = json.optString("oppoBanner");
        oppoSplash = json.optString("oppoSplash");
        oppoNative = json.optString("oppoNative");

        gdtId = json.optString("gdtId");
        gdtInterstitial = json.optString("gdtInterstitial");
        gdtInterstitialBasic = json.optString("gdtInterstitialBasic");
        gdtBanner = json.optString("gdtBanner");
        gdtSplash = json.optString("gdtSplash");
        gdtNative = json.optString("gdtNative");
        gdtNativeSmall = json.optString("gdtNativeSmall");
        gdtNativeMedium = json.optString("gdtNativeMedium");
        gdtVideo = json.optString("gdtVideo");
        gdtFullscreenVideo = json.optString("gdtFullscreenVideo");

        // Without a channels object an empty one is used, so channel lookups find no channel
        // rather than failing on null.
        channels = json.optJSONObject("channels");
        if (channels == null) {
            channels = new JSONObject();
        }
    }
}
