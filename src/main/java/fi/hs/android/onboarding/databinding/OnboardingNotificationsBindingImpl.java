/*
 * Fills the included header and footer of the notifications layout. The header gets a fixed title
 * and text, and the footer gets fixed button texts plus the accept and complete listeners as its
 * ok and cancel actions. Setters record bits in mDirtyFlags and request a rebind; executeBindings
 * takes and clears those bits, pushes only the affected values, then runs both included bindings.
 * No observables are tracked, so the local field count is 0 and onFieldChange always returns
 * false.
 */
package fi.hs.android.onboarding.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.onboarding.R;

public class OnboardingNotificationsBindingImpl extends OnboardingNotificationsBinding {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Seven slots: the root at 0 includes the footer into slot 3, the LinearLayout at 1
        // includes the header into slot 2, and slots 4–6 hold views that only have ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"onboarding_component_footer"}, new int[]{3}, new int[]{R.layout.onboarding_component_footer});
        sIncludes.setIncludes(1, new String[]{"onboarding_component_header"}, new int[]{2}, new int[]{R.layout.onboarding_component_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 4);
        sViewsWithIds.put(R.id.topShadow, 5);
        sViewsWithIds.put(R.id.bottomShadow, 6);
    }

    public final LinearLayout mboundView0;
    public final OnboardingComponentFooterBinding mboundView01;
    public final LinearLayout mboundView1;
    public final OnboardingComponentHeaderBinding mboundView11;
    /**
     * Bit 0x1 marks a changed accept listener, 0x2 a changed complete listener, and 0x4 a full
     * invalidation that also sets all four strings.
     */
    public long mDirtyFlags = -1L;

    public OnboardingNotificationsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private OnboardingNotificationsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[6], (android.widget.ScrollView) bindings[4], (android.widget.ImageView) bindings[5]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (fi.hs.android.onboarding.databinding.OnboardingComponentFooterBinding) bindings[3];
        setContainedBinding(this.mboundView01);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (fi.hs.android.onboarding.databinding.OnboardingComponentHeaderBinding) bindings[2];
        setContainedBinding(this.mboundView11);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone passes all three masks in executeBindings (0x5, 0x6 and 0x4), so a full
            // pass re-sends both listeners and every string.
            mDirtyFlags = 0x4L;
        }
        mboundView11.invalidateAll();
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The header is asked before the footer; pending work in either one returns true.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 1 and 14 match the ids the two setters report. Any other id returns false, and a
        // value that is not an OnClickListener fails the cast.
        if (1 == variableId) {
            setAccept((View.OnClickListener) variable);
        } else if (14 == variableId) {
            setComplete((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAccept(@Nullable View.OnClickListener Accept) {
        this.mAccept = Accept;
        synchronized (this) {
            // Example: setAccept alone leaves the flags at 0x1, so only setOkAction runs (0x1 &
            // 0x5), and the cancel action and strings are not touched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setComplete(@Nullable View.OnClickListener Complete) {
        this.mComplete = Complete;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copied and cleared under the lock, so a setter that runs during this pass marks the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both listeners are read after the snapshot, and a null one is passed on to the footer
        // unchanged.
        android.view.View.OnClickListener accept = mAccept;
        android.view.View.OnClickListener complete = mComplete;

        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView01.setOkAction(accept);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView01.setCancelAction(complete);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView01.setCancelText(getRoot().getResources().getString(R.string.onboarding_footer_cancel));
            this.mboundView01.setOkText(getRoot().getResources().getString(R.string.onboarding_notifications_ok_text));
            this.mboundView11.setText(getRoot().getResources().getString(R.string.onboarding_notifications_text));
            this.mboundView11.setTitle(getRoot().getResources().getString(R.string.onboarding_notifications_title));
        }
        // The included bindings run after this pass has set their values, the header first.
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView01);
    }
}
