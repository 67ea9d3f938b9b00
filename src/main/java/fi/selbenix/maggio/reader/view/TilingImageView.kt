/*
 * Keeps tile rectangles and bitmaps in two parallel lists filled by addTile. onDraw scales each
 * tile from the full size set by setFullSize to the view's size and skips tiles outside the
 * visible rectangle. Until a tile exists and both full dimensions are positive, the view draws
 * like a plain image view.
 */
package fi.selbenix.maggio.reader.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import androidx.appcompat.widget.AppCompatImageView

/**
 * Shows an image either as its plain bitmap or as tiles of a larger full-size image. Tiles are
 * placed in full-size pixels and scaled to the view; only tiles meeting the visible rectangle
 * (in view pixels) are drawn.
 */
class TilingImageView(context: Context) : AppCompatImageView(context) {
    /**
     * Entry i of this list and of tileBitmaps describe the same tile, so both lists must be added
     * to and cleared together.
     */
    private val tileRects = ArrayList<Rect>()
    private val tileBitmaps = ArrayList<Bitmap>()
    private var fullWidth = 0
    private var fullHeight = 0
    private var visibleRect: Rect? = null
    private val scaledRect = Rect()

    val isTilesEnabled: Boolean
        get() = tileRects.isNotEmpty()

    fun addTile(rect: Rect, bitmap: Bitmap) {
        // Drops the plain drawable so it is not kept alongside the tiles.
        setImageDrawable(null)
        tileRects.add(rect)
        tileBitmaps.add(bitmap)
    }

    /**
     * Passing false leaves the last drawn frame on screen until something else invalidates the
     * view.
     */
    fun clearTiles(shouldInvalidate: Boolean) {
        tileRects.clear()
        tileBitmaps.clear()
        if (shouldInvalidate) {
            invalidate()
        }
    }

    fun setFullSize(width: Int, height: Int) {
        fullWidth = width
        fullHeight = height
    }

    fun setVisibleRect(left: Int, top: Int, right: Int, bottom: Int) {
        // Given in view pixels and compared against the scaled tile rectangles, not the full-size
        // ones.
        visibleRect = Rect(left, top, right, bottom)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (!isTilesEnabled || fullWidth <= 0 || fullHeight <= 0) {
            super.onDraw(canvas)
            return
        }
        // With a full width of 4000 and a view width of 1000, scaleX is 0.25, so a tile whose left
        // edge is at 2000 is drawn from 500.
        val scaleX = width.toFloat() / fullWidth
        val scaleY = height.toFloat() / fullHeight
        for (i in tileRects.indices) {
            val rect = tileRects[i]
            scaledRect.set((rect.left * scaleX).toInt(), (rect.top * scaleY).toInt(),
                (rect.right * scaleX).toInt(), (rect.bottom * scaleY).toInt())
            val visible = visibleRect
            // With no visible rectangle set, every tile is drawn.
            if (visible == null || Rect.intersects(visible, scaledRect)) {
                canvas.drawBitmap(tileBitmaps[i], null, scaledRect, null)
            }
        }
    }
}
