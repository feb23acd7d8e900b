/*
 * Debounces taps on each ad view. check allows a tap only when it is the view's first or comes at
 * least 500 ms after the one before.
 */
package com.evlerio.reader.domain.ad;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Drops a tap on an ad view that comes within MIN_INTERVAL of the one before it.
 */
public final class AdClickGuard {
    static final long MIN_INTERVAL = 500;
    private static final Map<View, Long> lastTaps = new WeakHashMap<>();

    public static boolean check(View view) {
        long now = SystemClock.uptimeMillis();
        // The new time is stored even for a dropped tap, so taps 300 ms apart are all dropped
        // after the first. The map holds its view keys weakly.
        Long last = lastTaps.put(view, now);
        return last == null || now - last >= MIN_INTERVAL;
    }
}
