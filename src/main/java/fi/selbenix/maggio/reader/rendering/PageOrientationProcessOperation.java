/*
 * Renders every thumbnail of one page orientation and writes each as a JPEG into the issue folder,
 * marking the orientation processed only when all of them succeed. The constructor picks the image
 * source. MDF page files are drawn natively by ImageRenderQueue from the MDF, bitmap store, text
 * store and common bitmap store paths. Other pages decode a bitmap through an ad or page
 * BitmapProvider and then scale it. Each file is written through AtomicFile, so a failed write
 * does not leave a partial thumbnail. Ad pages are created as not required.
 */
package fi.selbenix.maggio.reader.rendering;

import android.graphics.Bitmap;

import androidx.core.util.AtomicFile;

import fi.selbenix.common.Log;
import fi.selbenix.common.Orientation;
import fi.selbenix.maggio.reader.model.Issue;
import fi.selbenix.maggio.reader.model.Page;
import fi.selbenix.maggio.reader.model.PageFileReference;
import fi.selbenix.maggio.reader.model.PageOrientation;
import fi.selbenix.maggio.reader.model.Size;
import fi.selbenix.maggio.reader.model.Thumbnail;
import fi.selbenix.maggio.reader.rendering.bitmaps.AdPageBitmapProvider;
import fi.selbenix.maggio.reader.rendering.bitmaps.BitmapProvider;
import fi.selbenix.maggio.reader.rendering.bitmaps.PageBitmapProvider;
import fi.selbenix.maggio.reader.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Operation that renders the thumbnails of the given orientation and writes them to disk.
 */
public class PageOrientationProcessOperation extends Operation {

    private final BitmapProvider mBitmapProvider;
    private final PageOrientation mPageOrientation;

    public PageOrientationProcessOperation(PageOrientation pageOrientation) {
        // Ad pages are marked not required; all other pages are required.
        this(pageOrientation, !pageOrientation.getPage().isAdPage());
    }

    private PageOrientationProcessOperation(PageOrientation pageOrientation, boolean required) {
        super(required);

        mPageOrientation = pageOrientation;
        // MDF pages need no provider because processThumbnails renders them natively and never
        // touches mBitmapProvider for that type.
        if(mPageOrientation.getPageFileReference().getType() == PageFileReference.PageFileReferenceType.MDF) {
            mBitmapProvider = null;
        } else if(pageOrientation.getPage().isAdPage() && 
                                          pageOrientation.getPage().isAdLoaded()) {
            // An ad page whose ad has not loaded yet falls through to the plain page provider
            // below.
            mBitmapProvider = new AdPageBitmapProvider(pageOrientation);
        } else {
            mBitmapProvider = new PageBitmapProvider(pageOrientation);
        }
    }

    @Override
    public int getIntraPagePriority() {
        return 0;
    }

    @Override
    public OperationResults doOperation() {
        final File issueBasePath = mPageOrientation.getPage().getIssue().getIssueBasePath();
        return processThumbnails(mPageOrientation, issueBasePath);
    }

    @Override
    public Issue getIssue() {
        return getPage().getIssue();
    }

    @Override
    public String getIssueID() {
        return getIssue().getID();
    }

    @Override
    public Orientation getOrientation() {
        return mPageOrientation.getOrientation();
    }

    @Override
    public Page getPage() {
        return mPageOrientation.getPage();
    }

    @Override
    public int getPageIndex() {
        return getPage().getIndexInIssue();
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        // Inserting two characters before the end places the field ahead of the parent's closing "
        // }", e.g. "..., isCancelled=false, pageFile='p1.jpg' }".
        sb.insert(sb.length() - 2, 
            ", pageFile='" + mPageOrientation.getPageFileReference().getFilePath() + "'");

        return sb.toString();
    }

    private OperationResults processThumbnails(PageOrientation pageOrientation, File issueBasePath) {
        // Already processed orientations succeed immediately without rendering or touching any
        // files.
        if(pageOrientation.areThumbnailsProcessed()) {
            // The result object carries no data; the listener only cares that error is null.
            return new OperationResults(new Object());
        }
        for(Thumbnail thumbnail : pageOrientation.getThumbnails()) {
            //Create a Bitmap
            final Bitmap bitmap;
            
            if(mPageOrientation.getPageFileReference().getType() == PageFileReference.PageFileReferenceType.MDF) {
                Size outputSize = thumbnail.getSize();
                PageFileReference fileReference = mPageOrientation.getPageFileReference();
                File issueBasePathLocal = mPageOrientation.getPage().getIssue().getIssueBasePath();

                // When the issue has no common bitmap store path, the issue base path is passed
                // instead, the same fallback the rendering lifecycle uses for its manager
                // identifier.
                bitmap = ImageRenderQueue.drawBitmapScaled(
                    new File(issueBasePathLocal, fileReference.getMdfPath()).getAbsolutePath(), 
                    new File(issueBasePathLocal, fileReference.getBitmapStorePath()).getAbsolutePath(),
                    new File(issueBasePathLocal, fileReference.getTextStorePath()).getAbsolutePath(),
                    mPageOrientation.getPage().getIssue().getCommonBitmapStorePath() != null ? 
                        new File(issueBasePathLocal, 
                            mPageOrientation.getPage().getIssue().getCommonBitmapStorePath()).getAbsolutePath() : 
                                issueBasePathLocal.getAbsolutePath(), 
                    (int) outputSize.width, 
                    (int) outputSize.height);
            } else {
                // The source bitmap is fetched again for every thumbnail in the loop.
                final Bitmap originalBitmap = mBitmapProvider.getBitmap();
                if(originalBitmap == null) {
                    // Returning here skips setThumbnailsProcessed, so thumbnails written earlier
                    // in the loop stay on disk and the whole orientation is rendered again next
                    // time.
                    return new OperationResults(new Exception("decoding image returned null"));
                }
    
                // The provider decides the final size; PageBitmapProvider returns the thumbnail
                // size unchanged.
                final Size size = mBitmapProvider.getScaledSize(originalBitmap, thumbnail.getSize());
                bitmap = ImageRenderQueue.drawBitmapScaled(originalBitmap, (int) size.width, (int) size.height, 
                    false);
            }

            //Get the relevant file
            File file = new File(issueBasePath, thumbnail.getFileReference().getFilePath());
            // Any existing thumbnail is removed first, so a failed write below leaves no thumbnail
            // rather than the old one.
            if(file.exists()) {
                file.delete();
            }
    
            //Write to temporary file that can be later moved to the actual thumbnail file 
            //in the issue folder.
            AtomicFile atomicFile = new AtomicFile(file);
            FileOutputStream fos = null;
            try {
                fos = atomicFile.startWrite();
                // JPEG at quality 90; the data reaches the real file only when finishWrite
                // succeeds.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                atomicFile.finishWrite(fos);
            } catch(IOException e) {
                Log.error(e);
    
                IOUtils.failSilently(atomicFile, fos);
                // An I/O failure ends processing with the processed flag still false.
                return new OperationResults(new Exception(e));
            }
        }
        
        // Set only after every thumbnail was written, which makes later runs return early.
        pageOrientation.setThumbnailsProcessed(true);
        return new OperationResults(new Object());
    }

}
