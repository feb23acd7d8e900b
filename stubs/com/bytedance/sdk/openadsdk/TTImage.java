package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

/**
 * Stand-in for the Toutiao ad SDK (an ad service, not rebuilt): an image of an ad.
 */
public class TTImage {
    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(imageUrl);
    }
}
