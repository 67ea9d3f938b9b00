/*
 * Declares the typed handle for issues_issue_view_loading_overlay. It exposes a progress bar, a
 * spinner and a percentage TextView, plus one bindable variable that holds the issue's layout
 * data. setData is abstract for the concrete subclass, and getData returns the stored field, which
 * is null before any set. Both inflate methods resolve the layout through DataBindingUtil.
 */
package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for issues_issue_view_loading_overlay: the download progress of an issue.
 */
public abstract class IssuesIssueViewLoadingOverlayBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ProgressBar laneContentRowLoadingProgress;
    @NonNull
    public final android.widget.ProgressBar laneContentRowSpinner;
    @NonNull
    public final android.widget.TextView progressPercentage;
    @Bindable
    protected fi.hs.android.common.api.issue.IssueLayoutData mData;

    /**
     * The three views arrive from the inflated tree in this order: the progress bar, the spinner,
     * then the percentage text. Swapping the two ProgressBar arguments would still compile but
     * would store the wrong views.
     */
    protected IssuesIssueViewLoadingOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ProgressBar laneContentRowLoadingProgress, android.widget.ProgressBar laneContentRowSpinner, android.widget.TextView progressPercentage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.laneContentRowLoadingProgress = laneContentRowLoadingProgress;
        this.laneContentRowSpinner = laneContentRowSpinner;
        this.progressPercentage = progressPercentage;
    }

    public abstract void setData(@Nullable fi.hs.android.common.api.issue.IssueLayoutData data);

    @Nullable
    public fi.hs.android.common.api.issue.IssueLayoutData getData() {
        return mData;
    }

    @NonNull
    public static IssuesIssueViewLoadingOverlayBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IssuesIssueViewLoadingOverlayBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // A non-null component that is not a DataBindingComponent fails the cast with
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.issues.R.layout.issues_issue_view_loading_overlay, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
