/*
 * Sizes the circular image view of the image include as a square of the size variable. Only
 * setSize and invalidateAll set dirty bits here (0x2 size, 0x4 full), and each of them requests a
 * rebind. executeBindings clears the bits under a lock before it resizes the view.
 */
package com.fenravo.snap.checkedimageview.databinding

import android.view.View

import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

import com.fenravo.android.extensions.setLayoutParamsHeight
import com.fenravo.android.extensions.setLayoutParamsWidth
import com.fenravo.snap.checkedimageview.CheckedImageViewData

import de.hdodenhof.circleimageview.CircleImageView

public open class CheckedImageViewImageBindingImpl : CheckedImageViewImageBinding {
  // 0x2: size, 0x4: everything
  @JvmField
  public var mDirtyFlags: Long = -1

  public constructor(component: DataBindingComponent?, view: View) : this(component, view,
      ViewDataBinding.mapBindings(component, view, 1, null, null))

  /**
   * The 0 passed to super is the number of observed local fields, which matches onFieldChange
   * returning false.
   */
  private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
  ) : super(component, view, 0, bindings[0] as CircleImageView) {
    this.checkedImageViewImage.setTag(null)
    setRootTag(view)
    invalidateAll()
  }

  public open override fun invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L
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

  // 68: size
  public open override fun setVariable(variableId: Int, variable: Any?): Boolean  {
    var variableSet: Boolean = true
    if (68 == variableId) {
      setSize(variable as Float)
    }
    else {
      variableSet = false
    }
    return variableSet
  }

  public override fun setSize(Size: Float) {
    this.mSize = Size
    synchronized(this) {
      mDirtyFlags = mDirtyFlags or 0x2L
    }
    notifyPropertyChanged(68)
    super.requestRebind()
  }

  public override fun setData(data: CheckedImageViewData?) {
  }

  public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
    return false
  }

  public override fun executeBindings() {
    var dirtyFlagsLocal: Long = 0
    synchronized(this) {
      dirtyFlagsLocal = mDirtyFlags
      mDirtyFlags = 0
    }
    val size: Float
    size = mSize
    
    // check the dirty flags and set the appropriate variables.
    if ((dirtyFlagsLocal and 0x6L) != 0L) {
      // The mask 0x6 is size or full, and the starting value of -1 also passes it. A size of 48.9
      // becomes 48 after toInt, and that value is used for both height and width.
      this.checkedImageViewImage.setLayoutParamsHeight(size.toInt())
      this.checkedImageViewImage.setLayoutParamsWidth(size.toInt())
    }
  }
}
