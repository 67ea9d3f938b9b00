/*
 * Decides whether the saved screen's not-logged-in layout is visible, using an ObservableBoolean,
 * and exposes the login button found by id. setShowLogin, or a change in the watched observable,
 * sets a dirty bit and asks for a rebind. executeBindings then takes and clears the flags under
 * the lock, re-registers the observable in slot 0 and applies its value to the root LinearLayout.
 */
package fi.hs.android.saved.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.saved.R;

public class SavedNotLoggedInFragmentBindingImpl extends SavedNotLoggedInFragmentBinding  {

    /**
     * Maps R.id.loginButton to slot 1 of the array that mapBindings fills, so the constructor
     * reads the SnapButton from bindings[1] while slot 0 holds the root.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loginButton, 1);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    /**
     * Any nonzero value means a rebind is pending: invalidateAll sets 0x2, and setShowLogin and
     * onFieldChange set 0x1.
     */
    public long mDirtyFlags = -1L;

    public SavedNotLoggedInFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private SavedNotLoggedInFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the showLogin observable, which executeBindings registers under id 0.
        super(bindingComponent, root, 1
            , (com.fenravo.snap.button.SnapButton) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Storing the binding on the root under the library's key lets it be looked up again from
        // the view.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.showLogin is accepted, and any other id returns false. A non-null value that is
        // not an ObservableBoolean makes the cast throw ClassCastException, while null is stored
        // as is.
        if (fi.hs.android.saved.BR.showLogin == variableId) {
            setShowLogin((androidx.databinding.ObservableBoolean) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setShowLogin(@Nullable androidx.databinding.ObservableBoolean ShowLogin) {
        this.mShowLogin = ShowLogin;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners of this binding hear about the new value before the rebind is scheduled.
        notifyPropertyChanged(fi.hs.android.saved.BR.showLogin);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Which field changed is ignored, because the only watched observable is showLogin.
        // Returning true tells the base class to schedule the rebind.
        synchronized(this) {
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
        androidx.databinding.ObservableBoolean showLogin = mShowLogin;
        // Registering again on each pass moves the listener onto a newly set observable. A null
        // showLogin counts as false: unset gives false, and showLogin.get() == true gives true.
        updateRegistration(0, showLogin);
        fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView0, showLogin != null && showLogin.get());
    }
}
