/*
 * Declares the binding type for the personal_checked_item_label layout, giving typed access to its
 * one TextView. All four static inflate overloads reach DataBindingUtil.inflate. Two take a parent
 * and an attach flag, and two inflate detached with a null parent and false. The shorter of each
 * pair supplies DataBindingUtil's default component.
 */
package fi.hs.android.personal.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Label of a checked personal interest item.
 */
public abstract class PersonalCheckedItemLabelBinding extends ViewDataBinding {
    /**
     * The label view, passed in by the subclass after it maps the layout. It is final and public,
     * so any caller can read it.
     */
    public final android.widget.TextView personalCheckedItemViewLabel;

    protected PersonalCheckedItemLabelBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView personalCheckedItemViewLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.personalCheckedItemViewLabel = personalCheckedItemViewLabel;
    }

    @androidx.annotation.NonNull
    public static PersonalCheckedItemLabelBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalCheckedItemLabelBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_checked_item_label, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static PersonalCheckedItemLabelBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static PersonalCheckedItemLabelBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // With a null parent, the root's layout params are not resolved from a parent and the view
        // is not attached; the caller adds it to a container itself.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.personal.R.layout.personal_checked_item_label, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
