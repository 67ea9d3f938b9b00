/*
 * Declares the binding for the notification_item layout: final references to its title,
 * description, switch, icon and container views, plus the bindable NotificationItem. The concrete
 * subclass supplies setItem and the logic that writes item values into the views. The static
 * inflate helpers inflate this module's notification_item layout through DataBindingUtil and
 * return the binding it produces, optionally using a caller-supplied component.
 */
package fi.hs.android.notificationsettings.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.notificationsettings.NotificationItem;

public abstract class NotificationItemBinding extends ViewDataBinding {
  /**
   * This is the item currently shown. It is null until setItem runs, and the subclass reads it
   * directly when it rebinds.
   */
  @Bindable
  public NotificationItem mItem;

  public final TextView description;
  public final ImageView enabledIcon;
  public final LinearLayout itemContainer;
  public final SwitchCompat setting;
  public final TextView title;

  /**
   * The subclass passes 1 as _localFieldCount, for the single observable it tracks: the item's
   * checked state.
   */
  public NotificationItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView description, ImageView enabledIcon, LinearLayout itemContainer,
        SwitchCompat setting, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.enabledIcon = enabledIcon;
    this.itemContainer = itemContainer;
    this.setting = setting;
    this.title = title;
  }

  public abstract void setItem(@Nullable NotificationItem item);

    /**
     * Returns the field as last set, without triggering any rebind.
     */
    public NotificationItem getItem() {
        return mItem;
    }

    @androidx.annotation.NonNull
    public static NotificationItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, so callers without a custom component can omit
        // it.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NotificationItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so a non-null object of any other type
        // fails here with ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.notificationsettings.R.layout.notification_item, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
