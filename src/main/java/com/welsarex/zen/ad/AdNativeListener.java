/*
 * Callbacks for native ads: fetched with render and load time, failed, closed.
 */
package com.welsarex.zen.ad;

public interface AdNativeListener {
    /**
     * @param render   渲染好的广告
     * @param adData   广告数据，可以为 null
     * @param loadTime 加载耗时，单位 ms
     */
    void onFetched(AdRender render, Object adData, long loadTime);

    void onNativeLoadFail();

    void onClosed();
}
