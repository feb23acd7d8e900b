/*
 * Keeps ad state in DkApp's private ad_events preferences: when each slot key was last closed, an
 * ad_disabled flag that is only read here, and the end of the ad-free period, all as wall-clock
 * ms.
 */
package com.evlerio.reader.domain.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlerio.reader.DkApp;

/**
 * The ad state kept on the device: when each ad slot was last closed, whether ads are off, and
 * until when the account reads without ads.
 */
public final class EventLogger {
    /** How long a closed ad keeps its slot blocked, in ms. */
    static final long XOUT_PERIOD = 30 * 60 * 1000L;

    private static SharedPreferences prefs() {
        return DkApp.get().getSharedPreferences("ad_events", Context.MODE_PRIVATE);
    }

    public static void recordXoutTime(String key) {
        prefs().edit().putLong(key, System.currentTimeMillis()).apply();
    }

    public static boolean isInXoutPeriod(String key) {
        long time = prefs().getLong(key, 0);
        // A key never recorded reads 0 and is out of the period. With the 30-minute XOUT_PERIOD, a
        // close 10 minutes ago is in and one 31 minutes ago is out.
        return time > 0 && System.currentTimeMillis() - time < XOUT_PERIOD;
    }

    public static boolean isAdDisabled() {
        return prefs().getBoolean("ad_disabled", false);
    }

    public static void recordAdFreeUntil(long time) {
        prefs().edit().putLong("ad_free_until", time).apply();
    }

    public static boolean isAdFreeMode() {
        // Reads 0 before any sync, so ad-free mode is off.
        return System.currentTimeMillis() < prefs().getLong("ad_free_until", 0);
    }
}
