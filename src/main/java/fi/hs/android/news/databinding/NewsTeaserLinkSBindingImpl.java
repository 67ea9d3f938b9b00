package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.databinding.BindingUtilsKt;
import fi.hs.android.news.NewsBindingUtils;
import fi.hs.android.news.NewsSegment;
import fi.hs.android.news.R;

public class NewsTeaserLinkSBindingImpl extends NewsTeaserLinkSBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Three binding slots: index 0 is the root layout, and the two included layouts fill slots
        // 1 and 2. The count must match the 3 passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"news_teaser_vignette", "news_teaser_xs_content"},
            new int[] {1, 2},
            new int[] {R.layout.news_teaser_vignette,
                R.layout.news_teaser_xs_content});
    }
    // views
    @NonNull
    public final NewsTeaserVignetteBinding mboundView0;
    @NonNull
    public final fi.hs.android.common.ui.CustomStateLinearLayout mboundView01;
    @NonNull
    public final NewsTeaserXsContentBinding mboundView02;

    public NewsTeaserLinkSBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, null));
    }
    private NewsTeaserLinkSBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // Throws at construction if the binding component cannot supply NewsBindingUtils, because
        // executeBindings calls getNewsBindingUtils on every data change.
        ensureBindingComponentIsNotNull(NewsBindingUtils.class);
        this.mboundView0 = (NewsTeaserVignetteBinding) bindings[1];
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (fi.hs.android.common.ui.CustomStateLinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView02 = (NewsTeaserXsContentBinding) bindings[2];
        setContainedBinding(this.mboundView02);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0x2 is set, but executeBindings tests the 0x3 mask, so a full
                // invalidate still rebinds everything. The included bindings are invalidated too.
                mDirtyFlags = 0x2L;
        }
        mboundView0.invalidateAll();
        mboundView02.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The root counts as pending while either included binding has pending work, even if its
        // own flags are clear.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        if (mboundView02.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 17 is the data variable, the same id passed to notifyPropertyChanged. Any other id
        // returns false and nothing is stored.
        if (17 == variableId) {
            setData((fi.hs.android.news.NewsSegment.Data) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable fi.hs.android.news.NewsSegment.Data Data) {
        this.mData = Data;
        synchronized(this) {
            // The flag is set under the lock before the rebind is requested, so executeBindings
            // sees it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes inside Data never trigger a rebind. Only
        // setData does.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step. A setData arriving during the
            // bind marks the flags dirty again instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables
        java.lang.Boolean highlight = null;
        java.lang.Boolean negative = null;
        NewsSegment.Data data = mData;
        boolean dataHighlightGet = false;
        boolean dataNegativeGet = false;

        if ((dirtyFlags & 0x3L) != 0) {
                if (data != null) {
                    // read data.highlight
                    highlight = data.getHighlight();
                    // read data.negative
                    negative = data.getNegative();
                }

                // A null Boolean, or null data, unboxes to false, so both view states are cleared.
                dataHighlightGet = ViewDataBinding.safeUnbox(highlight);
                dataNegativeGet = ViewDataBinding.safeUnbox(negative);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView0.setData(data);
            BindingUtilsKt.stateNegative(this.mboundView01, dataNegativeGet);
            BindingUtilsKt.stateHighlight(this.mboundView01, dataHighlightGet);
            // The click handler is rebound with data on every change, including null.
            mBindingComponent.getNewsBindingUtils().onArticleClick(mboundView01, data);
            this.mboundView02.setData(data);
        }
        // Included bindings execute only after their data has been set above.
        executeBindingsOn(mboundView0);
        executeBindingsOn(mboundView02);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
