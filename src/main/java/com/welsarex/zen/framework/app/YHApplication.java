/*
 * Abstract application base that keeps a static context, does launch-count and install-date
 * bookkeeping, and loads ad config and then ad SDKs off the main thread. loadAdConfig runs the
 * config load on a two-thread pool and, once the config callback fires, queues initAD on the same
 * pool. initAD creates one proxy per opened ad channel. The initAD flag, which BaseSplashActivity
 * polls through hasInitAD, is set by the init-success listener or directly when the no-argument
 * channel check is false. A static loader falls back to extracting a native library from the APK
 * when the system load fails.
 */
package com.welsarex.zen.framework.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.welsarex.zen.ad.AdProxyInitListener;
import com.welsarex.zen.ad.AdProxyManager;
import com.welsarex.zen.framework.config.AdConfig;
import com.welsarex.zen.framework.config.AdConfigLoadCallback;
import com.welsarex.zen.framework.config.AdConfigManager;
import com.welsarex.zen.framework.utils.IOUtils;
import com.welsarex.zen.framework.utils.YHUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class YHApplication extends Application {


    public static final long WORKING_TIME_CHECK_TIMEOUT = 1000;
    public static final long INIT_TIMEOUT = 5000;

    /**
     * Static so the static loadLibrary can reach the files directory. It is set in onCreate, and
     * loadLibrary's fallback path dereferences it, so that path needs onCreate to have run first.
     */
    private static Context context;

    /**
     * Runs both the config load and the initAD task that the config callback queues.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(2);
    private AtomicBoolean holidayAPIRequest = new AtomicBoolean(false);
    private AtomicBoolean isGameTime = new AtomicBoolean(false);
    //是否初始化广告完毕，改变广告的状态
    private AtomicBoolean initAD = new AtomicBoolean(false);
    private static boolean isWorkingTime = false;


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;

        // The load-count helper is called with true only when the subclass's isExitOnFinish
        // returns true.
        if (isExitOnFinish()) {
            YHUtils.getAppLoadCount(this, true);
        }

        if (YHUtils.isFirstOpenAppAfterUpgrade(this)) {
            YHUtils.setInstallDate(this);

        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public abstract boolean isExitOnFinish();

    public boolean getHolidayAPIRequest() {
        return holidayAPIRequest.get();
    }

    public boolean isGameTime() {
        return isGameTime.get();
    }

    public boolean isWorkingTime() {
        return isWorkingTime;
    }

    public boolean isWorkingTimeNoAds() {
        // True only when the static working-time flag and the stored no-ads setting both hold.
        return isWorkingTime && YHUtils.isWorkingTimeNoAds(this);
    }

    //加载广告配置，加载完成后初始化广告
    public void loadAdConfig() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                AdConfigManager.getInstance(context).loadAdConfig(new AdConfigLoadCallback() {
                    @Override
                    public void onAdConfigLoaded(AdConfig adConfig) {
                        // initAD is queued as a new pool task rather than called inline, so it
                        // runs on a pool thread whichever thread delivers the config callback.
                        executorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                initAD();
                            }
                        });
                    }
                });
            }
        });
    }

    //是否要显示广告
    public void setAdShouldShow() {
        // The per-type flags come from channel checks with codes 0 to 5, in setter order, and are
        // set only once a config is loaded. isAdvanceApp then hides all ads whether or not a
        // config exists.
        if (AdConfigManager.getInstance(context).getAdConfig() != null) {
            AdProxyManager.setShouldShowBanner(YHUtils.isCurrentChannelOpened(context, 0));
            AdProxyManager.setShouldShowInterstitial(YHUtils.isCurrentChannelOpened(context, 1));
            AdProxyManager.setShouldShowSplash(YHUtils.isCurrentChannelOpened(context, 2));
            AdProxyManager.setShouldShowNative(YHUtils.isCurrentChannelOpened(context, 3));
            AdProxyManager.setShouldShowVideo(YHUtils.isCurrentChannelOpened(context, 4));
            AdProxyManager.setShouldShowFullscreenVideo(YHUtils.isCurrentChannelOpened(context, 5));
        }
        if (YHUtils.isAdvanceApp(context)) {
            YHUtils.hideAllAd();
        }
    }

    public void initAD() {
        AdConfig adConfig = AdConfigManager.getInstance(context).getAdConfig();
        // Without a config, the flag is not set, so hasInitAD stays false and the splash wait in
        // BaseSplashActivity keeps its condition true.
        if (adConfig == null) {
            return;
        }
        AdProxyInitListener adProxyInitListener = new AdProxyInitListener() {

            @Override
            public void onInitSuccess() {
                // Only the GroMore and GDT proxies receive this listener. The Momoyu and Oppo
                // proxies are created without it.
                initAD.set(true);
            }
        };
        if (YHUtils.isCurrentChannelOpened(context, 20)) {
            AdProxyManager.createMomoyuProxy(context);
        }
        if (YHUtils.isCurrentChannelOpened(context, 10)) {
            AdProxyManager.createGroMoreProxy(context, adConfig.gmId, adConfig.gmName, adConfig.gmInterstitial, adConfig.gmInterstitialFull, adConfig.gmInterstitialFullBasic,
                    adConfig.gmBanner, adConfig.gmSplash, adConfig.gmNative, adConfig.gmNativeSmall, adConfig.gmNativeMedium, adConfig.gmVideo, adConfig.gmFullscreenVideo, adProxyInitListener);
        }
        if (YHUtils.isCurrentChannelOpened(context, 17)) {
            AdProxyManager.createOppoProxy(context, adConfig.oppoId, adConfig.oppoInterstitial, adConfig.oppoBanner, adConfig.oppoSplash, adConfig.oppoNative);
        }
        if (YHUtils.isCurrentChannelOpened(context, 12)) {
            AdProxyManager.createGdtProxy(context, adConfig.gdtId, adConfig.gdtInterstitial, adConfig.gdtInterstitialBasic,
                    adConfig.gdtBanner, adConfig.gdtSplash, adConfig.gdtNative,
                    adConfig.gdtNativeSmall, adConfig.gdtNativeMedium,
                    adConfig.gdtVideo, adConfig.gdtFullscreenVideo, adProxyInitListener);
        }
        if (!YHUtils.isCurrentChannelOpened(context)){
            //当前无广告渠道
            initAD.set(true);
        }
        // Runs on every path past the null-config check, after the proxies are created.
        setAdShouldShow();
    }

    public boolean hasInitAD() {

        return initAD.get();
    }



    /**
     * The first block only looks up the String constructor of PackageParser$Package and makes it
     * accessible. The second sets the hidden mHiddenApiWarningShown field to true on the current
     * ActivityThread. Each block catches its own exceptions and prints them, so a failure in
     * either leaves the app running.
     */
    public static void closeAndroidPDialog() {
        try {
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A name maps to true only after a successful load. Failed attempts are not recorded, so a
     * later call tries again.
     */
    static HashMap<String, Boolean> isLibraryLoadedMap = new HashMap<>();

    /**
     * 加载平台库，系统加载失败时从 apk 中找到可用的库进行加载
     *
     * @param libname 库的名字，不含 lib 前缀和 .so 后缀
     */
    public static void loadLibrary(String libname) {
        Boolean isLibraryLoaded = isLibraryLoadedMap.get(libname);
        if (isLibraryLoaded != null && isLibraryLoaded) {
            return;
        }
        // Fallback order for searching the APK's lib folders. The device's own Build.CPU_ABI is
        // skipped during the search.
        String[] abis = {"arm64-v8a","armeabi-v7a","armeabi","x86_64","x86","mips64","mips"};
        try {
            System.loadLibrary(libname);
            isLibraryLoadedMap.put(libname, true);
        } catch (UnsatisfiedLinkError e)
        {
            e.printStackTrace();
            Log.e("@@@","loadLibrary: system load error");
            //在应用的 files 目录下建立一个文件
            String apkPath = context.getApplicationContext().getApplicationInfo().sourceDir;
            File filesDir = context.getApplicationContext().getFilesDir();
            // Every ABI attempt writes to this same file, so each later copy overwrites the one
            // before.
            File soFile = new File(filesDir, "lib" + libname + ".so");

            ZipFile zipfile = null;
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                //打开zip文件，如果没有该文件，则抛出ZipException
                zipfile = new ZipFile(apkPath);

                // For example, on an arm64-v8a device the search tries armeabi-v7a, then armeabi,
                // then x86_64, and so on, stopping at the first copy that loads.
                for (String abi : abis) {
                    //跳过当前 CPU_ABI，按顺序找到第一个存在的库进行加载
                    if (abi.equals(Build.CPU_ABI)) {
                        continue;
                    }
                    //lib中库的路径:lib/armeabi-v7a/libcpp-mono-util.so
                    ZipEntry zipEntry = zipfile.getEntry("lib/" + abi + "/lib" + libname + ".so");
                    Log.e("@@@","Build.CPU_ABI "+Build.CPU_ABI+ ";  Build.CPU_ABI2 "+Build.CPU_ABI2);
                    if (null != zipEntry) {
                        Log.e("@@@","loadLibrary zipEntry :"+zipEntry.getName());
                        Log.e("@@@","loadLibrary Best ABI:"+ abi);
                        inputStream = zipfile.getInputStream(zipEntry);
                        outputStream = new FileOutputStream(soFile);
                        IOUtils.copyStream(inputStream, outputStream);
                        try {
                            System.load(soFile.getAbsolutePath());
                            isLibraryLoadedMap.put(libname, true);
                            // Returns once a copy loads. A copy that fails to load leaves the
                            // later ABIs to be tried.
                            return;
                        } catch (UnsatisfiedLinkError error) {
                            error.printStackTrace();
                            Log.e("@@@","loadLibrary: find cpu-abi load error");

                        }
                    }
                }
                // Reached when no other ABI folder holds the library or every copy failed to load.
                // The map entry then stays unset.
                Log.e("@@@","loadLibrary: "+" No suitable library found!");
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                // Closes whichever of the zip file and streams were opened. Errors raised while
                // closing are swallowed.
                try {
                    if (null != zipfile) {
                        zipfile.close();
                    }
                    if (null != inputStream) {
                        inputStream.close();
                    }
                    if (null != outputStream) {
                        outputStream.close();
                    }
                } catch (IOException e1) {
                }
            }
        }
    }


}
