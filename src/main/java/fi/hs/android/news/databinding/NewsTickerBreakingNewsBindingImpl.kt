/*
 * Binds one breaking-news ticker row to a TickersSegment.Data. The ticker supplies the story logo
 * and main header, and the group head and tail flags choose the row's top and bottom margins.
 * setData stores the data, marks bit 0x1 and requests a rebind; invalidateAll marks 0x2 to force a
 * full pass. No field is observed, so changes inside the data reach the view only through a new
 * setData or invalidateAll call.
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
 * The 0 passed to the superclass means no observable slots. All three text parts and both margins
 * go to the single MultiAppearanceTextView.
 */
class NewsTickerBreakingNewsBindingImpl private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : NewsTickerBreakingNewsBinding(bindingComponent, root, 0
        , bindings[0] as MultiAppearanceTextView) {
    /**
     * Bit 0x1 means new data and 0x2 means a full refresh. Starting at -1 keeps the binding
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
     * There are no registered observables, so nothing can report a field change.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * The flags are copied and cleared under the lock, so a setData that lands during the bind
     * schedules another pass.
     */
    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var data = mData
        var topMargin: Float = 0.0f
        var dataTickerStoryLogo: String? = null
        var formatArgs: String? = null
        var bottomMargin: Float = 0.0f
        var mainHeader: String? = null
        if ((dirtyFlags and 0x3L) != 0L) {
            var ticker: Ticker? = null
            var isGroupHead = false
            var isGroupTail = false
            // With null data, the ticker stays null and both group flags stay false. The result is
            // zero top margin, ticker spacing at the bottom and null texts.
            if (data != null) {
                ticker = data.ticker
                isGroupHead = data.isGroupHead
                isGroupTail = data.isGroupTail
            }
            if ((dirtyFlags and 0x3L) != 0L) {
                if (isGroupHead) {
                    dirtyFlags = dirtyFlags or 0x8L
                } else {
                    dirtyFlags = dirtyFlags or 0x4L
                }
            }
            if ((dirtyFlags and 0x3L) != 0L) {
                if (isGroupTail) {
                    dirtyFlags = dirtyFlags or 0x20L
                } else {
                    dirtyFlags = dirtyFlags or 0x10L
                }
            }
            if (ticker != null) {
                dataTickerStoryLogo = ticker.storyLogo
                mainHeader = ticker.mainHeader
            }
            // For example, a lone ticker that is both group head and tail gets half the teaser
            // spacing above and below. A ticker in the middle gets no top margin and the ticker
            // spacing below.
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
            // Here the separator depends only on the story logo. A non-empty logo always gets the
            // separator string, even when mainHeader is null or empty.
            val storyLogoEmpty = TextUtils.isEmpty(dataTickerStoryLogo)
            if ((dirtyFlags and 0x3L) != 0L) {
                if (storyLogoEmpty) {
                    dirtyFlags = dirtyFlags or 0x80L
                } else {
                    dirtyFlags = dirtyFlags or 0x40L
                }
            }
            formatArgs = if (storyLogoEmpty) {
                ""
            } else {
                this.text.resources.getString(R.string.news_ticker_separator)
            }
        }
        if ((dirtyFlags and 0x3L) != 0L) {
            setLayoutMarginTop(this.text, topMargin)
            // The bottom margin setter takes whole pixels, so toInt drops the fraction; for
            // example, 12.75 becomes 12. The top margin is passed as a float.
            setLayoutMarginBottom(this.text, bottomMargin.toInt())
            this.text.text1 = dataTickerStoryLogo
            this.text.text2 = formatArgs
            this.text.text3 = mainHeader
        }
    }
    override fun setData(Data: TickersSegment.Data?) {
        this.mData = Data
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(17)
        requestRebind()
    }
}
