@file:JvmName("ExtendedTextAppearanceSpanKt")

package fi.hs.android.common.ui.spans

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View

import androidx.annotation.StyleRes
import androidx.core.content.res.ResourcesCompat

import com.fenravo.android.extensions.defaultTypeface
import com.fenravo.android.extensions.time
import com.fenravo.android.extensions.toUpperCaseAppLocale

import fi.hs.android.common.R

import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * Without a view, the text color resolves without any view drawable state.
 */
fun SpannableStringBuilder.append(context: Context, text: String, @StyleRes textAppearance: Int, scaleTextSize: Boolean = false, flags: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE): SpannableStringBuilder {
    return append(context, text, textAppearance, scaleTextSize, null, flags)
}

fun SpannableStringBuilder.append(context: Context, text: String, @StyleRes textAppearance: Int, scaleTextSize: Boolean, view: View?, flags: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE): SpannableStringBuilder {
    // The span cannot change letters, so all-caps is applied to the text itself before it is
    // appended.
    val textAllCaps = context.obtainStyledAttributes(textAppearance, R.styleable.CommonTextAppearance).run {
        val textAllCaps = optBoolean(R.styleable.CommonTextAppearance_android_textAllCaps) ?: false
        recycle()

        textAllCaps
    }
    return append((if (textAllCaps) text.toUpperCaseAppLocale(context) else text), ExtendedTextAppearanceSpan(context, textAppearance, scaleTextSize, view), flags)
}

/**
 * These helpers return null when the attribute is absent, which separates an unset attribute from
 * its default. The fallback values are never returned because hasValue is checked first.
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
 * A font resource that fails to load falls back to defaultTypeface; the result is then restyled
 * with style.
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
