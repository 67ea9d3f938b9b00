/*
 * Concrete binding for library_view: the mapped root FrameLayout goes to the base class as layout,
 * the root is tagged with this binding, and a dirty flag tracks pending passes. With no variables,
 * executeBindings only takes and clears that flag.
 */
package fi.hs.android.library.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for library_view: the container view, with nothing to bind.
 */
public class LibraryViewBindingImpl extends LibraryViewBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;


    public LibraryViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private LibraryViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root view itself, which mapBindings placed there from the single-view
        // count.
        super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[0]);
        setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }

    /**
     * This runs after super() returns, so invalidateAll in the constructor overwrites -1 with 0x1.
     */
    private long mDirtyFlags = -1L;
}
