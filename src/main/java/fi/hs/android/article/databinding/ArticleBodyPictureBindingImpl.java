/*
 * Binds a BoaPicture and an article id onto the body picture layout. Each setter stores its value,
 * marks a dirty bit and schedules a rebind. executeBindings snapshots and clears the bits, loads
 * the picture into bodyImage, and fills the caption binding's byline and caption. It also hands
 * the picture and article id to PictureLoader.loadGalleryPicture on the root LinearLayout. The
 * caption binding is contained, so it is invalidated, checked and bound together with this one.
 */
package fi.hs.android.article.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.BoaPicture;
import fi.hs.android.common.databinding.PictureLoader;
import fi.hs.android.common.ui.RatioImageView;

public class ArticleBodyPictureBindingImpl extends ArticleBodyPictureBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Three slots: the root in slot 0 includes the caption layout, whose binding lands in slot
        // 2, and bodyImage is in slot 1. No view is looked up by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"article_component_picture_caption"},
            new int[] {2},
            new int[] {fi.hs.android.article.R.layout.article_component_picture_caption});
    }
    /**
     * Root LinearLayout, kept here because the gallery picture is loaded onto it.
     */
    @NonNull
    public final LinearLayout mboundView0;

    public ArticleBodyPictureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, null));
    }
    private ArticleBodyPictureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the caption binding at local id 0.
        super(bindingComponent, root, 1
            , (RatioImageView) bindings[1]
            , (ArticleComponentPictureCaptionBinding) bindings[2]
            );
        // Throws when no DataBindingComponent is supplied, since executeBindings uses its
        // PictureLoader.
        this.ensureBindingComponentIsNotNull(PictureLoader.class);
        this.bodyImage.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the caption binding's parent, so caption rebinds are requested
        // through it.
        setContainedBinding(this.pictureCaption);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Replaces the all-ones start value with the full-pass bit 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is included in the 0xa, 0xe and 0x8 masks, so the first pass sets every
                // view.
                mDirtyFlags = 0x8L;
        }
        // The caption binding's own flags must be invalidated separately.
        pictureCaption.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending caption work counts too, because this binding runs the caption's pass.
        if (pictureCaption.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable ids: 3 = articleId, 57 = picture
        if (3 == variableId) {
            setArticleId((String) variable);
        }
        else if (57 == variableId) {
            setPicture((BoaPicture) variable);
        }
        else {
            // Other ids return false. A value of the wrong type for id 3 or 57 throws
            // ClassCastException.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setArticleId(@Nullable String ArticleId) {
        // The bits here differ from the paragraph layouts: articleId is 0x4 and picture is 0x2.
        this.mArticleId = ArticleId;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies registered property callbacks that the article id changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setPicture(@Nullable BoaPicture Picture) {
        this.mPicture = Picture;
        synchronized(this) {
            // 0x2 is tested by both the 0xa and the 0xe masks.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local id 0, the contained caption binding, is observed.
                return onChangePictureCaption((ArticleComponentPictureCaptionBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePictureCaption(ArticleComponentPictureCaptionBinding PictureCaption, int fieldId) {
        // field id 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    // 0x1 lies outside every mask in executeBindings, so the resulting pass only
                    // runs the caption's own pending bindings.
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
            // The flags are read and cleared atomically; a setter that runs after this re-marks
            // its bit and schedules another pass.
            mDirtyFlags = 0;
        }
        BoaPicture picture = mPicture;
        String articleId = mArticleId;
        String captionText = null;
        String captionCredits = null;

        // 0xe covers picture, articleId or a full pass; 0xa covers only picture or a full pass.
        if ((dirtyFlags & 0xeL) != 0) {


                // Example: setArticleId alone gives 0x4, and 0x4 & 0xa is 0, so the caption
                // strings are not read and the caption keeps its text.
                if (((dirtyFlags & 0xaL) != 0) && (picture != null)) {
                    // read picture.photographerAndAgency
                    captionCredits = picture.getPhotographerAndAgency();
                    // read picture.caption
                    captionText = picture.getCaption();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // Reloads the image only for a picture change or a full pass. A null picture also
            // pushes null byline and caption.
            mBindingComponent.getPictureLoader().loadPicture(this.bodyImage, picture);
            this.pictureCaption.setByline(captionCredits);
            this.pictureCaption.setCaption(captionText);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Runs for an article id change as well, passing the current mPicture even if it did
            // not change.
            mBindingComponent.getPictureLoader().loadGalleryPicture(this.mboundView0, picture, articleId);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Only a full pass sets the caption gravity.
            this.pictureCaption.setGravity(android.view.Gravity.START);
        }
        // Runs the caption binding's pending work in the same pass, after its strings were set
        // above.
        executeBindingsOn(pictureCaption);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pictureCaption
        flag 1 (0x2L): picture
        flag 2 (0x4L): articleId
        flag 3 (0x8L): null
    flag mapping end*/
}
