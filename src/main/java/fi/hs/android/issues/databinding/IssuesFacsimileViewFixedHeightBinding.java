package fi.hs.android.issues.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.issue.FacsimileLayoutData;
import fi.hs.android.common.ui.RatioImageView;

/**
 * Base binding for a facsimile page sized by height. It holds a RatioImageView plus included
 * footer and loading overlay, fed from FacsimileLayoutData.
 */
public abstract class IssuesFacsimileViewFixedHeightBinding extends ViewDataBinding {

    public FacsimileLayoutData mData;
    public final IssuesIssueViewFooterBinding footer;
    public final RatioImageView image;
    public final IssuesIssueViewLoadingOverlayBinding overlay;

    public IssuesFacsimileViewFixedHeightBinding(Object _bindingComponent, View _root, int _localFieldCount, IssuesIssueViewFooterBinding footer, RatioImageView image, IssuesIssueViewLoadingOverlayBinding overlay) {
        super(_bindingComponent, _root, _localFieldCount);

        this.footer = footer;
        this.image = image;
        this.overlay = overlay;
    }

    public abstract void setData(FacsimileLayoutData data);
}
