/*
 * Operations every ad network proxy provides: interstitial preload and show, banner show and
 * destroy, splash, native load, and rewarded and full-screen video loads. AdProxyManager keeps one
 * instance as the current proxy. Results arrive through the listener passed to each call, never as
 * return values, so a caller must wait for the callback before acting on the outcome.
 */
package com.welsarex.zen.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * One ad network behind the framework. AdProxyManager holds the current one.
 */
public interface AdProxy {

    void preLoadInterstitial(Activity activity, AdInterstitialListener interstitialListener);

    void showInterstitial(Activity activity, AdInterstitialListener interstitialListener);

    void showBanner(Activity activity, ViewGroup adContainer, AdBannerListener adBannerListener);

    void destroyBanner(Activity activity, ViewGroup adContainer);

    /**
     * Unlike the other calls this one needs an AppCompatActivity.
     */
    void showSplash(AppCompatActivity activity, FrameLayout container, AdSplashListener adSplashListener);

    //style 1 小图，2 中图，其他为默认
    void loadNative(Activity activity, int style, int width, int height, AdNativeListener listener);

    void preLoadVideo(Activity activity);

    void loadVideo(Activity activity, AdVideoListener videoListener);

    void loadFullscreenVideo(Activity activity, AdVideoListener videoListener);
}
