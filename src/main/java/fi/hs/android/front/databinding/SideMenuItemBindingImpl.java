/*
 * Binds one side-menu row to a RemoteConfig.Page: the page name goes to the label, the description
 * goes to the description view, and the label's top margin depends on whether a description
 * exists. setPage stores the page and sets dirty bit 0x1, invalidateAll sets bit 0x2, and
 * executeBindings later copies the values to the views when either bit is set; the bits are shared
 * under the object's lock.
 */
package fi.hs.android.front.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import fi.hs.android.common.api.config.RemoteConfig;
import fi.hs.android.common.databinding.BindingUtilsKt;

public class SideMenuItemBindingImpl extends SideMenuItemBinding  {

    public SideMenuItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Finds the three tagged views under root in one pass; the array indexes match the casts
        // below: 0 the ConstraintLayout, 1 the label, 2 the description.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private SideMenuItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (ConstraintLayout) bindings[0]
        );
        this.description.setTag(null);
        this.label.setTag(null);
        this.layout.setTag(null);
        // Storing the binding on the root lets the data binding library return this same instance
        // for that view later.
        root.setTag(R.id.dataBinding, this);
        // Sets bit 0x2, so the first pass fills every view even before setPage is called; with a
        // null page the name and description are null and the label-only margin is used.
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there is nothing to react
        // to.
        return false;
    }

    @Override
    public void setPage(@Nullable RemoteConfig.Page page) {
        this.mPage = page;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a setPage that runs during this pass sets
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String pageDescription = null;
        float labelMarginTop = 0f;
        String pageName = null;
        boolean pageDescriptionNotNull = false;
        RemoteConfig.Page page = mPage;

        // Mask 0x3 covers a page change or a full refresh. Example: a page with name "News" and a
        // null description gives pageName "News" and pageDescription null, so the label-only
        // margin is chosen and null goes to textOrGone.
        if ((dirtyFlags & 0x3L) != 0) {

                if (page != null) {
                    // read page.name
                    pageName = page.getName();
                    // read page.description
                    pageDescription = page.getDescription();
                }
            if(pageDescription != null)
        {
            // read pageDescriptionNotNull
            pageDescriptionNotNull = pageDescription != null;
        }
        else
        {

            pageDescriptionNotNull = false;
        }
            if((dirtyFlags & 0x3L) != 0) {
                if(pageDescriptionNotNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        // a label without a description gets a different top margin
        if (pageDescriptionNotNull) {
            labelMarginTop = label.getResources().getDimension(R.dimen.side_menu_item_top_margin);
        }
        else {
            labelMarginTop = label.getResources().getDimension(R.dimen.side_menu_item_label_only_top_margin);
        }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BindingUtilsKt.textOrGone(this.description, pageDescription);
            BindingUtilsKt.setLayoutMarginTop(this.label, labelMarginTop);
            TextViewBindingAdapter.setText(this.label, pageName);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): page
        flag 1 (0x2L): null
        flag 2 (0x4L): pageDescriptionNotNull
        flag 3 (0x8L): pageDescriptionNotNull
    flag mapping end*/
}
