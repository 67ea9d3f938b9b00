/*
 * Declares the binding type for the personal_interests_item_container layout, whose only view held
 * in a field is the RecyclerView. Four static inflate overloads create it: with or without a
 * parent and attach flag, and with or without an explicit binding component. The shorter forms
 * fill in DataBindingUtil's default component.
 */
package fi.hs.android.personal.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * List of the personal interest items.
 */
public abstract class PersonalInterestsItemContainerBinding extends ViewDataBinding {
    /**
     * Set once in the constructor from the view the subclass maps to slot 1.
     */
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected PersonalInterestsItemContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsItemContainerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsItemContainerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // Casts the component, so an object of another type throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_interests_item_container, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsItemContainerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsItemContainerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Detached inflation: the parent is null and attach is false, so the caller must add the
        // root to a container.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_interests_item_container, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
