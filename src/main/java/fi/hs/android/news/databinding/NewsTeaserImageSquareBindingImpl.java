/*
 * Binds NewsSegment.Data to a square teaser image. It toggles the picture frame, loads the picture
 * through the component's PictureLoader and toggles a second image by whether the picture is a
 * video. setData sets bit 0x2 and invalidateAll sets 0x4. executeBindings reads the data once and
 * refreshes the picture views when bit 0x2 or 0x4 is set. It resets a third view when bit 0x1 or
 * 0x4 is set.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewsTeaserImageSquareBindingImpl extends NewsTeaserImageSquareBinding  {

    // views
    @NonNull
    public final android.widget.FrameLayout mboundView1;
    @NonNull
    public final android.widget.ImageView mboundView2;
    @NonNull
    public final android.view.View mboundView3;
    @NonNull
    public final android.widget.ImageView mboundView4;

    public NewsTeaserImageSquareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings expects 5 bound views: slot 0 is the root layout and slots 1 to 4 are the
        // children kept as fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }
    private NewsTeaserImageSquareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // Throws at construction when no DataBindingComponent was given, because executeBindings
        // calls getPictureLoader on it.
        ensureBindingComponentIsNotNull(fi.hs.android.common.databinding.PictureLoader.class);
        ((fi.hs.android.common.ui.CustomStateConstraintLayout) bindings[0]).setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Schedules the first pass, so the views are set even before any setData call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 matches both the 0x6 and the 0x5 masks, so a full invalidate refreshes every
                // view group.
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
    public void setData(@Nullable fi.hs.android.news.NewsSegment.Data Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x2 marks data as changed; ORing keeps any pending invalidate bit.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and cleared in one locked step, so a setData that runs during the pass is kept
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fi.hs.android.news.NewsSegment.Data data = mData;
        fi.hs.android.common.api.model.BoaPicture pictureViewModel = null;
        boolean dataPictureTypeVideo = false;
        boolean flag = false;

        if ((dirtyFlags & 0x6L) != 0) {



                // With data null, pictureViewModel stays null and the video flag stays false, so
                // both viewVisibleIf calls get false and loadPicture gets null.
                if (data != null) {
                    // read data.isPictureTypeVideo()
                    dataPictureTypeVideo = data.isPictureTypeVideo();
                    // read data.picture
                    pictureViewModel = data.getPicture();
                }


                // read (data.picture) != null
                flag = (pictureViewModel) != (null);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView1, flag);
            // injected variable
            mBindingComponent.getPictureLoader().loadPicture(this.mboundView2, pictureViewModel);
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView4, dataPictureTypeVideo);
        }
        // 0x5 is bit 0x1 or 0x4, so this runs after invalidateAll but not after setData alone (0x2
        // & 0x5 = 0).
        if ((dirtyFlags & 0x5L) != 0) {

            // Both values are constants: the view always gets false and a null background.
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView3, false);
            this.mboundView3.setBackground(null);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): data
    flag mapping end*/
}
