/*
 * Loads an image by name from under a fixed directory prefix, decodes it and returns a copy drawn
 * over a solid background color. It returns null when the file is missing, cannot be decoded or
 * has a pixel layout it does not recognize.
 */
package fi.selbenix.books;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import fi.selbenix.common.utils.ColorUtils;

class FileDataProviderBasedAssetProvider {
  private final FileDataProvider mFileDataProvider;
  private final String mDirectoryPrefix;

  public FileDataProviderBasedAssetProvider(final FileDataProvider fileDataProvider,
                                            final String directoryPrefix) {
    mFileDataProvider = fileDataProvider;
    mDirectoryPrefix = directoryPrefix;
  }

  public Bitmap getImage(final String name, final int backgroundColor) {
    final String path = mDirectoryPrefix + "/" + name;

    final byte[] data = mFileDataProvider.dataForFile(path);
    if (data == null) {
      return null;
    }

    final Bitmap src = BitmapFactory.decodeByteArray(data, 0, data.length);
    if (src == null) {
      return null;
    }

    // When the decoder reports no config, it is guessed from bytes per row: for a 100-pixel-wide
    // image, 400 row bytes gives ARGB_8888, 200 gives RGB_565 and 100 gives ALPHA_8.
    Bitmap.Config config = src.getConfig();
    if (config == null) {
      final int width = src.getWidth();
      final int rowBytes = src.getRowBytes();
      if (width * 4 == rowBytes) {
        config = Bitmap.Config.ARGB_8888;
      }
      else if (width * 2 == rowBytes) {
        config = Bitmap.Config.RGB_565;
      }
      else if (width == rowBytes) {
        config = Bitmap.Config.ALPHA_8;
      }
      else {
        return null;
      }
    }

    final Bitmap dst = Bitmap.createBitmap(src.getWidth(), src.getHeight(), config);
    final Canvas c = new Canvas(dst);
    // The background is filled first so transparent source pixels show it; the color passes
    // through argb2abgr before drawing. The source is recycled because only the copy is returned.
    c.drawColor(ColorUtils.argb2abgr(backgroundColor));
    c.drawBitmap(src, 0, 0, null);
    src.recycle();
    return dst;
  }
}
