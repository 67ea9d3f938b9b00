/*
 * Base binding type for the front_activity layout. It holds final references to the layout's
 * views, including the included side menu as the binding right, and one bindable variable carrying
 * the subscribe-button data. The static inflate methods inflate that layout through
 * DataBindingUtil and return the result typed as this class. Setting the variable is left to the
 * subclass, which also records the change and schedules a rebind.
 */
package fi.hs.android.front.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;

import fi.hs.android.bottomnavigation.BottomNavigationView;
import fi.hs.android.fronttopcenterwidget.FrontTopCenterWidgetData;

public abstract class FrontActivityBinding extends ViewDataBinding  {

    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final BottomNavigationView bottomNavigation;
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final FrameLayout libraryLayout;
    /**
     * right is the binding of the included side_menu layout rather than a plain view, so its own
     * views and state are reached through it.
     */
    @NonNull
    public final SideMenuBinding right;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final LinearLayout toolbarItemContainer;
    // variables
    @Bindable
    public FrontTopCenterWidgetData mSubscribeButtonData;

    /**
     * The local field count tells the base class how many observable slots to track. The view
     * arguments arrive already mapped from the inflated layout.
     */
    public FrontActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppBarLayout appBarLayout, BottomNavigationView bottomNavigation,
        FrameLayout contentLayout, DrawerLayout drawerLayout, FrameLayout libraryLayout,
        SideMenuBinding right, Toolbar toolbar, LinearLayout toolbarItemContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.bottomNavigation = bottomNavigation;
        this.contentLayout = contentLayout;
        this.drawerLayout = drawerLayout;
        this.libraryLayout = libraryLayout;
        this.right = right;
        this.toolbar = toolbar;
        this.toolbarItemContainer = toolbarItemContainer;
    }
    public abstract void setSubscribeButtonData(@Nullable FrontTopCenterWidgetData subscribeButtonData);

    @androidx.annotation.NonNull
    public static FrontActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default component, which is null unless one has been installed.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static FrontActivityBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component argument is cast without a check, so passing an object that is not a
        // DataBindingComponent throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.front.R.layout.front_activity, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @Nullable
    public FrontTopCenterWidgetData getSubscribeButtonData() {
        return mSubscribeButtonData;
    }
}
