/*
 * Holds the ad SDK client and per-slot queues of preloaded ads, and hands out ready views or host
 * bindings for splash, inline, reading feed, native and reward-video slots. Each obtain or bind
 * method polls its queue. On an empty queue it returns null or false and starts a load, so a later
 * call gets an ad that AdFilter allowed. Inline loads also notify registered AdLoadListeners when
 * that queue goes from empty to filled. Each request, and each show and click the SDK reports, is
 * recorded in AdStatistics under its code id. init must run before getInstance yields a manager.
 */
package com.evlerio.reader.domain.ad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.evlerio.core.app.ManagedContexts;
import com.evlerio.core.app.Singleton;
import com.evlerio.core.app.SingletonHolder;
import com.evlerio.core.sys.UiThread;
import com.evlerio.reader.DkApp;
import com.evlerio.reader.ReaderEnv;
import com.evlerio.reader.UmengManager;
import com.evlerio.reader.analytics.AdStatistics;
import com.evlerio.reader.domain.bookshelf.BookshelfManager;
import com.evlerio.reader.domain.bookshelf.BookshelfPreferences;
import com.evlerio.reader.domain.bookshelf.BookshelfSettings;
import com.evlerio.reader.domain.store.StoreSettings;
import com.evlerio.reader.ui.reading.AdViewFactory;
import com.evlerio.reader.ui.reading.InlineAdHost;
import com.evlerio.reader.ui.reading.NativeAdHost;
import com.evlerio.reader.ui.reading.ReadingAdFeature;
import com.evlerio.resources.R;
import com.evlerio.tracking.ClickTracker;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;

public class ToutiaoAdManager implements Singleton {
    private static final String APP_ID = "YOUR_APP_ID";
    public static final String SPLASH_CODE_ID = "YOUR_SPLASH_CODE_ID";
    private static final String READING_FEED_CODE_ID = "YOUR_READING_FEED_CODE_ID";
    private static final String INLINE_FEED_CODE_ID = "YOUR_INLINE_FEED_CODE_ID";
    private static final String NATIVE_CODE_ID = "YOUR_NATIVE_CODE_ID";

    /**
     * Set only by init, which builds a fresh manager each time it is called.
     */
    private static final SingletonHolder<ToutiaoAdManager> instanceHolder = new SingletonHolder<>();

    private final TTAdNative adNative;
    private final AdFilter adFilter;
    /**
     * Reading-page ads, requested one per load by loadReadingFeedAd and drained by obtainFeedView.
     */
    private final Queue<TTFeedAd> readingFeedQueue;
    /**
     * Bookshelf ads, requested two per load and drained by obtainInlineView; loads here can notify
     * listeners.
     */
    private final Queue<TTFeedAd> inlineFeedQueue;
    /**
     * Native ads, requested two per load and handed to hosts by bindNativeAd.
     */
    private Queue<TTNativeAd> nativeAdQueue;
    private final AdViewFactory adViewFactory;
    private final AdStatistics adStatistics;

    /**
     * Copy-on-write lets the inline load callback iterate while listeners are added or removed,
     * and addIfAbsent keeps each listener registered once.
     */
    private CopyOnWriteArrayList<AdLoadListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Results of loadRewardVideo. onAdError covers both a load error and a playback error,
     * onAdUnavailable covers a load that returns no ad, and onRewardEarned fires only for a
     * verified reward.
     */
    public interface AdCallback {
        void onRewardEarned();

        void onAdUnavailable();

        void onAdError();
    }

    /**
     * The SDK is initialised before the native client is created, because the client comes from
     * the SDK's ad manager. Since the constructor is private, managers only come from init.
     */
    private ToutiaoAdManager(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(APP_ID)
                .useTextureView(true)
                .appName(DkApp.get().getFolderName())
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .build());
        adNative = TTAdSdk.getAdManager().createAdNative(context);
        adFilter = new AdFilter();
        readingFeedQueue = new LinkedList<>();
        inlineFeedQueue = new LinkedList<>();
        nativeAdQueue = new LinkedList<>();
        adViewFactory = new AdViewFactory();
        // Statistics are built once here and shared by every slot; the code id passed to each
        // record call keeps the counts per slot.
        adStatistics = new AdStatistics(ReaderEnv.get(), UmengManager.get());
    }

    public static void init(Context context) {
        instanceHolder.set(new ToutiaoAdManager(context));
    }

    public static ToutiaoAdManager getInstance() {
        return instanceHolder.get();
    }

    /**
     * The splash listener is handed straight to the SDK, so the caller handles load, show and
     * timeout itself.
     */
    public void loadSplashAd(TTAdNative.SplashAdListener splashAdListener) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(SPLASH_CODE_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // The request is counted before the load starts, so failed or timed-out splash loads still
        // appear in the request count.
        adStatistics.recordRequest(SPLASH_CODE_ID);
        final BookshelfSettings settings = BookshelfManager.getInstance().getSettings();
        // The timeout comes from the bookshelf splash settings and is cast to int for the SDK
        // call.
        adNative.loadSplashAd(adSlot, splashAdListener, (int) settings.splashConfig.timeout);
    }

    /**
     * Returns null and starts a load when the queue is empty. Unlike obtainFeedView, it does not
     * reload after taking the last ad, so once the queue drains the next call returns null once
     * before a refill arrives. The layout follows the inline-style preference.
     */
    public View obtainInlineView(Context context, final InlineAdHost host) {
        if (inlineFeedQueue.size() == 0) {
            loadInlineFeedAd();
            return null;
        }
        TTFeedAd ttFeedAd = inlineFeedQueue.poll();
        int layoutId;
        if (BookshelfPreferences.getInstance().isInlineStyle()) {
            layoutId = R.layout.bookshelf__toutiao_inline_item_view;
        } else {
            layoutId = R.layout.bookshelf__toutiao_bottom_view;
        }
        // Inflated without a parent, so the caller must attach it and the root's layout params
        // from XML are not applied here.
        ViewGroup adView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
        bindInlineView(context, adView, ttFeedAd, host);
        return adView;
    }

    /**
     * The whole card is both the click area and the creative area. Close taps reach host.onAdClosed
     * only when a host was given.
     */
    private void bindInlineView(Context context, ViewGroup adView, TTFeedAd ttFeedAd, final InlineAdHost host) {
        ImageView logo = adView.findViewById(R.id.bookshelf__inline_item_view__logo);
        ImageView adLogo = adView.findViewById(R.id.bookshelf__toutiao_ad__logo);
        // The ad-source logo is shown only when the store setting enables it.
        adLogo.setVisibility(StoreSettings.getInstance().isAdLogoVisible() ? View.VISIBLE : View.GONE);

        Glide.with(context).load(ttFeedAd.getIcon().getImageUrl()).into(logo);
        TextViewUtils.setText(adView.findViewById(R.id.bookshelf__inline_item_view__title), ttFeedAd.getTitle());
        TextViewUtils.setText(adView.findViewById(R.id.bookshelf__inline_item_view__summary), ttFeedAd.getDescription());

        List<View> clickViewList = new LinkedList<>();
        clickViewList.add(adView);
        View close = adView.findViewById(R.id.bookshelf__inline_item_view__close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.getInstance().trackClick(v);
                if (host != null) {
                    host.onAdClosed();
                }
            }
        });
        // Clicks and creative clicks each count as a click under the inline code id, and a show is
        // counted when the SDK reports the ad displayed.
        ttFeedAd.registerViewForInteraction(adView, clickViewList, clickViewList, close, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                adStatistics.recordClick(INLINE_FEED_CODE_ID);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                adStatistics.recordClick(INLINE_FEED_CODE_ID);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                adStatistics.recordShow(INLINE_FEED_CODE_ID);
            }
        });
    }

    /**
     * Requests two ads. onError leaves the queue untouched, so the next obtainInlineView call on
     * an empty queue starts another load.
     */
    private void loadInlineFeedAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(INLINE_FEED_CODE_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(2)
                .build();
        adStatistics.recordRequest(INLINE_FEED_CODE_ID);
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // The size is taken before adding, so listeners fire only on the empty-to-filled
                // step. For example, 0 queued plus 2 allowed fires once, 1 queued plus 2 allowed
                // fires nothing, and 0 queued with both filtered out fires nothing.
                int oldSize = inlineFeedQueue.size();
                if (list != null && list.size() > 0) {
                    for (TTFeedAd ad : list) {
                        if (adFilter.isFeedAdAllowed(ad)) {
                            inlineFeedQueue.add(ad);
                        }
                    }
                }
                if (oldSize == 0 && inlineFeedQueue.size() > 0) {
                    for (AdLoadListener listener : listeners) {
                        listener.onAdsLoaded();
                    }
                }
            }
        });
    }

    /**
     * Any Throwable from polling, inflating or binding ends as null, the same result as an empty
     * queue, so callers cannot tell a failure from a pending load.
     */
    public View obtainFeedView(Context context) {
        try {
            if (readingFeedQueue.size() == 0) {
                loadReadingFeedAd();
                return null;
            }
            TTFeedAd ttFeedAd = readingFeedQueue.poll();
            if (ttFeedAd == null) {
                loadReadingFeedAd();
                return null;
            }
            // Refills as soon as the last ad is taken, so a new ad is usually on its way while the
            // current one shows. No flag records a pending load, so repeated calls on an empty
            // queue each start a request.
            if (readingFeedQueue.size() == 0) {
                loadReadingFeedAd();
            }
            // The factory picks the card layout from the ad itself.
            View view = LayoutInflater.from(context).inflate(adViewFactory.getLayoutId(ttFeedAd), null, false);
            if (view == null) {
                return null;
            }
            bindFeedView(context, view, ttFeedAd);
            // For image mode 2, the card is wrapped in a full-size FrameLayout, centred, with
            // wrap-content height. Other modes return the card directly.
            if (ttFeedAd.getImageMode() == 2) {
                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                frameLayout.addView(view, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                return frameLayout;
            } else {
                return view;
            }
        } catch (Throwable ignore) {

        }
        return null;
    }

    /**
     * Reads the ad tag that bindFeedView sets last. A FrameLayout wrapper from obtainFeedView
     * carries no such tag, so it returns false; only a bare card with image mode 3, 4 or 5 returns
     * true.
     */
    public boolean isFeedAdView(View view) {
        if (view == null) {
            return false;
        }
        Object tag = view.getTag();
        if (tag instanceof TTFeedAd) {
            int mode = ((TTFeedAd) tag).getImageMode();
            return mode == 3
                    || mode == 4
                    || mode == 5;
        } else {
            return false;
        }
    }

    /**
     * Fills text, images, icon and the action button, then registers the views with the SDK, and
     * finally tags the card with its ad, which isFeedAdView depends on.
     */
    private void bindFeedView(Context context, @NonNull View adView, TTFeedAd ttFeedAd) {
        TextViewUtils.setText(adView.findViewById(R.id.reading__app_ad_view__title), ttFeedAd.getTitle());
        TextViewUtils.setText(adView.findViewById(R.id.reading__app_ad_view__summary), ttFeedAd.getDescription());
        final TextView actionView = adView.findViewById(adViewFactory.getActionViewId());
        final View closeView = adView.findViewById(adViewFactory.getCloseButtonId());
        bindCloseButton(context, ttFeedAd, closeView);
        ImageView adLogo = adView.findViewById(R.id.reading__toutiao_ad__logo);
        adLogo.setVisibility(View.VISIBLE);
        // In mode 5, each slot the factory lists is emptied and then given the ad's own view when
        // getAdView returns one. Other modes load one image URL per slot instead.
        if (ttFeedAd.getImageMode() == 5) {
            for (Integer resId : adViewFactory.getImageIds(ttFeedAd)) {
                ViewGroup layout = adView.findViewById(resId);
                View videoView = ttFeedAd.getAdView();
                layout.removeAllViews();
                if (videoView != null) {
                    layout.addView(videoView);
                }
            }
        } else if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
            List<Integer> imageIds = adViewFactory.getImageIds(ttFeedAd);
            // The loop stops at the shorter of the image list and the slot list. For example, 3
            // images into 1 slot loads only the first, and 1 image into 3 slots leaves two slots
            // unfilled.
            for (int i = 0; i < ttFeedAd.getImageList().size() && i < imageIds.size(); i++) {
                ImageView imageView = adView.findViewById(imageIds.get(i));
                TTImage image = ttFeedAd.getImageList().get(i);
                if (imageView != null && image != null) {
                    Glide.with(context).load(image.getImageUrl()).into(imageView);
                }
            }
        }

        TTImage logoTTImage = ttFeedAd.getIcon();
        ImageView logoImageView = adView.findViewById(R.id.reading__app_ad_view__logo);
        // The icon is loaded only when it exists, is valid and the layout has a logo view.
        if (logoTTImage != null && logoTTImage.isValid() && logoImageView != null) {
            Glide.with(context).load(logoTTImage.getImageUrl()).into(logoImageView);
        }

        // Interaction types 2 and 3 show a fixed action label, and type 4 also installs a download
        // listener that updates that same label. Any other type hides the button, though it is
        // still registered as the click button below.
        switch (ttFeedAd.getInteractionType()) {
            case 2:
            case 3:
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(adViewFactory.getActionText(ttFeedAd));
                break;
            case 4:
                final TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        if (actionView != null) {
                            actionView.setText(adViewFactory.getActionText(ttFeedAd));
                        }
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
                        if (actionView != null) {
                            actionView.setText(adViewFactory.getDownloadingText());
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
                        if (actionView != null) {
                            actionView.setText(adViewFactory.getDownloadingText());
                        }
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
                        if (actionView != null) {
                            actionView.setText(adViewFactory.getActionText(ttFeedAd));
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        if (actionView != null) {
                            actionView.setText(adViewFactory.getInstalledText());
                        }
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (actionView != null) {
                            actionView.setText(adViewFactory.getFinishedText());
                        }
                    }
                };
                // Stored under its own key, so the plain ad tag set at the end of the method does
                // not overwrite it.
                adView.setTag(R.id.toutiao_ad_listener, downloadListener);
                // Download prompts are tied to whichever activity is on top when the card is
                // bound.
                ttFeedAd.setActivityForDownloadApp(DkApp.get().getTopActivity());
                actionView.setVisibility(View.VISIBLE);
                ttFeedAd.setDownloadListener(downloadListener);
                break;
            default:
                actionView.setVisibility(View.GONE);
                break;
        }

        List<View> clickViewList = new ArrayList<>();
        for (Integer id : adViewFactory.getClickableIds(ttFeedAd)) {
            // R.id.self in the factory's list stands for the card root; other ids missing from
            // this layout are skipped.
            if (id == R.id.self) {
                clickViewList.add(adView);
            } else {
                View clickView = adView.findViewById(id);
                if (clickView != null) {
                    clickViewList.add(clickView);
                }
            }
        }

        List<View> clickButtonList = new ArrayList<>();
        clickButtonList.add(actionView);
        // The cast requires the factory layouts to have a ViewGroup root. If one does not, the
        // exception is caught in obtainFeedView and the caller gets null.
        ttFeedAd.registerViewForInteraction((ViewGroup) adView, clickViewList, clickButtonList, closeView, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                adStatistics.recordClick(READING_FEED_CODE_ID);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                adStatistics.recordClick(READING_FEED_CODE_ID);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                adStatistics.recordShow(READING_FEED_CODE_ID);
            }
        });
        // Every reading card also gets the reward-video buttons when its layout contains them.
        new AdRewardPrompt().bindView(context, adView);
        adView.setTag(ttFeedAd);
    }

    /**
     * Does nothing when the layout has no close view. Otherwise a tap records the x-out time and,
     * if the context's host offers ReadingAdFeature, hides the current ad and marks ads not
     * visible.
     */
    private void bindCloseButton(Context context, TTNativeAd ttFeedAd, View closeView) {
        if (closeView == null) {
            return;
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.getInstance().trackClick(v);
                EventLogger.recordXoutTime("reading_ad_xout_time");
                ReadingAdFeature readingFeature = ManagedContexts.of(context).queryFeature(ReadingAdFeature.class);
                if (readingFeature != null) {
                    readingFeature.hideAd(readingFeature.getCurrentAdId());
                    readingFeature.setAdVisible(false);
                }
            }
        });
    }

    /**
     * Requests one ad, and filters with isNativeAdAllowed rather than the isFeedAdAllowed check
     * used on the inline path.
     */
    private void loadReadingFeedAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(READING_FEED_CODE_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();
        adStatistics.recordRequest(READING_FEED_CODE_ID);
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // Unlike the inline path, this callback notifies no listeners, so AdLoadListeners
                // hear only about inline ads.
                if (list != null && list.size() > 0) {
                    for (TTFeedAd ad : list) {
                        if (adFilter.isNativeAdAllowed(ad)) {
                            readingFeedQueue.add(ad);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns false and starts a load when the queue is empty. After taking an ad, it reloads if
     * the queue is now empty, then gives the ad and a statistics listener to the host, which does
     * the view binding, and returns true.
     */
    public boolean bindNativeAd(NativeAdHost host) {
        if (nativeAdQueue.isEmpty()) {
            loadNativeAd();
            return false;
        }
        TTNativeAd ttNativeAd = nativeAdQueue.poll();
        if (nativeAdQueue.isEmpty()) {
            loadNativeAd();
        }
        host.bindAd(ttNativeAd, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                adStatistics.recordClick(NATIVE_CODE_ID);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                adStatistics.recordClick(NATIVE_CODE_ID);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                adStatistics.recordShow(NATIVE_CODE_ID);
            }
        });
        return true;
    }

    private void loadNativeAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(NATIVE_CODE_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(2)
                .setNativeAdType(1)
                .build();
        adStatistics.recordRequest(NATIVE_CODE_ID);
        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // Ads the filter rejects are dropped, so a load whose ads are all rejected leaves
                // the queue empty until the next bindNativeAd call.
                if (list != null && list.size() > 0) {
                    for (TTNativeAd ad : list) {
                        if (adFilter.isNativeAdAllowed(ad)) {
                            nativeAdQueue.add(ad);
                        }
                    }
                }
            }
        });
    }

    /**
     * Nothing is queued for reward videos: each call makes a fresh request, and the ad is shown as
     * soon as it loads. The reward name and amount go into the slot as given.
     */
    public void loadRewardVideo(final String codeId, String rewardName, int rewardAmount, @NonNull final AdCallback callback) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName(rewardName)
                .setRewardAmount(rewardAmount)
                .setUserID("")
                .setOrientation(1)
                .build();
        // Counted under the caller's code id, so each reward entry point gets its own statistics.
        adStatistics.recordRequest(codeId);
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                callback.onAdError();
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ttRewardVideoAd) {
                // A successful callback without an ad is reported as unavailable rather than as an
                // error.
                if (ttRewardVideoAd == null) {
                    callback.onAdUnavailable();
                    return;
                }
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        adStatistics.recordShow(codeId);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        adStatistics.recordClick(codeId);
                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {
                        // Playback errors also reach onAdError, so a caller can get onAdError
                        // after the video has started.
                        callback.onAdError();
                    }

                    @Override
                    public void onRewardVerify(boolean verified, int amount, String name) {
                        // Only verified results reach the callback; the amount and name the SDK
                        // reports are not passed on.
                        if (verified) {
                            callback.onRewardEarned();
                        }
                    }
                });
                // Posted to the UI thread, so showing happens there whatever thread delivered the
                // load. The activity used is the one on top when the post runs.
                UiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        ttRewardVideoAd.showRewardVideoAd(DkApp.get().getTopActivity());
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    /**
     * Adding the same listener twice has no effect; listeners hear only about inline ad loads.
     */
    public void addListener(AdLoadListener listener) {
        listeners.addIfAbsent(listener);
    }

    /**
     * Removing a listener that is not registered leaves the list unchanged.
     */
    public void removeListener(AdLoadListener listener) {
        listeners.remove(listener);
    }
}
