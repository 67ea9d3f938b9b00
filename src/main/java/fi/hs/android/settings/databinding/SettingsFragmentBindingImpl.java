/*
 * Concrete binding for the settings fragment layout. It has no variables and observes no fields,
 * so mDirtyFlags only records whether a first bind is still due. The constructor maps one view,
 * tags the root with this binding and calls invalidateAll. The rebind that requestRebind schedules
 * then runs executeBindings, which only clears the flags.
 */
package fi.hs.android.settings.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.library.R;
import androidx.recyclerview.widget.RecyclerView;

public class SettingsFragmentBindingImpl extends SettingsFragmentBinding  {

    public SettingsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One view is mapped, and slot 0 of the returned array is the list passed up as
        // settingsList.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private SettingsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, because nothing in this layout is observed.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[0]
            );
        // Clears the tag that mapBindings used to find this view.
        this.settingsList.setTag(null);
        // Storing the binding under R.id.dataBinding lets DataBindingUtil.getBinding recover it
        // from the root view later.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag in the mapping below and stands for a full rebind.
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

    /**
     * No views depend on data, so a bind only resets the flags, and after that hasPendingBindings
     * returns false.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
