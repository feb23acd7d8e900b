/*
 * Counts what happens to one controller's ads: loads, first sights, taps, open requests, failed
 * opens and taps on closed ads. Only the load and sight counters can be raised from outside this
 * package. AdClickHandler and AppAdClickHandler raise the tap counters. All counts start at zero
 * and only grow.
 */
package com.evlerio.reader.domain.ad;

/**
 * Counts what happens to the ads of one controller.
 */
public class AdStatistics {
    private int loaded;
    private int shown;
    private int clicked;
    private int failed;
    private int requested;
    private int closed;

    /** A YIMI app ad was loaded for an app not installed yet. */
    public void recordNotInstalled() {
        // This and recordDisplayed add to the same loaded count, so the getter sums both kinds of
        // load.
        loaded++;
    }

    /** An ad of another source was loaded into a view. */
    public void recordDisplayed() {
        loaded++;
    }

    /** An ad was seen for the first time. */
    public void recordExposed() {
        shown++;
    }

    /** A tap reached an ad. */
    void recordClicked() {
        clicked++;
    }

    /** A tap asked to open an ad's target. */
    void recordRequested() {
        requested++;
    }

    /** The target could not be opened. */
    void recordFailed() {
        failed++;
    }

    /** A tap reached an ad that was closed. */
    void recordClosed() {
        closed++;
    }

    public int getLoadedCount() {
        return loaded;
    }

    public int getShownCount() {
        return shown;
    }

    public int getClickedCount() {
        return clicked;
    }

    public int getFailedCount() {
        return failed;
    }

    public int getRequestedCount() {
        return requested;
    }

    public int getClosedCount() {
        return closed;
    }
}
