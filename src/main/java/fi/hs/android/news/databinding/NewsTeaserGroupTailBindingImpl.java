/*
 * Pushes the negative flag onto layoutWrapper through stateNegative. setNegative sets bit 0x1 in
 * mDirtyFlags and asks for a rebind, and invalidateAll replaces the mask with 0x2. executeBindings
 * takes and clears the mask under the lock, then applies the state whenever either bit was set.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewsTeaserGroupTailBindingImpl extends NewsTeaserGroupTailBinding  {

    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public NewsTeaserGroupTailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings expects 2 bound views under root: slot 0 is the root FrameLayout and slot 1
        // is the wrapper view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private NewsTeaserGroupTailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            );
        this.layoutWrapper.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Storing this binding on the root view under the dataBinding id lets
        // DataBindingUtil.getBinding(root) find it later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Schedules the first pass, so the wrapper gets a negative state (false) even if
        // setNegative is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: earlier bits are dropped, and 0x2 alone still passes
                // the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero mask counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setNegative(boolean Negative) {
        this.mNegative = Negative;
        synchronized(this) {
            // Bit 0x1 marks the negative variable as changed; it is ORed in so an already pending
            // 0x2 is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so a change is never reported.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked step means a setter that runs during this pass
            // sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean negative = mNegative;
        // 0x3 covers both bits. After construction the mask is 0x2, 0x2 & 0x3 = 2, so
        // stateNegative runs with false; after setNegative(true) the mask is 0x1 and it runs with
        // true.
        if ((dirtyFlags & 0x3L) != 0) {
            fi.hs.android.common.databinding.BindingUtilsKt.stateNegative(this.layoutWrapper, negative);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): negative
        flag 1 (0x2L): null
    flag mapping end*/
}
