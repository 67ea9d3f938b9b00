/*
 * Abstract binding base for personal_interests_fragment, which includes two other layouts and
 * exposes their bindings as buttons and itemContainer. The static inflate overloads route to
 * DataBindingUtil.inflate with this layout. They supply the default component when none is given
 * and inflate detached when no parent is given.
 */
package fi.hs.android.personal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PersonalInterestsFragmentBinding extends ViewDataBinding {
	
    /**
     * Binding of the included personal_interests_buttons layout; that layout's views are reached
     * through this object.
     */
    @NonNull
    public final PersonalInterestsButtonsBinding buttons;
    /**
     * Binding of the included personal_interests_item_container layout, set from mapBindings slot
     * 1 by the subclass.
     */
    @NonNull
    public final PersonalInterestsItemContainerBinding itemContainer;

    /**
     * _localFieldCount reserves ids for observed child objects; the subclass passes 2, one for
     * each included binding.
     */
    public PersonalInterestsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , PersonalInterestsButtonsBinding buttons
        , PersonalInterestsItemContainerBinding itemContainer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttons = buttons;
        this.itemContainer = itemContainer;
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil.getDefaultComponent when the caller supplies no component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_interests_fragment, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates with no parent and attachToRoot false, returning a detached root.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_interests_fragment, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
