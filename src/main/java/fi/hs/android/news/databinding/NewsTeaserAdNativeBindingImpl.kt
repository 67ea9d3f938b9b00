/*
 * Binds a news segment's teaser data to a native ad teaser layout of seven views: the root gets
 * the article click, followed by the vignette title, picture, video marker, main header, ingress
 * and an embedded HTML container. setData and invalidateAll each set a dirty bit and request a
 * rebind. executeBindings later takes and clears those bits under the lock and pushes every value
 * into the views. The binding component supplies the NewsBindingUtils and picture loader used
 * there.
 */
package fi.hs.android.news.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.databinding.library.R
import fi.hs.android.common.api.model.BoaPicture
import fi.hs.android.common.api.model.Teaser
import fi.hs.android.common.api.model.Vignette
import fi.hs.android.common.databinding.textOrGone
import fi.hs.android.common.databinding.viewVisibleIf
import fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView
import fi.hs.android.database.boa.TeaserModel
import fi.hs.android.news.NewsBindingUtils
import fi.hs.android.news.NewsSegment

class NewsTeaserAdNativeBindingImpl(
    component: DataBindingComponent?,
    view: View
) : NewsTeaserAdNativeBinding(component, view, 0) {
    /**
     * All bits start set, so the first pass binds everything. Bit 0x1 marks new data and bit 0x2 a
     * full invalidation.
     */
    private var mDirtyFlags = -0x1L
    val mboundView0: LinearLayout
    val mboundView1: ExtendedAppearanceTextView
    val mboundView2: ImageView
    val mboundView3: ImageView
    val mboundView4: ExtendedAppearanceTextView
    val mboundView5: ExtendedAppearanceTextView
    val mboundView6: FrameLayout

    init {
        // Views are looked up by binding index 0 to 6, and their tags are cleared before this
        // binding is stored on the root view.
        val bindings: Array<Any> = ViewDataBinding.mapBindings(
            component, view, 7, null, null
        )
        ensureBindingComponentIsNotNull(NewsBindingUtils::class.java)
        mboundView0 = bindings[0] as LinearLayout
        mboundView0.setTag(null)
        mboundView1 = bindings[1] as ExtendedAppearanceTextView
        mboundView1.setTag(null)
        mboundView2 = bindings[2] as ImageView
        mboundView2.setTag(null)
        mboundView3 = bindings[3] as ImageView
        mboundView3.setTag(null)
        mboundView4 = bindings[4] as ExtendedAppearanceTextView
        mboundView4.setTag(null)
        mboundView5 = bindings[5] as ExtendedAppearanceTextView
        mboundView5.setTag(null)
        mboundView6 = bindings[6] as FrameLayout
        mboundView6.setTag(null)
        view.setTag(R.id.dataBinding, this)
        // Replaces the all-set start value with the invalidation bit and schedules the first bind.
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
            // This assigns rather than ORs, so it drops any pending data bit. Both bits lead to
            // the same full rebind, so no update is lost.
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun setData(Data: NewsSegment.Data?) {
        mData = Data
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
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
            // Flags are read and cleared together under the lock. A setData call made during
            // binding therefore sets a fresh bit and requests another pass instead of being lost.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        var isPictureTypeVideo = false
        val data = mData
        var teaserVignetteTitle: String? = null
        var teaserMainHeader: String? = null
        var teaserPicture: BoaPicture? = null
        var teaserIngress: String? = null
        // Either bit (0x1 or 0x2) rereads the data. With null data every value stays null or false
        // and is pushed to the views as such.
        if (dirtyFlags and 0x3L != 0L) {
            var teaserVignette: Vignette? = null
            if (data != null) {
                // read data.isPictureTypeVideo
                isPictureTypeVideo = data.isPictureTypeVideo
                // read data.vignette
                teaserVignette = data.vignette
                // read data.laneItem as Teaser
                val dataLaneItem = data.laneItem as? Teaser
                // read (data.laneItem as Teaser).mainHeader
                teaserMainHeader =
                    if (dataLaneItem == null) null else dataLaneItem.mainHeader
                // read data.picture
                teaserPicture = data.picture
                // read data.ingress
                teaserIngress = data.ingress
            }
            if (teaserVignette != null) {
                // read data.vignette.title
                teaserVignetteTitle = teaserVignette.title
            }
        }
        if (dirtyFlags and 0x3L != 0L) {
            // The click handler and the HTML embed receive data even when it is null.
            mBindingComponent.newsBindingUtils.onArticleClick(mboundView0, data)
            textOrGone(mboundView1, teaserVignetteTitle)
            mBindingComponent.pictureLoader.loadPicture(mboundView2, teaserPicture)
            viewVisibleIf(mboundView3, isPictureTypeVideo)
            TextViewBindingAdapter.setText(mboundView4, teaserMainHeader)
            textOrGone(mboundView5, teaserIngress)
            mBindingComponent.newsBindingUtils.embedHtml(mboundView6, data)
        }
    }

}
