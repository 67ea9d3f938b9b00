/*
 * Abstract binding for the settings_item_link layout, bound to one LinkData variable. The
 * implementation's setData stores the value and schedules a rebind. getData returns the stored
 * reference, and the inflate helpers pass the layout resource to DataBindingUtil.
 */
package fi.hs.android.settings.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.settings.LinkData;

@SuppressWarnings("unchecked")
public abstract class SettingsItemLinkBinding extends ViewDataBinding {
    /**
     * Written through setData; the implementation treats null by leaving the description empty and
     * the text id at 0.
     */
    public LinkData mData;

  public SettingsItemLinkBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations must update mData and request a rebind so that the views follow the new data.
   */
  public abstract void setData(LinkData data);

    public LinkData getData() {
        return mData;
    }

    @androidx.annotation.NonNull
    public static SettingsItemLinkBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SettingsItemLinkBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component that is not a DataBindingComponent makes the cast throw
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.settings.R.layout.settings_item_link, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
