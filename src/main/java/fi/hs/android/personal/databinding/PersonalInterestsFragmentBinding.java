package fi.hs.android.personal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for personal_interests_fragment. It exposes the two included layouts, the item container
 * and the buttons, both annotated non-null.
 */
public abstract class PersonalInterestsFragmentBinding extends ViewDataBinding {
	
    @NonNull
    public final PersonalInterestsButtonsBinding buttons;
    @NonNull
    public final PersonalInterestsItemContainerBinding itemContainer;

    public PersonalInterestsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , PersonalInterestsButtonsBinding buttons
        , PersonalInterestsItemContainerBinding itemContainer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttons = buttons;
        this.itemContainer = itemContainer;
    }

}
