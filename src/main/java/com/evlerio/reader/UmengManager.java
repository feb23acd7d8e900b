/*
 * Counts analytics events on the device. Each call adds one to an int kept in the app's private
 * "umeng" preferences.
 */
package com.evlerio.reader;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's analytics. Events are counted on the device, by event id and label, in the "umeng"
 * preferences.
 */
public class UmengManager {
    private static final UmengManager instance = new UmengManager();

    public static UmengManager get() {
        return instance;
    }

    public void onEvent(String eventId, String label) {
        SharedPreferences prefs = DkApp.get().getSharedPreferences("umeng", Context.MODE_PRIVATE);
        // The key joins the id and the label with a colon: event "ad_show" with label "x" counts
        // under "ad_show:x", which starts from 0.
        String key = eventId + ":" + label;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
