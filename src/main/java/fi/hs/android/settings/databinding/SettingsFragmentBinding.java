/*
 * Abstract binding for the settings_fragment layout that gives callers its RecyclerView and two
 * static inflate helpers. Both helpers end in DataBindingUtil.inflate with the settings_fragment
 * layout resource, and the library returns whichever binding object is registered for that layout.
 */
package fi.hs.android.settings.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings("unchecked")
public abstract class SettingsFragmentBinding extends ViewDataBinding {
  /**
   * Final, so it is assigned once in the constructor and always refers to the same list view for
   * the life of the binding.
   */
  public final RecyclerView settingsList;

  public SettingsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView settingsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingsList = settingsList;
  }

    /**
     * Uses the process-wide default DataBindingComponent, for callers that have no component of
     * their own.
     */
    @androidx.annotation.NonNull
    public static SettingsFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SettingsFragmentBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The cast throws ClassCastException when component is non-null and not a
        // DataBindingComponent; a null component passes through.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.settings.R.layout.settings_fragment, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
