/*
 * Decodes bitmaps from files, file descriptors and rectangular file regions, shrinking them by a
 * power-of-two sample size and, when an ImageCache is given, decoding into a reusable bitmap taken
 * from that cache. The full-image decoders first run a bounds-only decode to fill outWidth and
 * outHeight, derive inSampleSize from those, then attach a reuse candidate through
 * addInBitmapOptions before the real decode. The file and region decoders also log to the cache's
 * stats whether the candidate was actually reused, judged by whether the decoder returned that
 * same object.
 */
package fi.selbenix.maggio.reader.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import fi.selbenix.common.IntSize;
import fi.selbenix.common.Log;

import java.io.FileDescriptor;
import java.io.IOException;

public class BitmapUtils
{
    /**
     * The private constructor prevents instances; every member is static.
     */
    private BitmapUtils()
    {
        // empty
    }

    /**
     * @param options       The 'options' variable must exist and it must be the same as what is passed to actual decode method
     */
    private static boolean addInBitmapOptions(BitmapFactory.Options options, ImageCache cache)
    {
        // Set whether or not a cache is given, because a bitmap can only be decoded into inBitmap
        // when decoding is mutable, and the caller's options object is changed in place.
        options.inMutable = true;
        Bitmap inBitmap = null;
        if (cache != null)
        {
            // The lookup receives the whole options object, so outWidth, outHeight and
            // inSampleSize must already hold the target size when this is called.
            inBitmap = cache.getBitmapFromReusableSet(options);

            if (Log.isDebug()) {
                Log.debug("bitmap for inBitmap found: " + (inBitmap != null) + ", match: " + options.outWidth + "x" + options.outHeight
                            + ", cache: " + cache.dumpToString());
            }

            if (inBitmap != null)
            {
                options.inBitmap = inBitmap;
            }
        }
        // Returns true only when the cache gave a candidate; with a null cache it returns false
        // but still leaves inMutable set.
        return inBitmap != null;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        return calculateInSampleSize(options, reqWidth, reqHeight, false);
    }
    
    public static Bitmap decodeBitmapRegionFromFile(String filename, Rect region, ImageCache cache) throws IOException
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 with sample size 1 decodes the region at full resolution in a 16-bit format.
        // outWidth and outHeight are preset to the region size so the reusable-set lookup matches
        // on the region's dimensions.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 1;
        options.outWidth = region.width();
        options.outHeight = region.height();

        addInBitmapOptions(options, cache);
        final Bitmap inBitmap = options.inBitmap;

        final BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(filename, false);
        final Bitmap decodedBitmap;
        try
        {
            decodedBitmap = decoder.decodeRegion(region, options);
        }
        finally
        {
            // Recycled in finally, so the decoder's native resources are released even when
            // decodeRegion throws.
            decoder.recycle();
        }
        // Android hands back the supplied inBitmap object when it decodes into it, so identity
        // equality detects reuse.
        final boolean reused = decodedBitmap == inBitmap;
        if (cache != null)
        {
            cache.getStats().log(region.width(), region.height(), true, reused, null, inBitmap != null);
        }
        return decodedBitmap;
    }

    public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight, ImageCache cache)
    {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: no pixels are decoded, only outWidth and outHeight are filled so the
        // sample size can be computed.
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        // Unlike the file and region decoders, this path logs no cache stats.
        addInBitmapOptions(options, cache); 

        return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
    }

    public static Bitmap decodeSampledBitmapFromFile(String filename, int size, ImageCache cache, BitmapFactory.Options optionsTemplate)
    {
        // Square bound: the same size serves as both required width and height.
        return decodeSampledBitmapFromFile(filename, size, size, cache, optionsTemplate);
    }

    public static IntSize decodeSizeFromBitmapFile(String filePath) throws IOException
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return new IntSize(options.outWidth, options.outHeight);
    }

    /**
     * Example: a 4000x3000 image with a 1000x1000 request gives halves 2000 and 1500. The loop
     * doubles once, to 2, because 750 is no longer above 1000, so the default result is 2. With
     * limitByPixels the count starts at 12,000,000/2 = 6,000,000 against a budget of 2,000,000,
     * and halving gives 3,000,000 and then 1,500,000, ending at 8. An image no larger than the
     * request in either dimension always returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, boolean limitByPixels)
    {
        // Raw height and width of image
        int sampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;

        if (height > reqHeight || width > reqWidth)
        {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / sampleSize) > reqHeight && (halfWidth / sampleSize) > reqWidth)
            {
                sampleSize *= 2;
            }

            if (limitByPixels)
            {
                // limit with total comparison too
                long totalImagePixels = width * height / sampleSize;
                long totalBufferPixels = reqWidth * reqHeight * 2;
    
                while (totalImagePixels > totalBufferPixels)
                {
                    sampleSize *= 2;
                    totalImagePixels /= 2;
                }
            }
        }
        return sampleSize;
    }

    public static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight, ImageCache cache, BitmapFactory.Options optionsTemplate)
    {
        Bitmap bitmap;

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = optionsTemplate != null ? optionsTemplate : new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Called while inJustDecodeBounds is still true but after the bounds pass, so the lookup
        // sees the image's real outWidth and outHeight along with the chosen sample size.
        addInBitmapOptions(options, cache);
        final Bitmap inBitmap = options.inBitmap;
        options.inJustDecodeBounds = false;

        bitmap = BitmapFactory.decodeFile(filename, options);

        final boolean reused = bitmap == inBitmap;
        if (cache != null)
        {
            cache.getStats().log(reqWidth, reqHeight, true, reused, null, inBitmap != null);
        }

        return bitmap;
    }
}
