/*
 * Binds the check-mark ImageView so that it is shown only while data.follow is true and is sized
 * as a square of the size variable. Setters and follow changes set bits in mDirtyFlags (0x1
 * follow, 0x2 data, 0x4 size, 0x8 full) and request a rebind. executeBindings takes and clears
 * those bits in one locked step before it touches the view. The follow observable is tracked as
 * local field 0, and the starting flag value of -1 makes the first pass apply both visibility and
 * size.
 */
package com.fenravo.snap.checkedimageview.databinding

import android.view.View
import android.widget.ImageView

import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableBoolean
import androidx.databinding.ViewDataBinding

import com.fenravo.android.extensions.setLayoutParamsHeight
import com.fenravo.android.extensions.setLayoutParamsWidth
import com.fenravo.snap.checkedimageview.CheckedImageViewData

import fi.hs.android.common.databinding.viewVisibleIf

public open class CheckedImageViewCheckBindingImpl : CheckedImageViewCheckBinding {
  // 0x1: data.follow, 0x2: data, 0x4: size, 0x8: everything
  @JvmField
  public var mDirtyFlags: Long = -1

  public constructor(component: DataBindingComponent?, view: View) : this(component, view,
      ViewDataBinding.mapBindings(component, view, 1, null, null))

  private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
  ) : super(component, view, 1, bindings[0] as ImageView) {
    this.checkedImageViewCheck.setTag(null)
    setRootTag(view)
    invalidateAll()
  }

  public open override fun invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x8L
    }
    requestRebind()
  }

  public open override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      if (mDirtyFlags != 0L) {
        return true
      }
    }
    return false
  }

  // 68: size, 17: data
  public open override fun setVariable(variableId: Int, variable: Any?): Boolean  {
    var variableSet: Boolean = true
    if (68 == variableId) {
      setSize(variable as Float)
    }
    else if (17 == variableId) {
      setData(variable as CheckedImageViewData?)
    }
    else {
      variableSet = false
    }
    return variableSet
  }

  public override fun setSize(Size: Float) {
    this.mSize = Size
    synchronized(this) {
      mDirtyFlags = mDirtyFlags or 0x4L
    }
    notifyPropertyChanged(68)
    super.requestRebind()
  }

  public override fun setData(Data: CheckedImageViewData?) {
    this.mData = Data
    synchronized(this) {
      mDirtyFlags = mDirtyFlags or 0x2L
    }
    notifyPropertyChanged(17)
    super.requestRebind()
  }

  public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
    when (localFieldId) {
      0 -> {
        return onChangeDataFollow(`object` as ObservableBoolean?, fieldId)
      }
    }
    return false
  }

  /**
   * A change with fieldId 0 covers the whole ObservableBoolean; returning true asks the base class
   * for a rebind.
   */
  private fun onChangeDataFollow(Data_follow: ObservableBoolean?, fieldId: Int): Boolean {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags = mDirtyFlags or 0x1L
      }
      return true
    }
    return false
  }

  public override fun executeBindings() {
    // Each setter that runs after the lock below has been released sets a new bit, which is picked
    // up on the next pass.
    var dirtyFlagsLocal: Long = 0
    synchronized(this) {
      dirtyFlagsLocal = mDirtyFlags
      mDirtyFlags = 0
    }
    val size: Float
    size = mSize
    val data: CheckedImageViewData?
    data = mData
    var dataFollowGet: Boolean = false
    val dirtyFlags2: Long = dirtyFlagsLocal
    
    // check the dirty flags and set the appropriate variables.
    if ((dirtyFlagsLocal and 0xbL) != 0L) {
      // read data.follow.get()
      dataFollowGet = data?.follow?.get() ?: false
      // Re-registering keeps local field 0 pointed at the follow of the current data. If the data
      // or follow is null, dataFollowGet stays false and the check mark is hidden.
      updateRegistration(0, data?.follow)
    }

    if ((dirtyFlags2 and 0xbL) != 0L) {
      viewVisibleIf(this.checkedImageViewCheck, dataFollowGet)
    }

    // 0xc is size or full. toInt truncates, so a size of 24.7 gives a 24 by 24 square.
    if ((dirtyFlags2 and 0xcL) != 0L) {
      this.checkedImageViewCheck.setLayoutParamsHeight(size.toInt())
      this.checkedImageViewCheck.setLayoutParamsWidth(size.toInt())
    }
  }
}
