/*
 * Concrete binding for personal_interests_container. Its only mapped view is the root LinearLayout
 * handed to the superclass, and since it has no variables, its binding pass just clears the dirty
 * flag.
 */
package fi.hs.android.personal.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

public class PersonalInterestsContainerBindingImpl extends PersonalInterestsContainerBinding  {

    public long mDirtyFlags = -1L;

    public PersonalInterestsContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The root is mapped inline inside the super call, because the superclass takes the view
        // as a constructor argument and nothing may run before super.
        super(bindingComponent, root, 0
            , (LinearLayout) ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null)[0]
            );
        // Clears the marker tag on the container, which is also the root being tagged with the
        // binding on the next line.
        this.interestViewContainer.setTag(null);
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
     * Nothing is bound from data, so a pass only resets the pending flag.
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
