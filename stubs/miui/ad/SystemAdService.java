package miui.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MIUI's system ad service behind the YIMI source (an ad service, not rebuilt):
 * answers a request with as many ads as asked for, made from the slot id. What kind of ad it
 * serves is a setting below that a test or a run may change.
 */
public final class SystemAdService {
    public static final int SOURCE_YIMI = 1;
    public static final int SOURCE_TOUTIAO = 2;

    public static int layoutType = 4;
    public static int source = SOURCE_YIMI;
    public static String packageName = "com.example.game";
    public static boolean noFill;
    /** What a dislike answers: -1 failed, 0 or 1 done. */
    public static int dislikeResult;
    /** The ids of the ads reported as seen. */
    public static final List<String> exposed = new ArrayList<>();
    private static int served;

    public static class Ad {
        public String id;
        public String title;
        public String summary;
        public String logoUrl;
        public String packageName;
        public String actionUrl;
        public int layoutType;
        public int source;
        public final List<String> imageUrls = new ArrayList<>();
    }

    public static List<Ad> requestAds(String slotId, int count) {
        List<Ad> ads = new ArrayList<>();
        for (int i = 0; i < count && !noFill; i++) {
            Ad ad = new Ad();
            ad.id = slotId + "#" + (++served);
            ad.title = "Ad " + served + " of slot " + slotId;
            ad.summary = "Served for slot " + slotId;
            ad.logoUrl = "ad://" + ad.id + "/logo";
            ad.packageName = packageName;
            ad.actionUrl = "market://details?id=" + packageName;
            ad.layoutType = layoutType;
            ad.source = source;
            for (int n = 1; n <= 3; n++) {
                ad.imageUrls.add("ad://" + ad.id + "/" + n);
            }
            ads.add(ad);
        }
        return ads;
    }

    public static void reportExposure(String adId) {
        exposed.add(adId);
    }

    public static int dislike(String adId) {
        return dislikeResult;
    }
}
