/*
 * Builds BitmapFactory options that downsample an image held in a byte array toward a target size
 * given in dp. It first decodes only the bounds, then converts the target to pixels with the
 * display metrics, then doubles the sample size while both sides stay large enough.
 */
package com.zallavex.spns.client.android;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

public class SPNSImageUtil {

    public static BitmapFactory.Options getOptionsForBitmap(Context context, byte[] data,
                                                            float targetSize) {
        BitmapFactory.Options imageBounds = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decoding fills outWidth and outHeight without allocating
        // pixels.
        imageBounds.inJustDecodeBounds = true;

        BitmapFactory.decodeByteArray(data, 0, data.length, imageBounds);

        int densityAdjustedSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                                                 targetSize,
                                                                 context.getResources().getDisplayMetrics());

        // Largest power-of-two sample size that keeps both dimensions at least the target size
        int sampleSize = 1;
        // For a 1000x800 image and a 100 px target, halving checks 500/400, 250/200 and 125/100,
        // all at least 100, so the sample size reaches 8. The next check gives 62, which stops the
        // loop, and the image decodes to 125x100.
        while (imageBounds.outWidth / sampleSize / 2 >= densityAdjustedSize &&
               imageBounds.outHeight / sampleSize / 2 >= densityAdjustedSize) {
            sampleSize = sampleSize * 2;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // The new options leave inJustDecodeBounds off, so decoding with them yields an actual
        // bitmap.
        decodeOptions.inSampleSize = sampleSize;

        return decodeOptions;
    }
}
