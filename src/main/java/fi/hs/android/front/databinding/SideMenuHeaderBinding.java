/*
 * Base binding type for side_menu_header. It holds final references to the login button, its
 * container, the profile and settings icons and a text view. It also holds two observable
 * variables: an e-mail field and a logged-in flag. The static inflate helpers inflate the layout
 * through DataBindingUtil, and the setters are left to the subclass.
 */
package fi.hs.android.front.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.button.SnapButton;

public abstract class SideMenuHeaderBinding extends ViewDataBinding  {

    @NonNull
    public final SnapButton login;
    @NonNull
    public final FrameLayout loginContainer;
    @NonNull
    public final ImageView profileIcon;
    @NonNull
    public final ImageView settingsIcon;
    @NonNull
    public final TextView text;
    // variables
    @Bindable
    public ObservableField<String> mEmail;
    @Bindable
    public ObservableBoolean mLoggedIn;

    /**
     * The views arrive already mapped. The implementation passes 2 as the field count, one slot
     * for each observable variable.
     */
    public SideMenuHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
        SnapButton login, FrameLayout loginContainer, ImageView profileIcon, ImageView settingsIcon,
        TextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.login = login;
        this.loginContainer = loginContainer;
        this.profileIcon = profileIcon;
        this.settingsIcon = settingsIcon;
        this.text = text;
    }
    public abstract void setEmail(@Nullable ObservableField<String> email);
    public abstract void setLoggedIn(@Nullable ObservableBoolean loggedIn);

    @androidx.annotation.NonNull
    public static SideMenuHeaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to the process-wide default component, which may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SideMenuHeaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component argument is cast without a check, so a non-DataBindingComponent object
        // throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.front.R.layout.side_menu_header, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @Nullable
    public ObservableField<String> getEmail() {
        return mEmail;
    }

    @Nullable
    public ObservableBoolean getLoggedIn() {
        return mLoggedIn;
    }
}
