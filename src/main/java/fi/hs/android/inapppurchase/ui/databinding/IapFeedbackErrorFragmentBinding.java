/*
 * Declares the view fields and the bindable data property for the feedback error layout, and
 * offers static inflate helpers. A subclass passes in the views found in the inflated layout
 * through the constructor and implements setData, and getData reads mData back. The three-argument
 * inflate supplies the default binding component. Both overloads inflate the
 * iap_feedback_error_fragment layout through DataBindingUtil.
 */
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
     * Holds the FeedbackFailUi currently bound to the layout. It may be null, and the subclass's
     * setData writes it.
     */
    @Bindable
    public FeedbackFailUi mData;

    /**
     * Stores the four view references handed over by the subclass and passes the component, root
     * and field count to the base class unchanged.
     */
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

    public FeedbackFailUi getData() {
        return mData;
    }

    @androidx.annotation.NonNull
    public static IapFeedbackErrorFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static IapFeedbackErrorFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so passing any other non-null object
        // fails with a ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.inapppurchase.ui.R.layout.iap_feedback_error_fragment, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
