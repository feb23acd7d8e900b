/*
 * Reports blocked once the filter's count of closed ads reaches MAX_XOUTS: with a limit of 3, the
 * third recordXout blocks tracking.
 */
package com.evlerio.reader.domain.ad;

/**
 * Stops the tracking of ad events once the user has closed too many ads.
 */
public class AdTracker {
    private final AdFilter adFilter;

    public AdTracker(AdFilter adFilter) {
        this.adFilter = adFilter;
    }

    public boolean isBlocked() {
        return adFilter.xoutCount >= AdFilter.MAX_XOUTS;
    }
}
