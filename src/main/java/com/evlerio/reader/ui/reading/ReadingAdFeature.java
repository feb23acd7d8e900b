/*
 * ReadingActivity offers this through queryFeature. Ad ids are View ids, and View.NO_ID means no
 * ad stands in the page.
 */
package com.evlerio.reader.ui.reading;

/**
 * Offered by the reading screen: the ad that stands in the page.
 */
public interface ReadingAdFeature {
    int getCurrentAdId();

    void hideAd(int adId);

    void setAdVisible(boolean visible);

    int getCurrentPageAnchor();

    /** Shows the page at the anchor again. */
    void refreshPage(int anchor);

    void setAdShowing(boolean showing);
}
