/*
 * Handles a tap on a YIMI ad. After click tracking and the per-view debounce, it counts the click
 * and stops at a closed item. Otherwise it counts a request and runs the action that opens the
 * target.
 */
package com.evlerio.reader.domain.ad;

import android.content.ActivityNotFoundException;
import android.view.View;

import com.evlerio.tracking.ClickTracker;

/**
 * A tap on an ad opens its target through the action; a closed ad opens nothing.
 */
public class AdClickHandler implements View.OnClickListener {
    private final AdItem item;
    private final View adView;
    private final AdStatistics adStats;
    private final Runnable action;

    public AdClickHandler(AdItem item, View adView, AdStatistics adStats, Runnable action) {
        this.item = item;
        this.adView = adView;
        this.adStats = adStats;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.getInstance().trackClick(v);
        // The debounce comes after click tracking, so every tap is tracked but only allowed taps
        // are counted.
        if (!AdClickGuard.check(adView)) {
            return;
        }
        adStats.recordClicked();
        if (item.isClosed()) {
            adStats.recordClosed();
            return;
        }
        adStats.recordRequested();
        try {
            action.run();
        } catch (ActivityNotFoundException e) {
            adStats.recordFailed();
        }
    }
}
