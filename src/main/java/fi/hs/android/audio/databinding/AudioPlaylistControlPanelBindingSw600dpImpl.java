/*
 * Same control-panel binding logic as AudioPlaylistControlPanelBindingImpl, with its own fields
 * and listener class: a playlist-text view, a next button and an included play/pause binding.
 * Setters for status, current item and handlers, plus the status's playlist and index observables
 * in slots 0 and 1, set dirty bits and request a rebind. executeBindings works out whether a later
 * item exists, enables and tints next to match, routes its click to onClickNext, forwards status
 * and handlers to the included binding, and then runs that binding's pending work in the same
 * pass.
 */
package fi.hs.android.audio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


public class AudioPlaylistControlPanelBindingSw600dpImpl extends AudioPlaylistControlPanelBinding  {

    /**
     * Slot 1, the LinearLayout, hosts the include of audio_playlist_control_play_pause_button; its
     * binding goes into slot 4 of the five.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
    static {
        sIncludes.setIncludes(1, 
            new String[] {"audio_playlist_control_play_pause_button"},
            new int[] {4},
            new int[] { R.layout.audio_playlist_control_play_pause_button});
    }
    @NonNull
    public final android.widget.LinearLayout mboundView1;
    @NonNull
    public final fi.hs.android.audio.databinding.AudioPlaylistControlPlayPauseButtonBinding mboundView11;
    @NonNull
    public final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.ImageView mboundView3;
    /**
     * Listener created on the first pass with non-null handlers and reused after that.
     */
    @Nullable
    public OnClickListenerImpl mHandlersOnClickNextAndroidViewViewOnClickListener;
    /**
     * Every bit is set at first, and the constructor's invalidateAll then narrows it to 0x40.
     */
    public long mDirtyFlags = -1L;

    public AudioPlaylistControlPanelBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, null));
    }
    private AudioPlaylistControlPanelBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the playlist ObservableField, 1 for the index ObservableInt.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[0]
            );
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (fi.hs.android.audio.databinding.AudioPlaylistControlPlayPauseButtonBinding) bindings[4];
        setContainedBinding(this.mboundView11);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.panel.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        // The included binding tracks its own dirty bits, so it is invalidated separately.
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
        // Counts unfinished work in the included binding as pending for this one.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setSkipAmountSeconds(int SkipAmountSeconds) {
    }
    @Override
    public void setStatus(@Nullable fi.hs.android.common.api.audio.AudioServiceStatus Status) {
        this.mStatus = Status;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    @Override
    public void setCurrentItem(@Nullable fi.hs.android.common.api.audio.PlaylistItem CurrentItem) {
        this.mCurrentItem = CurrentItem;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setHandlers(@Nullable fi.hs.android.common.api.audio.AudioServiceBindingHandler Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStatusPlaylistObservableField((androidx.databinding.ObservableField<java.util.List<fi.hs.android.common.api.audio.PlaylistItem>>) object, fieldId);
            case 1 :
                // Dispatches by slot number; both handlers react only to field id 0, the
                // whole-observable change.
                return onChangeStatusIndexObservableField((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStatusPlaylistObservableField(androidx.databinding.ObservableField<java.util.List<fi.hs.android.common.api.audio.PlaylistItem>> StatusPlaylistObservableField, int fieldId) {
        // field id 0: the whole observable changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Marks the playlist bit; returning true asks the framework for a rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatusIndexObservableField(androidx.databinding.ObservableInt StatusIndexObservableField, int fieldId) {
        // field id 0: the whole observable changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fi.hs.android.common.api.audio.AudioServiceStatus status = mStatus;
        boolean statusPlaylistCanGoFurther = false;
        int countColor = 0;
        int statusIndexValue = 0;
        int statusPlaylistSize = 0;
        android.text.Spannable currentItemPlaylistText = null;
        fi.hs.android.common.api.audio.PlaylistItem currentItem = mCurrentItem;
        androidx.databinding.ObservableInt statusIndexObservableField = null;
        fi.hs.android.common.api.audio.AudioServiceBindingHandler handlers = mHandlers;
        androidx.databinding.ObservableField<java.util.List<fi.hs.android.common.api.audio.PlaylistItem>> statusPlaylistObservableField = null;
        java.util.List<fi.hs.android.common.api.audio.PlaylistItem> statusPlaylist = null;
        OnClickListenerImpl handlersOnClickNext = null;

        // Mask 0x47: playlist, index, status or full rebind each recompute the next-button state.
        long dirtyFlagsOrNot = dirtyFlags & 0x47L;
        if (dirtyFlagsOrNot != 0) {


                if (status != null) {
                    // read status.playlistObservableField
                    statusPlaylistObservableField = status.getPlaylistObservableField();
                    // read status.indexObservableField
                    statusIndexObservableField = status.getIndexObservableField();
                }
                updateRegistration(0, statusPlaylistObservableField);
                // Moves both listeners to the fields of the current status, or removes them when
                // status is null.
                updateRegistration(1, statusIndexObservableField);


                if (statusPlaylistObservableField != null) {
                    // read status.playlistObservableField.get()
                    statusPlaylist = statusPlaylistObservableField.get();
                }
                if (statusIndexObservableField != null) {
                    // read status.indexObservableField.get()
                    statusIndexValue = statusIndexObservableField.get();
                }


                // Example: a list of 4 with index 3 gives 3 < 3, false, so next is disabled and
                // tinted white30; index 0 gives 0 < 3, true, enabled and white. A null status or
                // list yields 0 < -1, disabled.
                if (statusPlaylist != null) {
                    // read status.playlistObservableField.get().size()
                    statusPlaylistSize = statusPlaylist.size();
                }
            // read (status.indexObservableField.get()) < (status.playlistObservableField.get().size() - 1)
            statusPlaylistCanGoFurther = (statusIndexValue) < (statusPlaylistSize - 1);
            if((dirtyFlags & 0x47L) != 0) {
                if(statusPlaylistCanGoFurther) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read statusPlaylistCanGoFurther ? @color/white : @color/white30
                countColor = statusPlaylistCanGoFurther ? getColorFromResource(mboundView3, R.color.white) : getColorFromResource(mboundView3, R.color.white30);
        }

        // Mask 0x48: rewritten on current-item or full-rebind changes; a null item gives null
        // text.
        if ((dirtyFlags & 0x48L) != 0) {




            if (currentItem != null) {
                // read currentItem.playlistText
                currentItemPlaylistText = currentItem.playlistText;
            }
        }
        if ((dirtyFlags & 0x50L) != 0) {



                // Null handlers leave the listener null, which clears the next button's click
                // listener below.
                if (handlers != null) {
                    // read handlers::onClickNext
                    handlersOnClickNext = mHandlersOnClickNextAndroidViewViewOnClickListener;
                    if (handlersOnClickNext == null) {
                        handlersOnClickNext = new OnClickListenerImpl();
                        mHandlersOnClickNextAndroidViewViewOnClickListener = handlersOnClickNext;
                    }
                    // Only the handler is swapped; the listener object stays the same between
                    // passes.
                    handlersOnClickNext.value = handlers;
                }
        }
        if ((dirtyFlags & 0x50L) != 0) {

            // The included play/pause binding receives the same handlers as the next button.
            this.mboundView11.setHandlers(handlers);
            this.mboundView3.setOnClickListener(handlersOnClickNext);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            // Mask 0x44: the status is forwarded only after setStatus or a full rebind, not on
            // playlist or index changes alone.
            this.mboundView11.setStatus(status);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, currentItemPlaylistText);
        }
        if ((dirtyFlags & 0x47L) != 0) {

            this.mboundView3.setEnabled(statusPlaylistCanGoFurther);
            // Tinting needs API 21; on older versions only the enabled state changes.
            if(getBuildSdkInt() >= 21) {
                this.mboundView3.setImageTintList(android.content.res.ColorStateList.valueOf(countColor));
            }
        }
        // Flushes the included binding after its setters ran above, so both layouts update
        // together.
        executeBindingsOn(mboundView11);
    }
    /**
     * Forwards clicks to value.onClickNext; attached only while handlers is non-null, so value is
     * set whenever the button can fire it.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        public fi.hs.android.common.api.audio.AudioServiceBindingHandler value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickNext(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): status.playlistObservableField
        flag 1 (0x2L): status.indexObservableField
        flag 2 (0x4L): status
        flag 3 (0x8L): currentItem
        flag 4 (0x10L): handlers
        flag 6 (0x40L): null
        flag 7 (0x80L): statusPlaylistCanGoFurther ? 0 : 1
        flag 8 (0x100L): statusPlaylistCanGoFurther ? 1 : 0
    flag mapping end*/
}
