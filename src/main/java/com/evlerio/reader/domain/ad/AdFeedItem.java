package com.evlerio.reader.domain.ad;

/**
 * An ad of the feed, reported as seen through the exposure reporter.
 */
public class AdFeedItem extends AdBase {
}
