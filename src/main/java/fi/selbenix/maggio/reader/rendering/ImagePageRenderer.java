package fi.selbenix.maggio.reader.rendering;

import android.graphics.Bitmap;

import fi.selbenix.common.Log;

/**
 * Pure Java helper class for page rendering
 */
public class ImagePageRenderer {

    /**
     * Scale a source bitmap down to the requested size.
     *
     * @param sourceBitmap     source bitmap for raw pixels
     * @param widthHint        width of the resulting bitmap
     * @param heightHint       height of the resulting bitmap
     * @param canRecycleSourceBitmap whether sourceBitmap may be recycled
     */
    public static Bitmap renderPage(Bitmap sourceBitmap,
                                    int widthHint,
                                    int heightHint,
                                    boolean canRecycleSourceBitmap)
    {
        if (sourceBitmap == null) throw new IllegalArgumentException("sourceBitmap must be non null");

        // If either requested dimension is larger than the source, the source is returned
        // unscaled. No upscaling is done here.
        if (widthHint > sourceBitmap.getWidth() || heightHint > sourceBitmap.getHeight()) return sourceBitmap;

        Bitmap working = sourceBitmap;

        // Halve the bitmap until it is at most twice the requested width
        while (working.getWidth() > widthHint * 2) {
            // Each pass halves both sides with filtering. For example, a 4000 px source with
            // widthHint 900 goes to 2000 and then 1000, and the final step scales it to 900.
            working = Bitmap.createScaledBitmap(working, working.getWidth() / 2, working.getHeight() / 2, true);
            Log.verbose("drawBitmapScaled create created new bitmap of size: %d x %d", working.getWidth(), working.getHeight());
        }

        if (working.getWidth() > widthHint) {
            return Bitmap.createScaledBitmap(working, widthHint, heightHint, true);
        }

        return Bitmap.createScaledBitmap(working, widthHint, heightHint, true);
    }
}
