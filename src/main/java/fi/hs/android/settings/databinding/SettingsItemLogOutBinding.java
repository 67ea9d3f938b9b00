package fi.hs.android.settings.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.settings.LogOutData;

@SuppressWarnings("unchecked")
public abstract class SettingsItemLogOutBinding extends ViewDataBinding {
    /**
     * The value member is observed; a change to it re-runs only the text binding.
     */
    public LogOutData mData;

  public SettingsItemLogOutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(LogOutData data);
}
