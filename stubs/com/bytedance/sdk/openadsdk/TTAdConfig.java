/*
 * Stand-in for the ad SDK, which no package registry serves: only what the project calls. No
 * network; loads are answered on the main thread.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId;

    // 替身只用到 appId，其余参数接受后忽略
    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
