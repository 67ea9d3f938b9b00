/*
 * Abstract binding type for the location screen. It holds the views given ids in the layout and
 * two bindable click listeners, accept and complete. The generated subclass implements the
 * setters, and static inflate helpers build it through DataBindingUtil.
 */
package fi.hs.android.onboarding.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.button.SnapButton;

public abstract class OnboardingLocationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bottomShadow;

  @NonNull
  public final SnapButton moreInfo;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView topShadow;

  @Bindable
  public View.OnClickListener mAccept;

  @Bindable
  public View.OnClickListener mComplete;

  public OnboardingLocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bottomShadow, SnapButton moreInfo, ScrollView scrollView, ImageView topShadow) {
    // The views are stored after the base constructor runs, so they are set before any subclass
    // code uses them.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomShadow = bottomShadow;
    this.moreInfo = moreInfo;
    this.scrollView = scrollView;
    this.topShadow = topShadow;
  }

  /**
   * Implementations mark the binding dirty and request a rebind, so the new listener reaches the
   * views on the next pass and not at once.
   */
  public abstract void setAccept(@Nullable View.OnClickListener accept);

  public abstract void setComplete(@Nullable View.OnClickListener complete);

    /**
     * Returns the last listener passed to setAccept, or null if none was set.
     */
    public View.OnClickListener getAccept() {
        return mAccept;
    }

    public View.OnClickListener getComplete() {
        return mComplete;
    }

    @androidx.annotation.NonNull
    public static OnboardingLocationBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static OnboardingLocationBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component that is not a DataBindingComponent fails the cast with
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.onboarding.R.layout.onboarding_location, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
