/*
 * Lets the bookshelf ad tell the screen holding it that the ad was closed; ReadingActivity answers
 * by emptying its shelf slot.
 */
package com.evlerio.reader.ui.reading;

/**
 * Holds a bookshelf ad.
 */
public interface InlineAdHost {
    void onAdClosed();
}
