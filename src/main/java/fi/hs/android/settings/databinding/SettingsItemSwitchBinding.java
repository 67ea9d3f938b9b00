/*
 * Declares the binding for the switch settings row: it holds the switch view and the bound
 * SwitchData, and its static inflate methods build the concrete binding from the
 * settings_item_switch layout. setData is left abstract so that the concrete binding can mark its
 * flags and request a rebind.
 */
package fi.hs.android.settings.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.settings.SwitchData;

public abstract class SettingsItemSwitchBinding extends ViewDataBinding {
    @NonNull
  public final SwitchCompat switchSetting;
    @Bindable
  public SwitchData mData;


  public SettingsItemSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount
    , SwitchCompat switchSetting
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchSetting = switchSetting;
  }

  public abstract void setData(@Nullable SwitchData Data);

    public SwitchData getData() {
        return mData;
    }

    @androidx.annotation.NonNull
    public static SettingsItemSwitchBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SettingsItemSwitchBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // component is cast to DataBindingComponent, so any other non-null type fails here with a
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.settings.R.layout.settings_item_switch, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
