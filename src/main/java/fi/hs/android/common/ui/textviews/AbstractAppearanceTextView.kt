/*
 * A base text view that rebuilds its whole text from subclass hooks. At construction it reads the
 * text-size-factor and selectable flags, then passes a subclass-chosen styleable array to the
 * abstract obtainStyledAttributes hook. Properties built with property() write to a backing field.
 * When the value really changes, they have onUpdateSpannableText fill a fresh builder, install it
 * as the text and request layout.
 */
package fi.hs.android.common.ui.textviews

import android.content.Context
import android.content.res.TypedArray
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import fi.hs.android.common.R
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty

abstract class AbstractAppearanceTextView : CustomSpanTextView {

    /**
     * Read from the shared styleable and exposed so subclasses can pass it on when they append
     * styled text.
     */
    val _useAppTextSizeFactor: Boolean
    /**
     * Taken from android:textIsSelectable and used only by onMeasure.
     */
    private val _textIsSelectable: Boolean

    abstract fun obtainStyledAttributes(typedArray: TypedArray)

    open fun onUpdateSpannableText(spannableText: SpannableStringBuilder) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, styledAttrs: IntArray) : super(context, attrs, defStyleAttr) {

        // apply returns the TypedArray itself, so run can recycle it once both flags have been
        // read.
        context.obtainStyledAttributes(attrs, R.styleable.AbstractAppearanceTextView, 0, 0).apply {
            _useAppTextSizeFactor = getBoolean(R.styleable.AbstractAppearanceTextView_useAppTextSizeFactor, false)
            _textIsSelectable = getBoolean(R.styleable.AbstractAppearanceTextView_android_textIsSelectable, false)
        }.run { recycle() }

        // styledAttrs is the subclass's own styleable array, and the subclass reads it through the
        // abstract hook.
        context.obtainStyledAttributes(attrs, styledAttrs, 0, 0).apply {
            obtainStyledAttributes(this)
        }.run { recycle() }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // Measure once with selection disabled, then restore selection and movement method before the final measure.
        if (_textIsSelectable) {
            // setTextIsSelectable replaces the movement method, so the current one is saved here
            // and put back after selection is re-enabled.
            val m = movementMethod
            setTextIsSelectable(false)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            setTextIsSelectable(true)
            movementMethod = m
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun <R, T> property(field: KMutableProperty0<T>): ReadWriteProperty<R, T> =

        object : ReadWriteProperty<R, T> {
            // Text is always replaced wholesale, and if the subclass appends nothing the view ends
            // up with empty text.
            private val update: () -> Unit = {
                SpannableStringBuilder().run {
                    onUpdateSpannableText(this)
                    text = this
                }
            }

            override fun getValue(thisRef: R, property: KProperty<*>): T {
                return field.get()
            }

            override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
                // Skips the rebuild and relayout when the same value is assigned again, for
                // example setting cond1 = true twice.
                if (field.get() != value) {
                    field.set(value)
                    update()
                    requestLayout()
                }
            }
        }
}
