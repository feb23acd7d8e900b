/*
 * Helpers shared by the Robolectric tests. reset() puts every static switch of the ad SDK classes,
 * the account and the bookshelf settings back to one known state. Tests call it before building an
 * activity, so a value one test changed does not leak into the next. idle() drains the main
 * looper.
 */
package com.evlerio.reader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.evlerio.account.CloudAccount;
import com.evlerio.reader.domain.bookshelf.BookshelfSettings;
import com.evlerio.reader.domain.bookshelf.BookshelfManager;

import miui.ad.SystemAdService;

/**
 * Puts the stand-ins' settings and the app's static settings back to their defaults, since
 * Robolectric keeps static state from test to test.
 */
public final class StandIns {

    public static void reset() {
        // Switches the tests flip. In the feed tests, image mode 3 gives the large-image layout.
        TTAdNative.imageMode = 3;
        TTAdNative.interactionType = 3;
        TTAdNative.imageUrls = null;
        TTAdNative.noFill = false;
        TTAdNative.error = false;
        TTAdNative.rewardVerified = true;
        SystemAdService.layoutType = 4;
        SystemAdService.source = SystemAdService.SOURCE_YIMI;
        SystemAdService.noFill = false;
        SystemAdService.dislikeResult = 0;
        // Cleared so counts of exposed ids start from zero in each test.
        SystemAdService.exposed.clear();
        // An ad-free time of 0 no longer blocks ads.
        CloudAccount.setAdFreeUntil(0);
        BookshelfSettings settings = BookshelfManager.getInstance().getSettings();
        settings.splashConfig.timeout = 3000;
        // Source lists go back to null, undoing tests that pin a slot to one source.
        settings.adConfig.readingInsertSources = null;
        settings.adConfig.bookshelfSources = null;
        settings.adConfig.bottomSources = null;
    }

    /**
     * Runs what was posted to the main thread, as the stand-ins deliver there.
     */
    public static void idle() {
        // Without this, results delivered through the main looper never arrive inside a test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
