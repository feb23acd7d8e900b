/*
 * Runs the reading screen and places every ad on it. onCreate wires a page tap to turnPage, shows
 * page 0 and builds a ReadingAdController over this activity. It then selects the book from the
 * intent, fills the shelf slot and asks for the bottom ad. Each turn drops the previous reading
 * ad, advances the page, counts the turn and asks the controller for a new reading ad. The
 * controller calls back through the callback and feature methods here, which read and change the
 * shared state: page, pagesSinceAd, adInterval and readingAd. The activity also listens to
 * ToutiaoAdManager from onCreate to onDestroy, so each refill asks for the bookshelf ad again.
 */
package com.evlerio.reader.ui.reading;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evlerio.core.app.ManagedContext;
import com.evlerio.reader.ReaderFeature;
import com.evlerio.reader.domain.ad.AdItem;
import com.evlerio.reader.domain.ad.AdLoadListener;
import com.evlerio.reader.domain.ad.TextViewUtils;
import com.evlerio.reader.domain.ad.ToutiaoAdManager;
import com.evlerio.reader.domain.bookshelf.BookshelfItem;
import com.evlerio.resources.R;

import java.util.Collections;

/**
 * The reading screen: a tap turns the page, and a reading ad takes the page every few turns. It
 * holds the bookshelf ad slot and the bottom bar, and offers the features the ads use.
 */
public class ReadingActivity extends Activity implements ManagedContext, ReaderFeature, ReadingAdFeature,
        ReadingAdCallback, InlineAdHost, AdLoadListener, NativeAdHost {
    public static final String EXTRA_BOOK_ID = "book_id";
    public static final String EXTRA_AD_ENABLED = "ad_enabled";

    private ReadingAdController adController;
    private FrameLayout pageView;
    private TextView pageText;
    private FrameLayout shelfSlot;
    private FrameLayout bottomBar;
    /**
     * The reading ad that covers the page now, or null. turnPage and hideAd clear it, and
     * getCurrentAdId reads its id.
     */
    private View readingAd;
    private View bottomAd;
    /**
     * Zero-based page index; the text is formatted with page + 1, so index 0 appears as 1.
     */
    private int page;
    /** Page turns from one reading ad to the next, as the ad slot sets it. */
    private int adInterval = 3;
    /**
     * Turns counted since the last resetAdInterval; canShowReadingAd compares it with adInterval.
     */
    private int pagesSinceAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reading__activity);
        pageView = findViewById(R.id.reading__activity__page);
        pageText = findViewById(R.id.reading__activity__page_text);
        shelfSlot = findViewById(R.id.reading__activity__shelf);
        bottomBar = findViewById(R.id.reading__activity__bottom);
        pageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnPage();
            }
        });
        // The page text is needed here, but the controller is not, so the first page shows before
        // any ad work starts.
        refreshPage(0);

        // The activity passes itself, since it implements ReadingAdCallback and the feature and
        // host interfaces, and AdViewFactory supplies the ad layouts.
        adController = new ReadingAdController(this, new AdViewFactory());
        // A missing ad_enabled extra counts as true. A missing book id comes through as null.
        adController.onBookSelected(new BookshelfItem(getIntent().getStringExtra(EXTRA_BOOK_ID),
                getIntent().getBooleanExtra(EXTRA_AD_ENABLED, true)));
        // Registered before the first shelf request, so a refill that request triggers reaches
        // onAdsLoaded; onDestroy removes the listener again.
        ToutiaoAdManager.getInstance().addListener(this);
        // Fills the shelf slot at once through the same path that a later refill takes.
        onAdsLoaded();
        // The activity serves as both arguments; the boolean result, which tells whether an ad was
        // bound, is not used here.
        adController.loadBottomAd(this, this);
    }

    @Override
    protected void onDestroy() {
        // Ads are released and the listener removed before the activity is torn down, so no refill
        // comes back to a dead screen.
        adController.releaseAds();
        ToutiaoAdManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    private void turnPage() {
        // A reading ad never lasts past one turn: the old one goes and the text is uncovered
        // before the next page shows.
        pageView.removeView(readingAd);
        readingAd = null;
        setAdVisible(false);
        refreshPage(page + 1);
        // The turn is counted before the controller is asked, so the request already sees the new
        // count.
        pagesSinceAd++;
        // Only the reading position is asked for, one ad at a time; null means no ad this turn.
        View ad = adController.loadReadingInsertAd(this, pageView, new String[]{ReadingAdController.READING_AD_POSITION}, 1);
        if (ad != null) {
            // A fresh id lets getCurrentAdId and hideAd tell this ad apart from any later one.
            ad.setId(View.generateViewId());
            pageView.addView(ad);
            readingAd = ad;
            // The text is covered first, then the ad is reported as seen.
            setAdShowing(true);
            adController.onAdExposed(ad);
        }
    }

    @Override
    public <T> T queryFeature(Class<T> feature) {
        // Features come only from this activity: any interface it implements is returned as
        // itself, and anything else gives null.
        return feature.isInstance(this) ? feature.cast(this) : null;
    }

    @Override
    public void showPopupSmoothly(View popup, Animation animation) {
        // Popups go on top of the page frame's children, so a popup ends up as the last child; a
        // null animation just adds it.
        pageView.addView(popup);
        if (animation != null) {
            popup.startAnimation(animation);
        }
    }

    @Override
    public int getCurrentAdId() {
        return readingAd == null ? View.NO_ID : readingAd.getId();
    }

    @Override
    public void hideAd(int adId) {
        // Only the ad with the matching id is removed, so a stale id from an ad already replaced
        // does nothing. The text's visibility is left as it is.
        if (readingAd != null && readingAd.getId() == adId) {
            pageView.removeView(readingAd);
            readingAd = null;
        }
    }

    /**
     * The ad covers the page text while it is visible.
     */
    @Override
    public void setAdVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the text's layout space while the ad covers it.
        pageText.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getCurrentPageAnchor() {
        return page;
    }

    @Override
    public void refreshPage(int anchor) {
        page = anchor;
        pageText.setText(getString(R.string.reading__page, page + 1));
    }

    @Override
    public void setAdShowing(boolean showing) {
        // Here the same switch as setAdVisible, so both interfaces reach one visibility state.
        setAdVisible(showing);
    }

    @Override
    public void resetAdInterval() {
        pagesSinceAd = 0;
    }

    @Override
    public void onAdSlotChanged(int slot) {
        // The slot value is used directly as the turn count. With 0, the check passes on every
        // turn.
        adInterval = slot;
    }

    @Override
    public boolean canShowReadingAd() {
        // With adInterval 3, a count of 2 gives false; one more counted turn makes 3 and gives
        // true.
        return pagesSinceAd >= adInterval;
    }

    @Override
    public boolean canShowBottomAd() {
        // The bottom ad is allowed only while the bar is VISIBLE; INVISIBLE and GONE both block
        // it.
        return bottomBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onAdClosed() {
        // Empties the whole shelf slot; a later onAdsLoaded may fill it again.
        shelfSlot.removeAllViews();
    }

    /**
     * Asks for the bookshelf ad again; a new one takes the slot.
     */
    @Override
    public void onAdsLoaded() {
        // A null result leaves the current shelf ad in place.
        View ad = adController.loadBookshelfAd(this, this);
        if (ad != null) {
            // The old ad is removed only once a replacement exists, so the slot never goes blank
            // on a failed refill.
            shelfSlot.removeAllViews();
            shelfSlot.addView(ad);
        }
    }

    @Override
    public void bindAd(TTNativeAd ad, TTNativeAd.AdInteractionListener listener) {
        ViewGroup view = showBottomAd(ad.getTitle(), ad.getDescription());
        // The card is the only view in the first list and the second list is empty; the layout's
        // close view and the caller's listener go with it.
        ad.registerViewForInteraction(view, Collections.<View>singletonList(view), Collections.<View>emptyList(),
                view.findViewById(R.id.reading__app_ad_view__close), listener);
    }

    @Override
    public void bindAd(AdItem item) {
        // The AdItem path fills only the title and summary; no tap handling is registered here.
        showBottomAd(item.title, item.summary);
    }

    @Override
    public View getAdView() {
        return bottomAd;
    }

    private ViewGroup showBottomAd(String title, String summary) {
        // Inflated with the bar as parent only for layout params. It is attached after the bar is
        // emptied, so the bar holds one ad at a time.
        ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.reading__app_ad_view, bottomBar, false);
        TextViewUtils.setText(view.findViewById(R.id.reading__app_ad_view__title), title);
        TextViewUtils.setText(view.findViewById(R.id.reading__app_ad_view__summary), summary);
        bottomBar.removeAllViews();
        bottomBar.addView(view);
        // getAdView returns this card until the next bind replaces it.
        bottomAd = view;
        return view;
    }
}
