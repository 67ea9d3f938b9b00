package fi.hs.android.personal.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for personal_interests_container. It exposes the layout's root LinearLayout as
 * interestViewContainer.
 */
public abstract class PersonalInterestsContainerBinding extends ViewDataBinding {
	
    @NonNull
    public final LinearLayout interestViewContainer;

    public PersonalInterestsContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout interestViewContainer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.interestViewContainer = interestViewContainer;
    }

}
