/*
 * Declares the accept button, the close button and the content frame by id, plus one bindable
 * variable, mData, which subclasses set through setData. getData returns the last stored value, or
 * null before any set. Both inflate overloads reach DataBindingUtil.inflate with the
 * cards_onboarding layout; the three-argument one supplies the default component.
 */
package fi.hs.android.cards.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for cards_onboarding: the views with ids and the variables the layout binds.
 */
public abstract class CardsOnboardingBinding extends ViewDataBinding {
    /**
     * Each view is final and assigned once in the constructor, in the order the caller passes
     * them.
     */
    @NonNull
    public final com.fenravo.snap.button.SnapButton onboardingCardAcceptButton;
    @NonNull
    public final android.widget.FrameLayout onboardingCardCloseButton;
    @NonNull
    public final android.widget.FrameLayout onboardingCardContent;
    @Bindable
    protected fi.hs.android.common.api.onboarding.OnboardingCard.Data mData;

    protected CardsOnboardingBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.fenravo.snap.button.SnapButton onboardingCardAcceptButton,
            android.widget.FrameLayout onboardingCardCloseButton,
            android.widget.FrameLayout onboardingCardContent) {
        // The local field count goes to ViewDataBinding, which sizes its observed-field tracking
        // by it.
        super(_bindingComponent, _root, _localFieldCount);
        this.onboardingCardAcceptButton = onboardingCardAcceptButton;
        this.onboardingCardCloseButton = onboardingCardCloseButton;
        this.onboardingCardContent = onboardingCardContent;
    }

    /**
     * Subclasses store the value in mData, which getData then returns.
     */
    public abstract void setData(@Nullable fi.hs.android.common.api.onboarding.OnboardingCard.Data data);

    @Nullable
    public fi.hs.android.common.api.onboarding.OnboardingCard.Data getData() {
        return mData;
    }

    @androidx.annotation.NonNull
    public static CardsOnboardingBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Forwards to the four-argument overload with the default component registered with
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static CardsOnboardingBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so null passes through while an object of
        // any other type throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.cards.R.layout.cards_onboarding, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
