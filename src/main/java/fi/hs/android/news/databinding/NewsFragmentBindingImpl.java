/*
 * Binds the news fragment's layout to typed view fields. A static table maps three view ids to
 * slots in the array that mapBindings fills, and the private constructor casts those slots into
 * the base binding's fields. The binding has no variables to push into views. Its dirty-flag cycle
 * only records that a rebind was requested, and executeBindings clears it.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import fi.hs.android.news.R;

public class NewsFragmentBindingImpl extends NewsFragmentBinding  {

    /**
     * Each slot number must stay below the count of 4 passed to mapBindings. Slot 0 is the root
     * layout, which is found by its binding tag rather than by an id.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipeRefresh, 1);
        sViewsWithIds.put(R.id.swipeRefreshContent, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }

    public NewsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root with room for 4 slots and no included layouts. It fills each
        // slot from this id table or from a view's binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private NewsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (com.fenravo.android.ui.RecyclerViewTouchDelegate) bindings[2]
            );
        // Clears the binding tag on the root layout once it has been found.
        this.frameInternalLayout.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit, so hasPendingBindings reports true until the first
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
