/*
 * A loaded video that shows itself and reports reward to a listener.
 */
package com.welsarex.zen.ad;

import android.app.Activity;

/**
 * A loaded video, ready to show.
 */
public interface AdVideoCache {
    void showVideo(Activity activity, AdVideoRewardListener videoRewardListener);
}
