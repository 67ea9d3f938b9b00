/*
 * Binds a news segment's picture to a teaser image layout. The root frame's visibility follows
 * whether data has a picture, the ratio image view loads that picture, and a video marker follows
 * isPictureTypeVideo. A separate view is set to not visible with no background. Dirty bits decide
 * which of these steps run; setData and invalidateAll set them and executeBindings consumes them.
 */
package fi.hs.android.news.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.library.R
import com.fenravo.android.isNotNull
import fi.hs.android.common.api.model.BoaPicture
import fi.hs.android.common.databinding.PictureLoader
import fi.hs.android.common.databinding.viewVisibleIf
import fi.hs.android.common.ui.RatioImageView
import fi.hs.android.news.NewsSegment

class NewsTeaserImageBindingImpl(
    component: DataBindingComponent?,
    view: View
) : NewsTeaserImageBinding(component, view, 0) {
    /**
     * Bit 0x1 is only ever set by this start value. Bit 0x2 marks new data and bit 0x4 a full
     * invalidation.
     */
    private var mDirtyFlags = -0x1L
    val mboundView0: FrameLayout
    val mboundView1: RatioImageView
    val mboundView2: View
    val mboundView3: ImageView

    init {
        val bindings: Array<Any> = ViewDataBinding.mapBindings(
            component, view, 4, null, null
        )
        ensureBindingComponentIsNotNull(PictureLoader::class.java)
        mboundView0 = bindings[0] as FrameLayout
        mboundView0.setTag(null)
        mboundView1 = bindings[1] as RatioImageView
        mboundView1.setTag(null)
        mboundView2 = bindings[2] as View
        mboundView2.setTag(null)
        mboundView3 = bindings[3] as ImageView
        mboundView3.setTag(null)
        view.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else {
                false
            }
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, so it drops a pending data bit. Bit 0x4 still passes
            // both checks in executeBindings.
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    override fun setData(Data: NewsSegment.Data?) {
        mData = Data
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(17)
        super.requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val data = mData
        var dataPicture: BoaPicture? = null
        var tmpIsPictureTypeVideo = false
        var usePicture = false
        // Example: setData alone leaves 0x2, which passes the 0x6 check but not the 0x5 check, so
        // only the picture views update. Null data leaves usePicture false and passes a null
        // picture.
        if (dirtyFlags and 0x6L != 0L && data != null) {
            // read data.isPictureTypeVideo
            tmpIsPictureTypeVideo = data.isPictureTypeVideo
            // read data.picture != null
            usePicture = data.picture.isNotNull()
            // read data.picture
            dataPicture = data.picture
        }
        if (dirtyFlags and 0x6L != 0L) {
            viewVisibleIf(mboundView0, usePicture)
            mBindingComponent.pictureLoader.loadPicture(mboundView1, dataPicture)
            viewVisibleIf(mboundView3, tmpIsPictureTypeVideo)
        }
        // Runs only on the first pass or after invalidateAll, since setData never sets 0x1 or 0x4.
        if (dirtyFlags and 0x5L != 0L) {
            viewVisibleIf(mboundView2, false)
            mboundView2.setBackground(null)
        }
    }

}
