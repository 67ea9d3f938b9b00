/*
 * Abstract binding for the settings_item_log_out layout, bound to one LogOutData variable. The
 * implementation's setData stores the value and schedules a rebind. getData returns the stored
 * reference, and the static inflate helpers pass the layout resource to DataBindingUtil.
 */
package fi.hs.android.settings.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.settings.LogOutData;

@SuppressWarnings("unchecked")
public abstract class SettingsItemLogOutBinding extends ViewDataBinding {
    /**
     * Written through setData; the implementation treats null by passing a null string to its text
     * view.
     */
    public LogOutData mData;

  public SettingsItemLogOutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations must update mData and request a rebind so that the text follows the new data.
   */
  public abstract void setData(LogOutData data);

    public LogOutData getData() {
        return mData;
    }

    @androidx.annotation.NonNull
    public static SettingsItemLogOutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SettingsItemLogOutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component that is not a DataBindingComponent makes the cast throw
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.settings.R.layout.settings_item_log_out, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
