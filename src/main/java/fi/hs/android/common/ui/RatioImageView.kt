/*
 * Sizes an image view so that its height is its content width times a ratio. Whichever side the
 * parent fixes exactly, the other side is derived from it; if neither or both are exact, the view
 * measures normally. When the derived content size exceeds MAX_TEXTURE_SIZE, it is capped and the
 * lost space becomes centred padding, which is removed again at the start of the next measure.
 * MAX_TEXTURE_SIZE is read once from the EGL configurations.
 */
package fi.hs.android.common.ui

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import kotlin.math.max

class RatioImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    /**
     * Height divided by width. A null, zero or negative value is stored as null, which falls back
     * to the standard measure. Each change calls requestLayout, so the new ratio takes effect at
     * once.
     */
    var ratio: Double? = null
        set(value) {
            field = if (value != null && value > 0) value else null
            requestLayout()
        }

    /**
     * Padding this view added on each side during the last capped measure. Subtracting it first
     * keeps padding from growing on every pass.
     */
    private var addedHorizontalPad = 0
    private var addedVerticalPad = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (addedHorizontalPad != 0) {
            setPadding(paddingLeft - addedHorizontalPad, paddingTop, paddingRight - addedHorizontalPad, paddingBottom)
            addedHorizontalPad = 0
        }
        if (addedVerticalPad != 0) {
            setPadding(paddingLeft, paddingTop - addedVerticalPad, paddingRight, paddingBottom - addedVerticalPad)
            addedVerticalPad = 0
        }
        ratio?.let {
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                // If horizontal space is fixed, adjust vertical space proportional to the ratio.
                val size = MeasureSpec.getSize(widthMeasureSpec)
                val horizontalPaddingSum = paddingStart + paddingEnd
                val width = size - horizontalPaddingSum
                // For example, a 1000 px content width with ratio 0.5 gives a height of 500.
                val height = (width * it).toInt()
                if (width > MAX_TEXTURE_SIZE || height > MAX_TEXTURE_SIZE) {
                    val newW: Int
                    val newH: Int
                    // The longer side is clamped and the other is rederived from the ratio. With
                    // MAX_TEXTURE_SIZE 2048, width 3000 and ratio 0.5, the result is 2048 by 1024,
                    // with (3000 - 2048) / 2 = 476 px of padding added on each side.
                    if (width > height) {
                        newW = MAX_TEXTURE_SIZE
                        newH = (newW * it).toInt()
                    } else {
                        newH = MAX_TEXTURE_SIZE
                        newW = (newH / it).toInt()
                    }
                    val horizontalPad = (width - newW) / 2
                    // The added padding is removed again at the start of the next measure pass.
                    setPadding(paddingLeft + horizontalPad, paddingTop, paddingRight + horizontalPad, paddingBottom)
                    addedHorizontalPad = horizontalPad
                    // The measured width stays at the full size given by the parent. Only the
                    // content area shrinks, through the added padding.
                    setMeasuredDimension(size, paddingTop + newH + paddingBottom)
                } else {
                    setMeasuredDimension(size, paddingTop + height + paddingBottom)
                }
            } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                // If vertical space is fixed, adjust horizontal space proportional to the ratio.
                val size = MeasureSpec.getSize(heightMeasureSpec)
                val verticalPaddingSum = paddingTop + paddingBottom
                val height = size - verticalPaddingSum
                // The ratio is inverted here, so a 500 px content height with ratio 0.5 gives a
                // width of 1000.
                val width = (height / it).toInt()
                if (width > MAX_TEXTURE_SIZE || height > MAX_TEXTURE_SIZE) {
                    val newW: Int
                    val newH: Int
                    if (width > height) {
                        newW = MAX_TEXTURE_SIZE
                        newH = (newW * it).toInt()
                    } else {
                        newH = MAX_TEXTURE_SIZE
                        newW = (newH / it).toInt()
                    }
                    // Half of the height that was cut off goes above the content and half below,
                    // which centres the capped image vertically.
                    val verticalPad = (height - newH) / 2
                    setPadding(paddingLeft, paddingTop + verticalPad, paddingRight, paddingBottom + verticalPad)
                    addedVerticalPad = verticalPad
                    setMeasuredDimension(paddingStart + newW + paddingEnd, size)
                } else {
                    setMeasuredDimension(paddingStart + width + paddingEnd, size)
                }
            } else {
                // No single fixed dimension to derive the other from, let super measure.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        } ?: super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}

// Largest pbuffer width over all EGL configs, computed lazily on first use
val MAX_TEXTURE_SIZE: Int by lazy {
    val egl = EGLContext.getEGL() as EGL10
    val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
    val version = IntArray(2)
    egl.eglInitialize(display, version)
    val totalConfigurations = IntArray(1)
    // Called with a null array, this only writes the number of configurations into
    // totalConfigurations. The second call then fills the array that was sized from that count.
    egl.eglGetConfigs(display, null, 0, totalConfigurations)
    val configurationsList = arrayOfNulls<EGLConfig>(totalConfigurations[0])
    egl.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations)
    val textureSize = IntArray(1)
    val possibleMaximums = ArrayList<Int>()
    for (i in 0 until totalConfigurations[0]) {
        val configAtIndex = configurationsList[i]
        // Each configuration's maximum pbuffer width is written into the single-slot buffer and
        // copied into the list.
        egl.eglGetConfigAttrib(display, configAtIndex, EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize)
        possibleMaximums.add(textureSize[0])
    }
    // With no configurations the list is empty and this gives 0, which the floor below then
    // raises.
    val returnValue = possibleMaximums.maxOrNull() ?: 0

    // The display is terminated once the query is done, since its configurations are not needed
    // after this.
    egl.eglTerminate(display)
    max(returnValue, 2048) // Never less than 2048
}
