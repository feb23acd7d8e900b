/*
 * Syncs account state through one shared instance. requestSync fetches the end of the ad-free
 * period from CloudAccount and stores it through EventLogger, where isAdFreeMode compares it with
 * the current time.
 */
package com.evlerio.reader.domain.cloud;

import com.evlerio.account.CloudAccount;
import com.evlerio.reader.domain.ad.EventLogger;

/**
 * Brings the account state from the cloud: the ad-free period.
 */
public class CloudSync {
    private static final CloudSync instance = new CloudSync();

    public static CloudSync getInstance() {
        return instance;
    }

    public void requestSync() {
        EventLogger.recordAdFreeUntil(CloudAccount.fetchAdFreeUntil());
    }
}
