/*
 * Binds a string title into the generic header's text view. setTitle stores the value, marks bit
 * 0x1 and requests a rebind, and invalidateAll marks bit 0x2. executeBindings takes and clears the
 * flags under the lock. It then copies the title into the text view when either bit was set.
 */
package fi.hs.android.news.databinding;

import android.view.View;

public class NewsListGenericHeaderBindingImpl extends NewsListGenericHeaderBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The content view is found by id in slot 2. Slot 1, the text view, is found by its
        // binding tag, which the constructor then clears.
        sViewsWithIds.put(fi.hs.android.news.R.id.content, 2);
    }
    public final android.widget.FrameLayout mboundView0;
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView mboundView1;

    public NewsListGenericHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private NewsListGenericHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Only the title id is accepted. Other ids return false and leave the state unchanged.
        if (76 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitle(java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // Setting the bit under the lock keeps it from being lost while executeBindings swaps
            // the flags to zero.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners observing the title property before the rebind is scheduled.
        notifyPropertyChanged(76);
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
            // Reading and zeroing the flags together means a setter that runs after this point
            // marks a fresh set of flags and schedules its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        // Mask 0x3 covers a new title (0x1) and a full invalidation (0x2). For example, flags 0x1
        // after setTitle("News") set the text to "News", while flags 0 write nothing. A null title
        // is passed to the text adapter unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, title);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
