/*
 * Binds a tag list item: the tag title goes to the text view, and the followed state picks the
 * icon drawable, the text colour and the checked state of the container and toggle. setData sets
 * bit 1, a followedObservable change sets bit 0, and invalidateAll sets bit 2. executeBindings
 * clears these under the lock and recomputes the title only for bits 1 or 2. It recomputes and
 * reapplies everything tied to the followed state for any of bits 0 to 2.
 */
package fi.hs.android.article.databinding

import androidx.databinding.DataBindingComponent
import androidx.databinding.ObservableBoolean
import androidx.databinding.ViewDataBinding
import androidx.databinding.library.R
import fi.hs.android.common.api.providers.Tag

class ArticleTagsItemBindingImpl : ArticleTagsItemBinding {
    
    private val mboundView3: android.widget.ImageView

    constructor(bindingComponent: DataBindingComponent?, root: android.view.View) : this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null))
    
    /**
     * The first three mapped views go to the base class and only the icon at index 3 is kept here;
     * the 1 is the single observable slot, used for followedObservable.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: android.view.View, bindings: Array<Any?>) : super(bindingComponent, root, 1
        ,bindings[0] as fi.hs.android.common.ui.CustomStateConstraintLayout
        ,bindings[1] as fi.hs.android.common.ui.textviews.MultiAppearanceTextView
        ,bindings[2] as fi.hs.android.common.ui.CustomStateFrameLayout
        ) {
        this.mboundView3 = bindings[3] as android.widget.ImageView
        this.mboundView3.setTag(null) 
        this.tagContainer.setTag(null) 
        this.text.setTag(null) 
        this.toggle.setTag(null) 
        root.setTag(R.id.dataBinding, this)
        invalidateAll()
    }
    
    
    
    public override fun invalidateAll() {
        synchronized(this) {
                // Bit 2 alone forces a full bind because it lies in both masks 0b111 and 0b110.
                mDirtyFlags = 0b100L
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
                setData(variable as fi.hs.android.article.delegate.TagItemData?)
            }
            else -> variableSet = false
        }
            return variableSet
    }

    public override fun setData(Data: fi.hs.android.article.delegate.TagItemData?) {
        this.mData = Data
        synchronized(this) {
            // OR keeps a pending followed-state bit; bit 1 makes the next bind re-read the title
            // and register on the new data's followedObservable.
            mDirtyFlags = mDirtyFlags or 0b10L
        }
        notifyPropertyChanged(17)
        super.requestRebind()
    }

    protected override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        // Slot 0, followedObservable, is the only registered observable; any other slot, or any
        // fieldId other than 0, returns false and requests no rebind.
        if (localFieldId != 0) {
            return false
        }
        // data.followedObservable changed
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0b1L
            }
            return true
        }
        return false
    }

    protected override fun executeBindings(): Unit {
        var dataTagTitle: String? = null
        var dataFollowedObservableGet: Boolean = false
        var dataFollowedObservableTagImageResourceInt0TextViewColors: Int = 0
        var dataFollowedObservableTagImageResourceInt0AppCompatResourcesGetDrawableMboundView3ContextInt0: android.graphics.drawable.Drawable? = null
        var dataFollowedObservableTagImageResourceInt0: Int = 0
        var dataFollowedObservableTagImageResourceInt0TextViewColorsInt0: Int = 0
        var dataTag: Tag? = null
        var dataFollowedObservable: ObservableBoolean? = null
        var dirtyFlags: Long
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a change during the bind sets
            // new bits for another pass rather than being lost.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val Data = mData

        // Example: following the tag makes followedObservable true and sets only bit 0; 0b1 and
        // 0b110 is 0, so the shown title stays, while the icon becomes check_mark_icon, the text
        // colour snap_color_listitem_control and both containers checked.
        if ((dirtyFlags and 0b111L) != 0L) {


                // A null Data or a null tag yields a null title, which is still written to the
                // text view.
                if ((dirtyFlags and 0b110L) != 0L) {


                        // read data.tag
                        dataTag = if (Data != null) {
                            Data.tag
                        } else {
                            null
                        }
                        // read data.tag.title
                        dataTagTitle = if (dataTag != null) {
                            dataTag.title
                        } else {
                            null
                        }
                }

                if (Data != null) {
                    // read data.followedObservable
                    dataFollowedObservable = Data.followedObservable
                }
                // Re-registering on every pass ties the listener to the current Data's observable
                // and drops it when that observable is null.
                updateRegistration(0, dataFollowedObservable)


                if (dataFollowedObservable != null) {
                    // read data.followedObservable.get()
                    dataFollowedObservableGet = dataFollowedObservable.get()
                }
            // Bits 3 to 6 of the local copy record which branch of the icon and colour choices is
            // taken, per the flag mapping below.
            if ((dirtyFlags and 0b111L) != 0L) {

                    if(dataFollowedObservableGet) {
                        dirtyFlags = dirtyFlags or 0b10000L
                    } else {
                        dirtyFlags = dirtyFlags or 0b1000L
                    }
                    if(dataFollowedObservableGet) {
                        dirtyFlags = dirtyFlags or 0b1000000L
                    } else {
                        dirtyFlags = dirtyFlags or 0b100000L
                    }
            }

                        // read data.followedObservable.get() ? @drawable/check_mark_icon : @drawable/plus_icon
                        dataFollowedObservableTagImageResourceInt0 = if(dataFollowedObservableGet) {
                            // With a null Data or observable the followed state stays false,
                            // giving plus_icon and snap_color_text_10.
                            fi.hs.android.article.R.drawable.check_mark_icon
                        } else {
                            fi.hs.android.article.R.drawable.plus_icon
                        }
                        // read data.followedObservable.get() ? @color/snap_color_listitem_control : @color/snap_color_text_10
                        dataFollowedObservableTagImageResourceInt0TextViewColorsInt0 = if(dataFollowedObservableGet) {
                            fi.hs.android.article.R.color.snap_color_listitem_control
                        } else {
                            fi.hs.android.article.R.color.snap_color_text_10
                        }


                        // read AppCompatResources.getDrawable(mboundView3.getContext(), data.followedObservable.get() ? @drawable/check_mark_icon : @drawable/plus_icon)
                        dataFollowedObservableTagImageResourceInt0AppCompatResourcesGetDrawableMboundView3ContextInt0 = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView3.getContext(), dataFollowedObservableTagImageResourceInt0)
                        // read data.followedObservable.get() ? @color/snap_color_listitem_control : @color/snap_color_text_10
                        dataFollowedObservableTagImageResourceInt0TextViewColors = androidx.databinding.ViewDataBinding.getColorFromResource(text, dataFollowedObservableTagImageResourceInt0TextViewColorsInt0)
        }
        // The drawable is resolved with the icon view's context and the colour with the text
        // view's context, so each follows its own view's theme and resources.
        if ((dirtyFlags and 0b111L) != 0L) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView3, dataFollowedObservableTagImageResourceInt0AppCompatResourcesGetDrawableMboundView3ContextInt0)
            // the checked state is reflected in the drawable state of the containers
            this.tagContainer.stateChecked = dataFollowedObservableGet
            // refreshDrawableState makes the view rebuild its drawable state, so anything drawn
            // from the checked state updates now.
            this.tagContainer.refreshDrawableState()
            this.text.setTextColor(dataFollowedObservableTagImageResourceInt0TextViewColors)
            this.toggle.stateChecked = dataFollowedObservableGet
            this.toggle.refreshDrawableState()
        }
        if ((dirtyFlags and 0b110L) != 0L) {
            this.text.text1 = dataTagTitle
        }
    }
    /**
     * Starts with every bit set, so pending bindings are reported from creation.
     */
    private var mDirtyFlags = -1L
    /* flag mapping
        flag 0 (0x1L): data.followedObservable
        flag 1 (0x2L): data
        flag 2 (0x4L): null
        flag 3 (0x8L): data.followedObservable.get() ? @drawable/check_mark_icon : @drawable/plus_icon
        flag 4 (0x10L): data.followedObservable.get() ? @drawable/check_mark_icon : @drawable/plus_icon
        flag 5 (0x20L): data.followedObservable.get() ? @color/snap_color_listitem_control : @color/snap_color_text_10
        flag 6 (0x40L): data.followedObservable.get() ? @color/snap_color_listitem_control : @color/snap_color_text_10
    flag mapping end*/
}
