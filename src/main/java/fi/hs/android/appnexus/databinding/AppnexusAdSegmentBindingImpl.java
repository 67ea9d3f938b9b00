/*
 * Concrete binding for the ad segment layout, which has no bound variables. It maps the root and
 * the inner FrameLayout, clears their tags and registers itself on the root. The single dirty bit
 * only records that a first bind is pending; executeBindings clears it and has nothing to apply.
 */
package fi.hs.android.appnexus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppnexusAdSegmentBindingImpl extends AppnexusAdSegmentBinding {

    @NonNull
    private final android.widget.FrameLayout mboundView0;

    private long mDirtyFlags = 0x1L;

    public AppnexusAdSegmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects two views: index 0 is the root FrameLayout and index 1 is the child
        // exposed as layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private AppnexusAdSegmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.layout.setTag(null);
        // Storing the binding under the dataBinding id lets DataBindingUtil find this binding
        // again from the root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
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
        // No observable fields are bound, so a change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are read and reset together under the lock, so an invalidateAll that runs
            // meanwhile is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if (dirtyFlags != 0) {

        }
    }
}
