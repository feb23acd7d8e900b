package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Toutiao ad SDK (an ad service, not rebuilt): its entry point.
 */
public final class TTAdSdk {
    private static Manager manager;

    /**
     * Ignores both arguments, unlike the real init.
     */
    public static void init(Context context, TTAdConfig config) {
        manager = new Manager();
    }

    public static Manager getAdManager() {
        return manager;
    }

    public static final class Manager {
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }
    }
}
