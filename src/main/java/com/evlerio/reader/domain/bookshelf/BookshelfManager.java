/*
 * Gives one shared instance that owns a single BookshelfSettings, so every caller reads and
 * changes the same settings object.
 */
package com.evlerio.reader.domain.bookshelf;

public class BookshelfManager {
    private static final BookshelfManager instance = new BookshelfManager();
    private final BookshelfSettings settings = new BookshelfSettings();

    public static BookshelfManager getInstance() {
        return instance;
    }

    public BookshelfSettings getSettings() {
        return settings;
    }
}
