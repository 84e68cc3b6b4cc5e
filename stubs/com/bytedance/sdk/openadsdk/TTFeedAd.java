/*
 * Stand-in for the ad SDK, which no package registry serves: only what the project calls. No
 * network; loads are answered on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class TTFeedAd extends TTNativeAd {
    private ExpressRenderListener renderListener;

    TTFeedAd(Context context, AdSlot adSlot) {
        super(context, adSlot, "Native Ad", Color.rgb(106, 27, 154));
    }

    /**
     * This body is empty, while the real SDK keeps the activity for its app-download prompts.
     */
    public void setActivityForDownloadApp(Activity activity) {
    }

    public void setExpressRenderListener(ExpressRenderListener listener) {
        renderListener = listener;
    }

    public View getAdView() {
        return adView;
    }

    @Override
    void onRendered(View view, float width, float height) {
        if (renderListener != null) {
            renderListener.onRenderSuccess(view, width, height, true);
        }
    }
}
