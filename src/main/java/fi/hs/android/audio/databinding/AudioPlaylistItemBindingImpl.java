/*
 * Binds one playlist row: it compares the playlist item's position with the current index held in
 * the audio status and, from that single comparison, picks the row background and toggles which of
 * two child containers is visible. It also forwards the status and handlers to an included
 * play/pause button binding. Setters and observable changes only set bits in mDirtyFlags and
 * request a rebind. executeBindings later reads those bits under the lock and touches just the
 * affected views. Both clickable views route through _internalCallbackOnClick to the handlers'
 * onClickPlay with the bound item.
 */
package fi.hs.android.audio.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.audio.generated.callback.OnClickListener;
import fi.hs.android.common.api.audio.AudioServiceBindingHandler;
import fi.hs.android.common.api.audio.AudioServiceStatus;
import fi.hs.android.common.api.audio.PlaylistItem;
import fi.hs.android.common.databinding.BindingUtilsKt;

public class AudioPlaylistItemBindingImpl extends AudioPlaylistItemBinding implements OnClickListener.Listener {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Seven binding slots in total; the layout included inside view 4 gets its binding placed
        // in slot 5 rather than a plain view.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(4, 
            new String[] {"audio_playlist_control_play_pause_button"},
            new int[] {5},
            new int[] {R.layout.audio_playlist_control_play_pause_button});
        sViewsWithIds = new SparseIntArray();
        // The view with id title is stored in slot 6 and handed to the superclass constructor as
        // its title view.
        sViewsWithIds.put(R.id.title, 6);
    }
    /**
     * Bits: 0x1 index observable changed, 0x2 status set, 0x4 handlers set, 0x8 playlist item set,
     * 0x10 full invalidation. Starts at -1 (all bits) until the constructor's invalidateAll
     * replaces it.
     */
    public long mDirtyFlags = -1L;
    // views
    public final FrameLayout mboundView0;
    public final LinearLayout mboundView1;
    public final FrameLayout mboundView2;
    public final ImageButton mboundView3;
    public final FrameLayout mboundView4;
    public final AudioPlaylistControlPlayPauseButtonBinding mboundView41;
    // click listeners
    public final View.OnClickListener mCallback2;
    public final View.OnClickListener mCallback1;

    public AudioPlaylistItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AudioPlaylistItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved, used for observing the status index in onFieldChange
        // and executeBindings.
        super(bindingComponent, root, 1
            , (TextView) bindings[6]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageButton) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView41 = (AudioPlaylistControlPlayPauseButtonBinding) bindings[5];
        if (this.mboundView41 != null) {
            setContainedBinding(this.mboundView41);
        }
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // The numbers are the source ids that _internalCallbackOnClick switches on: 1 for the row
        // container, 2 for the image button.
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed: 0x10 alone is enough, because every group test in
                // executeBindings includes it and it is the only bit that attaches the click
                // listeners.
                mDirtyFlags = 0x10L;
        }
        mboundView41.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included button binding counts as pending for this row.
        if (mboundView41.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Each setter stores its value, sets its own dirty bit under the lock, notifies property
     * listeners and schedules a rebind; the views change only when executeBindings runs.
     */
    @Override
    public void setStatus(AudioServiceStatus Status) {
        this.mStatus = Status;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    @Override
    public void setHandlers(AudioServiceBindingHandler Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setPlaylistItem(PlaylistItem PlaylistItem) {
        this.mPlaylistItem = PlaylistItem;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    /**
     * Only a change from local slot 0 with field id 0 marks bit 0x1; returning true tells the base
     * class a rebind is needed, while false ignores the event.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // status.indexObservableField changed
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and cleared in one locked step, so a setter running during the
        // binding pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AudioServiceStatus status = mStatus;
        AudioServiceBindingHandler handlers = mHandlers;
        PlaylistItem playlistItem = mPlaylistItem;
        ObservableInt statusIndexObservableField = null;
        Drawable mboundView1Drawable = null;
        boolean notAtCenter = false;
        boolean isAtCenter = false;

        // 0x1b is 0x1 | 0x2 | 0x8 | 0x10 (27): a new index, status, item or a full invalidation
        // all change the comparison, while a handlers-only change (0x4) skips it.
        if ((dirtyFlags & 0x1bL) != 0) {
                if (status != null) {
                    // read status.indexObservableField
                    statusIndexObservableField = status.getIndexObservableField();
                }
                // Re-registers slot 0 on whatever observable the current status exposes, so later
                // index changes reach onFieldChange; with a null status it registers null.
                updateRegistration(0, statusIndexObservableField);
                int playlistItemPosition = 0;
                if (playlistItem != null) {
                    playlistItemPosition = playlistItem.position;
                }
                int statusIndex = 0;
                if (statusIndexObservableField != null) {
                    statusIndex = statusIndexObservableField.get();
                }
            // Missing values fall back to 0: status index 2 with item position 2 selects the row,
            // index 2 with position 5 does not, and a null status with a null item compares 0 with
            // 0 and also counts as at center.
            isAtCenter = statusIndex == playlistItemPosition;
            notAtCenter = statusIndex != playlistItemPosition;
            if((dirtyFlags & 0x1bL) != 0) {
                if(isAtCenter) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read isAtCenter ? audio_playlist_item_background_selected : audio_playlist_item_background
                mboundView1Drawable = AppCompatResources.getDrawable(mboundView1.getContext(), isAtCenter ? R.drawable.audio_playlist_item_background_selected : R.drawable.audio_playlist_item_background);
        }
        // Background and visibility are written under the same condition as the computation above,
        // so they always use values computed in this pass.
        if ((dirtyFlags & 0x1bL) != 0) {
            this.mboundView1.setBackground(mboundView1Drawable);
            BindingUtilsKt.viewVisibleIf(this.mboundView2, notAtCenter);
            BindingUtilsKt.viewVisibleIf(this.mboundView4, isAtCenter);
        }
        // Listeners are attached only on a full invalidation; they read handlers and item at click
        // time, so later setter calls need no reattachment.
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView3.setOnClickListener(mCallback2);
        }
        // 0x14 is handlers set or full invalidation; 0x12 below is status set or full
        // invalidation.
        if ((dirtyFlags & 0x14L) != 0) {
            this.mboundView41.setHandlers(handlers);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.mboundView41.setStatus(status);
        }
        // Lets the included button apply its own pending bindings within this pass.
        executeBindingsOn(mboundView41);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Both source ids call onClickPlay with the clicked view and the item current at click
        // time; nothing happens while handlers is null, and the item passed may be null.
        switch(sourceId) {
            case 2: {
                AudioServiceBindingHandler handlers = mHandlers;
                PlaylistItem playlistItem = mPlaylistItem;
                if(handlers != null) {
                    handlers.onClickPlay(callbackArg_0, playlistItem);
                }
                break;
            }
            case 1: {
                AudioServiceBindingHandler handlers = mHandlers;
                PlaylistItem playlistItem = mPlaylistItem;
                if(handlers != null) {
                    handlers.onClickPlay(callbackArg_0, playlistItem);
                }
                break;
            }
        }
    }
}
