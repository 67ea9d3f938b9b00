package fi.hs.android.inapppurchase.ui.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.button.SnapButton;

import fi.hs.android.inapppurchase.ui.FeedbackFailUi;

/**
 * Holds the views of the feedback error layout. The four view fields are set once in the
 * constructor and declared non-null.
 */
public abstract class IapFeedbackErrorFragmentBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout actionContainer;
    @NonNull
    public final TextView moreDetailsTxt;
    @NonNull
    public final SnapButton retryButton;
    @NonNull
    public final SnapButton skipButton;
    /**
     * Nullable. Change it through setData: a direct assignment does not set a dirty flag or
     * schedule a rebind.
     */
    @Bindable
    public FeedbackFailUi mData;

    public IapFeedbackErrorFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout actionContainer, TextView moreDetailsTxt, SnapButton retryButton,
        SnapButton skipButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionContainer = actionContainer;
        this.moreDetailsTxt = moreDetailsTxt;
        this.retryButton = retryButton;
        this.skipButton = skipButton;
    }

    public abstract void setData(@Nullable FeedbackFailUi data);
}
