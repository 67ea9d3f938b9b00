/*
 * Binds the full-width live-indicator row: a CustomStateLinearLayout root holding a text view, fed
 * by one NewsSegment.Data. It uses the same flag scheme as the 20 variant, with data as 0x1 and
 * full invalidation as 0x2. The difference is that root visibility comes from
 * data.showLiveArticle, and the live article is read only for its title. executeBindings snapshots
 * and clears the flags, gathers theme, negative flag, visibility and title, then applies them all
 * in one block.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewsTeaserLiveIndicatorFullWidthBindingImpl extends NewsTeaserLiveIndicatorFullWidthBinding  {

    // views
    @NonNull
    public final fi.hs.android.common.ui.CustomStateLinearLayout mboundView0;
    @NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView mboundView1;

    public NewsTeaserLiveIndicatorFullWidthBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The root has two bound views. There are no includes and no id-only views, hence the two
        // null arguments.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private NewsTeaserLiveIndicatorFullWidthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With zero local fields, onFieldChange is never given a field to handle.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (fi.hs.android.common.ui.CustomStateLinearLayout) bindings[0];
        // Drops the lookup tag that mapBindings relied on once this view is captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[1];
        this.mboundView1.setTag(null);
        // Attaches the binding to its root under the library's dataBinding id.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Guarantees one initial pass even when setData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces any pending 0x1, which is harmless because both bits fall
                // under the same 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The all-ones initial value keeps this true until the first binding pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 17 maps to setData, and every other id reports false. A mismatched object
        // type fails at the cast.
        if (17 == variableId) {
            setData((fi.hs.android.news.NewsSegment.Data) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable fi.hs.android.news.NewsSegment.Data Data) {
        // mData is written before bit 0x1 is set, so the next pass reads the new value.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property 17 is announced before the rebind request.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: there are no observed fields.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means an update arriving mid-pass sets new bits
            // and causes one more pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean dataShowLiveArticle = false;
        fi.hs.android.common.api.model.LiveArticle dataLiveArticle = null;
        java.lang.Boolean dataNegative = null;
        boolean boolBoxDataNegative = false;
        java.lang.String dataLaneItemSectionTheme = null;
        fi.hs.android.common.api.model.Teaser dataLaneItem = null;
        fi.hs.android.news.NewsSegment.Data data = mData;
        java.lang.String dataLiveArticleLiveTitle = null;

        // The block runs for bit 0x1 (setData) or 0x2 (invalidateAll). With flags 0x1, for
        // example, 0x1 & 0x3 = 1.
        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.laneItem
                    dataLaneItem = data.getLaneItem();
                    // read data.negative
                    dataNegative = data.getNegative();
                    // read data.liveArticle
                    dataLiveArticle = data.getLiveArticle();
                    // read data.showLiveArticle
                    dataShowLiveArticle = data.getShowLiveArticle();
                }

                if (dataLaneItem != null) {
                    // read data.laneItem.sectionTheme
                    dataLaneItemSectionTheme = ((fi.hs.android.database.boa.TeaserModel) dataLaneItem).getSectionTheme();
                }
                // read data.negative
                boolBoxDataNegative = androidx.databinding.ViewDataBinding.safeUnbox(dataNegative);
                if (dataLiveArticle != null) {
                    // read data.liveArticle.liveTitle
                    dataLiveArticleLiveTitle = dataLiveArticle.getLiveTitle();
                }
        }
        // Defaults are applied as well, so a null data clears the title and passes false for
        // visibility and negative state.
        if ((dirtyFlags & 0x3L) != 0) {
            fi.hs.android.common.databinding.BindingUtilsKt.stateNegative(this.mboundView0, boolBoxDataNegative);
            fi.hs.android.common.databinding.BindingUtilsKt.stateSectionTheme(this.mboundView0, dataLaneItemSectionTheme);
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView0, dataShowLiveArticle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataLiveArticleLiveTitle);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
        flag mapping end*/
}
