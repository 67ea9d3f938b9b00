/*
 * Abstract binding type for the login screen. It holds the views given ids in the layout,
 * including three SnapButtons, plus one bindable data object. Static inflate helpers build it
 * through DataBindingUtil.
 */
package fi.hs.android.onboarding.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.button.SnapButton;

import fi.hs.android.onboarding.fragments.OnboardingLoginFragment;

public abstract class OnboardingLoginBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bottomShadow;

  @NonNull
  public final SnapButton login;

  @NonNull
  public final SnapButton order;

  @NonNull
  public final TextView orderLabel;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SnapButton skip;

  @NonNull
  public final ImageView topShadow;

  @Bindable
  public OnboardingLoginFragment.Data mData;

  public OnboardingLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bottomShadow, ImageView imageView, SnapButton login, SnapButton order,
      TextView orderLabel, ScrollView scrollView, SnapButton skip, ImageView topShadow) {
    // The views are stored after the base class has been initialised.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomShadow = bottomShadow;
    this.login = login;
    this.order = order;
    this.orderLabel = orderLabel;
    this.scrollView = scrollView;
    this.skip = skip;
    this.topShadow = topShadow;
  }

  /**
   * Implementations record the data and schedule a rebind, so the views reflect it only after the
   * next binding pass.
   */
  public abstract void setData(@Nullable OnboardingLoginFragment.Data data);

    /**
     * Returns the last value given to setData, or null before any call.
     */
    public OnboardingLoginFragment.Data getData() {
        return mData;
    }

    @androidx.annotation.NonNull
    public static OnboardingLoginBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static OnboardingLoginBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // Inflates onboarding_login, and a non-null component that is not a DataBindingComponent
        // throws ClassCastException at the cast.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.onboarding.R.layout.onboarding_login, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
