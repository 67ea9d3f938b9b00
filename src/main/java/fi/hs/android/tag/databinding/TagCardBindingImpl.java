/*
 * Concrete binding for tag_card that writes an OnboardingCard.Data's title and text into two
 * TextViews and passes one CheckedImageViewData to both the included checked image view and the
 * follow button. Setters and observable callbacks only OR bits into mDirtyFlags and request a
 * rebind; executeBindings later takes and clears those bits and runs only the blocks their masks
 * hit. Listeners stay on data.text and data.title, so changing those ObservableFields refreshes
 * the matching TextView without another setData call.
 */
package fi.hs.android.tag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.checkedimageview.CheckedImageViewData;

import fi.hs.android.common.api.onboarding.OnboardingCard;
import fi.hs.android.tag.R;

public class TagCardBindingImpl extends TagCardBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Six slots: the include table places follow_button inside view 0, the root, in slot 5,
        // and checked_image_view inside view 1, tagLayout, in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"follow_button"},
            new int[] {5},
            new int[] { com.fenravo.snap.checkedimageview.R.layout.follow_button});
        sIncludes.setIncludes(1, 
            new String[] {"checked_image_view"},
            new int[] {4},
            new int[] { com.fenravo.snap.checkedimageview.R.layout.checked_image_view});
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    public final com.fenravo.snap.checkedimageview.databinding.FollowButtonBinding mboundView01;
    @NonNull
    public final android.widget.TextView mboundView2;
    @NonNull
    public final android.widget.TextView mboundView3;

    /**
     * One bit per entry in the flag mapping at the end of the class; the all-ones start value is
     * replaced by invalidateAll in the constructor.
     */
    public long mDirtyFlags = -1L;

    public TagCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, null));
    }
    private TagCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields, one per onFieldChange case, with dirty bits 0x1, 0x2 and 0x4.
        super(bindingComponent, root, 3
            , (com.fenravo.snap.checkedimageview.databinding.CheckedImageViewBinding) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            );
        // included bindings report their changes to this binding
        if (this.checkedImageView != null) {
            setContainedBinding(this.checkedImageView);
        }
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (com.fenravo.snap.checkedimageview.databinding.FollowButtonBinding) bindings[5];
        if (this.mboundView01 != null) {
            setContainedBinding(this.mboundView01);
        }
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tagLayout.setTag(null);
        // Registers this binding on the root so DataBindingUtil can find it from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 falls inside every mask executeBindings tests (0x33, 0x31, 0x32, 0x28 and
            // 0x20), so the next pass rebuilds everything, including the fixed image and check
            // sizes.
            mDirtyFlags = 0x20L;
        }
        // The included bindings keep their own dirty state, so they are invalidated separately.
        checkedImageView.invalidateAll();
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (checkedImageView.hasPendingBindings()) {
            return true;
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setCheckedImageViewData(@Nullable CheckedImageViewData CheckedImageViewData) {
        this.mCheckedImageViewData = CheckedImageViewData;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Notifies this binding's property listeners; requestRebind then schedules executeBindings
        // instead of updating views right away.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable OnboardingCard.Data Data) {
        this.mData = Data;
        synchronized(this) {
            // 0x10 hits both text masks, 0x31 and 0x32, but not 0x28, so a new data object rereads
            // title and text without touching the image bindings.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 means that every property of the observable changed
        switch (localFieldId) {
            case 0 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                // Any other property id is ignored; returning false means no rebind is requested
                // for it.
                return false;
            case 1 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            case 2 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change that arrives during this
            // pass sets fresh bits and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> dataText = null;
        com.fenravo.snap.checkedimageview.CheckedImageViewData checkedImageViewData = mCheckedImageViewData;
        androidx.databinding.ObservableField<java.lang.String> dataTitle = null;
        java.lang.String dataTitleGet = null;
        fi.hs.android.common.api.onboarding.OnboardingCard.Data data = mData;
        java.lang.String dataTextGet = null;

        if ((dirtyFlags & 0x33L) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {

                if (data != null) {
                    // read data.text
                    dataText = data.getText();
                }
                // Moves the listener for local field 0 to the current text observable; with null
                // data or text it just drops the earlier one.
                updateRegistration(0, dataText);


                if (dataText != null) {
                    // read data.text.get()
                    dataTextGet = dataText.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                if (data != null) {
                    // read data.title
                    dataTitle = data.getTitle();
                }
                updateRegistration(1, dataTitle);


                if (dataTitle != null) {
                    // read data.title.get()
                    dataTitleGet = dataTitle.get();
                }
            }
        }
        // Only invalidateAll sets 0x20, so the check and image sizes, read from dimension
        // resources as pixel floats, are applied once per full invalidation.
        if ((dirtyFlags & 0x20L) != 0) {

            this.checkedImageView.setCheckSize(this.mRoot.getResources().getDimension(R.dimen.tag_card_check_size));
            this.checkedImageView.setImageSize(this.mRoot.getResources().getDimension(R.dimen.tag_card_image_size));
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.checkedImageView.setData(checkedImageViewData);
            this.mboundView01.setData(checkedImageViewData);
        }
        // If only data.text changed (flags 0x1), 0x32 misses, so the title view keeps its text
        // even though dataTitleGet stayed null above; with null data the title is set to null.
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataTitleGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataTextGet);
        }
        // Runs pending work in the included bindings within this same pass.
        executeBindingsOn(this.checkedImageView);
        executeBindingsOn(this.mboundView01);
    }
    /* flag mapping
        flag 0 (0x1L): data.text
        flag 1 (0x2L): data.title
        flag 2 (0x4L): checkedImageView
        flag 3 (0x8L): checkedImageViewData
        flag 4 (0x10L): data
        flag 5 (0x20L): null
    flag mapping end*/
}
