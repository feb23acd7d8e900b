/*
 * Reads bookshelf display choices from DkApp's private bookshelf preferences through one shared
 * instance. isInlineStyle answers true while inline_style has never been written, so inline cards
 * are the default.
 */
package com.evlerio.reader.domain.bookshelf;

import android.content.Context;

import com.evlerio.reader.DkApp;

public class BookshelfPreferences {
    private static final BookshelfPreferences instance = new BookshelfPreferences();

    public static BookshelfPreferences getInstance() {
        return instance;
    }

    /**
     * Whether bookshelf ads show as an inline card rather than a bottom banner.
     */
    public boolean isInlineStyle() {
        return DkApp.get().getSharedPreferences("bookshelf", Context.MODE_PRIVATE).getBoolean("inline_style", true);
    }
}
