/*
 * Binds the playlist screen by relaying values into the included AudioPlaylistControlPanelBinding.
 * Setters mark dirty bits and request a rebind. executeBindings snapshots the bits, calls each
 * panel setter whose mask is hit, and then runs the panel's pending bindings in the same pass.
 * currentItem is watched through observable slot 0, so a value set inside its ObservableField also
 * reaches the panel.
 */
package fi.hs.android.audio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Forwards handlers, status, the current item and the skip amount to the included control panel.
 * Dirty bits: 0x1 currentItem field, 0x2 panel, 0x4 handlers, 0x8 currentItem, 0x10 status,
 * 0x20 skipAmountSeconds, 0x40 rebind everything.
 */
public class AudioPlaylistFragmentBindingImpl extends AudioPlaylistFragmentBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root in slot 0 includes audio_playlist_control_panel as slot 1, and the recyclerView
        // id is mapped to slot 2. That gives the 3 slots passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"audio_playlist_control_panel"},
            new int[] {1},
            new int[] {R.layout.audio_playlist_control_panel});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 2);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public AudioPlaylistFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AudioPlaylistFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observable slots: 0 for the currentItem field and 1 for the panel.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (fi.hs.android.audio.databinding.AudioPlaylistControlPanelBinding) bindings[1]
            );
        if (this.panel != null) {
            // setContainedBinding makes the panel a child of this binding, so the panel's own
            // rebind requests are routed through this one.
            setContainedBinding(this.panel);
        }
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the all-ones initial mDirtyFlags with 0x40.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        // The panel is invalidated as well, so a full rebind redraws both layouts.
        panel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (panel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setHandlers(@Nullable fi.hs.android.common.api.audio.AudioServiceBindingHandler Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }
    public void setCurrentItem(@Nullable androidx.databinding.ObservableField<fi.hs.android.common.api.audio.PlaylistItem> CurrentItem) {
        // The registration moves to the new field before the field is stored, so a previously set
        // field no longer triggers rebinds.
        updateRegistration(0, CurrentItem);
        this.mCurrentItem = CurrentItem;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        super.requestRebind();
    }
    public void setStatus(@Nullable fi.hs.android.common.api.audio.AudioServiceStatus Status) {
        this.mStatus = Status;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        super.requestRebind();
    }
    public void setSkipAmountSeconds(int SkipAmountSeconds) {
        this.mSkipAmountSeconds = SkipAmountSeconds;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                synchronized(this) {
                        // Example: a new item set inside the ObservableField sets 0x1. Because 0x1
                        // & 0x49 is non-zero, get() runs and the panel receives the new item.
                        // Masks 0x44, 0x50 and 0x60 all miss, so the other panel setters are
                        // skipped.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            case 1 :
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock keeps a concurrent setter's bit for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fi.hs.android.common.api.audio.AudioServiceBindingHandler handlers = mHandlers;
        androidx.databinding.ObservableField<fi.hs.android.common.api.audio.PlaylistItem> currentItem = mCurrentItem;
        fi.hs.android.common.api.audio.PlaylistItem currentItemGet = null;
        fi.hs.android.common.api.audio.AudioServiceStatus status = mStatus;
        int skipAmountSeconds = mSkipAmountSeconds;

        if ((dirtyFlags & 0x49L) != 0) {
                // currentItemGet stays null when no field is set, so the panel gets null and not a
                // stale item.
                if (currentItem != null) {
                    // read currentItem.get()
                    currentItemGet = currentItem.get();
                }
        }
        if ((dirtyFlags & 0x44L) != 0) {
            this.panel.setHandlers(handlers);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            this.panel.setCurrentItem(currentItemGet);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.panel.setStatus(status);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // Example: setSkipAmountSeconds(15) sets 0x20. Only mask 0x60 matches, so only the
            // panel's skip amount changes.
            this.panel.setSkipAmountSeconds(skipAmountSeconds);
        }
        // Runs the panel's bindings now, after its setters, so both layouts show the new values in
        // one pass.
        executeBindingsOn(panel);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
