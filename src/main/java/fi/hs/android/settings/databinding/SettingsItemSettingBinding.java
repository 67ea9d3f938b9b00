package fi.hs.android.settings.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.settings.SettingData;

@SuppressWarnings("unchecked")
public abstract class SettingsItemSettingBinding extends ViewDataBinding {
    public SettingData mData;

  /**
   * _localFieldCount is the number of observed fields the subclass passes up to ViewDataBinding.
   */
  public SettingsItemSettingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Subclasses must implement this to accept the row's SettingData.
   */
  public abstract void setData(SettingData data);
}
