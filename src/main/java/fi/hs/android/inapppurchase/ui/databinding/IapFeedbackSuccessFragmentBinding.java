/*
 * Declares the views and the bindable data property for the feedback success layout: two action
 * containers, four buttons, a details text view and a FeedbackSuccessUi in mData. A subclass
 * passes the inflated views to the constructor and implements setData, and getData returns mData.
 * Both inflate overloads load the iap_feedback_success_fragment layout through DataBindingUtil,
 * using the default component when none is given.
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

import fi.hs.android.inapppurchase.ui.FeedbackSuccessUi;

public abstract class IapFeedbackSuccessFragmentBinding extends ViewDataBinding {
    /**
     * Shown when the bound data is not logged in. The subclass passes it the opposite flag to the
     * container used for logged-in users.
     */
    @NonNull
    public final LinearLayout anonymousUserActionContainer;
    @NonNull
    public final SnapButton createAccountButton;
    @NonNull
    public final SnapButton goToHomeButton;
    @NonNull
    public final SnapButton loginButton;
    @NonNull
    public final TextView moreDetailsTxt;
    @NonNull
    public final LinearLayout fenravoUserActionContainer;
    @NonNull
    public final SnapButton skipButton;
    /**
     * May be null. In that case the subclass binds null texts and treats the user as not logged
     * in, because the logged-in flag keeps its false default.
     */
    @Bindable
    public FeedbackSuccessUi mData;

    /**
     * Assigns each view to its final field in parameter order. That order differs from the slot
     * order of the subclass's bindings array.
     */
    public IapFeedbackSuccessFragmentBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout anonymousUserActionContainer,
        SnapButton createAccountButton, SnapButton goToHomeButton, SnapButton loginButton,
        TextView moreDetailsTxt, LinearLayout fenravoUserActionContainer, SnapButton skipButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.anonymousUserActionContainer = anonymousUserActionContainer;
        this.createAccountButton = createAccountButton;
        this.goToHomeButton = goToHomeButton;
        this.loginButton = loginButton;
        this.moreDetailsTxt = moreDetailsTxt;
        this.fenravoUserActionContainer = fenravoUserActionContainer;
        this.skipButton = skipButton;
    }

    public abstract void setData(@Nullable FeedbackSuccessUi data);

    public FeedbackSuccessUi getData() {
        return mData;
    }

    @androidx.annotation.NonNull
    public static IapFeedbackSuccessFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static IapFeedbackSuccessFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so a non-null object of another type
        // throws a ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.inapppurchase.ui.R.layout.iap_feedback_success_fragment, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
