/*
 * Declares the binding for the dummy top view layout, which exposes no child views, only the root.
 * Both inflate methods load appnexus_dummy_top_view through DataBindingUtil, and the shorter one
 * uses the default component. The longer one casts component to DataBindingComponent, so a
 * non-null object of another type fails there.
 */
package fi.hs.android.appnexus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the empty row above the first ad of a list.
 */
public abstract class AppnexusDummyTopViewBinding extends ViewDataBinding {

    /**
     * _localFieldCount is the number of observed fields; the implementation passes 0.
     */
    protected AppnexusDummyTopViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static AppnexusDummyTopViewBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AppnexusDummyTopViewBinding inflate(@NonNull android.view.LayoutInflater inflater,
            @Nullable android.view.ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.appnexus.R.layout.appnexus_dummy_top_view, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
