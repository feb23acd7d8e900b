/*
 * Groups the bookshelf's server-set values in two public, mutable holders that are made once with
 * the settings object.
 */
package com.evlerio.reader.domain.bookshelf;

/**
 * The bookshelf's settings, as the server configures them.
 */
public class BookshelfSettings {
    public final SplashConfig splashConfig = new SplashConfig();
    public final AdConfig adConfig = new AdConfig();

    public static class SplashConfig {
        /** In ms. */
        public long timeout = 3000;
    }

    /**
     * The source order of each ad slot; null is the default order.
     */
    public static class AdConfig {
        /**
         * Each array lists the sources of its slot in order and starts as null.
         */
        public String[] readingInsertSources;
        public String[] bookshelfSources;
        public String[] bottomSources;
    }
}
