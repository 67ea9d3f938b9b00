/*
 * Shows one string as a tappable link with a custom underline, and hides itself when either the
 * text or the target is missing. Each setter and the constructor run update, which rebuilds the
 * spannable from textOpt and hrefOpt and switches visibility. LinkMovementMethod lets the URLSpan
 * react to taps.
 */
package fi.hs.android.common.ui.textviews

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.View
import fi.hs.android.common.R
import fi.hs.android.common.ui.spans.UnderlineSpan
import fi.hs.android.common.ui.spans.color

class LinkTextView : CustomSpanTextView {
    var hrefOpt: String? = null
        set(value) {
            field = value
            update()
        }

    var textOpt: String? = null
        set(value) {
            field = value
            update()
        }

    private val underlineWidth: Float
    private val underlineYOffset: Float
    private val textColor: Int

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.LinkTextView, 0, 0)
        // getDimension returns pixels; the width defaults to 10 and the offset to 0.
        underlineWidth = array.getDimension(R.styleable.LinkTextView_underlineWidth, 10f)
        underlineYOffset = array.getDimension(R.styleable.LinkTextView_underlineYOffset, 0f)
        textColor = array.getColor(R.styleable.LinkTextView_android_textColor, 0)
        // The underline fields must already hold values here, since each setter runs update, which
        // reads them. After hrefOpt alone the view is GONE until textOpt is set.
        hrefOpt = array.getString(R.styleable.LinkTextView_href)
        textOpt = array.getString(R.styleable.LinkTextView_android_text)

        movementMethod = LinkMovementMethod()
        update()
        array.recycle()
    }

    private fun getSpanned(): SpannableString? {
        val text = textOpt
        val href = hrefOpt
        // Both values are needed. An empty string still yields a visible view, with its spans on
        // 0..0.
        return if (text != null && href != null) {
            SpannableString(text).apply {
                setSpan(
                    UnderlineSpan(
                        UnderlineSpan.Builder().apply {
                            width = underlineWidth
                            yOffset = underlineYOffset
                            color(textColor)
                        }
                    ), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Both spans cover the whole text, so a tap anywhere on it follows href.
                setSpan(object : URLSpan(href) {
                    override fun updateDrawState(ds: TextPaint) {
                        // the underline is drawn by UnderlineSpan
                        ds.isUnderlineText = false
                    }
                }, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            null
        }
    }

    fun update() {
        val spanned = getSpanned()
        // Visibility is switched on every call, so clearing either property hides a view that was
        // shown.
        if (spanned == null) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            text = spanned
        }
    }
}
