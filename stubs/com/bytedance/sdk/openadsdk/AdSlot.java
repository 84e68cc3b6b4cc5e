/*
 * Stand-in for the ad SDK, which no package registry serves: only what the project calls. No
 * network; loads are answered on the main thread.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    float expressViewWidth;
    float expressViewHeight;

    // 替身只用到广告位 ID 和模板尺寸，其余参数接受后忽略
    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            return this;
        }

        public Builder supportRenderControl() {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
