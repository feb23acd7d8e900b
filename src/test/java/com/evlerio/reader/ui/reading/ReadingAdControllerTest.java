/*
 * Tests ReadingAdController running inside ReadingActivity. The activity from setUp already has
 * its own controller, and a second one is built over the same activity for direct calls. Page taps
 * drive the activity's own turn logic, while readingAd() and shelfAd() ask the test's controller.
 * The manufacturer string, SystemAdService and the bookshelf settings choose which source answers.
 * The "ad_events" and "umeng" preferences hold blocks, close times and counted events.
 */
package com.evlerio.reader.ui.reading;

import static com.evlerio.reader.StandIns.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.evlerio.account.CloudAccount;
import com.evlerio.reader.StandIns;
import com.evlerio.reader.domain.ad.AdItem;
import com.evlerio.reader.domain.ad.EventLogger;
import com.evlerio.reader.domain.bookshelf.BookshelfItem;
import com.evlerio.reader.domain.bookshelf.BookshelfManager;
import com.evlerio.reader.domain.cloud.CloudSync;
import com.evlerio.resources.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import miui.ad.SystemAdService;

/**
 * The controller as ReadingActivity joins it: the activity is its callback, features and hosts,
 * AdViewFactory its layout provider, over the stand-in ad services.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingAdControllerTest {
    private ReadingActivity activity;
    private ReadingAdController controller;
    private FrameLayout page;

    @Before
    public void setUp() {
        StandIns.reset();
        activity = Robolectric.buildActivity(ReadingActivity.class).setup().get();
        page = activity.findViewById(R.id.reading__activity__page);
        // This controller keeps its own instance state; static and preference state are shared
        // with the activity's controller.
        controller = new ReadingAdController(activity, new AdViewFactory());
    }

    @After
    public void tearDown() {
        // MAX_RECENT_ADS is static, so a value one test shrinks would carry into later tests.
        ReadingAdController.MAX_RECENT_ADS = 10;
    }

    private View readingAd() {
        // Asks this controller for one ad at the reading position; null means the ad was blocked
        // or not filled.
        return controller.loadReadingInsertAd(activity, page, new String[]{ReadingAdController.READING_AD_POSITION}, 1);
    }

    private View shelfAd() {
        return controller.loadBookshelfAd(activity, activity);
    }

    private void tap(int times) {
        for (int i = 0; i < times; i++) {
            page.performClick();
            // The looper runs after each tap so posted results land before the next one.
            idle();
        }
    }

    /** The ad standing in the page, over the page text. */
    private View pageAd() {
        // Child 0 is the page text, so a second child is the ad covering it.
        return page.getChildCount() > 1 ? page.getChildAt(1) : null;
    }

    private SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void readingAdTakesThePageEveryFewTurns() {
        // With the default interval, three taps leave the page bare and the fourth brings a
        // TTFeedAd-tagged ad; the count is then reset, so no ad is allowed.
        tap(3);
        assertNull(pageAd());
        tap(1);
        assertTrue(pageAd().getTag() instanceof TTFeedAd);
        assertFalse(activity.canShowReadingAd());

        // With the manufacturer set to Xiaomi, the next ad is a Yimi AdItem whose card is centred
        // in the frame and carries the item's title.
        ShadowBuild.setManufacturer("Xiaomi");
        tap(3);
        AdItem item = (AdItem) pageAd().getTag();
        assertEquals(AdItem.SOURCE_YIMI, item.source);
        View card = ((ViewGroup) pageAd()).getChildAt(0);
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) card.getLayoutParams()).gravity);
        assertEquals(item.title, ((TextView) card.findViewById(R.id.reading__app_ad_view__title)).getText().toString());

        // Slot 0 with readingInsertSources pinned to toutiao gives a feed ad again, even on this
        // manufacturer.
        activity.onAdSlotChanged(0);
        BookshelfManager.getInstance().getSettings().adConfig.readingInsertSources = new String[]{"toutiao"};
        assertTrue(readingAd().getTag() instanceof TTFeedAd);
    }

    @Test
    public void readingAndBottomAdsStayAwayWhileBlocked() {
        ShadowBuild.setManufacturer("Xiaomi");
        // Slot 0 keeps the interval from blocking. Each assertBlocked call names which of the
        // reading and bottom ads must be refused.
        activity.onAdSlotChanged(0);
        assertBlocked(false, false);
        // The ad_disabled flag blocks both; clearing the preferences lifts it.
        prefs("ad_events").edit().putBoolean("ad_disabled", true).commit();
        assertBlocked(true, true);
        prefs("ad_events").edit().clear().commit();

        // Ad-free time one minute ahead, after a sync, blocks both; setting it to 0 and syncing
        // again lifts the block.
        CloudAccount.setAdFreeUntil(System.currentTimeMillis() + 60_000);
        CloudSync.getInstance().requestSync();
        assertBlocked(true, true);
        CloudAccount.setAdFreeUntil(0);
        CloudSync.getInstance().requestSync();

        // A fresh reading close time blocks only the reading ad. Moving it 31 minutes back frees
        // the reading ad, and a fresh bottom close time then blocks only the bottom ad.
        EventLogger.recordXoutTime("reading_ad_xout_time");
        assertBlocked(true, false);
        prefs("ad_events").edit().putLong("reading_ad_xout_time", System.currentTimeMillis() - 31 * 60_000).commit();
        EventLogger.recordXoutTime("reading_bottom_ad_xout_time");
        assertBlocked(false, true);
        prefs("ad_events").edit().clear().commit();

        // No turns were taken, so the count stays 0, below the interval of 5, and the reading ad
        // is blocked; the GONE bar blocks the bottom ad.
        activity.onAdSlotChanged(5);
        activity.findViewById(R.id.reading__activity__bottom).setVisibility(View.GONE);
        assertBlocked(true, true);
    }

    private void assertBlocked(boolean reading, boolean bottom) {
        assertEquals(reading, readingAd() == null);
        // loadBottomAd returns false when nothing was bound, so its negation means blocked.
        assertEquals(bottom, !controller.loadBottomAd(activity, activity));
    }

    @Test
    public void bottomAdIsBoundIntoTheBar() {
        // onCreate already bound an AdItem bottom ad, tagged on the card that getAdView returns.
        View bar = activity.getAdView();
        AdItem item = (AdItem) bar.getTag();
        assertEquals(item.title, ((TextView) bar.findViewById(R.id.reading__app_ad_view__title)).getText().toString());

        // With bottomSources pinned to toutiao, the first call only starts a load and returns
        // false. After idle the ad binds, and its title begins with the code id.
        BookshelfManager.getInstance().getSettings().adConfig.bottomSources = new String[]{"toutiao"};
        assertFalse(controller.loadBottomAd(activity, activity));
        idle();
        assertTrue(controller.loadBottomAd(activity, activity));
        assertTrue(((TextView) activity.getAdView().findViewById(R.id.reading__app_ad_view__title)).getText().toString()
                .startsWith("YOUR_NATIVE_CODE_ID"));
        // With the Yimi source unfilled, the call binds nothing.
        SystemAdService.noFill = true;
        BookshelfManager.getInstance().getSettings().adConfig.bottomSources = new String[]{"yimi"};
        assertFalse(controller.loadBottomAd(activity, activity));
    }

    @Test
    public void aBookWithAdsGetsFreshAdsAndEveryBookResetsTheInterval() {
        // Interval 1 and one tap allow a reading ad. Selecting a book with ads off still resets
        // the count and keeps the same shelf item. A book with ads on brings a new item, and
        // releaseAds makes the next ask give yet another.
        controller.onAdSlotChanged(1);
        tap(1);
        assertTrue(activity.canShowReadingAd());
        AdItem first = (AdItem) shelfAd().getTag();
        controller.onBookSelected(new BookshelfItem("2", false));
        assertFalse(activity.canShowReadingAd());

        controller.onAdSlotChanged(0);
        assertSame(first, shelfAd().getTag());
        controller.onBookSelected(new BookshelfItem("3", true));
        AdItem second = (AdItem) shelfAd().getTag();
        assertNotSame(first, second);
        controller.releaseAds();
        assertNotSame(second, shelfAd().getTag());
    }

    @Test
    public void closingAYimiAdHidesItBlocksReadingAdsAndTellsTheShelf() {
        activity.onAdSlotChanged(0);
        // With slot 0 the shelf ad is a Yimi AdItem. Its close hides the card as INVISIBLE and
        // empties the shelf slot, and the next shelf ask no longer gives an AdItem.
        View ad = shelfAd();
        assertEquals(AdItem.SOURCE_YIMI, ((AdItem) ad.getTag()).source);
        ad.findViewById(R.id.reading__app_ad_view__close).performClick();
        assertEquals(View.INVISIBLE, ad.getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.reading__activity__shelf)).getChildCount());
        assertFalse(shelfAd().getTag() instanceof AdItem);
    }

    @Test
    public void onMiuiAClosedAdStaysWhenTheDislikeFails() {
        ShadowBuild.setManufacturer("Xiaomi");
        activity.onAdSlotChanged(0);
        // A dislike result of -1 makes the close fail: the card stays visible and the ad is not a
        // closed view. With result 1, and the clock a second later so the repeated tap counts, the
        // close hides the card, marks the ad closed, and further reading asks give null.
        SystemAdService.dislikeResult = -1;
        View ad = readingAd();
        View card = ((ViewGroup) ad).getChildAt(0);
        card.findViewById(R.id.reading__app_ad_view__close).performClick();
        assertEquals(View.VISIBLE, card.getVisibility());
        assertFalse(ReadingAdController.isClosedAdView(ad));

        SystemAdService.dislikeResult = 1;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        card.findViewById(R.id.reading__app_ad_view__close).performClick();
        assertEquals(View.INVISIBLE, card.getVisibility());
        assertTrue(ReadingAdController.isClosedAdView(ad));
        assertNull(readingAd());
    }

    @Test
    public void closingAToutiaoAdTakesItOffThePageAndBlocksReadingAds() {
        activity.onAdSlotChanged(0);
        // Two taps with slot 0 put a Toutiao ad on the page. isClosedAdView is false for null and
        // true for this ad; closing it removes the ad, uncovers the text, and the next tap shows
        // no ad.
        tap(2);
        assertFalse(ReadingAdController.isClosedAdView(null));
        assertTrue(ReadingAdController.isClosedAdView(pageAd()));
        pageAd().findViewById(R.id.reading__app_ad_view__close).performClick();
        assertNull(pageAd());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reading__activity__page_text).getVisibility());
        tap(1);
        assertNull(pageAd());
    }

    @Test
    public void clicksOpenTheTargetAndAppAdsGoThroughTheAdSign() {
        activity.onAdSlotChanged(0);
        // The shadow records started activities in order, and each getNextStartedActivity call
        // takes one off.
        ShadowActivity started = shadowOf(activity);
        View ad = shelfAd();
        AdItem item = (AdItem) ad.getTag();
        TextView action = ad.findViewById(R.id.reading__app_ad_view__action);
        assertEquals("Download", action.getText().toString());
        // Two taps in a row start only one activity, carrying the item's action URL.
        action.performClick();
        action.performClick();
        assertEquals(item.actionUrl, started.getNextStartedActivity().getDataString());
        assertNull(started.getNextStartedActivity());

        // A second later the ad sign opens the same URL, and the action text turns to Open, both
        // on this card and on the next shelf ad; two ads were requested in all.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ad.findViewById(R.id.reading__app_ad_view__ad_sign).performClick();
        assertEquals(item.actionUrl, started.getNextStartedActivity().getDataString());
        assertEquals("Open", action.getText().toString());
        assertEquals("Open", ((TextView) shelfAd().findViewById(R.id.reading__app_ad_view__action)).getText().toString());
        assertEquals(2, controller.getRequestedAdCount());

        // After a release on the Toutiao source, the ad sign still starts an activity.
        SystemAdService.source = SystemAdService.SOURCE_TOUTIAO;
        controller.releaseAds();
        shelfAd().findViewById(R.id.reading__app_ad_view__ad_sign).performClick();
        assertNotNull(started.getNextStartedActivity());
    }

    @Test
    public void eachAdIsReportedSeenOnceAndTheCountersFollow() {
        activity.onAdSlotChanged(0);
        View ad = shelfAd();
        // Two exposures of one ad report its id once and count one show.
        controller.onAdExposed(ad);
        controller.onAdExposed(ad);
        assertEquals(1, Collections.frequency(SystemAdService.exposed, ((AdItem) ad.getTag()).id));
        assertEquals(1, controller.getShownAdCount());
        assertEquals(1, controller.getLoadedAdCount());
        // checkActivities(true) makes starting an unresolvable intent fail, so the action tap
        // counts both a failure and a click.
        shadowOf(activity.getApplication()).checkActivities(true);
        ad.findViewById(R.id.reading__app_ad_view__action).performClick();
        assertEquals(1, controller.getFailedAdCount());
        assertEquals(1, controller.getClickedAdCount());

        // A fresh load after release brings the loaded count to 2. On this manufacturer, a close
        // tap followed a second later by an action tap leaves one closed ad counted.
        SystemAdService.source = SystemAdService.SOURCE_TOUTIAO;
        controller.releaseAds();
        View closed = shelfAd();
        assertEquals(2, controller.getLoadedAdCount());
        ShadowBuild.setManufacturer("Xiaomi");
        closed.findViewById(R.id.reading__app_ad_view__close).performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        closed.findViewById(R.id.reading__app_ad_view__action).performClick();
        assertEquals(1, controller.getClosedAdCount());
    }

    @Test
    public void eventsAreDroppedWhileTheTrackerIsBlockedButXoutsAreNot() {
        // Over two rounds, the reading, bottom and other events record only once each, while all
        // six xout events record.
        for (int round = 0; round < 2; round++) {
            controller.reportReadingEvent("page");
            controller.reportBottomEvent("bar");
            controller.reportOtherEvent("tap");
            for (int i = 0; i < 3; i++) {
                controller.reportXoutEvent("close");
            }
        }
        SharedPreferences umeng = prefs("umeng");
        assertEquals(1, umeng.getInt("ad_reading:page", 0));
        assertEquals(1, umeng.getInt("ad_bottom:bar", 0));
        assertEquals(1, umeng.getInt("ad_other:tap", 0));
        assertEquals(6, umeng.getInt("ad_xout:close", 0));
    }

    @Test
    public void yimiLayoutTypesPickTheirLayout() {
        activity.onAdSlotChanged(0);
        // Layout types map to layouts: 4 and 20 give large image, 6 single image, 7 three images.
        // releaseAds before each ask forces a new shelf ad.
        int[][] cases = {{4, R.id.reading__large_image_view__image}, {6, R.id.reading__single_image_view__image},
                {7, R.id.reading__multi_image_view__img3}, {20, R.id.reading__large_image_view__image}};
        for (int[] c : cases) {
            SystemAdService.layoutType = c[0];
            controller.releaseAds();
            assertNotNull(shelfAd().findViewById(c[1]));
        }
        ShadowBuild.setManufacturer("Xiaomi");
        // On this manufacturer with the Toutiao source, the reading ad is an AdItem in the
        // large-image layout, with the action button GONE.
        SystemAdService.source = SystemAdService.SOURCE_TOUTIAO;
        controller.releaseAds();
        View ad = readingAd();
        assertTrue(ad.getTag() instanceof AdItem);
        assertNotNull(ad.findViewById(R.id.reading__large_image_view__image));
        assertEquals(View.GONE, ad.findViewById(R.id.reading__app_ad_view__action).getVisibility());
    }

    @Test
    public void recentAdsKeepTheLatestAndMoveARepeatToTheEnd() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        activity.onAdSlotChanged(0);
        // With a cap of 2, the private list is read by reflection to check its order.
        ReadingAdController.MAX_RECENT_ADS = 2;
        java.lang.reflect.Field field = ReadingAdController.class.getDeclaredField("recentAds");
        field.setAccessible(true);
        List<?> recent = (List<?>) field.get(controller);

        View shelf = shelfAd();
        Object reading = readingAd().getTag();
        shelfAd();
        // Adding the shelf item and then the reading item gives [shelf, reading]. The third ask
        // repeats the shelf item, which moves to the end: [reading, shelf].
        assertEquals(Arrays.asList(reading, shelf.getTag()), recent);
        controller.onAdExposed(shelf);
        Object next = shelfAd().getTag();
        // After the shelf ad is exposed, the next ask gives a new item, and the oldest entry,
        // reading, drops out: [shelf, next].
        assertEquals(Arrays.asList(shelf.getTag(), next), recent);
    }
}
