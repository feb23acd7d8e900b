package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the Toutiao ad SDK (an ad service, not rebuilt): a feed ad. It downloads nothing,
 * so a download listener hears only the idle state.
 */
public class TTFeedAd extends TTNativeAd {

    TTFeedAd(Context context, String title, String description, int imageMode, int interactionType, List<TTImage> images) {
        super(context, title, description, imageMode, interactionType, images);
    }

    /**
     * The video view of an image mode 5 ad; null for the others.
     */
    public View getAdView() {
        return getImageMode() == 5 ? new View(context) : null;
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    /**
     * Reports only idle, and at once, while the real SDK reports each download state.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
        listener.onIdle();
    }
}
