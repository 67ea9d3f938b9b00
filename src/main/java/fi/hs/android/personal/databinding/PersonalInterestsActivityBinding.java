/*
 * Abstract binding base for the personal_interests_activity layout, with no named view fields and
 * no variables. Its four inflate overloads all reach DataBindingUtil.inflate with that layout.
 * They fill in the default component when none is given and inflate detached when no parent is
 * given.
 */
package fi.hs.android.personal.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PersonalInterestsActivityBinding extends ViewDataBinding {
	
    /**
     * No views are passed up, because the subclass keeps its root LinearLayout in its own field.
     */
    public PersonalInterestsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with DataBindingUtil.getDefaultComponent as the
        // component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // When attachToRoot is true, the inflated layout is added to root and the binding for the
        // added view is returned. A non-null component of the wrong type throws ClassCastException
        // at the cast.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_interests_activity, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates with no parent, so the caller must attach the returned binding's root itself.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_interests_activity, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
