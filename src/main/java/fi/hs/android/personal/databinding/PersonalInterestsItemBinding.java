/*
 * Abstract binding base for personal_interests_item, whose root is a PersonalInterestsItemView
 * exposed as personalInterestsItemView. Its inflate overloads all reach DataBindingUtil.inflate
 * with this layout. They fill in DataBindingUtil.getDefaultComponent when no component is passed
 * and inflate without a parent when none is given.
 */
package fi.hs.android.personal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.personal.interest.PersonalInterestsItemView;

public abstract class PersonalInterestsItemBinding extends ViewDataBinding {
	
    /**
     * The layout's root view, fixed at construction from the views the subclass maps.
     */
    @NonNull
    public final PersonalInterestsItemView personalInterestsItemView;

    /**
     * The superclass constructor records the component, the root and the local field count before
     * the view field is assigned.
     */
    public PersonalInterestsItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , PersonalInterestsItemView personalInterestsItemView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.personalInterestsItemView = personalInterestsItemView;
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the app-wide default component, which may
        // be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component that is not a DataBindingComponent fails at the cast with
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_interests_item, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        // Convenience form with no parent, using the default component.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates with a null parent and attachToRoot false, so the caller must add the returned
        // root to a view group.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_interests_item, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
