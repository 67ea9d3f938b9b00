/*
 * Binds one audio section row: a title, an optional subtitle, and play, pause and progress
 * controls whose visibility depends on whether the section is active and on the audio service
 * status. Setters and observed field changes OR bits into mDirtyFlags and request a rebind.
 * executeBindings takes a snapshot of the flags, clears them, and recomputes only the values whose
 * bits are set, adding derived bits as it goes so later steps know which status comparisons still
 * need making. Three ObservableFields (status, isActive and subtitle) are registered under local
 * ids 0–2, so their changes come back through onFieldChange. Clicking the row calls the handler's
 * onPlay with the section's TTS content, and the pause button calls the handler's onPause through
 * a reused listener object.
 */
package fi.hs.android.audio.databinding;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import fi.hs.android.audio.R;
import fi.hs.android.audio.generated.callback.OnClickListener;
import fi.hs.android.audio.sections.SectionBindingHandler;
import fi.hs.android.audio.sections.SectionData;
import fi.hs.android.common.api.audio.AudioServiceStatus;
import fi.hs.android.common.api.audio.Status;
import fi.hs.android.common.databinding.BindingUtilsKt;

/**
 * Holds the row views that the base binding does not expose (root frame, clickable container,
 * title and subtitle text) and implements the click callback interface that mCallback3 is built
 * with.
 */
public class AudioSectionsItemBindingImpl extends AudioSectionsItemBinding implements OnClickListener.Listener {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Only the text layout is found by id, in slot 7, which the constructor casts to
        // LinearLayout; slots 0–6 are the views that receive bound values, and their tags are
        // cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text, 7);
    }
    // views
    @NonNull
    public final FrameLayout mboundView0;
    @NonNull
    public final ConstraintLayout mboundView1;
    @NonNull
    public final TextView mboundView2;
    @NonNull
    public final TextView mboundView3;
    // listeners
    @Nullable
    public final View.OnClickListener mCallback3;
    /**
     * Created lazily on the first rebind that has a handler, then pointed at the current handler
     * on each later handler rebind, so the pause button keeps one listener instance across handler
     * changes.
     */
    @Nullable
    public OnClickListenerImpl mHandlerOnPauseAndroidViewViewOnClickListener;

    public AudioSectionsItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 8 covers indexes 0–7, all of which the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private AudioSectionsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 lines up with the three local field ids 0, 1 and 2 that updateRegistration and
        // onFieldChange use.
        super(bindingComponent, root, 3
            , (ImageView) bindings[6]
            , (ImageView) bindings[5]
            , (ProgressBar) bindings[4]
            , (LinearLayout) bindings[7]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.pause.setTag(null);
        this.play.setTag(null);
        this.progressBar.setTag(null);
        // The row-click callback is created before invalidateAll, because the first binding pass
        // attaches mCallback3 under the 0x20 bit.
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, leaving only 0x20 set. Every mask tested in
                // executeBindings contains 0x20, so this bit alone forces every block to run and
                // covers any narrower bits pending before.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True between a setter or field change and the next executeBindings, which clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setData(@Nullable SectionData Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x8 is part of the 0x2b, 0x28 and 0x2c masks, so new data re-reads active state,
            // title, disabled, subtitle and status, but not the handler-only 0x30 block.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public void setHandler(@Nullable SectionBindingHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x10 appears only in the 0x30 mask, so a new handler just rewires the pause
            // listener.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateRegistration calls in executeBindings. Unknown ids return
        // false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeDataStatusServiceStatusObservableField((ObservableField<Status>) object, fieldId);
            case 1 :
                return onChangeDataIsActive((ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeDataSubtitle((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // field id 0 is BR._all
    private boolean onChangeDataStatusServiceStatusObservableField(ObservableField<Status> DataStatusServiceStatusObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 is inside the 0x2b mask, so a status change reruns the isActive block,
                    // which re-derives the bits that gate the status comparisons.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataIsActive(ObservableField<java.lang.Boolean> DataIsActive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataSubtitle(ObservableField<java.lang.String> DataSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change that arrives mid-pass sets fresh bits
        // and leads to another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean dataIsActiveGet = false;
        boolean dataIsActiveInverse = false;
        java.lang.String dataSubtitleGet = null;
        java.lang.String dataTitle = null;
        SectionData data = mData;
        SectionBindingHandler handler = mHandler;
        boolean dataSubtitleNotNull = false;
        boolean dataDisabled = false;
        boolean dataDisabledInverse = false;
        int dataDisabledPauseColor = 0;
        int dataDisabledPlayColor = 0;
        AudioServiceStatus dataStatusService = null;
        ObservableField<java.lang.String> dataSubtitle = null;
        ObservableField<java.lang.Boolean> dataIsActive = null;
        ObservableField<Status> dataStatusServiceStatusObservableField = null;
        Status dataStatusServiceStatusObservableFieldGet = null;
        OnClickListenerImpl handlerOnPauseAndroidViewViewOnClickListener = null;
        boolean statusIdle = false;
        boolean pauseVisible = false;
        boolean progressBarVisible = false;

        // 0x2f covers every source bit except the handler's 0x10.
        if ((dirtyFlags & 0x2fL) != 0) {


            // 0x2b means status, isActive, data or a full rebind. Active state is re-read on each
            // of these because it gates all three control visibilities.
            if ((dirtyFlags & 0x2bL) != 0) {

                    if (data != null) {
                        // read data.isActive
                        dataIsActive = data.isActive();
                    }
                    // This re-registers id 1 on whichever isActive field data now holds, or on
                    // null when data is null, so onFieldChange follows the current object.
                    updateRegistration(1, dataIsActive);


                    // read data.isActive.get()
                    dataIsActiveGet = ViewDataBinding.safeUnbox(dataIsActive != null ? dataIsActive.get() : null);
                // Active sets 0x2000 and 0x20000, which later allow the PLAYING and PREPARING
                // checks; inactive sets 0x1000 and 0x10000, which nothing below tests.
                if((dirtyFlags & 0x2bL) != 0) {
                    if(dataIsActiveGet) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000L;
                    }
                }
                    // read !data.isActive.get()
                    dataIsActiveInverse = !dataIsActiveGet;
                // An active row (inverse false) gets 0x100000, which enables the IDLE, PAUSED,
                // ERROR and COMPLETED chain. An inactive row gets 0x200000, and its play button is
                // shown at the end regardless.
                if((dirtyFlags & 0x2bL) != 0) {
                    if(dataIsActiveInverse) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
            }

            // Title and disabled come straight from data, so only a data change or a full rebind
            // re-reads them.
            if ((dirtyFlags & 0x28L) != 0) {


                    if (data != null) {
                        // read data.title
                        dataTitle = data.getTitle();
                        // read data.disabled
                        dataDisabled = data.getDisabled();
                    }

                if((dirtyFlags & 0x28L) != 0) {
                    if(dataDisabled) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x4000L;
                    }
                }
                    // read !data.disabled
                    dataDisabledInverse = !dataDisabled;

                    // read data.disabled ? @color/white30 : @color/white
                    dataDisabledPauseColor = dataDisabled ? getColorFromResource(pause, R.color.white30) : getColorFromResource(pause, R.color.white);
                    // read data.disabled ? @color/white30 : @color/white
                    dataDisabledPlayColor = dataDisabled ? getColorFromResource(play, R.color.white30) : getColorFromResource(play, R.color.white);
            }

            // Bit 0x2c means subtitle, data or a full rebind. Id 2 is re-registered so that later
            // subtitle edits mark 0x4.
            if ((dirtyFlags & 0x2cL) != 0) {


                    if (data != null) {
                        // read data.subtitle
                        dataSubtitle = data.getSubtitle();
                    }
                    updateRegistration(2, dataSubtitle);


                    if (dataSubtitle != null) {
                        // read data.subtitle.get()
                        dataSubtitleGet = dataSubtitle.get();
                    }


                    // read data.subtitle.get() != null
                    dataSubtitleNotNull = (dataSubtitleGet) != (null);
            }
        }

        if ((dirtyFlags & 0x30L) != 0) {

                // With a null handler the local listener stays null, and the pause click listener
                // is then cleared at the end of the pass.
                if (handler != null) {
                    // read handler::onPause
                    if (mHandlerOnPauseAndroidViewViewOnClickListener == null) {
                        mHandlerOnPauseAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    mHandlerOnPauseAndroidViewViewOnClickListener.value = handler;
                    handlerOnPauseAndroidViewViewOnClickListener = mHandlerOnPauseAndroidViewViewOnClickListener;
                }
        }
        // 0x2000, 0x20000 and 0x100000 are set only for active rows, so an inactive row neither
        // reads status nor re-registers id 0 in this pass.
        if ((dirtyFlags & 0x122000L) != 0) {


                if (data != null) {
                    // read data.statusService
                    dataStatusService = data.getStatusService();
                }


                if (dataStatusService != null) {
                    // read data.statusService.getStatusObservableField()
                    dataStatusServiceStatusObservableField = dataStatusService.getStatusObservableField();
                }
                updateRegistration(0, dataStatusServiceStatusObservableField);


                if (dataStatusServiceStatusObservableField != null) {
                    // read data.statusService.getStatusObservableField().get()
                    dataStatusServiceStatusObservableFieldGet = dataStatusServiceStatusObservableField.get();
                }

            // The IDLE comparison runs only for active rows. A false result sets 0x40000, the only
            // path that leads to the PAUSED comparison below.
            if((dirtyFlags & 0x100000L) != 0) {

                    // read status == Status.IDLE
                    statusIdle = (dataStatusServiceStatusObservableFieldGet) == (Status.IDLE);
                if((dirtyFlags & 0x100000L) != 0) {
                    if(statusIdle) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
            }
            // Bit 0x2000 exists only when the row is active, so a playing status on an inactive
            // row leaves pauseVisible false.
            if((dirtyFlags & 0x2000L) != 0) {

                    // read status == Status.PLAYING
                    pauseVisible = (dataStatusServiceStatusObservableFieldGet) == (Status.PLAYING);
            }
            if((dirtyFlags & 0x20000L) != 0) {

                    // read status == Status.PREPARING
                    progressBarVisible = (dataStatusServiceStatusObservableFieldGet) == (Status.PREPARING);
            }
        }

        // The isActive gate is applied again here, so pause and progress stay hidden for inactive
        // rows whatever the status.
        if ((dirtyFlags & 0x2bL) != 0) {

                // read data.isActive.get() ? status == Status.PLAYING : false
                pauseVisible = dataIsActiveGet ? pauseVisible : false;
                // read data.isActive.get() ? status == Status.PREPARING : false
                progressBarVisible = dataIsActiveGet ? progressBarVisible : false;
        }
        // Play visibility is built as a short-circuit chain of IDLE, PAUSED, ERROR and COMPLETED,
        // each comparison made only when the earlier ones failed, as signalled by 0x40000, 0x400
        // and 0x40. Example for an active row with status PAUSED: IDLE is false and sets 0x40000,
        // PAUSED is true and sets 0x800, so ERROR is skipped; 0x80 is set, so COMPLETED is
        // skipped, and play is shown. With PLAYING, all four are false, so play is hidden and
        // pause is shown.
        boolean statusIdleOrPaused = false;
        boolean statusIdlePausedOrError = false;
        boolean playVisible = false;

        if ((dirtyFlags & 0x40000L) != 0) {
                // read status == Status.PAUSED
                statusIdleOrPaused = (dataStatusServiceStatusObservableFieldGet) == (Status.PAUSED);
        }

        if ((dirtyFlags & 0x100000L) != 0) {

                // read status == Status.IDLE ? true : status == Status.PAUSED
                statusIdleOrPaused = statusIdle ? true : statusIdleOrPaused;
            if((dirtyFlags & 0x100000L) != 0) {
                if(statusIdleOrPaused) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }

        if ((dirtyFlags & 0x400L) != 0) {
                // read status == Status.ERROR
                statusIdlePausedOrError = (dataStatusServiceStatusObservableFieldGet) == (Status.ERROR);
        }

        if ((dirtyFlags & 0x100000L) != 0) {

                // read (status is IDLE or PAUSED) ? true : status == Status.ERROR
                statusIdlePausedOrError = statusIdleOrPaused ? true : statusIdlePausedOrError;
            if((dirtyFlags & 0x100000L) != 0) {
                if(statusIdlePausedOrError) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }

        if ((dirtyFlags & 0x40L) != 0) {
                // read status == Status.COMPLETED
                playVisible = (dataStatusServiceStatusObservableFieldGet) == (Status.COMPLETED);
        }

        if ((dirtyFlags & 0x100000L) != 0) {
                // read (status is IDLE, PAUSED or ERROR) ? true : status == Status.COMPLETED
                playVisible = statusIdlePausedOrError ? true : playVisible;
        }

        // For inactive rows play is shown whatever the status, which lets an idle row offer
        // playback.
        if ((dirtyFlags & 0x2bL) != 0) {
                // read !data.isActive.get() ? true : (status is IDLE, PAUSED, ERROR or COMPLETED)
                playVisible = dataIsActiveInverse ? true : playVisible;
        }

        // Only invalidateAll sets 0x20, so the row click is attached in the constructor's first
        // pass and again only on full rebinds.
        if ((dirtyFlags & 0x20L) != 0) {

            this.mboundView1.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // The container and both buttons are enabled exactly when data.disabled is false; with
            // null data that means enabled, with a null title and white tints.
            this.mboundView1.setEnabled(dataDisabledInverse);
            TextViewBindingAdapter.setText(this.mboundView2, dataTitle);
            this.pause.setEnabled(dataDisabledInverse);
            this.play.setEnabled(dataDisabledInverse);
            // setImageTintList exists on ImageView only from API 21, so older devices get
            // enabled-state changes here but no tint change.
            if (getBuildSdkInt() >= 21) {
                this.pause.setImageTintList(ColorStateList.valueOf(dataDisabledPauseColor));
                this.play.setImageTintList(ColorStateList.valueOf(dataDisabledPlayColor));
            }
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, dataSubtitleGet);
            // The subtitle view's visibility follows dataSubtitleNotNull, and its text is set in
            // the same pass so the two stay consistent.
            BindingUtilsKt.viewVisibleIf(this.mboundView3, dataSubtitleNotNull);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // This receives null whenever the handler is null, which detaches the pause action for
            // that pass.
            this.pause.setOnClickListener(handlerOnPauseAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x2bL) != 0) {

            // All three control visibilities are applied together whenever active state, status or
            // data changed.
            BindingUtilsKt.viewInvisibleUnless(this.pause, pauseVisible);
            BindingUtilsKt.viewInvisibleUnless(this.play, playVisible);
            BindingUtilsKt.viewInvisibleUnless(this.progressBar, progressBarVisible);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // data != null
        boolean dataJavaLangObjectNull = false;
        // handler
        SectionBindingHandler handler = mHandler;
        // data
        SectionData data = mData;
        // data.ttsContent
        fi.hs.android.common.api.audio.TtsContent dataTtsContent = null;



        // mHandler and mData are each read once into locals. onPlay is called only when both are
        // non-null, and a null ttsContent returned by data is passed on as is. sourceId is not
        // examined, since mCallback3, created with id 1, is the only callback built here.
        handlerJavaLangObjectNull = (handler) != (null);
        dataJavaLangObjectNull = (data) != (null);
        if (dataJavaLangObjectNull) {




            // read data.ttsContent
            dataTtsContent = data.getTtsContent();
        }
        if ((handlerJavaLangObjectNull) && (dataJavaLangObjectNull)) {



            handler.onPlay(callbackArg_0, dataTtsContent);
        }
    }
    /**
     * onClick forwards to value.onPause. An instance is attached to the pause button only in a
     * pass where value was just set to a non-null handler.
     */
    public static class OnClickListenerImpl implements View.OnClickListener{
        public SectionBindingHandler value;
        @Override
        public void onClick(View arg0) {
            this.value.onPause(arg0); 
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.statusService.getStatusObservableField()
        flag 1 (0x2L): data.isActive
        flag 2 (0x4L): data.subtitle
        flag 3 (0x8L): data
        flag 4 (0x10L): handler
        flag 5 (0x20L): null
        flag 6 (0x40L): status is not IDLE, PAUSED or ERROR
        flag 7 (0x80L): status is IDLE, PAUSED or ERROR
        flag 8 (0x100L): !data.disabled
        flag 9 (0x200L): data.disabled
        flag 10 (0x400L): status is not IDLE or PAUSED
        flag 11 (0x800L): status is IDLE or PAUSED
        flag 12 (0x1000L): !data.isActive.get()
        flag 13 (0x2000L): data.isActive.get(), checks status == Status.PLAYING
        flag 14 (0x4000L): !data.disabled
        flag 15 (0x8000L): data.disabled
        flag 16 (0x10000L): !data.isActive.get()
        flag 17 (0x20000L): data.isActive.get(), checks status == Status.PREPARING
        flag 18 (0x40000L): status != Status.IDLE
        flag 19 (0x80000L): status == Status.IDLE
        flag 20 (0x100000L): data.isActive.get(), checks status == Status.IDLE
        flag 21 (0x200000L): !data.isActive.get()
    flag mapping end*/
}
