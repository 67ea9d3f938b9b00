/*
 * Base type for the binding of saved_no_content_fragment, holding one observable noSavedArticles
 * flag whose setter SavedNoContentFragmentBindingImpl supplies. All four inflate overloads end in
 * DataBindingUtil.inflate with this layout. The overloads without a component pass
 * DataBindingUtil's default one.
 */
package fi.hs.android.saved.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Shown to a signed-in user who has no saved articles.
 */
public abstract class SavedNoContentFragmentBinding extends ViewDataBinding {

    /**
     * Null until setNoSavedArticles runs. The Impl shows the root only while this flag is set and
     * true.
     */
    protected androidx.databinding.ObservableBoolean mNoSavedArticles;

    /**
     * _localFieldCount is how many observable fields a subclass watches; the Impl passes 1.
     */
    protected SavedNoContentFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setNoSavedArticles(androidx.databinding.ObservableBoolean noSavedArticles);

    public androidx.databinding.ObservableBoolean getNoSavedArticles() {
        return mNoSavedArticles;
    }

    @androidx.annotation.NonNull
    public static SavedNoContentFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SavedNoContentFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The cast accepts a DataBindingComponent or null; any other object throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.saved.R.layout.saved_no_content_fragment, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static SavedNoContentFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SavedNoContentFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // With no parent and attachToRoot false, the view comes back unattached, and its root
        // layout params from the XML are not applied.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.saved.R.layout.saved_no_content_fragment, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
