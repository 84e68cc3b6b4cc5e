/*
 * Called when the viewer has earned a video's reward.
 */
package com.welsarex.zen.ad;

public interface AdVideoRewardListener {
    void onReward();
}
