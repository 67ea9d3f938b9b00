/*
 * Declares the binding for the side-menu header layout, holding the bindable name that subclasses
 * push into the view. The three-argument inflate passes the default binding component on to the
 * four-argument form, which lets DataBindingUtil build the view and its binding from the
 * side_menu_item_header layout.
 */
package fi.hs.android.front.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class SideMenuItemHeaderBinding extends ViewDataBinding {
  @Bindable
  public String mName;

  public SideMenuItemHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setName(@Nullable String name);

    @androidx.annotation.NonNull
    public static SideMenuItemHeaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SideMenuItemHeaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component that is not a DataBindingComponent fails this cast with
        // ClassCastException; null passes through.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.front.R.layout.side_menu_item_header, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @Nullable
    public String getName() {
        return mName;
    }
}
