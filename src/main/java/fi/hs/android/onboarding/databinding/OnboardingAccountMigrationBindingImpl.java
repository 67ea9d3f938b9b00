/*
 * Concrete binding for the account-migration screen. It maps four view slots, including a nested
 * header binding, fills the header's title and text from string resources and sets the button's
 * click listener to null. Dirty bit 0x2 is the full-invalidation bit that drives every update
 * here.
 */
package fi.hs.android.onboarding.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class OnboardingAccountMigrationBindingImpl extends OnboardingAccountMigrationBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Sized to the four binding slots. The view in slot 1 holds the header include, whose
        // binding is stored in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"onboarding_component_header"},
            new int[] {3},
            new int[] {fi.hs.android.onboarding.R.layout.onboarding_component_header});
    }
    // views
    @NonNull
    public final fi.hs.android.onboarding.databinding.OnboardingComponentHeaderBinding mboundView11;
    @NonNull
    public final com.fenravo.snap.button.SnapButton mboundView2;
    // bits of the bindings still to be executed
    public long mDirtyFlags = -1L;

    public OnboardingAccountMigrationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a four-element array indexed by the slot
        // numbers used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, null));
    }
    private OnboardingAccountMigrationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        ((android.widget.ScrollView) bindings[0]).setTag(null);
        ((fi.hs.android.common.ui.CustomStateLinearLayout) bindings[1]).setTag(null);
        this.mboundView11 = (fi.hs.android.onboarding.databinding.OnboardingComponentHeaderBinding) bindings[3];
        // Registering the header as a contained binding ties it to this binding's lifecycle.
        setContainedBinding(this.mboundView11);
        this.mboundView2 = (com.fenravo.snap.button.SnapButton) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The header is invalidated as well, so a full refresh also redraws its title and text.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings count as pending while this binding or its nested header still has work.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are tracked, so field changes never trigger a
        // rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a change made during the pass sets
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After invalidateAll the flags are 0x2, and 0x2 & 0x3 is nonzero, so the button's
        // listener is cleared and the header texts below are also set.
        if ((dirtyFlags & 0x3L) != 0) {

                this.mboundView2.setOnClickListener(null);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView11.setText(getRoot().getResources().getString(fi.hs.android.onboarding.R.string.onboarding_account_migration_description));
            this.mboundView11.setTitle(getRoot().getResources().getString(fi.hs.android.onboarding.R.string.onboarding_account_migration_title));
        }
        // Runs the header's pending bindings now, so the strings just assigned appear in this same
        // pass.
        executeBindingsOn(mboundView11);
    }
}
