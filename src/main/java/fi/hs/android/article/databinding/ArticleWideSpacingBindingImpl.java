/*
 * Drives the wide spacer view from an observable boolean inside the Data object. setData sets bit
 * 0x2. executeBindings reads data.getVisibilityField(), registers for its changes as local field 0
 * and passes its current value to viewVisibleIf. When that boolean changes later, onFieldChange
 * sets bit 0x1, so the next pass reapplies it without a new setData call. All three bits,
 * including the invalidate-all bit 0x4, are read and reset together under the lock.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ArticleWideSpacingBindingImpl extends fi.hs.android.article.databinding.ArticleWideSpacingBinding {

    public ArticleWideSpacingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot: the spacer view is the root and sits at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private ArticleWideSpacingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the single observed slot that updateRegistration(0, ...)
        // fills with the visibility field.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[0]
            );
        this.wideSpace.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit here because 0x1 and 0x2 are already used by the
                // observed field and the Data object.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 17 matches the id setData passes to notifyPropertyChanged; any other id returns false
        // and changes nothing.
        if (17 == variableId) {
            setData((fi.hs.android.article.delegate.ArticleWideSpacerDelegate.Data) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable fi.hs.android.article.delegate.ArticleWideSpacerDelegate.Data Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x2 marks the Data object as replaced, so the next pass re-reads its visibility
            // field and re-registers on it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the visibility field registered in executeBindings and the only observed
            // slot.
            case 0 :
                return onChangeDataVisibilityField((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataVisibilityField(androidx.databinding.ObservableBoolean DataVisibilityField, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change (BR._all) sets bit 0x1 and returns true, which asks for a
            // rebind; other field ids set nothing and return false.
            case fi.hs.android.article.BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the bits in one locked step means a field change during the pass
            // sets a new bit and causes another pass.
            mDirtyFlags = 0;
        }
        boolean dataVisibilityFieldGet = false;
        androidx.databinding.ObservableBoolean dataVisibilityField = null;
        fi.hs.android.article.delegate.ArticleWideSpacerDelegate.Data data = mData;

        // Mask 0x7: a field change, a new Data object or a full invalidation each force a re-read;
        // flipping the boolean sets 0x1, and 0x1 & 0x7 = 1, so the block runs.
        if ((dirtyFlags & 0x7L) != 0) {



                if (data != null) {
                    // read data.visibilityField
                    dataVisibilityField = data.getVisibilityField();
                }
                // Called even when the field is null: registering null on slot 0 drops the
                // listener on any earlier field, so a replaced Data object's boolean no longer
                // triggers rebinds.
                updateRegistration(0, dataVisibilityField);


                // With no Data object or no field, the value stays false, and false is what
                // viewVisibleIf receives.
                if (dataVisibilityField != null) {
                    // read data.visibilityField.get()
                    dataVisibilityFieldGet = dataVisibilityField.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // The visibility rule lives in viewVisibleIf; this binding supplies only the view and
            // the boolean.
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.wideSpace, dataVisibilityFieldGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.visibilityField
        flag 1 (0x2L): data
        flag 2 (0x4L): null
    flag mapping end*/
}
