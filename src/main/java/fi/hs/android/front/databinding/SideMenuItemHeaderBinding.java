package fi.hs.android.front.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Side-menu header binding whose only bindable value is mName, applied to the header text on
 * rebind.
 */
public abstract class SideMenuItemHeaderBinding extends ViewDataBinding {
  @Bindable
  public String mName;

  public SideMenuItemHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setName(@Nullable String name);
}
