/*
 * Serves YIMI ads from the system ad service through one shared instance, keeping a queue of items
 * for each slot id. loadNativeAd drops seen or closed items from the head of the queue and asks
 * the service again only when the queue is empty. dislike closes an item so the next load skips
 * it, and refresh and release empty every queue.
 */
package com.evlerio.reader.domain.ad;

import com.evlerio.reader.ui.reading.NativeAdHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import miui.ad.SystemAdService;

/**
 * The YIMI source: ads from the system ad service, cached per slot. A cached ad is served again
 * until it has been seen or closed.
 */
public class AdManager {
    /** The reading-bottom slot. */
    static final String BOTTOM_AD_POSITION = "1.123.3.1";
    /** The most ads one request asks for. */
    static final int MAX_REQUEST_COUNT = 3;
    private static final AdManager instance = new AdManager();
    private final Map<String, LinkedList<AdItem>> cache = new HashMap<>();

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * A new book starts with fresh ads.
     */
    public void refresh(String bookId) {
        // Every slot's queue is dropped, whatever bookId is given.
        cache.clear();
    }

    public void release() {
        cache.clear();
    }

    /**
     * Returns the slot's next ad that is neither seen nor closed, asking the service for at most
     * maxCount when none is cached; null when it has none.
     */
    public AdItem loadNativeAd(String slotId, int maxCount, String tag, boolean flag, String extra) {
        LinkedList<AdItem> ads = cache.get(slotId);
        if (ads == null) {
            ads = new LinkedList<>();
            cache.put(slotId, ads);
        }
        // Only the head is pruned: the queue [seen A, B] polls A and serves B, while a seen item
        // further back stays until it reaches the head.
        while (!ads.isEmpty() && (ads.peek().exposed || ads.peek().isClosed())) {
            ads.poll();
        }
        if (ads.isEmpty()) {
            // The count is capped at MAX_REQUEST_COUNT, so asking for 5 requests 3. When the
            // service returns nothing, peek below gives null.
            for (SystemAdService.Ad ad : SystemAdService.requestAds(slotId, Math.min(maxCount, MAX_REQUEST_COUNT))) {
                ads.add(toItem(ad));
            }
        }
        // peek leaves the item in the queue, so the same ad is served again until it is marked
        // exposed or closed.
        return ads.peek();
    }

    /**
     * Hands the bottom slot's ad to the host; its ad view ends tagged with the item.
     */
    public boolean bindNativeAd(NativeAdHost host) {
        // Asks for a single ad of the reading-bottom slot.
        AdItem item = loadNativeAd(BOTTOM_AD_POSITION, 1, null, false, null);
        if (item == null) {
            return false;
        }
        host.bindAd(item);
        // The tag is the item itself, which AdExposureReporter reads to name the kind of ad.
        host.getAdView().setTag(item);
        return true;
    }

    /**
     * A dislike the service takes closes the item; the result code reaches the callback.
     */
    public void dislike(AdItem item, AdCloseCallback callback) {
        int result = SystemAdService.dislike(item.id);
        // Only -1 counts as failure, so a result of 0 or 1 closes the item; the callback runs in
        // either case.
        if (result != -1) {
            item.closed = true;
        }
        callback.onResult(result);
    }

    public void reportExposure(AdItem item) {
        SystemAdService.reportExposure(item.id);
    }

    private static AdItem toItem(SystemAdService.Ad ad) {
        AdItem item = new AdItem();
        item.id = ad.id;
        item.title = ad.title;
        item.summary = ad.summary;
        item.logoUrl = ad.logoUrl;
        item.packageName = ad.packageName;
        item.actionUrl = ad.actionUrl;
        item.layoutType = ad.layoutType;
        item.source = ad.source;
        item.images = new ArrayList<>();
        for (String url : ad.imageUrls) {
            item.images.add(new AdItem.Image(url));
        }
        return item;
    }
}
