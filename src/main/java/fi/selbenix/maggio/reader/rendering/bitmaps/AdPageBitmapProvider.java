/*
 * Fetches the ad page's placeholder from AdManager using three facts from the page orientation:
 * the page's ad ID, its issue's ads container path, and whether the orientation is portrait.
 * getScaledSize fits the fetched bitmap's own dimensions into the requested size.
 */
package fi.selbenix.maggio.reader.rendering.bitmaps;

import android.graphics.Bitmap;

import fi.selbenix.ads.AdManager;
import fi.selbenix.common.Orientation;
import fi.selbenix.maggio.reader.model.PageOrientation;
import fi.selbenix.maggio.reader.model.Size;

/**
 * The placeholder image of a loaded ad page, kept in its aspect ratio.
 */
public class AdPageBitmapProvider implements BitmapProvider {
    private final PageOrientation mPageOrientation;

    public AdPageBitmapProvider(PageOrientation pageOrientation) {
        mPageOrientation = pageOrientation;
    }

    @Override
    public Bitmap getBitmap() {
        return AdManager.getPlaceholderImage(
                mPageOrientation.getPage().getAdID(),
                mPageOrientation.getPage().getIssue().getAdsContainerPath(),
                mPageOrientation.getOrientation() == Orientation.PORTRAIT);
    }

    @Override
    public Size getScaledSize(Bitmap bitmap, Size size) {
        // Uses the bitmap's pixel size rather than the page's, so the placeholder keeps its own
        // aspect ratio inside the target box.
        return new Size(bitmap.getWidth(), bitmap.getHeight()).scaleToFitInSize(size);
    }
}
