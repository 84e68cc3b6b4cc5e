/*
 * Stand-in for the ad SDK, which no package registry serves: only what the project calls. No
 * network; loads are answered on the main thread.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Only LOAD; the SDK's enum also has other values such as PRELOAD.
 */
public enum TTAdLoadType {
    LOAD
}
