/*
 * Static registry of the one current AdProxy and six per-type switches saying whether banners,
 * interstitials, splash, native, video and full-screen video may show. Each create method builds a
 * proxy and replaces the current one, so the create method called last wins. Only the GroMore
 * method builds a working network proxy; the GDT, Oppo and Momoyu methods all install a
 * NoFillAdProxy and ignore their ids and context. The switches start false and change only through
 * their setters, so no ad type is allowed until some caller turns it on.
 */
package com.welsarex.zen.ad;

import android.content.Context;

import com.welsarex.zen.ad.gm.AdProxyGroMore;

/**
 * Holds the current ad proxy and the switches that say which ad types may show. The proxy created
 * last becomes the current one.
 */
public class AdProxyManager {

    /**
     * Volatile so a proxy set on one thread is seen by reads on another; it stays null until a
     * create method runs.
     */
    private static volatile AdProxy currentAdProxy;

    /**
     * All switches are volatile for the same reason, and each is read and written on its own with
     * no lock, so a group of setter calls is not atomic.
     */
    private static volatile boolean shouldShowBanner;
    private static volatile boolean shouldShowInterstitial;
    private static volatile boolean shouldShowSplash;
    private static volatile boolean shouldShowNative;
    private static volatile boolean shouldShowVideo;
    private static volatile boolean shouldShowFullscreenVideo;

    public static AdProxy getCurrentAdProxy() {
        return currentAdProxy;
    }

    public static void createGroMoreProxy(Context context, String gmId, String gmName, String gmInterstitial,
                                          String gmInterstitialFull, String gmInterstitialFullBasic,
                                          String gmBanner, String gmSplash, String gmNative,
                                          String gmNativeSmall, String gmNativeMedium, String gmVideo,
                                          String gmFullscreenVideo, AdProxyInitListener adProxyInitListener) {
        // The init listener goes to the proxy along with every id.
        currentAdProxy = new AdProxyGroMore(context, gmId, gmName, gmInterstitial, gmInterstitialFull,
                gmInterstitialFullBasic, gmBanner, gmSplash, gmNative, gmNativeSmall, gmNativeMedium,
                gmVideo, gmFullscreenVideo, adProxyInitListener);
    }

    // GDT、Oppo、Momoyu 的 SDK 不在本工程中，由无填充的代理代替
    public static void createGdtProxy(Context context, String gdtId, String gdtInterstitial, String gdtInterstitialBasic,
                                      String gdtBanner, String gdtSplash, String gdtNative,
                                      String gdtNativeSmall, String gdtNativeMedium,
                                      String gdtVideo, String gdtFullscreenVideo, AdProxyInitListener adProxyInitListener) {
        // Only GDT hands its init listener to the no-fill proxy.
        currentAdProxy = new NoFillAdProxy(adProxyInitListener);
    }

    public static void createOppoProxy(Context context, String oppoId, String oppoInterstitial, String oppoBanner,
                                       String oppoSplash, String oppoNative) {
        // Oppo and Momoyu pass null, so no init listener is given to these proxies.
        currentAdProxy = new NoFillAdProxy(null);
    }

    public static void createMomoyuProxy(Context context) {
        currentAdProxy = new NoFillAdProxy(null);
    }

    public static boolean isShouldShowBanner() {
        return shouldShowBanner;
    }

    public static void setShouldShowBanner(boolean shouldShow) {
        shouldShowBanner = shouldShow;
    }

    public static boolean isShouldShowInterstitial() {
        return shouldShowInterstitial;
    }

    public static void setShouldShowInterstitial(boolean shouldShow) {
        shouldShowInterstitial = shouldShow;
    }

    public static boolean isShouldShowSplash() {
        return shouldShowSplash;
    }

    public static void setShouldShowSplash(boolean shouldShow) {
        shouldShowSplash = shouldShow;
    }

    public static boolean isShouldShowNative() {
        return shouldShowNative;
    }

    public static void setShouldShowNative(boolean shouldShow) {
        shouldShowNative = shouldShow;
    }

    public static boolean isShouldShowVideo() {
        return shouldShowVideo;
    }

    public static void setShouldShowVideo(boolean shouldShow) {
        shouldShowVideo = shouldShow;
    }

    public static boolean isShouldShowFullscreenVideo() {
        return shouldShowFullscreenVideo;
    }

    public static void setShouldShowFullscreenVideo(boolean shouldShow) {
        shouldShowFullscreenVideo = shouldShow;
    }
}
