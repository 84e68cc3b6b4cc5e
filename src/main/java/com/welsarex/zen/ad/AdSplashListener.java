/*
 * Callbacks for a splash ad appearing and being dismissed.
 */
package com.welsarex.zen.ad;

public interface AdSplashListener {
    void onADPresent();

    void onDismiss();
}
