/*
 * Abstract binding for the settings_item_empty layout, which has no exposed views, fields or
 * variables. Its two static inflate helpers pass that layout to DataBindingUtil, and the shorter
 * one fills in the default DataBindingComponent.
 */
package fi.hs.android.settings.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public abstract class SettingsItemEmptyBinding extends ViewDataBinding {

  /**
   * The local field count goes straight to ViewDataBinding, which sizes its observer slots from
   * it.
   */
  public SettingsItemEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

    @androidx.annotation.NonNull
    public static SettingsItemEmptyBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SettingsItemEmptyBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component that is not a DataBindingComponent makes the cast throw
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.settings.R.layout.settings_item_empty, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
