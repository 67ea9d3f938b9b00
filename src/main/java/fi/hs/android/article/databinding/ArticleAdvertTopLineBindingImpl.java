/*
 * Shows or hides the advert top line's root FrameLayout according to a boolean taken from the data
 * object. setData and the observed-field callback only set bits in mDirtyFlags and request a
 * rebind. executeBindings later copies and clears those bits under the lock, re-reads the value
 * and applies it to the view. The ObservableBoolean read from the data is registered as local
 * field 0, so its later changes come back through onFieldChange and mark bit 0x1 dirty.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import fi.hs.android.recyclerviewsegment.Visibility;

public class ArticleAdvertTopLineBindingImpl extends ArticleAdvertTopLineBinding  {

    /**
     * Maps the advertCategory view id to slot 1 of the array that mapBindings fills; slot 0 is the
     * root FrameLayout.
     */
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.advertCategory, 1);
    }
    public final android.widget.FrameLayout mboundView0;
    // dirty flags: 0x1 data.visibility, 0x2 data, 0x4 full rebind
    public long mDirtyFlags = -1L;

    public ArticleAdvertTopLineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Walks the root view tree into an array of 2 slots: the root layout at 0 and the
        // id-mapped category text view at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private ArticleAdvertTopLineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields; slot 0 is data.visibility, registered in
        // executeBindings.
        super(bindingComponent, root, 1
            , (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);

        // Stores this binding on the root view under the dataBinding tag, so the binding can be
        // looked up from the view later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Marks a full rebind, so the first pass applies visibility even before setData is called.
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeDataVisibility((androidx.databinding.ObservableBoolean) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeDataVisibility(androidx.databinding.ObservableBoolean Data_visibility, int fieldId) {
        // Field id 0 means the whole observable changed. Any other id returns false, and no rebind
        // follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 0x4 alone already matches the 0x7 mask in
                // executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setData(fi.hs.android.article.delegate.ArticleDefaultDelegate.Data Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so changes arriving during this pass set
            // fresh bits and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Visibility Data = mData;
        boolean Data_visibilityViewVisible = false;
        androidx.databinding.ObservableBoolean Data_visibility = null;

        // 0x7 covers all three bits, so a visibility change, new data or a full rebind each
        // re-read the value. Example: setData sets 0x2, and 0x2 & 0x7 = 2, which is non-zero, so
        // the branch runs.
        if ((dirtyFlags & 0x7L) != 0) {
                if (Data != null) {
                    // read data.visibility
                    Data_visibility = Data.getVisibilityField();
                }
                // Called even with null, so the observable of an earlier data object stops being
                // watched when data becomes null or changes.
                updateRegistration(0, Data_visibility);

                // With null data or a null field the flag stays false, so the root is passed
                // false.
                if (Data_visibility != null) {
                    // read data.visibility.get()
                    Data_visibilityViewVisible = Data_visibility.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView0, Data_visibilityViewVisible);
        }
    }
}
