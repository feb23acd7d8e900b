/*
 * Base of the ad items, holding the exposed flag that AdManager checks so it can skip ads already
 * seen.
 */
package com.evlerio.reader.domain.ad;

public class AdBase {
    /** Set once the ad has been reported as seen. */
    public boolean exposed;
}
