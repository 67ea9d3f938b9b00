/*
 * Binds front_activity and drives two included bindings: the side menu (right) and the top-center
 * widget (mboundView2). A 3-bit dirty mask records what changed: bit 0 is the side-menu object,
 * bit 1 is subscribeButtonData and bit 2 is a full refresh. Setters and change callbacks set bits
 * and request a rebind. executeBindings takes a snapshot of the mask, clears it under the lock,
 * applies only the affected updates and then runs both child bindings. invalidateAll and
 * hasPendingBindings both cascade to the children.
 */
package fi.hs.android.front.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import fi.hs.android.fronttopcenterwidget.FrontTopCenterWidgetData;

public class FrontActivityBindingImpl extends FrontActivityBinding  {

    /**
     * Ten binding slots in total. Slot 1 (the drawer) hosts side_menu at slot 4, and slot 2 (the
     * toolbar) hosts the widget layout at slot 3.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(10);
    static {
        sIncludes.setIncludes(1, 
            new String[] {"side_menu"},
            new int[] {4},
            new int[] {fi.hs.android.front.R.layout.side_menu});
        sIncludes.setIncludes(2, 
            new String[] {"front_top_center_widget"},
            new int[] {3},
            new int[] {fi.hs.android.fronttopcenterwidget.R.layout.front_top_center_widget});
    }
    /**
     * Views that have an id but no expressions, each paired with its slot. Slots 5 to 9 line up
     * with the casts in the constructor below.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(fi.hs.android.front.R.id.appBarLayout, 5);
        sViewsWithIds.put(fi.hs.android.front.R.id.toolbarItemContainer, 6);
        sViewsWithIds.put(fi.hs.android.front.R.id.libraryLayout, 7);
        sViewsWithIds.put(fi.hs.android.front.R.id.contentLayout, 8);
        sViewsWithIds.put(fi.hs.android.front.R.id.bottomNavigation, 9);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @Nullable
    public final fi.hs.android.fronttopcenterwidget.databinding.FrontTopCenterWidgetBinding mboundView2;

    public long mDirtyFlags = -1L;
    public FrontActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has ten slots; index 0 is the root LinearLayout, which the base class keeps
        // no field for.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FrontActivityBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // A local field count of 1 gives one observed slot, which onFieldChange maps to right.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (fi.hs.android.bottomnavigation.BottomNavigationView) bindings[9]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[7]
            , (fi.hs.android.front.databinding.SideMenuBinding) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            );
        this.drawerLayout.setTag(null);
        this.mboundView0 =  ( android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 =  ( fi.hs.android.fronttopcenterwidget.databinding.FrontTopCenterWidgetBinding) bindings[3];
        // Both included bindings are registered as children of this one, so their updates are tied
        // to this parent.
        setContainedBinding(this.mboundView2);
        setContainedBinding(this.right);
        this.toolbar.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 2 is set, marking a full pass, which is also the only case that applies
                // the background color. The children are invalidated separately just below.
                mDirtyFlags = 4;
        }
        mboundView2.invalidateAll();
        right.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding counts as pending when either child has work, even if its own mask is zero.
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        if (right.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 72 is recognised; any other id leaves the state unchanged and returns false.
        boolean variableSet = true;
        // 72: subscribeButtonData
        if (72 == variableId) {
            setSubscribeButtonData((fi.hs.android.fronttopcenterwidget.FrontTopCenterWidgetData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSubscribeButtonData(@Nullable FrontTopCenterWidgetData SubscribeButtonData) {
        this.mSubscribeButtonData = SubscribeButtonData;
        synchronized(this) {
            // Bit 1 makes the next pass push the new data into the widget binding.
            mDirtyFlags |= 0x2L;
        }
        // Observers of property 72 are notified before the rebind is scheduled.
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeRight((fi.hs.android.front.databinding.SideMenuBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (fieldId 0) sets bit 0 and returns true. Other field ids return
     * false and leave the mask unchanged.
     */
    private boolean onChangeRight(fi.hs.android.front.databinding.SideMenuBinding RightObj, int fieldId) {
        // 0 stands for a change of the whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the mask together under the lock means a setter that runs
            // during this pass sets bits for the next pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fi.hs.android.fronttopcenterwidget.FrontTopCenterWidgetData subscribeButtonData = mSubscribeButtonData;
        // The white15 color is applied only on a full refresh, never on a data change alone.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView2.setBackgroundColor(getColorFromResource(getRoot(), fi.hs.android.front.R.color.white15));
        }
        // Mask 0x6 covers a new data object (0x2) and a full refresh (0x4). For example, a mask of
        // 0x1 alone skips setData.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView2.setData(subscribeButtonData);
        }
        // The children run after this binding has set their inputs, so a new setData takes effect
        // in the same pass.
        executeBindingsOn(mboundView2);
        executeBindingsOn(right);
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): right
        flag 1 (0x2L): subscribeButtonData
        flag 2 (0x4L): null
    flag mapping end*/
}
