/*
 * Declares the typed handle for issues_download_icon, whose one variable is an IssueLayoutData.
 * The layout exposes no views by id, so callers reach it only through setData and the root view.
 * The setter is left to the concrete subclass, while getData returns whatever was last stored in
 * mData, which is null before any set.
 */
package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for issues_download_icon: the download state icon of an issue.
 */
public abstract class IssuesDownloadIconBinding extends ViewDataBinding {
    @Bindable
    protected fi.hs.android.common.api.issue.IssueLayoutData mData;

    protected IssuesDownloadIconBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setData(@Nullable fi.hs.android.common.api.issue.IssueLayoutData data);

    @Nullable
    public fi.hs.android.common.api.issue.IssueLayoutData getData() {
        return mData;
    }

    @NonNull
    public static IssuesDownloadIconBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IssuesDownloadIconBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Inflates by layout id. When attachToRoot is true, the root of the returned binding is
        // added to root.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.issues.R.layout.issues_download_icon, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
