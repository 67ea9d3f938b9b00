package fi.selbenix.maggio.reader.rendering;

import android.graphics.Bitmap;

/**
 * Renders MDF page descriptions with the native maggio renderer, which IssueRenderingLifecycle
 * loads.
 */
class MDFPageRenderer {
    static native Bitmap[] renderTiledPage(String mdfDataPath, String bitmapStoreDBPath, String textBitmapStoreDBPath,
                                           String imageBitmapStoreDBPath, int widthHint, int heightHint);

    static native Bitmap renderPage(String mdfDataPath, String bitmapStoreDBPath, String textBitmapStoreDBPath,
                                    String imageBitmapStoreDBPath, int widthHint, int heightHint);
}
