/*
 * Concrete binding for the search activity layout, which has no variables or observed fields. It
 * maps a single view slot, registers itself on the root view, and tracks only an invalidate-all
 * dirty bit. executeBindings just clears that bit, so hasPendingBindings turns false once a rebind
 * pass has run.
 */
package fi.hs.android.search.databinding;

import android.view.View;

import androidx.databinding.library.R;

public class SearchActivityBindingImpl extends SearchActivityBinding  {

    public SearchActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // One slot is mapped, with no included layouts and no views looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private SearchActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            );
        this.contentLayout.setTag(null);
        // Storing the binding under the library's dataBinding tag lets DataBindingUtil.getBinding
        // find it from the root view later.
        root.setTag(R.id.dataBinding, this);
        // Sets the invalidate-all bit so the first rebind pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any other bits; 0x1 is the only bit this class
                // defines.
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
            // No view depends on data here, so a rebind only clears the pending bits.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: invalidate all
    */
}
