/*
 * Concrete binding for the empty settings item, which has one mapped view and no data. The
 * constructor tags the views and calls invalidateAll. The scheduled rebind then runs
 * executeBindings, which has nothing to set and only clears mDirtyFlags so that no bind stays
 * pending.
 */
package fi.hs.android.settings.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.library.R;

public class SettingsItemEmptyBindingImpl extends SettingsItemEmptyBinding  {

    // views
    public final View mboundView0;

    public SettingsItemEmptyBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One view is mapped, and slot 0 holds it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private SettingsItemEmptyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // Slot 0 of the mapped array; the cast accepts any View.
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        // Lets DataBindingUtil.getBinding find this binding from the root view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 (0x2) is the full-rebind flag here, as the flag mapping below records.
                mDirtyFlags = 0x2L;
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
        // Nothing depends on data, so binding only resets the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): null
    flag mapping end*/
}
