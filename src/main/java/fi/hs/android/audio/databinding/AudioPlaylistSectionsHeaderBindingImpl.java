/*
 * Concrete binding for the playlist sections header layout: it maps two views, hands the titleText
 * view to its superclass, and binds no variables, so a rebind only clears its single dirty bit.
 */
package fi.hs.android.audio.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


public class AudioPlaylistSectionsHeaderBindingImpl extends AudioPlaylistSectionsHeaderBinding  {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 holds the view with id titleText; slot 0 is the root.
        sViewsWithIds.put(R.id.titleText, 1);
    }
    public long mDirtyFlags = -1L;
    // views
    public final FrameLayout mboundView0;

    public AudioPlaylistSectionsHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots are mapped, with no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private AudioPlaylistSectionsHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so nothing is observed and onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses; before this call the field still
                // holds -1.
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
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            // No variables exist, so clearing the flags is the whole binding pass and
            // hasPendingBindings returns false afterward.
            mDirtyFlags = 0;
        }
    }
}
