/*
 * Binds the no-content layout so that its root LinearLayout follows the noSavedArticles flag.
 * Setting the flag, or a change inside the observed flag, sets a dirty bit and leads to a rebind.
 * executeBindings reads and clears the dirty bits under the lock, registers a listener on the
 * current flag and passes the flag's value to viewVisibleIf.
 */
package fi.hs.android.saved.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.saved.R;

public class SavedNoContentFragmentBindingImpl extends SavedNoContentFragmentBinding  {

    /**
     * Null, so no views are looked up by id, and the single binding slot holds the root.
     */
    public static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    /**
     * Bit 0x1 is set on a flag change and 0x2 by invalidateAll; executeBindings treats any set bit
     * alike.
     */
    public long mDirtyFlags = -1L;

    public SavedNoContentFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private SavedNoContentFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The layout tag has already picked this class and is cleared. The binding is then stored
        // under the dataBinding id, where it can be found from the root view.
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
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
            // True from construction until the first executeBindings, and again after any change.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the noSavedArticles variable id is accepted, and other ids return false. A value of
        // another type throws ClassCastException.
        if (fi.hs.android.saved.BR.noSavedArticles == variableId) {
            setNoSavedArticles((androidx.databinding.ObservableBoolean) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setNoSavedArticles(@Nullable androidx.databinding.ObservableBoolean NoSavedArticles) {
        this.mNoSavedArticles = NoSavedArticles;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(fi.hs.android.saved.BR.noSavedArticles);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Any change of the watched flag marks the binding dirty. Returning true lets the base
            // class schedule the rebind.
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean noSavedArticles = mNoSavedArticles;
        // Field 0 now listens to the current flag, so swapping in a new ObservableBoolean moves
        // the listener to it.
        updateRegistration(0, noSavedArticles);
        // A null flag passes false to viewVisibleIf.
        fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView0, noSavedArticles != null && noSavedArticles.get());
    }
}
