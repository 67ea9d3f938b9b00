/*
 * Abstract binding for a fixed-height edition cover card: a cover image plus two included layouts,
 * a footer binding and a loading-overlay binding, all driven by one EditionLayoutData variable.
 * The static inflate methods have DataBindingUtil build the concrete subclass; setData supplies
 * the data and getData returns it.
 */
package fi.hs.android.issues.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.issue.EditionLayoutData;

public abstract class IssuesEditionViewFixedHeightBinding extends ViewDataBinding {

    /**
     * Current edition data; null until a subclass stores a value, matching the nullable getter.
     */
    public EditionLayoutData mData;
    /**
     * The included layouts are exposed as their own bindings rather than as views, so callers can
     * reach the footer's and overlay's variables directly.
     */
    public final IssuesIssueViewFooterBinding footer;
    public final ImageView image;
    public final IssuesIssueViewLoadingOverlayBinding overlay;

    /**
     * The subclass passes 2 as _localFieldCount, one slot for watching the overlay and one for the
     * footer.
     */
    public IssuesEditionViewFixedHeightBinding(Object _bindingComponent, View _root, int _localFieldCount, IssuesIssueViewFooterBinding footer, ImageView image, IssuesIssueViewLoadingOverlayBinding overlay) {
        super(_bindingComponent, _root, _localFieldCount);

        this.footer = footer;
        this.image = image;
        this.overlay = overlay;
    }

    public abstract void setData(EditionLayoutData data);

    @androidx.annotation.NonNull
    public static IssuesEditionViewFixedHeightBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static IssuesEditionViewFixedHeightBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so a non-null object of another type
        // throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.issues.R.layout.issues_edition_view_fixed_height, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.Nullable
    public EditionLayoutData getData() {
        return mData;
    }
}
