package fi.hs.android.settings.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.settings.InfoData;

@SuppressWarnings("unchecked")
public abstract class SettingsItemInfoBinding extends ViewDataBinding {
    /**
     * The subclass observes this object's visible and value members and rebinds when they change.
     */
    public InfoData mData;

  public SettingsItemInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(InfoData data);
}
