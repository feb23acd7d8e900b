/*
 * Pairs a book id with whether ads may show for it; both are fixed at construction.
 */
package com.evlerio.reader.domain.bookshelf;

public class BookshelfItem {
    private final String bookId;
    private final boolean adEnabled;

    public BookshelfItem(String bookId, boolean adEnabled) {
        this.bookId = bookId;
        this.adEnabled = adEnabled;
    }

    public String getBookId() {
        return bookId;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }
}
