/*
 * One row of the flattened table of contents as shown by TocViewAdapter: its title, a nesting
 * depth that sets left margin and font, an optional page number, and the position a tap jumps to.
 */
package fi.selbenix.books;

class TocViewEntry {
    private final String mTitle;
    private final int mIndentationLevel;
    /**
     * Null when no page number is known; the row then shows no number and
     * TocViewManager.openDrawer skips it when scrolling.
     */
    private final Integer mPageNumber;
    private final PositionMarker mPositionMarker;

    public TocViewEntry(String title, int indentationLevel, Integer pageNumber, PositionMarker positionMarker) {
        mTitle = title;
        mIndentationLevel = indentationLevel;
        mPageNumber = pageNumber;
        mPositionMarker = positionMarker;
    }

    public int getIndentationLevel() {
        return mIndentationLevel;
    }

    public Integer getPageNumber() {
        return mPageNumber;
    }

    public PositionMarker getPositionMarker() {
        return mPositionMarker;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public String toString() {
        return ("TocViewEntry{title='" + mTitle + '\'' +
                ", indentationLevel=" + mIndentationLevel +
                ", pageNumber=" + mPageNumber + '}');
    }
}
