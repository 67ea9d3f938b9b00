/*
 * Declares the binding type for the personal_interests_buttons layout, exposing its ready and skip
 * SnapButtons as final fields set in the constructor. Instances come from the static inflate
 * overloads, which end in DataBindingUtil.inflate with this layout. Overloads without a component
 * use the default one, and overloads without a parent inflate the view unattached.
 */
package fi.hs.android.personal.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Ready and skip buttons of the personal interests screen.
 */
public abstract class PersonalInterestsButtonsBinding extends ViewDataBinding {
    public final com.fenravo.snap.button.SnapButton readyButton;
    public final com.fenravo.snap.button.SnapButton skipButton;

    /**
     * The subclass maps both buttons from the layout and passes them in; the local field count
     * goes unchanged to ViewDataBinding.
     */
    protected PersonalInterestsButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.fenravo.snap.button.SnapButton readyButton
            , com.fenravo.snap.button.SnapButton skipButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.readyButton = readyButton;
        this.skipButton = skipButton;
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsButtonsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsButtonsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // attachToRoot has effect only with a non-null root; otherwise the view comes back
        // unattached.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_interests_buttons, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsButtonsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsButtonsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // The component cast accepts only a DataBindingComponent or null.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_interests_buttons, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
