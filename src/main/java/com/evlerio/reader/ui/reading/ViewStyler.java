/*
 * Marks a text view as a link by adding the underline paint flag.
 */
package com.evlerio.reader.ui.reading;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * Styles a text as a link.
 */
public class ViewStyler {
    private final TextView textView;

    public ViewStyler(TextView textView) {
        this.textView = textView;
    }

    public void apply() {
        // OR keeps the other paint flags, so applying twice changes nothing.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
