/*
 * Callbacks for a video finishing loading and its ad closing.
 */
package com.welsarex.zen.ad;

public interface AdVideoListener {
    void onLoaded(AdVideoCache videoCache);

    void onADClose();
}
