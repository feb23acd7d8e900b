/*
 * Loads from one source and returns an AdResult whose success tells whether a value came.
 */
package com.evlerio.reader.ui.reading;

/**
 * Loads an ad from one source.
 */
public interface AdLoader<V> {
    AdResult<V> load();
}
