/*
 * Shows the name of the status's current content in the playlist activity title. Changes reach the
 * binding two ways: setStatus replaces the whole AudioServiceStatus, and a listener on that
 * status's content ObservableField reports in-place changes through onFieldChange. Either path
 * sets a dirty bit and requests a rebind. executeBindings then walks status, its observable, the
 * content and its name, stopping at the first null, and writes the result into the title.
 */
package fi.hs.android.audio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


public class AudioPlaylistActivityBindingImpl extends AudioPlaylistActivityBinding  {

    /**
     * Maps ids of views that carry no binding expressions to array slots, so mapBindings also
     * fills slots 2 to 4 with the toolbar, change-playlist text and fragment container.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.changePlaylist, 3);
        sViewsWithIds.put(R.id.fragment, 4);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    public long mDirtyFlags = -1L;

    public AudioPlaylistActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root layout, 1 the title, and 2 to 4 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private AudioPlaylistActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, id 0, used for the status's content field.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the full-rebind bit, and it lies inside the 0x7 mask that guards the
                // title update.
                mDirtyFlags = 0x4L;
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
    public void setStatus(@Nullable fi.hs.android.common.api.audio.AudioServiceStatus Status) {
        this.mStatus = Status;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only slot registered, through updateRegistration in
                // executeBindings.
                return onChangeStatusContentObservableContent((androidx.databinding.ObservableField<fi.hs.android.common.api.audio.TtsContent>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStatusContentObservableContent(androidx.databinding.ObservableField<fi.hs.android.common.api.audio.TtsContent> StatusContentObservableContent, int fieldId) {
        // field id 0: the whole observable changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Returning true after setting the bit tells the framework a rebind is
                    // required.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fi.hs.android.common.api.audio.AudioServiceStatus status = mStatus;
        java.lang.String statusContentName = null;
        androidx.databinding.ObservableField<fi.hs.android.common.api.audio.TtsContent> statusContentObservableContent = null;
        fi.hs.android.common.api.audio.TtsContent statusContent = null;

        // Mask 0x7 covers content-field change, status change and full rebind, so each of them
        // recomputes the title.
        long dirtyFlagsOrNot = dirtyFlags & 0x7L;
        if (dirtyFlagsOrNot != 0) {



                if (status != null) {
                    // read status.contentObservableField
                    statusContentObservableContent = status.getContentObservableField();
                }
                // Re-points slot 0 at the current observable, or drops the listener when it is
                // null, so after setStatus the new status's field is the one observed.
                updateRegistration(0, statusContentObservableContent);


                if (statusContentObservableContent != null) {
                    // read status.contentObservableField.get()
                    statusContent = statusContentObservableContent.get();
                }


                // Example: a status whose content field holds null leaves statusContentName null,
                // so the title is set to null text; a null status gives the same result.
                if (statusContent != null) {
                    // read status.contentObservableField.get().name
                    statusContentName = statusContent.name;
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The title is the only view this class writes; the other views are only held for
            // outside use.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, statusContentName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): status.contentObservableField
        flag 1 (0x2L): status
        flag 2 (0x4L): null
    flag mapping end*/
}
