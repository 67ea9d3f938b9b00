/*
 * Concrete binding for tag_item that shows one CheckedImageViewData. The tag title goes into two
 * text views, the data object goes to the included checked view and follow button, and the
 * wasFollowed flag drives the visibility helpers of two views. Setters and observable callbacks
 * only OR bits into mDirtyFlags and request a rebind; executeBindings takes and clears those bits
 * and reruns only the blocks their masks hit. Only wasFollowed is observed, and the tag title is
 * read again only when data is set or everything is invalidated.
 */
package fi.hs.android.tag.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenravo.snap.checkedimageview.CheckedImageViewData;

import fi.hs.android.tag.R;

public class TagItemBindingImpl extends TagItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots: both includes sit inside view 1, tagContainer, and land in slots 5 and 6;
        // tagTitle, which has an id but no expression, takes slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"checked_image_view", "follow_button"},
            new int[] {5, 6},
            new int[] { com.fenravo.snap.checkedimageview.R.layout.checked_image_view,
                com.fenravo.snap.checkedimageview.R.layout.follow_button});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tagTitle, 7);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView mboundView2;
    @NonNull
    public final android.widget.LinearLayout mboundView3;
    @NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView mboundView4;

    public long mDirtyFlags = -1L;

    public TagItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TagItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields match the three onFieldChange cases and the dirty bits 0x1, 0x2 and
        // 0x4.
        super(bindingComponent, root, 3
            , (com.fenravo.snap.checkedimageview.databinding.CheckedImageViewBinding) bindings[5]
            , (com.fenravo.snap.checkedimageview.databinding.FollowButtonBinding) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[7]
            );
        // included bindings report their changes to this binding
        if (this.checkedView != null) {
            setContainedBinding(this.checkedView);
        }
        if (this.followButton != null) {
            setContainedBinding(this.followButton);
        }
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tagContainer.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is inside every mask executeBindings tests (0x19, 0x18 and 0x10), so the next
            // pass fills all views and applies the dimension sizes.
            mDirtyFlags = 0x10L;
        }
        checkedView.invalidateAll();
        followButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (checkedView.hasPendingBindings()) {
            return true;
        }
        if (followButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setData(@Nullable CheckedImageViewData Data) {
        this.mData = Data;
        synchronized(this) {
            // 0x8 hits 0x19 and 0x18, so a new data object rereads wasFollowed and the tag title;
            // the size block, gated by 0x10 alone, is skipped.
            mDirtyFlags |= 0x8L;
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
                // Other property ids are ignored, and no rebind is requested for them.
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
            // Read and reset under the lock, so a change landing mid-pass sets new bits and
            // schedules another pass instead of being cleared unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenravo.snap.checkedimageview.CheckedImageViewData data = mData;
        androidx.databinding.ObservableBoolean dataWasFollowed = null;
        fi.hs.android.common.api.providers.Tag dataTag = null;
        boolean dataWasFollowedGet = false;
        java.lang.String dataTagTitle = null;

        if ((dirtyFlags & 0x19L) != 0) {


                if (data != null) {
                    // read data.wasFollowed
                    dataWasFollowed = data.getWasFollowed();
                }
                // Keeps local field 0 on the current wasFollowed observable; with null data or a
                // null flag it just drops the earlier listener, leaving the flag false.
                updateRegistration(0, dataWasFollowed);


                if (dataWasFollowed != null) {
                    // read data.wasFollowed.get()
                    dataWasFollowedGet = dataWasFollowed.get();
                }
        }
        // The tag is never registered, so a title changed inside the same Tag appears only after
        // setData or invalidateAll.
        if ((dirtyFlags & 0x18L) != 0) {

                if (data != null) {
                    // read data.tag
                    dataTag = data.getTag();
                }


                if (dataTag != null) {
                    // read data.tag.title
                    dataTagTitle = dataTag.getTitle();
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Sizes come from dimension resources as pixel floats and, since only invalidateAll
            // sets 0x10, are applied once per full invalidation.
            this.checkedView.setCheckSize(this.mRoot.getResources().getDimension(R.dimen.article_view_tag_checked_check_size));
            this.checkedView.setImageSize(this.mRoot.getResources().getDimension(R.dimen.article_view_tag_checked_image_size));
        }
        // When only wasFollowed fired (flags 0x1), this block is skipped, so the null dataTagTitle
        // left above never overwrites the texts.
        if ((dirtyFlags & 0x18L) != 0) {

            this.checkedView.setData(data);
            this.followButton.setData(data);
            // The same title goes to mboundView2 and mboundView4; with null data or a null tag
            // both get null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataTagTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataTagTitle);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The same flag is passed to viewInvisibleIf for mboundView2 and to
            // viewInvisibleUnless for mboundView3, so one value drives both views.
            fi.hs.android.common.databinding.BindingUtilsKt.viewInvisibleIf(this.mboundView2, dataWasFollowedGet);
            fi.hs.android.common.databinding.BindingUtilsKt.viewInvisibleUnless(this.mboundView3, dataWasFollowedGet);
        }
        // Runs any pending bindings in the two includes within this pass.
        executeBindingsOn(this.checkedView);
        executeBindingsOn(this.followButton);
    }
    /* flag mapping
        flag 0 (0x1L): data.wasFollowed
        flag 1 (0x2L): checkedView
        flag 2 (0x4L): followButton
        flag 3 (0x8L): data
        flag 4 (0x10L): null
    flag mapping end*/
}
