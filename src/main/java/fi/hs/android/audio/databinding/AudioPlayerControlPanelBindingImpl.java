/*
 * Binds the audio player's control panel layout to three inputs: a status that holds the playlist
 * and the current index, a data object that holds the position and duration text, and a click
 * handler. Setters and observable change callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes those bits under the lock and updates just the views whose
 * inputs changed. Prev and next are enabled and tinted from the index and the playlist size, and
 * four listener stubs forward clicks to the handler. The included play/pause button binding gets
 * the status and handler and is run at the end of each pass.
 */
package fi.hs.android.audio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;


public class AudioPlayerControlPanelBindingImpl extends AudioPlayerControlPanelBinding  {

    /**
     * Describes the one included layout: the LinearLayout in binding slot 3 hosts the play/pause
     * button layout, and that layout's binding goes into slot 8 of the 11 slots that mapBindings
     * fills.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views located by id rather than by layout tag: seekBarContainer in slot 9 and seekBar in
     * slot 10. The constructor passes both to the superclass instead of keeping them here.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(3, 
            new String[] {"audio_playlist_control_play_pause_button"},
            new int[] {8},
            new int[] {R.layout.audio_playlist_control_play_pause_button});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.seekBarContainer, 9);
        sViewsWithIds.put(R.id.seekBar, 10);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final fi.hs.android.common.ui.constantWidthViews.NumberView mboundView1;
    @NonNull
    public final fi.hs.android.common.ui.constantWidthViews.NumberView mboundView2;
    @NonNull
    public final android.widget.LinearLayout mboundView3;
    /**
     * Binding of the included play/pause button. Invalidation, the pending-binding check, the
     * handler, the status and execution are all passed on to it.
     */
    @NonNull
    public final fi.hs.android.audio.databinding.AudioPlaylistControlPlayPauseButtonBinding mboundView31;
    @NonNull
    public final android.widget.ImageView mboundView4;
    @NonNull
    public final android.widget.ImageView mboundView5;
    @NonNull
    public final android.widget.ImageView mboundView6;
    @NonNull
    public final android.widget.ImageView mboundView7;
    // OnClickListener
    public OnClickListenerImpl mHandlersOnClickFastForwardAndroidViewViewOnClickListener;
    /**
     * This listener and the three beside it are created on the first pass that has non-null
     * handlers. Later passes reuse them and only replace their value.
     */
    public OnClickListenerImpl1 mHandlersOnClickPrevAndroidViewViewOnClickListener;
    public OnClickListenerImpl2 mHandlersOnClickRewindAndroidViewViewOnClickListener;
    public OnClickListenerImpl3 mHandlersOnClickNextAndroidViewViewOnClickListener;
    // dirty flag
    public long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated root and fills an 11-slot array, which the private
     * constructor casts into the typed view fields.
     */
    public AudioPlayerControlPanelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private AudioPlayerControlPanelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable local fields, ids 0 to 3, which onFieldChange
        // dispatches on.
        super(bindingComponent, root, 4
            , (android.widget.SeekBar) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the layout gave this view so that mapBindings could find it. The same is
        // done for each view below.
        this.mboundView0.setTag(null);
        this.mboundView1 = (fi.hs.android.common.ui.constantWidthViews.NumberView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (fi.hs.android.common.ui.constantWidthViews.NumberView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView31 = (fi.hs.android.audio.databinding.AudioPlaylistControlPlayPauseButtonBinding) bindings[8];
        // Registering the included binding as contained links it to this binding, so its rebind
        // requests go through this one.
        if (this.mboundView31 != null) {
            setContainedBinding(this.mboundView31);
        }
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        // Stores this binding on the root view under the library's dataBinding id, which is where
        // DataBindingUtil.getBinding looks it up.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Marks everything dirty so that the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the all bit, and every mask tested in executeBindings includes it. The
                // other bits are 0x1 position text, 0x2 playlist field, 0x4 duration text, 0x8
                // index field, 0x10 status, 0x20 data and 0x40 handlers.
                mDirtyFlags = 0x80L;
        }
        // The included button takes its values from this binding, so it is invalidated along with
        // it.
        mboundView31.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a pass is owed, whether it comes from a setter, an
            // observable change or invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView31.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setHandlers(@Nullable fi.hs.android.common.api.audio.AudioServiceBindingHandler Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            // Only stores the value, marks bit 0x40 and schedules a rebind. The views are changed
            // later, in executeBindings.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    public void setStatus(@Nullable fi.hs.android.common.api.audio.AudioServiceStatus Status) {
        this.mStatus = Status;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    public void setData(@Nullable fi.hs.android.audio.player.AudioPlayerFragment.Data Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateRegistration calls in executeBindings: 0 position text, 1
        // playlist, 2 duration text, 3 index. Returning true requests a rebind, and unknown ids
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeDataMediaPositionText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeStatusPlaylistObservableField((androidx.databinding.ObservableField<java.util.List<fi.hs.android.common.api.audio.PlaylistItem>>) object, fieldId);
            case 2 :
                return onChangeDataMediaDurationText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeStatusIndexObservableField((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataMediaPositionText(androidx.databinding.ObservableField<java.lang.String> DataMediaPositionText, int fieldId) {
        // Only fieldId 0, which means the whole observable changed, sets the bit. Any other
        // property id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatusPlaylistObservableField(androidx.databinding.ObservableField<java.util.List<fi.hs.android.common.api.audio.PlaylistItem>> StatusPlaylistObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataMediaDurationText(androidx.databinding.ObservableField<java.lang.String> DataMediaDurationText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatusIndexObservableField(androidx.databinding.ObservableInt StatusIndexObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock. A change that arrives during this
            // pass then sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The inputs are read once into locals so the whole pass works from one set of values.
        fi.hs.android.common.api.audio.AudioServiceStatus status = mStatus;
        fi.hs.android.audio.player.AudioPlayerFragment.Data data = mData;
        fi.hs.android.common.api.audio.AudioServiceBindingHandler handlers = mHandlers;
        java.lang.String dataMediaPositionTextGet = null;
        java.util.List<fi.hs.android.common.api.audio.PlaylistItem> statusPlaylistObservableFieldGet = null;
        boolean dataMediaNextButtonEnable = false;
        boolean dataMediaPrevButtonEnable = false;
        androidx.databinding.ObservableField<java.lang.String> dataMediaPositionText = null;
        androidx.databinding.ObservableInt statusIndexObservableField = null;
        java.lang.String dataMediaDurationTextGet = null;
        androidx.databinding.ObservableField<java.util.List<fi.hs.android.common.api.audio.PlaylistItem>> statusPlaylistObservableField = null;
        androidx.databinding.ObservableField<java.lang.String> dataMediaDurationText = null;
        int statusIndexObservableFieldGet = 0;
        int colorWhiteColorWhite30ColorWhite30 = 0;
        int dataMediaNextButtonEnableColorWhiteColorWhite30 = 0;
        int statusPlaylistSize = 0;
        OnClickListenerImpl valueHandlersOnClickFastForward = null;
        OnClickListenerImpl1 valueHandlersOnClickPrev = null;
        OnClickListenerImpl2 valueHandlersOnClickRewind = null;
        OnClickListenerImpl3 valueHandlersOnClickNext = null;

        // 0x9a is the all bit plus the status, index and playlist bits, so any of these recomputes
        // the next button.
        if ((dirtyFlags & 0x9aL) != 0) {
                // A null status leaves both observables null. The index then stays 0 and the size
                // 0, which disables both prev and next.
                if (status != null) {
                    // read status.playlist.observableField
                    statusPlaylistObservableField = status.getPlaylistObservableField();
                    // read status.index.observableField
                    statusIndexObservableField = status.getIndexObservableField();
                }
                // Registration is redone on every pass so that observers follow whichever
                // observable objects status returns now. A null argument leaves nothing registered
                // under that id.
                updateRegistration(1, statusPlaylistObservableField);
                updateRegistration(3, statusIndexObservableField);

                if (statusPlaylistObservableField != null) {
                    // read status.playlist.observableField.get()
                    statusPlaylistObservableFieldGet = statusPlaylistObservableField.get();
                }
                if (statusIndexObservableField != null) {
                    // read status.index.observableField.get()
                    statusIndexObservableFieldGet = statusIndexObservableField.get();
                }
                // A null list leaves the size at 0. For example, with 3 items, index 1 gives 1 < 2
                // and enables next, while index 2 gives 2 < 2 and disables it. An empty playlist
                // gives 0 < -1, so next is disabled.
                if (statusPlaylistObservableFieldGet != null) {
                    statusPlaylistSize = statusPlaylistObservableFieldGet.size();
                }

                // next is enabled unless the current item is the last one
                dataMediaNextButtonEnable = statusIndexObservableFieldGet < statusPlaylistSize - 1;
            if((dirtyFlags & 0x9aL) != 0) {
                if(dataMediaNextButtonEnable) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
                // White when next is enabled and white30 when not, resolved through mboundView7's
                // resources.
                dataMediaNextButtonEnableColorWhiteColorWhite30 = ViewDataBinding.getColorFromResource(mboundView7, dataMediaNextButtonEnable ? R.color.white : R.color.white30);

            // 0x98 leaves out the playlist bit because prev depends only on the index. Index 0
            // disables prev and any larger index enables it.
            if ((dirtyFlags & 0x98L) != 0) {
                // prev is enabled unless the current item is the first one
                dataMediaPrevButtonEnable = statusIndexObservableFieldGet > 0;
                if((dirtyFlags & 0x98L) != 0) {
                    if(dataMediaPrevButtonEnable) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                colorWhiteColorWhite30ColorWhite30 = ViewDataBinding.getColorFromResource(mboundView4, dataMediaPrevButtonEnable ? R.color.white : R.color.white30);
            }
        }

        // 0xa5 covers all, data, duration and position. The inner masks split it so that a
        // position change does not re-read duration, and a duration change does not re-read
        // position.
        if ((dirtyFlags & 0xa5L) != 0) {
            if ((dirtyFlags & 0xa1L) != 0) {
                if (data != null) {
                    // read data.mediaPositionText
                    dataMediaPositionText = data.getMediaPositionText();
                }
                // Id 0 routes later changes of this text to onChangeDataMediaPositionText, which
                // sets only bit 0x1.
                updateRegistration(0, dataMediaPositionText);

                if (dataMediaPositionText != null) {
                    // read data.mediaPositionText.get()
                    dataMediaPositionTextGet = dataMediaPositionText.get();
                }
            }
            if ((dirtyFlags & 0xa4L) != 0) {
                if (data != null) {
                    // read data.mediaDurationText
                    dataMediaDurationText = data.getMediaDurationText();
                }
                updateRegistration(2, dataMediaDurationText);

                if (dataMediaDurationText != null) {
                    // read data.mediaDurationText.get()
                    dataMediaDurationTextGet = dataMediaDurationText.get();
                }
            }
        }

        // Listeners are built only when handlers is non-null. With null handlers the locals stay
        // null, and the views below get null click listeners.
        if ((dirtyFlags & 0xc0L) != 0 && handlers != null) {
                    // read handlers::onClickFastForward
                    mHandlersOnClickFastForwardAndroidViewViewOnClickListener = (mHandlersOnClickFastForwardAndroidViewViewOnClickListener == null) ? new OnClickListenerImpl() : mHandlersOnClickFastForwardAndroidViewViewOnClickListener;
                    mHandlersOnClickFastForwardAndroidViewViewOnClickListener.value = handlers;
                    valueHandlersOnClickFastForward = mHandlersOnClickFastForwardAndroidViewViewOnClickListener;
                    // read handlers::onClickPrev
                    mHandlersOnClickPrevAndroidViewViewOnClickListener = (mHandlersOnClickPrevAndroidViewViewOnClickListener == null) ? new OnClickListenerImpl1() : mHandlersOnClickPrevAndroidViewViewOnClickListener;
                    mHandlersOnClickPrevAndroidViewViewOnClickListener.value = handlers;
                    valueHandlersOnClickPrev = mHandlersOnClickPrevAndroidViewViewOnClickListener;
                    // read handlers::onClickRewind
                    mHandlersOnClickRewindAndroidViewViewOnClickListener = (mHandlersOnClickRewindAndroidViewViewOnClickListener == null) ? new OnClickListenerImpl2() : mHandlersOnClickRewindAndroidViewViewOnClickListener;
                    mHandlersOnClickRewindAndroidViewViewOnClickListener.value = handlers;
                    valueHandlersOnClickRewind = mHandlersOnClickRewindAndroidViewViewOnClickListener;
                    // read handlers::onClickNext
                    mHandlersOnClickNextAndroidViewViewOnClickListener = (mHandlersOnClickNextAndroidViewViewOnClickListener == null) ? new OnClickListenerImpl3() : mHandlersOnClickNextAndroidViewViewOnClickListener;
                    mHandlersOnClickNextAndroidViewViewOnClickListener.value = handlers;
                    valueHandlersOnClickNext = mHandlersOnClickNextAndroidViewViewOnClickListener;
        }

        // Position text goes to mboundView1 and duration to mboundView2. A null data object or a
        // null field passes null text on.
        if ((dirtyFlags & 0xa1L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataMediaPositionTextGet);
        }
        if ((dirtyFlags & 0xa4L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataMediaDurationTextGet);
        }
        // The same handlers go to the included button and to the four image buttons: prev, rewind,
        // fast forward and next.
        if ((dirtyFlags & 0xc0L) != 0) {
            this.mboundView31.setHandlers(handlers);
            this.mboundView4.setOnClickListener(valueHandlersOnClickPrev);
            this.mboundView5.setOnClickListener(valueHandlersOnClickRewind);
            this.mboundView6.setOnClickListener(valueHandlersOnClickFastForward);
            this.mboundView7.setOnClickListener(valueHandlersOnClickNext);
        }
        // The included button gets status only when the status object is replaced or everything is
        // invalidated, not when the index or playlist changes.
        if ((dirtyFlags & 0x90L) != 0) {
            this.mboundView31.setStatus(status);
        }
        if ((dirtyFlags & 0x98L) != 0) {
            this.mboundView4.setEnabled(dataMediaPrevButtonEnable);
            // setImageTintList needs API 21. Older devices get only the enabled state, without the
            // dimmed tint.
            if(ViewDataBinding.SDK_INT >= 21) {
                this.mboundView4.setImageTintList(android.content.res.ColorStateList.valueOf(colorWhiteColorWhite30ColorWhite30));
            }
        }
        if ((dirtyFlags & 0x9aL) != 0) {
            this.mboundView7.setEnabled(dataMediaNextButtonEnable);
            if(ViewDataBinding.SDK_INT >= 21) {
                this.mboundView7.setImageTintList(android.content.res.ColorStateList.valueOf(dataMediaNextButtonEnableColorWhiteColorWhite30));
            }
        }
        // Runs the included button's pass after the setters above have marked its bits.
        executeBindingsOn(mboundView31);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The handler that clicks go to. executeBindings sets it before the listener is attached
         * to mboundView6.
         */
        public fi.hs.android.common.api.audio.AudioServiceBindingHandler value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickFastForward(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public fi.hs.android.common.api.audio.AudioServiceBindingHandler value;
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to mboundView4, whose enabled state follows index > 0.
            this.value.onClickPrev(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        public fi.hs.android.common.api.audio.AudioServiceBindingHandler value;
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to mboundView5.
            this.value.onClickRewind(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        public fi.hs.android.common.api.audio.AudioServiceBindingHandler value;
        @Override
        public void onClick(android.view.View arg0) {
            // Attached to mboundView7, whose enabled state follows index < playlist size - 1.
            this.value.onClickNext(arg0); 
        }
    }
}
