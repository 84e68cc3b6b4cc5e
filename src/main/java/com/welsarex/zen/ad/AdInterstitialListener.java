/*
 * Callbacks for an interstitial failing to load or closing.
 */
package com.welsarex.zen.ad;

public interface AdInterstitialListener {
    void onInterstitialLoadFail();

    void onClosed();
}
