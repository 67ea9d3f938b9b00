/*
 * Binds a BoaPicture to the gallery item's image view through a PictureLoader taken from the
 * binding component. setPicture, or setVariable with the picture id, stores the picture and sets
 * dirty bit 0x1. invalidateAll sets bit 0x2, and both paths request a rebind. executeBindings then
 * snapshots and clears the flags under the lock and, if either bit was set, asks the loader to
 * draw the picture into mediaGalleryImage.
 */
package fi.hs.android.mediagallery.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.common.databinding.PictureLoader;

public class MediaGalleryItemFragmentBindingImpl extends MediaGalleryItemFragmentBinding  {

    /**
     * Only the play icon is listed, at slot 2; slots 0 and 1, the root RelativeLayout and the
     * PhotoView, are filled by mapBindings without an entry here.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(fi.hs.android.mediagallery.R.id.videoPlayIcon, 2);
    }

    public MediaGalleryItemFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private MediaGalleryItemFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.github.chrisbanes.photoview.PhotoView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        // Fails at construction if no component was supplied, instead of later when
        // executeBindings calls getPictureLoader on mBindingComponent.
        ensureBindingComponentIsNotNull(PictureLoader.class);
        ((RelativeLayout) bindings[0]).setTag(null);
        this.mediaGalleryImage.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 57 is the binding id of the picture variable
        if (57 == variableId) {
            setPicture((fi.hs.android.common.api.model.BoaPicture) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPicture(@Nullable fi.hs.android.common.api.model.BoaPicture Picture) {
        this.mPicture = Picture;
        synchronized(this) {
            // OR keeps a pending 0x2 from invalidateAll, so a set made right after construction
            // still leads to a rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags inside the lock means a setPicture that arrives during the
        // load sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fi.hs.android.common.api.model.BoaPicture picture = mPicture;
        // Example: after construction and one setPicture the flags are 0x3, 0x3 & 0x3 is nonzero,
        // and the picture loads once; if nothing changed since the last pass the flags are 0 and
        // nothing loads.
        if ((dirtyFlags & 0x3L) != 0) {
            // picture may be null here; the loader decides what a null picture shows.
            mBindingComponent.getPictureLoader().loadPicture(this.mediaGalleryImage, picture);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
