/*
 * Holds a finished paging of a book: a start position marker for each page, the page count and the
 * page size in pixels. getPageIndexForPositionMarker maps a marker to the page containing it by
 * scanning the start markers, and getPositionMarker does the reverse. getViewForPage wraps an
 * ImageView whose bitmap a PageBitmapProvider renders asynchronously at the layout size.
 */
package fi.selbenix.books;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fi.selbenix.common.IntSize;

class PagedViewLayout {
    private final PageBitmapProvider mPageBitmapProvider;
    private final PositionMarker[] mPositionMarkers;
    private int mPageCount;
    private final IntSize mLayoutSize;
    
    public interface PageBitmapProvider {
        public interface Callback {
            void onBitmapRendered(Bitmap iBitmap);
        }
        
        void renderBitmap(int iPageIndex, int iRequestedWidth, int iRequestedHeight, Theme iTheme, Callback iCallback);
    }
    
    public PagedViewLayout(final PageBitmapProvider iPageBitmapProvider,
                           final PositionMarker[] iPositionMarkers,
                           final int iPageCount,
                           final IntSize iLayoutSize) {
        mPageBitmapProvider = iPageBitmapProvider;
        mPositionMarkers = iPositionMarkers;
        mPageCount = iPageCount;
        mLayoutSize = iLayoutSize;
    }

    public int getPageCount() {
        return mPageCount;
    }
    
    // Linear search for the page that contains the position marker.
    public int getPageIndexForPositionMarker(final PositionMarker iPositionMarker) {
        if (iPositionMarker == null) {
            return 0;
        }
        
        int result = 0;
        int comparison = 0;
        for (int i = 0; i < mPageCount; i++) {
            result = i;
            comparison = iPositionMarker.compareTo(mPositionMarkers[result]);
            if (comparison != 1) {
                break;
            }
        }
        
        // No perfect match.
        if (comparison != 0) {
            if (comparison == 1) {
                result = mPageCount - 1;
            }
            else {
                result--;
                result = Math.max(0, result);
            }
        }
        return result;
    }
    
    public PositionMarker getPositionMarker(final int iPageIndex) {
        // Indexes past the end of the marker array give null rather than an exception.
        if (iPageIndex >= mPositionMarkers.length) {
            return null;
        }
        return mPositionMarkers[iPageIndex];
    }
    
    public View getViewForPage(final Theme iTheme, final int iPageIndex, final View iContainerView) {
        final ImageView imageView = new ImageView(iContainerView.getContext());
        
        final int requestedWidth = mLayoutSize.width;
        final int requestedHeight = mLayoutSize.height;
        
        mPageBitmapProvider.renderBitmap(iPageIndex, requestedWidth, requestedHeight, iTheme, new PageBitmapProvider.Callback() {
            @Override
            public void onBitmapRendered(final Bitmap iBitmap) {
                // Null bitmaps are dropped, as are bitmaps that arrive while the image view has no
                // parent.
                if (iBitmap == null || imageView.getParent() == null) {
                    return;
                }
                
                imageView.setImageBitmap(iBitmap);
            }
        });
        
        // The wrapper fills its container, and the page image is its only child.
        final LinearLayout parent = new LinearLayout(iContainerView.getContext());
        final ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.setLayoutParams(layoutParams);
        
        parent.addView(imageView);
        
        return parent;
    }
}
