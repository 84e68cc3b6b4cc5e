/*
 * Stand-in for the ad SDK, which no package registry serves: only what the project calls. No
 * network; loads are answered on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Init succeeds for a non-empty app id and fails for an empty one.
 */
public class TTAdSdk {
    private static volatile boolean initSuccess;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * The context and every config field except the app id are ignored here, whereas the real SDK
     * initialises its services from them.
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        runOnMain(() -> {
            initSuccess = !TextUtils.isEmpty(config.appId);
            if (initSuccess) {
                callback.success();
            } else {
                callback.fail(4000, "app id is empty");
            }
        }, 0);
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    static void runOnMain(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    // 纯色的广告视图，上面写一个词
    static TextView solidView(Context context, String word, int color) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        return view;
    }
}
