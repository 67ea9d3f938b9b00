/*
 * Declares the typed handle for issues_no_content_title, with a single bindable title string and
 * no views exposed by id. setTitle is abstract for the concrete subclass, and getTitle returns
 * mTitle, which is null until set. The layout is inflated through DataBindingUtil with either the
 * default component or a given one.
 */
package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for issues_no_content_title: a title shown when a list has no content.
 */
public abstract class IssuesNoContentTitleBinding extends ViewDataBinding {
    @Bindable
    protected java.lang.String mTitle;

    protected IssuesNoContentTitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setTitle(@Nullable java.lang.String title);

    @Nullable
    public java.lang.String getTitle() {
        return mTitle;
    }

    @NonNull
    public static IssuesNoContentTitleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IssuesNoContentTitleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The component argument is cast to DataBindingComponent without a check, so a non-null
        // argument of any other type throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.issues.R.layout.issues_no_content_title, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
