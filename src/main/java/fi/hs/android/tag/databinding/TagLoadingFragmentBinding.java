/*
 * Declares the binding type for the tag_loading_fragment layout and exposes its root FrameLayout
 * as contentLayout. The inflate overloads route through DataBindingUtil with
 * R.layout.tag_loading_fragment and return the concrete subclass typed as this class.
 */
package fi.hs.android.tag.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TagLoadingFragmentBinding extends ViewDataBinding {

    /**
     * The layout's root view, which the concrete binding reads from slot 0 of its view array.
     */
    @NonNull
    public final FrameLayout contentLayout;

    public TagLoadingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout contentLayout, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
    }

    @androidx.annotation.NonNull
    public static TagLoadingFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to the process-wide default DataBindingComponent, which may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static TagLoadingFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component of another type fails the cast to DataBindingComponent with
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.tag.R.layout.tag_loading_fragment, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
