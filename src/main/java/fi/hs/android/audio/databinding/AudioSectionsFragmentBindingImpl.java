/*
 * Concrete binding for the sections fragment layout, whose only mapped view is the root
 * RecyclerView; no variables are bound, so each rebind just clears its dirty flag.
 */
package fi.hs.android.audio.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class AudioSectionsFragmentBindingImpl extends AudioSectionsFragmentBinding  {

    public long mDirtyFlags = -1L;

    public AudioSectionsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings is called with one slot and no includes or id map, so slot 0 is the root
        // itself, cast to RecyclerView.
        super(bindingComponent, root, 0
            , (RecyclerView) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]
            );
        this.recyclerView.setTag(null);
        root.setTag(R.id.dataBinding, this);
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
        return false;
    }


    /**
     * With nothing to bind, the pass only resets mDirtyFlags to 0.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
