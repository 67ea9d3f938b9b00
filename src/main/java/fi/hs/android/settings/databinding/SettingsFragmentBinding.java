package fi.hs.android.settings.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the list view found at binding index 0.
 */
@SuppressWarnings("unchecked")
public abstract class SettingsFragmentBinding extends ViewDataBinding {
  public final RecyclerView settingsList;

  public SettingsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView settingsList) {
    super(_bindingComponent, _root, _localFieldCount);
    // Assigned once here from the view that SettingsFragmentBindingImpl maps at binding index 0.
    this.settingsList = settingsList;
  }
}
