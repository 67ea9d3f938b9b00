/*
 * Inflates the personal_more_tags_item layout into a binding of this type, which all four static
 * inflate overloads return. Overloads that take no component hand over DataBindingUtil's default
 * component. Overloads that take no parent inflate with a null parent and attachToRoot false,
 * which leaves the caller to add the view to a container.
 */
package fi.hs.android.personal.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The item after the tags that leads to more tags.
 */
public abstract class PersonalMoreTagsItemBinding extends ViewDataBinding {

    /**
     * Only subclasses call this; the observed field count passes through unchanged to
     * ViewDataBinding.
     */
    protected PersonalMoreTagsItemBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @androidx.annotation.NonNull
    public static PersonalMoreTagsItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalMoreTagsItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component parameter is an Object cast to DataBindingComponent, so a value of any
        // other type throws ClassCastException; null is accepted.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_more_tags_item, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static PersonalMoreTagsItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalMoreTagsItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_more_tags_item, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
