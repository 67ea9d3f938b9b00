/*
 * Gives typed access to the title TextView of the edition_toolbar_left_title layout and inflates
 * that layout through DataBindingUtil. Both inflate overloads end in the same DataBindingUtil
 * call, and the shorter one supplies the default binding component.
 */
package fi.hs.android.edition.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for edition_toolbar_left_title: the title text view.
 */
public abstract class EditionToolbarLeftTitleBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView title;

    /**
     * The title view is handed in by the subclass, and this class only stores it.
     */
    protected EditionToolbarLeftTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
    }

    @NonNull
    public static EditionToolbarLeftTitleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EditionToolbarLeftTitleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The component is cast to DataBindingComponent, so null passes but an object of any other
        // type throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.edition.R.layout.edition_toolbar_left_title, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
