/*
 * Runs one page render request from the queue: it either decodes a page image file or renders an
 * MDF page, and wraps the resulting bitmap array in a TiledBitmap returned through
 * OperationResults. Thumbnails, and any page whose file reference is not MDF, are decoded from a
 * file by loadBitmap, as one downscaled bitmap or as region tiles. Full-size MDF pages go through
 * renderMDFBitmap and are tiled with divider 8. The job set as user info by the queue must be in
 * place before doOperation runs, because the image cache and tile divider are read from it.
 */
package fi.selbenix.maggio.reader.rendering;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import fi.selbenix.common.Log;
import fi.selbenix.common.Orientation;
import fi.selbenix.maggio.reader.Maggio;
import fi.selbenix.maggio.reader.MaggioGlobals;
import fi.selbenix.maggio.reader.cache.BitmapUtils;
import fi.selbenix.maggio.reader.cache.ImageCache;
import fi.selbenix.maggio.reader.model.Issue;
import fi.selbenix.maggio.reader.model.Page;
import fi.selbenix.maggio.reader.model.PageFileReference;
import fi.selbenix.maggio.reader.model.PageOrientation;
import fi.selbenix.maggio.reader.util.BitmapTiler;
import fi.selbenix.maggio.reader.util.ExtendedFormatsBitmapUtils;
import fi.selbenix.maggio.reader.util.ImagePurpose;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ImageRenderOperation extends Operation {

    private PageOrientation mPageOrientation;
    /**
     * Requested output size in pixels, already clamped by the queue; it drives file selection,
     * decode size and tile sizes.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Purpose flags; only the thumbnail check is used here, to choose between the thumbnail and
     * full-size paths.
     */
    private int mPurpose;

    public ImageRenderOperation(PageOrientation pageOrientation,
                                int width,
                                int height,
                                int imagePurpose) {
        super(true);
        mPageOrientation = pageOrientation;
        mWidth = width;
        mHeight = height;
        mPurpose = imagePurpose;
    }

    @Override public int getIntraPagePriority() { return 0; }

    @Override public Page getPage() {
        return mPageOrientation.getPage();
    }

    @Override public int getPageIndex() {
        return getPage().getIndexInIssue();
    }

    @Override public Issue getIssue() {
        return getPage().getIssue();
    }

    @Override public String getIssueID() {
        return getIssue().getID();
    }

    @Override public Orientation getOrientation() {
        return mPageOrientation.getOrientation();
    }

    /**
     * Failures never propagate: exceptions and out-of-memory errors are logged and turned into an
     * error result. A null decode also becomes an error, so the queue's failure callback handles
     * every unsuccessful case.
     */
    @Override public OperationResults doOperation() {
        boolean thumbnail = ImagePurpose.isSizeThumbnail(mPurpose);

        TiledBitmap bitmap = null;

        try {
            // MDF rendering applies only to full-size requests; a thumbnail of an MDF page is
            // still decoded from its thumbnail file.
            if (thumbnail || mPageOrientation.getPageFileReference().getType() != PageFileReference.PageFileReferenceType.MDF) {
                Bitmap[] rawBitmap = loadBitmap(thumbnail, getImageCache());
                if (rawBitmap != null) {
                    bitmap = new TiledBitmap(rawBitmap, mWidth, mHeight, getLegacyTileSizeDivider());
                }
            } else {
                Bitmap[] rawBitmap = renderMDFBitmap(mPageOrientation, mWidth, mHeight);
                if (rawBitmap != null) {
                    bitmap = new TiledBitmap(rawBitmap, mWidth, mHeight, 8);
                }
            }

            if (bitmap == null) {
                return new OperationResults(new Exception("null bitmap decoded"));
            }

            return new OperationResults(bitmap);
        } catch (Exception e) {
            Log.error("Exception while rendering bitmap", e);
            return new OperationResults(new Exception("Exception while rendering bitmap"));
        } catch (OutOfMemoryError e) {
            // All image caches are cleared to free memory before the error result is returned; the
            // failed render is not retried here.
            Maggio.getInstance().getImageCacheManager().clearAllCaches();
            Log.error("OOM while rendering bitmap, cleared caches", e);
            return new OperationResults(new Exception("Out of memory while rendering bitmap"));
        }
    }

    /**
     * Returns divider squared bitmaps in tiler order, or one bitmap at index 0 when the divider is
     * 1. It returns null only when that single decode yields nothing; region tiles are stored as
     * returned.
     */
    private Bitmap[] loadBitmap(final boolean thumbnail, final ImageCache imageCache) throws IOException {
        File imageFile = ImageRenderQueue.resolveImageFile(mPageOrientation, mWidth, mHeight, thumbnail);
        String filename = imageFile.getAbsolutePath();
        int tmpTileSize = this.getLegacyTileSizeDivider();

        Bitmap[] result = new Bitmap[tmpTileSize * tmpTileSize];
        // The untiled path decodes with subsampling at RGB_565, two bytes per pixel instead of the
        // four of ARGB_8888.
        if (tmpTileSize == 1) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap rawBitmap = ExtendedFormatsBitmapUtils.decodeSampledBitmapFromFile(filename, mWidth, mHeight, imageCache, options);

            if (rawBitmap == null) {
                return null;
            }

            //If purpose is fullsize image scale to the requested dimensions
            if (!thumbnail) {
                // ImagePageRenderer returns the decoded bitmap unchanged when the request is
                // larger in either dimension, so no upscaling happens here.
                rawBitmap = ImageRenderQueue.drawBitmapScaled(rawBitmap, mWidth, mHeight, true);
            }
            result[0] = rawBitmap;
        } else {
            // Tile size is the requested size divided by the divider and rounded up, so the tiler
            // yields divider x divider tiles. For example, 3001x4000 with divider 2 gives tiles up
            // to 1501x2000.
            BitmapTiler tiler = new BitmapTiler(mWidth,
                    mHeight,
                    Math.min(MaggioGlobals.CANVAS.MAX_BITMAP_WIDTH, (mWidth + tmpTileSize - 1) / tmpTileSize),
                    Math.min(MaggioGlobals.CANVAS.MAX_BITMAP_HEIGHT, (mHeight + tmpTileSize - 1) / tmpTileSize));
            ArrayList<Rect> keys = tiler.allTiles();
            for (int i = 0; i < keys.size(); i++) {
                // Each tile is decoded straight from its region of the file, so the whole page
                // never has to fit in one bitmap.
                result[i] = BitmapUtils.decodeBitmapRegionFromFile(filename, keys.get(i), imageCache);
            }
        }

        return result;
    }

    /**
     * Resolves every MDF store path against the issue base path. When the issue has no common
     * bitmap store path, the base directory itself is passed instead.
     */
    private static Bitmap[] renderMDFBitmap(final PageOrientation pageOrientation,
                                            final int width,
                                            final int height)
    {
        PageFileReference pageFileReference = pageOrientation.getPageFileReference();
        File issueBasePath = pageOrientation.getPage().getIssue().getIssueBasePath();
        return ImageRenderQueue.drawTiledBitmapScaled(
                new File(issueBasePath, pageFileReference.getMdfPath()).getAbsolutePath(),
                new File(issueBasePath, pageFileReference.getBitmapStorePath()).getAbsolutePath(),
                new File(issueBasePath, pageFileReference.getTextStorePath()).getAbsolutePath(),
                pageOrientation.getPage().getIssue().getCommonBitmapStorePath() == null ? issueBasePath.getAbsolutePath() :
                (new File(issueBasePath, pageOrientation.getPage().getIssue().getCommonBitmapStorePath()).getAbsolutePath()),
                width,
                height);
    }

    public ImageCache getImageCache() {
        return ((ImageRenderQueue.ImageRenderJob) getUserInfo()).imageCache;
    }

    /**
     * Starts from the divider chosen by the queue (1 or 2) and, only when tiling, raises it until
     * the rounded-up tile size fits the canvas maximum in both dimensions. If the maximum were
     * 4096, a 9000-pixel width with divider 2 gives 4500, so the divider grows to 3 (3000). A
     * divider of 1 is returned unchanged.
     */
    public int getLegacyTileSizeDivider() {
        int divider = ((ImageRenderQueue.ImageRenderJob) getUserInfo()).legacyTileSizeDivider;
        // A tiled request is split further until every tile fits the canvas maximum.
        while (divider > 1 && ((mWidth + divider - 1) / divider > MaggioGlobals.CANVAS.MAX_BITMAP_WIDTH
                || (mHeight + divider - 1) / divider > MaggioGlobals.CANVAS.MAX_BITMAP_HEIGHT)) {
            divider++;
        }
        return divider;
    }

    @Override public String toString() {
        // The size is inserted two characters before the end of the base description instead of
        // being appended.
        StringBuffer buf = new StringBuffer(super.toString());

        String temp = ", size=(" + mWidth + ", " + mHeight + ")";
        buf.insert(buf.length() - 2, temp);

        return buf.toString();
    }
}
