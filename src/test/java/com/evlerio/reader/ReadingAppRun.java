/*
 * Runs the app and prints what it shows, with no assertions. It builds ReadingActivity through its
 * full lifecycle, prints the screen, then taps the page five times. After each tap it lets the
 * main looper run, so ad results posted there land before printing. Each printed line gives the
 * page text, whether an ad covers it, and the ad titles found in the page, shelf and bottom slots.
 */
package com.evlerio.reader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.reader.ui.reading.ReadingActivity;
import com.evlerio.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric, as Android would, creates DkApp from the manifest and then
 * ReadingActivity; a few pages are turned and what the screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingAppRun {

    @Test
    public void run() {
        // setup() runs the lifecycle through resume, so onCreate has already asked for the first
        // shelf and bottom ads.
        ReadingActivity activity = Robolectric.buildActivity(ReadingActivity.class).setup().get();
        print(activity, "opened");
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.reading__activity__page).performClick();
            // Runs work posted to the main thread, such as finished ad loads, before the screen is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            print(activity, "tap " + (i + 1));
        }
    }

    private static void print(ReadingActivity activity, String step) {
        TextView page = activity.findViewById(R.id.reading__activity__page_text);
        // The text counts as covered whenever it is not VISIBLE, which is how setAdVisible marks a
        // shown reading ad.
        System.out.println(step + ": " + page.getText()
                + (page.getVisibility() == View.VISIBLE ? "" : " (covered)")
                + " | page ad: " + adTitle(activity.findViewById(R.id.reading__activity__page), 1)
                + " | shelf ad: " + adTitle(activity.findViewById(R.id.reading__activity__shelf), 0)
                + " | bottom ad: " + adTitle(activity.findViewById(R.id.reading__activity__bottom), 0));
    }

    /**
     * The title of the ad in the slot, past the slot's own first children.
     */
    private static String adTitle(ViewGroup slot, int from) {
        // The page slot starts at 1 to skip the page text at child 0; the shelf and bottom slots
        // search every child.
        for (int i = from; i < slot.getChildCount(); i++) {
            // Both the app-ad and the inline bookshelf title ids are tried, since either layout
            // can fill a slot.
            for (int id : new int[]{R.id.reading__app_ad_view__title, R.id.bookshelf__inline_item_view__title}) {
                TextView title = slot.getChildAt(i).findViewById(id);
                if (title != null) {
                    return title.getText().toString();
                }
            }
        }
        // An empty slot, or one whose children carry neither title id, prints none.
        return "none";
    }
}
