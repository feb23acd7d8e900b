/*
 * Receives the bottom ad in either form: an SDK native ad with its interaction listener, or an
 * AdItem. In ReadingActivity, getAdView returns the card bound last.
 */
package com.evlerio.reader.ui.reading;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evlerio.reader.domain.ad.AdItem;

/**
 * Holds the reading-bottom ad, from either source.
 */
public interface NativeAdHost {
    void bindAd(TTNativeAd ad, TTNativeAd.AdInteractionListener listener);

    void bindAd(AdItem item);

    View getAdView();
}
