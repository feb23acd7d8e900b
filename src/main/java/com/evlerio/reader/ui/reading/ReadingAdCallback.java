/*
 * The controller asks these before placing reading or bottom ads and reports slot changes;
 * ReadingActivity answers from its turn counter and the bottom bar's visibility.
 */
package com.evlerio.reader.ui.reading;

/**
 * The reading screen's side of the reading ads.
 */
public interface ReadingAdCallback {
    /** Starts counting page turns to the next reading ad anew. */
    void resetAdInterval();

    void onAdSlotChanged(int slot);

    boolean canShowReadingAd();

    boolean canShowBottomAd();
}
