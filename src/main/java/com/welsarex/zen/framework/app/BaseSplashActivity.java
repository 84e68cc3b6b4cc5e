/*
 * Shows a splash ad over an activity's content when the app is first entered, and again after it
 * has been hidden. Each instance pushes a weak reference onto a shared static stack in onCreate
 * and removes it in onDestroy. onTrimMemory re-arms a shared static flag, but only in the instance
 * on top of that stack. onStart runs a WaitForRunTask whose wait condition holds while the
 * application reports ad init unfinished. Its run step then consumes the flag once and either
 * shows the splash or clears a one-time skip request.
 */
package com.welsarex.zen.framework.app;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.welsarex.zen.ad.AdProxyManager;
import com.welsarex.zen.ad.AdSplashListener;
import com.welsarex.zen.ad.WaitForRunTask;
import com.welsarex.zen.framework.R;
import com.welsarex.zen.framework.utils.ShowCurrentAdHelper;
import com.welsarex.zen.framework.utils.YHUtils;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class BaseSplashActivity extends AppCompatActivity {

    /**
     * Holds one weak entry per instance, pushed in onCreate and removed in onDestroy. The top entry
     * is the live instance created most recently.
     */
    private static Stack<WeakReference<BaseSplashActivity>> activityStack = new Stack<>();
    /**
     * Shared by all instances and true at process start, so the first onStart of any subclass
     * instance may show the splash. onTrimMemory sets it true again when the UI is hidden.
     */
    private static boolean showSplashOnEnterApplication = true;
    /**
     * Per instance. Set by skipSplashOnce() and cleared by the next onStart run that finds the
     * static flag set.
     */
    private boolean skipSplashOnce = false;
    private String splashAdKey = "showSplash";
    /**
     * Non-null while a splash container is on screen. This stops a second container from being
     * added until onDismiss clears it.
     */
    private FrameLayout splash_container = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A weak reference lets the static stack hold an entry without keeping the activity itself
        // alive.
        activityStack.push(new WeakReference<>(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Searches from the top and removes only the first entry that points to this instance,
        // leaving the other instances' entries in order.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).get() == this) {
                activityStack.remove(i);
                break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        YHApplication application = (YHApplication) getApplication();
        new WaitForRunTask() {
            @Override
            public boolean waitCondition() {
                // Polled with a delay value of 20 until the application's initAD flag is set.
                return !application.hasInitAD();
            }

            @Override
            public int delay() {
                return 20;
            }

            @Override
            public void run() {
                // The static flag is cleared before the skip check, so a skipped entry still uses
                // up this show. The next splash needs another UI_HIDDEN trim.
                if (showSplashOnEnterApplication) {
                    showSplashOnEnterApplication = false;
                    if (skipSplashOnce) {
                        Log.e("@@@", "skipSplashOnce: ");
                        skipSplashOnce = false;
                    } else {
                        showSplash();
                    }
                }
            }
        }.execute();

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_UI_HIDDEN) {//当前app不可见
            Log.e("@@@", "onTrimMemory TRIM_MEMORY_UI_HIDDEN: ");
            // Only the most recently created live instance re-arms the flag, even if several
            // instances receive the same trim callback.
            if (isActivityOnTop()) {
                showSplashOnEnterApplication = true;
            }
        }
    }

    private boolean isActivityOnTop() {
        WeakReference<BaseSplashActivity> weakReference = activityStack.peek();
        // The top entry is compared by identity. A cleared reference yields null, which never
        // equals this.
        return weakReference.get() == this;
    }

    public void skipSplashOnce() {
        this.skipSplashOnce = true;
    }

    private void showSplash() {
        if (skipSplashOnce) {
            return;
        }
        Log.e("@@@", "try showSplash: ");
        // Matches only the exact SCREEN_ORIENTATION_LANDSCAPE value. Other landscape variants such
        // as sensor landscape still reach the ad path.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return;
        }
        boolean showSplash = YHUtils.getUmengChannelReserveValue(this, splashAdKey, false);
        // All three must hold: the reserve value read under splashAdKey (false when absent), the
        // interval check for that key, and no container already shown.
        if (showSplash && ShowCurrentAdHelper.getInstance(this, splashAdKey).reachInterval() && splash_container == null) {
            splash_container = new FrameLayout(this);
            splash_container.setId(R.id.frame_layout);

            // addContentView layers the container over the existing content at full width and
            // height, so the ad covers the whole activity.
            this.addContentView(splash_container, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            AdProxyManager.getCurrentAdProxy().showSplash(this, splash_container, new AdSplashListener() {
                @Override
                public void onADPresent() {

                }

                @Override
                public void onDismiss() {
                    try {
                        ViewGroup viewGroup = (ViewGroup) splash_container.getParent();
                        if (viewGroup != null) {
                            viewGroup.removeView(splash_container);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reset even if removal threw, so a later showSplash can add a fresh
                    // container.
                    splash_container = null;
                }
            });

        }
    }

}
