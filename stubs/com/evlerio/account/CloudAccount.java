package com.evlerio.account;

/**
 * Stand-in for the cloud account (a server, not rebuilt): when the account's ad-free period ends,
 * in ms since the epoch. None unless a test sets one.
 */
public final class CloudAccount {
    private static long adFreeUntil;

    public static long fetchAdFreeUntil() {
        return adFreeUntil;
    }

    public static void setAdFreeUntil(long time) {
        adFreeUntil = time;
    }
}
