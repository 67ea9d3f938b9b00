/*
 * Turns a text appearance style resource into a span. The constructor reads each supported
 * attribute once into a nullable field, where null means the style leaves it unset. The paint
 * hooks later copy only the set values onto the TextPaint used for measuring and drawing. As a
 * LineHeightSpan it also stretches line metrics to the style's line height. The append helpers
 * attach such a span to new text and apply textAllCaps to the string itself, since the span only
 * changes paint.
 */
package fi.hs.android.common.ui.spans

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.text.TextPaint
import android.text.style.LineHeightSpan
import android.text.style.TypefaceSpan
import android.util.TypedValue
import android.view.View

import androidx.core.content.res.ColorStateListInflaterCompat

import fi.hs.android.common.R
import fi.hs.android.common.api.settings.Settings

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import android.content.res.TypedArray
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.annotation.StyleRes
import androidx.core.content.res.ResourcesCompat
import com.fenravo.android.extensions.defaultTypeface
import com.fenravo.android.extensions.time
import com.fenravo.android.extensions.toUpperCaseAppLocale
import mu.KotlinLogging

class ExtendedTextAppearanceSpan(context: Context, textAppearance: Int,
                                 scaleTextSize: Boolean = false,
                                 private val view: View? = null): TypefaceSpan(""), LineHeightSpan, KoinComponent {
    /**
     * Injected lazily through Koin; the constructor touches it only when scaleTextSize is true and
     * the style sets a text size.
     */
    private val settings: Settings by inject()
    private val appearanceTextColor: ColorStateList?
    private val appearanceTextSize: Float?
    private val appearanceLetterSpacing: Float?
    val appearanceTextAllCaps: Boolean?
    private val appearanceTextStyle: Int?
    private val appearanceTypeface: Typeface?
    private val lineHeight: Int?

    init {
        // Every attribute must be read from this TypedArray before recycle() at the end of the
        // block releases it.
        with(context.obtainStyledAttributes(textAppearance, R.styleable.CommonTextAppearance)) {
            appearanceTextColor =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    takeIf { hasValue(R.styleable.CommonTextAppearance_android_textColor) }
                        ?.getColorStateList(R.styleable.CommonTextAppearance_android_textColor)
                }
                else {
                    // Older platforms can't resolve theme attributes in color state lists, so inflate them manually
                    takeIf { hasValue(R.styleable.CommonTextAppearance_android_textColor) }
                        ?.let { TypedValue().also { value -> getValue(R.styleable.CommonTextAppearance_android_textColor, value) } }
                        ?.takeIf { it.type == TypedValue.TYPE_STRING }
                        ?.let { colorValue ->
                            try {
                                ColorStateListInflaterCompat.createFromXml(
                                    resources,
                                    resources.getXml(colorValue.resourceId),
                                    context.theme
                                )
                            } catch (e: Exception) {
                                // A failed inflation yields null, which sends control to that same
                                // fallback.
                                null
                            }
                        }
                    ?: takeIf { hasValue(R.styleable.CommonTextAppearance_android_textColor) }
                        ?.getColorStateList(R.styleable.CommonTextAppearance_android_textColor)
                }

            appearanceTextSize = optDimension(R.styleable.CommonTextAppearance_android_textSize)
                ?.let { textSize -> textSize * (if (scaleTextSize) settings.textSizeFactor else 1f) }
            appearanceLetterSpacing = optFloat(R.styleable.CommonTextAppearance_android_letterSpacing)

            appearanceTextAllCaps = optBoolean(R.styleable.CommonTextAppearance_android_textAllCaps)

            // Null when absent, so applyCustomFormatting keeps the paint's current style.
            appearanceTextStyle =
                if (hasValue(R.styleable.CommonTextAppearance_android_textStyle))
                    getInt(R.styleable.CommonTextAppearance_android_textStyle, Typeface.NORMAL)
                else
                    null

            // Style 0 is Typeface.NORMAL; bold or italic from textStyle is merged in later, per
            // paint.
            appearanceTypeface = optTypeface(context, R.styleable.CommonTextAppearance_fontFamily, 0)
            // An explicit lineHeight wins; otherwise the multiplier is applied to the already
            // scaled text size, so 20px with 1.5 gives 30. Without a text size there is no line
            // height.
            val lineHeightFloat = optDimension(R.styleable.CommonTextAppearance_lineHeight) ?:
            optFloat(R.styleable.CommonTextAppearance_android_lineSpacingMultiplier)?.let { multiplier ->
                appearanceTextSize?.let { textSize ->
                    textSize * multiplier
                }
            }
            lineHeight = lineHeightFloat?.roundToInt()
            recycle()
        }
    }

    /**
     * Called for both measuring and drawing; the typeface is set before the style so that
     * textStyle combines with the appearance's font rather than the one it replaces.
     */
    fun applyCustomFormatting(paint: TextPaint) {
        appearanceTextSize?.let {
            paint.textSize = it
        }
        appearanceTextColor?.let {
            // The color is picked for the view's current drawable state, with the list's default
            // color as the fallback.
            paint.color = it.getColorForState(view?.drawableState, it.defaultColor)
        }

        appearanceLetterSpacing?.let {
            paint.letterSpacing = it
        }

        appearanceTypeface?.let {
            paint.typeface = it
        }
        appearanceTextStyle?.let {
            // Styles are bit flags, so BOLD on an ITALIC typeface gives BOLD_ITALIC.
            val style = it or (paint.typeface?.style ?: Typeface.NORMAL)
            paint.typeface = Typeface.create(paint.typeface, style)
        }
    }

    /**
     * Only ever makes a line taller: when the font is already as tall as lineHeight, the metrics
     * are left alone.
     */
    override fun chooseHeight(
        text: CharSequence?,
        start: Int,
        end: Int,
        spanstartv: Int,
        v: Int,
        fm: Paint.FontMetricsInt?
    ) {
        val lineHeight = lineHeight
        if (fm != null && lineHeight != null) {
            val fontHeight = fm.descent - fm.ascent
            if (fontHeight < lineHeight) {
                // Ascent -20 and descent 5 give height 25; a lineHeight of 30 scales ascent by 1.2
                // to -24 and sets descent to 6, so the extra 5px goes 4 above and 1 below, in
                // proportion to ascent and descent.
                val add = lineHeight / fontHeight.toFloat()
                fm.ascent = (fm.ascent * add).toInt()
                fm.descent = fm.ascent + lineHeight
                // top and bottom are widened only as far as needed to enclose the new ascent and
                // descent.
                fm.top = min(fm.top, fm.ascent)
                fm.bottom = max(fm.bottom, fm.descent)
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        applyCustomFormatting(ds)
    }

    /**
     * Applying the same formatting when measuring keeps line widths consistent with what
     * updateDrawState draws.
     */
    override fun updateMeasureState(paint: TextPaint) {
        applyCustomFormatting(paint)
    }
}

private val logger = KotlinLogging.logger {}

/**
 * Same as the overload below, with no view to take color state from.
 */
fun SpannableStringBuilder.append(context: Context, text: String, @StyleRes textAppearance: Int, scaleTextSize: Boolean = false, flags: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE): SpannableStringBuilder {
    return append(context, text, textAppearance, scaleTextSize, null, flags)
}

fun SpannableStringBuilder.append(context: Context, text: String, @StyleRes textAppearance: Int, scaleTextSize: Boolean, view: View?, flags: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE): SpannableStringBuilder {
    // The style is read here only for textAllCaps, with absent counting as false, because the span
    // alters paint and cannot change the characters.
    val textAllCaps = context.obtainStyledAttributes(textAppearance, R.styleable.CommonTextAppearance).run {
        val textAllCaps = optBoolean(R.styleable.CommonTextAppearance_android_textAllCaps) ?: false
        recycle()

        textAllCaps
    }
    // The span covers exactly the appended text; the default exclusive flags keep text inserted at
    // either edge unstyled.
    return append((if (textAllCaps) text.toUpperCaseAppLocale(context) else text), ExtendedTextAppearanceSpan(context, textAppearance, scaleTextSize, view), flags)
}

/**
 * These opt helpers return null when the attribute is absent, so callers can tell an unset
 * attribute from a value equal to the default.
 */
internal fun TypedArray.optDimension(prop: Int) =
    if (hasValue(prop))
        getDimension(prop, 0f)
    else
        null

internal fun TypedArray.optFloat(prop: Int) =
    if (hasValue(prop))
        getFloat(prop, 1f)
    else
        null

internal fun TypedArray.optBoolean(prop: Int) =
    if (hasValue(prop))
        getBoolean(prop, false)
    else
        null

/**
 * Font loading is timed through the logger; a font that resolves to null falls back to
 * defaultTypeface before the style is applied.
 */
internal fun TypedArray.optTypeface(context: Context, prop: Int, @Suppress("SameParameterValue") style: Int) =
    if (hasValue(prop)) {
        getResourceId(prop, 0).let { fontId ->
            logger.time("Font load") {
                ResourcesCompat.getFont(context, fontId) ?: defaultTypeface
            }
        }.let { Typeface.create(it, style) }
    }
    else {
        null
    }
