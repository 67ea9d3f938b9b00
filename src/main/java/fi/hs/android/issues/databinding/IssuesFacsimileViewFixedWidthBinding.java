/*
 * Abstract binding for the fixed-width facsimile layout. It holds the footer and overlay child
 * bindings, the image view and the bound FacsimileLayoutData, and it inflates the
 * issues_facsimile_view_fixed_width layout through DataBindingUtil. The concrete class shown next
 * supplies setData and the binding logic.
 */
package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class IssuesFacsimileViewFixedWidthBinding extends ViewDataBinding {
    @NonNull
    public final fi.hs.android.issues.databinding.IssuesIssueViewFooterBinding footer;
    @NonNull
    public final fi.hs.android.common.ui.RatioImageView image;
    @NonNull
    public final fi.hs.android.issues.databinding.IssuesIssueViewLoadingOverlayBinding overlay;
    /**
     * Holds the last value passed to setData in the subclass; getData returns this same reference.
     */
    @Bindable
    public fi.hs.android.common.api.issue.FacsimileLayoutData mData;

    /**
     * The view and child-binding fields are final and are set once, from slots the subclass takes
     * from the inflated tree.
     */
    public IssuesFacsimileViewFixedWidthBinding(Object _bindingComponent, View _root, int _localFieldCount,
        fi.hs.android.issues.databinding.IssuesIssueViewFooterBinding footer,
        fi.hs.android.common.ui.RatioImageView image,
        fi.hs.android.issues.databinding.IssuesIssueViewLoadingOverlayBinding overlay
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.footer = footer;
        this.image = image;
        this.overlay = overlay;
    }

    public abstract void setData(@Nullable fi.hs.android.common.api.issue.FacsimileLayoutData data);

    @androidx.annotation.Nullable
    public fi.hs.android.common.api.issue.FacsimileLayoutData getData() {
        return mData;
    }

    @androidx.annotation.NonNull
    public static IssuesFacsimileViewFixedWidthBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent. The fixed-width implementation
        // requires a component at construction, so a default must be configured.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static IssuesFacsimileViewFixedWidthBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A component that is not a DataBindingComponent fails this cast with ClassCastException;
        // null passes the cast.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.issues.R.layout.issues_facsimile_view_fixed_width, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
