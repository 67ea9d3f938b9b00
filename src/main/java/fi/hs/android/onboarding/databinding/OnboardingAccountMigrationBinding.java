/*
 * Abstract binding type for the onboarding_account_migration layout, with static inflate helpers
 * that hand the work to DataBindingUtil.
 */
package fi.hs.android.onboarding.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class OnboardingAccountMigrationBinding extends ViewDataBinding {
  public OnboardingAccountMigrationBinding(Object _bindingComponent, View _root, int _localFieldCount
  ) {
    // _localFieldCount is passed to ViewDataBinding unchanged, and the generated subclass passes 0
    // because it observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
  }

    @androidx.annotation.NonNull
    public static OnboardingAccountMigrationBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The short form uses the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static OnboardingAccountMigrationBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The cast is applied to the component argument, so a non-null object that is not a
        // DataBindingComponent throws ClassCastException, while null passes through.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.onboarding.R.layout.onboarding_account_migration, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
