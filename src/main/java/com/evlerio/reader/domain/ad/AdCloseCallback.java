/*
 * Receives the result code that AdManager.dislike got from the system ad service.
 */
package com.evlerio.reader.domain.ad;

public interface AdCloseCallback {
    /**
     * -1 when the dislike failed; 0 or 1 when it was taken.
     */
    void onResult(int errorCode);
}
