/*
 * Binds the personal_checked_item_label layout, whose single mapped view is a TextView; it holds
 * no variables, so its binding pass only clears a dirty flag.
 */
package fi.hs.android.personal.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

public class PersonalCheckedItemLabelBindingImpl extends PersonalCheckedItemLabelBinding  {
    
    /**
     * Any non-zero value makes hasPendingBindings report true; the initial -1 is replaced by 0x1
     * when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public PersonalCheckedItemLabelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings with one slot returns the root TextView at index 0, which goes straight to
        // the superclass field personalCheckedItemViewLabel.
        super(bindingComponent, root, 0
            , (TextView) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]
            );
        // Clears the layout marker tag that mapBindings matched on. The binding itself is then
        // stored on the root under R.id.dataBinding, which is where DataBindingUtil.getBinding
        // looks it up.
        this.personalCheckedItemViewLabel.setTag(null);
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
            return mDirtyFlags != 0;
        }
    }

    /**
     * Nothing is bound from data, so a pass only resets the flag that invalidateAll set.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
