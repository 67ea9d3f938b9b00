/*
 * Concrete binding for the loading row: it holds the root FrameLayout and keeps only a dirty flag,
 * because there are no variables or observed fields. Construction maps the single view, clears its
 * layout tag, tags the root with this binding and marks everything dirty, and executeBindings then
 * only takes and clears that flag under the lock.
 */
package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binding for papers_show_more_loading: a progress indicator with nothing to bind.
 */
public class PapersShowMoreLoadingBindingImpl extends PapersShowMoreLoadingBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public PapersShowMoreLoadingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects one view, the root, into the array; with no id map, no child views
        // are looked up.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private PapersShowMoreLoadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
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
     * This initializer runs right after super() returns, so invalidateAll in the constructor
     * replaces -1 with 0x1 before any binding pass.
     */
    private long mDirtyFlags = -1L;
}
