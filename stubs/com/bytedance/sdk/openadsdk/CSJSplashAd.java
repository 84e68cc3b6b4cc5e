/*
 * Stand-in for the ad SDK, which no package registry serves: only what the project calls. No
 * network; loads are answered on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.graphics.Color;
import android.view.ViewGroup;

/**
 * A splash shown as a solid view; it closes by itself when its countdown is over (close type 2).
 */
public class CSJSplashAd {
    static final int COUNTDOWN_MILLIS = 3000;

    public interface SplashClickEyeListener {
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private SplashAdListener listener;

    public void showSplashView(ViewGroup container) {
        container.addView(TTAdSdk.solidView(container.getContext(), "Splash Ad", Color.rgb(21, 101, 192)),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TTAdSdk.runOnMain(() -> {
            if (listener != null) {
                listener.onSplashAdShow(this);
            }
        }, 0);
        // Here the close is always type 2 after a fixed countdown, and onSplashAdClick never
        // fires; the SDK also reports closes from a skip click.
        TTAdSdk.runOnMain(() -> {
            if (listener != null) {
                listener.onSplashAdClose(this, 2);
            }
        }, COUNTDOWN_MILLIS);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }
}
