/*
 * Keeps one view's height and visibility in step with two observable fields of a
 * DynamicSpacingDelegate.Data. Each trigger ORs a bit into mDirtyFlags: setData sets bit 2, a
 * change in visibilityField or heightField sets bit 0 or 1, and invalidateAll sets bit 3.
 * requestRebind later leads to executeBindings, which takes and clears the flags under the lock.
 * It then re-reads and re-registers only the fields whose bits are set and pushes their values to
 * the root view.
 */
package fi.hs.android.article.databinding

import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import androidx.databinding.ViewDataBinding
import androidx.databinding.library.R
import com.fenravo.android.extensions.setLayoutParamsHeight
import fi.hs.android.common.databinding.viewVisibleIf

class ArticleDynamicSpacerBindingImpl : ArticleDynamicSpacerBinding {
    
    private val mboundView0: android.view.View

    constructor(bindingComponent: DataBindingComponent?, root: android.view.View) : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null))
    
    /**
     * The 2 passed to the base class is the number of observable slots: slot 0 for visibilityField
     * and slot 1 for heightField, the same ids used by updateRegistration and onFieldChange.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: android.view.View, bindings: Array<Any?>) : super(bindingComponent, root, 2
        ) {
        this.mboundView0 = bindings[0] as android.view.View
        this.mboundView0.setTag(null) 
        // Tagging the root with this binding lets it be found from the view; invalidateAll then
        // queues the first full bind.
        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }
    
    
    
    public override fun invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because bit 3 alone already forces everything, as it
                // lies in both masks 0b1101 and 0b1110.
                mDirtyFlags = 0b1000L
        }
        requestRebind()    
    }
    
    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    public override fun setVariable(variableId: Int, variable: Any?): Boolean  {
        var variableSet = true
        when (variableId) {
            // id of the "data" variable
            17 -> {
                setData(variable as fi.hs.android.article.delegate.DynamicSpacingDelegate.Data?)
            }
            else -> variableSet = false
        }
            return variableSet
    }

    public override fun setData(Data: fi.hs.android.article.delegate.DynamicSpacingDelegate.Data?) {
        this.mData = Data
        synchronized(this) {
            // OR keeps any field bits still pending; bit 2 is in both masks, so new data re-reads
            // both fields and moves both registrations to the new object.
            mDirtyFlags = mDirtyFlags or 0b100L
        }
        notifyPropertyChanged(17)
        super.requestRebind()
    }

    /**
     * Reached through the listeners set up by updateRegistration; only fieldId 0 marks a bit, and
     * any other id returns false and requests nothing.
     */
    protected override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                // data.visibilityField changed
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0b1L
                    }
                    return true
                }
                return false
            }
            1 -> {
                // data.heightField changed
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 0b10L
                    }
                    return true
                }
                return false
            }
        }
        return false
    }

    protected override fun executeBindings(): Unit {
        var dataVisibilityFieldGet1 = false
        var dataVisibilityField: ObservableBoolean? = null
        var dataHeightFieldGet = 0
        var dataHeightField: ObservableInt? = null
        val dirtyFlags: Long
        synchronized(this) {
            // Snapshot and clear happen in one locked step, so a change arriving mid-bind sets
            // fresh bits for another pass instead of being wiped.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val Data = mData

        if ((dirtyFlags and 0b1111L) != 0L) {
            // Example: a heightField change leaves only 0b10; 0b10 and 0b1101 is 0, so visibility
            // is neither read nor reapplied, while 0b10 and 0b1110 is nonzero.
            if ((dirtyFlags and 0b1101L) != 0L) {

                if (Data != null) {
                    // read data.visibilityField
                    dataVisibilityField = Data.visibilityField
                }
                // Also runs with null, which drops a listener left on an earlier Data's
                // observable.
                updateRegistration(0, dataVisibilityField)


                if (dataVisibilityField != null) {
                    // read data.visibilityField.get()
                    dataVisibilityFieldGet1 = dataVisibilityField.get()
                }
            }
            if ((dirtyFlags and 0b1110L) != 0L) {

                    if (Data != null) {
                        // read data.heightField
                        dataHeightField = Data.heightField
                    }
                    updateRegistration(1, dataHeightField)


                    if (dataHeightField != null) {
                        // read data.heightField.get()
                        dataHeightFieldGet = dataHeightField.get()
                    }
            }
        }
        if ((dirtyFlags and 0b1110L) != 0L) {
            this.mboundView0.setLayoutParamsHeight(dataHeightFieldGet)
        }
        if ((dirtyFlags and 0b1101L) != 0L) {
            viewVisibleIf(this.mboundView0, dataVisibilityFieldGet1)
        }
    }
    private var mDirtyFlags = -1L
    /* flag mapping
        flag 0 (0x1L): data.visibilityField
        flag 1 (0x2L): data.heightField
        flag 2 (0x4L): data
        flag 3 (0x8L): null
    flag mapping end*/
}
