/*
 * Fields mirror loadNativeAd's arguments, plus primary; all are set directly and default to zero,
 * false or null.
 */
package com.evlerio.reader.ui.reading;

/**
 * One request to the YIMI source; primary is set for the bookshelf slot.
 */
class AdRequest {
    String slotId;
    int maxCount;
    String tag;
    boolean flag;
    boolean primary;
    String extra;
}
