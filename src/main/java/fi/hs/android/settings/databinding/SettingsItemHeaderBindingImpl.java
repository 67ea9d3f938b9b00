/*
 * Concrete header binding that shows mHeader as the text of its single TextView. setHeader, or
 * setVariable with id 33, stores the value, sets flag 0x1 and requests a rebind. executeBindings
 * then takes and clears the flags under the lock and calls setText when either the header flag or
 * the full-rebind flag 0x2 is set.
 */
package fi.hs.android.settings.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.library.R;

public class SettingsItemHeaderBindingImpl extends SettingsItemHeaderBinding  {

    // views
    public final TextView mboundView0;

    public SettingsItemHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private SettingsItemHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // The only mapped view; the cast throws if that view is not a TextView.
        this.mboundView0 = (android.widget.TextView) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind flag, so the next bind rewrites the text even if
                // setHeader was never called.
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
        // 33 is the id this binding also passes to notifyPropertyChanged in setHeader; any other
        // id returns false and changes nothing.
        if (33 == variableId) {
            // The unboxing cast throws NullPointerException on null and ClassCastException on
            // anything but an Integer.
            setHeader((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeader(int Header) {
        this.mHeader = Header;
        synchronized(this) {
            // ORs in bit 0 so that a pending full rebind (0x2) is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and reset inside the lock, so a setHeader that runs during the bind
            // sets a fresh flag and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int header = mHeader;
        // The mask 0x3 covers the header flag (0x1) and the full rebind (0x2). For example, after
        // setHeader alone dirtyFlags is 0x1, 0x1 & 0x3 is non-zero, and the text is set.
        if ((dirtyFlags & 0x3L) != 0) {
            // setText(int) resolves header as a string resource id, so a valid id must be set
            // before this runs.
            this.mboundView0.setText(header);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): null
    flag mapping end*/
}
