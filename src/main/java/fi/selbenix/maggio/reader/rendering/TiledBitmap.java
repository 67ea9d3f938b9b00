package fi.selbenix.maggio.reader.rendering;

import android.graphics.Bitmap;

/**
 * A page image of width x height pixels, either as one bitmap or as divider x divider tiles in
 * row order.
 */
public class TiledBitmap {
    public final Bitmap[] bitmaps;
    public final int width;
    public final int height;
    public final int divider;

    public TiledBitmap(Bitmap[] bitmaps, int width, int height, int divider) {
        this.bitmaps = bitmaps;
        this.width = width;
        this.height = height;
        this.divider = divider;
    }

    /** Bytes used by the bitmaps. */
    public int sizeOf() {
        int size = 0;
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                size += bitmap.getAllocationByteCount();
            }
        }
        return size;
    }

    @Override
    public String toString() {
        return "TiledBitmap{" + width + "x" + height + ", tiles=" + bitmaps.length + "}";
    }
}
