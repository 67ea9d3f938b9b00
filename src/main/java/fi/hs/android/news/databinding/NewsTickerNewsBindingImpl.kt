/*
 * Binds one regular ticker row to a TickersSegment.Data. The group head and tail flags set the
 * margins, and the ticker's story logo and main header fill the first and third parts of a
 * MultiAppearanceTextView. The middle part holds a separator string, which is blanked when either
 * neighbour is empty. setData marks bit 0x1 and invalidateAll marks 0x2, and executeBindings
 * rewrites everything when either bit is set. No observable is registered, so only these two calls
 * start a rebind.
 */
package fi.hs.android.news.databinding

import android.text.TextUtils
import android.view.View

import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.library.R.id

import fi.hs.android.common.api.model.Ticker
import fi.hs.android.common.databinding.setLayoutMarginBottom
import fi.hs.android.common.databinding.setLayoutMarginTop
import fi.hs.android.common.ui.textviews.MultiAppearanceTextView
import fi.hs.android.news.R
import fi.hs.android.news.segment.TickersSegment

/**
 * The 0 passed to the superclass means no observable slots. The only bound view is the
 * MultiAppearanceTextView at index 0.
 */
class NewsTickerNewsBindingImpl private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : NewsTickerNewsBinding(bindingComponent, root, 0
        , bindings[0] as MultiAppearanceTextView) {
    /**
     * Bit 0x1 means new data and 0x2 means a full refresh. The starting value -1 marks the binding
     * pending until init sets 0x2.
     */
    @JvmField
    var mDirtyFlags: Long = -1

    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)) {
    }
    init {
        this.text.setTag(null)
        root.setTag(id.dataBinding, this)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0.toLong()) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    /**
     * With no observables registered, this always returns false, so a field change never triggers
     * a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Stores the data, then marks the bit and requests a rebind. The views are written later in
     * executeBindings.
     */
    override fun setData(Data: TickersSegment.Data?) {
        this.mData = Data
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(17)
        requestRebind()
    }

    /**
     * The flags are copied and cleared in one locked step, so a setData arriving mid-bind is kept
     * for the next pass.
     */
    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var data = mData
        var bottomMargin: Float = 0.0f
        var separatorHidden: Boolean = false
        var dataTickerStoryLogo: String? = null
        var mainHeader: String? = null
        var topMargin: Float = 0.0f
        var storyLogoEmpty: Boolean = false
        var formatArgs: String? = null
        if ((dirtyFlags and 0x3L) != 0L) {
            var ticker: Ticker? = null
            var isGroupHead = false
            var isGroupTail = false
            // With null data, both group flags stay false and the ticker stays null. The row then
            // gets zero top margin, ticker spacing below, a null logo and header, and an empty
            // separator.
            if (data != null) {
                ticker = data.ticker
                isGroupHead = data.isGroupHead
                isGroupTail = data.isGroupTail
            }
            if ((dirtyFlags and 0x3L) != 0L) {
                if (isGroupHead) {
                    dirtyFlags = dirtyFlags or 0x20L
                } else {
                    dirtyFlags = dirtyFlags or 0x10L
                }
            }
            if ((dirtyFlags and 0x3L) != 0L) {
                if (isGroupTail) {
                    dirtyFlags = dirtyFlags or 0x80L
                } else {
                    dirtyFlags = dirtyFlags or 0x40L
                }
            }
            if (ticker != null) {
                dataTickerStoryLogo = ticker.storyLogo
                mainHeader = ticker.mainHeader
            }
            // A group head gets half the teaser spacing on top, and the others get none. A group
            // tail gets half the teaser spacing below, and the others get the ticker spacing.
            topMargin = if (isGroupHead) {
                this.text.resources.getDimension(R.dimen.news_teaser_spacing_half)
            } else {
                this.text.resources.getDimension(R.dimen.news_zero)
            }
            bottomMargin = if (isGroupTail) {
                this.text.resources.getDimension(R.dimen.news_teaser_spacing_half)
            } else {
                this.text.resources.getDimension(R.dimen.news_ticker_spacing)
            }
            storyLogoEmpty = TextUtils.isEmpty(dataTickerStoryLogo)
            if ((dirtyFlags and 0x3L) != 0L) {
                if (storyLogoEmpty) {
                    dirtyFlags = dirtyFlags or 0x200L
                } else {
                    dirtyFlags = dirtyFlags or 0x100L
                }
            }
        }
        // Bit 0x100 is set only when the logo is non-empty, so the header is checked only in that
        // case. For example, logo "A" with header "" gives separatorHidden true.
        if ((dirtyFlags and 0x100L) != 0L) {
            separatorHidden = TextUtils.isEmpty(mainHeader)
        }
        // The separator is shown only when both the story logo and the header are present
        if ((dirtyFlags and 0x3L) != 0L) {
            if (storyLogoEmpty) {
                separatorHidden = true
            }
            if (separatorHidden) {
                dirtyFlags = dirtyFlags or 0x8L
            } else {
                dirtyFlags = dirtyFlags or 0x4L
            }
            // The separator text becomes empty rather than null when hidden, so text2 always
            // receives a string here.
            formatArgs = if (separatorHidden) {
                ""
            } else {
                this.text.resources.getString(R.string.news_ticker_separator)
            }
        }
        // The margins and all three text parts are written together whenever data or a full
        // refresh is pending. The bottom margin is truncated to whole pixels.
        if ((dirtyFlags and 0x3L) != 0L) {
            setLayoutMarginTop(this.text, topMargin)
            setLayoutMarginBottom(this.text, bottomMargin.toInt())
            this.text.text1 = dataTickerStoryLogo
            this.text.text2 = formatArgs
            this.text.text3 = mainHeader
        }
    }
}
