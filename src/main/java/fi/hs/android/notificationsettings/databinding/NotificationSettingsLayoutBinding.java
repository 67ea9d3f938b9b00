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
   * Set it through setNotificationsEnabled, which also registers it so later flips trigger
   * rebinds. A direct assignment does neither.
   */
  @Bindable
  public ObservableBoolean mNotificationsEnabled;

  public final FrameLayout container;
  public final LinearLayout disabledLayout;
  public final LinearLayout itemContainer;

  public NotificationSettingsLayoutBinding(Object _bindingComponent, View _root,
        int _localFieldCount, FrameLayout container, LinearLayout disabledLayout,
        LinearLayout itemContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.disabledLayout = disabledLayout;
    this.itemContainer = itemContainer;
  }

  public abstract void setNotificationsEnabled(@Nullable ObservableBoolean notificationsEnabled);
}
