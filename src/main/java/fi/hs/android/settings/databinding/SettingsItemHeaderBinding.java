package fi.hs.android.settings.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public abstract class SettingsItemHeaderBinding extends ViewDataBinding {
    /**
     * Passed to TextView.setText(int), so this must be a string resource id.
     */
    public int mHeader;

  public SettingsItemHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setHeader(int header);
}
