/*
 * Sets a TextView's text, doing nothing when the view is null, as when findViewById found none.
 */
package com.evlerio.reader.domain.ad;

import android.widget.TextView;

public final class TextViewUtils {

    /**
     * Sets the text when the layout has the view.
     */
    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
