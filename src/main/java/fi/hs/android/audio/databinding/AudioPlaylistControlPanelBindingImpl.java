/*
 * Binds the playlist control panel: a text showing the current item's playlist text, a next button
 * and an included play/pause button binding. Inputs come from setters for status, current item and
 * handlers, plus the status's playlist and index observables, registered in slots 0 and 1.
 * executeBindings decides whether a later item exists, enables and tints the next button to match,
 * routes its click to the handlers' onClickNext, and passes status and handlers to the included
 * binding before running that binding's pending work in the same pass. invalidateAll and
 * hasPendingBindings also reach into the included binding.
 */
package fi.hs.android.audio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


public class AudioPlaylistControlPanelBindingImpl extends AudioPlaylistControlPanelBinding  {

    /**
     * Five binding slots; the LinearLayout in slot 1 contains an include of
     * audio_playlist_control_play_pause_button, whose binding is placed in slot 4.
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
     * Listener kept across passes; later passes only swap the handler it forwards to.
     */
    @Nullable
    public OnClickListenerImpl mHandlersOnClickNextAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set; invalidateAll in the constructor then replaces it with 0x40.
     */
    public long mDirtyFlags = -1L;

    public AudioPlaylistControlPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, null));
    }
    private AudioPlaylistControlPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local observable slots: 0 for the playlist field, 1 for the index field.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[0]
            );
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (fi.hs.android.audio.databinding.AudioPlaylistControlPlayPauseButtonBinding) bindings[4];
        // Registers the included binding as a child of this one.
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
        // The included binding has its own dirty flags, so it must be invalidated separately for
        // its views to be rewritten.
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
        // Work pending in the included binding counts as pending here too.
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
                // Slot 1 holds an ObservableInt, so it needs a different cast from slot 0.
                return onChangeStatusIndexObservableField((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStatusPlaylistObservableField(androidx.databinding.ObservableField<java.util.List<fi.hs.android.common.api.audio.PlaylistItem>> StatusPlaylistObservableField, int fieldId) {
        // field id 0: the whole observable changed
        if (fieldId == 0) {
            synchronized(this) {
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

        // Mask 0x47 covers the playlist, index, status and full-rebind bits; each of them
        // recomputes the next-button state.
        long dirtyFlagsOrNot = dirtyFlags & 0x47L;
        if (dirtyFlagsOrNot != 0) {


                if (status != null) {
                    // read status.playlistObservableField
                    statusPlaylistObservableField = status.getPlaylistObservableField();
                    // read status.indexObservableField
                    statusIndexObservableField = status.getIndexObservableField();
                }
                updateRegistration(0, statusPlaylistObservableField);
                // Re-points both slots at the current status's fields, or drops the listeners when
                // status is null, so a replaced status is observed from now on.
                updateRegistration(1, statusIndexObservableField);


                if (statusPlaylistObservableField != null) {
                    // read status.playlistObservableField.get()
                    statusPlaylist = statusPlaylistObservableField.get();
                }
                if (statusIndexObservableField != null) {
                    // read status.indexObservableField.get()
                    statusIndexValue = statusIndexObservableField.get();
                }


                // Example: index 1 in a list of 3 gives 1 < 2, so next is enabled with the white
                // tint; index 2 gives 2 < 2, false, so it is disabled and tinted white30. A null
                // status or list leaves index 0 and size 0, and 0 < -1 disables next.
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

        // Mask 0x48: current-item or full-rebind bit; a null item leaves the playlist text null.
        if ((dirtyFlags & 0x48L) != 0) {




            if (currentItem != null) {
                // read currentItem.playlistText
                currentItemPlaylistText = currentItem.playlistText;
            }
        }
        if ((dirtyFlags & 0x50L) != 0) {



                // With null handlers the listener stays null, so the click listener is removed
                // from the next button below.
                if (handlers != null) {
                    // read handlers::onClickNext
                    handlersOnClickNext = mHandlersOnClickNextAndroidViewViewOnClickListener;
                    if (handlersOnClickNext == null) {
                        handlersOnClickNext = new OnClickListenerImpl();
                        mHandlersOnClickNextAndroidViewViewOnClickListener = handlersOnClickNext;
                    }
                    // Reuses one listener instance and only replaces its handler, so new handlers
                    // do not allocate a new listener.
                    handlersOnClickNext.value = handlers;
                }
        }
        if ((dirtyFlags & 0x50L) != 0) {

            // Handlers go to the included play/pause binding as well as to the next button.
            this.mboundView11.setHandlers(handlers);
            this.mboundView3.setOnClickListener(handlersOnClickNext);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            // Mask 0x44: the included binding gets the status again after setStatus or a full
            // rebind, not when only the playlist or index observable changed.
            this.mboundView11.setStatus(status);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, currentItemPlaylistText);
        }
        if ((dirtyFlags & 0x47L) != 0) {

            this.mboundView3.setEnabled(statusPlaylistCanGoFurther);
            // setImageTintList exists only from API 21, so on older versions the next button is
            // enabled or disabled without the tint.
            if(getBuildSdkInt() >= 21) {
                this.mboundView3.setImageTintList(android.content.res.ColorStateList.valueOf(countColor));
            }
        }
        // Runs the included binding's pending work now, after the setters above have marked it, so
        // both layouts update in one pass.
        executeBindingsOn(mboundView11);
    }
    /**
     * Forwards clicks to value.onClickNext; it is only attached while handlers is non-null, so
     * value is set whenever it can be clicked.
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
