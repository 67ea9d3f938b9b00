package fi.hs.android.onboarding.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base type with no variables or named views of its own.
 */
public abstract class OnboardingAccountMigrationBinding extends ViewDataBinding {
  public OnboardingAccountMigrationBinding(Object _bindingComponent, View _root, int _localFieldCount
  ) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
