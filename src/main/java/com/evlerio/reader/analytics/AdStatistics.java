/*
 * Turns ad requests, shows and clicks into UmengManager events. The ids are ad_request, ad_show
 * and ad_click, and the code id is the label, so each code id is counted on its own.
 */
package com.evlerio.reader.analytics;

import com.evlerio.reader.ReaderEnv;
import com.evlerio.reader.UmengManager;

/**
 * Reports ad requests, shows and clicks per code id to the analytics.
 */
public class AdStatistics {
    private final UmengManager umengManager;

    public AdStatistics(ReaderEnv env, UmengManager umengManager) {
        this.umengManager = umengManager;
    }

    public void recordRequest(String codeId) {
        umengManager.onEvent("ad_request", codeId);
    }

    public void recordShow(String codeId) {
        umengManager.onEvent("ad_show", codeId);
    }

    public void recordClick(String codeId) {
        umengManager.onEvent("ad_click", codeId);
    }
}
