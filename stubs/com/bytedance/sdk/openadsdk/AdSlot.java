/*
 * Stand-in for the ad SDK, which no package registry serves: only what the project calls. No
 * network; loads are answered on the main thread.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    float expressViewWidth;
    float expressViewHeight;
    int imageWidth;
    int imageHeight;
    int orientation;
    TTAdLoadType adLoadType;
    int adCount = 1;
    boolean renderControl;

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
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            slot.adLoadType = adLoadType;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder supportRenderControl() {
            slot.renderControl = true;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
