package fi.hs.android.personal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.personal.interest.PersonalInterestsItemView;

/**
 * Binding for personal_interests_item. It exposes the layout's PersonalInterestsItemView as
 * personalInterestsItemView, annotated non-null.
 */
public abstract class PersonalInterestsItemBinding extends ViewDataBinding {
	
    @NonNull
    public final PersonalInterestsItemView personalInterestsItemView;

    public PersonalInterestsItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , PersonalInterestsItemView personalInterestsItemView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.personalInterestsItemView = personalInterestsItemView;
    }

}
