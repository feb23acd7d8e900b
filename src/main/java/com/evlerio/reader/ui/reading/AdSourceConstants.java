/*
 * Names the two ad source keys that configured source lists and SourceChainLoader match against.
 */
package com.evlerio.reader.ui.reading;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class AdSourceConstants {

    @StringDef({YIMI, TOUTIAO})
    @Retention(RetentionPolicy.SOURCE)
    @interface AdSourceDef {

    }

    @AdSourceDef
    static final String YIMI = "yimi";
    @AdSourceDef
    static final String TOUTIAO = "toutiao";
    /**
     * Default source order, YIMI first, used when the configuration gives no order.
     */
    @AdSourceDef
    public static final String[] SOURCES = new String[]{YIMI,  TOUTIAO};
}
