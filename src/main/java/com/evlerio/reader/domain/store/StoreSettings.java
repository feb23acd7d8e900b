/*
 * Exposes one shared instance that reads whether the ad logo should show from the app's private
 * "store" preferences.
 */
package com.evlerio.reader.domain.store;

import android.content.Context;

import com.evlerio.reader.DkApp;

public class StoreSettings {
    private static final StoreSettings instance = new StoreSettings();

    public static StoreSettings getInstance() {
        return instance;
    }

    public boolean isAdLogoVisible() {
        // Preferences are read fresh on each call, and the result is true when "ad_logo_visible"
        // was never written.
        return DkApp.get().getSharedPreferences("store", Context.MODE_PRIVATE).getBoolean("ad_logo_visible", true);
    }
}
