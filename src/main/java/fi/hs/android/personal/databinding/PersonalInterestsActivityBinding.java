package fi.hs.android.personal.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for personal_interests_activity. It exposes no named views and no variables.
 */
public abstract class PersonalInterestsActivityBinding extends ViewDataBinding {
	
    public PersonalInterestsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
