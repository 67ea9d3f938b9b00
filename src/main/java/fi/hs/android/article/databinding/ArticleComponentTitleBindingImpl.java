/*
 * Binds an Article to one ConditionalAppearanceTextView, setting its main header text, its gravity
 * and four boolean conditions taken from the article's layout model. setArticle sets bit 0x1 and
 * invalidateAll sets bit 0x4. Every view update sits under mask 0x5, so each pass that runs redoes
 * all of them together. Bits 0x8 to 0x100 are set only on the local copy of the flags, to mark
 * which side of each conditional was taken. Only 0x20 is tested, to skip a comparison the result
 * does not need.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ArticleComponentTitleBindingImpl extends ArticleComponentTitleBinding  {

    // views
    @NonNull
    public final fi.hs.android.common.ui.textviews.ConditionalAppearanceTextView mboundView0;

    public ArticleComponentTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot holds the text view at the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private ArticleComponentTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No views are passed to the base class, so mboundView0 is the only view reference.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (fi.hs.android.common.ui.textviews.ConditionalAppearanceTextView) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 lies in mask 0x5, so all bindings run again.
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
    public void setArticle(@Nullable fi.hs.android.common.api.model.Article Article) {
        this.mArticle = Article;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
        fi.hs.android.common.api.model.Article article = mArticle;
        java.lang.String articleMainHeader = null;
        fi.hs.android.common.api.model.Article.LayoutModel articleLayoutModel = null;
        boolean articleLayoutModelArticleLayoutL = false;
        boolean articleLayoutModelArticleLayoutXlTitleTop = false;
        boolean articleLayoutModelArticleLayoutXlPictureTop = false;
        boolean articleLayoutModelArticleLayoutXxl = false;
        boolean articleLayoutModelArticleLayoutAdvert = false;
        boolean isTitleTopOrPictureTop = false;
        boolean isCentered = false;
        int gravity = 0;

        if ((dirtyFlags & 0x5L) != 0) {

                // A null article leaves layoutModel null, so every comparison below is false and
                // the header is null.
                if (article != null) {
                    // read article.layoutModel
                    articleLayoutModel = article.getLayoutModel();
                    // read article.mainHeader
                    articleMainHeader = article.getMainHeader();
                }

                // read articleLayoutModel == ARTICLE_LAYOUT_L
                articleLayoutModelArticleLayoutL = (articleLayoutModel)==(fi.hs.android.common.api.model.Article.LayoutModel.ARTICLE_LAYOUT_L);
                // read articleLayoutModel == ARTICLE_LAYOUT_XL_TITLE_TOP
                articleLayoutModelArticleLayoutXlTitleTop = (articleLayoutModel)==(fi.hs.android.common.api.model.Article.LayoutModel.ARTICLE_LAYOUT_XL_TITLE_TOP);
                // read articleLayoutModel == ARTICLE_LAYOUT_XXL
                articleLayoutModelArticleLayoutXxl = (articleLayoutModel)==(fi.hs.android.common.api.model.Article.LayoutModel.ARTICLE_LAYOUT_XXL);
                // read articleLayoutModel == ARTICLE_LAYOUT_ADVERT
                articleLayoutModelArticleLayoutAdvert = (articleLayoutModel)==(fi.hs.android.common.api.model.Article.LayoutModel.ARTICLE_LAYOUT_ADVERT);
            // The picture-top comparison is needed only when title-top is false, and bit 0x20
            // records that case.
            if((dirtyFlags & 0x5L) != 0) {
                if(articleLayoutModelArticleLayoutXlTitleTop) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        // Skipped for the XL title-top layout, because the or-expression below is already true
        // there; the variable then stays false and is not read.
        if ((dirtyFlags & 0x20L) != 0) {

                // read articleLayoutModel == ARTICLE_LAYOUT_XL_PICTURE_TOP
                articleLayoutModelArticleLayoutXlPictureTop = (articleLayoutModel)==(fi.hs.android.common.api.model.Article.LayoutModel.ARTICLE_LAYOUT_XL_PICTURE_TOP);
        }
        // True for either XL layout. For example, ARTICLE_LAYOUT_XL_PICTURE_TOP gives false from
        // the first test and true from the second.
        if ((dirtyFlags & 0x5L) != 0) {
            // read (articleLayoutModel == ARTICLE_LAYOUT_XL_TITLE_TOP) ? true : (articleLayoutModel == ARTICLE_LAYOUT_XL_PICTURE_TOP)
            isTitleTopOrPictureTop = ((articleLayoutModelArticleLayoutXlTitleTop) ? (true) : (articleLayoutModelArticleLayoutXlPictureTop));
            if((dirtyFlags & 0x5L) != 0) {
                if(isTitleTopOrPictureTop) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // XL title/picture top and XXL layouts are centered, the rest start-aligned
            isCentered = ((isTitleTopOrPictureTop) ? (true) : (articleLayoutModelArticleLayoutXxl));
            if((dirtyFlags & 0x5L) != 0) {
                if(isCentered) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // Worked case: ARTICLE_LAYOUT_XXL gives isTitleTopOrPictureTop false, isCentered true
            // and gravity CENTER, while ARTICLE_LAYOUT_L or a null model gives START.
            gravity = ((isCentered) ? (android.view.Gravity.CENTER) : (android.view.Gravity.START));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The conditions go in a fixed order: advert, XXL, either XL layout, then L. Any other
            // layout model, including null, sets all four to false.
            this.mboundView0.setGravity(gravity);
            this.mboundView0.setCond1(articleLayoutModelArticleLayoutAdvert);
            this.mboundView0.setCond2(articleLayoutModelArticleLayoutXxl);
            this.mboundView0.setCond3(isTitleTopOrPictureTop);
            this.mboundView0.setCond4(articleLayoutModelArticleLayoutL);
            this.mboundView0.setCondAppearanceText(articleMainHeader);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: article
        0x4L: invalidateAll
    flag mapping end*/
}
