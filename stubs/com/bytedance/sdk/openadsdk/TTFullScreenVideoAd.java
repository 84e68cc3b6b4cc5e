/*
 * Stand-in for the ad SDK, which no package registry serves: only what the project calls. No
 * network; loads are answered on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Showing runs show, then after the video's length complete and close.
 */
public class TTFullScreenVideoAd {
    static final int VIDEO_MILLIS = 1000;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored and no video appears. With no listener set nothing happens at all,
     * whereas the real SDK still shows the ad.
     */
    public void showFullScreenVideoAd(Activity activity) {
        FullScreenVideoAdInteractionListener listener = this.listener;
        if (listener == null) {
            return;
        }
        TTAdSdk.runOnMain(listener::onAdShow, 0);
        TTAdSdk.runOnMain(() -> {
            listener.onVideoComplete();
            listener.onAdClose();
        }, VIDEO_MILLIS);
    }
}
