/*
 * Keeps the play/pause toggle in step with the audio service. setStatus, setHandlers and changes
 * inside the status's ObservableField<Status> each set a bit in mDirtyFlags and ask for a rebind.
 * executeBindings then takes and clears those bits and redoes only the steps whose mask they hit.
 * Because it registers on the status field, a status change made inside the service shows without
 * another setStatus call.
 */
package fi.hs.android.audio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.common.api.audio.Status;
import fi.hs.android.common.databinding.BindingUtilsKt;

/**
 * The play/pause toggle: the pause icon shows while the status is PREPARING or PLAYING, the play
 * icon otherwise, and a click toggles through the handlers. Dirty bits: 0x1 status field,
 * 0x2 handlers, 0x4 status, 0x8 rebind everything.
 */
public class AudioPlaylistControlPlayPauseButtonBindingImpl extends AudioPlaylistControlPlayPauseButtonBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;
    // variables
    public OnClickListenerImpl mHandlersOnTogglePlayPauseAndroidViewViewOnClickListener;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public AudioPlaylistControlPlayPauseButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings yields three views: index 0 the root FrameLayout, 1 play and 2 pause. Their
        // tags are cleared, and setRootTag then stores this binding on the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AudioPlaylistControlPlayPauseButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.play.setTag(null);
        this.pause.setTag(null);
        setRootTag(root);
        // By the time this runs, the field initializer has set mDirtyFlags to all ones.
        // invalidateAll overwrites that with 0x8, so the first bind pass redoes every step.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setHandlers(@Nullable fi.hs.android.common.api.audio.AudioServiceBindingHandler Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            // Example: setHandlers sets 0x2. In executeBindings, 0x2 & 0xa is non-zero but 0x2 &
            // 0xd is zero, so only the click listener is rebound and the icons are left as they
            // are.
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }
    public void setStatus(@Nullable fi.hs.android.common.api.audio.AudioServiceStatus Status) {
        this.mStatus = Status;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the status ObservableField registered in executeBindings. Returning true makes
        // the base class request a rebind for this change.
        if (localFieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock, so a setter running during this pass
            // leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fi.hs.android.common.api.audio.AudioServiceStatus status = mStatus;
        fi.hs.android.common.api.audio.AudioServiceBindingHandler handlers = mHandlers;
        androidx.databinding.ObservableField<Status> statusStatusObservableField = null;
        Status statusValue = null;
        boolean isPlaying = false;
        OnClickListenerImpl handlersOnTogglePlayPause = null;

        if ((dirtyFlags & 0xdL) != 0) {
                if (status != null) {
                    // read status.statusObservableField
                    statusStatusObservableField = status.getStatusObservableField();
                }
                // This runs even when status or its field is null, which points slot 0 at null. A
                // field from an earlier status therefore stops triggering rebinds.
                updateRegistration(0, statusStatusObservableField);
                if (statusStatusObservableField != null) {
                    // read status.statusObservableField.get()
                    statusValue = statusStatusObservableField.get();
                }
            // A null status, null field or null value leaves isPlaying false.
            isPlaying = statusValue == Status.PREPARING || statusValue == Status.PLAYING;
        }
        if ((dirtyFlags & 0xaL) != 0) {
                if (handlers != null) {
                    // read handlers::onTogglePlayPause
                    handlersOnTogglePlayPause = (mHandlersOnTogglePlayPauseAndroidViewViewOnClickListener == null) ? (mHandlersOnTogglePlayPauseAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlersOnTogglePlayPauseAndroidViewViewOnClickListener;
                    handlersOnTogglePlayPause.value = handlers;
                }
            // With null handlers, null is passed here, which clears the root's click listener.
            this.mboundView0.setOnClickListener(handlersOnTogglePlayPause);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            BindingUtilsKt.viewVisibleIf(this.play, !isPlaying);
            BindingUtilsKt.viewVisibleIf(this.pause, isPlaying);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        /**
         * Assigned on each pass that has non-null handlers, before the listener is attached to the
         * root.
         */
        public fi.hs.android.common.api.audio.AudioServiceBindingHandler value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onTogglePlayPause(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
