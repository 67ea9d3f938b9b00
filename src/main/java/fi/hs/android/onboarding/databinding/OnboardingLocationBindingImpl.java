/*
 * Concrete binding for the location screen. It forwards the accept and complete listeners to the
 * nested footer's ok and cancel actions and fills the footer and header texts from string
 * resources. The dirty bits are accept 0x1, complete 0x2 and full invalidation 0x4. Each pass
 * updates this binding first, then flushes both nested bindings so their views change within the
 * same pass.
 */
package fi.hs.android.onboarding.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class OnboardingLocationBindingImpl extends OnboardingLocationBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots in total. The root in slot 0 holds the footer include, stored in slot 3, and
        // the layout in slot 1 holds the header include, stored in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"onboarding_component_footer"},
            new int[] {3},
            new int[] {fi.hs.android.onboarding.R.layout.onboarding_component_footer});
        sIncludes.setIncludes(1, 
            new String[] {"onboarding_component_header"},
            new int[] {2},
            new int[] {fi.hs.android.onboarding.R.layout.onboarding_component_header});
        // Views found by id go to slots 4 to 7, and the constructor passes them to the base class
        // in its parameter order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(fi.hs.android.onboarding.R.id.scrollView, 4);
        sViewsWithIds.put(fi.hs.android.onboarding.R.id.moreInfo, 5);
        sViewsWithIds.put(fi.hs.android.onboarding.R.id.topShadow, 6);
        sViewsWithIds.put(fi.hs.android.onboarding.R.id.bottomShadow, 7);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final fi.hs.android.onboarding.databinding.OnboardingComponentFooterBinding mboundView01;
    @NonNull
    public final android.widget.LinearLayout mboundView1;
    @NonNull
    public final fi.hs.android.onboarding.databinding.OnboardingComponentHeaderBinding mboundView11;
    // bits of the bindings still to be executed
    public long mDirtyFlags = -1L;

    public OnboardingLocationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Both include and id tables are passed so mapBindings can place nested bindings and id'd
        // views into their slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private OnboardingLocationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (com.fenravo.snap.button.SnapButton) bindings[5]
            , (android.widget.ScrollView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (fi.hs.android.onboarding.databinding.OnboardingComponentFooterBinding) bindings[3];
        // The footer and header are registered as contained bindings, so they follow this
        // binding's lifecycle.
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
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // A full refresh cascades into both nested bindings so that none of their views is left
        // stale.
        mboundView01.invalidateAll();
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
        // Pending work in either nested binding counts as pending for the whole screen.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setAccept(@Nullable android.view.View.OnClickListener Accept) {
        this.mAccept = Accept;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setComplete(@Nullable android.view.View.OnClickListener Complete) {
        this.mComplete = Complete;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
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
            // Snapshot-and-clear under the lock, so setter calls made during the pass are kept for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener accept = mAccept;
        android.view.View.OnClickListener complete = mComplete;
        // Example: setComplete alone leaves 0x2, and 0x2 & 0x6 is nonzero while 0x2 & 0x5 is zero,
        // so only the footer's cancel action is replaced.
        if ((dirtyFlags & 0x6L) != 0) {

            // The footer setter marks the footer dirty, and the executeBindingsOn call below
            // applies it in this same pass.
            this.mboundView01.setCancelAction(complete);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView01.setOkAction(accept);
        }
        // The resource texts are set only on full invalidation, because they never change between
        // passes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView01.setCancelText(getRoot().getResources().getString(fi.hs.android.onboarding.R.string.onboarding_footer_cancel));
            this.mboundView01.setOkText(getRoot().getResources().getString(fi.hs.android.onboarding.R.string.onboarding_location_ok_text));
            this.mboundView11.setText(getRoot().getResources().getString(fi.hs.android.onboarding.R.string.onboarding_location_text));
            this.mboundView11.setTitle(getRoot().getResources().getString(fi.hs.android.onboarding.R.string.onboarding_location_title));
        }
        // The footer and header are flushed after their setters have run, so the values just
        // assigned reach their views now.
        executeBindingsOn(mboundView01);
        executeBindingsOn(mboundView11);
    }
}
