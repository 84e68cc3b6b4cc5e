/*
 * Receives the result of one ad config load attempt.
 */
package com.welsarex.zen.framework.config;

public interface AdConfigLoadCallback {
    /**
     * @param adConfig 加载到的配置，文件缺失或格式错误时为 null
     */
    void onAdConfigLoaded(AdConfig adConfig);
}
