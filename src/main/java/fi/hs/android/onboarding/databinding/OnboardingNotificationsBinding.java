/*
 * Declares the view fields and the two bindable click listeners of the onboarding notifications
 * layout, and leaves the setters to a subclass. The inflate methods hand the layout resource to
 * DataBindingUtil, which creates the concrete binding. The three-argument form supplies
 * DataBindingUtil's default component.
 */
package fi.hs.android.onboarding.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class OnboardingNotificationsBinding extends ViewDataBinding {

    public final ImageView bottomShadow;
    public final ScrollView scrollView;
    public final ImageView topShadow;
    /**
     * mAccept and mComplete are written by the subclass setters and read by its executeBindings.
     * The getters return the last value set, or null before any value is set.
     */
    @Bindable
    public View.OnClickListener mAccept;
    @Bindable
    public View.OnClickListener mComplete;

    /**
     * Stores the three views that the subclass takes from its slot array; the subclass keeps the
     * remaining views itself.
     */
    public OnboardingNotificationsBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView bottomShadow, ScrollView scrollView, ImageView topShadow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomShadow = bottomShadow;
        this.scrollView = scrollView;
        this.topShadow = topShadow;
    }

    public abstract void setAccept(@Nullable View.OnClickListener accept);

    public abstract void setComplete(@Nullable View.OnClickListener complete);

    public View.OnClickListener getAccept() {
        return mAccept;
    }

    public View.OnClickListener getComplete() {
        return mComplete;
    }

    @androidx.annotation.NonNull
    public static OnboardingNotificationsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static OnboardingNotificationsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // component must be a DataBindingComponent or null, otherwise the cast throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.onboarding.R.layout.onboarding_notifications, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
