/*
 * Base binding type for side_menu_item. It holds the label, description and root ConstraintLayout,
 * plus one variable, a RemoteConfig.Page, set through the abstract setPage. The static inflate
 * helpers inflate side_menu_item through DataBindingUtil, using the default or a given component.
 */
package fi.hs.android.front.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.config.RemoteConfig;

public abstract class SideMenuItemBinding extends ViewDataBinding  {

    @NonNull
    public final TextView description;
    @NonNull
    public final TextView label;
    @NonNull
    public final ConstraintLayout layout;
    // variables
    @Bindable
    public RemoteConfig.Page mPage;

    /**
     * The views arrive already mapped from the inflated layout; the field count is passed through
     * to the base class.
     */
    public SideMenuItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView description, TextView label, ConstraintLayout layout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.description = description;
        this.label = label;
        this.layout = layout;
    }
    public abstract void setPage(@Nullable RemoteConfig.Page page);

    @androidx.annotation.NonNull
    public static SideMenuItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to the process-wide default component, which may be null.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static SideMenuItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component argument is cast without a check, so a non-DataBindingComponent object
        // throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.front.R.layout.side_menu_item, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @Nullable
    public RemoteConfig.Page getPage() {
        return mPage;
    }
}
