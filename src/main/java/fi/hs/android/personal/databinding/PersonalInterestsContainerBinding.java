/*
 * Abstract binding base for personal_interests_container, exposing its root LinearLayout as
 * interestViewContainer. All four inflate overloads delegate to DataBindingUtil.inflate with this
 * layout. Overloads without a component use DataBindingUtil.getDefaultComponent, and overloads
 * without a parent inflate detached with attachToRoot set to false.
 */
package fi.hs.android.personal.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class PersonalInterestsContainerBinding extends ViewDataBinding {
	
    /**
     * The layout's root view, supplied by the subclass from mapBindings slot 0 and never
     * reassigned.
     */
    @NonNull
    public final LinearLayout interestViewContainer;

    public PersonalInterestsContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout interestViewContainer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.interestViewContainer = interestViewContainer;
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsContainerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, which is null unless the app has set one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsContainerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The cast makes a non-null component of any type other than DataBindingComponent throw
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_interests_container, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsContainerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalInterestsContainerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Passes a null parent with attachToRoot false, so the returned root is not attached to
        // any view group.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_interests_container, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
