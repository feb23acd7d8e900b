package com.evlerio.reader;

import android.view.View;
import android.view.animation.Animation;

/**
 * Offered by the reading screen: shows a popup over the page.
 */
public interface ReaderFeature {
    /**
     * Shows the popup, with the animation when one is given.
     */
    void showPopupSmoothly(View popup, Animation animation);
}
