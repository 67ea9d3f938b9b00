/*
 * Binds a ticker row's Data to its root layout and two text views using dirty-bit flags. setData
 * and invalidateAll set bits under a lock and request a rebind. executeBindings then takes and
 * clears the bits and writes the title, a value text and the enabled and negative states, touching
 * views only when bit 0x1 or 0x2 was set.
 */
package com.fenravo.snap.stock.ticker.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.fenravo.snap.stock.ticker.Data
import com.fenravo.snap.stock.ticker.R
import fi.hs.android.common.databinding.stateNegative
import fi.hs.android.common.ui.CustomStateConstraintLayout

class StockTickerSymbolBindingImpl private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any>) : StockTickerSymbolBinding(bindingComponent, root, 0, bindings[1] as TextView, bindings[2] as TextView) {
    @JvmField
    val mboundView0: CustomStateConstraintLayout
    @JvmField
    var mDirtyFlags: Long = -1

    constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null))

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, dropping any pending 0x1 bit, which is harmless
            // because 0x2 alone passes the 0x3 mask in executeBindings.
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (17 == variableId) {
            setData(variable as Data?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun setData(Data: Data?) {
        mData = Data
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(17)
        super.requestRebind()
    }

    protected override fun executeBindings() {
        var dirtyFlags = 0x0L
        var mData_title: String? = null
        var mData_value: String? = null
        var mData_isUndef = false
        var mData_isNegative = false

        synchronized(this) {
            // Copying and clearing under the lock means a setData arriving mid-binding sets fresh
            // bits and requests another rebind.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0x0L
        }

        val Data = mData
        if ((dirtyFlags and 0x3L) != 0x0L) {
            if (Data != null) {
                val context = root.context
                // An undefined value takes priority over zero; otherwise Data.value is formatted
                // with the format string resource.
                mData_value = if (Data.isUndef) context.getString(R.string.stock_ticker_value_undef) else if (Data.isZero) context.getString(R.string.stock_ticker_value_zero) else context.getString(R.string.stock_ticker_value_format).format(Data.value)
                mData_title = Data.title
                mData_isUndef = Data.isUndef
                mData_isNegative = Data.isNegative
            }
            // Flag 0x8 marks an undefined value, 0x4 means isZero is still needed
            dirtyFlags = if (mData_isUndef) dirtyFlags or 0x8L else dirtyFlags or 0x4L
        }
        // With null Data the 0x4 path still gives false, and an undefined value never reads
        // isZero.
        val mData_isZero = if ((dirtyFlags and 0x4L) != 0x0L && Data != null) Data.isZero else false

        if ((dirtyFlags and 0x3L) != 0x0L) {
            // The row is disabled for undefined or zero values; with null Data it stays enabled,
            // non-negative and both texts are set to null.
            mboundView0.isEnabled = !(mData_isUndef || mData_isZero)
            stateNegative(mboundView0, mData_isNegative)
            TextViewBindingAdapter.setText(title, mData_title)
            TextViewBindingAdapter.setText(value, mData_value)
        }
    }

    init {
        // Clearing the view tags and then calling invalidateAll makes the first executeBindings
        // write every view.
        mboundView0 = bindings[0] as CustomStateConstraintLayout
        mboundView0.tag = null
        title.tag = null
        value.tag = null
        setRootTag(root)
        invalidateAll()
    }

}
