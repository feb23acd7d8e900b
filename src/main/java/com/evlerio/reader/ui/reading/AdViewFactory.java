/*
 * Maps reading ads to layouts, view ids and texts. YIMI items pick a layout from layoutType, and
 * every type but 6 and 7 uses the large image layout. Toutiao feed ads pick a layout and image ids
 * from getImageMode, and every mode but 2, 4 and 5 uses the large image one. Texts are read from
 * the app's strings through DkApp on each call.
 */
package com.evlerio.reader.ui.reading;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.evlerio.reader.DkApp;
import com.evlerio.reader.domain.ad.AdItem;
import com.evlerio.resources.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The layouts, view ids and texts of the reading ads: YIMI items by layout type (4 and 20 large
 * image, 6 single image, 7 three images) and Toutiao feed ads by image mode (2 small image, 3
 * large image, 4 three images, 5 video).
 */
public class AdViewFactory implements AdLayoutProvider {

    @Override
    public int getLayout(AdItem item) {
        switch (item.layoutType) {
            case 6:
                return R.layout.reading__single_image_ad_view;
            case 7:
                return R.layout.reading__multi_image_ad_view;
            default:
                return R.layout.reading__large_image_ad_view;
        }
    }

    public int getLayoutId(TTFeedAd ad) {
        switch (ad.getImageMode()) {
            case 2:
                return R.layout.reading__single_image_ad_view;
            case 4:
                return R.layout.reading__multi_image_ad_view;
            case 5:
                return R.layout.reading__video_ad_view;
            default:
                return R.layout.reading__large_image_ad_view;
        }
    }

    /**
     * The ids match the layout that getLayoutId picks for the same mode: mode 4 gives three ids,
     * every other mode one.
     */
    public List<Integer> getImageIds(TTFeedAd ad) {
        switch (ad.getImageMode()) {
            case 2:
                return Collections.singletonList(R.id.reading__single_image_view__image);
            case 4:
                return Arrays.asList(R.id.reading__multi_image_view__img1, R.id.reading__multi_image_view__img2,
                        R.id.reading__multi_image_view__img3);
            case 5:
                return Collections.singletonList(R.id.reading__video_ad_view__video);
            default:
                return Collections.singletonList(R.id.reading__large_image_view__image);
        }
    }

    /**
     * The images and, as R.id.self, the ad's root.
     */
    public List<Integer> getClickableIds(TTFeedAd ad) {
        // Copied into a new list because the lists from getImageIds cannot grow: singletonList and
        // Arrays.asList throw on add.
        List<Integer> ids = new ArrayList<>(getImageIds(ad));
        ids.add(R.id.self);
        return ids;
    }

    @Override
    public int getActionViewId() {
        return R.id.reading__app_ad_view__action;
    }

    @Override
    public int getCloseButtonId() {
        return R.id.reading__app_ad_view__close;
    }

    /**
     * A full-page ad opens from its image, since a Toutiao one hides its action view.
     */
    @Override
    public int getClickableIdFor(AdItem item) {
        // Type 20 uses the large image layout, whose image id this returns; every other type opens
        // from the action view.
        return item.layoutType == 20 ? R.id.reading__large_image_view__image : getActionViewId();
    }

    @Override
    public int getAdSignId() {
        return R.id.reading__app_ad_view__ad_sign;
    }

    @Override
    public String getActionText(AdItem item) {
        // An item with a package name gets the download text; one without gets the view text.
        return TextUtils.isEmpty(item.packageName) ? getViewText() : text(R.string.reading__ad__download);
    }

    public String getActionText(TTFeedAd ad) {
        // Only interaction type 4 gets the download text; every other type gets the view text.
        return ad.getInteractionType() == 4 ? text(R.string.reading__ad__download) : getViewText();
    }

    @Override
    public String getOpenText() {
        return text(R.string.reading__ad__open);
    }

    @Override
    public String getViewText() {
        return text(R.string.reading__ad__view);
    }

    @Override
    public String getInstalledText() {
        return text(R.string.reading__ad__installed);
    }

    public String getDownloadingText() {
        return text(R.string.reading__ad__downloading);
    }

    public String getFinishedText() {
        return text(R.string.reading__ad__finished);
    }

    private static String text(int id) {
        // Needs DkApp.get to be set, so these texts work only after the application's onCreate.
        return DkApp.get().getString(id);
    }
}
