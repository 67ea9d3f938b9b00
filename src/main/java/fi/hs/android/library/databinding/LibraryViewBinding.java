/*
 * Abstract binding for library_view that exposes its root FrameLayout as layout and builds
 * instances through two inflate overloads. The shorter overload passes the default binding
 * component to the longer, which lets DataBindingUtil inflate the layout and choose the concrete
 * class.
 */
package fi.hs.android.library.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for library_view: the container the book library shows itself in.
 */
public abstract class LibraryViewBinding extends ViewDataBinding {
    /**
     * The container view, set once in the constructor from the mapped views.
     */
    @NonNull
    public final android.widget.FrameLayout layout;

    protected LibraryViewBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout layout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layout = layout;
    }

    @NonNull
    public static LibraryViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LibraryViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // A non-null component that is not a DataBindingComponent makes this cast throw.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.library.R.layout.library_view, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
