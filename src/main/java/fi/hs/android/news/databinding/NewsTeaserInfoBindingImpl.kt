/*
 * Binds the info row of a news teaser. It shows the article date, department title, a paywall
 * icon, save controls and the saved-state icons, and it sets the row's highlight and negative
 * state. Setters and two observed ObservableBooleans only record change bits in mDirtyFlags under
 * a lock and request a rebind. executeBindings later takes those bits, derives each visibility
 * from the data, the premium and diamond flags, and showDepartment, and writes only the views
 * whose masks match. The two observables are re-registered on every data change, so their later
 * updates raise bits 0x1 and 0x2 through onFieldChange.
 */
package fi.hs.android.news.databinding

import android.content.Context
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableBoolean
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.databinding.adapters.ViewBindingAdapter

import fi.hs.android.common.api.model.ArticleBase
import fi.hs.android.common.databinding.stateHighlight
import fi.hs.android.common.databinding.stateNegative
import fi.hs.android.common.databinding.viewVisibleIf
import fi.hs.android.common.databinding.viewVisibleUnless
import fi.hs.android.common.ui.CustomStateLinearLayout
import fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView
import fi.hs.android.database.formattedArticleDate
import fi.hs.android.news.ArticleInfoData
import fi.hs.android.news.MultiClickListener
import fi.hs.android.news.R

import info.ljungqvist.yaol.android.primitive

/**
 * The 2 given to the superclass is the number of observable slots: slot 0 is the save-article flag
 * and slot 1 is the saved state, both registered in executeBindings. The bindings array comes from
 * mapBindings over the layout's 10 views, and each index picks one view.
 */
class NewsTeaserInfoBindingImpl private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) : NewsTeaserInfoBinding(bindingComponent, root, 2
        , bindings[4] as FrameLayout, bindings[2] as ExtendedAppearanceTextView, bindings[9] as ExtendedAppearanceTextView, bindings[1] as ImageView
        , bindings[7] as View, bindings[8] as ConstraintLayout, bindings[3] as ExtendedAppearanceTextView) {
    /**
     * Bit meanings: 0x1 save-article observable changed, 0x2 saved-state observable changed, 0x4
     * highlight, 0x8 negative, 0x10 data, 0x20 premium, 0x40 showDepartment, 0x80 full refresh.
     * Higher bits appear only in the local copy inside executeBindings, where they record which
     * branch was taken. The starting value -1 sets every bit until init replaces it.
     */
    @JvmField
    var mDirtyFlags: Long = -1
    @JvmField
    val mboundView0: CustomStateLinearLayout
    @JvmField
    val mboundView5: ImageView
    @JvmField
    val mboundView6: ImageView

    /**
     * Public entry point. It maps the inflated root into the array of views that the private
     * constructor casts.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds)) {
    }
    /**
     * Tags are cleared because the views no longer need their layout-binding tags once they are
     * cast. Tagging the root lets the binding be found again from its view. invalidateAll
     * schedules the first full bind.
     */
    init {
        this.articleSaved.setTag(null)
        this.department.setTag(null)
        this.hardpaywallIcon.setTag(null)
        this.mboundView0 = bindings[0] as CustomStateLinearLayout
        this.mboundView0.setTag(null)
        this.mboundView5 = bindings[5] as ImageView
        this.mboundView5.setTag(null)
        this.mboundView6 = bindings[6] as ImageView
        this.mboundView6.setTag(null)
        this.paddingIfNotSaveArticle.setTag(null)
        this.time.setTag(null)
        root.setTag(androidx.databinding.library.R.id.dataBinding, this)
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

    /**
     * This assigns rather than ORs the flags, because 0x80 is part of every mask tested in
     * executeBindings. That one bit alone makes every view be rewritten.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x80L
        }
        requestRebind()
    }

    /**
     * Returns true, which asks for a rebind, only for the two registered slots. Any other slot is
     * ignored.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeDataSaveArticleActive(`object` as ObservableBoolean?, fieldId)
            }
            1 -> {
                return onChangeDataViewIsSaved(`object` as ObservableBoolean?, fieldId)
            }
        }
        return false
    }
    /**
     * An ObservableBoolean reports a set value with field id 0. Any other id leaves the flags
     * untouched and returns false.
     */
    private fun onChangeDataSaveArticleActive(OBSERVABLE: ObservableBoolean?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }
    private fun onChangeDataViewIsSaved(OBSERVABLE: ObservableBoolean?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    /**
     * Every setter follows the same order: store the value, mark its bit under the lock, notify,
     * then request a rebind. No view is touched until executeBindings runs.
     */
    override fun setHighlight(Highlight: Boolean) {
        this.mHighlight = Highlight
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(34)
        requestRebind()
    }
    override fun setNegative(Negative: Boolean) {
        this.mNegative = Negative
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(48)
        requestRebind()
    }
    override fun setData(Data: ArticleInfoData?) {
        this.mData = Data
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(17)
        requestRebind()
    }
    override fun setPremium(Premium: Boolean) {
        this.mPremium = Premium
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        notifyPropertyChanged(61)
        requestRebind()
    }
    override fun setShowDepartment(ShowDepartment: Boolean) {
        this.mShowDepartment = ShowDepartment
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x40L
        }
        notifyPropertyChanged(63)
        requestRebind()
    }

    /**
     * The flags are copied and cleared in one locked step. A change that arrives while views are
     * being written sets a bit for the next pass instead of being lost.
     */
    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var highlight = mHighlight
        var negative = mNegative
        var data = mData
        var premium = mPremium
        var showDepartment = mShowDepartment
        var data3Data: ArticleBase? = null
        var timeString: String?
        var departmentTitle: String?
        var articleInfoDataClickListenerKt: MultiClickListener?
        var iconVisible: Boolean
        var timeVisibleWithoutDiamond: Boolean
        var showDiamond: Boolean
        var hasData: Boolean
        var dataSaveArticleActive: Boolean
        // The mask 0xf3 leaves out only the highlight and negative bits, because those two write
        // their values straight through with nothing to derive.
        if ((dirtyFlags and 0xf3L) != 0L) {
            // With data but no article, timeString is the empty string, while with no data it
            // stays null. A new MultiClickListener wraps the data on each data rebind.
            if ((dirtyFlags and 0x90L) != 0L && data != null) {
                val context: Context = this.root.context
                val articleData: ArticleBase? = data.data
                timeString = if (articleData == null) "" else formattedArticleDate(context, articleData.date)
                departmentTitle = data.departmentTitle
                articleInfoDataClickListenerKt = MultiClickListener(data)
            } else {
                timeString = null
                departmentTitle = null
                articleInfoDataClickListenerKt = null
            }
            if ((dirtyFlags and 0x91L) != 0L) {
                val saveArticleActiveObservable: ObservableBoolean?
                if (data != null) {
                    saveArticleActiveObservable = data.saveArticleActive
                } else {
                    saveArticleActiveObservable = null
                }
                // updateRegistration moves the listener to the current observable, or drops it
                // when the value is null. After a data swap, changes on the old observable no
                // longer mark 0x1.
                updateRegistration(0, saveArticleActiveObservable)
                if (saveArticleActiveObservable != null) {
                    dataSaveArticleActive = saveArticleActiveObservable.get()
                } else {
                    dataSaveArticleActive = false
                }
            } else {
                dataSaveArticleActive = false
            }
            if ((dirtyFlags and 0x92L) != 0L) {
                var isSavedObservable: ObservableBoolean?
                if (data != null) {
                    val articleData: ArticleBase? = data.data
                    if (articleData == null) {
                        isSavedObservable = null
                    } else {
                        // With no article, the slot is cleared and the icon counts as not saved.
                        // If the service returns no observable for an existing article, a fresh
                        // false ObservableBoolean is registered instead.
                        isSavedObservable = data.savedArticlesService.isSetObservable(articleData.id).primitive()
                    }
                    if (isSavedObservable == null) {
                        isSavedObservable = ObservableBoolean(false)
                    }
                } else {
                    isSavedObservable = null
                }
                updateRegistration(1, isSavedObservable)
                if (isSavedObservable != null) {
                    iconVisible = isSavedObservable.get()
                } else {
                    iconVisible = false
                }
            } else {
                iconVisible = false
            }
            if ((dirtyFlags and 0xf0L) != 0L) {
                if (data != null) {
                    data3Data = data.data
                }
                if (data3Data != null) {
                    showDiamond = data3Data.showDiamond
                } else {
                    showDiamond = false
                }
                if ((dirtyFlags and 0x2f0L) != 0L) {
                    if (showDiamond) {
                        dirtyFlags = dirtyFlags or 0x80000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x40000L
                    }
                }
                if ((dirtyFlags and 0xb0L) != 0L) {
                    // A teaser without the diamond always shows its time. Bit 0x4000 marks the
                    // diamond case, where time visibility depends on premium.
                    timeVisibleWithoutDiamond = !showDiamond
                    if (timeVisibleWithoutDiamond) {
                        dirtyFlags = dirtyFlags or 0x8000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x4000L
                    }
                } else {
                    timeVisibleWithoutDiamond = false
                }
                if ((dirtyFlags and 0x90L) != 0L) {
                    hasData = data3Data != null
                } else {
                    hasData = false
                }
            } else {
                showDiamond = false
                hasData = false
                timeVisibleWithoutDiamond = false
            }
        } else {
            timeString = null
            departmentTitle = null
            articleInfoDataClickListenerKt = null
            iconVisible = false
            dataSaveArticleActive = false
            showDiamond = false
            hasData = false
            timeVisibleWithoutDiamond = false
        }
        var notPremium = false
        // This is reached only when 0x4000 is set, that is, for diamond articles. Bit 0x200 then
        // marks diamond with premium false and triggers a re-read of showDiamond from the article.
        if ((dirtyFlags and 0x4000L) != 0L) {
            notPremium = !premium
            if (notPremium) {
                dirtyFlags = dirtyFlags or 0x200L
            } else {
                dirtyFlags = dirtyFlags or 0x100L
            }
        }
        if ((dirtyFlags and 0x200L) != 0L) {
            if (data != null) {
                data3Data = data.data
            }
            if (data3Data != null) {
                showDiamond = data3Data.showDiamond
            }
            if ((dirtyFlags and 0x2f0L) != 0L) {
                if (showDiamond) {
                    dirtyFlags = dirtyFlags or 0x80000L
                } else {
                    dirtyFlags = dirtyFlags or 0x40000L
                }
            }
        }
        // False only for premium articles that show the diamond
        var notPremiumDiamond = false
        if ((dirtyFlags and 0x2f0L) != 0L) {
            notPremiumDiamond = !(showDiamond && premium)
            if ((dirtyFlags and 0xf0L) != 0L) {
                if (notPremiumDiamond) {
                    dirtyFlags = dirtyFlags or 0x20000L
                } else {
                    dirtyFlags = dirtyFlags or 0x10000L
                }
            }
        }
        // Worked cases: no diamond gives true through timeVisibleWithoutDiamond; diamond with
        // premium false gives notPremiumDiamond, which is true; diamond with premium true gives
        // false. Outside the 0xb0 mask the value is never applied.
        var timeVisible = if ((dirtyFlags and 0x4000L) != 0L && notPremium) notPremiumDiamond else false
        if ((dirtyFlags and 0xb0L) != 0L) {
            if (timeVisibleWithoutDiamond) {
                timeVisible = true
            }
        } else {
            timeVisible = false
        }
        // The department title is visible only when bit 0x20000 was set, meaning notPremiumDiamond
        // is true, and the title is non-null. The title is re-read from data because the earlier
        // branch may have left it null.
        var departmentTitleVisible = true
        if ((dirtyFlags and 0x20000L) != 0L) {
            if (data != null) {
                departmentTitle = data.departmentTitle
            }
            if (departmentTitle == null) {
                departmentTitleVisible = false
            }
        } else {
            departmentTitleVisible = false
        }
        if ((dirtyFlags and 0xf0L) != 0L) {
            if (!notPremiumDiamond) {
                departmentTitleVisible = false
            }
            if (departmentTitleVisible) {
                dirtyFlags = dirtyFlags or 0x2000L
            } else {
                dirtyFlags = dirtyFlags or 0x1000L
            }
        } else {
            departmentTitleVisible = false
        }
        // The local showDepartment is narrowed, but mShowDepartment keeps the caller's value. For
        // example, with a null title and showDepartment true, the department view is hidden and
        // gets the zero end spacing.
        val departmentPadding: Float
        if ((dirtyFlags and 0xf0L) != 0L) {
            if (!departmentTitleVisible) {
                showDepartment = false
            }
            if (showDepartment) {
                dirtyFlags = dirtyFlags or 0x800L
            } else {
                dirtyFlags = dirtyFlags or 0x400L
            }
            departmentPadding = if (showDepartment) {
                this.department.resources.getDimension(R.dimen.news_teaser_info_spacing)
            } else {
                this.department.resources.getDimension(R.dimen.news_teaser_info_spacing_zero)
            }
        } else {
            departmentPadding = 0.0f
            showDepartment = false
        }
        // These are data-only outputs. The paywall icon follows showDiamond whatever the premium
        // flag is, and the whole row is hidden when the data holds no article.
        if ((dirtyFlags and 0x90L) != 0L) {
            this.articleSaved.setOnClickListener(articleInfoDataClickListenerKt)
            this.department.setText(departmentTitle)
            // The layout request follows the text change so the department view is measured again
            // for the new title.
            this.department.requestLayout()
            viewVisibleIf(this.hardpaywallIcon, showDiamond)
            viewVisibleIf(this.mboundView0, hasData)
            TextViewBindingAdapter.setText(this.time, timeString)
        }
        if ((dirtyFlags and 0x91L) != 0L) {
            // The save button and its padding view are shown alternately: exactly one is visible
            // for a given flag.
            viewVisibleIf(this.articleSaved, dataSaveArticleActive)
            viewVisibleUnless(this.paddingIfNotSaveArticle, dataSaveArticleActive)
        }
        if ((dirtyFlags and 0xf0L) != 0L) {
            val department: View = this.department
            // The float dimension is converted to a whole pixel size before it is used as end
            // padding. The start, top and bottom padding are kept.
            val paddingEnd = ViewBindingAdapter.pixelsToDimensionPixelSize(departmentPadding)
            department.setPaddingRelative(department.paddingStart, department.paddingTop, paddingEnd, department.paddingBottom)
            viewVisibleIf(this.department, showDepartment)
        }
        if ((dirtyFlags and 0x84L) != 0L) {
            stateHighlight(this.mboundView0, highlight)
        }
        if ((dirtyFlags and 0x88L) != 0L) {
            stateNegative(this.mboundView0, negative)
        }
        // mboundView5 and mboundView6 swap visibility on the saved state: exactly one is visible.
        if ((dirtyFlags and 0x92L) != 0L) {
            viewVisibleIf(this.mboundView5, iconVisible)
            viewVisibleUnless(this.mboundView6, iconVisible)
        }
        if ((dirtyFlags and 0xb0L) != 0L) {
            viewVisibleIf(this.time, timeVisible)
        }
    }
    /**
     * Views that have ids but no binding expressions get fixed slots 8 and 9 in the bindings
     * array, so the superclass can receive them.
     */
    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()
        init {
            sViewsWithIds.put(R.id.texts, 8)
            sViewsWithIds.put(R.id.dummyTextBaseline, 9)
        }
    }
}
