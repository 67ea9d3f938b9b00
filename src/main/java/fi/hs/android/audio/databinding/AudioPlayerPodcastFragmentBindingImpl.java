/*
 * Keeps the podcast player fragment's views in step with three string properties: title, picture
 * URL and text. Each setter stores its value, sets one dirty bit and requests a rebind.
 * executeBindings then takes and clears the bits under the instance lock and updates only the
 * views whose mask matches. Bit 0x10 is the full-rebind bit that invalidateAll sets, and every
 * mask below includes it, so the first pass after construction writes all views. The picture is
 * loaded through the binding component's PictureLoader, so a component must be supplied.
 */
package fi.hs.android.audio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AudioPlayerPodcastFragmentBindingImpl extends AudioPlayerPodcastFragmentBinding  {

    public final android.widget.FrameLayout mboundView0;
    public final android.widget.TextView mboundView1;
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView3;
    public final android.widget.ImageView mboundView4;
    public final android.widget.TextView mboundView5;
    public final android.widget.TextView mboundView6;
    public long mDirtyFlags = -1L;

    public AudioPlayerPodcastFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout holds seven bound views; mapBindings returns them in an array indexed 0 to 6,
        // which the private constructor casts into fields, with slot 2 going to the superclass as
        // the content ScrollView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }
    private AudioPlayerPodcastFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ScrollView) bindings[2]
            );
        // Needed because executeBindings calls mBindingComponent.getPictureLoader(); a missing
        // component fails here at construction rather than at the first picture bind.
        ensureBindingComponentIsNotNull(fi.hs.android.common.databinding.PictureLoader.class);
        this.content.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        // Stores this binding on the root view under the dataBinding id so it can be looked up
        // from the view later.
        root.setTag(R.id.dataBinding, this);
        // Schedules the first full pass; until it runs the views show their layout defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x10 alone already matches every mask in
                // executeBindings, so other pending bits add nothing to the next pass.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setTitle(@Nullable java.lang.String TitleVal) {
        this.mTitle = TitleVal;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }
    @Override
    public void setPictureUrl(@Nullable java.lang.String PictureUrlVal) {
        this.mPictureUrl = PictureUrlVal;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }
    @Override
    public void setText(@Nullable java.lang.String TextVal) {
        this.mText = TextVal;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given 0 observable slots, so no field change can arrive here and
        // nothing is marked dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter that runs during this pass sets fresh
            // bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        java.lang.String pictureUrl = mPictureUrl;
        java.lang.String text = mText;

        long dirtyFlagsOrNot2 = dirtyFlags & 0x12L;
        boolean showContent = false;
        // Uses the same mask as the first view block below, so the content view is made visible
        // whenever that block runs.
        showContent = dirtyFlagsOrNot2 != 0;
        long dirtyFlagsOrNot3 = dirtyFlags & 0x14L;
        boolean showPicture = false;
        if (dirtyFlagsOrNot3 != 0) {
            // Only evaluated when the picture or full-rebind bit is set. Example:
            // setPictureUrl(null) sets 0x4, 0x4 & 0x14 is non-zero, showPicture is false, the
            // picture container is hidden and the loader still receives the null URL.
            showPicture = pictureUrl != null;
        }
        if ((dirtyFlags & 0x12L) != 0) {

            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.content, showContent);
            // mboundView1 always receives null text and is hidden whenever this block runs.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, null);
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView1, false);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView3, showPicture);
            mBindingComponent.getPictureLoader().updateImageUrl(this.mboundView4, pictureUrl, null);
        }
        // Example: after only setTitle, dirtyFlags is 0x1; 0x1 & 0x11 matches here while 0x12,
        // 0x14 and 0x18 do not, so only mboundView5 is rewritten.
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, title);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, text);
        }
    }
    /* flag mapping
        flag 0 (0x1L): title
        flag 2 (0x4L): pictureUrl
        flag 3 (0x8L): text
        flag 4 (0x10L): null
    flag mapping end*/
}
