/*
 * Abstract data-binding holder for the search activity layout. It exposes the layout's FrameLayout
 * as a final field and offers static inflate helpers that pass the search_activity layout resource
 * to DataBindingUtil. The concrete subclass fills the field from mapped views.
 */
package fi.hs.android.search.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class SearchActivityBinding extends ViewDataBinding {

    public final FrameLayout contentLayout;

    public SearchActivityBinding(Object bindingComponent, View root, int localFieldCount, FrameLayout contentLayout) {
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
    }

    @androidx.annotation.NonNull
    public static SearchActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, so callers that never set one pass null
        // through to the four-argument overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SearchActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The cast accepts null; a non-null component of another type fails here with
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.search.R.layout.search_activity, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
