/*
 * Declares the binding type for the onboarding footer layout: two SnapButton views, cancel and ok,
 * plus four bindable variables holding each button's label and click listener. A subclass
 * implements the four setters. Each getter returns the field it reads, which is null until set. No
 * inflate helper is declared here.
 */
package fi.hs.android.onboarding.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.button.SnapButton;

/**
 * Footer of the onboarding screens: a cancel and an ok button with their texts and actions.
 */
public abstract class OnboardingComponentFooterBinding extends ViewDataBinding {
  @NonNull
  public final SnapButton cancel;

  @NonNull
  public final SnapButton ok;

  @Bindable
  protected View.OnClickListener mCancelAction;

  @Bindable
  protected String mCancelText;

  @Bindable
  protected View.OnClickListener mOkAction;

  @Bindable
  protected String mOkText;

  /**
   * Both buttons arrive already located and are stored in final fields, so they stay fixed for the
   * binding's lifetime.
   */
  protected OnboardingComponentFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SnapButton cancel, SnapButton ok) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.ok = ok;
  }

  public abstract void setCancelAction(@Nullable View.OnClickListener cancelAction);

  @Nullable
  public View.OnClickListener getCancelAction() {
    return mCancelAction;
  }

  public abstract void setCancelText(@Nullable String cancelText);

  @Nullable
  public String getCancelText() {
    return mCancelText;
  }

  public abstract void setOkAction(@Nullable View.OnClickListener okAction);

  @Nullable
  public View.OnClickListener getOkAction() {
    return mOkAction;
  }

  public abstract void setOkText(@Nullable String okText);

  @Nullable
  public String getOkText() {
    return mOkText;
  }
}
