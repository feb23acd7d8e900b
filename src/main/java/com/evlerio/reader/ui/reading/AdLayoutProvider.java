/*
 * Describes, for YIMI ads, which layout to inflate and which view ids hold the action, close
 * button, ad sign and clickable area. It also gives the action texts to show; AdViewFactory
 * implements it.
 */
package com.evlerio.reader.ui.reading;

import com.evlerio.reader.domain.ad.AdItem;

/**
 * The layouts, view ids and texts of YIMI ads.
 */
public interface AdLayoutProvider {
    int getLayout(AdItem item);

    /** The view that shows the action text. */
    int getActionViewId();

    int getCloseButtonId();

    /** The view whose tap opens the item; never the close button. */
    int getClickableIdFor(AdItem item);

    int getAdSignId();

    String getActionText(AdItem item);

    String getOpenText();

    String getViewText();

    String getInstalledText();
}
