/*
 * Holds ad state for one instance: the packages whose install an app ad started, and the count of
 * closed ads, which AdTracker compares with MAX_XOUTS. Its checks reject Toutiao ads that have no
 * title, and feed ads that have no valid icon. Its record methods send the event name to
 * UmengManager under the fixed ids ad_reading, ad_xout, ad_bottom and ad_other.
 */
package com.evlerio.reader.domain.ad;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evlerio.reader.UmengManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Decides which Toutiao ads may be queued, knows the apps whose install an ad started, and records
 * the ad events of the reading screen in the analytics.
 */
public class AdFilter {
    /** After this many closed ads, ad events are no longer tracked. */
    static final int MAX_XOUTS = 3;
    private final Set<String> installedPackages = new HashSet<>();
    /**
     * Package-private so that AdTracker can read it; only recordXout raises it, and nothing here
     * lowers it.
     */
    int xoutCount;

    /**
     * An ad needs a title to be shown.
     */
    public boolean isNativeAdAllowed(TTNativeAd ad) {
        return ad != null && !TextUtils.isEmpty(ad.getTitle());
    }

    /**
     * A bookshelf card shows the ad's icon, so it needs one.
     */
    public boolean isFeedAdAllowed(TTFeedAd ad) {
        // isNativeAdAllowed checks for null first, so getIcon is never called on a null ad.
        return isNativeAdAllowed(ad) && ad.getIcon() != null && ad.getIcon().isValid();
    }

    public boolean isInstalled(String packageName) {
        return installedPackages.contains(packageName);
    }

    void recordInstall(String packageName) {
        installedPackages.add(packageName);
    }

    public void recordReading(String eventName) {
        UmengManager.get().onEvent("ad_reading", eventName);
    }

    public void recordXout(String eventName) {
        xoutCount++;
        UmengManager.get().onEvent("ad_xout", eventName);
    }

    public void recordBottom(String eventName) {
        UmengManager.get().onEvent("ad_bottom", eventName);
    }

    public void recordOther(String eventName) {
        UmengManager.get().onEvent("ad_other", eventName);
    }
}
