/*
 * Holds the views of the terms-of-use layout and inflates that layout through DataBindingUtil. It
 * declares no bindable variables, so nothing is set on it after inflation.
 */
package fi.hs.android.onboarding.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.ui.CustomStateLinearLayout;

public abstract class OnboardingTermsOfUseBinding extends ViewDataBinding {

    public final ImageView backgroundImage;
    public final LinearLayout welcomeContent;
    public final CustomStateLinearLayout welcomeText;
    public final FrameLayout welcomeView;

    /**
     * Every view comes from the subclass's slot array, which passes slots 1, 4, 3, 5 and 2 in this
     * parameter order.
     */
    public OnboardingTermsOfUseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backgroundImage, ImageView logo, LinearLayout welcomeContent, CustomStateLinearLayout welcomeText, FrameLayout welcomeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundImage = backgroundImage;
        this.welcomeContent = welcomeContent;
        this.welcomeText = welcomeText;
        this.welcomeView = welcomeView;
    }

    @androidx.annotation.NonNull
    public static OnboardingTermsOfUseBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static OnboardingTermsOfUseBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // component must be a DataBindingComponent or null, otherwise the cast throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.onboarding.R.layout.onboarding_terms_of_use, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
