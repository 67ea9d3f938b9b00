/*
 * Binds a weather view: a clickable container, a location text, a second text, a temperature text
 * and an icon, each filled from observable fields. Setters and observable callbacks only OR bits
 * into mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under
 * the lock and updates only the views whose bit, or the 0x40 full-refresh bit, is set. The bits
 * are 0x1 temperature, 0x2 image id, 0x4 location, 0x8 visible, 0x10 temperature colour and 0x20
 * click listener. The local field ids 0 to 4 used by updateRegistration and onFieldChange follow
 * the same order.
 */
package fi.hs.android.weather.databinding

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.databinding.library.R

import fi.hs.android.common.databinding.viewVisibleIf
import fi.hs.android.weather.generated.callback.OnClickListener

open class WeatherViewBindingImpl : WeatherViewBinding, OnClickListener.Listener  {

    // the pending binding flags
    var mDirtyFlags = -0x1L

    // the parent container
    val mboundView0: LinearLayout
    
    // the child views
    val mboundView1: android.widget.TextView
    val mboundView2: android.widget.TextView
    val mboundView3: android.widget.TextView
    val mboundView4: android.widget.ImageView
    /**
     * Built once in the constructor with id 1 and this binding as its listener, and attached to
     * the root container only on a full refresh (0x40).
     */
    val mCallback1: View.OnClickListener


    /**
     * Finds the 5 tagged views under root and hands them to the private constructor in index order
     * 0 to 4.
     */
    constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null))

    /**
     * The 5 passed to super is the number of observable local fields, ids 0 to 4, that
     * onFieldChange dispatches on.
     */
    private constructor(
        bindingComponent: DataBindingComponent?,
        root: View,
        bindings: Array<Any?>
    ) : super(bindingComponent, root, 5) {

        mboundView0 = bindings[0] as LinearLayout
        mboundView0.setTag(null)
        mboundView1 = bindings[1] as TextView
        mboundView1.setTag(null)
        mboundView2 = bindings[2] as TextView
        mboundView2.setTag(null)
        mboundView3 = bindings[3] as TextView
        mboundView3.setTag(null)
        mboundView4 = bindings[4] as ImageView
        mboundView4.setTag(null)

        // Storing the binding on the root under R.id.dataBinding lets the data binding library
        // find this instance from the root view later.
        root.setTag(R.id.dataBinding, this)

        mCallback1 = OnClickListener(this, 1)

        // Schedules the first pass, so every view is filled from whatever fields are set by then.
        invalidateAll()
    }

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized (this) {
            // Copying and zeroing the flags under the same lock the setters use means a change
            // that arrives during this pass sets fresh bits and is handled by a later pass instead
            // of being lost.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0 // reset
        }

        // Fields are read once into locals, so the whole pass works from one snapshot even if a
        // setter swaps an observable meanwhile.
        val temperature = mTemperature
        val imageResId = mImageResId
        val location = mLocation
        val visible = mVisible

        var temperatureJavaLangStringGet: String? = null
        var temperatureJavaLangStringGetMBool = false
        var imageResIdJavaLangIntegerGet = 0
        var imageResIdJavaLangIntegerGetBool = false
        var locationJavaLangStringGet: String? = null
        var locationJavaLangStringGetMBool = false
        var visibleGetDirtyJavaLangBoolean = false
        var view2JavaLangStringGetMBool = false

        // Values are computed only for dirty inputs; e.g. after setLocation the flags are 0x4, so
        // 0x4 and 0x44 is non-zero and the location block runs, while 0x4 and 0x41 is zero and the
        // temperature views are left untouched.
        if ((dirtyFlags and 0x41L) != 0L) {
            temperatureJavaLangStringGet = temperature?.get()
            // A null observable or a null or empty string gives false, which is then passed to
            // viewVisibleIf for the temperature text.
            temperatureJavaLangStringGetMBool = !TextUtils.isEmpty(temperatureJavaLangStringGet)
        }

        if ((dirtyFlags and 0x42L) != 0L) {
            // A null observable falls back to 0, and only ids above 0 count as showing the icon.
            imageResIdJavaLangIntegerGet = imageResId?.get() ?: 0
            imageResIdJavaLangIntegerGetBool = imageResIdJavaLangIntegerGet > 0
        }

        if ((dirtyFlags and 0x44L) != 0L) {
            locationJavaLangStringGet = location?.get()
            locationJavaLangStringGetMBool = !TextUtils.isEmpty(locationJavaLangStringGet)
        }

        if ((dirtyFlags and 0x48L) != 0L) {
            // A null observable counts as false for the container.
            visibleGetDirtyJavaLangBoolean = visible?.get() ?: false
        }

        if ((dirtyFlags and 0x50L) != 0L) {
            // no value is bound to this view, so it stays empty and hidden
            view2JavaLangStringGetMBool = !TextUtils.isEmpty(null)
        }

        // The click callback is attached only on a full refresh; no other bit reattaches it.
        if ((dirtyFlags and 0x40.toLong()) != 0L) {
            this@WeatherViewBindingImpl.mboundView0.setOnClickListener(mCallback1)
        }
        if ((dirtyFlags and 0x48L) != 0L) {
            viewVisibleIf(this.mboundView0, visibleGetDirtyJavaLangBoolean)
        }
        if ((dirtyFlags and 0x44L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView1, locationJavaLangStringGet)
            viewVisibleIf(this.mboundView1, locationJavaLangStringGetMBool)
        }
        if ((dirtyFlags and 0x50L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView2, null)
            viewVisibleIf(this.mboundView2, view2JavaLangStringGetMBool)
        }
        if ((dirtyFlags and 0x41.toLong()) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView3, temperatureJavaLangStringGet)

            viewVisibleIf(this.mboundView3, temperatureJavaLangStringGetMBool)
        }
        if ((dirtyFlags and 0x42.toLong()) != 0L) {
            // The id is applied even when it is 0, while the visibility comes from the
            // greater-than-zero check above.
            this.mboundView4.setImageResource(imageResIdJavaLangIntegerGet)

            viewVisibleIf(this.mboundView4, imageResIdJavaLangIntegerGetBool)
        }
    }

    /**
     * Reports true while any bit, including the 0x20 listener bit, is still waiting for a pass.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * invalidateAll
     *  * marks all bindings dirty and requests a rebind
     */
    override fun invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, dropping other pending bits, which loses nothing because
            // 0x40 alone makes every block in executeBindings run.
            mDirtyFlags = 0x40L
        }
        requestRebind()
    }

    /**
     * onFieldChange
     *  * when fields change invalidate
     */
    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean {
        // localFieldId is the id given to updateRegistration for that observable; each handler
        // returns true only for fieldId 0, the whole-object change, which tells the library a
        // rebind is needed, and any other id is ignored.
        when (localFieldId) {
            0 -> return onChangeTemperature((observable as ObservableField<String>?), fieldId)
            1 -> return onChangeImageResId((observable as ObservableInt?), fieldId)
            2 -> return onChangeLocation((observable as ObservableField<String>?), fieldId)
            3 -> return onChangeVisible((observable as ObservableBoolean?), fieldId)
            4 -> return onChangeTemperatureColor((observable as ObservableField<*>?), fieldId)
        }
        return false
    }
    private fun onChangeTemperature(Temperature: ObservableField<String>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }
    private fun onChangeImageResId(ImageResId: ObservableInt?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }
    private fun onChangeLocation(Location: ObservableField<String>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4L
                }
                return true
            }
        }
        return false
    }
    private fun onChangeVisible(Visible: ObservableBoolean?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x8L
                }
                return true
            }
        }
        return false
    }
    private fun onChangeTemperatureColor(TemperatureColor: ObservableField<*>?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x10L
                }
                return true
            }
        }
        return false
    }

    /**
     * setClickListener
     *  * set the click listener
     *
     * This function sets click listener
     */
    override fun setClickListener(ClickListener: View.OnClickListener?) {
        // Only stores the listener and marks 0x20; the container's click handler is mCallback1,
        // attached during a full refresh.
        this.mClickListener = ClickListener
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        notifyPropertyChanged(12)
        requestRebind()
    }
    /**
     * setImageResId
     *  * set the drawable resource
     *
     * This function sets the drawable id
     */

    override fun setImageResId(ImageResId: ObservableInt?) {
        // Registered under local id 1, so later value changes reach onChangeImageResId and set the
        // same 0x2 bit as this setter.
        updateRegistration(1, ImageResId)
        this.mImageResId = ImageResId
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(35)
        requestRebind()
    }
    /**
     * setLocation
     *  * set the city
     *
     * This function sets the city to the location
     */

    override fun setLocation(Location: ObservableField<String>?) {
        // Registered under local id 2, matching onChangeLocation in onFieldChange.
        updateRegistration(2, Location)
        this.mLocation = Location
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(43)
        requestRebind()
    }
    /**
     * setTemperature
     *  * sets temperature
     *
     * This function sets the temperature
     */

    override fun setTemperature(Temperature: ObservableField<String>?) {
        // Registered under local id 0, so value changes arrive in onChangeTemperature and set the
        // same 0x1 bit as this setter.
        updateRegistration(0, Temperature)
        this.mTemperature = Temperature
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(74)
        requestRebind()
    }

    /**
     * setVisible
     *  * sets visibility
     *
     * This function sets the visibility
     */

    override fun setVisible(Visible: ObservableBoolean?) {
        // Registered under local id 3; a null Visible makes the next pass hand false to
        // viewVisibleIf for the container.
        updateRegistration(3, Visible)
        this.mVisible = Visible
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(81)
        requestRebind()
    }

}
