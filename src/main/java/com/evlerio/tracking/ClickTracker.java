/*
 * Process-wide singleton that reports each tapped view's id as one analytics event.
 */
package com.evlerio.tracking;

import android.view.View;

import com.evlerio.reader.UmengManager;

/**
 * Counts taps on views, by view id, in the analytics.
 */
public class ClickTracker {
    private static final ClickTracker instance = new ClickTracker();

    public static ClickTracker getInstance() {
        return instance;
    }

    public void trackClick(View view) {
        // The id is sent as text under the event "click". Views without an id send View.NO_ID, -1,
        // so their taps all share one value.
        UmengManager.get().onEvent("click", String.valueOf(view.getId()));
    }
}
