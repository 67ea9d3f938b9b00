/*
 * Binds the onboarding login layout to an OnboardingLoginFragment.Data object. The constructor
 * maps the inflated view tree into an index array, casts each slot to its view, and calls
 * invalidateAll so the first pass writes everything. setData and changes of the ordersEnabled
 * observable only set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock and updates only the views those bits touch. The included
 * header binding is invalidated, checked for pending work and executed together with this one.
 */
package fi.hs.android.onboarding.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.onboarding.R;
import fi.hs.android.onboarding.fragments.OnboardingLoginFragment;

public class OnboardingLoginBindingImpl extends OnboardingLoginBinding  {

    /**
     * The LinearLayout at index 1 holds one included header layout, whose binding lands in slot 6
     * of the bindings array.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views without bound expressions to slots 7–10, so those views can be passed
     * to the superclass.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"onboarding_component_header"},
            new int[] {6},
            new int[] {R.layout.onboarding_component_header});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 7);
        sViewsWithIds.put(R.id.devicesImage, 8);
        sViewsWithIds.put(R.id.topShadow, 9);
        sViewsWithIds.put(R.id.bottomShadow, 10);
    }
    /**
     * Bit 0x1 marks a change of data.ordersEnabled, 0x2 a new Data object, and 0x4 a full
     * invalidation that also sets the title. The initial -1 sets every bit until the constructor's
     * invalidateAll replaces it with 0x4.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final android.widget.FrameLayout mboundView0;
    @NonNull
    public final android.widget.LinearLayout mboundView1;
    @Nullable
    public final fi.hs.android.onboarding.databinding.OnboardingComponentHeaderBinding mboundView11;

    public OnboardingLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private OnboardingLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count, which reserves slot 0 for the ordersEnabled
        // observable registered in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[8]
            , (com.fenravo.snap.button.SnapButton) bindings[2]
            , (com.fenravo.snap.button.SnapButton) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ScrollView) bindings[7]
            , (com.fenravo.snap.button.SnapButton) bindings[5]
            , (android.widget.ImageView) bindings[9]
            );
        this.login.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (fi.hs.android.onboarding.databinding.OnboardingComponentHeaderBinding) bindings[6];
        setContainedBinding(this.mboundView11);
        this.order.setTag(null);
        this.orderLabel.setTag(null);
        this.skip.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x4 set, so the first executeBindings reads everything from data and
        // also sets the header title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags rather than ORing them: 0x4 on its own passes every mask
                // checked in executeBindings (0x7, 0x6 and 0x4).
                mDirtyFlags = 0x4L;
        }
        // The header is invalidated too, because executeBindings only forwards a new title to it
        // and then runs its pending work.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags are read under the same lock the setters use, and then the header is
            // asked, so work pending in either one returns true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 17 is accepted, the same id setData reports through
        // notifyPropertyChanged. Any other id returns false and changes nothing, and a value of
        // the wrong type fails the cast with ClassCastException.
        if (17 == variableId) {
            setData((OnboardingLoginFragment.Data) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable OnboardingLoginFragment.Data Data) {
        this.mData = Data;
        synchronized(this) {
            // Sets bit 0x2, which makes the next executeBindings re-read ordersEnabled and all
            // three click listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is tracked, which is the ordersEnabled observable registered in
        // executeBindings.
        if (localFieldId != 0) {
            return false;
        }
        androidx.databinding.ObservableBoolean dataOrdersEnabled = (androidx.databinding.ObservableBoolean) object;
        // field id 0 means the whole observable changed
        if (fieldId == 0) {
            // Only a whole-object change sets bit 0x1 and returns true; any other field id returns
            // false without marking anything.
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
            // The flags are copied and cleared in one locked step, so a setter that runs during
            // this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean dataOrdersEnabledGet = null;
        fi.hs.android.onboarding.fragments.OnboardingLoginFragment.Data data = mData;
        boolean dataOrdersEnabledBoolean = false;
        android.view.View.OnClickListener dataTrailClick = null;
        android.view.View.OnClickListener dataLoginClick = null;
        android.view.View.OnClickListener dataSkipClick = null;

        // Any of the three bits re-reads ordersEnabled. For example, after only the observable
        // changed (0x1), visibility is refreshed but the listener block below is skipped, because
        // 0x1 & 0x6 is 0.
        if ((dirtyFlags & 0x7L) != 0) {


            if (data != null) {
                // read data.ordersEnabled
                dataOrdersEnabledGet = data.getOrdersEnabled();
            }
            // Registration of slot 0 is updated on every pass with whatever observable the current
            // Data holds, so onFieldChange follows a replaced Data object.
            updateRegistration(0, dataOrdersEnabledGet);


            if (dataOrdersEnabledGet != null) {
                // read data.ordersEnabled.get()
                dataOrdersEnabledBoolean = dataOrdersEnabledGet.get();
            }
            if ((dirtyFlags & 0x6L) != 0) {

                    if (data != null) {
                        // read data.trailClick
                        dataTrailClick = data.getTrailClick();
                        // read data.loginClick
                        dataLoginClick = data.getLoginClick();
                        // read data.skipClick
                        dataSkipClick = data.getSkipClick();
                    }
            }
        }
        // When data is null, all three listeners are set to null, which replaces any listeners set
        // earlier.
        if ((dirtyFlags & 0x6L) != 0) {

            this.login.setOnClickListener(dataLoginClick);
            this.order.setOnClickListener(dataTrailClick);
            this.skip.setOnClickListener(dataSkipClick);
        }
        // The title comes from a string resource, not from data, so it is set only on a full
        // invalidation.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView11.setTitle(getRoot().getResources().getString(R.string.onboarding_login_title));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // With null data or a null observable the boolean stays false, and that value is
            // passed for both order and orderLabel.
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.order, dataOrdersEnabledBoolean);
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.orderLabel, dataOrdersEnabledBoolean);
        }
        // Runs the header's pending bindings after this pass may have set its title.
        executeBindingsOn(mboundView11);
    }
}
