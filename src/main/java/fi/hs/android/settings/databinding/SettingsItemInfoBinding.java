/*
 * Abstract binding for the settings_item_info layout, bound to one InfoData variable. The
 * implementation overrides setData, which stores the value, marks it dirty and rebinds. getData
 * returns the stored reference, and the inflate helpers pass the layout resource to
 * DataBindingUtil.
 */
package fi.hs.android.settings.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.settings.InfoData;

@SuppressWarnings("unchecked")
public abstract class SettingsItemInfoBinding extends ViewDataBinding {
    /**
     * Written through setData; executeBindings reads it and tolerates null by leaving every
     * derived value empty.
     */
    public InfoData mData;

  public SettingsItemInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations must update mData and request a rebind so that the views follow the new data.
   */
  public abstract void setData(InfoData data);

    public InfoData getData() {
        return mData;
    }

    @androidx.annotation.NonNull
    public static SettingsItemInfoBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SettingsItemInfoBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component that is not a DataBindingComponent makes the cast throw
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.settings.R.layout.settings_item_info, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
