/*
 * Handles a tap on a YIMI app ad. After click tracking and the per-view debounce, it counts a
 * click and a request. It then checks the package afresh and starts either the app's launch intent
 * or a view of actionUrl. A failed start is counted as failed and ends there. Otherwise a started
 * install is recorded in the filter, an analytics event follows unless the tracker blocks it, and
 * the action view's text changes.
 */
package com.evlerio.reader.domain.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.evlerio.reader.ui.reading.AdLayoutProvider;
import com.evlerio.tracking.ClickTracker;

/**
 * A tap on an app ad opens the app when it is installed, else its install target, which the filter
 * then knows. The action text follows: installed, or open.
 */
public class AppAdClickHandler implements View.OnClickListener {
    private final Context context;
    private final AdItem item;
    private final View adView;
    private final AdTracker adTracker;
    private final AdStatistics adStats;
    private final AdFilter adFilter;
    private final AdLayoutProvider layoutProvider;

    public AppAdClickHandler(Context context, AdItem item, View adView, AdTracker adTracker, AdStatistics adStats,
                             AdFilter adFilter, AdLayoutProvider layoutProvider) {
        this.context = context;
        this.item = item;
        this.adView = adView;
        this.adTracker = adTracker;
        this.adStats = adStats;
        this.adFilter = adFilter;
        this.layoutProvider = layoutProvider;
    }

    @Override
    public void onClick(View v) {
        ClickTracker.getInstance().trackClick(v);
        if (!AdClickGuard.check(adView)) {
            return;
        }
        adStats.recordClicked();
        adStats.recordRequested();
        // Checked on every tap, not cached, so an app installed since the ad loaded gets its
        // launch intent.
        item.installed = AdInstallChecker.isInstalled(context, item.packageName);
        Intent intent = item.installed
                ? context.getPackageManager().getLaunchIntentForPackage(item.packageName)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(item.actionUrl));
        if (!start(intent)) {
            adStats.recordFailed();
            return;
        }
        // Only a package that was not installed at tap time is recorded, so the filter learns
        // which installs an ad started.
        if (!item.installed) {
            adFilter.recordInstall(item.packageName);
        }
        if (!adTracker.isBlocked()) {
            adFilter.recordOther("app_ad_click");
        }
        TextView actionView = adView.findViewById(layoutProvider.getActionViewId());
        if (actionView != null) {
            actionView.setText(item.installed ? layoutProvider.getInstalledText() : layoutProvider.getOpenText());
        }
    }

    /**
     * An installed app without a launcher gives no intent.
     */
    private boolean start(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            // The flag lets a context that is not an activity start the intent.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
