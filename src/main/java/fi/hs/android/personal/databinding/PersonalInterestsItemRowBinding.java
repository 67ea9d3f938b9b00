/*
 * Inflates the personal_interests_item_row layout into a binding of this type through
 * DataBindingUtil, which all four static inflate overloads end in. The overloads without a
 * component argument pass DataBindingUtil's default component. The overloads without a parent pass
 * null and false, so the row is not attached to any container. The class declares no variables or
 * view fields, so callers use the binding only for its root view.
 */
package fi.hs.android.personal.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * One row of personal interest items.
 */
public abstract class PersonalInterestsItemRowBinding extends ViewDataBinding {

    /**
     * Protected so that only a subclass builds the binding; the count of observed fields goes
     * straight to ViewDataBinding.
     */
    protected PersonalInterestsItemRowBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsItemRowBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsItemRowBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is an Object cast to DataBindingComponent, so a value of another type
        // throws ClassCastException here; null passes the cast.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_interests_item_row, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsItemRowBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsItemRowBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_interests_item_row, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
