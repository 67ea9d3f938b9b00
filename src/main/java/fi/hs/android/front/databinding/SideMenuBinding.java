/*
 * Declares the typed handle for the side_menu layout. It keeps the menu's RecyclerView, and its
 * two static inflate methods build the layout through DataBindingUtil, which returns the concrete
 * subclass bound to it. No bindable variables are declared, so the only thing to bind in this
 * layout is its views.
 */
package fi.hs.android.front.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the binding for side_menu: the views with ids and the variables the layout binds.
 */
public abstract class SideMenuBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView menuList;

    /**
     * The subclass passes in the RecyclerView it found in the inflated tree. The field is final,
     * so it stays the same for the life of the binding.
     */
    protected SideMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.recyclerview.widget.RecyclerView menuList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.menuList = menuList;
    }

    @androidx.annotation.NonNull
    public static SideMenuBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component, which may be null; the four-argument form
        // accepts that.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SideMenuBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.front.R.layout.side_menu, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }
}
