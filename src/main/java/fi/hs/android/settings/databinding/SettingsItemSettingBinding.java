/*
 * Abstract binding for the settings_item_setting layout, bound to one SettingData variable.
 * Callers change it through setData, which implementations override. getData returns the stored
 * reference, and the two static inflate helpers pass the layout resource to DataBindingUtil.
 */
package fi.hs.android.settings.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.settings.SettingData;

@SuppressWarnings("unchecked")
public abstract class SettingsItemSettingBinding extends ViewDataBinding {
    /**
     * The value last passed to setData, read back by getData; null until setData is called.
     */
    public SettingData mData;

  public SettingsItemSettingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations are expected to store the value in mData so that getData returns it.
   */
  public abstract void setData(SettingData data);

    public SettingData getData() {
        return mData;
    }

    @androidx.annotation.NonNull
    public static SettingsItemSettingBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Fills in the process-wide default DataBindingComponent for callers that have none.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SettingsItemSettingBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component that is not a DataBindingComponent makes the cast throw
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.settings.R.layout.settings_item_setting, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
