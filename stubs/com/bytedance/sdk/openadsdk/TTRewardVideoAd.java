/*
 * Stand-in for the ad SDK, which no package registry serves: only what the project calls. No
 * network; loads are answered on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Showing runs show, then after the video's length complete, reward verify and close.
 */
public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    private RewardAdInteractionListener listener;

    public int getRewardVideoAdType() {
        return 0;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardAdInteractionListener listener = this.listener;
        if (listener == null) {
            return;
        }
        TTAdSdk.runOnMain(listener::onAdShow, 0);
        TTAdSdk.runOnMain(() -> {
            listener.onVideoComplete();
            // This always reports a verified reward of 1 named "reward" with no error, whereas the
            // real SDK reports the reward configured for the slot.
            listener.onRewardVerify(true, 1, "reward", 0, null);
            listener.onAdClose();
        }, TTFullScreenVideoAd.VIDEO_MILLIS);
    }
}
