/*
 * Binds an IssueLayoutData to a download icon, where the frame's visibility and the image's
 * background tint both follow the data's observable status. The status field is registered as
 * observable slot 0, and a change to it sets dirty bit 0x1; setData sets 0x2 and invalidateAll
 * sets 0x4. executeBindings reads the status when any of these bits is set, picks a tint colour
 * from it, and hides the frame while the status is LOADING or OPENING.
 */
package fi.hs.android.issues.databinding

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import com.fenravo.android.colorFromAttr
import fi.hs.android.common.api.issue.IssueLayoutData
import fi.hs.android.common.databinding.viewInvisibleIf
import fi.hs.android.issues.R

class IssuesDownloadIconBindingImpl private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<out Any?>
) : IssuesDownloadIconBinding(component, view, 1) {
    /**
     * Bits 0x1 to 0x4 are set from outside. Bits 0x8 and 0x10 are set only on a local copy inside
     * executeBindings, to record which branch the status took.
     */
    @JvmField
    var mDirtyFlags: Long = -1L
    @JvmField
    val mboundView0: FrameLayout = bindings[0] as FrameLayout
    @JvmField
    val mboundView1: ImageView = bindings[1] as ImageView

    constructor(component: DataBindingComponent?, view: View) :
        this(component, view, ViewDataBinding.mapBindings(component, view, 2, null, null))

    init {
        this.mboundView0.tag = null
        this.mboundView1.tag = null
        view.setTag(androidx.databinding.library.R.id.dataBinding, this)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { return mDirtyFlags != 0L }
    }

    public override fun executeBindings() {
        var dirtyFlags: Long
        var colorValue: Int
        var statusField: ObservableField<IssueLayoutData.Status>? = null
        var dirtyFlags2: Long
        var invisible = true
        var invisible2: Int
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val dirtyFlags3 = dirtyFlags
        val data: IssueLayoutData? = mData
        var status: IssueLayoutData.Status? = null
        if ((dirtyFlags3 and 0x7L) != 0L) {
            if (data != null) {
                statusField = data.status
            }
            updateRegistration(0, statusField)
            if (statusField != null) {
                status = statusField.get()
            }
            val context: Context = this.mRoot.context
            // Status ordinals 0 and 2 pick the snap_color_brand_2 attribute; any other status,
            // including null, picks snap_color_brand_black_80.
            colorValue = colorFromAttr(context, when (status?.ordinal) {
                0, 2 -> R.attr.snap_color_brand_2
                else -> R.attr.snap_color_brand_black_80
            })
            val invisibilityCheck = status == IssueLayoutData.Status.LOADING
            if ((dirtyFlags3 and 0x7L) != 0L) {
                // LOADING sets 0x10 and hides the frame outright. Any other status sets 0x8, so
                // the OPENING test below runs.
                if (invisibilityCheck) {
                    dirtyFlags2 = dirtyFlags3 or 0x10L
                } else {
                    dirtyFlags2 = dirtyFlags3 or 0x8L
                }
            } else {
                dirtyFlags2 = dirtyFlags3
            }
            invisible2 = if (invisibilityCheck) 1 else 0
        } else {
            dirtyFlags2 = dirtyFlags3
            invisible2 = 0
            colorValue = 0
        }
        var invisible3: Boolean
        // This is true only on the non-LOADING branch. For example, OPENING gives true, while a
        // null status gives false.
        if ((dirtyFlags2 and 0x8L) != 0L && status == IssueLayoutData.Status.OPENING) {
            invisible3 = true
        } else {
            invisible3 = false
        }
        // invisible starts as true, so it stays true for LOADING and otherwise takes the OPENING
        // result.
        if ((dirtyFlags2 and 0x7L) != 0L) {
            if (invisible2 == 0) {
                invisible = invisible3
            }
            viewInvisibleIf(this.mboundView0, invisible)
            // View.backgroundTintList exists only from API 21, so older devices keep the default
            // tint.
            if (Build.VERSION.SDK_INT >= 21) {
                this.mboundView1.backgroundTintList = ColorStateList.valueOf(colorValue)
            }
        }
    }

    /**
     * Bit 0x4 falls within the 0x7 mask, so the next pass recomputes both visibility and tint.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4
        }
        requestRebind()
    }

    /**
     * Only slot 0 (the status) with fieldId 0 marks the binding dirty.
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
            else -> return false
        }
    }

    /**
     * Sets bit 0x2, so the next pass re-reads the status from the new data and re-registers on its
     * status field.
     */
    override fun setData(Data: IssueLayoutData?) {
        mData = Data
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 2
        }
        notifyPropertyChanged(17)
        super.requestRebind()
    }
}
