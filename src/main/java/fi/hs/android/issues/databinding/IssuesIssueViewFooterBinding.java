/*
 * Declares the typed handle for issues_issue_view_footer. It exposes the date and title TextViews
 * and four bindable variables: the date, the title, the title line count and the issue's layout
 * data. Each variable has an abstract setter for the concrete subclass and a getter that returns
 * the stored field, which is null until set. The layout is inflated through DataBindingUtil.
 */
package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for issues_issue_view_footer: the date and title of an issue.
 */
public abstract class IssuesIssueViewFooterBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView dateView;
    @NonNull
    public final android.widget.TextView titleView;
    @Bindable
    protected java.lang.String mDate;
    @Bindable
    protected java.lang.String mTitle;
    /**
     * This is a boxed Integer rather than an int, so the line count can be left unset as null.
     */
    @Bindable
    protected java.lang.Integer mTitleLines;
    @Bindable
    protected fi.hs.android.common.api.issue.IssueLayoutData mData;

    /**
     * The two TextViews come from the inflated tree and are kept as final fields. They are public,
     * so code outside the binding can reach them directly, not only through the variables.
     */
    protected IssuesIssueViewFooterBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView dateView, android.widget.TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateView = dateView;
        this.titleView = titleView;
    }

    public abstract void setDate(@Nullable java.lang.String date);

    @Nullable
    public java.lang.String getDate() {
        return mDate;
    }

    public abstract void setTitle(@Nullable java.lang.String title);

    @Nullable
    public java.lang.String getTitle() {
        return mTitle;
    }

    public abstract void setTitleLines(@Nullable java.lang.Integer titleLines);

    @Nullable
    public java.lang.Integer getTitleLines() {
        return mTitleLines;
    }

    public abstract void setData(@Nullable fi.hs.android.common.api.issue.IssueLayoutData data);

    @Nullable
    public fi.hs.android.common.api.issue.IssueLayoutData getData() {
        return mData;
    }

    @NonNull
    public static IssuesIssueViewFooterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot) {
        // Delegates to the four-argument form, passing the default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IssuesIssueViewFooterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.issues.R.layout.issues_issue_view_footer, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
