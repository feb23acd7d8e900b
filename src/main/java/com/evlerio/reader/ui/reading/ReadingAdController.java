/*
 * Loads ads for three reading placements: an inline ad between pages, a bookshelf ad and a bottom
 * ad. Each placement runs one loader per ad source through SourceChainLoader, in the order the
 * bookshelf settings give. YIMI inline and bookshelf loads go through buildAdRequests, loadFirstAd
 * and inflateAdView. Those steps inflate a layout from the AdLayoutProvider, fill its images and
 * text, wire close and click handling, and tag the view with its AdItem. Toutiao loads are handed
 * to ToutiaoAdManager, and the bottom ad is bound into a NativeAdHost rather than inflated. The
 * AdItem tag is the state later steps read back: wrapping, exposure reporting, closing and
 * isClosedAdView all look it up on the view, while closeAd records an x-out time that
 * isReadingAdBlocked then checks.
 */
package com.evlerio.reader.ui.reading;

import static com.evlerio.reader.ui.reading.AdSourceConstants.TOUTIAO;
import static com.evlerio.reader.ui.reading.AdSourceConstants.YIMI;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.evlerio.core.app.ManagedContexts;
import com.evlerio.core.diagnostic.DiagnosticLog;
import com.evlerio.core.diagnostic.LogLevel;
import com.evlerio.core.ui.UiUtils;
import com.evlerio.resources.R;
import com.evlerio.reader.DkApp;
import com.evlerio.reader.ReaderEnv;
import com.evlerio.reader.domain.ad.AdBase;
import com.evlerio.reader.domain.ad.AdClickGuard;
import com.evlerio.reader.domain.ad.AdClickHandler;
import com.evlerio.reader.domain.ad.AdCloseCallback;
import com.evlerio.reader.domain.ad.AdFeedItem;
import com.evlerio.reader.domain.ad.AdFilter;
import com.evlerio.reader.domain.ad.AdInstallChecker;
import com.evlerio.reader.domain.ad.AdItem;
import com.evlerio.reader.domain.ad.AdManager;
import com.evlerio.reader.domain.ad.AdRewardPrompt;
import com.evlerio.reader.domain.ad.AdStatistics;
import com.evlerio.reader.domain.ad.AdTracker;
import com.evlerio.reader.domain.ad.AdViewBinder;
import com.evlerio.reader.domain.ad.AppAdClickHandler;
import com.evlerio.reader.domain.ad.EventLogger;
import com.evlerio.reader.domain.ad.ToutiaoAdManager;
import com.evlerio.reader.domain.ad.action.AdActivityAction;
import com.evlerio.reader.domain.ad.action.AdContextAction;
import com.evlerio.reader.domain.bookshelf.BookshelfItem;
import com.evlerio.reader.domain.bookshelf.BookshelfManager;
import com.evlerio.reader.domain.bookshelf.BookshelfSettings;
import com.evlerio.reader.domain.statistics.report.ad.AdExposureReporter;
import com.evlerio.reader.ui.general.AsyncImageDrawable;
import com.evlerio.reader.ui.general.transform.CornerRadiusTransformation;
import com.evlerio.tracking.ClickTracker;

import java.util.ArrayList;
import java.util.LinkedList;

public class ReadingAdController {

    public static final String READING_AD_POSITION = "1.123.1.2";
    /**
     * Slot id that buildAdRequests compares each slot against to set primary; loadBookshelfAd
     * requests this same value written as a literal, so its requests are primary.
     */
    public static final String BOOKSHELF_AD_POSITION = "1.123.b.1";
    /**
     * Counters behind the get...AdCount methods; updated under synchronized(this) in
     * bindAdViewContent and also handed to every click handler this class creates.
     */
    private final AdStatistics adStats;
    private final ReadingAdCallback callback;
    /**
     * Recently inflated ad items, oldest first, capped at MAX_RECENT_ADS; only inflateAdView
     * writes it.
     */
    private ArrayList<AdItem> recentAds;
    /**
     * One instance per controller, shared with adTracker, AppAdClickHandler, the action text
     * choice and the report...Event methods, so all of them see the same state.
     */
    private final AdFilter adFilter;
    private final AdTracker adTracker;
    private final AdLayoutProvider adLayoutProvider;
    /**
     * Cap on recentAds, shared by all controllers since it is static; with 10, adding an eleventh
     * distinct item drops the entry at index 0.
     */
    static int MAX_RECENT_ADS = 10;

    /**
     * Creates a fresh statistics object, filter and tracker per controller; the callback and
     * layout provider are kept as given and used by every load.
     */
    public ReadingAdController(ReadingAdCallback callback, AdLayoutProvider layout) {
        this.adStats = new AdStatistics();
        this.recentAds = new ArrayList<>();
        this.callback = callback;
        adFilter = new AdFilter();
        adTracker = new AdTracker(adFilter);
        adLayoutProvider = layout;
    }

    /**
     * Asks AdManager to refresh ads for the book only when the book allows ads, but resets the
     * callback's ad interval for every selected book.
     */
    public void onBookSelected(BookshelfItem book) {
        if (book.isAdEnabled()) {
            AdManager.getInstance().refresh(book.getBookId());
        }
        callback.resetAdInterval();
    }

    public void releaseAds() {
        AdManager.getInstance().release();
    }

    public void onAdSlotChanged(int slot) {
        this.callback.onAdSlotChanged(slot);
    }

    /**
     * Set only when a bookshelf ad from the YIMI source loads; closeAd notifies it when that ad's
     * view closes, and lets both go.
     */
    private InlineAdHost listener;
    /**
     * Compared by reference in closeAd, so closing any other ad view leaves the listener in place.
     */
    private View listenerAdView;

    /**
     * Also called by the bookshelf YIMI loader once its view loads; a later call overwrites the
     * host.
     */
    public void setListener(InlineAdHost listener) {
        this.listener = listener;
    }

    /**
     * Returns the inline reading ad, or null without trying any source when isReadingAdBlocked
     * holds. Sources run in the order of readingInsertSources, slot ids are tried in the order
     * given, and adItemCount becomes each request's maxCount. The ad interval is reset only when
     * some loader succeeds.
     */
    public View loadReadingInsertAd(final Context context, final ViewGroup container, final String[] slotIds, final int adItemCount) {
        if (this.isReadingAdBlocked()) {
            return null;
        }

        AdLoader<View> yimiLoader = new AdLoader<View>() {

            @Override
            public AdResult<View> load() {
                // A null result makes SourceChainLoader skip this source, so off MIUI the chain
                // goes straight to the next configured source.
                if (!ReaderEnv.get().onMiui()) {
                    return null;
                }
                View view = null;
                // An empty slotIds array leaves view null, which is still wrapped in an AdResult
                // and passed back to the chain.
                if (slotIds.length != 0) {
                    DiagnosticLog.get().log(LogLevel.INFO, "ad_origin", "ReadingInsert  YIMI ");
                    LinkedList<AdRequest> requests = ReadingAdController.this.buildAdRequests(slotIds, adItemCount);
                    view = ReadingAdController.this.loadFirstAd(context, container, requests);
                }

                // Only views tagged with an AdItem, as bindAdViewContent leaves them, are
                // considered for wrapping.
                if (view != null && view.getTag() instanceof AdItem) {
                    AdItem item = (AdItem) view.getTag();
                    // Layout type 20 and closed ads are returned unwrapped. Others go into a
                    // MATCH_PARENT frame, centered with WRAP_CONTENT height. The tag is copied so
                    // callers reading the tag still find the AdItem.
                    if (item.layoutType != 20 && !item.isClosed()) {
                        // center the ad inside a full-size container
                        FrameLayout frameLayout = new FrameLayout(context);
                        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        frameLayout.addView(view, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                        frameLayout.setTag(view.getTag());
                        view = frameLayout;
                    }
                }
                return new AdResult<>(view);
            }
        };

        AdLoader<View> toutiaoLoader = new AdLoader<View>() {

            @Override
            public AdResult<View> load() {
                DiagnosticLog.get().log(LogLevel.INFO, "ad_origin", "ReadingInsert TOU TIAO ");
                // No slot ids or item count reach this path; ToutiaoAdManager supplies the feed
                // view for the context.
                View view = ToutiaoAdManager.getInstance().obtainFeedView(context);
                return new AdResult<>(view);
            }
        };

        BookshelfSettings settings = BookshelfManager.getInstance().getSettings();
        AdResult<View> result = new SourceChainLoader<View>(settings.adConfig.readingInsertSources)
                .addLoader(YIMI, yimiLoader)
                .addLoader(TOUTIAO, toutiaoLoader)
                .load();
        // Only a successful load resets the callback's ad interval; a failure leaves it as it was.
        if (result.success) {
            this.callback.resetAdInterval();
        }
        return result.value;
    }

    /**
     * Returns the bookshelf ad view from the first source in bookshelfSources that succeeds.
     * Unlike loadReadingInsertAd, the block check sits inside the YIMI loader only. A blocked YIMI
     * source therefore returns null and the chain can still try Toutiao, and the ad interval is
     * not reset here.
     */
    public View loadBookshelfAd(final Context context, final InlineAdHost host) {
        AdLoader<View> yimiLoader = new AdLoader<View>() {

            @Override
            public AdResult<View> load() {
                if (ReadingAdController.this.isReadingAdBlocked()) {
                    return null;
                }
                DiagnosticLog.get().log(LogLevel.INFO, "ad_origin", "Bookshelf  YIMI ");
                // This literal equals BOOKSHELF_AD_POSITION, so the request is primary;
                // Integer.MAX_VALUE goes in as maxCount and no container is passed to inflation.
                LinkedList<AdRequest> requests = ReadingAdController.this.buildAdRequests(new String[]{"1.123.b.1"}, Integer.MAX_VALUE);
                View view = ReadingAdController.this.loadFirstAd(context, null, requests);
                // A loaded YIMI view becomes the one closeAd watches, so closing it calls
                // host.onAdClosed and then clears both fields.
                if (view != null) {
                    ReadingAdController.this.setListener(host);
                    ReadingAdController.this.listenerAdView = view;
                }
                return new AdResult<>(view);
            }
        };

        AdLoader<View> toutiaoLoader = new AdLoader<View>() {

            @Override
            public AdResult<View> load() {
                DiagnosticLog.get().log(LogLevel.INFO, "ad_origin", "Bookshelf  TOUTIAO ");
                // The host is not registered as listener on this path, so closeAd never notifies
                // it for the Toutiao view.
                View view = ToutiaoAdManager.getInstance().obtainInlineView(context, host);
                return new AdResult<>(view);
            }
        };

        BookshelfSettings settings = BookshelfManager.getInstance().getSettings();
        AdResult<View> result = new SourceChainLoader<View>(settings.adConfig.bookshelfSources)
                .addLoader(YIMI, yimiLoader)
                .addLoader(TOUTIAO, toutiaoLoader).load();

        return result.value;
    }

    /**
     * Binds the bottom ad into nativeHost and reports whether any source in bottomSources
     * succeeded. It returns false without trying any source when isBottomAdBlocked holds. No view
     * is returned, so the loaders carry only success.
     */
    boolean loadBottomAd(final Context context, final NativeAdHost nativeHost) {
        if (this.isBottomAdBlocked()) {
            return false;
        }

        AdLoader<Void> yimiLoader = new AdLoader<Void>() {

            @Override
            public AdResult<Void> load() {
                DiagnosticLog.get().log(LogLevel.INFO, "ad_origin", "ReadingBottom YIMI ");
                // On success the host's view is reported as exposed right away and its tag is cast
                // to AdItem, so this path relies on bindNativeAd leaving an AdItem on that tag.
                boolean ret = AdManager.getInstance().bindNativeAd(nativeHost);
                if (ret) {
                    View view = nativeHost.getAdView();
                    ReadingAdController.this.onAdExposed(view);
                    ReadingAdController.this.attachAdTracking(context, (AdItem) view.getTag(), view);
                }
                return new AdResult<>(ret);
            }
        };

        AdLoader<Void> toutiaoLoader = new AdLoader<Void>() {

            @Override
            public AdResult<Void> load() {
                DiagnosticLog.get().log(LogLevel.INFO, "ad_origin", "ReadingBottom TOU TIAO ");
                // Toutiao bottom binding reports only success; no exposure or click tracking is
                // attached here.
                boolean ret = ToutiaoAdManager.getInstance().bindNativeAd(nativeHost);

                return new AdResult<>(ret);
            }
        };

        BookshelfSettings settings = BookshelfManager.getInstance().getSettings();
        AdResult<Void> result = new SourceChainLoader<Void>(settings.adConfig.bottomSources)
                .addLoader(YIMI, yimiLoader)
                .addLoader(TOUTIAO, toutiaoLoader).load();

        return result.success;
    }

    /**
     * The reading and bottom checks differ only in the x-out key and the callback query. closeAd
     * records the reading key, so closing an inline or bookshelf YIMI ad blocks further reading
     * loads during the x-out period but not bottom ads.
     */
    private boolean isReadingAdBlocked() {
        return EventLogger.isAdDisabled()
                || EventLogger.isInXoutPeriod("reading_ad_xout_time")
                || !this.callback.canShowReadingAd()
                || EventLogger.isAdFreeMode();
    }

    private boolean isBottomAdBlocked() {
        return EventLogger.isAdDisabled()
                || EventLogger.isInXoutPeriod("reading_bottom_ad_xout_time")
                || !this.callback.canShowBottomAd()
                || EventLogger.isAdFreeMode();
    }

    /**
     * Builds one request per slot id in the given order, each with the same maxCount, flag false
     * and no extra, leaving tag at its default. For example, {"1.123.b.1"} gives one primary
     * request, while any other slot gives primary false.
     */
    @NonNull
    private LinkedList<AdRequest> buildAdRequests(String[] slotIds, int adItemCount) {
        LinkedList<AdRequest> requests = new LinkedList<>();
        for (String slotId : slotIds) {
            final AdRequest r = new AdRequest();
            r.slotId = slotId;
            r.maxCount = adItemCount;
            r.flag = false;
            r.primary = TextUtils.equals(slotId, BOOKSHELF_AD_POSITION);
            r.extra = null;
            requests.add(r);
        }
        return requests;
    }

    /**
     * Tries the requests in order and stops at the first that yields a view, so later slots are
     * not requested once one fills; null or empty input yields null.
     */
    private View loadFirstAd(Context context, ViewGroup container, LinkedList<AdRequest> requests) {
        View adView = null;
        if (requests == null || requests.isEmpty()) {
            return null;
        }

        for (AdRequest request : requests) {
            adView = loadAd(context, container, request);
            if (adView != null)
                break;
        }
        return adView;
    }

    /**
     * A null request yields null, which lets loadFirstAd move on to the next slot.
     */
    private View loadAd(Context context, ViewGroup container, AdRequest adRequest) {
        if (adRequest == null) {
            return null;
        }
        return this.inflateAdView(context, container, adRequest);
    }

    /**
     * Fetches one native ad for the request and turns it into a bound view, or returns null when
     * AdManager has none. The layout comes from adLayoutProvider for the item, and layoutType then
     * decides which image views are filled. Any Throwable during inflation, filling, binding or
     * tracking discards the view and returns null before recentAds is touched.
     */
    @Nullable
    private View inflateAdView(final Context context, ViewGroup container, AdRequest request) {
        AdItem item = AdManager.getInstance().loadNativeAd(request.slotId, request.maxCount, request.tag, request.flag, request.extra);
        if (item == null) {
            return null;
        }
        View adLayout = null;
        try {
            adLayout = LayoutInflater.from(context).inflate(adLayoutProvider.getLayout(item), container, false);
            switch (item.layoutType) {
                case 4:
                    // Layout 4 puts the first image into the large image view. The logo goes into
                    // the app-ad logo view with center crop and 9 dp rounded corners, or, when the
                    // layout has no such view, uncropped into the single image view.
                    if (item.images != null && !item.images.isEmpty()) {
                        String url = item.images.get(0).url;
                        ImageView imageView = adLayout.findViewById(R.id.reading__large_image_view__image);
                        if (imageView != null) {
                            Glide.with(context).load(url).into(imageView);
                        }
                    }
                    if (item.logoUrl != null) {
                        ImageView logo = adLayout.findViewById(R.id.reading__app_ad_view__logo);
                        if (logo != null) {
                            Glide.with(context).load(item.logoUrl).transform(new CenterCrop(context),
                                    new CornerRadiusTransformation(context, UiUtils.dip2px(context, 9.0F))).into(logo);
                        } else {
                            ImageView img = adLayout.findViewById(R.id.reading__single_image_view__image);
                            if (img != null) {
                                Glide.with(context).load(item.logoUrl).into(img);
                            }
                        }
                    }
                    break;
                case 6:
                    ImageView imageView = adLayout.findViewById(R.id.reading__single_image_view__image);
                    String logo = item.logoUrl;
                    String imageUrl = (item.images != null && !item.images.isEmpty()) ? (item.images.get(0).url) : "";
                    // The image wins when there is no logo, or when there is an image and the
                    // request is not primary; otherwise the logo wins. For example, with both set
                    // a reading slot shows the image but the bookshelf slot shows the logo; a logo
                    // with no image shows the logo, and neither gives an empty string.
                    String effectiveImageUrl = (TextUtils.isEmpty(logo)
                            || !TextUtils.isEmpty(imageUrl) && !request.primary)
                            ? imageUrl : logo;
                    Glide.with(context).load(effectiveImageUrl).into(imageView);
                    break;
                case 7:
                    // Layout 7 fills three image views through loadLocalImage rather than Glide,
                    // and only when at least three images exist; with fewer, all three are left
                    // untouched.
                    if (item.images != null && item.images.size() >= 3) {
                        ImageView imgView1 = adLayout.findViewById(R.id.reading__multi_image_view__img1);
                        loadLocalImage(context, imgView1, item.images.get(0).url);
                        ImageView imgView2 = adLayout.findViewById(R.id.reading__multi_image_view__img2);
                        loadLocalImage(context, imgView2, item.images.get(1).url);
                        ImageView imgView3 = adLayout.findViewById(R.id.reading__multi_image_view__img3);
                        loadLocalImage(context, imgView3, item.images.get(2).url);
                    }
                    // A logo is drawn as in layout 4; without one the info view gets 14 dp
                    // horizontal padding instead.
                    if (!TextUtils.isEmpty(item.logoUrl)) {
                        ImageView logoView = adLayout.findViewById(R.id.reading__app_ad_view__logo);
                        if (logoView != null) {
                            Glide.with(context).load(item.logoUrl).transform(new CenterCrop(context),
                                    new CornerRadiusTransformation(context, UiUtils.dip2px(context, 9.0F))).into(logoView);
                        } else {
                            ImageView logo2 = adLayout.findViewById(R.id.reading__single_image_view__image);
                            if (logo2 != null) {
                                Glide.with(context).load(item.logoUrl).into(logo2);
                            }
                        }
                    } else {
                        View infoView = adLayout.findViewById(R.id.reading__app_ad_view__info);
                        if (infoView != null) {
                            int padding = UiUtils.dip2px(context, 14.0F);
                            infoView.setPadding(padding, 0, padding, 0);
                        }
                    }
                    break;
                case 20:
                    // Layout 20 puts the first image into the large image view; it is also the
                    // layout loadReadingInsertAd leaves unwrapped.
                    if (item.images != null && !item.images.isEmpty()) {
                        ImageView imageView1 = adLayout.findViewById(R.id.reading__large_image_view__image);
                        Glide.with(context).load(item.images.get(0).url).into(imageView1);
                    }
                    if (adLayout != null && item.isValid()) {
                        // Toutiao ads hide the action view; every other source shows it.
                        if (item.source == AdItem.SOURCE_TOUTIAO) {
                            adLayout.findViewById(adLayoutProvider.getActionViewId()).setVisibility(View.GONE);
                        } else {
                            adLayout.findViewById(adLayoutProvider.getActionViewId()).setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Every layout type, including those the switch skips, gets the same text binding,
            // close handling, tag and click tracking here.
            if (adLayout != null) {
                this.bindAdViewContent(context, item, adLayout);
                this.attachAdTracking(context, item, adLayout);
            }
        } catch (Throwable e) {
            return null;
        }

        if (adLayout != null) {
            // contains decides whether the item is new. A new item is appended, and past
            // MAX_RECENT_ADS the oldest entry is dropped: with 10 entries an eleventh makes 11, so
            // index 0 is removed to return to 10.
            if (!this.recentAds.contains(item)) {
                this.recentAds.add(item);
                if (this.recentAds.size() > MAX_RECENT_ADS) {
                    this.recentAds.remove(0);
                }
            } else {
                // move the already known ad to the end of the list
                int i = -1;
                // The scan keeps the index of the last entry whose id matches; that entry is
                // removed and the current item object appended, so it becomes the newest.
                for (AdItem recentAd : this.recentAds) {
                    if (recentAd.id.contentEquals(item.id)) {
                        i = this.recentAds.indexOf(recentAd);
                    }
                }
                if (i != -1) {
                    this.recentAds.remove(i);
                    this.recentAds.add(item);
                }
            }
        }
        return adLayout;
    }

    /**
     * Fills the shared parts of an ad layout from the item: installed state and counters, title
     * and ad sign, summary, action text and close button. Finally it sets the view tag, which
     * findAdOfView, isClosedAdView and loadReadingInsertAd read back.
     */
    private void bindAdViewContent(final Context context, AdItem item, final View view) {
        // show installed
        if (item.source == AdItem.SOURCE_YIMI) {
            // Only YIMI items get a real install check; items of any other source are marked not
            // installed and counted as displayed. Counter updates are synchronized on the
            // controller.
            if (AdInstallChecker.isInstalled(context, item.packageName)) {
                item.installed = true;
            } else {
                synchronized (this) {
                    this.adStats.recordNotInstalled();
                }
                item.installed = false;
            }
        } else {
            synchronized (this) {
                this.adStats.recordDisplayed();
            }
            item.installed = false;
        }

        // The bold and light ad signs are swapped only when the layout has both. With a title the
        // light sign shows; without one the bold sign shows and the title is hidden.
        View adSignBold = view.findViewById(R.id.reading__app_ad_view__ad_sign_bold);
        View adSignLight = view.findViewById(R.id.reading__app_ad_view__ad_sign);
        // title
        TextView title = view.findViewById(R.id.reading__app_ad_view__title);
        if (!TextUtils.isEmpty(item.title)) {
            if (title != null) {
                title.setText(item.title.trim());
                title.setVisibility(View.VISIBLE);
            }
            if (adSignBold != null && adSignLight != null) {
                adSignBold.setVisibility(View.GONE);
                adSignLight.setVisibility(View.VISIBLE);
            }
        } else {
            if (title != null) {
                title.setVisibility(View.GONE);
            }
            if (adSignBold != null && adSignLight != null) {
                adSignBold.setVisibility(View.VISIBLE);
                adSignLight.setVisibility(View.GONE);
            }
        }

        // summary
        final TextView summary = view.findViewById(R.id.reading__app_ad_view__summary);
        // Summaries of YIMI layout-6 ads with no images are measured in a posted task, because
        // getLineCount reflects the text only after layout. A one-line summary then gets 10 dp of
        // top padding.
        if (!TextUtils.isEmpty(item.summary) && summary != null) {
            summary.setText(item.summary.trim());
            if (6 == item.layoutType && item.source == AdItem.SOURCE_YIMI
                    && (item.images == null || item.images.isEmpty())) {
                summary.post(new Runnable() {
                    @Override
                    public void run() {
                        if (summary.getLineCount() == 1) {
                            summary.setPadding(0, UiUtils.dip2px(context, 10.0F), 0, 0);
                        }
                    }
                });
            }
        }

        // Action text is set only for YIMI items. Installed items get the installed text.
        // Otherwise a package AdFilter reports as installed gets the open text, a layout-6 ad with
        // images gets the view text, and anything else gets the provider's action text for the
        // item.
        TextView actionView = view.findViewById(this.adLayoutProvider.getActionViewId());
        if (actionView != null && item.source == AdItem.SOURCE_YIMI) {
            if (!item.installed) {
                if (this.adFilter.isInstalled(item.packageName)) {
                    actionView.setText(this.adLayoutProvider.getOpenText());
                } else {
                    if (item.layoutType == 6 && item.images != null && !item.images.isEmpty()) {
                        actionView.setText(this.adLayoutProvider.getViewText());
                    } else {
                        actionView.setText(this.adLayoutProvider.getActionText(item));
                    }
                }
            } else {
                actionView.setText(this.adLayoutProvider.getInstalledText());
            }
        }

        // A close click is ignored unless AdClickGuard accepts the view. On MIUI the close goes
        // through AdManager.dislike, and closeAd runs in its callback for every code except -1; a
        // view whose tag is not an AdItem is not closed there. Elsewhere closeAd runs at once.
        View closeButton = view.findViewById(this.adLayoutProvider.getCloseButtonId());
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ClickTracker.getInstance().trackClick(v);
                    if (!AdClickGuard.check(view)) {
                        return;
                    }
                    if (ReaderEnv.get().onMiui()) {
                        AdBase ad = ReadingAdController.this.findAdOfView(view);
                        if (ad instanceof AdItem) {
                            AdManager.getInstance().dislike((AdItem) ad, new AdCloseCallback() {

                                @Override
                                public void onResult(int errorCode) {
                                    switch (errorCode) {
                                        case -1:
                                            break;
                                        case 0:
                                        case 1:
                                        default:
                                            ReadingAdController.this.closeAd(view);
                                            break;
                                    }
                                }
                            });
                        }
                    } else {
                        ReadingAdController.this.closeAd(view);
                    }
                }
            });
        }

        view.setTag(item);
    }

    /**
     * Hides the view with INVISIBLE, which keeps its space in the layout, and starts the reading
     * x-out period checked by isReadingAdBlocked. If the view's context provides a
     * ReadingAdFeature, the current page is refreshed and the ad is marked not showing. The
     * bookshelf host is notified only when the closed view is the very object loadBookshelfAd
     * recorded.
     */
    private void closeAd(View view) {
        view.setVisibility(View.INVISIBLE);
        EventLogger.recordXoutTime("reading_ad_xout_time");
        ReadingAdFeature feature = ManagedContexts.of(view.getContext())
                .queryFeature(ReadingAdFeature.class);
        if (feature != null) {
            feature.refreshPage(feature.getCurrentPageAnchor());
            feature.setAdShowing(false);
        }
        if (listener != null && view == listenerAdView) {
            listener.onAdClosed();
            listener = null;
            listenerAdView = null;
        }
    }

    /**
     * Wires click handling by source. Toutiao items get one handler, built with the app's top
     * activity, on both the ad sign and the item's clickable view. YIMI items get a context-based
     * handler on the clickable view, and on SDKs above KitKat an AppAdClickHandler on the ad sign.
     * Other sources get no click handler, but every view gets an AdRewardPrompt.
     */
    private void attachAdTracking(Context context, AdItem item, @NonNull final View view) {
        if (view == null) {
            return;
        }

        AdClickHandler clickHandler;
        if (item.source == AdItem.SOURCE_TOUTIAO) {
            clickHandler = new AdClickHandler(item, view, this.adStats,
                    new AdActivityAction(DkApp.get().getTopActivity(), item));

            AdViewBinder.of(view)
                    .addClickableId(this.adLayoutProvider.getAdSignId())
                    .addClickableId(this.adLayoutProvider.getClickableIdFor(item))
                    .bind(clickHandler);
        } else if (item.source == AdItem.SOURCE_YIMI) {
            clickHandler = new AdClickHandler(item, view, this.adStats, new AdContextAction(context, item));
            AdViewBinder.of(view)
                    .addClickableId(this.adLayoutProvider.getClickableIdFor(item))
                    .bind(clickHandler);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                AdViewBinder.of(view)
                        .addClickableId(this.adLayoutProvider.getAdSignId())
                        .bind(new AppAdClickHandler(context, item, view, this.adTracker,
                                this.adStats, this.adFilter, this.adLayoutProvider));
            }
        }

        new AdRewardPrompt().bindView(context, view);
    }

    /**
     * Does nothing for a null context, a null image view or an empty URL; otherwise the view gets
     * an AsyncImageDrawable that loads the URL itself.
     */
    private void loadLocalImage(Context context, ImageView imageView, String imgUrl) {
        if (context == null || imageView == null || TextUtils.isEmpty(imgUrl)) {
            return;
        }
        AsyncImageDrawable icon = new AsyncImageDrawable(context);
        icon.load(imgUrl);
        imageView.setImageDrawable(icon);
    }

    /**
     * Reports each ad at most once, since the exposed flag is set before reporting. AdFeedItem is
     * checked before AdItem, and AdItem exposure both bumps the local counter and tells AdManager.
     * Views without an AdBase tag are ignored.
     */
    public void onAdExposed(View view) {
        AdBase ad = this.findAdOfView(view);
        if (ad != null && !ad.exposed) {
            ad.exposed = true;
            if (ad instanceof AdFeedItem) {
                AdExposureReporter.getInstance().report(view);
            } else if (ad instanceof AdItem) {
                this.adStats.recordExposed();
                AdManager.getInstance().reportExposure((AdItem) ad);
            }
        }
    }

    /**
     * Counts come straight from the AdStatistics this controller shares with its click handlers.
     */
    public int getLoadedAdCount() {
        return this.adStats.getLoadedCount();
    }

    public int getShownAdCount() {
        return this.adStats.getShownCount();
    }

    public int getClickedAdCount() {
        return this.adStats.getClickedCount();
    }

    public int getFailedAdCount() {
        return this.adStats.getFailedCount();
    }

    public int getRequestedAdCount() {
        return this.adStats.getRequestedCount();
    }

    public int getClosedAdCount() {
        return this.adStats.getClosedCount();
    }

    /**
     * Returns the view's tag when it is an AdBase, otherwise null; exposure and close code use it
     * to recover the ad from a view.
     */
    private AdBase findAdOfView(View view) {
        if (view == null) {
            return null;
        }

        if (!(view.getTag() instanceof AdBase)) {
            return null;
        }
        return (AdBase) view.getTag();
    }

    /**
     * An AdItem tag, including one copied onto a centering wrapper, answers with the item's own
     * closed state. Any other view, null included, gets whatever ToutiaoAdManager.isFeedAdView
     * returns.
     */
    static boolean isClosedAdView(View view) {
        if (view != null && view.getTag() instanceof AdItem) {
            return ((AdItem) view.getTag()).isClosed();
        }
        return ToutiaoAdManager.getInstance().isFeedAdView(view);
    }

    /**
     * Reading, bottom and other events are recorded in AdFilter only while adTracker is not
     * blocked; x-out events are recorded regardless.
     */
    public void reportReadingEvent(String eventName) {
        if (!this.adTracker.isBlocked()) {
            this.adFilter.recordReading(eventName);
        }
    }

    public void reportXoutEvent(String eventName) {
        this.adFilter.recordXout(eventName);
    }

    public void reportBottomEvent(String eventName) {
        if (!this.adTracker.isBlocked()) {
            this.adFilter.recordBottom(eventName);
        }
    }

    public void reportOtherEvent(String eventName) {
        if (!this.adTracker.isBlocked()) {
            this.adFilter.recordOther(eventName);
        }
    }
}
