/*
 * Counts an ad exposure under the ad_exposure event. The label is the simple class name of the
 * view's tag, such as AdItem for a view that bindNativeAd tagged.
 */
package com.evlerio.reader.domain.statistics.report.ad;

import android.view.View;

import com.evlerio.reader.UmengManager;

/**
 * Reports that the ad of a view was seen, by the kind of ad it holds.
 */
public class AdExposureReporter {
    private static final AdExposureReporter instance = new AdExposureReporter();

    public static AdExposureReporter getInstance() {
        return instance;
    }

    public void report(View view) {
        UmengManager.get().onEvent("ad_exposure", view.getTag().getClass().getSimpleName());
    }
}
