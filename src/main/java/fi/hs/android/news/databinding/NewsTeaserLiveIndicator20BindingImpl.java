/*
 * Binds a live-indicator row, made of a CustomStateLinearLayout root and a text view inside it,
 * from one NewsSegment.Data value. setData stores the value and sets dirty bit 0x1, while
 * invalidateAll sets 0x2, and both schedule a rebind. executeBindings takes and clears the flags
 * under the lock, reads the lane item's section theme, the negative flag, and the live article's
 * title and live state, then pushes them onto the two views. The live article's isLive result is
 * what drives viewVisibleIf on the root.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewsTeaserLiveIndicator20BindingImpl extends NewsTeaserLiveIndicator20Binding  {

    // views
    @NonNull
    public final fi.hs.android.common.ui.CustomStateLinearLayout mboundView0;
    @NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView mboundView1;

    public NewsTeaserLiveIndicator20BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the root for the 2 bound views; the two nulls mean no included layouts
        // and no id-only views. The filled array then goes to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private NewsTeaserLiveIndicator20BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing observable is registered, so onFieldChange
        // has nothing to track.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (fi.hs.android.common.ui.CustomStateLinearLayout) bindings[0];
        // With the view reference held, the tag that mapBindings used to find this view is no
        // longer needed.
        this.mboundView0.setTag(null);
        this.mboundView1 = (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[1];
        this.mboundView1.setTag(null);
        // Storing the binding on the root under the dataBinding id lets the library look the
        // binding up again from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Queues a first binding pass so the views are set even if setData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag is assigned rather than OR-ed, because executeBindings treats bits 0x1
                // and 0x2 the same under its 0x3 mask. A pending 0x1 therefore loses nothing.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts as all ones, so a new binding reports pending work until its
            // first executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 17 is taken. Any other id returns false so the caller knows this layout
        // has no such variable. A value of the wrong type throws ClassCastException at the cast.
        if (17 == variableId) {
            setData((fi.hs.android.news.NewsSegment.Data) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable fi.hs.android.news.NewsSegment.Data Data) {
        // The reference is stored before the flag is raised, so a pass that sees bit 0x1 also
        // reads the new mData.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners hear about property 17 before the rebind is queued.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed here, so no change can mark this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared as one step under the lock. A setData that arrives
            // while views are being set then raises fresh bits and triggers another pass, instead
            // of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean dataNegative = null;
        boolean boolBoxDataNegative = false;
        java.lang.String dataLaneItemSectionTheme = null;
        boolean dataLiveArticleLive = false;
        fi.hs.android.common.api.model.LiveArticle dataLiveArticle = null;
        fi.hs.android.news.NewsSegment.Data data = mData;
        java.lang.String dataLiveArticleLiveTitle = null;
        fi.hs.android.common.api.model.Teaser dataLaneItem = null;

        // Mask 0x3 covers data (0x1) and full invalidation (0x2). After invalidateAll, for
        // example, 0x2 & 0x3 = 2, so the block runs.
        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.laneItem
                    dataLaneItem = data.getLaneItem();
                    // read data.negative
                    dataNegative = data.getNegative();
                    // read data.liveArticle
                    dataLiveArticle = data.getLiveArticle();
                }

                // The cast assumes the lane item is a TeaserModel; any other Teaser implementation
                // throws ClassCastException.
                if (dataLaneItem != null) {
                    // read data.laneItem.sectionTheme
                    dataLaneItemSectionTheme = ((fi.hs.android.database.boa.TeaserModel) dataLaneItem).getSectionTheme();
                }
                // read data.negative
                boolBoxDataNegative = androidx.databinding.ViewDataBinding.safeUnbox(dataNegative);
                if (dataLiveArticle != null) {
                    // read data.liveArticle.liveTitle
                    dataLiveArticleLiveTitle = dataLiveArticle.getLiveTitle();
                    // read data.liveArticle.live
                    dataLiveArticleLive = dataLiveArticle.isLive();
                }
        }
        // When data or the live article is null, the locals keep their defaults (false and null),
        // and those defaults are still pushed. Earlier values are overwritten, not left behind.
        if ((dirtyFlags & 0x3L) != 0) {
            fi.hs.android.common.databinding.BindingUtilsKt.stateNegative(this.mboundView0, boolBoxDataNegative);
            fi.hs.android.common.databinding.BindingUtilsKt.stateSectionTheme(this.mboundView0, dataLaneItemSectionTheme);
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView0, dataLiveArticleLive);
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
