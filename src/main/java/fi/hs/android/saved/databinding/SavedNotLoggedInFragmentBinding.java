/*
 * Base type for the binding of saved_not_logged_in_fragment. It exposes the login button view and
 * an observable showLogin flag whose setter a subclass must supply. Each inflate overload ends in
 * DataBindingUtil.inflate with this layout. The overloads without a component pass
 * DataBindingUtil's default one.
 */
package fi.hs.android.saved.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Asks a signed-out user to log in to see saved articles.
 */
public abstract class SavedNotLoggedInFragmentBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor and final, so it always refers to the same button view.
     */
    public final com.fenravo.snap.button.SnapButton loginButton;

    /**
     * Null until setShowLogin is called.
     */
    protected androidx.databinding.ObservableBoolean mShowLogin;

    protected SavedNotLoggedInFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.fenravo.snap.button.SnapButton loginButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginButton = loginButton;
    }

    public abstract void setShowLogin(androidx.databinding.ObservableBoolean showLogin);

    public androidx.databinding.ObservableBoolean getShowLogin() {
        return mShowLogin;
    }

    @androidx.annotation.NonNull
    public static SavedNotLoggedInFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SavedNotLoggedInFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A component that is not a DataBindingComponent throws ClassCastException, while null is
        // accepted.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.saved.R.layout.saved_not_logged_in_fragment, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static SavedNotLoggedInFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SavedNotLoggedInFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // With no parent and attachToRoot false, the view is returned unattached, and its root
        // layout params from the XML are not applied.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.saved.R.layout.saved_not_logged_in_fragment, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
