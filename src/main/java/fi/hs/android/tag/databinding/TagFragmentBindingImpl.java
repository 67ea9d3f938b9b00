/*
 * Shows or hides the tag screen's login button, no-tags button and list from three values: the
 * ObservableBooleans hasTags and loggedIn, and the plain Boolean inSuggestedTagsActivity. Each
 * setter, and each change of an observed ObservableBoolean, sets a bit in mDirtyFlags and requests
 * a rebind. executeBindings then takes and clears those bits under the lock and works out all
 * three visibilities again from the current values.
 */
package fi.hs.android.tag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TagFragmentBindingImpl extends TagFragmentBinding {


    /**
     * Bit 0x1 is hasTags, 0x2 is inSuggestedTagsActivity, 0x4 is loggedIn and 0x8 is the full
     * rebind from invalidateAll. Starting at 0xf leaves a binding pending until the first
     * executeBindings.
     */
    private long mDirtyFlags = 0xfL;

    public TagFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private TagFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 given to mapBindings sizes the array of found views, whose indices 0 to 3 are cast
        // here. The 3 is the count of local field ids, of which ids 0 and 2 get registered.
        super(bindingComponent, root, 3
            , (com.fenravo.android.ui.RecyclerViewTouchDelegate) bindings[0]
            , (com.fenravo.snap.button.SnapButton) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.frameLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.loginButton.setTag(null);
        this.noTagsButton.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
            // Field 0 (hasTags) sets 0x1 and field 2 (loggedIn) sets 0x4, the same bits their
            // setters set.
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    public void setHasTags(@Nullable androidx.databinding.ObservableBoolean HasTags) {
        this.mHasTags = HasTags;
        // Observing the new ObservableBoolean under id 0 sends its later changes to onFieldChange.
        updateRegistration(0, HasTags);
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setInSuggestedTagsActivity(@Nullable Boolean InSuggestedTagsActivity) {
        this.mInSuggestedTagsActivity = InSuggestedTagsActivity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void setLoggedIn(@Nullable androidx.databinding.ObservableBoolean LoggedIn) {
        this.mLoggedIn = LoggedIn;
        updateRegistration(2, LoggedIn);
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reading and clearing in one locked step means a change during binding sets a fresh
            // bit and requests another rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean hasTags = mHasTags;
        Boolean inSuggestedTagsActivity = mInSuggestedTagsActivity;
        androidx.databinding.ObservableBoolean loggedIn = mLoggedIn;
        if (dirtyFlags != 0) {
            // Any dirty bit recomputes all three views, and a null value counts as false. For
            // example, loggedIn true, hasTags false and not suggested shows the no-tags button and
            // the list but not the login button.
            boolean tagsShown = hasTags != null && hasTags.get();
            boolean suggested = inSuggestedTagsActivity != null && inSuggestedTagsActivity;
            boolean signedIn = loggedIn != null && loggedIn.get();
            // The suggested tags screen lists tags without a sign-in; elsewhere they need one.
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.loginButton, !signedIn && !suggested);
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.noTagsButton, signedIn && !tagsShown && !suggested);
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.recyclerView, signedIn || suggested);
        }
    }
}
