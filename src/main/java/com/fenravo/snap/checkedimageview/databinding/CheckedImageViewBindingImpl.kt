/*
 * Binds a CheckedImageViewData and two sizes onto an ImageViewWithCheckMarkLinearLayout root and
 * two included child bindings, one for the image and one for the check mark. Each setter stores
 * its value, sets a bit in mDirtyFlags under a lock and requests a rebind. executeBindings then
 * takes and clears those bits and updates only the views whose bits are set. The data's follow
 * ObservableBoolean is observed as local field 0, so its changes arrive through onFieldChange.
 */
package com.fenravo.snap.checkedimageview.databinding

import android.view.View
import android.widget.FrameLayout

import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableBoolean
import androidx.databinding.ViewDataBinding

import com.fenravo.snap.checkedimageview.CheckedImageViewData
import com.fenravo.snap.checkedimageview.ImageViewWithCheckMarkLinearLayout
import com.fenravo.snap.checkedimageview.R
import com.fenravo.snap.checkedimageview.TagPictureLoader

public open class CheckedImageViewBindingImpl : CheckedImageViewBinding {
  // 0x1: data.follow, 0x2: checkSize, 0x4: imageSize, 0x8: data, 0x10: everything
  @JvmField
  public var mDirtyFlags: Long = -1

  @JvmField
  public val mboundView11: CheckedImageViewImageBinding?

  @JvmField
  public val mboundView12: CheckedImageViewCheckBinding?

  @JvmField
  public val mboundView1: FrameLayout

  public constructor(component: DataBindingComponent?, view: View) : this(component, view,
      ViewDataBinding.mapBindings(component, view, 4, sIncludes, null))

  /**
   * bindings holds the root at index 0, the FrameLayout at 1 and the two included bindings at 2
   * and 3, following the layout given by sIncludes.
   */
  private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
  ) : super(component, view, 1, bindings[0] as ImageViewWithCheckMarkLinearLayout) {
    // executeBindings calls getTagPictureLoader on the binding component, so a component providing
    // TagPictureLoader has to be present.
    this.ensureBindingComponentIsNotNull(TagPictureLoader::class.java)
    this.checkedImageView.setTag(null)
    this.mboundView1 = bindings[1] as FrameLayout
    this.mboundView1.setTag(null)
    this.mboundView11 = bindings[2] as CheckedImageViewImageBinding?
    if (mboundView11 != null) {
      setContainedBinding(mboundView11)
    }
    this.mboundView12 = bindings[3] as CheckedImageViewCheckBinding?
    if (mboundView12 != null) {
      setContainedBinding(mboundView12)
    }
    setRootTag(view)
    invalidateAll()
  }

  public open override fun invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x10L
    }
    // The children keep their own dirty flags, so a full invalidation has to reach them as well.
    mboundView11!!.invalidateAll()
    mboundView12!!.invalidateAll()
    requestRebind()
  }

  public open override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      if (mDirtyFlags != 0L) {
        return true
      }
    }
    if (mboundView11!!.hasPendingBindings()) {
      return true
    }
    if (mboundView12!!.hasPendingBindings()) {
      return true
    }
    return false
  }

  // 10: checkSize, 36: imageSize, 17: data
  public open override fun setVariable(variableId: Int, variable: Any?): Boolean  {
    var variableSet: Boolean = true
    if (10 == variableId) {
      setCheckSize(variable as Float)
    }
    else if (36 == variableId) {
      setImageSize(variable as Float)
    }
    else if (17 == variableId) {
      setData(variable as CheckedImageViewData?)
    }
    else {
      variableSet = false
    }
    return variableSet
  }

  public override fun setCheckSize(CheckSize: Float) {
    this.mCheckSize = CheckSize
    synchronized(this) {
      mDirtyFlags = mDirtyFlags or 0x2L
    }
    notifyPropertyChanged(10)
    super.requestRebind()
  }

  public override fun setImageSize(ImageSize: Float) {
    this.mImageSize = ImageSize
    synchronized(this) {
      mDirtyFlags = mDirtyFlags or 0x4L
    }
    notifyPropertyChanged(36)
    super.requestRebind()
  }

  public override fun setData(Data: CheckedImageViewData?) {
    this.mData = Data
    synchronized(this) {
      mDirtyFlags = mDirtyFlags or 0x8L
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
   * Only fieldId 0, meaning the whole observable changed, marks the follow bit; returning true
   * lets the base class schedule a rebind.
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
    // Flags are copied and cleared in one locked step, so a setter running during this pass sets a
    // fresh bit and gets its own rebind; the starting value of -1 has every bit set, so the first
    // pass matches every mask.
    var dirtyFlagsLocal: Long = 0
    synchronized(this) {
      dirtyFlagsLocal = mDirtyFlags
      mDirtyFlags = 0
    }
    val checkSize: Float
    checkSize = mCheckSize
    val imageSize: Float
    imageSize = mImageSize
    val data: CheckedImageViewData?
    data = mData
    var dataFollowGet: Boolean = false
    var checkedImageViewImageSquareUrl: String? = null
    val dirtyFlags2: Long = dirtyFlagsLocal
    
    // check the dirty flags and set the appropriate variables.
    if ((dirtyFlagsLocal and 0x18L) != 0L) {
      // read data.tag.picture.squareUrl
      checkedImageViewImageSquareUrl = data?.tag?.picture?.squareUrl
    }

    // 0x19 is follow, data or full. Registering here moves the listener to the follow of the data
    // bound now.
    if ((dirtyFlagsLocal and 0x19L) != 0L) {
      // read data.follow.get()
      dataFollowGet = data?.follow?.get() ?: false
      updateRegistration(0, data?.follow)
    }

    // Example: after setData and setCheckSize the flags are 0xA. 0xA and 0x18 gives 0x8, so the
    // URL and child data update. 0xA and 0x19 also matches, so the checked state is set. 0xA and
    // 0x14 gives 0, so the image size is skipped. 0xA and 0x12 gives 0x2, so the check size is
    // applied.
    if ((dirtyFlags2 and 0x18L) != 0L) {
      mBindingComponent.getTagPictureLoader().checkedImageViewImageUrl(this.checkedImageView, checkedImageViewImageSquareUrl)
      mboundView11!!.setData(data)
      mboundView12!!.setData(data)
    }

    if ((dirtyFlags2 and 0x19L) != 0L) {
      this.checkedImageView.setChecked(dataFollowGet)
    }

    if ((dirtyFlags2 and 0x14L) != 0L) {
      mboundView11!!.setSize(imageSize)
    }

    if ((dirtyFlags2 and 0x12L) != 0L) {
      mboundView12!!.setSize(checkSize)
    }

    executeBindingsOn(mboundView11)
    executeBindingsOn(mboundView12)
  }

  companion object {
    /**
     * Attaches the two included layouts to the view at binding index 1, and they take binding
     * indices 2 and 3.
     */
    private val sIncludes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(4)

    init {
      sIncludes.setIncludes(1, 
            arrayOf("checked_image_view_image",
               "checked_image_view_check"),
            intArrayOf(2, 3),
            intArrayOf(R.layout.checked_image_view_image,
               R.layout.checked_image_view_check))
    }
  }
}
