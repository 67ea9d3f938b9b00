/*
 * Declares the binding type for the onboarding header layout, with two bindable strings, a title
 * and a text. A subclass implements both setters, and each getter returns its field, which is null
 * until set.
 */
package fi.hs.android.onboarding.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Header of the onboarding screens: a title and a text.
 */
public abstract class OnboardingComponentHeaderBinding extends ViewDataBinding {
  @Bindable
  protected String mText;

  @Bindable
  protected String mTitle;

  protected OnboardingComponentHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setText(@Nullable String text);

  @Nullable
  public String getText() {
    return mText;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }
}
