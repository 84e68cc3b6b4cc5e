/*
 * Stand-in for the ad SDK, which no package registry serves: only what the project calls. No
 * network; loads are answered on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A template ad rendered as a solid view with a word, and a close control that fires the dislike
 * callback.
 */
public abstract class TTNativeAd {
    public interface ExpressRenderListener {
        void onRenderSuccess(View view, float width, float height, boolean isExpress);
    }

    private final Context context;
    private final AdSlot adSlot;
    private final String word;
    private final int color;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    View adView;

    TTNativeAd(Context context, AdSlot adSlot, String word, int color) {
        this.context = context;
        this.adSlot = adSlot;
        this.word = word;
        this.color = color;
    }

    /**
     * The activity is ignored and no dislike dialog appears. Tapping Close fires onShow and then a
     * fixed reason at once, unlike the real SDK, which lets the user pick the reason.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /**
     * Rendering never fails here, so onRenderFail is never called.
     */
    public void render() {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout view = new FrameLayout(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(sizeInPx(adSlot.expressViewWidth, density),
                sizeInPx(adSlot.expressViewHeight, density)));
        view.addView(TTAdSdk.solidView(context, word, color));
        TextView close = TTAdSdk.solidView(context, "Close", Color.DKGRAY);
        close.setOnClickListener(v -> {
            if (dislikeCallback != null) {
                dislikeCallback.onShow();
                dislikeCallback.onSelected(0, "not interested", false);
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        adView = view;
        TTAdSdk.runOnMain(() -> onRendered(view, adSlot.expressViewWidth, adSlot.expressViewHeight), 0);
    }

    private static int sizeInPx(float dp, float density) {
        return dp > 0 ? Math.round(dp * density) : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    abstract void onRendered(View view, float width, float height);
}
