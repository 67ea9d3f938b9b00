package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds the S teaser. Two spacers are shown or hidden according to the vignette and live-article
 * flags.
 */
public class NewsTeaserLBindingImpl extends NewsTeaserLBinding  {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // There are 6 slots: 0 is the root, 1–2 the spacers and 3–5 the includes. No id-only
        // views, so the id map is null.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        // The includes attach directly under the root (index 0). Names, slots and layouts must
        // stay aligned.
        sIncludes.setIncludes(0, 
            new String[] {"news_teaser_vignette", "news_teaser_live_indicator_20", "news_teaser_s_m_l_xl_content"},
            new int[] {3, 4, 5},
            new int[] {fi.hs.android.news.R.layout.news_teaser_vignette,
                fi.hs.android.news.R.layout.news_teaser_live_indicator_20,
                fi.hs.android.news.R.layout.news_teaser_s_m_l_xl_content});
    }
    // views
    @NonNull
    public final fi.hs.android.common.ui.CustomStateLinearLayout mboundView0;
    @NonNull
    public final android.widget.Space mboundView1;
    @NonNull
    public final android.widget.Space mboundView2;

    public NewsTeaserLBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, null));
    }
    private NewsTeaserLBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 3 local fields: content, vignette and liveIndicator, as numbered in
        // onFieldChange.
        super(bindingComponent, root, 3
            , (fi.hs.android.news.databinding.NewsTeaserSMLXlContentBinding) bindings[5]
            , (fi.hs.android.news.databinding.NewsTeaserLiveIndicator20Binding) bindings[4]
            , (fi.hs.android.news.databinding.NewsTeaserVignetteBinding) bindings[3]
            );
        // NewsBindingUtils must be supplied by the component for the click handler below.
        ensureBindingComponentIsNotNull(fi.hs.android.news.NewsBindingUtils.class);
        setContainedBinding(this.content);
        setContainedBinding(this.liveIndicator);
        this.mboundView0 = (fi.hs.android.common.ui.CustomStateLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Space) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Space) bindings[2];
        this.mboundView2.setTag(null);
        setContainedBinding(this.vignette);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 means full rebind, and is the only bit that sets the "L" size.
                mDirtyFlags = 0x10L;
        }
        vignette.invalidateAll();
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
        if (vignette.hasPendingBindings()) {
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
            // 0x8 marks data. Mask 0x18 covers data and full rebind.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeContent((fi.hs.android.news.databinding.NewsTeaserSMLXlContentBinding) object, fieldId);
            case 1 :
                return onChangeVignette((fi.hs.android.news.databinding.NewsTeaserVignetteBinding) object, fieldId);
            case 2 :
                return onChangeLiveIndicator((fi.hs.android.news.databinding.NewsTeaserLiveIndicator20Binding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContent(fi.hs.android.news.databinding.NewsTeaserSMLXlContentBinding Content, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVignette(fi.hs.android.news.databinding.NewsTeaserVignetteBinding Vignette, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLiveIndicator(fi.hs.android.news.databinding.NewsTeaserLiveIndicator20Binding LiveIndicator, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean dataNegative = null;
        boolean dataShowVignette = false;
        java.lang.Boolean dataHighlight = null;
        fi.hs.android.news.NewsSegment.Data data = mData;
        boolean dataShowLiveArticle = false;
        boolean boolBoxDataNegative = false;
        boolean boolBoxDataHighlight = false;
        boolean dataShowVignetteOrShowLiveArticle = false;

        // Bits 0x20 and 0x40 exist only in this local copy and pick which branch of the ternary is
        // evaluated.
        if ((dirtyFlags & 0x18L) != 0) {

                if (data != null) {
                    // read data.negative
                    dataNegative = data.getNegative();
                    // read data.showVignette
                    dataShowVignette = data.getShowVignette();
                    // read data.highlight
                    dataHighlight = data.getHighlight();
                }
                // data.showLiveArticle is only read when the vignette is hidden
                if(dataShowVignette) {
                    // If the vignette is shown, the result is already true and showLiveArticle is
                    // skipped.
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
                // read data.negative
                boolBoxDataNegative = androidx.databinding.ViewDataBinding.safeUnbox(dataNegative);
                // read data.highlight
                boolBoxDataHighlight = androidx.databinding.ViewDataBinding.safeUnbox(dataHighlight);
        }

        // Set only when the vignette is hidden, including when data is null.
        if ((dirtyFlags & 0x20L) != 0) {

                if (data != null) {
                    // read data.showLiveArticle
                    dataShowLiveArticle = data.getShowLiveArticle();
                }
        }
        // Example: vignette on gives true. Vignette off with live on gives true. Both off gives
        // false.
        if ((dirtyFlags & 0x18L) != 0) {
            // read data.showVignette ? true : data.showLiveArticle
            dataShowVignetteOrShowLiveArticle = (dataShowVignette) ? (true) : (dataShowLiveArticle);
        }

        if ((dirtyFlags & 0x18L) != 0) {
            this.content.setData(data);
            this.liveIndicator.setData(data);
            fi.hs.android.common.databinding.BindingUtilsKt.stateHighlight(this.mboundView0, boolBoxDataHighlight);
            fi.hs.android.common.databinding.BindingUtilsKt.stateNegative(this.mboundView0, boolBoxDataNegative);
            this.mBindingComponent.getNewsBindingUtils().onArticleClick(this.mboundView0, data);
            // The first spacer is hidden whenever the vignette shows.
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleUnless(this.mboundView1, dataShowVignette);
            // The second spacer is visible only when neither the vignette nor the live article
            // shows, which is also the case for null data.
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleUnless(this.mboundView2, dataShowVignetteOrShowLiveArticle);
            this.vignette.setData(data);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Applied only on full invalidation. Data changes alone leave the size as set.
            this.content.setSize("L");
        }
        // Included bindings execute after receiving data so they render this pass's values.
        executeBindingsOn(vignette);
        executeBindingsOn(liveIndicator);
        executeBindingsOn(content);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): content
        flag 1 (0x2L): vignette
        flag 2 (0x4L): liveIndicator
        flag 3 (0x8L): data
        flag 4 (0x10L): null
        flag 5 (0x20L): data.showVignette ? true : data.showLiveArticle
        flag 6 (0x40L): data.showVignette ? true : data.showLiveArticle
    flag mapping end*/
}
