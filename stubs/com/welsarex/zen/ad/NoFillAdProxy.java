/*
 * Stand-in for the GDT, Oppo and Momoyu ad proxies, whose SDKs and adapters this code base does
 * not hold. It reports init success to the listener it is given and answers every request with no
 * fill, so the app runs on.
 */
package com.welsarex.zen.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public class NoFillAdProxy implements AdProxy {

    public NoFillAdProxy(AdProxyInitListener adProxyInitListener) {
        if (adProxyInitListener != null) {
            adProxyInitListener.onInitSuccess();
        }
    }

    @Override
    public void preLoadInterstitial(Activity activity, AdInterstitialListener interstitialListener) {
        if (interstitialListener != null) {
            interstitialListener.onInterstitialLoadFail();
        }
    }

    @Override
    public void showInterstitial(Activity activity, AdInterstitialListener interstitialListener) {
        preLoadInterstitial(activity, interstitialListener);
    }

    @Override
    public void showBanner(Activity activity, ViewGroup adContainer, AdBannerListener adBannerListener) {
        if (adBannerListener != null) {
            adBannerListener.onBannerLoadFail();
        }
    }

    @Override
    public void destroyBanner(Activity activity, ViewGroup adContainer) {
    }

    @Override
    public void showSplash(AppCompatActivity activity, FrameLayout container, AdSplashListener adSplashListener) {
        adSplashListener.onDismiss();
    }

    @Override
    public void loadNative(Activity activity, int style, int width, int height, AdNativeListener listener) {
        if (listener != null) {
            listener.onNativeLoadFail();
        }
    }

    @Override
    public void preLoadVideo(Activity activity) {
    }

    @Override
    public void loadVideo(Activity activity, AdVideoListener videoListener) {
        if (videoListener != null) {
            videoListener.onADClose();
        }
    }

    @Override
    public void loadFullscreenVideo(Activity activity, AdVideoListener videoListener) {
        loadVideo(activity, videoListener);
    }
}
