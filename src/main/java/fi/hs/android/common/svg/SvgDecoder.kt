/*
 * Turns a parsed SVG document into a white-backed ARGB_8888 bitmap for Glide. At the original
 * size, or when no downsample strategy is set in the options, the document is drawn at its natural
 * size. Otherwise the strategy's scale factor gives a pixel size, which is clamped to the
 * requested box. The view box is then cropped around its centre, so any overflow from the clamp is
 * cut off evenly on both sides.
 */
package fi.hs.android.common.svg

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Picture
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.target.Target
import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG

class SvgDecoder : ResourceDecoder<SVG, Bitmap> {

  override fun decode(source: SVG, width: Int, height: Int, options: Options): Resource<Bitmap> {

    // When the inner branch yields null because no strategy is set, the trailing elvis falls back
    // to an unscaled render.
    val picture: Picture = when {
      width == Target.SIZE_ORIGINAL || height == Target.SIZE_ORIGINAL -> source.renderToPicture()
      else -> {
        options[DownsampleStrategy.OPTION]?.let { strategy ->
          val bounds = source.documentViewBox
          val boxWidth = bounds.width()
          val boxHeight = bounds.height()
          // Example: a 100x50 view box into a 300x300 target with CENTER_OUTSIDE gives a factor of
          // max(3, 6) = 6, so the real size is 600x300.
          val factor = strategy.getScaleFactor(bounds.width().toInt(), bounds.height().toInt(), width, height)
          val matchingRealWidth = boxWidth * factor
          val matchingRealHeight = boxHeight * factor

          // Continuing the example, the clamp gives 300x300 pixels, widthRatio 0.5 and heightRatio
          // 1. The view box becomes 50 units wide, starting 25 units right of its left edge, so
          // the middle half is kept.
          val picInt = Math.min(Math.ceil(matchingRealWidth.toDouble()).toInt(), width)
          val picInt2 = Math.min(Math.ceil(matchingRealHeight.toDouble()).toInt(), height)

          val widthRatio = picInt / matchingRealWidth
          val heightRatio = picInt2 / matchingRealHeight

          val renderOptions = RenderOptions()

          // Shrink the view box around its center to match the clamped picture size
          val x = boxWidth * (1.0f - widthRatio) / 2f + bounds.left
          val y = boxHeight * (1.0f - heightRatio) / 2f + bounds.top

          renderOptions.viewBox(
            x,
            y,
            boxWidth * widthRatio,
            boxHeight * heightRatio
          )

          source.renderToPicture(picInt, picInt2, renderOptions)
        }
      }
    } ?: source.renderToPicture()

    // The bitmap takes the picture's size; Android's createBitmap throws for a zero width or
    // height.
    val bitmap = Bitmap.createBitmap(picture.width, picture.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)

    // The white fill goes down before the picture, so transparent SVG areas come out white rather
    // than transparent.
    val background = Paint()
    background.color = Color.WHITE
    background.style = Paint.Style.FILL
    canvas.drawPaint(background)
    canvas.drawPicture(picture)

    return SimpleResource<Bitmap>(bitmap)
  }

  /**
   * Claims every SVG, so this decoder is offered every SVG-to-Bitmap decode.
   */
  override fun handles(source: SVG, options: Options): Boolean = true

}
