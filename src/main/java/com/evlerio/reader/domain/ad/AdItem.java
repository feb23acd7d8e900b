/*
 * Holds one ad from the system ad service, filled field by field in AdManager.toItem. The click
 * handlers, AdManager and AdViewFactory all read these fields.
 */
package com.evlerio.reader.domain.ad;

import android.text.TextUtils;

import java.util.List;

/**
 * An ad of the YIMI source.
 */
public class AdItem extends AdBase {
    /** Sources, as the system ad service codes them. */
    public static final int SOURCE_YIMI = 1;
    public static final int SOURCE_TOUTIAO = 2;

    public String id;
    public String title;
    public String summary;
    public String logoUrl;
    public String packageName;
    /** What a click on the ad opens. */
    public String actionUrl;
    public List<Image> images;
    /** 4 large image, 6 single image, 7 three images, 20 full page. */
    public int layoutType;
    public int source;
    /**
     * Set on every tap by AppAdClickHandler from a fresh package check.
     */
    public boolean installed;
    /**
     * Package-private, so only this package can set it; AdManager.dislike sets it, and
     * loadNativeAd skips closed items.
     */
    boolean closed;

    public static class Image {
        public final String url;

        public Image(String url) {
            this.url = url;
        }
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * A valid ad has an id and a target to open.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(actionUrl);
    }
}
