/*
 * Binds an Article and a BoaPicture onto the right-aligned picture paragraph layout. The setters
 * record a dirty bit per variable and schedule a rebind. executeBindings takes and clears those
 * bits in one locked step, then updates only the views whose inputs changed. The body picture and
 * caption follow the picture. The gallery picture on obstacleView follows both the picture and the
 * article id. The included caption binding is contained, so invalidation and pending checks reach
 * it from here, and its own pass runs at the end of each pass here.
 */
package fi.hs.android.article.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.Article;
import fi.hs.android.common.api.model.BoaPicture;
import fi.hs.android.common.databinding.PictureLoader;
import fi.hs.android.common.ui.FlowTextView;
import fi.hs.android.common.ui.RatioImageView;
import fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView;

public class ArticleBodyParagraphRightAlignedPictureBindingImpl extends ArticleBodyParagraphRightAlignedPictureBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Six slots in total. The obstacle container in slot 1 includes the caption layout, whose
        // binding is placed in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"article_component_picture_caption"},
            new int[] {3},
            new int[] {fi.hs.android.article.R.layout.article_component_picture_caption});
        // Slots 4 and 5 are filled by looking up topText and bottomText by view id; tagged views
        // fill the other slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(fi.hs.android.article.R.id.topText, 4);
        sViewsWithIds.put(fi.hs.android.article.R.id.bottomText, 5);
    }

    public ArticleBodyParagraphRightAlignedPictureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array built by mapBindings is indexed by slot number, and the private constructor
        // casts each entry to its view or binding type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ArticleBodyParagraphRightAlignedPictureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root FlowTextView sits in slot 0. One local field is observed: the caption binding,
        // as local id 0.
        super(bindingComponent, root, 1
            , (RatioImageView) bindings[2]
            , (ExtendedAppearanceTextView) bindings[5]
            , (FlowTextView) bindings[0]
            , (LinearLayout) bindings[1]
            , (ArticleComponentPictureCaptionBinding) bindings[3]
            , (ExtendedAppearanceTextView) bindings[4]
            );
        // Fails fast when no DataBindingComponent is present, because the binding pass needs its
        // PictureLoader.
        this.ensureBindingComponentIsNotNull(PictureLoader.class);
        // Removes the binding tags that mapBindings used for lookup.
        this.bodyPicture.setTag(null);
        this.flowText.setTag(null);
        this.obstacleView.setTag(null);
        // Registers as the caption binding's parent, so rebind requests from the caption are
        // routed through here.
        setContainedBinding(this.pictureCaption);
        // Stores this binding on the root so DataBindingUtil.getBinding(root) can return it.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Replaces the all-ones start value of mDirtyFlags with a full-pass request.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in all three masks that executeBindings tests, so the first pass sets
                // every view.
                mDirtyFlags = 0x8L;
        }
        // The caption binding has separate dirty flags, so it is invalidated as well.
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
        // Caption work still waiting counts as pending here, because this binding runs the
        // caption's pass.
        if (pictureCaption.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable ids: 2 = article, 57 = picture
        if (2 == variableId) {
            setArticle((Article) variable);
        }
        else if (57 == variableId) {
            setPicture((BoaPicture) variable);
        }
        else {
            // Any other id yields false. A wrong value type for id 2 or 57 throws
            // ClassCastException at the cast.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setArticle(@Nullable Article Article) {
        // The field is written before its flag is set under the lock, which the binding pass also
        // takes before reading the field.
        this.mArticle = Article;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells registered property-change callbacks that article changed.
        notifyPropertyChanged(2);
        // Only schedules a pass, so consecutive setter calls share one executeBindings.
        super.requestRebind();
    }
    @Override
    public void setPicture(@Nullable BoaPicture Picture) {
        this.mPicture = Picture;
        synchronized(this) {
            // Picture bit 0x4, which both the 0xc and the 0xe masks include.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local id 0, the contained caption binding, is observed; other ids return
                // false.
                return onChangePictureCaption((ArticleComponentPictureCaptionBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePictureCaption(ArticleComponentPictureCaptionBinding PictureCaption, int fieldId) {
        // field id 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    // The 0x1 bit triggers a pass, but none of the masks in executeBindings
                    // include it, so only executeBindingsOn(pictureCaption) does work then.
                    mDirtyFlags |= 0x1L;
            }
            // True tells the base class to request a rebind.
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags together means a setter racing this pass re-marks its
            // bit and triggers a further pass.
            mDirtyFlags = 0;
        }
        Article article = mArticle;
        String articleId = null;
        BoaPicture picture = mPicture;
        String captionText = null;
        String captionCredits = null;

        // Example: setPicture alone gives 0x4, and 0x4 & 0xe and 0x4 & 0xc are both nonzero, so
        // the article id and both caption strings are read.
        if ((dirtyFlags & 0xeL) != 0) {


                if (article != null) {
                    // read article.id
                    articleId = article.getId();
                }
                // A null picture keeps both strings null, which clears the caption when the block
                // below runs.
                if (((dirtyFlags & 0xcL) != 0) && (picture != null)) {
                    // read picture.caption
                    captionText = picture.getCaption();
                    // read picture.photographerAndAgency
                    captionCredits = picture.getPhotographerAndAgency();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The body picture reloads only for a picture change or a full pass; an article change
            // alone skips it.
            mBindingComponent.getPictureLoader().loadPicture(this.bodyPicture, picture);
            this.pictureCaption.setByline(captionCredits);
            this.pictureCaption.setCaption(captionText);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Runs for an article change too, passing the current mPicture and an articleId that
            // is null when there is no article.
            mBindingComponent.getPictureLoader().loadGalleryPicture(this.obstacleView, picture, articleId);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Only a full pass sets the gravity, since it depends on no variable.
            this.pictureCaption.setGravity(android.view.Gravity.START);
        }
        // Runs the caption's pending bindings after the byline and caption were pushed into it
        // above.
        executeBindingsOn(pictureCaption);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pictureCaption
        flag 1 (0x2L): article
        flag 2 (0x4L): picture
        flag 3 (0x8L): null
    flag mapping end*/
}
