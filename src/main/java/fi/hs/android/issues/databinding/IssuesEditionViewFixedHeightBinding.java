package fi.hs.android.issues.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.issue.EditionLayoutData;

/**
 * Base binding for an edition cover sized by height. It holds an image plus included footer and
 * loading-overlay bindings, all fed from EditionLayoutData.
 */
public abstract class IssuesEditionViewFixedHeightBinding extends ViewDataBinding {

    public EditionLayoutData mData;
    public final IssuesIssueViewFooterBinding footer;
    public final ImageView image;
    public final IssuesIssueViewLoadingOverlayBinding overlay;

    public IssuesEditionViewFixedHeightBinding(Object _bindingComponent, View _root, int _localFieldCount, IssuesIssueViewFooterBinding footer, ImageView image, IssuesIssueViewLoadingOverlayBinding overlay) {
        super(_bindingComponent, _root, _localFieldCount);

        this.footer = footer;
        this.image = image;
        this.overlay = overlay;
    }

    public abstract void setData(EditionLayoutData data);
}
