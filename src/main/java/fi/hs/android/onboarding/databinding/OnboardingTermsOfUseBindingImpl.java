/*
 * Binding for the terms-of-use layout with no variables and no observables. It maps six view slots
 * from the layout, hands five of them to the superclass, and keeps the root FrameLayout itself.
 * Its single dirty flag only lets invalidateAll, hasPendingBindings and executeBindings follow the
 * usual rebind cycle, and executeBindings just clears it without writing to any view.
 */
package fi.hs.android.onboarding.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import fi.hs.android.onboarding.R;

public class OnboardingTermsOfUseBindingImpl extends OnboardingTermsOfUseBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Ids map to slots 1–5, and slot 0 is the root, which gives the six slots passed to
        // mapBindings. There are no included layouts, so null is passed for them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.backgroundImage, 1);
        sViewsWithIds.put(R.id.welcomeView, 2);
        sViewsWithIds.put(R.id.welcomeContent, 3);
        sViewsWithIds.put(R.id.logo, 4);
        sViewsWithIds.put(R.id.welcomeText, 5);
    }

    public final FrameLayout mboundView0;
    public long mDirtyFlags = -1L;

    public OnboardingTermsOfUseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private OnboardingTermsOfUseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.ImageView) bindings[4], (android.widget.LinearLayout) bindings[3], (fi.hs.android.common.ui.CustomStateLinearLayout) bindings[5], (android.widget.FrameLayout) bindings[2]);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag. It stays set until executeBindings clears it, so
            // hasPendingBindings returns true until then.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (the local field count is 0), so no field change ever
        // applies.
        return false;
    }

    @Override
    public void executeBindings() {
        // Only clears the flag, because nothing is bound and there are no views to update.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
