/*
 * Declares the typed handle for papers_page_link, whose single bindable variable is a
 * PageLinkDelegate.Data and which exposes no views by id. setData is abstract for the concrete
 * subclass, and getData returns mData, which is null until set. Inflation goes through
 * DataBindingUtil with either the default component or a supplied one.
 */
package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for papers_page_link: a link to a tab of the archive.
 */
public abstract class PapersPageLinkBinding extends ViewDataBinding {
    @Bindable
    protected fi.hs.android.issues.PageLinkDelegate.Data mData;

    protected PapersPageLinkBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setData(@Nullable fi.hs.android.issues.PageLinkDelegate.Data data);

    @Nullable
    public fi.hs.android.issues.PageLinkDelegate.Data getData() {
        return mData;
    }

    @NonNull
    public static PapersPageLinkBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        // getDefaultComponent may return null, which the four-argument inflate accepts.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PapersPageLinkBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The cast is unchecked, so a non-null component of another type throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.issues.R.layout.papers_page_link, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
