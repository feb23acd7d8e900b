/*
 * Notified, with no arguments, once ads have loaded.
 */
package com.evlerio.reader.domain.ad;

public interface AdLoadListener {
    void onAdsLoaded();
}
