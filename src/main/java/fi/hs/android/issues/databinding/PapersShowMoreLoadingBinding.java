/*
 * Abstract binding for the papers_show_more_loading layout, which exposes no views or variables.
 * Callers get an instance through either inflate overload: the three-argument one passes the
 * default binding component to the four-argument one, which has DataBindingUtil inflate the layout
 * and pick the concrete binding class.
 */
package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for papers_show_more_loading: the loading row at the end of a list.
 */
public abstract class PapersShowMoreLoadingBinding extends ViewDataBinding {

    protected PapersShowMoreLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static PapersShowMoreLoadingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PapersShowMoreLoadingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The component is cast, so any non-null object that is not a DataBindingComponent throws
        // ClassCastException here.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.issues.R.layout.papers_show_more_loading, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
