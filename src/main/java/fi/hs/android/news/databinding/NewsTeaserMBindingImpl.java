/*
 * Binds the M-size teaser: a FrameLayout root holding a CustomStateConstraintLayout, which
 * includes vignette, image, full-width live indicator and content child bindings. setData sets
 * 0x10, and invalidateAll sets 0x20 and also invalidates each child. executeBindings gives the
 * same Data to all four children, sets highlight and negative state and a click handler on the
 * wrapper, passes showLiveArticle to the spacer, and on full invalidation sets content size "M".
 * Child changes raise bits 0x1 to 0x8, which count as pending but fall outside the 0x30 mask.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewsTeaserMBindingImpl extends NewsTeaserMBinding  {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 8 to match the 8 slots that mapBindings fills.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        // The includes live inside view index 1, the layoutWrapper. Slots 3 to 6 receive the
        // vignette, image, live indicator and content bindings, in the same order as the layout
        // ids.
        sIncludes.setIncludes(1, 
            new String[] {"news_teaser_vignette", "news_teaser_image", "news_teaser_live_indicator_full_width", "news_teaser_s_m_l_xl_content"},
            new int[] {3, 4, 5, 6},
            new int[] {fi.hs.android.news.R.layout.news_teaser_vignette,
                fi.hs.android.news.R.layout.news_teaser_image,
                fi.hs.android.news.R.layout.news_teaser_live_indicator_full_width,
                fi.hs.android.news.R.layout.news_teaser_s_m_l_xl_content});
        sViewsWithIds = new android.util.SparseIntArray();
        // topSpacer has an id but no expressions, so it only takes slot 7.
        sViewsWithIds.put(fi.hs.android.news.R.id.topSpacer, 7);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public NewsTeaserMBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private NewsTeaserMBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields, one per child binding, indexed 0 image, 1 content, 2 vignette, 3
        // liveIndicator, matching onFieldChange.
        super(bindingComponent, root, 4
            , (fi.hs.android.news.databinding.NewsTeaserSMLXlContentBinding) bindings[6]
            , (fi.hs.android.news.databinding.NewsTeaserImageBinding) bindings[4]
            , (android.widget.Space) bindings[2]
            , (fi.hs.android.common.ui.CustomStateConstraintLayout) bindings[1]
            , (fi.hs.android.news.databinding.NewsTeaserLiveIndicatorFullWidthBinding) bindings[5]
            , (android.widget.Space) bindings[7]
            , (fi.hs.android.news.databinding.NewsTeaserVignetteBinding) bindings[3]
            );
        // Fails at construction if the component is null, rather than later at the
        // getNewsBindingUtils call in executeBindings.
        ensureBindingComponentIsNotNull(fi.hs.android.news.NewsBindingUtils.class);
        // Registers the child with this parent, so the child's changes are reported through
        // onFieldChange under its local field index.
        setContainedBinding(this.content);
        setContainedBinding(this.image);
        this.imageToLiveIndicatorSpacer.setTag(null);
        this.layoutWrapper.setTag(null);
        setContainedBinding(this.liveIndicator);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.vignette);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 means a full rebind. It is tested both in the data mask 0x30 and on its
                // own for setSize.
                mDirtyFlags = 0x20L;
        }
        // The children are invalidated too, so each one rebinds fully in the next
        // executeBindingsOn.
        vignette.invalidateAll();
        image.invalidateAll();
        liveIndicator.invalidateAll();
        content.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work that is pending in any child counts as pending for the parent.
        if (vignette.hasPendingBindings()) {
            return true;
        }
        if (image.hasPendingBindings()) {
            return true;
        }
        if (liveIndicator.hasPendingBindings()) {
            return true;
        }
        if (content.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 17 is accepted; it sets the same Data that is then handed down to every child.
        if (17 == variableId) {
            setData((fi.hs.android.news.NewsSegment.Data) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable fi.hs.android.news.NewsSegment.Data Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x10 marks new data. Any child bit already pending is kept, since this is an OR.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes each child's change to its own dirty bit. Unknown indexes return false.
        switch (localFieldId) {
            case 0 :
                return onChangeImage((fi.hs.android.news.databinding.NewsTeaserImageBinding) object, fieldId);
            case 1 :
                return onChangeContent((fi.hs.android.news.databinding.NewsTeaserSMLXlContentBinding) object, fieldId);
            case 2 :
                return onChangeVignette((fi.hs.android.news.databinding.NewsTeaserVignetteBinding) object, fieldId);
            case 3 :
                return onChangeLiveIndicator((fi.hs.android.news.databinding.NewsTeaserLiveIndicatorFullWidthBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeImage(fi.hs.android.news.databinding.NewsTeaserImageBinding Image, int fieldId) {
        // Only fieldId 0 sets the bit and returns true; any other property id from the child is
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContent(fi.hs.android.news.databinding.NewsTeaserSMLXlContentBinding Content, int fieldId) {
        // fieldId 0 from content raises 0x2; other ids leave the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVignette(fi.hs.android.news.databinding.NewsTeaserVignetteBinding Vignette, int fieldId) {
        // fieldId 0 from the vignette raises 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLiveIndicator(fi.hs.android.news.databinding.NewsTeaserLiveIndicatorFullWidthBinding LiveIndicator, int fieldId) {
        // fieldId 0 from the live indicator raises 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock, so changes made during the
            // pass queue another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean dataNegative = null;
        boolean dataShowLiveArticle = false;
        java.lang.Boolean dataHighlight = null;
        fi.hs.android.news.NewsSegment.Data data = mData;
        boolean boolBoxDataNegative = false;
        boolean boolBoxDataHighlight = false;

        // Mask 0x30 is data (0x10) or full invalidation (0x20). If only the image reported a
        // change, flags are 0x1 and 0x1 & 0x30 = 0, so the parent's own views are skipped and only
        // the children run.
        if ((dirtyFlags & 0x30L) != 0) {

                if (data != null) {
                    // read data.negative
                    dataNegative = data.getNegative();
                    // read data.showLiveArticle
                    dataShowLiveArticle = data.getShowLiveArticle();
                    // read data.highlight
                    dataHighlight = data.getHighlight();
                }

                // read data.negative
                boolBoxDataNegative = androidx.databinding.ViewDataBinding.safeUnbox(dataNegative);
                // read data.highlight
                boolBoxDataHighlight = androidx.databinding.ViewDataBinding.safeUnbox(dataHighlight);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // The same Data object, possibly null, goes to every child, and each child then binds
            // its own views from it.
            this.content.setData(data);
            this.image.setData(data);
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.imageToLiveIndicatorSpacer, dataShowLiveArticle);
            fi.hs.android.common.databinding.BindingUtilsKt.stateHighlight(this.layoutWrapper, boolBoxDataHighlight);
            fi.hs.android.common.databinding.BindingUtilsKt.stateNegative(this.layoutWrapper, boolBoxDataNegative);
            // The click handler is set again on every data change and is given the current data,
            // which may be null.
            this.mBindingComponent.getNewsBindingUtils().onArticleClick(this.layoutWrapper, data);
            this.liveIndicator.setData(data);
            this.vignette.setData(data);
        }
        // Only full invalidation sets the size, because "M" never changes after the first pass.
        if ((dirtyFlags & 0x20L) != 0) {
            this.content.setSize("M");
        }
        // The children run after their setData calls above, so they bind the new data in this same
        // pass.
        executeBindingsOn(vignette);
        executeBindingsOn(image);
        executeBindingsOn(liveIndicator);
        executeBindingsOn(content);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): image
        flag 1 (0x2L): content
        flag 2 (0x4L): vignette
        flag 3 (0x8L): liveIndicator
        flag 4 (0x10L): data
        flag 5 (0x20L): null
    flag mapping end*/
}
