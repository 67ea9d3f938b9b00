/*
 * Concrete fragment binding that does no view work of its own: it passes data, handlers and status
 * to the included control panel binding and then runs that binding. Each setter sets one bit and
 * requests a rebind. executeBindings takes the bits under the lock, forwards only the values whose
 * bit or the all bit is set, and then calls executeBindingsOn so the panel's pass uses them.
 */
package fi.hs.android.audio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


public class AudioPlayerFragmentBindingImpl extends AudioPlayerFragmentBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: the root at 0, the control panel include at 1 placed inside the root at
        // index 0, and viewPager, found by id, at 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"audio_player_control_panel"},
            new int[] {1},
            new int[] {R.layout.audio_player_control_panel});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.viewPager, 2);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public AudioPlayerFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AudioPlayerFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 is the single observable slot, id 0, which onFieldChange maps to the
        // control panel.
        super(bindingComponent, root, 1
            , (fi.hs.android.audio.databinding.AudioPlayerControlPanelBinding) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            );
        // Registered as contained so the panel's rebind requests go through this binding.
        if (this.controlPanel != null) {
            setContainedBinding(this.controlPanel);
        }
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the all bit, and each mask in executeBindings includes it. A full pass
                // therefore forwards all three values, including nulls.
                mDirtyFlags = 0x10L;
        }
        // The panel is invalidated too, so it redraws from the values forwarded next.
        controlPanel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (controlPanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setHandlers(@Nullable fi.hs.android.common.api.audio.AudioServiceBindingHandler Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            // Bit 0x2, as listed in the flag mapping below.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    public void setStatus(@Nullable fi.hs.android.common.api.audio.AudioServiceStatus Status) {
        this.mStatus = Status;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }
    public void setData(@Nullable fi.hs.android.audio.player.AudioPlayerFragment.Data Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeControlPanel((fi.hs.android.audio.databinding.AudioPlayerControlPanelBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeControlPanel(fi.hs.android.audio.databinding.AudioPlayerControlPanelBinding ControlPanel, int fieldId) {
        // Only a whole-object change, fieldId 0, sets bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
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
        fi.hs.android.common.api.audio.AudioServiceBindingHandler handlers = mHandlers;
        fi.hs.android.common.api.audio.AudioServiceStatus status = mStatus;
        fi.hs.android.audio.player.AudioPlayerFragment.Data data = mData;
        // 0x18 is the all bit plus the data bit. For example, after setData alone the bits are
        // 0x8, which matches 0x18 but neither 0x12 nor 0x14, so only data is forwarded.
        if ((dirtyFlags & 0x18L) != 0) {
            // The panel's setters only mark its own bits. The work happens when
            // executeBindingsOn runs below.
            this.controlPanel.setData(data);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.controlPanel.setHandlers(handlers);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.controlPanel.setStatus(status);
        }
        // The panel runs its own pass here, after it has received the values.
        executeBindingsOn(controlPanel);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): controlPanel
        flag 1 (0x2L): handlers
        flag 2 (0x4L): status
        flag 3 (0x8L): data
        flag 4 (0x10L): null
    flag mapping end*/
}
