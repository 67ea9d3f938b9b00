package fi.selbenix.books;

/**
 * The metadata of a loaded book, made by the native reading context.
 */
class BookInfo {
    private final String mTitle;

    public BookInfo(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
