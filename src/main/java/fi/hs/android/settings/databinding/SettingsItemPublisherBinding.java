package fi.hs.android.settings.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public abstract class SettingsItemPublisherBinding extends ViewDataBinding {

  /**
   * No variables; the subclass observes zero fields and binds nothing.
   */
  public SettingsItemPublisherBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
