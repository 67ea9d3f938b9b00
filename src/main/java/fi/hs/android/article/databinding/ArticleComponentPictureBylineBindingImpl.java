/*
 * Binds a gravity value and a BoaPicture to one MultiAppearanceTextView, which shows a credit line
 * built from the image label string and the picture's photographer and agency. setGravity sets bit
 * 0x1 and setPicture sets bit 0x2. executeBindings applies gravity under mask 0x5 and rebuilds the
 * text under mask 0x6, so the two update independently. Local bits 0x8 and 0x10 record which
 * branch of the text expression this pass needs.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.article.R;

public class ArticleComponentPictureBylineBindingImpl extends ArticleComponentPictureBylineBinding  {

    public ArticleComponentPictureBylineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A single slot holds the text view at the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private ArticleComponentPictureBylineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (fi.hs.android.common.ui.textviews.MultiAppearanceTextView) bindings[0]
            );
        this.text.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 lies in both masks, 0x5 and 0x6, so gravity and text are both applied
                // again.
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
    public void setGravity(int Gravity) {
        this.mGravity = Gravity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setPicture(@Nullable fi.hs.android.common.api.model.BoaPicture Picture) {
        this.mPicture = Picture;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int gravity = mGravity;
        fi.hs.android.common.api.model.BoaPicture picture = mPicture;
        java.lang.String picturePhotographerAndAgency = null;
        boolean picturePhotographerAndAgencyIsEmpty = false;
        java.lang.String imageLabelPhotographerAndAgency = null;
        java.lang.String textImageLabel = null;

        if ((dirtyFlags & 0x6L) != 0) {

                if (picture != null) {
                    // read picture.photographerAndAgency
                    picturePhotographerAndAgency = picture.getPhotographerAndAgency();
                }

                // read TextUtils.isEmpty(picture.photographerAndAgency)
                picturePhotographerAndAgencyIsEmpty = android.text.TextUtils.isEmpty(picturePhotographerAndAgency);
            // A null picture gives a null photographerAndAgency, which TextUtils.isEmpty counts as
            // empty. The branch bits then record whether the label string has to be built.
            if((dirtyFlags & 0x6L) != 0) {
                if(picturePhotographerAndAgencyIsEmpty) {
                        // Bit 0x10 marks the empty case, and 0x8 marks the non-empty case that
                        // needs the formatted label.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }

        // Built only in the non-empty case. For example, "A / B" becomes the label resource, then
        // ": ", then "A / B".
        if ((dirtyFlags & 0x8L) != 0) {
                // read image label + ": " + picture.photographerAndAgency
                imageLabelPhotographerAndAgency = this.text.getResources().getString(R.string.generic_image_label) + ": " + picturePhotographerAndAgency;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // empty byline text when there is no photographer or agency
            textImageLabel = picturePhotographerAndAgencyIsEmpty ? "" : imageLabelPhotographerAndAgency;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Gravity is applied on its own bit 0x1 or on invalidateAll, without touching the
            // text.
            this.text.setGravity(gravity);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.text.setText1(textImageLabel);
            // Visibility is worked out from the raw photographerAndAgency, not from the composed
            // label.
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIfNotBlank(this.text, picturePhotographerAndAgency);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: gravity
        0x2L: picture
        0x4L: invalidateAll
    flag mapping end*/
}
