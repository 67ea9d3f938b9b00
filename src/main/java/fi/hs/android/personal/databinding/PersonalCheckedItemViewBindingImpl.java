/*
 * Concrete binding for personal_checked_item_view: a root check-mark image view whose LinearLayout
 * includes a checked_image_view binding and a personal_checked_item_label binding. setData stores
 * the data and sets dirty bit 0x1, while invalidateAll sets bit 0x2 and also invalidates both
 * children. executeBindings takes a snapshot of the bits, applies image sizes from dimension
 * resources on a full invalidation, and forwards the data to the image binding when either bit is
 * set. It then runs both child bindings.
 */
package fi.hs.android.personal.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.checkedimageview.CheckedImageViewData;
import com.fenravo.snap.checkedimageview.databinding.CheckedImageViewBinding;

import fi.hs.android.personal.R;
import fi.hs.android.personal.interest.PersonalItemImageViewWithCheckMark;

public class PersonalCheckedItemViewBindingImpl extends PersonalCheckedItemViewBinding  {

    /**
     * View slot 1, the LinearLayout, contains two included layouts that are stored in binding
     * slots 2 and 3. The total of 4 slots is the count passed to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"checked_image_view", "personal_checked_item_label"},
            new int[] {2, 3},
            new int[] {com.fenravo.snap.checkedimageview.R.layout.checked_image_view,
                R.layout.personal_checked_item_label});
    }
    @NonNull
    public final LinearLayout mboundView1;
    @NonNull
    public final CheckedImageViewBinding mboundView11;
    @NonNull
    public final PersonalCheckedItemLabelBinding mboundView12;
    /**
     * Bit 0x1 means the data changed and bit 0x2 means a full invalidation; the initial -1 is
     * replaced in the constructor.
     */
    public long mDirtyFlags = -1L;

    public PersonalCheckedItemViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, null));
    }

    // The views are mapped before the super constructor runs.
    private PersonalCheckedItemViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (PersonalItemImageViewWithCheckMark) bindings[0]
            );
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (CheckedImageViewBinding) bindings[2];
        // An include is registered as contained only when mapping produced it, so the child's
        // rebind requests are routed through this parent.
        if (this.mboundView11 != null) {
            setContainedBinding(this.mboundView11);
        }
        this.mboundView12 = (PersonalCheckedItemLabelBinding) bindings[3];
        if (this.mboundView12 != null) {
            setContainedBinding(this.mboundView12);
        }
        this.personalCheckedItemView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 bit is dropped. executeBindings still
                // forwards mData because its 0x3 mask includes 0x2.
                mDirtyFlags = 0x2L;
        }
        // Children are invalidated as well, so their own views rebind in the same pass as this
        // one.
        mboundView11.invalidateAll();
        mboundView12.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked under the lock; the children are then asked outside it, and a
            // pending child makes this binding report pending too.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView12.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setData(@Nullable CheckedImageViewData Data) {
        this.mData = Data;
        synchronized(this) {
            // ORs into the flags so that a pending full invalidation (0x2) is kept alongside the
            // data bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        // Schedules executeBindings. Several setData calls made before it runs only set the same
        // bit again, so they end up in a single pass.
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared together under the lock. A change made during the pass
        // therefore sets fresh bits and triggers another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CheckedImageViewData data = mData;

        // Sizes are set only on a full invalidation, because they come from dimension resources
        // that setData does not affect.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView11.setCheckSize(mRoot.getResources().getDimension(R.dimen.personal_tags_ball_check_size));
            this.mboundView11.setImageSize(mRoot.getResources().getDimension(R.dimen.personal_tags_ball_image_size));
        }
        // Mask 0x3 covers both bits. After setData alone, dirtyFlags is 0x1, so data is forwarded
        // and sizes are skipped; after invalidateAll it is 0x2, and both steps run.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView11.setData(data);
        }
        // Children run after their inputs are set, so the image binding applies the new sizes and
        // data in this same pass.
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView12);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
