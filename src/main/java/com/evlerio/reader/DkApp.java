/*
 * Sets up the application. It keeps the static instance that other code reads through get, tracks
 * the currently resumed activity through lifecycle callbacks, and starts the Toutiao ad manager.
 * getFolderName answers the app's name string.
 */
package com.evlerio.reader;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evlerio.reader.domain.ad.ToutiaoAdManager;
import com.evlerio.resources.R;

/**
 * The application: keeps the activity on top and sets up the ads.
 */
public class DkApp extends Application {
    private static DkApp instance;
    private Activity topActivity;

    public static DkApp get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else here, so code that runs inside ToutiaoAdManager.init can
        // already reach the app through get.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume replaces the tracked activity, so it always names the one resumed
                // last.
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Clearing only when the paused activity is the tracked one keeps a late pause of
                // some other activity from wiping the activity resumed since.
                if (topActivity == activity) {
                    topActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        ToutiaoAdManager.init(this);
    }

    public String getFolderName() {
        return getString(R.string.app_name);
    }

    /**
     * The resumed activity, or null when none is.
     */
    public Activity getTopActivity() {
        return topActivity;
    }
}
