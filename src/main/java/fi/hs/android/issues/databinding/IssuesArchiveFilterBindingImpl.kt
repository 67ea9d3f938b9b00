/*
 * Binds a FilterDelegate.Data to four SnapButtons in a LinearLayout, setting their texts, enabled
 * states and click listeners. Nine bits in mDirtyFlags track pending work: bits 0x1 to 0x40 each
 * mark a change in one of the seven observables, 0x80 marks a new data object from setData, and
 * 0x100 marks a full invalidation. setData, or an observable callback routed through
 * onFieldChange, sets a bit, and a rebind is then requested. executeBindings takes and clears the
 * flags, rereads only the values whose mask overlaps them, re-registers those observables under
 * ids 0 to 6, and pushes the results to the buttons.
 */
package fi.hs.android.issues.databinding

import android.view.View
import android.widget.LinearLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.fenravo.snap.button.SnapButton
import fi.hs.android.issues.archive.FilterDelegate

/**
 * The count 7 matches the seven local observable ids, 0 to 6, that executeBindings registers and
 * onFieldChange dispatches. bindings[0] holds the LinearLayout and bindings[1] to bindings[4] hold
 * the buttons.
 */
open class IssuesArchiveFilterBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : IssuesArchiveFilterBinding(bindingComponent, root, 7, bindings[4] as SnapButton,
        bindings[3] as SnapButton, bindings[1] as SnapButton, bindings[2] as SnapButton) {

    /**
     * Finds the five tagged views under root and collects them into the array that the private
     * constructor unpacks.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null))

    /**
     * Starts with every bit set, and init replaces that with 0x100 right away. Every later read or
     * write happens under synchronized(this).
     */
    @JvmField
    var mDirtyFlags = -1L

    @JvmField
    val mboundView0: LinearLayout

    public override fun executeBindings() {
        // Takes a snapshot and clears the flags in one locked step, so a change that arrives while
        // the views are being updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            val dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
            dirtyFlags
        }.let {
            val mdata = mData
            var dataMonthText: String? = null
            var isMonthEnabled = false
            var dataDayText: String? = null
            var isDayEnabled = false
            var dataYearText: String? = null
            var isYearEnabled = false
            var paperSelectedText: String? = null
            var monthOnClickListener: View.OnClickListener? = null
            var dayOnClickListener: View.OnClickListener? = null
            var yearOnClickListener: View.OnClickListener? = null
            var paperOnClickListener: View.OnClickListener? = null

            if (it and 0x1ffL != 0L) {
                // Each mask is the field's own bit plus 0x80 and 0x100. For example, a monthText
                // change sets 0x1, and 0x1 and 0x181 is nonzero, so only the month text is reread.
                // A new data object sets 0x80 and so rereads everything.
                if (it and 0x181L != 0L) {
                    val data = mdata?.monthText(root.context)
                    // Registers the returned observable under id 0 so that its changes reach
                    // onFieldChange. Passing null, when there is no data, clears that id's
                    // registration and leaves the text null.
                    updateRegistration(0, data)
                    dataMonthText = data?.get()
                }

                // Click listeners are plain properties with no observable of their own, so they
                // are reread only for a new data object or a full invalidation. With null data
                // they stay null.
                if (it and 0x180L != 0L) {
                    if (mdata != null) {
                        monthOnClickListener = mdata.monthOnClickListener
                        dayOnClickListener = mdata.dayOnClickListener
                        yearOnClickListener = mdata.yearOnClickListener
                        paperOnClickListener = mdata.paperOnClickListener
                    }
                }

                if (it and 0x182L != 0L) {
                    val data = mdata?.monthEnabled
                    updateRegistration(1, data)
                    // A missing observable counts as disabled.
                    isMonthEnabled = data?.get() ?: false
                }

                if (it and 0x184L != 0L) {
                    val data = mdata?.dayEnabled
                    updateRegistration(2, data)
                    isDayEnabled = data?.get() ?: false
                }

                if (it and 0x188L != 0L) {
                    val data = mdata?.yearText(root.context)
                    updateRegistration(3, data)
                    dataYearText = data?.get()
                }

                if (it and 0x190L != 0L) {
                    val data = mdata?.yearEnabled
                    updateRegistration(4, data)
                    isYearEnabled = data?.get() ?: false
                }

                if (it and 0x1a0L != 0L) {
                    val data = mdata?.dayText(root.context)
                    updateRegistration(5, data)
                    dataDayText = data?.get()
                }

                if (it and 0x1c0L != 0L) {
                    val data = mdata?.paperText(root.context)
                    updateRegistration(6, data)
                    paperSelectedText = data?.get()
                }
            }
            // Views are written only for values recomputed in this pass, using the same masks as
            // above, so buttons whose inputs did not change keep their current state.
            if (0x184L and it != 0L) {
                buttonDay.isEnabled = isDayEnabled
            }
            if (it and 0x180L != 0L) {
                // With null data this passes null, which removes any listener set earlier.
                buttonDay.setOnClickListener(dayOnClickListener)
                buttonMonth.setOnClickListener(monthOnClickListener)
                buttonPaper.setOnClickListener(paperOnClickListener)
                buttonYear.setOnClickListener(yearOnClickListener)
            }
            if (it and 0x1a0L != 0L) {
                TextViewBindingAdapter.setText(buttonDay, dataDayText)
            }
            if (it and 0x182L != 0L) {
                buttonMonth.isEnabled = isMonthEnabled
            }
            if (it and 0x181L != 0L) {
                TextViewBindingAdapter.setText(buttonMonth, dataMonthText)
            }
            if (it and 0x1c0L != 0L) {
                TextViewBindingAdapter.setText(buttonPaper, paperSelectedText)
            }
            if (it and 0x190L != 0L) {
                buttonYear.isEnabled = isYearEnabled
            }
            if (it and 0x188L != 0L) {
                TextViewBindingAdapter.setText(buttonYear, dataYearText)
            }
        }
    }

    /**
     * True while any dirty bit is set, that is, between a change and the next executeBindings.
     */
    override fun hasPendingBindings() = synchronized(this) { mDirtyFlags != 0L }

    /**
     * Setting 0x100 alone is enough for a full pass, because every mask in executeBindings
     * includes that bit.
     */
    override fun invalidateAll() = synchronized(this) { mDirtyFlags = 256 }.also { requestRebind() }

    /**
     * Routes a callback from an observable registered in executeBindings by its local id. Ids
     * outside 0 to 6 report no change.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeDataMonthText(`object` as ObservableField<*>?, fieldId)
            }
            1 -> {
                return onChangeDataMonthEnabled(`object` as ObservableBoolean?, fieldId)
            }
            2 -> {
                return onChangeDataDayEnabled(`object` as ObservableBoolean?, fieldId)
            }
            3 -> {
                return onChangeDataYearText(`object` as ObservableField<*>?, fieldId)
            }
            4 -> {
                return onChangeDataYearEnabled(`object` as ObservableBoolean?, fieldId)
            }
            5 -> {
                return onChangeDataDayText(`object` as ObservableField<*>?, fieldId)
            }
            6 -> {
                return onChangeDataPaperSelectedText(`object` as ObservableField<*>?, fieldId)
            }
        }
        return false
    }

    /**
     * Sets 0x80 so the next pass rereads every value and listener from the new object and moves
     * each registration to the new object's observables.
     */
    override fun setData(mData: FilterDelegate.Data?) {
        this.mData = mData
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x80L }
        notifyPropertyChanged(17)
        requestRebind()
    }

    /**
     * Accepts only fieldId 0, the id that a whole-value change of an ObservableField or
     * ObservableBoolean arrives with. Returning true tells ViewDataBinding that a rebind is
     * needed.
     */
    private fun onChangeDataMonthText(data_monthText: ObservableField<*>?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        return true
    }

    /**
     * Same pattern as the month text handler: each handler marks only its own bit, so only its
     * button's value is refreshed.
     */
    private fun onChangeDataDayEnabled(data_dayEnabled: ObservableBoolean?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x4L }
        return true
    }

    private fun onChangeDataDayText(data_dayText: ObservableField<*>?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x20L }
        return true
    }

    private fun onChangeDataMonthEnabled(data_monthEnabled: ObservableBoolean?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x2L }
        return true
    }

    private fun onChangeDataPaperSelectedText(data_paperSelectedText: ObservableField<*>?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x40L }
        return true
    }

    private fun onChangeDataYearEnabled(data_yearEnabled: ObservableBoolean?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x10L }
        return true
    }

    private fun onChangeDataYearText(data_yearText: ObservableField<*>?, fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x8L }
        return true
    }

    /**
     * Clears the tags that mapBindings used to find the views, stores this binding on root so it
     * can be looked up from the view, and schedules the first full bind.
     */
    init {
        buttonDay.tag = null
        buttonMonth.tag = null
        buttonPaper.tag = null
        buttonYear.tag = null
        mboundView0 = bindings[0] as LinearLayout
        mboundView0.tag = null
        root.setTag(androidx.databinding.library.R.id.dataBinding, this)
        invalidateAll()
    }
}
