/*
 * Binds an Article and a Media to a frame that shows a large picture, a title text and a play
 * icon. setArticle and setMedia store their value, set a dirty bit and request a rebind.
 * executeBindings later takes and clears those bits under the object's lock and refreshes only the
 * views that depend on them. The root frame's visibility follows whether the media has a picture.
 * Picture loading goes through the binding component's PictureLoader, so that component must be
 * present from construction on.
 */
package fi.hs.android.article.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.article.R;
import fi.hs.android.common.api.model.ArticleBase;
import fi.hs.android.common.databinding.BindingUtilsKt;
import fi.hs.android.common.databinding.PictureLoader;

public class ArticleHeadMainMediaXxlBindingImpl extends ArticleHeadMainMediaXxlBinding {

    /**
     * These views are found by id rather than by binding tag, and mapBindings puts titleContainer
     * at index 3 and playIcon at index 4, after the tagged views at indices 0 to 2.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleContainer, 3);
        sViewsWithIds.put(R.id.playIcon, 4);
    }
    @NonNull
    public final android.widget.FrameLayout mboundView0;
    @NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView mboundView2;

    public ArticleHeadMainMediaXxlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an array of 5 views, and the private constructor casts
        // each slot to its view type, so the slot order here must match those casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ArticleHeadMainMediaXxlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (fi.hs.android.common.ui.RatioImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (fi.hs.android.common.ui.CustomStateLinearLayout) bindings[3]
            );
        // executeBindings calls getPictureLoader on mBindingComponent, so a missing component is
        // caught here at construction rather than during a binding pass.
        ensureBindingComponentIsNotNull(PictureLoader.class);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.picture.setTag(null);
        // Lets the binding be looked up later from the root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only the 0x4 bit is enough for a full refresh, because every mask in
                // executeBindings (0x7, 0x6 and 0x5) includes it, so all three view updates run.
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

    /**
     * Views change only when executeBindings runs, not inside this call; bit 0x1 reruns the title
     * and gallery steps.
     */
    public void setArticle(@Nullable fi.hs.android.common.api.model.Article Article) {
        this.mArticle = Article;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Bit 0x2 reruns the visibility, picture fill and gallery steps, but not the title step.
     */
    public void setMedia(@Nullable fi.hs.android.common.api.model.Media Media) {
        this.mMedia = Media;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Bits are read and cleared in one locked step, so a setter running during this pass
        // leaves its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ArticleBase article = mArticle;
        fi.hs.android.common.api.model.Media media = mMedia;
        java.lang.String articleTitle = null;
        fi.hs.android.common.api.model.BoaPicture boaPicture = null;
        boolean mediaPictureNotNull = false;
        java.lang.String articleId = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                if(article != null) {
                    // read article.mainHeader
                    articleTitle = article.getMainHeader();
                }
            }
            // The id is read for any dirty bit, not only 0x1, because loadGalleryPicture below
            // needs it even when only the media changed.
            if(article != null) {
                // read article.id
                articleId = article.getId();
            }
            if ((dirtyFlags & 0x6L) != 0) {

                    if(media != null) {
                        // read media.picture
                        boaPicture = media.getPicture();
                    }


                    // read (media.picture) != (null)
                    mediaPictureNotNull = (boaPicture) != (null);
            }
        }
        // Example: a null media, or a media whose picture is null, gives mediaPictureNotNull
        // false, so the root frame is hidden and loadPictureFill receives null.
        if ((dirtyFlags & 0x6L) != 0) {

                BindingUtilsKt.viewVisibleIf(this.mboundView0, mediaPictureNotNull);
                this.mBindingComponent.getPictureLoader().loadPictureFill(this.picture, boaPicture);
        }
        if ((dirtyFlags & 0x7L) != 0) {

                this.mBindingComponent.getPictureLoader().loadGalleryPicture(this.mboundView0, media, articleId);
        }
        // With only the media dirty, articleTitle stays null, and this guard keeps that null from
        // overwriting the shown title.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, articleTitle);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): article
        flag 1 (0x2L): media
        flag 2 (0x4L): null
    flag mapping end*/

}
