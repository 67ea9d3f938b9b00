/*
 * Shows one page as a ViewGroup: a TilingImageView filled with bitmaps from the ImageRenderQueue,
 * optionally replaced by an AdView, plus tap detection for the page's links. set() binds a page
 * and orientation and registers for that PageOrientation's processing callbacks. Rendering starts
 * from setImageSize, didAppearOnSpread, updateImage or those callbacks, all of which go through
 * startRenderingImage. Results arrive in onRenderImage, which retains accepted holders, stores
 * them and lays them out with takeBitmap. Page changes, recycle, dispose, detach and finalization
 * release the holders. Touches forwarded from the spread view open the tapped link on ACTION_UP.
 */
package fi.selbenix.maggio.reader.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.view.MotionEvent
import android.view.ViewGroup
import fi.selbenix.ads.AdManager
import fi.selbenix.ads.AdView
import fi.selbenix.ads.MraidWebViewWrapper
import fi.selbenix.common.Assertions
import fi.selbenix.common.CommonIntentLauncher
import fi.selbenix.common.IntSize
import fi.selbenix.common.Log
import fi.selbenix.common.Orientation
import fi.selbenix.maggio.reader.IssueReadingActivity
import fi.selbenix.maggio.reader.Maggio
import fi.selbenix.maggio.reader.MaggioGlobals
import fi.selbenix.maggio.reader.cache.ReferenceCount
import fi.selbenix.maggio.reader.crosswords.PageViewPuzzlesManager
import fi.selbenix.maggio.reader.model.ContentDataLink
import fi.selbenix.maggio.reader.model.PageOrientation
import fi.selbenix.maggio.reader.model.Size
import fi.selbenix.maggio.reader.model.view.IssueViewModel
import fi.selbenix.maggio.reader.model.view.PageViewModel
import fi.selbenix.maggio.reader.rendering.ImageRenderQueue
import fi.selbenix.maggio.reader.rendering.TiledBitmap
import fi.selbenix.maggio.reader.util.ImagePurpose
import kotlin.math.abs

/**
 * Built in code with a render queue and presentation identifier, so the lint check for the
 * standard layout-inflation constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
open class PageView(
    context: Context?,
    imageRenderer: ImageRenderQueue?,
    issuePresentationIdentifier: String?,
) : ViewGroup(context), ImageRenderQueue.RenderListener, PageOrientation.Listener {

    /**
     * Bound only through set(). It stays null until the first call, and most methods assert or
     * force it non-null.
     */
    var page: PageViewModel? = null
        private set
    /**
     * Read only by optimalThumbnailSize to pick the thumbnail size for the spread.
     */
    var spreadOrientation: Orientation? = null
        private set
    /**
     * Together with page, selects the PageOrientation whose images, links and listener this view
     * uses.
     */
    var pageOrientation: Orientation? = null
        private set
    /**
     * Target render size. While null, startRenderingImage returns without requesting anything. A
     * page or orientation change resets it to null.
     */
    var imageSize: IntSize? = null
        private set
    /**
     * Only notified in didAppear.
     */
    var puzzlesManager: PageViewPuzzlesManager? = null
    var webViewWrappers: ArrayList<MraidWebViewWrapper>? = null
    /**
     * True between didAppearOnSpread and didDisappear. Normal-size rendering and accepting
     * non-thumbnail images for a normal-purpose view both require it.
     */
    private var appeared = false
    private val adManager: AdManager
    private var adView: AdView? = null
    private var issuePresentationIdentifier: String?
    private var imageRenderQueue: ImageRenderQueue?
    private val imageView: TilingImageView
    /**
     * Holds a holder retained in onRenderImage. releaseBitmapHolder releases it and nulls the
     * field.
     */
    private var fullSizeBitmapHolder: ReferenceCount<TiledBitmap>? = null
    /**
     * Kept apart from the full-size holder so didDisappear can show the thumbnail again.
     */
    private var thumbnailBitmapHolder: ReferenceCount<TiledBitmap>? = null
    /**
     * Every entry is released and the set emptied whenever the image view's tiles are cleared.
     */
    private val tiles = HashSet<ReferenceCount<TiledBitmap>>()
    /**
     * Width of the last bitmap applied as full size. Set to -1 on page or orientation change, so
     * any later image counts as wider in onRenderImage and onPageOrientationLargeImageProcessed.
     */
    private var currentImageWidth = 0
    private var interactive = false
    /**
     * Purpose flags given to setImageSize. ImagePurpose helpers read its size part and derive the
     * thumbnail or normal variant sent to the queue.
     */
    private var imagePurpose = 0
    /**
     * onRenderImage drops results while this is false.
     */
    private var attachedToWindow = false
    private var handleLinks = false
    private var disposed = false
    /**
     * Set by takeBitmap. Cleared on page or orientation change and on detach, which lets
     * updateImage and renderThumbnailIfNeeded request images again.
     */
    private var hasImage = false
    private var issue: IssueViewModel? = null
    private var canHandleLinkTap = false
    /**
     * A private copy made with MotionEvent.obtain. It is recycled before being replaced and on up
     * or cancel.
     */
    private var initialSpreadViewTouchEvent: MotionEvent? = null
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachedToWindow = true
    }

    /**
     * Drops the shown image and every retained bitmap. Because hasImage becomes false, a later
     * updateImage renders again if imageSize is still set.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachedToWindow = false
        clearImageViewImage()

        // release bitmaps held by us
        Log.verbose(toString())
        releaseAllBitmaps()
        hasImage = false
    }

    /**
     * Release paths null the holders and empty the tile set, so running this after dispose or
     * detach releases nothing twice.
     */
    fun finalize() {
        // release bitmaps held by us
        releaseAllBitmaps()
    }

    private fun clearImageViewImage() {
        // Unset the bitmap so that the tiling image view doesn't keep hold of it.
        imageView.setImageDrawable(null)
    }

    /**
     * Release paths (detach, dispose, finalize) pass false; page or orientation changes pass true.
     */
    private fun clearImageViewTiles(shouldInvalidate: Boolean) {
        imageView.clearTiles(shouldInvalidate)
        for (count in tiles) {
            count.release()
        }
        tiles.clear()
    }

    /**
     * Black when content is shown or for an ad page, otherwise white. Example: set() with a new
     * non-ad page gives white until takeBitmap passes true.
     */
    private fun updateBackgroundColor(hasContent: Boolean, page: PageViewModel?) {
        if (hasContent || page != null && page.isAdPage) {
            setBackgroundColor(Color.BLACK)
        } else {
            // If there's no content to show initially, make the background white.
            setBackgroundColor(Color.WHITE)
        }
    }

    public override fun onDraw(canvas: Canvas) {
        MaggioGlobals.CANVAS.init(canvas)
        super.onDraw(canvas)
    }

    /**
     * Cancels this view's jobs and drops the queue reference, then releases both holders, removes
     * any ad view and stops listening to the page orientation. The page binding stays and disposed
     * isn't set.
     */
    fun recycle() {
        Log.verbose(toString())
        Assertions.assertMainThread()
        // Inside apply, this is the queue, so the view is passed as this@PageView.
        imageRenderQueue?.apply {
            cancelRenderings(this@PageView)
            imageRenderQueue = null
        }
        releaseBitmapHolder()
        releaseThumbnailBitmapHolder()
        removeAdView()
        clearImageViewImage()
        clearThumbnailProcessingListening()
    }

    /**
     * Returns early only for the same page instance, orientation instance and interactive flag, so
     * a change of spreadOrientation alone is ignored. A page or orientation change clears the
     * image, tiles and holders and cancels renders. Otherwise only the background is refreshed.
     */
    operator fun set(page: PageViewModel?, pageOrientation: Orientation?, spreadOrientation: Orientation?, interactive: Boolean) {
        if (this.page === page && this.pageOrientation === pageOrientation && this.interactive == interactive) {
            return
        }
        // Identity comparison: an equal but different PageViewModel counts as a change.
        val pageChanged = this.page !== page
        if (pageChanged || this.pageOrientation !== pageOrientation) {
            // Page or orientation changed, clear image and thumbnail bitmaps.
            clearImageViewImage()
            clearImageViewTiles(true)
            releaseBitmapHolder()
            releaseThumbnailBitmapHolder()
            hasImage = false
            imageSize = null
            // -1 makes the first image of any width pass the width checks.
            currentImageWidth = -1
            updateBackgroundColor(false, page)
            if (Log.isDebug()) {
                Log.debug("size changed, cancelling jobs on renderer: $imageRenderQueue")
            }
            // Page or size changed, cancel image rendering in progress.
            // Cancel before setting new page, so that cancel doesn't remove jobs from different PageView.
            imageRenderQueue?.cancelRenderings(this)
        } else {
            updateBackgroundColor(hasImage, page)
        }
        // From here page must be non-null; the !! throws otherwise.
        val notAdPage = !page!!.isAdPage
        if (pageChanged || notAdPage) {
            // Keep the current ad view only when the same ad page is set again.
            removeAdView()
        }
        this.interactive = interactive

        // Set new page.
        if (this.page != null) {
            // The fields still hold the previous page and orientation, so the listener is removed
            // from the old PageOrientation before it is added to the new one.
            clearThumbnailProcessingListening()
        }
        this.page = page
        issue = page.issue
        this.pageOrientation = pageOrientation
        this.spreadOrientation = spreadOrientation
        // This registration is what drives onPageOrientationLargeImageProcessed and
        // onPageOrientationThumbnailsProcessed.
        page.getPageOrientation(pageOrientation).addListener(this)
        // An ad view is created only for an interactive ad page that doesn't already have one kept
        // from the same page.
        val isAdPageAndInteractive = page.isAdPage && this.interactive
        if (isAdPageAndInteractive && adView == null) {
            createAdView()
        }
        val links = page.getPageOrientation(pageOrientation).links
        // Example: interactive with three links gives true; not interactive, a null list or an
        // empty list gives false.
        handleLinks = this.interactive && links != null && links.size > 0
    }

    /**
     * Takes the spec sizes whatever their mode and sizes both children exactly to fill the view.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(parentWidth, parentHeight)
        imageView.measure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY))
        adView?.measure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY))
    }

    /**
     * Both children cover the whole view. While an ad view exists, the image view is normally
     * removed by createAdView.
     */
    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val w = r - l
        val h = b - t
        imageView.layout(0, 0, w, h)
        adView?.layout(0, 0, w, h)
    }

    fun setImageSize(width: Int, height: Int, imagePurpose: Int) {
        setImageSize(IntSize(width, height), imagePurpose)
    }

    fun setVisibleRect(visibleRectLeft: Int, visibleRectTop: Int, visibleRectRight: Int, visibleRectBottom: Int) {
        imageView.setVisibleRect(visibleRectLeft, visibleRectTop, visibleRectRight,
                visibleRectBottom)
    }

    /**
     * Starts rendering the image if no image has been shown yet and the image size is known.
     */
    fun updateImage() {
        if (!hasImage && imageSize != null) {
            startRenderingImage()
        }
    }

    /**
     * Returns early only when size, purpose and a shown image all match. Example: the same size
     * with hasImage false still cancels and requests again.
     */
    fun setImageSize(size: IntSize, imagePurpose: Int) {
        if (Log.isDebug()) {
            Log.debug("setImageSize: $size, imagePurpose: ${ImagePurpose.toString(this.imagePurpose)}")
        }
        if (this.imageSize != null && this.imageSize!!.equals(size) && this.imagePurpose == imagePurpose && hasImage) {
            // Image of this size and purpose already shown, nothing to do.
            return
        }
        // Requires a queue; recycle sets it to null.
        Assertions.assertTrue(imageRenderQueue != null)
        // To be safe - cancel possible rendering while setting the size and starting rendering the new image.
        imageRenderQueue!!.cancelRenderings(this)
        this.imagePurpose = imagePurpose
        this.imageSize = size
        startRenderingImage()
    }

    /**
     * Looks the PageOrientation up through the issue by page index, not through page directly. A
     * page with adID or slotAdFlight skips the normal page render. A thumbnail-purpose view on a
     * static-ad page still gets a thumbnail.
     */
    private fun startRenderingImage() {
        Assertions.assertTrue(issue != null)
        Assertions.assertTrue(page != null)
        Assertions.assertTrue(pageOrientation != null)
        val pageOrientation = issue!!.getPage(page!!.indexInIssue)
                .getPageOrientation(this.pageOrientation)
        if (imageSize == null) {
            // Nothing to render before the image size is known.
            return
        }
        val iAmThumbnail = ImagePurpose.isSizeThumbnail(imagePurpose)
        val containsAd = page!!.adID != null
        val containsSlotAd = page!!.slotAdFlight != null
        renderThumbnailIfNeeded(pageOrientation, iAmThumbnail, containsAd, containsSlotAd)
        // Any ad, static or slot, suppresses renderPageIfNeeded.
        renderPageIfNeeded(pageOrientation, iAmThumbnail, containsAd || containsSlotAd)
    }

    // model.PageOrientation.Listener method:
    override fun onPageOrientationLargeImageProcessed(pageOrientation: PageOrientation?) {
        // Callbacks are matched by identity against the bound PageOrientation; others are ignored.
        if (page != null && this.pageOrientation != null && pageOrientation === page!!.getPageOrientation(this.pageOrientation!!)) {
            Assertions.assertTrue(imageSize != null)
            // Render only if there's no image yet or the current one is smaller than wanted.
            if (!hasImage || currentImageWidth < imageSize!!.width) {
                startRenderingImage()
            }
        }
    }

    // model.PageOrientation.Listener method:
    override fun onPageOrientationThumbnailsProcessed(pageOrientation: PageOrientation?) {
        if (page != null && this.pageOrientation != null && pageOrientation === page!!.getPageOrientation(this.pageOrientation!!)) {
            startRenderingImage()
        }
    }

    private fun renderThumbnailIfNeeded(pageOrientation: PageOrientation, iAmThumbnail: Boolean, containsAd: Boolean, containsSlotAd: Boolean) {
        // Two cases ask for a thumbnail-size render: a thumbnail-purpose view on a static
        // (non-slot) ad page, or a normal-purpose view with nothing shown yet. Both require
        // processed thumbnails.
        val renderAdThumbnail = iAmThumbnail && containsAd && !containsSlotAd && pageOrientation.areThumbnailsProcessed()

        // Start render thumbnail only when no image has been shown yet.
        val renderThumbnail = !iAmThumbnail && !hasImage && pageOrientation.areThumbnailsProcessed()
        if (renderAdThumbnail || renderThumbnail) {
            Assertions.assertTrue(page != null)
            Log.debug("render thumbnail size image for pageIndex: " + page!!.indexInIssue)
            // The size depends on page and spreadOrientation from set(); without them no request
            // is made.
            val normalizedThumbnailSize = optimalThumbnailSize() ?: run {
                Log.warn("Size is null.")
                return
            }
            val thumbnailSize = normalizedThumbnailSize.intSize
            Assertions.assertTrue(imageRenderQueue != null)
            imageRenderQueue!!.renderImage(this, pageOrientation, thumbnailSize, ImagePurpose.withSizeThumbnail(imagePurpose))
        }
    }

    private fun renderPageIfNeeded(pageOrientation: PageOrientation, iAmThumbnail: Boolean, containsAd: Boolean) {
        // A normal render needs the large image processed and the view appeared. A
        // thumbnail-purpose view needs only processed thumbnails.
        val processed = !iAmThumbnail && pageOrientation.isLargeImageProcessed && appeared
        val thumbnailsProcessed = iAmThumbnail && pageOrientation.areThumbnailsProcessed()
        if (!containsAd && (thumbnailsProcessed || processed)) {
            Assertions.assertTrue(page != null)
            Log.debug("render normal size image for pageIndex: " + page!!.indexInIssue)
            Assertions.assertTrue(imageRenderQueue != null)
            val renderPurpose = if (iAmThumbnail) ImagePurpose.withSizeThumbnail(imagePurpose) else ImagePurpose.withSizeNormal(imagePurpose)
            imageRenderQueue!!.renderImage(this, pageOrientation, imageSize, renderPurpose)
        }
    }

    /**
     * Uses the currently bound page and orientation, so it must run before those fields are
     * replaced.
     */
    private fun clearThumbnailProcessingListening() {
        if (page != null && pageOrientation != null) {
            page!!.getPageOrientation(pageOrientation!!).removeListener(this)
        }
    }

    // ImageRenderQueue.RenderListener method:
    override fun onRenderImage(pageOrientation: PageOrientation, pointWidth: Int, pointHeight: Int,
                               bitmapHolder: ReferenceCount<TiledBitmap>?, imagePurpose: Int, isFromCache: Boolean) {
        // Results go through several filters: no issue or holder, disposed, detached, page or
        // orientation changed, wrong size, or not visible. A holder that is stored becomes owned
        // by this view until a release helper runs.
        if (!(issue == null || bitmapHolder == null)) {
            if (disposed) {
                Log.debug("View has been disposed: $this")
            } else if (!attachedToWindow) {
                Log.debug("View isn't attached to window, ignoring: $this")
            } else {
                // Retained before use; the not-visible and page-changed branches below release it
                // again.
                bitmapHolder.retain()
                Log.verbose("Retain image " + bitmapHolder.`object`.toString() + ", " + this)
                val bitmap = bitmapHolder.`object`
                if (Log.isDebug()) {
                    Log.debug("onRenderImage, " + ", pageIndex: " + pageOrientation.page.indexInIssue + ", imagePurpose: " + ImagePurpose.toString(imagePurpose) +
                            ", width: " + pointWidth + ", height: " + pointHeight + ", bitmap: " + bitmap.width + "x" + bitmap.height + ", isFromCache: " + isFromCache)
                }
                // Both the underlying page and the orientation must be the ones currently bound.
                if (page != null && pageOrientation.page === page!!.page && pageOrientation.orientation === this.pageOrientation) {
                    val imageWidth = bitmap.width
                    val imageHeight = bitmap.height
                    val imageIsThumbnail = ImagePurpose.isSizeThumbnail(imagePurpose)
                    val tilesEnabled = imageView.isTilesEnabled
                    // With tiling on, a thumbnail arriving while a full-size holder is held leaves
                    // that holder and its tiles in place.
                    val keepHolder = tilesEnabled && imageIsThumbnail && fullSizeBitmapHolder != null
                    Assertions.assertTrue(imageSize != null)
                    // Example: image shown with currentImageWidth 1024, imageSize 1024x1366, new
                    // bitmap 512x683 means rejected. A bitmap exactly matching imageSize is taken
                    // even if not wider.
                    if (hasImage && currentImageWidth >= imageWidth && !imageSize!!.equals(imageWidth, imageHeight) && !keepHolder) {
                        if (Log.isDebug()) {
                            // image is too small
                            Assertions.assertTrue(page != null)
                            Log.warn("image received not of expected size, not using this image, pageIndex: " + page!!.indexInIssue + ", mCurrentImageWidth: " + currentImageWidth +
                                    ", mImageSize: " + imageSize +
                                    ", new size: " + imageWidth + "x" + imageHeight)
                        }
                    } else {
                        // Full-size images for a normal-purpose view that hasn't appeared are
                        // released instead of shown.
                        val isVisibleImage = ImagePurpose.isSizeThumbnail(this.imagePurpose) || imageIsThumbnail || appeared
                        if (isVisibleImage) {

                            //If tiles are enabled and a thumbnail arrives while a full size bitmap is held,
                            //the full size bitmap holder is kept.
                            if (!keepHolder) {
                                //Release old bitmap holder and clear additional image tiles if they existed.
                                releaseBitmapHolder()
                                clearImageViewTiles(true)
                            }
                            // A new thumbnail replaces and releases the previous one. A full-size
                            // holder was already released above because keepHolder is false for
                            // non-thumbnails.
                            if (imageIsThumbnail) {
                                releaseThumbnailBitmapHolder()
                                thumbnailBitmapHolder = bitmapHolder
                            } else {
                                fullSizeBitmapHolder = bitmapHolder
                            }
                            takeBitmap(bitmapHolder, imageIsThumbnail)
                        } else {
                            // Nobody will use this image, so release it.
                            Log.debug("not using this image, 'not appeared'")
                            Log.verbose("Releasing because not appeared $this")
                            bitmapHolder.release()
                        }
                    }
                } else {
                    // Page orientation already changed, this image is not needed.
                    Log.verbose("Not using image: $this")
                    bitmapHolder.release()
                    if (Log.isDebug()) {
                        Log.debug("page or orientation changed, not using this image")
                    }
                }
            }
        } else {
            Log.error("no issue or bitmap null, skipping, mIssue: $issue")
        }
    }

    /**
     * A single-tile thumbnail is set directly; everything else is split into a divider-by-divider
     * grid in row-major order. Example: 1000x1400 with divider 2 gives 500x700 tiles, and index 3
     * is column 1, row 1, Rect(500, 700, 1000, 1400).
     */
    private fun takeBitmap(bitmapHolder: ReferenceCount<TiledBitmap>, iAmThumbnail: Boolean) {
        val bitmap = bitmapHolder.`object`
        // Reads the view's own purpose field, not the iAmThumbnail parameter.
        val imageIsThumbnail = ImagePurpose.isSizeThumbnail(imagePurpose)
        hasImage = true
        var bitmapWidth: Int
        var bitmapHeight: Int
        val bitmaps = bitmap.bitmaps
        // If we're thumbnail and we have a single tile, just set the tile
        if (iAmThumbnail && bitmaps.size == 1) {
            val tile = bitmaps[0]
            imageView.setImageBitmap(tile)
            bitmapWidth = tile.width
            bitmapHeight = tile.height
        } else {
            bitmapWidth = bitmap.width
            bitmapHeight = bitmap.height
            val numTilesPerSide = bitmap.divider
            val bitmapTileWidth = bitmapWidth / numTilesPerSide
            val bitmapTileHeight = bitmapHeight / numTilesPerSide
            for (i in bitmaps.indices) {
                val column = i % numTilesPerSide
                val row = i / numTilesPerSide
                val x = column * bitmapTileWidth
                val y = row * bitmapTileHeight
                val tileRect = Rect(x, y, x + bitmapTileWidth, y + bitmapTileHeight)
                val tile = bitmaps[i]
                imageView.addTile(tileRect, tile)
            }
            imageView.invalidate()
        }
        // A thumbnail shown on a normal-purpose view leaves currentImageWidth and the image view's
        // full size unchanged, so size checks keep comparing against the last full-size image.
        if (!iAmThumbnail || imageIsThumbnail) {
            currentImageWidth = bitmap.width
            imageView.setFullSize(bitmapWidth, bitmapHeight)
        }
        updateBackgroundColor(true, page)
    }

    private fun releaseAllBitmaps() {
        clearImageViewTiles(false)
        releaseBitmapHolder()
        releaseThumbnailBitmapHolder()
    }

    /**
     * Nulling after release makes repeated calls no-ops.
     */
    private fun releaseBitmapHolder() {
        fullSizeBitmapHolder?.let {
            Log.verbose("Releasing bitmap holder " + it.`object`.toString() + ", " + this)
            it.release()
            fullSizeBitmapHolder = null
        }
    }

    private fun releaseThumbnailBitmapHolder() {
        thumbnailBitmapHolder?.let {
            Log.verbose("Releasing thumbnail bitmap holder " + it.`object`.toString() + ", " + this)
            it.release()
            thumbnailBitmapHolder = null
        }
    }

    /**
     * The ad view gets didDisappear before dispose. The image view is restored even when there was
     * no ad view.
     */
    private fun removeAdView() {
        adView?.let {
            it.didDisappear()
            it.dispose()
            removeView(it)
            adView = null
        }
        restoreImageView()
    }

    /**
     * Index 0 puts it below any other child.
     */
    private fun restoreImageView() {
        if (imageView.parent == null) {
            addView(imageView, 0)
        }
    }

    fun handlesLinks(): Boolean {
        return handleLinks
    }

    fun optimalThumbnailSize(): fi.selbenix.maggio.reader.model.Size? {
        if (page != null && spreadOrientation != null) {
            val thumbnailSpreadOrientation = spreadOrientation!!
            Assertions.assertTrue(thumbnailSpreadOrientation.isValid)
            return page!!.thumbnailSizeForSpreadOrientation(thumbnailSpreadOrientation)
        }
        Log.warn("Page or orientation is null.")
        return null
    }

    /**
     * Cancels this view's jobs and marks it disposed, after which onRenderImage drops results. It
     * doesn't remove the orientation listener.
     */
    fun dispose() {
        // Release bitmaps held by us.
        Log.verbose(toString())
        releaseAllBitmaps()
        removeAdView()
        imageRenderQueue?.cancelRenderings(this)
        disposed = true
    }

    /**
     * Only forwards to the puzzles manager; rendering starts in didAppearOnSpread.
     */
    fun didAppear() {
        puzzlesManager?.puzzlesDidAppear()
    }

    /**
     * appeared must be set before startRenderingImage, because renderPageIfNeeded requires it for
     * normal-size renders.
     */
    fun didAppearOnSpread() {
        if (appeared) {
            // didAppear() called several times without didDisappear() in between
            return
        }
        appeared = true
        adView?.didAppear()
        Assertions.assertTrue(page != null)
        Log.debug("APPEARANCE: PageView with page index " + page!!.indexInIssue + " did appear, '" + this + "'.")

        // Begin rendering of the image
        startRenderingImage()
    }

    /**
     * The full-size holder stays retained; only the thumbnail is laid out again through
     * takeBitmap.
     */
    fun didDisappear() {
        if (!appeared) {
            // didDisappear() called several times without didAppear() in between
            return
        }
        appeared = false
        Assertions.assertTrue(page != null)
        Log.debug("APPEARANCE: PageView with page index " + page!!.indexInIssue + " did disappear, '" + this + "'.")
        adView?.didDisappear()
        // Restore thumbnail bitmap.
        thumbnailBitmapHolder?.let { takeBitmap(it, true) }
    }

    /**
     * A static ad by adID takes precedence over a slot ad. If getAd returns null, no ad view
     * exists and the image view is put back.
     */
    private fun createAdView() {
        // First remove the image view so that the ad view stays on top
        removeView(imageView)
        val adViewListener = AdView.Listener {
            Log.debug("AdView for page '" + page + "' loaded ad.")
        }
        Assertions.assertTrue(page != null)
        val adStaticID = page!!.adID
        val slotAdFlight = page!!.slotAdFlight
        if (adStaticID != null) {
            val ad = adManager.getAd(adStaticID, page!!.issue.adsContainerPath)
            if (ad != null) {
                adView = AdView(context)
                adView!!.configure(ad, adViewListener)
            }
        } else if (slotAdFlight != null) {
            // Slot ad placement
            adView = AdView(context)
            adView!!.configure(slotAdFlight, adViewListener)
        }
        adView?.let {
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            // During a layout pass, addViewInLayout adds the child without requesting another
            // layout.
            if (isInLayout) {
                addViewInLayout(it, -1, params)
            } else {
                it.layoutParams = params
                addView(it)
            }
        }
        if (adView == null) {
            restoreImageView()
        }
    }

    /**
     * A tap opens a link only if the gesture had one pointer and never moved more than 10 px on
     * either axis from the down point. Example: down at (100, 100) then a move to (105, 108) keeps
     * the tap; a move to (112, 100) cancels it. Any second pointer cancels.
     */
    fun onSpreadViewTouchEvent(ev: MotionEvent) {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            /*
                1. Store event if it is a down event. For other event types use the last down
                   event for link intersections.
                2. Check if intersection for link openings should be checked on subsequent events
                   for this down event
             */
            initialSpreadViewTouchEvent?.recycle()
            initialSpreadViewTouchEvent = MotionEvent.obtain(ev)
            canHandleLinkTap = ev.pointerCount <= 1
        } else if (ev.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            if (ev.pointerCount > 1) canHandleLinkTap = false
        } else if (ev.action == MotionEvent.ACTION_MOVE) {
            if (canHandleLinkTap) canHandleLinkTap = !isLinkTapCanceledByMove(ev, initialSpreadViewTouchEvent)
        } else if (ev.action == MotionEvent.ACTION_UP) {
            initialSpreadViewTouchEvent?.recycle()
            initialSpreadViewTouchEvent = null
            if (canHandleLinkTap) {
                Assertions.assertTrue(page != null)
                Assertions.assertTrue(pageOrientation != null)
                val pageOrientation = page!!.getPageOrientation(this.pageOrientation)
                val links = pageOrientation.links
                if (links != null) {

                    val pageSize = pageOrientation.pageSize
                    // Page coordinates are scaled by width alone. Example: a 1080 px wide view and
                    // a page width of 540 give scale 2, so a link with left 100 and right 200
                    // spans 200 to 400.
                    val scale = width.toFloat() / pageSize.width.toFloat()

                    // Iterate the links in reverse order.
                    val iterator = links.listIterator(links.size)
                    // Walking backwards makes the later link in the list win where areas overlap.
                    while (iterator.hasPrevious()) {
                        val link = iterator.previous()
                        val area = link.area
                        val startX = scale * area.left
                        val startY = scale * area.top
                        val endX = scale * area.right
                        val endY = scale * area.bottom
                        val x = ev.x
                        val y = ev.y
                        // Open the first link whose scaled area contains the touch point.
                        if (startX <= x && x <= endX && startY <= y && y <= endY) {
                            openLink(link)
                            break
                        }
                    }
                }
            }
        } else if (ev.action == MotionEvent.ACTION_CANCEL) {
            initialSpreadViewTouchEvent?.recycle()
            initialSpreadViewTouchEvent = null
            canHandleLinkTap = false
        }
    }

    private fun openLink(link: ContentDataLink) {
        Log.info("Hit link '$link'.")
        try {
            Assertions.assertTrue(page != null)
            // A null identifier skips only the analytics call, and the URL still opens. An
            // exception from the analytics call is only logged, and the URL still opens.
            val presentationInfo = issuePresentationIdentifier?.let { Maggio.getInstance().getPresentationInfo(it) }
            if (presentationInfo != null) {
                presentationInfo.analyticsListener?.onLinkClicked(
                    null,
                    page!!.guid,
                    link.url.toString()
                )
            }
        } catch (e: Exception) {
            Log.error(e)
        }
        // Runs outside the try, so the URL opens even when the analytics lookup fails.
        CommonIntentLauncher.openUrl(link.url.toString(), context)
    }

    companion object {
        private var instanceCount = 0L
        /**
         * Each axis is checked on its own against the down event's coordinates; a diagonal move of
         * 8 px per axis keeps the tap.
         */
        private fun isLinkTapCanceledByMove(moveEvent: MotionEvent, initialEvent: MotionEvent?): Boolean {
            // Without an initial down event the tap can't be handled.
            if (initialEvent == null) return true
            val deltaX = abs(initialEvent.x - moveEvent.x)
            val deltaY = abs(initialEvent.y - moveEvent.y)
            return deltaX > 10 || deltaY > 10
        }
    }

    /**
     * Starts white with no page. The image view is the first child and fills the view.
     */
    init {
        updateBackgroundColor(false, null)
        adManager = Maggio.getInstance().adManager
        this.imageRenderQueue = imageRenderer
        this.issuePresentationIdentifier = issuePresentationIdentifier
        imageView = TilingImageView(getContext())
        imageView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        if (IssueReadingActivity.DEBUG_COLOR_VIEWS) {
            imageView.setBackgroundColor(-0x78000000)
        }
        addView(imageView)
    }
}
