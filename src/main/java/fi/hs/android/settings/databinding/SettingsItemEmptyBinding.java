package fi.hs.android.settings.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public abstract class SettingsItemEmptyBinding extends ViewDataBinding {

  /**
   * The subclass passes zero observed fields, since this layout binds no data.
   */
  public SettingsItemEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
