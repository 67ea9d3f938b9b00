/*
 * Concrete binding for the search edit-text layout. A static table maps R.id.searchView to slot 1,
 * and mapBindings fills two slots: the FrameLayout at 0 and the edit text at 1. The private
 * constructor hands both to the abstract parent. With no variables, dirty tracking holds only an
 * invalidate-all bit that executeBindings clears.
 */
package fi.hs.android.search.databinding;

import android.view.View;

import fi.hs.android.search.R;

public class SearchEdittextLayoutBindingImpl extends SearchEdittextLayoutBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 must match the index the private constructor casts to SearchEditText.
        sViewsWithIds.put(R.id.searchView, 1);
    }

    public SearchEdittextLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // A count of 2 sizes the bindings array to hold slots 0 and 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private SearchEdittextLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (fi.hs.android.search.SearchEditText) bindings[1]
            );
        this.addedSearchViewLayout.setTag(null);
        // The library id is written out in full because the imported fi.hs.android.search.R would
        // otherwise be used for the name R.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment; 0x1 is the only defined bit.
                mDirtyFlags = 0x1L;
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

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Returns true for every id without storing anything.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is bound from data, so a pass only clears the bits.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: invalidate all
    */
}
