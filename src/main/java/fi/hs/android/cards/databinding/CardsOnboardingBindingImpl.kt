/*
 * Keeps the onboarding card layout in sync with an OnboardingCard.Data whose six ObservableField
 * properties are watched one by one. Each change sets a bit in mDirtyFlags under a lock and
 * requests a rebind: bits 0x1 to 0x20 stand for the six fields, 0x40 for a new data object and
 * 0x80 for a full invalidation. executeBindings later takes the flags, rereads only the fields
 * whose mask matches, moves the listeners onto them and pushes text, visibility, background color
 * and layout weight into the views. Null colors and widths add private bits (0x100 to 0x800) that
 * pick theme or resource fallbacks.
 */
package fi.hs.android.cards.databinding

import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter

import com.fenravo.android.colorFromAttr
import com.fenravo.android.extensions.layoutParamsWeight
import com.fenravo.snap.button.SnapButton

import fi.hs.android.cards.R
import fi.hs.android.common.api.onboarding.OnboardingCard
import fi.hs.android.common.databinding.viewVisibleIf
import fi.hs.android.common.databinding.viewVisibleUnless

/**
 * The secondary constructor collects seven views from the inflated layout, and the superclass is
 * told of six observable fields, matching local field ids 0 to 5.
 */
class CardsOnboardingBindingImpl private constructor(
        bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>
) : CardsOnboardingBinding(bindingComponent, root, 6,
        bindings[5] as SnapButton, bindings[6] as FrameLayout, bindings[0] as FrameLayout)
{
    constructor(bindingComponent: DataBindingComponent?, root: View) :
            this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null))

    /**
     * Starts with every bit set; the invalidateAll call in init narrows it to 0x80, which every
     * mask in executeBindings includes.
     */
    var mDirtyFlags: Long = -1L
    val mboundView1: LinearLayout
    val mboundView2: TextView
    val mboundView3: LinearLayout
    val mboundView4: TextView
    /**
     * Clearing the tags removes the markers mapBindings used to find these views, and tagging root
     * with the binding lets it be looked up from the view; invalidateAll schedules the first full
     * bind.
     */
    init {
        this.mboundView1 = bindings[1] as LinearLayout
        this.mboundView1.setTag(null)
        this.mboundView2 = bindings[2] as TextView
        this.mboundView2.setTag(null)
        this.mboundView3 = bindings[3] as LinearLayout
        this.mboundView3.setTag(null)
        this.mboundView4 = bindings[4] as TextView
        this.mboundView4.setTag(null)
        this.onboardingCardAcceptButton.setTag(null)
        this.onboardingCardCloseButton.setTag(null)
        this.onboardingCardContent.setTag(null)
        root.setTag(androidx.databinding.library.R.id.dataBinding, this)
        invalidateAll()
    }
    override fun invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough because 0x80 alone already selects every block in
                // executeBindings.
                mDirtyFlags = 0x80L
        }
        requestRebind()
    }
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }
    /**
     * 0x40 is part of every read mask, so a new data object rereads all six fields and moves the
     * listeners to its observables; 17 is the property id passed on to callbacks registered on
     * this binding.
     */
    override fun setData(Data: OnboardingCard.Data?) {
        this.mData = Data
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x40L
        }
        notifyPropertyChanged(17)
        super.requestRebind()
    }
    /**
     * localFieldId is the slot given to updateRegistration, so 0 is title through 5 is
     * textWidthPercentage; any other id reports no change and schedules nothing.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeDataTitle(`object` as ObservableField<kotlin.String?>?, fieldId)
            }
            1 -> {
                return onChangeDataText(`object` as ObservableField<kotlin.String?>?, fieldId)
            }
            2 -> {
                return onChangeDataBackgroundColor(`object` as ObservableField<kotlin.Int?>?, fieldId)
            }
            3 -> {
                return onChangeDataAcceptButtonText(`object` as ObservableField<kotlin.String?>?, fieldId)
            }
            4 -> {
                return onChangeDataCloseButtonVisible(`object` as ObservableField<kotlin.Boolean?>?, fieldId)
            }
            5 -> {
                return onChangeDataTextWidthPercentage(`object` as ObservableField<kotlin.Float?>?, fieldId)
            }
        }
        return false
    }
    private fun onChangeDataTitle(Data_title: ObservableField<kotlin.String?>?, fieldId: Int): Boolean {
        // fieldId 0 is the id ObservableField.set notifies with, meaning the whole value changed;
        // returning true makes the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }
    private fun onChangeDataText(Data_text: ObservableField<kotlin.String?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }
    private fun onChangeDataBackgroundColor(Data_backgroundColor: ObservableField<kotlin.Int?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }
    private fun onChangeDataAcceptButtonText(Data_acceptButtonText: ObservableField<kotlin.String?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }
    private fun onChangeDataCloseButtonVisible(Data_closeButtonVisible: ObservableField<kotlin.Boolean?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        return false
    }
    private fun onChangeDataTextWidthPercentage(Data_textWidthPercentage: ObservableField<kotlin.Float?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        return false
    }
    override fun executeBindings() {
        var dirtyFlags = 0L
        // Taking and clearing the flags under the lock means a change arriving while views update
        // sets fresh bits and gets another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val data = mData
        var dataTitleGet: kotlin.String? = null
        var dataTitleIsNull: kotlin.Boolean = false
        var dataTextGet: kotlin.String? = null
        var dataTextIsNull: kotlin.Boolean = false
        var dataBackgroundColorGet: kotlin.Int? = null
        var dataBackgroundColorIsNull: kotlin.Boolean = false
        var dataAcceptButtonTextGet: kotlin.String? = null
        var dataAcceptButtonTextIsEmpty: kotlin.Boolean = false
        var dataCloseButtonVisibleGet: kotlin.Boolean = false
        var dataTextWidthPercentageGet: kotlin.Float? = null
        var dataTextWidthPercentageIsNull: kotlin.Boolean = false
        // 0xff covers every field and data bit; the helper bits above it are only set inside this
        // block.
        if ((dirtyFlags and 0xffL) != 0L) {
            // Mask 0xc1 means the title changed, data was replaced or everything was invalidated;
            // for example a title set alone gives 0x1, so only this read and the title view update
            // run.
            if ((dirtyFlags and 0xc1L) != 0L) {
                // read data.title
                val dataTitle = data?.title
                // Moves slot 0's listener to the current observable; with null data the slot is
                // left unregistered and the title reads as null.
                updateRegistration(0, dataTitle)
                dataTitleGet = dataTitle?.get()
                dataTitleIsNull = dataTitleGet == null
            }
            if ((dirtyFlags and 0xc2L) != 0L) {
                // read data.text
                val dataText = data?.text
                updateRegistration(1, dataText)
                dataTextGet = dataText?.get()
                dataTextIsNull = dataTextGet == null
            }
            if ((dirtyFlags and 0xc4L) != 0L) {
                // read data.backgroundColor
                val dataBackgroundColor = data?.backgroundColor
                updateRegistration(2, dataBackgroundColor)
                dataBackgroundColorGet = dataBackgroundColor?.get()
                dataBackgroundColorIsNull = dataBackgroundColorGet == null
                if ((dirtyFlags and 0xc4L) != 0L) {
                    // Records a null color as 0x200 so the theme color is resolved below only when
                    // needed; 0x100 marks a supplied color.
                    if (dataBackgroundColorIsNull) {
                            dirtyFlags = dirtyFlags or 0x200L
                    }
                    else {
                            dirtyFlags = dirtyFlags or 0x100L
                    }
                }
            }
            if ((dirtyFlags and 0xc8L) != 0L) {
                // read data.acceptButtonText
                val dataAcceptButtonText = data?.acceptButtonText
                updateRegistration(3, dataAcceptButtonText)
                dataAcceptButtonTextGet = dataAcceptButtonText?.get()
                // TextUtils.isEmpty treats null and "" alike, so the accept button hides in both
                // cases.
                dataAcceptButtonTextIsEmpty = TextUtils.isEmpty(dataAcceptButtonTextGet)
            }
            if ((dirtyFlags and 0xd0L) != 0L) {
                // read data.closeButtonVisible
                val dataCloseButtonVisible = data?.closeButtonVisible
                updateRegistration(4, dataCloseButtonVisible)
                // safeUnbox turns a missing data, field or value into false, which hides the close
                // button.
                dataCloseButtonVisibleGet = ViewDataBinding.safeUnbox(dataCloseButtonVisible?.get())
            }
            if ((dirtyFlags and 0xe0L) != 0L) {
                // read data.textWidthPercentage
                val dataTextWidthPercentage = data?.textWidthPercentage
                updateRegistration(5, dataTextWidthPercentage)
                dataTextWidthPercentageGet = dataTextWidthPercentage?.get()
                dataTextWidthPercentageIsNull = dataTextWidthPercentageGet == null
                if ((dirtyFlags and 0xe0L) != 0L) {
                    // 0x800 marks a null width and 0x400 a supplied one.
                    if (dataTextWidthPercentageIsNull) {
                            dirtyFlags = dirtyFlags or 0x800L
                    }
                    else {
                            dirtyFlags = dirtyFlags or 0x400L
                    }
                }
            }
        }

        // fall back to the dialog background color when no color is given
        var dialogBackgroundColor: kotlin.Int = 0
        // The theme attribute is only looked up when a null color was seen, so a supplied color
        // never touches the context.
        if ((dirtyFlags and 0x200L) != 0L) {
            dialogBackgroundColor = root.context.colorFromAttr(R.attr.snap_color_dialog_bg)
        }
        val textWeight: kotlin.Float = if ((dirtyFlags and 0xe0L) != 0L) {
            // A null width falls back to the onboarding_card_text_weight dimension, otherwise the
            // supplied float is used as is; the 0.0f branch is never written out because the same
            // mask guards the write.
            if (dataTextWidthPercentageIsNull) this.mboundView4.resources.getDimension(R.dimen.onboarding_card_text_weight)
            else dataTextWidthPercentageGet!!
        } else 0.0f
        val backgroundColor: kotlin.Int = if ((dirtyFlags and 0xc4L) != 0L) {
            // The !! holds because the null test was made on this same value; the 0 outside the
            // mask is never applied.
            if (dataBackgroundColorIsNull) dialogBackgroundColor else dataBackgroundColorGet!!
        } else 0

        if ((dirtyFlags and 0xc4L) != 0L) {
                // A new ColorDrawable is set on each background change.
                this.mboundView1.setBackground(ColorDrawable(backgroundColor))
        }
        if ((dirtyFlags and 0xc1L) != 0L) {
                TextViewBindingAdapter.setText(this.mboundView2, dataTitleGet)
                // The title hides only when its value is null; an empty string keeps it visible,
                // unlike the accept button.
                viewVisibleUnless(this.mboundView2, dataTitleIsNull)
        }
        if ((dirtyFlags and 0xc2L) != 0L) {
                // The whole text container hides when the text is null, while the string itself
                // goes to mboundView4 inside it.
                viewVisibleUnless(this.mboundView3, dataTextIsNull)
                TextViewBindingAdapter.setText(this.mboundView4, dataTextGet)
        }
        if ((dirtyFlags and 0xe0L) != 0L) {
                // The weight changes only when the width bits, the data object or a full
                // invalidation are set.
                this.mboundView4.layoutParamsWeight = textWeight
        }
        if ((dirtyFlags and 0xc8L) != 0L) {
                TextViewBindingAdapter.setText(this.onboardingCardAcceptButton, dataAcceptButtonTextGet)
                viewVisibleUnless(this.onboardingCardAcceptButton, dataAcceptButtonTextIsEmpty)
        }
        if ((dirtyFlags and 0xd0L) != 0L) {
                // Driven only by the unboxed flag, so the close button shows just when the value
                // is true.
                viewVisibleIf(this.onboardingCardCloseButton, dataCloseButtonVisibleGet)
        }
    }

}
