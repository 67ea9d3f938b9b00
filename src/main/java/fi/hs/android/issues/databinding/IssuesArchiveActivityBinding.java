/*
 * Abstract binding for the issues archive activity layout. Its static inflate methods give that
 * layout resource to DataBindingUtil, which builds the concrete binding and attaches it to the
 * inflated views; the layout exposes no views or variables to callers.
 */
package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class IssuesArchiveActivityBinding extends ViewDataBinding {

    public IssuesArchiveActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @androidx.annotation.NonNull
    public static IssuesArchiveActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component registered with DataBindingUtil, so callers without a
        // custom component can use this shorter overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static IssuesArchiveActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so passing a non-null object of any other
        // type throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.issues.R.layout.issues_archive_activity, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
