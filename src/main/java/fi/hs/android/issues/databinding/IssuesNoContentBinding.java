/*
 * Abstract binding for the issues_no_content layout. It holds a single bindable message string,
 * which the concrete class sets through setMessage and getMessage returns. Two inflate helpers
 * create it, one with the default binding component and one with a component the caller supplies.
 */
package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class IssuesNoContentBinding extends ViewDataBinding {
    /**
     * Stores the last message given to setMessage; it may be null.
     */
    @Bindable
    public String mMessage;

    public IssuesNoContentBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setMessage(@Nullable String message);

    @androidx.annotation.Nullable
    public String getMessage() {
        return mMessage;
    }

    @androidx.annotation.NonNull
    public static IssuesNoContentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static IssuesNoContentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component argument is cast to DataBindingComponent. A non-null object of another
        // type throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.issues.R.layout.issues_no_content, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
