/*
 * Told once an ad proxy has finished initialising.
 */
package com.welsarex.zen.ad;

public interface AdProxyInitListener {
    void onInitSuccess();
}
