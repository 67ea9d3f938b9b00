/*
 * Abstract binding for a fixed-height facsimile card: a RatioImageView for the page image, an
 * included footer binding and an included loading-overlay binding, driven by one
 * FacsimileLayoutData variable. The static inflate methods let DataBindingUtil construct the
 * concrete subclass for the issues_facsimile_view_fixed_height layout; setData passes data in and
 * getData returns it.
 */
package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.issue.FacsimileLayoutData;
import fi.hs.android.common.ui.RatioImageView;

public abstract class IssuesFacsimileViewFixedHeightBinding extends ViewDataBinding {

    /**
     * Current facsimile data; null until a subclass stores a value, which is why getData is
     * nullable.
     */
    public FacsimileLayoutData mData;
    public final IssuesIssueViewFooterBinding footer;
    /**
     * The image field is typed as RatioImageView rather than a plain ImageView, so callers can use
     * that class's own methods.
     */
    public final RatioImageView image;
    public final IssuesIssueViewLoadingOverlayBinding overlay;

    /**
     * The subclass supplies the footer, image and overlay it found in the inflated tree; the final
     * fields then keep them for the binding's lifetime.
     */
    public IssuesFacsimileViewFixedHeightBinding(Object _bindingComponent, View _root, int _localFieldCount, IssuesIssueViewFooterBinding footer, RatioImageView image, IssuesIssueViewLoadingOverlayBinding overlay) {
        super(_bindingComponent, _root, _localFieldCount);

        this.footer = footer;
        this.image = image;
        this.overlay = overlay;
    }

    public abstract void setData(FacsimileLayoutData data);

    @androidx.annotation.NonNull
    public static IssuesFacsimileViewFixedHeightBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component when the caller does not supply one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static IssuesFacsimileViewFixedHeightBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component that is not a DataBindingComponent fails this cast with
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.issues.R.layout.issues_facsimile_view_fixed_height, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.Nullable
    public FacsimileLayoutData getData() {
        return mData;
    }
}
