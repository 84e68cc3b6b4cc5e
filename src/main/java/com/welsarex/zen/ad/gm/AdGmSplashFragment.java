/*
 * Requests a splash ad through the CSJ ad SDK, shows it inside this fragment's layout and hands
 * control back to the caller through AdSplashListener. onViewCreated finds the container, builds
 * the ad loader and starts the request. A finished load reports onADPresent, and a finished render
 * shows the ad in the container and attaches the close listener. A load failure, a render failure
 * or the ad closing all lead to goToMainActivity, which removes the fragment and reports onDismiss
 * once.
 */
package com.welsarex.zen.ad.gm;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.welsarex.zen.ad.AdSplashListener;
import com.welsarex.zen.framework.R;
import com.welsarex.zen.framework.utils.UIUtils;

import java.lang.ref.WeakReference;

public class AdGmSplashFragment extends Fragment {
    public static final String TAG = "@@@" + AdGmSplashFragment.class.getSimpleName();
    public String gmId;
    public String gmSplash;
    public AdSplashListener listener;
    private CSJSplashAd mSplashAd;

    /**
     * The values are set straight on the instance fields; nothing here stores them in the
     * fragment's arguments Bundle.
     */
    public static AdGmSplashFragment newInstance(String gmId, String gmSplash, AdSplashListener listener) {
        AdGmSplashFragment fragment = new AdGmSplashFragment();
        fragment.gmId = gmId;
        fragment.gmSplash = gmSplash;
        fragment.listener = listener;
        return fragment;
    }

    //开屏广告加载超时时间,单位ms
    private static final int AD_TIME_OUT = 3000;
    private boolean mForceGoMain;
    /**
     * When true, the requested ad height is six sevenths of the screen height.
     */
    private boolean mIsHalfSize = true;

    private CSJSplashAd.SplashClickEyeListener mSplashClickEyeListener;
    private TTAdNative mTTAdNative;
    //开屏广告加载布局
    private ViewGroup splash_container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent; the container is looked up later in onViewCreated.
        return inflater.inflate(R.layout.splash_csj_ad, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e(TAG, "onViewCreated: ");
        // This must be assigned before fetchSplashAD runs, because the render callback shows the
        // ad in this container.
        splash_container = view.findViewById(R.id.splash_container);
        //创建TTAdNative对象，用于调用广告请求接口
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());
        fetchSplashAD(getActivity());
    }

    /**
     * 拉取开屏广告
     */
    private void fetchSplashAD(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        float expressViewWidth = UIUtils.getScreenWidthDp(activity);
        int adWidth = UIUtils.getScreenWidthInPx(activity);
        int screenHeight = UIUtils.getScreenHeight(activity);
        float expressViewHeight = UIUtils.px2dip(activity, screenHeight);
        // For example, a screen height of 2100 px becomes 2100 * 6 / 7f = 1800 px for the image
        // size, and the dp height is scaled by the same factor.
        if (mIsHalfSize) {
            expressViewHeight = expressViewHeight * 6 / 7;
            screenHeight = (int) (screenHeight * 6 / 7f);
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(gmSplash)
                //模板广告期望的大小,单位dp
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(adWidth, screenHeight)
                .build();
        // The listener is built before the request and attached only once the render succeeds.
        CSJSplashAd.SplashAdListener splashAdListener = new SplashAdListener(activity, false);
        // AD_TIME_OUT gives the SDK 3000 ms to load the ad.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {
                // A finished load only tells the caller; nothing is shown until the render
                // callback runs.
                listener.onADPresent();
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.e(TAG, "onSplashLoadFail: " + error.getCode() + error.getMsg());
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                //展示开屏广告
                if (ad == null) {
                    return;
                }
                mSplashAd = ad;
                mSplashAd.showSplashView(splash_container);
                mSplashAd.setSplashAdListener(splashAdListener);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                Log.e(TAG, "onSplashRenderFail: " + error.getCode() + error.getMsg());
                goToMainActivity();
            }
        }, AD_TIME_OUT);
    }

    @Override
    public void onResume() {
        if (mForceGoMain) {
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 跳转到主页面
     */
    private void goToMainActivity() {
        // The listener is set to null after the first pass, so later failure or close callbacks do
        // nothing here. This makes removal and onDismiss happen at most once.
        if (listener != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            listener.onDismiss();
            listener = null;
        }
    }

    /**
     * Receives show, click and close events for a rendered splash ad.
     */
    public class SplashAdListener implements CSJSplashAd.SplashAdListener {
        public WeakReference<Activity> mContextRef;
        private boolean mIsSplashClickEye;

        public SplashAdListener(Activity activity, boolean isSplashClickEye) {
            mContextRef = new WeakReference<>(activity);
            mIsSplashClickEye = isSplashClickEye;
        }

        @Override
        public void onSplashAdShow(CSJSplashAd ad) {
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onSplashAdClick(CSJSplashAd ad) {
            Log.d(TAG, "onAdClicked");
        }

        @Override
        public void onSplashAdClose(CSJSplashAd ad, int closeType) {
            // Close types 1, 2 and 3 are only logged with different messages; every close,
            // whatever its type, ends in goToMainActivity.
            if (closeType == 1) {
                //开屏广告点击跳过
                Log.e(TAG, "开屏广告点击跳过 ");
            } else if (closeType == 2) {
                Log.e(TAG, "开屏广告点击倒计时结束 ");
            } else if (closeType == 3) {
                Log.e(TAG, "点击跳转 ");
            }
            goToMainActivity();
        }
    }

}
