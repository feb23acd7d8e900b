package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Toutiao ad SDK (an ad service, not rebuilt): answers each request on the main
 * thread with as many ads as the slot asks for, made from the slot. What kind of ad it serves is a
 * setting below that a test or a run may change.
 */
public class TTAdNative {
    public static int imageMode = 3;
    public static int interactionType = 3;
    /** Null: each ad gets three image urls made from its title. Empty: no images and no icon. */
    public static String[] imageUrls;
    public static boolean noFill;
    public static boolean error;
    public static boolean rewardVerified = true;

    private static final int ERROR_CODE = 40000;
    private static int served;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(View splashView);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    /**
     * The real SDK waits up to the timeout for an ad, but this stub only checks that the timeout
     * is positive and answers when the main looper next runs.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, final int timeout) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<TTFeedAd> ads = makeAds(slot);
                if (error || ads.isEmpty() || timeout <= 0) {
                    listener.onError(ERROR_CODE, "no splash ad for " + slot.codeId);
                    return;
                }
                TextView splashView = new TextView(context);
                splashView.setText(ads.get(0).getTitle());
                listener.onSplashAdLoad(splashView);
            }
        });
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error) {
                    listener.onError(ERROR_CODE, "stand-in error");
                } else {
                    listener.onFeedAdLoad(makeAds(slot));
                }
            }
        });
    }

    public void loadNativeAd(final AdSlot slot, final NativeAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error) {
                    listener.onError(ERROR_CODE, "stand-in error");
                } else {
                    listener.onNativeAdLoad(new ArrayList<TTNativeAd>(makeAds(slot)));
                }
            }
        });
    }

    /**
     * The real SDK reports a missing fill through onError and later calls onRewardVideoCached.
     * This stub passes a null ad to onRewardVideoAdLoad when noFill is set, and it never calls
     * onRewardVideoCached.
     */
    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error) {
                    listener.onError(ERROR_CODE, "stand-in error");
                } else {
                    listener.onRewardVideoAdLoad(noFill ? null : new TTRewardVideoAd(slot.rewardName, slot.rewardAmount));
                }
            }
        });
    }

    private List<TTFeedAd> makeAds(AdSlot slot) {
        List<TTFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < slot.adCount && !noFill; i++) {
            String title = slot.codeId + " ad " + (++served);
            List<TTImage> images = new ArrayList<>();
            String[] urls = imageUrls != null ? imageUrls
                    : new String[]{"ad://" + served + "/1", "ad://" + served + "/2", "ad://" + served + "/3"};
            for (String url : urls) {
                images.add(new TTImage(url));
            }
            ads.add(new TTFeedAd(context, title, "Served for " + slot.codeId, imageMode, interactionType, images));
        }
        return ads;
    }
}
