/*
 * Concrete binding for the archive activity layout that keeps only the root LinearLayout; with no
 * variables or observed fields, a rebind just clears the dirty flag.
 */
package fi.hs.android.issues.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class IssuesArchiveActivityBindingImpl extends IssuesArchiveActivityBinding {

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows this to the single
     * refresh bit 0x1.
     */
    public long mDirtyFlags = -1L;
    public final LinearLayout mboundView0;

    public IssuesArchiveActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree into a one-slot array whose slot 0 is the root view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private IssuesArchiveActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Storing this binding on the root under the dataBinding tag lets DataBindingUtil find it
        // again from that view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1;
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
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id, stores nothing and reports success.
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
}
