/*
 * Binds a FilterDelegate.Data to four SnapButton filters (day, month, year and paper), setting
 * each button's label, enabled state and click listener. Each observable the data exposes is
 * registered under a local slot from 0 to 6, and onFieldChange turns a change in slot n into dirty
 * bit 1 shl n. setData sets bit 0x80 and invalidateAll sets bit 0x100. executeBindings takes a
 * snapshot of the dirty bits and clears them, re-reads only the observables whose own bit, data
 * bit or rebind bit is set, and then pushes the results to the buttons. Every read and write of
 * mDirtyFlags is synchronized on the binding itself.
 */
package fi.hs.android.issues.databinding

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.fenravo.snap.button.SnapButton
import fi.hs.android.issues.R
import fi.hs.android.issues.archive.FilterDelegate

/**
 * The 7 passed to the superclass is the number of observable slots, matching local ids 0 to 6 in
 * onFieldChange.
 */
class IssuesArchiveFilterBindingSw600dpImpl private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<out Any?>
) : IssuesArchiveFilterBinding(component, view, 7, bindings[4] as SnapButton, bindings[3] as SnapButton, bindings[1] as SnapButton, bindings[2] as SnapButton) {
    /**
     * Bit set of pending work: 0x1 to 0x40 for the seven observables, 0x80 for new data and 0x100
     * for a full rebind. It starts at -1, with all bits set, but init replaces that through
     * invalidateAll.
     */
    @JvmField
    var mDirtyFlags: Long = -1L

    /**
     * Collects the five tagged views (indices 0 to 4) under view and hands them to the primary
     * constructor.
     */
    constructor(component: DataBindingComponent?, view: View) :
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, null))

    /**
     * Clears the tags used to find the views, registers this binding on the root view and
     * schedules the first full bind.
     */
    init {
        this.buttonDay.tag = null
        this.buttonMonth.tag = null
        this.buttonPaper.tag = null
        this.buttonYear.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        view.setTag(androidx.databinding.library.R.id.dataBinding, this)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { return mDirtyFlags != 0L }
    }

    public override fun executeBindings() {
        var dirtyFlags: Long
        // Copying and resetting under the lock means a change arriving during the bind sets a
        // fresh bit and causes another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val dirtyFlags2 = dirtyFlags
        val data: FilterDelegate.Data? = mData
        var yearOnClick: View.OnClickListener? = null
        var dayOnClick: View.OnClickListener? = null
        var monthOnClick: View.OnClickListener? = null
        var paperOnClick: View.OnClickListener? = null
        var monthLabel: String? = null
        var dayLabel: String? = null
        var yearLabel: String? = null
        var paperLabel: String? = null
        var monthEnabledValue = false
        var dayEnabledValue = false
        var yearEnabledValue = false
        // Every mask below includes 0x180, so new data or invalidateAll re-reads everything, while
        // a single observable change re-reads only its own value. For example, a change to
        // monthText sets 0x1, which matches 0x181 but no other mask, so only the month label is
        // refreshed.
        if ((0x1FFL and dirtyFlags2) != 0L) {
            if ((dirtyFlags2 and 0x181L) != 0L) {
                val monthText: ObservableField<String>?
                if (data != null) {
                    val context: Context = this.mRoot.context
                    monthText = data.monthText(context)
                } else {
                    monthText = null
                }
                // Re-registering moves the listener to the current observable, or drops it when
                // that is null, so later changes to the month text reach onFieldChange as slot 0.
                updateRegistration(0, monthText)
                monthLabel = monthText?.get()
            }
            // Listeners are read only from non-null data; with null data they stay null, and the
            // buttons' listeners are cleared further down.
            if ((dirtyFlags2 and 0x180L) != 0L && data != null) {
                yearOnClick = data.yearOnClickListener
                dayOnClick = data.dayOnClickListener
                monthOnClick = data.monthOnClickListener
                paperOnClick = data.paperOnClickListener
            }
            if ((dirtyFlags2 and 0x182L) != 0L) {
                val monthEnabled: ObservableBoolean? = data?.monthEnabled
                updateRegistration(1, monthEnabled)
                // A null data object or a null observable leaves the button disabled.
                monthEnabledValue = monthEnabled?.get() ?: false
            }
            if ((dirtyFlags2 and 0x184L) != 0L) {
                val dayEnabled: ObservableBoolean? = data?.dayEnabled
                updateRegistration(2, dayEnabled)
                dayEnabledValue = dayEnabled?.get() ?: false
            }
            if ((dirtyFlags2 and 0x188L) != 0L) {
                val yearText: ObservableField<String>?
                if (data != null) {
                    val context2: Context = this.mRoot.context
                    yearText = data.yearText(context2)
                } else {
                    yearText = null
                }
                updateRegistration(3, yearText)
                yearLabel = yearText?.get()
            }
            if ((dirtyFlags2 and 0x190L) != 0L) {
                val yearEnabled: ObservableBoolean? = data?.yearEnabled
                updateRegistration(4, yearEnabled)
                yearEnabledValue = yearEnabled?.get() ?: false
            }
            if ((dirtyFlags2 and 0x1A0L) != 0L) {
                val dayText: ObservableField<String>?
                if (data != null) {
                    val context3: Context = this.mRoot.context
                    dayText = data.dayText(context3)
                } else {
                    dayText = null
                }
                updateRegistration(5, dayText)
                dayLabel = dayText?.get()
            }
            if ((dirtyFlags2 and 0x1C0L) != 0L) {
                val paperText: ObservableField<String>?
                if (data != null) {
                    val context4: Context = this.mRoot.context
                    paperText = data.paperText(context4)
                } else {
                    paperText = null
                }
                updateRegistration(6, paperText)
                paperLabel = paperText?.get()
            }
        }
        // Views are touched only for the bits that were dirty, using the values computed above.
        if ((dirtyFlags2 and 0x184L) != 0L) {
            this.buttonDay.isEnabled = dayEnabledValue
        }
        if ((dirtyFlags2 and 0x180L) != 0L) {
            this.buttonDay.setOnClickListener(dayOnClick)
            this.buttonMonth.setOnClickListener(monthOnClick)
            this.buttonPaper.setOnClickListener(paperOnClick)
            this.buttonYear.setOnClickListener(yearOnClick)
        }
        if ((dirtyFlags2 and 0x1A0L) != 0L) {
            TextViewBindingAdapter.setText(this.buttonDay, dayLabel)
        }
        if ((dirtyFlags2 and 0x182L) != 0L) {
            this.buttonMonth.isEnabled = monthEnabledValue
        }
        if ((dirtyFlags2 and 0x181L) != 0L) {
            TextViewBindingAdapter.setText(this.buttonMonth, monthLabel)
        }
        if ((dirtyFlags2 and 0x1C0L) != 0L) {
            TextViewBindingAdapter.setText(this.buttonPaper, paperLabel)
        }
        if ((dirtyFlags2 and 0x190L) != 0L) {
            this.buttonYear.isEnabled = yearEnabledValue
        }
        if ((dirtyFlags2 and 0x188L) != 0L) {
            TextViewBindingAdapter.setText(this.buttonYear, yearLabel)
        }
    }

    /**
     * Bit 0x100 is in every mask of executeBindings, so the next pass rebinds all four buttons.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x100
        }
        requestRebind()
    }

    /**
     * Maps a change in observable slot n to dirty bit 1 shl n, so slot 0 gives 0x1 and slot 6
     * gives 0x40. It returns true only when it marks a bit, which happens only for fieldId 0.
     */
    public override fun onFieldChange(localFieldId: Int, target: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 1
                }
                return true
            }
            1 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 2
                }
                return true
            }
            2 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 4
                }
                return true
            }
            3 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 8
                }
                return true
            }
            4 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 0x10
                }
                return true
            }
            5 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 0x20
                }
                return true
            }
            6 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    this.mDirtyFlags = this.mDirtyFlags or 0x40
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * Stores the data and sets bit 0x80, which makes the next pass re-read every observable and
     * all four click listeners from the new object.
     */
    override fun setData(Data: FilterDelegate.Data?) {
        mData = Data
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x80
        }
        notifyPropertyChanged(17)
        super.requestRebind()
    }
}
