/*
 * Packs the arguments for one of two jobs into a single Runnable. The first constructor sets kind
 * 0 and holds a page render request for a Layouter; the second sets kind 1 and holds a stored
 * reading position. Fields are stored as Object and cast back in run according to kind.
 */
package fi.selbenix.books;

/**
 * A Runnable whose action depends on kind. With 0 it renders a page through Layouter; any other
 * value hands the stored position, or the converted legacy index, to the callback.
 */
public final class PageRenderTask implements Runnable {
    public final int kind;
    public final Object first;
    public final int index;
    public final Object second;
    public final Object third;

    public PageRenderTask(Layouter layouter, int pageIndex, Theme theme,
            PagedViewLayout.PageBitmapProvider.Callback callback) {
        kind = 0;
        first = layouter;
        index = pageIndex;
        second = theme;
        third = callback;
    }

    public PageRenderTask(PositionMarker marker, ReadStoredPositionCallback callback,
            PositionConverter converter, int positionIndex) {
        kind = 1;
        first = marker;
        second = callback;
        third = converter;
        index = positionIndex;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Layouter.renderBitmapOnBackgroundThread((Layouter) first, index, (Theme) second,
                        (PagedViewLayout.PageBitmapProvider.Callback) third);
                return;
            default:
                final ReadStoredPositionCallback callback = (ReadStoredPositionCallback) second;
                // A stored marker is used first; otherwise the index is converted through the
                // converter, whose result goes to the same callback; with neither, the callback
                // gets null.
                if (first != null) {
                    callback.onReadStoredPosition((PositionMarker) first);
                } else if (third != null) {
                    ((PositionConverter) third).positionMarkerForPositionIndex(index, callback::onReadStoredPosition);
                } else {
                    callback.onReadStoredPosition(null);
                }
                return;
        }
    }
}
