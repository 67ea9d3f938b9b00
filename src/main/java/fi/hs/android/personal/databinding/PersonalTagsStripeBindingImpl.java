/*
 * Implements the stripe binding: the root view is the PersonalTagsView, three child views are
 * found by id, and the only bound value is the data's title in topPart. setData and invalidateAll
 * set bits in mDirtyFlags under a lock and then request a rebind. executeBindings takes and clears
 * those bits, then writes the title if bit 0x1 or 0x2 was set.
 */
package fi.hs.android.personal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.personal.R;

public class PersonalTagsStripeBindingImpl extends PersonalTagsStripeBinding  {

    /**
     * Maps each child view id to its slot in the bindings array; slot 0 is left to the root, which
     * has no entry here.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottomPart, 3);
        sViewsWithIds.put(R.id.tagsRecycler, 1);
        sViewsWithIds.put(R.id.topPart, 2);
    }
    public long mDirtyFlags = -1L;

    public PersonalTagsStripeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 for the root and 1 to 3 for the ids above, which the private constructor
        // casts in that order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private PersonalTagsStripeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (fi.hs.android.personal.tags.PersonalTagsView) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.personalTagsView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any other variable id returns false; a value that is not PersonalTagsData makes the cast
        // throw ClassCastException.
        if (fi.hs.android.personal.BR.data == variableId) {
            setData((fi.hs.android.personal.tags.PersonalTagsData) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setData(@Nullable fi.hs.android.personal.tags.PersonalTagsData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(fi.hs.android.personal.BR.data);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fi.hs.android.personal.tags.PersonalTagsData data = mData;
        // Mask 0x3 covers bit 0x1 from setData and bit 0x2 from invalidateAll. After setData(x),
        // the flags are 0x1 and 0x1 & 0x3 is 1, so topPart gets x.getTitle(); null data sets the
        // text to null.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topPart, data != null ? data.getTitle() : null);
        }
    }
}
