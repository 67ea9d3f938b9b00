/*
 * Wraps a native book-rendering context, held as an address in nativeRenderingContextAddress, and
 * exposes its book info, table of contents, position conversions, page layout and page rendering.
 * The constructor loads the native libraries, and initialize must succeed before the other calls.
 * layoutPages must run before renderPage because it records the page size. dispose releases the
 * native context and resets the address to zero. The query and rendering methods pass the stored
 * address to static native methods.
 */
package fi.selbenix.books;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.IntSize;
import fi.selbenix.common.Log;

class ReadingContext {

    /**
     * Zero means there is no native context: before initialize, after a failed initialize, and
     * after dispose.
     */
    private long nativeRenderingContextAddress = 0;

    /**
     * The page count from the last layoutPages call, zero until then.
     */
    private int mNumPages = 0;
    private IntSize mPageSize;

    public static native long initializeNativeBookReadingContext(final @NonNull FileDataProviderBasedAssetProvider jniAssetProvider, final @NonNull byte[] jsonByteArray, final @NonNull byte[] candidateBoundariesByteArray, final @Nullable byte[] colorTableByteArray, final float displayDpiScale);

    public static native int layoutPages(long renderingContext, int pageWidth, int pageHeight, double fontScaleFactor, float displayDpiScale);

    public static native boolean renderPageIntoBitmap(long renderingContext, Bitmap bitmap, int pageNumber, int canvasWidthPx, int canvasHeightPx, long foregroundColor, long backgroundColor);

    public static native void disposeBook(long currentRenderingContext);

    public static native BookInfo getBookInfo(long nativeRenderingContextAddress);

    public static native String getTocEntriesJson(long nativeRenderingContextAddress);

    public static native PositionMarker[] getPositionMarkersForStartOfAllPages(long nativeRenderingContextAddress);

    @Nullable
    public static native PositionMarker getPositionMarkerForPositionIndex(long nativeRenderingContextAddress, int positionIndex);

    public static native int getPositionIndexForPositionMarker(long nativeRenderingContextAddress, PositionMarker positionMarker);

    public ReadingContext() {
        loadNativeLibraries();
    }

    private static void loadNativeLibraries() {
        // A load failure is only logged, so the constructor still succeeds; a later native call
        // would then throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("vpx");
            System.loadLibrary("maggio_native");
        } catch (UnsatisfiedLinkError e) {
            Log.error(e);
        }
    }

    public void dispose() {
        // Because of the guard, a second dispose, or a dispose before initialize, makes no native
        // call.
        if (nativeRenderingContextAddress != 0) {
            disposeBook(nativeRenderingContextAddress);
        }
        nativeRenderingContextAddress = 0;
    }

    @Nullable
    public BookInfo getBookInfo() {
        return getBookInfo(nativeRenderingContextAddress);
    }

    public int getNumberOfPages() {
        return mNumPages;
    }

    @Nullable
    public Toc getToc() {
        // The native side returns the table of contents as a JSON string, which TocParser turns
        // into a Toc.
        return TocParser.parseTocFromJSONString(getTocEntriesJson(nativeRenderingContextAddress));
    }

    public int getPositionIndex(@NonNull PositionMarker positionMarker) {
        return getPositionIndexForPositionMarker(nativeRenderingContextAddress, positionMarker);
    }

    @Nullable
    public PositionMarker getPositionMarkerForPositionIndex(int positionIndex) {
        return getPositionMarkerForPositionIndex(nativeRenderingContextAddress, positionIndex);
    }

    @NonNull
    public PositionMarker[] getPositionMarkerForStartOfAllPages() {
        return getPositionMarkersForStartOfAllPages(nativeRenderingContextAddress);
    }

    public boolean initialize(@NonNull FileDataProviderBasedAssetProvider jniAssetProvider, @NonNull byte[] jsonByteArray, @NonNull byte[] candidateBoundariesByteArray, @Nullable byte[] colorTableByteArray, float displayDpiScale) {
        nativeRenderingContextAddress = initializeNativeBookReadingContext(jniAssetProvider, jsonByteArray, candidateBoundariesByteArray, colorTableByteArray, displayDpiScale);
        // A zero address from the native side means initialization failed; it is also left stored,
        // so the dispose guard skips it.
        if (nativeRenderingContextAddress == 0) {
            return false;
        }
        return true;
    }

    public void layoutPages(@NonNull IntSize pageSize, double fontScaleFactor, float displayDpiScale) {
        mPageSize = pageSize;
        // The size is stored for renderPage's bitmaps, and the native page count returned replaces
        // mNumPages.
        mNumPages = layoutPages(nativeRenderingContextAddress, pageSize.width, pageSize.height, fontScaleFactor, displayDpiScale);
    }

    @NonNull
    public Bitmap renderPage(final int pageNumber, final int scrollIndicatorsColor, final int backgroundIndicatorsColor) {
        // Fails if layoutPages was never called, since the bitmap size comes from the last layout.
        Assertions.assertTrue(mPageSize != null);

        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920 page allocates 8,294,400 bytes,
        // about 8.3 MB, on every call.
        Bitmap bitmap = Bitmap.createBitmap(mPageSize.width, mPageSize.height, Bitmap.Config.ARGB_8888);

        // The int colors widen to long for the native call, and the native boolean result is not
        // checked, so the bitmap is returned either way.
        renderPageIntoBitmap(nativeRenderingContextAddress, bitmap, pageNumber, mPageSize.width, mPageSize.height, scrollIndicatorsColor, backgroundIndicatorsColor);
        return bitmap;
    }
}
