/*
 * Binds the side menu header to two observable holders. The e-mail value goes to textOrGone for
 * the text view. The logged-in flag goes to viewVisibleUnless for the login button and
 * viewVisibleIf for the profile icon. The setters re-register the holder in slot 0 or 1, set bit 0
 * or 1 and request a rebind; onFieldChange sets the same bits when a watched holder changes.
 * executeBindings reads each holder only when its bit or the full-refresh bit 2 is set.
 */
package fi.hs.android.front.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

public class SideMenuHeaderBindingImpl extends SideMenuHeaderBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * loginContainer and settingsIcon have ids but no expressions, so they are found only by id,
     * at slots 4 and 5.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(fi.hs.android.front.R.id.loginContainer, 4);
        sViewsWithIds.put(fi.hs.android.front.R.id.settingsIcon, 5);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public long mDirtyFlags = -1L;
    public SideMenuHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root, 1 the profile icon, 2 the text, 3 the login button, and 4 and
        // 5 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SideMenuHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Two observed slots: slot 0 for the e-mail holder and slot 1 for the logged-in holder.
        super(bindingComponent, root, 2
            , (com.fenravo.snap.button.SnapButton) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.login.setTag(null);
        this.mboundView0 =  ( android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.profileIcon.setTag(null);
        this.text.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 alone forces both values to be read and applied on the next pass.
                mDirtyFlags = 4;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 23: email, 44: loggedIn
        if (23 == variableId) {
            setEmail((androidx.databinding.ObservableField<java.lang.String>) variable);
        }
        else if (44 == variableId) {
            setLoggedIn((androidx.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmail(@Nullable ObservableField<String> Email) {
        // updateRegistration moves the listener in slot 0 from the old holder to the new one, or
        // removes it on null. This happens before the field is replaced, so the old holder no
        // longer triggers rebinds.
        updateRegistration(0, Email);
        this.mEmail = Email;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setLoggedIn(@Nullable ObservableBoolean LoggedIn) {
        // Same pattern as setEmail, using slot 1 and bit 1.
        updateRegistration(1, LoggedIn);
        this.mLoggedIn = LoggedIn;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEmail((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeLoggedIn((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * An ObservableField.set reports a whole-object change (fieldId 0). Returning true tells the
     * base class that a rebind is needed.
     */
    private boolean onChangeEmail(androidx.databinding.ObservableField<java.lang.String> Email, int fieldId) {
        // 0 stands for a change of the whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoggedIn(androidx.databinding.ObservableBoolean LoggedIn, int fieldId) {
        // ObservableBoolean.set also reports fieldId 0, which marks bit 1 here.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> email = mEmail;
        androidx.databinding.ObservableBoolean loggedIn = mLoggedIn;
        java.lang.String emailGet = null;
        // Stays false when the holder is null or not dirty, so a null loggedIn reaches both
        // visibility helpers as false.
        boolean loggedInBooleanGetLoggedInJavaLangObjectNullLoggedInGetBooleanFalse = false;

        // For example, a change to loggedIn alone gives a mask of 0x2, so 0x5 is zero and the
        // e-mail is neither read nor rebound.
        if ((dirtyFlags & 0x5L) != 0) {
                if (email != null) {
                    // read email.get()
                    emailGet = email.get();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                if (loggedIn != null) {
                    // read loggedIn.get()
                    loggedInBooleanGetLoggedInJavaLangObjectNullLoggedInGetBooleanFalse = loggedIn.get();
                }
        }
        // Uses the same mask as the read above, so the helpers run only when the flag was freshly
        // read in this pass.
        if ((dirtyFlags & 0x6L) != 0) {
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleUnless(this.login, loggedInBooleanGetLoggedInJavaLangObjectNullLoggedInGetBooleanFalse);
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.profileIcon, loggedInBooleanGetLoggedInJavaLangObjectNullLoggedInGetBooleanFalse);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // emailGet is null when the holder is null or holds null, and textOrGone receives that
            // null.
            fi.hs.android.common.databinding.BindingUtilsKt.textOrGone(this.text, emailGet);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): email
        flag 1 (0x2L): loggedIn
        flag 2 (0x4L): null
    flag mapping end*/
}
