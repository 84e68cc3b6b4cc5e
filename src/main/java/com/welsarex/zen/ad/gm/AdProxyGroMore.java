/*
 * Adapts the TTAdSdk mediation SDK to the app's AdProxy interface, covering full-screen
 * interstitials, express banners, a splash fragment, feed natives and rewarded video. The
 * constructor starts TTAdSdk.init with the app id and name and reports success through the init
 * listener. Each loader then gets a new TTAdNative for the calling activity from
 * TTAdSdk.getAdManager() and builds an AdSlot from one of the placement ids held in fields.
 * Interstitials share state: doLoadInterstitial stores one loaded ad and a success flag, and
 * doShowInterstitial consumes them, so a load must succeed before a show can play anything.
 * Banner, native and reward results reach callers through their listeners; native and reward
 * results are wrapped in the inner AdRender and AdVideoCache classes.
 */
package com.welsarex.zen.ad.gm;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.welsarex.zen.ad.AdBannerListener;
import com.welsarex.zen.ad.AdInterstitialListener;
import com.welsarex.zen.ad.AdNativeListener;
import com.welsarex.zen.ad.AdProxy;
import com.welsarex.zen.ad.AdProxyInitListener;
import com.welsarex.zen.ad.AdRender;
import com.welsarex.zen.ad.AdSplashListener;
import com.welsarex.zen.ad.AdUtils;
import com.welsarex.zen.ad.AdVideoCache;
import com.welsarex.zen.ad.AdVideoListener;
import com.welsarex.zen.ad.AdVideoRewardListener;
import com.welsarex.zen.framework.utils.ShowCurrentAdHelper;
import com.welsarex.zen.framework.utils.YHUtils;

import java.util.List;

/**
 * Each ad format reads its own placement id from the fields below. Between calls the instance
 * keeps the last loaded interstitial and the last loaded banner, so those two flows depend on
 * their calls reaching the same instance.
 */
public class AdProxyGroMore implements AdProxy {
    public static final String TAG = "@@@AdProxyGroMore";

    private boolean init;
    private Context context;

    private String gmId;
    private String gmName;
    private String gmBanner; // use gro more
    private String gmSplash; // use gro more
    private String gmInterstitial; // use gro more
    private String gmInterstitialFull; // use gro more
    private String gmInterstitialFullBasic; // use gro more
    private String gmNative; // use gro more
    private String gmNativeSmall; // use gro more
    private String gmNativeMedium; // use gro more
    private String gmVideo; // use gro more
    private String gmFullscreenVideo; // use gro more

    private int loadCount;  // 第几次加载广告

    public AdProxyGroMore(Context context, String gmId, String gmName,
                          String gmInterstitial,
                          String gmInterstitialFull,
                          String gmInterstitialFullBasic,
                          String gmBanner,
                          String gmSplash,
                          String gmNative,
                          String gmNativeSmall,
                          String gmNativeMedium,
                          String gmVideo,
                          String gmFullscreenVideo,
                          AdProxyInitListener adProxyInitListener
                          ) {
        this.context = context;
        this.gmId = gmId;
        this.gmName = gmName;
        this.gmInterstitial = gmInterstitial;
        this.gmInterstitialFull = gmInterstitialFull;
        this.gmInterstitialFullBasic = gmInterstitialFullBasic;
        this.gmBanner = gmBanner;
        this.gmSplash = gmSplash;
        this.gmNative = gmNative;
        this.gmNativeSmall = gmNativeSmall;
        this.gmNativeMedium = gmNativeMedium;
        this.gmVideo = gmVideo;
        this.gmFullscreenVideo = gmFullscreenVideo;
        loadCount = YHUtils.getAppLoadCount(context,false);
        // 初始化广告SDK
        // 一定要在获取adManager前先初始化,否则我们无法获取广告对象
        TTAdSdk.init(context, buildConfig(context, gmId, gmName), new TTAdSdk.InitCallback() {
            // Notification goes to the init listener only when one was passed; the log line
            // reports TTAdSdk.isInitSuccess() as seen inside the callback.
            @Override
            public void success() {
                if (adProxyInitListener != null) {
                    adProxyInitListener.onInitSuccess();
                }
                Log.e(TAG, "success: " + TTAdSdk.isInitSuccess());
            }

            // A failed init is only logged, and adProxyInitListener is not called on this path.
            @Override
            public void fail(int code, String msg) {
                Log.e(TAG, "fail:  code = " + code + " msg = " + msg);
            }
        });
    }

    /**
     * Builds the SDK configuration from the app id and name, with debug output off and mediation
     * on; the context parameter is not read.
     */
    private static TTAdConfig buildConfig(Context context, String gmId, String gmName) {
        return new TTAdConfig.Builder()
                .appId(gmId)
                .appName(gmName)
                .debug(false)  // 正式上线的包记得必须设置为关闭状态
                .useMediation(true)
                .build();
    }

    /**
     * Loads without showing. Because loadAndShow is false, the cached callback leaves the ad
     * stored for a later showInterstitial.
     */
    @Override
    public void preLoadInterstitial(Activity activity, AdInterstitialListener interstitialListener) {
        doLoadInterstitial(activity, interstitialListener,false);
    }

    /**
     * Plays a stored interstitial if one is ready. Otherwise it starts a load with loadAndShow
     * true, so the ad plays as soon as the SDK reports it cached. Example: a first call with
     * nothing preloaded gets false from doShowInterstitial and triggers the load.
     */
    @Override
    public void showInterstitial(Activity activity, AdInterstitialListener interstitialListener) {
        if (!doShowInterstitial(activity, interstitialListener)) {
            doLoadInterstitial(activity,interstitialListener,true);
        }
    }

    /**
     * Set when an ad arrives in onFullScreenVideoAdLoad and cleared by doShowInterstitial. While
     * it is true, further loads are skipped, so the stored ad is not replaced.
     */
    private boolean mInterstitialFullAdLoadSuccess;
    /**
     * The ad from the last successful load, kept until shown. Showing clears the flag but leaves
     * this reference in place.
     */
    TTFullScreenVideoAd mTTFullScreenVideoAd;

    /**
     * Picks an interstitial placement, requests a full-screen video for it and stores the result.
     * When loadAndShow is true, the cached callback shows the ad straight away.
     */
    private void doLoadInterstitial(Activity activity, AdInterstitialListener adInterstitialListener,boolean loadAndShow) {
        Log.e(TAG, "doLoadInterstitial: loadAndShow = " + loadAndShow + " mInterstitialFullAdLoadSuccess = " + mInterstitialFullAdLoadSuccess);
        // Returns early when an ad is already waiting, so preloading twice does not issue a second
        // request.
        if (mInterstitialFullAdLoadSuccess) return;

        String gmInterstitialPosId = null;
        ShowCurrentAdHelper showCurrentAdHelper = ShowCurrentAdHelper.getInstance(activity,null);
        // With base ads enabled, the choice depends on how many interstitials have been shown
        // compared with getBaseAdCount(). Otherwise gmInterstitialPosId stays null and the
        // fallback below picks gmInterstitialFull.
        if (YHUtils.usingBaseAd(context)) {
            //使用基础广告间隔期的控制
            int showCount = ShowCurrentAdHelper.getShowInterstitialCount();
            // Example: if getBaseAdCount() returns 3, show counts 0, 1 and 2 use the basic
            // placement, and from count 3 on randomUseFullAd() decides between the two ids.
            if (showCount > showCurrentAdHelper.getBaseAdCount() - 1) {
                //展示基础广告之后随机
                if (showCurrentAdHelper.randomUseFullAd()) {
                    //真正使用全面屏广告
                    gmInterstitialPosId = gmInterstitialFull;
                    if (AdUtils.isDebug(context)) {
                        Log.e(TAG,"random use gmInterstitialFull : " + gmInterstitialPosId );
                    }
                } else {
                    //使用普通全屏
                    gmInterstitialPosId = gmInterstitialFullBasic;
                    if (AdUtils.isDebug(context)) {
                        Log.e(TAG,"random use gmInterstitialFullBasic : " + gmInterstitialPosId );
                    }
                }
            } else {
                //展示基础广告之前全部展示普通全屏
                gmInterstitialPosId = gmInterstitialFullBasic;
                if (AdUtils.isDebug(context)) {
                    Log.e(TAG,"use gmInterstitialFullBasic : " + gmInterstitialPosId );
                }
            }
        }
        // Covers both the path without base ads and an empty configured id, so an empty
        // gmInterstitialFullBasic also falls back to gmInterstitialFull.
        if (TextUtils.isEmpty(gmInterstitialPosId)) {
            gmInterstitialPosId = gmInterstitialFull;
            if (AdUtils.isDebug(context)) {
                Log.e(TAG,"posId isEmpty, use gmInterstitialFull : " + gmInterstitialPosId );
            }
        }
        // 创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        //step6:创建广告请求参数AdSlot,具体参数含义参考文档
        Configuration mConfiguration = activity.getResources().getConfiguration();//获取设备配置
        int screenOrientation = mConfiguration.orientation; //获取屏幕方向
        int orientation = TTAdConstant.VERTICAL;    //设置横竖屏
        // Any orientation other than portrait, including undefined, requests a horizontal ad.
        if (screenOrientation != Configuration.ORIENTATION_PORTRAIT) {
            //横屏显示
            orientation = TTAdConstant.HORIZONTAL;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(gmInterstitialPosId) // 广告位ID
                .setOrientation(orientation) // 全屏视频或者插屏广告方向
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        //step7:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            // A failed request reports onInterstitialLoadFail and leaves the success flag false,
            // so the next call loads again.
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Callback --> onError: " + code + ", " + message);
                if (adInterstitialListener != null) {
                    adInterstitialListener.onInterstitialLoadFail();
                }
            }

            // Only stores the ad. For a load-and-show request, the show waits for the cached
            // callback, when the video is ready to play.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.e(TAG, "Callback --> onFullScreenVideoAdLoad");
                mInterstitialFullAdLoadSuccess = true;
                mTTFullScreenVideoAd = ad;
            }

            // This no-argument variant drives the immediate show and relies on the flag and ad
            // stored by onFullScreenVideoAdLoad. If they are not set yet, doShowInterstitial
            // returns false and nothing plays.
            @Override
            public void onFullScreenVideoCached() {
                Log.e(TAG, "Callback --> onFullScreenVideoCached");
                if (loadAndShow) {
                    doShowInterstitial(activity,adInterstitialListener);
                }
            }

            // The variant that carries the ad is only logged; the stored ad comes from
            // onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.e(TAG, "Callback --> onFullScreenVideoCached TTFullScreenVideoAd");
            }
        });
    }

    /**
     * Returns true whenever the flag was set, even if the stored reference was null, and clears
     * the flag so the next request loads a fresh ad. A false result tells showInterstitial to
     * start a load.
     */
    private boolean doShowInterstitial(Activity activity, AdInterstitialListener adInterstitialListener) {
        Log.e(TAG,"doShowInterstitial:  mInterstitialFullAdLoadSuccess = "+mInterstitialFullAdLoadSuccess);
        if (mInterstitialFullAdLoadSuccess) {
            if (mTTFullScreenVideoAd != null) {
                // A new interaction listener is attached for each show, so the close event reaches
                // the listener passed to this call.
                mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> FullVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> FullVideoAd bar click");
                    }

                    // Only the close event is forwarded to the caller; show, click, completion and
                    // skip events are just logged.
                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> FullVideoAd close");
                        if (adInterstitialListener != null) {
                            adInterstitialListener.onClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "Callback --> FullVideoAd skipped");
                    }

                });
                //展示广告
                mTTFullScreenVideoAd.showFullScreenVideoAd(activity);
                // Increments the show count kept by ShowCurrentAdHelper. It runs only when an ad
                // was actually passed to showFullScreenVideoAd.
                ShowCurrentAdHelper.showInterstitialCountInc();
            }
            // Cleared after the show call, so the same ad is not offered twice and the next
            // doLoadInterstitial goes ahead.
            mInterstitialFullAdLoadSuccess = false;
            return true;
        }else {
            return false;
        }
    }

    /**
     * Requests one 320 by 50 express banner for the container. A null container, or one that
     * already has children, returns at once, so repeated calls do not stack banners.
     */
    @Override
    public void showBanner(Activity activity, ViewGroup adContainer, AdBannerListener adBannerListener) {
        if (adContainer == null || adContainer.getChildCount() > 0) {
            return;
        }
        // 创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        //step5:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(gmBanner) // 广告位ID
                .setAdCount(1) // 请求广告数量为1到3条
                .setExpressViewAcceptedSize(320, 50) // 设置模板Banner的宽高
                .build();

        //step6:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (adBannerListener != null) {
                    adBannerListener.onBannerLoadFail();
                }
                Log.e(TAG, "GMBannerAd onAdFailedToLoad code:" + code + ", " + message);
            }

            // A null or empty list counts as a failure. Otherwise the first ad becomes
            // mBannerViewAd, replacing any earlier reference.
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    if (adBannerListener != null) {
                        adBannerListener.onBannerLoadFail();
                    }
                    return;
                }
                Log.e(TAG, "onNativeExpressAdLoad: " + ads);
                TTNativeExpressAd ttNativeExpressAd = ads.get(0);
                mBannerViewAd = ttNativeExpressAd;
                // onBannerLoaded fires before rendering, so a later render failure can still be
                // followed by onBannerLoadFail.
                if (adBannerListener != null) {
                    adBannerListener.onBannerLoaded();
                }
                // The carousel interval is 30 * 1000 = 30000 milliseconds, that is, 30 seconds.
                ttNativeExpressAd.setSlideIntervalTime(30 * 1000);
                ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (adBannerListener != null) {
                            adBannerListener.onBannerLoadFail();
                        }
                        Log.e("ExpressView", "render fail:" + msg + " code:" + code);
                    }

                    // The view is attached only after a successful render, and the container is
                    // cleared first. A null express view leaves the container unchanged.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.e("ExpressView", "render suc:");
                        // 渲染成功后，将广告容器替换为渲染后的布局
                        View expressAdView = ttNativeExpressAd.getExpressAdView();
                        if (expressAdView != null) {
                            adContainer.removeAllViews();
                            adContainer.addView(expressAdView);
                        }
                    }

                });
                // Choosing a dislike reason removes the banner through destroyBanner, which also
                // destroys the stored ad.
                ttNativeExpressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        //用户选择不喜欢原因后，移除广告展示
                        destroyBanner(activity, adContainer);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }

                });

                ttNativeExpressAd.render();//开始进行模版渲染
            }

        });
    }

    /**
     * The last banner delivered by loadBannerExpressAd; destroyBanner destroys it but keeps the
     * reference.
     */
    TTNativeExpressAd mBannerViewAd;

    /**
     * Empties the container and destroys the stored banner ad; each step is skipped when its
     * target is null.
     */
    @Override
    public void destroyBanner(Activity activity, ViewGroup adContainer) {
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        if (mBannerViewAd != null) {
            mBannerViewAd.destroy();
        }
    }

    /**
     * Hands splash loading to AdGmSplashFragment, replacing any fragment in the container. The
     * replace targets container.getId(), so the container needs an id.
     */
    @Override
    public void showSplash(AppCompatActivity activity, final FrameLayout container, final AdSplashListener adSplashListener) {
        Log.e(TAG, "showSplash: " );
        AdGmSplashFragment adGmSplashFragment = AdGmSplashFragment.newInstance(gmId, gmSplash, adSplashListener);
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(container.getId(), adGmSplashFragment);
        ft.commit();
    }

    /**
     * Maps style to a placement: 1 gives gmNativeSmall, 2 gives gmNativeMedium, and any other
     * value, such as 0, keeps gmNative.
     */
    @Override
    public void loadNative(Activity activity, int style, int width, int height, AdNativeListener listener) {
        String nativeId = gmNative;
        if (style == 1) {
            nativeId = gmNativeSmall;
        }else if (style == 2) {
            nativeId = gmNativeMedium;
        }
        doLoadNative(activity,width,height,listener,nativeId);
    }

    /**
     * Requests one express feed ad sized width by height and renders it. The rendered view goes to
     * the listener, wrapped in MyNativeRender, together with the time from request to render.
     */
    public void doLoadNative(final Activity activity, int width, int height, final AdNativeListener listener, String codeId) {
        Log.e(TAG, "loadNative: " + codeId);
        // 创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        //step5:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .supportRenderControl()  //支持模板广告渲染控制
                .setExpressViewAcceptedSize(width, height) // 设置模板广告的宽高
                .setAdCount(1) // 请求广告数量为1到3条
                .build();

        //step6:请求广告，对请求回调的广告作渲染处理
        long start = System.currentTimeMillis();
        // start is captured before the request, so the reported time covers both loading and
        // rendering.
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "loadFeedAd error : " + code + ", " + message);
                if (listener != null) {
                    listener.onNativeLoadFail();
                }
            }

            // A null or empty result reports onNativeLoadFail; otherwise only the first ad is
            // used.
            @Override
            public void onFeedAdLoad(final List<TTFeedAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    Log.e(TAG, "on FeedAdLoaded: ad is null!");
                    if (listener != null) {
                        listener.onNativeLoadFail();
                    }
                    return;
                }
                TTFeedAd ttFeedAd = ads.get(0);
                ttFeedAd.setActivityForDownloadApp(activity); // 设置下载组件的Activity

                ttFeedAd.setExpressRenderListener(new TTNativeAd.ExpressRenderListener() {
                    // Example: if the render finishes 850 ms after start, onFetched receives t =
                    // 850 and a MyNativeRender holding the rendered view.
                    @Override
                    public void onRenderSuccess(View view, float width, float height,boolean isExpress) {
                        long t = System.currentTimeMillis()-start;
                        Log.e("@@@", "render suc:" + t);
                        MyNativeRender render = new MyNativeRender(ttFeedAd, view);
                        listener.onFetched(render, null, t);
                    }
                });
                ttFeedAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        View adView = ttFeedAd.getAdView();
                        if (adView != null) {
                            ViewParent viewParent = adView.getParent();
                            if (viewParent != null && viewParent instanceof ViewGroup) {
                                ViewGroup viewGroup = (ViewGroup) viewParent;
                                viewGroup.removeAllViews();
                            }
                        }
                        if (listener != null) {
                            listener.onClosed();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }

                });
                ttFeedAd.render();//开始进行模版渲染
            }

        });
    }

    /**
     * Wraps an already rendered feed ad, so render() has no work left. getView prefers the view
     * from the render callback and falls back to ttFeedAd.getAdView() when that view is null.
     */
    private class MyNativeRender implements AdRender {

        TTFeedAd ttFeedAd;
        View mView;

        public MyNativeRender(TTFeedAd ttFeedAd, View mView) {
            this.ttFeedAd = ttFeedAd;
            this.mView = mView;
        }

        @Override
        public void render() {

        }

        @Override
        public View getView() {
            if (mView != null) {
                return mView;
            }
            return ttFeedAd.getAdView();
        }
    }

    @Override
    public void preLoadVideo(Activity activity) {
    }

    /**
     * Delegates to the rewarded flow. The listener receives an AdVideoCache once the video is
     * cached, and playback happens later through that cache.
     */
    @Override
    public void loadVideo(Activity activity, AdVideoListener videoListener) {
        loadRewardVideo(activity, videoListener);
    }

    /**
     * Builds a rewarded-video slot from gmVideo with the same orientation rule as interstitials,
     * then waits for the cached callback that carries the ad.
     */
    private void loadRewardVideo(final Activity activity, final AdVideoListener videoListener) {
        Log.e(TAG, "loadRewardVideo: " );
        // 创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        // Step2: 创建激励视频广告请求参数：AdSlot。具体参数含义参考：7.2 广告请求参数说明
        Configuration mConfiguration = activity.getResources().getConfiguration();//获取设备配置
        int screenOrientation = mConfiguration.orientation; //获取屏幕方向
        int orientation = TTAdConstant.VERTICAL;    //设置横竖屏
        if (screenOrientation != Configuration.ORIENTATION_PORTRAIT) {
            //横屏显示
            orientation = TTAdConstant.HORIZONTAL;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(gmVideo) // 广告位ID
                .setOrientation(orientation) // 只激励视频广告方向
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        // Step3: 注册“获取广告”事件回调接口
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Callback --> onError: " + code + ", " + message);
            }


            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(TAG, "Callback --> onRewardVideoAdLoad" + ad.getRewardVideoAdType());
            }

            @Override
            public void onRewardVideoCached() {
                Log.e(TAG, "Callback --> onRewardVideoCached");
            }

            // Only this variant, which carries the ad, produces the AdVideoCache; the plain cached
            // callback and the load callback just log.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                Log.e(TAG, "Callback --> onRewardVideoCached TTRewardVideoAd");
                if (videoListener != null) {
                    videoListener.onLoaded(new MyRewardVideoCache(ttRewardVideoAd,videoListener));
                }
            }

        });
    }

    @Override
    public void loadFullscreenVideo(Activity activity, AdVideoListener videoListener) {
        Log.e(TAG, "loadFullscreenVideo: " );
    }

    /**
     * Holds a cached rewarded ad and tracks two callbacks, the close and a valid reward
     * verification. The reward goes out once both have arrived, in either order.
     */
    private class MyRewardVideoCache implements AdVideoCache {
        boolean onAdCloseCall;
        /**
         * Takes the latest rewardVerify value, so a verification with false prevents the reward
         * from being granted.
         */
        boolean onRewardVerifyCall;
        TTRewardVideoAd mttRewardAd;
        AdVideoListener videoListener;

        public MyRewardVideoCache(TTRewardVideoAd mttRewardAd, AdVideoListener videoListener) {
            this.mttRewardAd = mttRewardAd;
            this.videoListener = videoListener;
        }

        /**
         * The interaction listener is set before showRewardVideoAd, so callbacks from this show
         * reach it. Reward and close notices are posted through the activity.
         */
        @Override
        public void showVideo(Activity activity, final AdVideoRewardListener videoRewardListener) {
            Log.e(TAG, "showVideo: " );
            mttRewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.d(TAG, "Callback --> rewardVideoAd show");
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d(TAG, "Callback --> rewardVideoAd bar click");
                }

                @Override
                public void onAdClose() {
                    Log.d(TAG, "Callback --> rewardVideoAd close");
                    onAdCloseCall = true;
                    // If close comes first, onRewardVerifyCall is still false and nothing is
                    // granted here. A valid verify callback grants it when it arrives.
                    if (onRewardVerifyCall && onAdCloseCall && videoRewardListener != null) {
                        // Posted through runOnUiThread, so onReward runs on the main thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                videoRewardListener.onReward();
                            }
                        });
                    }
                    // The close notice goes out whether or not a reward was earned. When both are
                    // posted from this callback, onReward is queued ahead of onADClose.
                    if (videoListener != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                videoListener.onADClose();
                            }
                        });
                    }
                }

                @Override
                public void onVideoComplete() {
                    Log.d(TAG, "Callback --> rewardVideoAd complete");
                }

                @Override
                public void onVideoError() {
                    Log.e(TAG, "Callback --> rewardVideoAd error");
                }

                // Example: a verification of true before any close stores true and grants nothing;
                // the later onAdClose finds both flags set and grants the reward.
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                            " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                    Log.e(TAG, "Callback --> " + logString);
                    onRewardVerifyCall = rewardVerify;

                    // 奖励只在有效的校验回调和关闭回调都到达后发放
                    if (onRewardVerifyCall && onAdCloseCall && videoRewardListener != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                videoRewardListener.onReward();
                            }
                        });
                    }

                }

                @Override
                public void onSkippedVideo() {
                    Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                }

                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

                }
            });

            mttRewardAd.showRewardVideoAd(activity);
        }
    }

}
