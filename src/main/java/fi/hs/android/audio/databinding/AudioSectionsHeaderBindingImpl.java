/*
 * Concrete binding for the sections header layout: it keeps the root FrameLayout, observes nothing
 * and binds no variables, so its dirty flag only tracks whether invalidateAll ran since the last
 * pass.
 */
package fi.hs.android.audio.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class AudioSectionsHeaderBindingImpl extends AudioSectionsHeaderBinding  {

    public long mDirtyFlags = -1L;
    // views
    public final FrameLayout mboundView0;

    public AudioSectionsHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One slot, no includes and no id map: slot 0 is the root view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }
    private AudioSectionsHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Sets the dirty flag and requests the first rebind once the fields are assigned.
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were declared, so no observable change can need a rebind.
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
