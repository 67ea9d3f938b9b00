/*
 * Concrete binding for personal_interests_fragment: a root FrameLayout that includes
 * personal_interests_item_container and personal_interests_buttons. It registers both included
 * bindings as contained, and invalidates and runs them as part of its own pass. Whole-object
 * change notices from the children are folded into dirty bits 0x1 and 0x2, and bit 0x4 marks a
 * full invalidation.
 */
package fi.hs.android.personal.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.personal.BR;
import fi.hs.android.personal.R;

public class PersonalInterestsFragmentBindingImpl extends PersonalInterestsFragmentBinding  {

    /**
     * Slot 0, the root, includes two layouts that are placed in binding slots 1 and 2. The total
     * of 3 slots is the count passed to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"personal_interests_item_container", "personal_interests_buttons"},
            new int[] {1, 2},
            new int[] {R.layout.personal_interests_item_container,
                R.layout.personal_interests_buttons});
    }
    @NonNull
    public final FrameLayout mboundView0;
    public long mDirtyFlags = -1L;

    public PersonalInterestsFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, null));
    }

    // The views are mapped before the super constructor runs.
    private PersonalInterestsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves local field ids 0 and 1, which onFieldChange maps to buttons and
        // itemContainer. Slot 2 holds the buttons include and slot 1 holds the item container, as
        // set in sIncludes.
        super(bindingComponent, root, 2
            , (PersonalInterestsButtonsBinding) bindings[2]
            , (PersonalInterestsItemContainerBinding) bindings[1]
            );
        // Included bindings are made contained so that their rebind requests go through this
        // parent.
        if (this.buttons != null) {
            setContainedBinding(this.buttons);
        }
        if (this.itemContainer != null) {
            setContainedBinding(this.itemContainer);
        }
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the flags to just the full-invalidation bit 0x4, discarding any
                // child-change bits.
                mDirtyFlags = 0x4L;
        }
        itemContainer.invalidateAll();
        buttons.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (itemContainer.hasPendingBindings()) {
            return true;
        }
        if (buttons.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // No bit changes anything this binding sets on its own views, so the flags are only
        // cleared, and the actual work happens in the two child passes.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The item container runs before the buttons, the same order invalidateAll uses.
        executeBindingsOn(itemContainer);
        executeBindingsOn(buttons);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 means buttons and 1 means itemContainer; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeButtons((PersonalInterestsButtonsBinding) object, fieldId);
            case 1 :
                return onChangeItemContainer((PersonalInterestsItemContainerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeButtons(PersonalInterestsButtonsBinding Buttons, int fieldId) {
        // Only a whole-object change (BR._all) marks the parent dirty: it sets bit 0x1 and returns
        // true so a rebind is requested. A specific property change returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemContainer(PersonalInterestsItemContainerBinding ItemContainer, int fieldId) {
        // The same rule applies to the item container, whose change is recorded in bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
}
