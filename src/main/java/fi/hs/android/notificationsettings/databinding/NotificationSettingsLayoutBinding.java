/*
 * Declares the binding for the notification_settings_layout: references to the outer container,
 * the disabled panel and the item container, plus a bindable ObservableBoolean saying whether
 * notifications are on. The concrete subclass supplies the setter and the logic that shows or
 * hides parts of the layout. The static inflate helpers inflate that layout through
 * DataBindingUtil with the default component or a caller-supplied one.
 */
package fi.hs.android.notificationsettings.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

public abstract class NotificationSettingsLayoutBinding extends ViewDataBinding {
  /**
   * The observable is held by reference; the subclass listens to it, so toggling it later updates
   * the layout without calling the setter again.
   */
  @Bindable
  public ObservableBoolean mNotificationsEnabled;

  public final FrameLayout container;
  public final LinearLayout disabledLayout;
  public final LinearLayout itemContainer;

  /**
   * The subclass passes 1 as _localFieldCount, for the notificationsEnabled observable.
   */
  public NotificationSettingsLayoutBinding(Object _bindingComponent, View _root,
        int _localFieldCount, FrameLayout container, LinearLayout disabledLayout,
        LinearLayout itemContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.disabledLayout = disabledLayout;
    this.itemContainer = itemContainer;
  }

  public abstract void setNotificationsEnabled(@Nullable ObservableBoolean notificationsEnabled);

    public ObservableBoolean getNotificationsEnabled() {
        return mNotificationsEnabled;
    }

    @androidx.annotation.NonNull
    public static NotificationSettingsLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component for callers that have none of their own.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NotificationSettingsLayoutBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component that is not a DataBindingComponent fails at this cast.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.notificationsettings.R.layout.notification_settings_layout, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }
}
