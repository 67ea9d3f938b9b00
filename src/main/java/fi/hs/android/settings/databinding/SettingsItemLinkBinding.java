package fi.hs.android.settings.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.settings.LinkData;

@SuppressWarnings("unchecked")
public abstract class SettingsItemLinkBinding extends ViewDataBinding {
    /**
     * Its text member is observed; replacing data re-reads the description as well.
     */
    public LinkData mData;

  public SettingsItemLinkBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(LinkData data);
}
