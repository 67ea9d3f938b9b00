/*
 * Pushes an Article's main picture into an included picture byline layout held inside a frame.
 * setArticle marks bit 0x2 and requests a rebind. executeBindings passes article.getMainPicture()
 * to the child binding and then runs the child's own pending bindings in the same pass. A full
 * invalidation, which also invalidates the child, additionally centres the child's content. So the
 * gravity is applied at construction and after each invalidateAll, not on ordinary article
 * changes.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ArticleHeadPictureBylineBindingImpl extends ArticleHeadPictureBylineBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Two binding slots: the frame at index 0 holds one include, the picture byline layout,
        // which is placed at index 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"article_component_picture_byline"},
            new int[] {1},
            new int[] {fi.hs.android.article.R.layout.article_component_picture_byline});
    }
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public ArticleHeadPictureBylineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, null));
    }
    private ArticleHeadPictureBylineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (fi.hs.android.article.databinding.ArticleComponentPictureBylineBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the included binding as contained in this one, so the child's rebind requests
        // are routed through this binding.
        if (this.pictureByline != null) {
            setContainedBinding(this.pictureByline);
        }
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated too, so a full refresh also redoes the child's own bindings.
        pictureByline.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, because executeBindings ends by
        // running the child's bindings.
        if (pictureByline.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setArticle(@Nullable fi.hs.android.common.api.model.Article Article) {
        this.mArticle = Article;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePictureByline((fi.hs.android.article.databinding.ArticleComponentPictureBylineBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePictureByline(fi.hs.android.article.databinding.ArticleComponentPictureBylineBinding PictureByline, int fieldId) {
        switch (fieldId) {
            // field id 0 means the whole object changed
            case 0: {
                synchronized(this) {
                        // Bit 0x1 makes hasPendingBindings report true until the next binding pass
                        // clears the flags.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fi.hs.android.common.api.model.Article article = mArticle;
        fi.hs.android.common.api.model.BoaPicture articleMainPicture = null;

        // Mask 0x6 means the article was set (0x2) or everything was invalidated (0x4). Example:
        // after setArticle alone, dirtyFlags is 0x2, so the picture is updated but the 0x4 gravity
        // step is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            if(article != null) {
                // read article.mainPicture
                articleMainPicture = article.getMainPicture();
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {

                this.pictureByline.setGravity(android.view.Gravity.CENTER);
        }
        if ((dirtyFlags & 0x6L) != 0) {

                this.pictureByline.setPicture(articleMainPicture);
        }
        // Runs the child's pending bindings now, so the picture and gravity set above reach its
        // views in the same pass.
        executeBindingsOn(this.pictureByline);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pictureByline
        flag 1 (0x2L): article
        flag 2 (0x4L): null
    flag mapping end*/

}
