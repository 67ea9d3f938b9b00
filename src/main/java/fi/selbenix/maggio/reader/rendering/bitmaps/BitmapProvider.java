package fi.selbenix.maggio.reader.rendering.bitmaps;

import android.graphics.Bitmap;

import fi.selbenix.maggio.reader.model.Size;

/**
 * The source image of a page orientation, and the size a thumbnail of it is drawn at.
 */
public interface BitmapProvider {
    Bitmap getBitmap();

    Size getScaledSize(Bitmap bitmap, Size size);
}
