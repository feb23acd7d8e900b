/*
 * Tests the shared ToutiaoAdManager singleton with a fresh ReadingActivity for each test. The SDK
 * classes are static switches set by StandIns.reset and by each test. Results arrive through the
 * main looper, so most checks call idle() after a request. Analytics events are read back from the
 * "umeng" shared preferences, where each event name keys an int count.
 */
package com.evlerio.reader.domain.ad;

import static com.evlerio.reader.StandIns.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.evlerio.account.CloudAccount;
import com.evlerio.reader.StandIns;
import com.evlerio.reader.domain.bookshelf.BookshelfManager;
import com.evlerio.reader.ui.reading.ReadingActivity;
import com.evlerio.reader.ui.reading.RewardPopupView;
import com.evlerio.resources.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ToutiaoAdManager as DkApp sets it up, with ReadingActivity on top, over the stand-in SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ToutiaoAdManagerTest {
    private ReadingActivity activity;
    private ToutiaoAdManager manager;

    @Before
    public void setUp() {
        StandIns.reset();
        activity = Robolectric.buildActivity(ReadingActivity.class).setup().get();
        manager = ToutiaoAdManager.getInstance();
    }

    /** A reading feed view: the first call finds the queue empty and starts a load. */
    private View feedView() {
        // The first ask must give null because the queue is empty and a load starts; after idle()
        // that load has filled it.
        assertNull(manager.obtainFeedView(activity));
        idle();
        return manager.obtainFeedView(activity);
    }

    private int recorded(String event) {
        // Gives 0 for an event that was never recorded.
        return activity.getSharedPreferences("umeng", Context.MODE_PRIVATE).getInt(event, 0);
    }

    @Test
    public void bookshelfCardFollowsTheStyleAndItsTapsAndCloseAreHandled() {
        ViewGroup shelf = activity.findViewById(R.id.reading__activity__shelf);
        // The card placed at startup is horizontal. After inline_style is set to false and a
        // refill, the new card is vertical.
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) shelf.getChildAt(0)).getOrientation());
        activity.getSharedPreferences("bookshelf", Context.MODE_PRIVATE).edit().putBoolean("inline_style", false).commit();
        activity.onAdsLoaded();
        View card = shelf.getChildAt(0);
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) card).getOrientation());
        // Two shows: the startup card and the one just placed.
        assertEquals(2, recorded("ad_show:YOUR_INLINE_FEED_CODE_ID"));

        // A tap on the card counts one click, and its close button empties the shelf through
        // onAdClosed.
        card.performClick();
        assertEquals(1, recorded("ad_click:YOUR_INLINE_FEED_CODE_ID"));
        card.findViewById(R.id.bookshelf__inline_item_view__close).performClick();
        assertEquals(0, shelf.getChildCount());
    }

    @Test
    public void listenersHearOnceARefillAndNeverAfterRemoval() {
        final int[] heard = {0};
        AdLoadListener listener = () -> heard[0]++;
        // The activity is taken off the list so only the test listener counts refill notices.
        manager.removeListener(activity);
        manager.addListener(listener);
        // Added twice but heard once per refill, so a duplicate listener is not kept twice.
        manager.addListener(listener);

        // One view is waiting. The next two asks find the queue empty, yet idle() brings only one
        // notice.
        assertNotNull(manager.obtainInlineView(activity, null));
        assertNull(manager.obtainInlineView(activity, null));
        assertNull(manager.obtainInlineView(activity, null));
        idle();
        assertEquals(1, heard[0]);

        manager.removeListener(listener);
        // After the listener's removal, the refill gives four views; the fifth ask is empty, and
        // its load is heard by no one.
        for (int i = 0; i < 4; i++) {
            assertNotNull(manager.obtainInlineView(activity, null));
        }
        assertNull(manager.obtainInlineView(activity, null));
        idle();
        assertEquals(1, heard[0]);

        manager.addListener(listener);
        // Two views remain from the last refill. With an empty image list, the load after the next
        // empty ask adds nothing and sends no notice.
        TTAdNative.imageUrls = new String[0];
        for (int i = 0; i < 2; i++) {
            assertNotNull(manager.obtainInlineView(activity, null));
        }
        assertNull(manager.obtainInlineView(activity, null));
        idle();
        assertNull(manager.obtainInlineView(activity, null));
        assertEquals(1, heard[0]);
    }

    @Test
    public void imageModesPickTheirLayoutAndOnlyModes3To5AreFeedAdViews() {
        // Each pair is an image mode and a view id its layout must contain: 2 single image, 3
        // large image, 4 three images, 5 video.
        int[][] cases = {{2, R.id.reading__single_image_view__image}, {3, R.id.reading__large_image_view__image},
                {4, R.id.reading__multi_image_view__img3}, {5, R.id.reading__video_ad_view__video}};
        View view = null;
        for (int[] c : cases) {
            TTAdNative.imageMode = c[0];
            // The manager is initialised again and fetched anew for each mode.
            ToutiaoAdManager.init(activity.getApplication());
            manager = ToutiaoAdManager.getInstance();
            view = feedView();
            assertNotNull(view.findViewById(c[1]));
            // Only mode 2 gives a bare FrameLayout, and only modes 3 to 5 count as feed ad views.
            assertEquals(c[0] == 2, view instanceof FrameLayout);
            assertEquals(c[0] != 2, manager.isFeedAdView(view));
        }
        // The video container from the last case, mode 5, holds exactly one child.
        assertEquals(1, ((ViewGroup) view.findViewById(R.id.reading__video_ad_view__video)).getChildCount());
        assertFalse(manager.isFeedAdView(null));
    }

    @Test
    public void feedTapsAndShowsAreRecordedPerCodeId() {
        // A card tap and an action tap each count as a click. The two asks inside feedView() go
        // with two recorded requests.
        View view = feedView();
        view.performClick();
        view.findViewById(R.id.reading__app_ad_view__action).performClick();
        assertEquals(1, recorded("ad_show:YOUR_READING_FEED_CODE_ID"));
        assertEquals(2, recorded("ad_click:YOUR_READING_FEED_CODE_ID"));
        assertEquals(2, recorded("ad_request:YOUR_READING_FEED_CODE_ID"));
    }

    @Test
    public void downloadAdActionTextFollowsTheDownload() {
        // Interaction type 4 gives the download action text.
        TTAdNative.interactionType = 4;
        View view = feedView();
        TextView action = view.findViewById(R.id.reading__app_ad_view__action);
        assertEquals("Download", action.getText().toString());
        // The download listener is kept on the view under the toutiao_ad_listener tag, so the test
        // can drive it directly.
        TTAppDownloadListener listener = (TTAppDownloadListener) view.getTag(R.id.toutiao_ad_listener);
        // Text for each state: active and paused show Downloading, failed and idle go back to
        // Download, finished shows Install, and installed shows Launch.
        listener.onDownloadActive(10, 5, "app.apk", "app");
        assertEquals("Downloading", action.getText().toString());
        listener.onDownloadFailed(10, 5, "app.apk", "app");
        assertEquals("Download", action.getText().toString());
        listener.onDownloadPaused(10, 5, "app.apk", "app");
        assertEquals("Downloading", action.getText().toString());
        listener.onDownloadFinished(10, "app.apk", "app");
        assertEquals("Install", action.getText().toString());
        listener.onInstalled("app.apk", "app");
        assertEquals("Launch", action.getText().toString());
        listener.onIdle();
        assertEquals("Download", action.getText().toString());
    }

    @Test
    public void rewardButtonAndPopupEarnTheAdFreeTime() {
        View view = feedView();
        // 600_000 ms puts the ad-free end ten minutes ahead, which matches the ten-minute toast
        // the tap must show.
        CloudAccount.setAdFreeUntil(System.currentTimeMillis() + 600_000);
        view.findViewById(R.id.reading__app_ad_view__show_reward_video).performClick();
        idle();
        assertEquals(activity.getString(R.string.reading__shared__reward_video_ad_free_10_min), ShadowToast.getTextOfLatestToast());
        // EventLogger reports ad-free mode while that end time lies ahead.
        assertTrue(EventLogger.isAdFreeMode());

        // The no-ad text opens RewardPopupView as the page frame's last child. Its watch button
        // takes it off the page, and a second toast follows.
        view.findViewById(R.id.reading__app_ad_view__no_ad_desc).performClick();
        FrameLayout page = activity.findViewById(R.id.reading__activity__page);
        View popup = page.getChildAt(page.getChildCount() - 1);
        assertTrue(popup instanceof RewardPopupView);
        popup.findViewById(R.id.reading__reward_popup_view__watch).performClick();
        idle();
        assertNull(popup.getParent());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void rewardOutcomesReachTheCallback() {
        final List<String> outcomes = new ArrayList<>();
        ToutiaoAdManager.AdCallback callback = new ToutiaoAdManager.AdCallback() {
            @Override
            public void onRewardEarned() {
                outcomes.add("earned");
            }

            @Override
            public void onAdUnavailable() {
                outcomes.add("unavailable");
            }

            @Override
            public void onAdError() {
                outcomes.add("error");
            }
        };
        // The switches are not reset between loads. A verified reward gives earned. An unverified
        // one adds no outcome but still counts as a show. No fill gives unavailable. With both
        // noFill and error set, error is reported. So four loads give three outcomes and two
        // shows.
        manager.loadRewardVideo("reward", "beans", 1, callback);
        idle();
        TTAdNative.rewardVerified = false;
        manager.loadRewardVideo("reward", "beans", 1, callback);
        idle();
        TTAdNative.noFill = true;
        manager.loadRewardVideo("reward", "beans", 1, callback);
        idle();
        TTAdNative.error = true;
        manager.loadRewardVideo("reward", "beans", 1, callback);
        idle();
        assertEquals(Arrays.asList("earned", "unavailable", "error"), outcomes);
        // Shows are keyed by the code id passed to loadRewardVideo.
        assertEquals(2, recorded("ad_show:reward"));
    }

    @Test
    public void splashAdReachesTheListenerWithinTheTimeout() {
        final List<Object> delivered = new ArrayList<>();
        TTAdNative.SplashAdListener listener = new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                delivered.add(code);
            }

            @Override
            public void onSplashAdLoad(View splashView) {
                delivered.add(splashView);
            }
        };
        // With the reset timeout, the splash view arrives first, and one request is logged under
        // SPLASH_CODE_ID.
        manager.loadSplashAd(listener);
        idle();
        assertTrue(delivered.get(0) instanceof View);
        assertEquals(1, recorded("ad_request:" + ToutiaoAdManager.SPLASH_CODE_ID));
        // A timeout of 0 makes the same load end in onError, which delivers an Integer code.
        BookshelfManager.getInstance().getSettings().splashConfig.timeout = 0;
        manager.loadSplashAd(listener);
        idle();
        assertTrue(delivered.get(1) instanceof Integer);
    }
}
