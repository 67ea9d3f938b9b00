/*
 * Schedules page image renders for listeners, merges identical requests, answers memory-cache hits
 * at once and delivers finished bitmaps on the main thread. A public renderImage call first checks
 * the image size on a private background HandlerThread, where the file is read, then moves to the
 * main thread to pick a tile divider, consult the cache and either join an existing job or hand a
 * new ImageRenderOperation to the RuleEngine. Operation callbacks are reposted to the main
 * handler, so completion handling and mJobs changes happen there. Listeners are held weakly, and
 * cancelRenderings drops jobs that lose all of them.
 */
package fi.selbenix.maggio.reader.rendering;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;

import fi.selbenix.common.Assertions;
import fi.selbenix.common.IntSize;
import fi.selbenix.common.Log;
import fi.selbenix.maggio.reader.Maggio;
import fi.selbenix.maggio.reader.MaggioGlobals;
import fi.selbenix.maggio.reader.cache.ImageCache;
import fi.selbenix.maggio.reader.cache.ReferenceCount;
import fi.selbenix.maggio.reader.model.PageOrientation;
import fi.selbenix.maggio.reader.model.Thumbnail;
import fi.selbenix.maggio.reader.util.ExtendedFormatsBitmapUtils;
import fi.selbenix.maggio.reader.util.ImagePurpose;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ImageRenderQueue implements Operation.Listener {

    /**
     * Jobs in flight; a job leaves the list when it finishes, fails or is cancelled.
     */
    private ArrayList<ImageRenderJob> mJobs;
    private RuleEngine mRuleEngine;
    /**
     * Optional fixed cache; when null, the cache is chosen per purpose through resolveImageCache.
     */
    private ImageCache mImageCache;

    private Handler mBackgroundThreadHandler;
    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that builds the queue. That thread must have a looper, and it receives every listener
     * callback.
     */
    private Handler mMainThreadHandler;

    /**
     * Per-request state shared between the queue and its operation through setUserInfo. The
     * operation reads imageCache and legacyTileSizeDivider from it, and isCancelled tells the
     * completion callbacks to drop the result.
     */
    public static class ImageRenderJob {
        public PageOrientation pageOrientation;
        public int width;
        public int height;
        public ArrayList<WeakReference<ImageRenderQueue.RenderListener>> listeners;
        public int imagePurpose;
        public String cacheKey;
        public ImageCache imageCache;
        public int legacyTileSizeDivider;
        public Operation operation;
        public boolean isCancelled;
    }

    public interface RenderListener {
        void onRenderImage(PageOrientation pageOrientation,
                           int width,
                           int height,
                           ReferenceCount<TiledBitmap> bitmap,
                           int imagePurpose,
                           boolean fromCache);
    }

    public ImageRenderQueue(RuleEngine ruleEngine) {
        this(ruleEngine, null);
    }

    public ImageRenderQueue(RuleEngine ruleEngine, ImageCache imageCache) {
        mRuleEngine = ruleEngine;
        mImageCache = imageCache;
        mJobs = new ArrayList<>();

        // Each queue starts its own background thread, named after the queue, for the size checks
        // that read image files.
        HandlerThread thread = new HandlerThread(this.toString());
        thread.start();
        mBackgroundThreadHandler = new Handler(thread.getLooper());

        mMainThreadHandler = new Handler();
    }

    /**
     * Clamps the requested size to the source image: the file's decoded dimensions, or the page's
     * maximum zoomed render size when there is no file. If either requested dimension is larger,
     * the whole image size replaces the request. For example, 2000x3000 against a 1500x2000 image
     * gives 1500x2000, while 1000x1500 passes through. A read error keeps the requested size.
     */
    private IntSize checkImageSize(PageOrientation pageOrientation, IntSize requestedSize, boolean thumbnail) {
        if (thumbnail && (!pageOrientation.areThumbnailsProcessed() || (pageOrientation.getThumbnails() == null))) {
            // Left to the thumbnail check in renderImage, which runs on the main thread.
            return requestedSize;
        }
        File imageFile = resolveImageFile(pageOrientation, requestedSize.width, requestedSize.height, thumbnail);
        IntSize imageSize;

        try {
            if (imageFile == null) {
                imageSize = pageOrientation.getPage().maximumZoomedRenderSizeForOrientation(pageOrientation.getOrientation());
            } else {
                imageSize = ExtendedFormatsBitmapUtils.decodeSizeFromBitmapFile(imageFile.getAbsolutePath());
            }
        } catch (IOException e) {
            Log.error(e);
            return requestedSize;
        }

        boolean requestIsBigger = requestedSize.width > imageSize.width || requestedSize.height > imageSize.height;

        return requestIsBigger ? imageSize : requestedSize;
    }

    private void renderImageWithCheckedSize(RenderListener renderListener,
                                            PageOrientation pageOrientation,
                                            IntSize size,
                                            int imagePurpose)
    {
        // A size beyond the canvas maximum switches to tiled decoding with a starting divider of
        // 2, which the operation may raise further; native render variants cannot be tiled and are
        // rejected. While the canvas limits are uninitialized, no tiling is chosen.
        if (MaggioGlobals.CANVAS.isInitialized() && !MaggioGlobals.CANVAS.isWithinMaxDimensions(size.width, size.height)) {
            // Requested size exceeds the maximum canvas dimensions,
            // fall back to legacy tiled rendering
            if (pageOrientation.getPage().getIssue().isNativeRenderVariant()) {
                throw new IllegalStateException("m2017/m2021 variants are not supported in this device");
            }

            renderImage(renderListener,
                        pageOrientation,
                        size.width,
                        size.height,
                        imagePurpose,
                        2);
        } else {
            renderImage(renderListener,
                        pageOrientation,
                        size.width,
                        size.height,
                        imagePurpose,
                        1);
        }
    }

    /**
     * Returns immediately; the listener is called later on the main thread. It is never called if
     * a check throws, for example on a missing base path, a non-positive size or missing
     * thumbnails, because that exception is only logged.
     */
    public void renderImage(final RenderListener renderListener,
                            final PageOrientation pageOrientation,
                            final IntSize requestedSize,
                            final int imagePurpose) {
        mBackgroundThreadHandler.post(new Runnable() {
            @Override public void run() {
                final IntSize checkedSize = checkImageSize(pageOrientation,
                                                           requestedSize,
                                                           ImagePurpose.isSizeThumbnail(imagePurpose));

                mMainThreadHandler.post(new Runnable() {
                    @Override public void run() {
                        try {
                            renderImageWithCheckedSize(renderListener,
                                                       pageOrientation,
                                                       checkedSize,
                                                       imagePurpose);
                        } catch (Exception e) {
                            Log.error(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on the main thread. A memory-cache hit calls the listener synchronously with fromCache
     * true. Otherwise a job for the same page orientation object and size, regardless of purpose,
     * gets the listener added at most once, and only when no such job exists is a new one queued.
     */
    private void renderImage(RenderListener renderListener,
                             PageOrientation pageOrientation,
                             int width,
                             int height,
                             int imagePurpose,
                             int legacyTileSizeDivider)
    {
        if (pageOrientation.getPage().getIssue().getIssueBasePath() == null) {
            throw new IllegalStateException("Issue must have base path");
        }

        if (width <= 0 || height <= 0) {
            throw new UnsupportedOperationException("Width and height must be more than zero (" + width + ", " + height + ")");
        }

        resolveImageCacheId(imagePurpose);
        ImageCache imageCache = (mImageCache != null) ? mImageCache : resolveImageCache(imagePurpose);
        String key = makeCacheKey(pageOrientation, width, height, imagePurpose);
        ReferenceCount<TiledBitmap> memBitmap = imageCache.getBitmapFromMemCache(key);

        if (memBitmap != null) {
            renderListener.onRenderImage(pageOrientation, width, height, memBitmap, imagePurpose, true);
            // The reference obtained from the cache lookup is released as soon as the callback
            // returns.
            memBitmap.release();
            imageCache.getStats().log(width, height, null, null, true, null);
        } else {
            for (ImageRenderJob job : mJobs) {
                if ((job.pageOrientation == pageOrientation) && (job.width == width) && (job.height == height)) {
                    Log.debug("identical job already submitted");
                    for (WeakReference<ImageRenderQueue.RenderListener> oldListenerWeakRef : job.listeners) {
                        ImageRenderQueue.RenderListener oldListener = oldListenerWeakRef.get();
                        if ((oldListener != null) && (oldListener == renderListener)) {
                            return;
                        }
                    }
                    job.listeners.add(new WeakReference<>(renderListener));
                    return;
                }
            }

            // Checked after the matching loop, so a request that joins an existing job skips this
            // check.
            if (ImagePurpose.isSizeThumbnail(imagePurpose) && (!pageOrientation.areThumbnailsProcessed() || (pageOrientation.getThumbnails() == null))) {
                throw new IllegalStateException("Thumbnails must exist");
            }

            ImageRenderJob job = new ImageRenderJob();
            job.pageOrientation = pageOrientation;
            job.width = width;
            job.height = height;
            job.listeners = new ArrayList<>();
            job.listeners.add(new WeakReference<>(renderListener));
            job.imagePurpose = imagePurpose;
            job.cacheKey = key;
            job.imageCache = imageCache;
            job.legacyTileSizeDivider = legacyTileSizeDivider;
            mJobs.add(job);
            startJob(job);
        }

        if (Log.isDebug()) {
            Log.debug(imageCache.getStats().dumpToString());
        }
    }

    /**
     * The job is attached as the operation's user info, and the queue as its listener, before the
     * RuleEngine receives the operation, because ImageRenderOperation reads the job during
     * doOperation.
     */
    private void startJob(ImageRenderJob job) {
        if (Log.isVerbose()) {
            String info = "startJob, width: " + job.width + ", height: " + job.height +
                    ", imagePurpose: " + ImagePurpose.toString(job.imagePurpose) +
                    ", pageIndex: " + job.pageOrientation.getPage().getIndexInIssue();
            Log.verbose(info);
        }

        Operation operation = new ImageRenderOperation(job.pageOrientation, job.width, job.height, job.imagePurpose);
        operation.setListener(this);
        operation.setUserInfo(job);
        job.operation = operation;
        mRuleEngine.addOperation(operation);
    }

    /**
     * Removes the given listener and any cleared weak references from every job. A job whose
     * listener list becomes empty is marked cancelled, its operation is cancelled, and the job is
     * removed from mJobs after the loop. An operation that still completes then hits the
     * isCancelled check in the callbacks.
     */
    public void cancelRenderings(RenderListener renderListener) {
        final ArrayList<ImageRenderJob> finishedJobs = new ArrayList<>();

        for (ImageRenderJob job : mJobs) {
            for (int i = 0; i < job.listeners.size(); i++) {
                WeakReference<ImageRenderQueue.RenderListener> renderListenerWeakRef = job.listeners.get(i);
                ImageRenderQueue.RenderListener listener = renderListenerWeakRef.get();

                if ((listener == null) || (listener == renderListener)) {
                    job.listeners.remove(renderListenerWeakRef);
                    i--;
                }

                if (job.listeners.size() == 0) {
                    finishedJobs.add(job);
                    job.operation.cancel();
                    job.isCancelled = true;
                    Log.info("Cancelling job " + job);
                }
            }
        }

        if (Log.isDebug()) {
            Log.debug("found " + finishedJobs.size() + " jobs to be cancelled");
        }

        // no messing with the list while iterating
        mJobs.removeAll(finishedJobs);
    }

    /**
     * Caches the result under the job's key first, so even a cancelled render stays in the memory
     * cache for later requests. The reference returned by the cache goes to each live listener
     * with fromCache false and is released once all have been called. Listeners receive null when
     * the job had no key or no cache.
     */
    @Override public void operationDidFinish(final Operation operation, final Object result) {
        mMainThreadHandler.post(new Runnable() {
            @Override public void run() {
                TiledBitmap bitmap = (TiledBitmap)result;
                ImageRenderJob job = (ImageRenderJob)operation.getUserInfo();

                ImageCache imageCache = job.imageCache;
                String cacheKey = job.cacheKey;
                ReferenceCount<TiledBitmap> countedBitmap = null;
                if (cacheKey != null && imageCache != null) {
                    countedBitmap = imageCache.addBitmapToCache(cacheKey, bitmap);
                }

                mJobs.remove(job);

                if (job.isCancelled) {
                    if (countedBitmap != null)
                        countedBitmap.release();
                    return;
                }

                for (WeakReference<ImageRenderQueue.RenderListener> oldListenerWeakRef : job.listeners) {
                    ImageRenderQueue.RenderListener listener = oldListenerWeakRef.get();
                    if (listener != null)
                        listener.onRenderImage(job.pageOrientation, job.width, job.height, countedBitmap, job.imagePurpose, false);
                }

                if (countedBitmap != null)
                    countedBitmap.release();
            }
        });
    }

    /**
     * The job is removed from mJobs on failure, so a later identical request starts a fresh
     * operation instead of joining this one.
     */
    @Override public void operationDidFailWithError(final Operation operation, final Exception exception) {
        mMainThreadHandler.post(new Runnable() {
            @Override public void run() {
                ImageRenderJob job = (ImageRenderJob)operation.getUserInfo();
                mJobs.remove(job);
                if (job.isCancelled) return;
                for (WeakReference<ImageRenderQueue.RenderListener> oldListenerWeakRef : job.listeners) {
                    ImageRenderQueue.RenderListener listener = oldListenerWeakRef.get();
                }
            }
        });
    }

    /**
     * Static entry points that forward to MDFPageRenderer for tiled or single-bitmap MDF
     * rendering, with the given store paths and size hints.
     */
    public static Bitmap[] drawTiledBitmapScaled(String mdfDataPath,
                                                 String bitmapStoreDBPath,
                                                 String textBitmapStoreDBPath,
                                                 String ImageBitmapStoreDBPath,
                                                 int widthhint,
                                                 int heighthint) {
        return MDFPageRenderer.renderTiledPage(mdfDataPath, bitmapStoreDBPath, textBitmapStoreDBPath, ImageBitmapStoreDBPath, widthhint, heighthint);
    }

    public static Bitmap drawBitmapScaled(String mdfDataPath,
                                          String bitmapStoreDBPath,
                                          String textBitmapStoreDBPath,
                                          String ImageBitmapStoreDBPath,
                                          int widthhint,
                                          int heighthint) {
        return MDFPageRenderer.renderPage(mdfDataPath, bitmapStoreDBPath, textBitmapStoreDBPath, ImageBitmapStoreDBPath, widthhint, heighthint);
    }

    /**
     * Forwards to ImagePageRenderer. It halves the bitmap while it is over twice the target width,
     * then scales to the exact hints. A request larger than the source in either dimension returns
     * the source unchanged.
     */
    public static Bitmap drawBitmapScaled(Bitmap sourceBitmap,
                                          int widthHint,
                                          int heightHint,
                                          boolean canRecycleSourceBitmap)
    {
        return ImagePageRenderer.renderPage(sourceBitmap, widthHint, heightHint, canRecycleSourceBitmap);
    }

    /**
     * Returns null only when no relative filename is resolved; otherwise the path is resolved
     * against the issue base path.
     */
    public static File resolveImageFile(final PageOrientation pageOrientation,
                                        final int width,
                                        final int height,
                                        final boolean thumbnail) {
        String filePath = resolveRelativeImageFilename(pageOrientation, width, height, thumbnail);

        if (filePath == null) {
            return null;
        }

        return new File(pageOrientation.getPage().getIssue().getIssueBasePath(), filePath);
    }

    /**
     * Cache id 1 serves thumbnails and 2 everything else, selecting the shared cache held by
     * Maggio.
     */
    public static int resolveImageCacheId(int imagePurpose) {
        return ImagePurpose.isSizeThumbnail(imagePurpose) ? 1 : 2;
    }

    public static ImageCache resolveImageCache(final int imagePurpose) {
        return Maggio.getInstance().getImageCache(resolveImageCacheId(imagePurpose));
    }

    public static String resolveRelativeImageFilename(final PageOrientation pageOrientation,
                                                      final int width,
                                                      final int height,
                                                      final boolean thumbnail) {
        // Pages with an ad ID are rendered only from thumbnails; a full-size request throws.
        if (pageOrientation.getPage().getAdID() != null && !thumbnail) {
            throw new IllegalArgumentException("cannot render full size image for ads");
        }

        if (thumbnail) {
            Assertions.assertTrue(pageOrientation.areThumbnailsProcessed());
            Assertions.assertTrue(pageOrientation.getThumbnails().size() > 0);

            String thumbPath = null;
            // Keeps the last thumbnail, in list order, whose size covers the request in both
            // dimensions, so the list order decides which covering thumbnail wins.
            for (Thumbnail thumbnail_ : pageOrientation.getThumbnails()) {
                if (width <= thumbnail_.getSize().width && height <= thumbnail_.getSize().height) {
                    thumbPath = thumbnail_.getFileReference().getFilePath();
                }
            }
            if (thumbPath != null) {
                return thumbPath;
            }

            // No thumbnail is big enough, fall back to the last one.
            return pageOrientation.getThumbnails().get(pageOrientation.getThumbnails().size() - 1).getFileReference().getFilePath();
        } else {
            return pageOrientation.getPageFileReference().getFilePath();
        }
    }

    /**
     * The key is the guid, then the orientation int with no separator, then width, height and
     * purpose joined by colons. For example, guid g, orientation 1, 800x600 and purpose 3 give
     * g1:800:600:3. Purpose is part of the key, unlike in the job matching check.
     */
    public static String makeCacheKey(final PageOrientation pageOrientation,
                                      final int width,
                                      final int height,
                                      int imagePurpose) {
        return pageOrientation.getPage().getGuid() +
                pageOrientation.getOrientation().toInt() +
                ":" + width +
                ":" + height +
                ":" + imagePurpose;
    }
}
