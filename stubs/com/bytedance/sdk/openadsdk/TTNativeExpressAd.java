/*
 * Stand-in for the ad SDK, which no package registry serves: only what the project calls. No
 * network; loads are answered on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TTNativeExpressAd extends TTNativeAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private ExpressAdInteractionListener interactionListener;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        super(context, adSlot, "Banner Ad", Color.rgb(46, 125, 50));
    }

    // 替身只有一个素材，不轮播
    public void setSlideIntervalTime(int intervalMillis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public View getExpressAdView() {
        return adView;
    }

    public void destroy() {
        adView = null;
    }

    /**
     * onAdShow fires right after render with a fixed type of 1, whether or not the view is on
     * screen, while the real SDK reports it when the ad is displayed.
     */
    @Override
    void onRendered(View view, float width, float height) {
        if (interactionListener != null && adView != null) {
            interactionListener.onRenderSuccess(view, width, height);
            interactionListener.onAdShow(view, 1);
        }
    }
}
