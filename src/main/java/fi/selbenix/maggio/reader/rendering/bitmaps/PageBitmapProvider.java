/*
 * Decodes a page's image file from the issue folder into a half-resolution RGB_565 bitmap. It
 * returns null when the file is missing or cannot be decoded. getScaledSize leaves the requested
 * size as it is.
 */
package fi.selbenix.maggio.reader.rendering.bitmaps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fi.selbenix.common.Log;
import fi.selbenix.maggio.reader.model.PageOrientation;
import fi.selbenix.maggio.reader.model.Size;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PageBitmapProvider implements BitmapProvider {

    private final PageOrientation mPageOrientation;

    public PageBitmapProvider(PageOrientation pageOrientation) {
        mPageOrientation = pageOrientation;
    }

    @Override
    public Bitmap getBitmap() {
        // The path is the absolute issue base path joined with the page file's relative path.
        final String path = mPageOrientation.getPage().getIssue().getIssueBasePath()
            .getAbsolutePath() + File.separator + mPageOrientation.getPageFileReference().getFilePath();
        Log.info("Getting bitmap for '" + path + "'.");

        BufferedInputStream bufIn = null;
        FileInputStream fileStream = null;
        Bitmap bitmap = null;

        try {
            fileStream = new FileInputStream(path);
        } catch(FileNotFoundException e) {
            Log.error(e);
            // A missing file yields null, which PageOrientationProcessOperation turns into an
            // error result.
            return null;
        }

        try {
            bufIn = new BufferedInputStream(fileStream);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves both dimensions, e.g. a 2000x3000 page decodes to
            // 1000x1500, a quarter of the pixels.
            options.inSampleSize = 2;
            // RGB_565 uses 2 bytes per pixel and drops alpha; that fits opaque page images.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // BitmapFactory returns null for data it cannot decode, which is passed straight back
            // to the caller.
            bitmap = BitmapFactory.decodeStream(bufIn, null, options);
        }
        finally {
            try {
                // Closing the buffered stream also closes the file stream; the second close on an
                // already closed FileInputStream has no further effect.
                if(bufIn != null) {
                    bufIn.close();
                }
                if(fileStream != null) {
                    fileStream.close();
                }
            } catch(IOException e) {
                Log.error(e);
            }
        }
        return bitmap;
    }

    @Override
    public Size getScaledSize(Bitmap bitmap, Size size) {
        // The requested size is used as given, so the decoded bitmap is scaled straight to the
        // thumbnail dimensions.
        return size;
    }
}
