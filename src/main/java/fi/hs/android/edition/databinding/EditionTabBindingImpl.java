/*
 * Keeps the tab's two labels and their visibility in step with an observable selection flag and an
 * observable label. The label is local field 0 with flag 0x1 and the flag is local field 1 with
 * flag 0x2. setState raises 0x4 and invalidateAll raises 0x8. Mask 0xd (0x1, 0x4, 0x8) drives the
 * text branch and mask 0xe (0x2, 0x4, 0x8) drives the visibility branch, so a change to only one
 * observable redoes only its part.
 */
package fi.hs.android.edition.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EditionTabBindingImpl extends EditionTabBinding  {

    public EditionTabBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots found by tag: the frame in slot 0, the unselected label in 1 and the
        // selected label in 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private EditionTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields: the label observable and the selection observable, which executeBindings
        // registers.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.tab.setTag(null);
        this.textSelected.setTag(null);
        this.textUnselected.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls in both the 0xd and 0xe masks, so a full invalidation rebinds both
                // texts and both visibilities.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the label ObservableField and 1 is the ObservableBoolean, matching the
        // updateRegistration ids in executeBindings. Other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeStateLabel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeStateSelected((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStateLabel(androidx.databinding.ObservableField<java.lang.String> StateLabel, int fieldId) {
        // Only fieldId 0 marks the label dirty and asks for a rebind. The selection handler below
        // follows the same rule with bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateSelected(androidx.databinding.ObservableBoolean StateSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setState(@Nullable kotlin.Pair<androidx.databinding.ObservableBoolean, androidx.databinding.ObservableField<java.lang.String>> State) {
        // The new pair is stored before flag 0x4 is raised. The pass that follows re-reads both
        // halves and swaps the listeners to the new observables.
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies listeners on this binding of property id 70, then schedules the rebind.
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        kotlin.Pair<androidx.databinding.ObservableBoolean, androidx.databinding.ObservableField<java.lang.String>> state = mState;
        // These defaults are used whenever the state or one of its halves is null, which gives an
        // empty label and false for the flag.
        boolean stateSelectedGet = false;
        androidx.databinding.ObservableBoolean stateSelected = null;
        java.lang.String stateLabelGet = null;
        androidx.databinding.ObservableField<java.lang.String> stateLabel = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Example: setting a new label raises 0x1. 0x1 & 0xd is non-zero and 0x1 & 0xe is
            // zero, so only the texts are reread and written.
            if ((dirtyFlags & 0xdL) != 0) {
                        if (state != null) {
                            // read state.getSecond()
                            stateLabel = (androidx.databinding.ObservableField<java.lang.String>) state.getSecond();
                        }
                        // updateRegistration moves the field-0 listener onto the current label
                        // observable, or drops it when the label is null. This runs before the
                        // read so that later label changes trigger onChangeStateLabel.
                        updateRegistration(0, stateLabel);


                        if (stateLabel != null) {
                            // read state.getSecond().get()
                            stateLabelGet = stateLabel.get();
                        }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                        if (state != null) {
                            // read state.getFirst()
                            stateSelected = (androidx.databinding.ObservableBoolean) state.getFirst();
                        }
                        // The same listener move for the selection flag on field 1, so toggling it
                        // raises 0x2 through onChangeStateSelected.
                        updateRegistration(1, stateSelected);


                        if (stateSelected != null) {
                            // read state.getFirst().get()
                            stateSelectedGet = stateSelected.get();
                        }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Both labels always show the same text. Which one is seen is decided only by the
            // visibility calls below.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textSelected, stateLabelGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textUnselected, stateLabelGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Both views get the same flag, using the Unless helper for the selected label and the
            // If helper for the unselected one. With a null pair or null flag the flag is false.
            fi.hs.android.common.databinding.BindingUtilsKt.viewInvisibleUnless(this.textSelected, stateSelectedGet);
            fi.hs.android.common.databinding.BindingUtilsKt.viewInvisibleIf(this.textUnselected, stateSelectedGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): state.getSecond()
        flag 1 (0x2L): state.getFirst()
        flag 2 (0x4L): state
        flag 3 (0x8L): null
    flag mapping end*/
}
