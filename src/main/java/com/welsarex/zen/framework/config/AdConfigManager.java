/*
 * Process-wide singleton that reads ad_config.json from the app's assets into an AdConfig and
 * keeps it for getAdConfig. YHUtils and the tests reach it through getInstance. Nothing is loaded
 * until loadAdConfig runs, so getAdConfig returns null before that.
 */
package com.welsarex.zen.framework.config;

import android.content.Context;
import android.util.Log;

import com.welsarex.zen.framework.utils.IOUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the ad config that ships in assets and keeps it for getAdConfig.
 */
public class AdConfigManager {

    static String adConfigFile = "ad_config.json";

    private static AdConfigManager instance;

    private Context context;
    private volatile AdConfig adConfig;

    /**
     * Synchronized lazy creation; every call replaces the stored context with the application
     * context of the one passed in.
     */
    public static synchronized AdConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    //读取配置，文件缺失或格式错误时配置为 null
    public void loadAdConfig(AdConfigLoadCallback callback) {
        // Stays null on any read or parse error, so a failed load clears a config loaded earlier.
        AdConfig loaded = null;
        try (InputStream inputStream = context.getAssets().open(adConfigFile)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            IOUtils.copyStream(inputStream, outputStream);
            loaded = new AdConfig(new JSONObject(outputStream.toString("UTF-8")));
        } catch (IOException | JSONException e) {
            Log.e("@@@", "loadAdConfig: " + e);
        }
        adConfig = loaded;
        if (callback != null) {
            // The callback runs synchronously on the calling thread, after the field is set.
            callback.onAdConfigLoaded(loaded);
        }
    }
}
