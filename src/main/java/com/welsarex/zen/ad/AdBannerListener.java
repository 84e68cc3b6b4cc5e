/*
 * Callbacks reporting whether a banner loaded or failed.
 */
package com.welsarex.zen.ad;

public interface AdBannerListener {
    void onBannerLoaded();

    void onBannerLoadFail();
}
