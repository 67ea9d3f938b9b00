/*
 * Base type for the loading layout's binding. It has no bindable data property. Its static inflate
 * helpers load the iap_feedback_loading_fragment layout through DataBindingUtil, and the
 * three-argument form supplies the default binding component.
 */
package fi.hs.android.inapppurchase.ui.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IapFeedbackLoadingFragmentBinding extends ViewDataBinding {

    /**
     * Hands the component, root and local field count to the base class.
     */
    public IapFeedbackLoadingFragmentBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView loadingText, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @androidx.annotation.NonNull
    public static IapFeedbackLoadingFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static IapFeedbackLoadingFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component argument is cast to DataBindingComponent before inflation, so a non-null
        // object of any other type throws a ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.inapppurchase.ui.R.layout.iap_feedback_loading_fragment, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
