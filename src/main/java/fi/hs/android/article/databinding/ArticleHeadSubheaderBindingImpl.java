/*
 * Shows an article's ingress as a subheader whose alignment and appearance depend on the article's
 * layout model, inside a frame whose visibility follows data.visibilityField. setData marks bit
 * 0x2, changes of the observed flag mark 0x1 through onFieldChange, and invalidateAll marks 0x4.
 * executeBindings compares the layout model against several LayoutModel constants. It turns the
 * results into a gravity and four boolean conditions on the text view and sets the ingress as its
 * text.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.article.delegate.ArticleDefaultDelegate;
import fi.hs.android.common.api.model.Article;

public class ArticleHeadSubheaderBindingImpl extends ArticleHeadSubheaderBinding {

    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public ArticleHeadSubheaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two tagged views, with no includes and no id-only views: the frame at index 0 and the
        // subheader text at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private ArticleHeadSubheaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observation slot, used for data.visibilityField.
        super(bindingComponent, root, 1
            , (fi.hs.android.common.ui.textviews.ConditionalAppearanceTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subheader.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in both masks 0x7 and 0x6, so a full invalidation reruns the visibility
                // step and all subheader settings.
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

    public void setData(@Nullable ArticleDefaultDelegate.Data Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataVisibilityField((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataVisibilityField(androidx.databinding.ObservableBoolean DataVisibilityField, int fieldId) {
        switch (fieldId) {
            // field id 0 means the whole object changed
            case 0: {
                synchronized(this) {
                        // A flag change reruns only the visibility step, and the 0x6 subheader
                        // step stays skipped.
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
        ArticleDefaultDelegate.Data data = mData;
        Article dataArticle = null;
        Article.LayoutModel dataArticleLayoutModel = null;
        boolean dataArticleLayoutModelXLPictureOrTitleTop = false;
        java.lang.String dataArticleIngress = null;
        boolean dataArticleLayoutModelARTICLELAYOUTXLTITLETOP = false;
        boolean articleLayoutModelARTICLELAYOUTL = false;
        boolean dataArticleLayoutModelARTICLELAYOUTXXL = false;
        boolean dataArticleLayoutModelXLTopOrXXL = false;
        int dataArticleLayoutModelXLTopOrXXLGravity = 0;
        androidx.databinding.ObservableBoolean dataVisibilityField = null;
        boolean dataVisibilityFieldGet = false;
        boolean dataArticleLayoutModelARTICLELAYOUTADVERT = false;

        // Mask 0x7 means the flag changed (0x1), the data was replaced (0x2) or everything was
        // invalidated (0x4).
        if ((dirtyFlags & 0x7L) != 0) {


            if(data != null) {
                // read data.visibilityField
                dataVisibilityField = data.getVisibilityField();
            }
                    // Re-registered on each pass, so the listener follows the visibilityField of
                    // the Data bound now.
                    updateRegistration(0, dataVisibilityField);


                if(dataVisibilityField != null) {
                    // read data.visibilityField.get()
                    dataVisibilityFieldGet = dataVisibilityField.get();
                }
                if((dirtyFlags & 0x6L) != 0) {
                        if(data != null) {
                            // read data.article
                            dataArticle = data.getArticle();
                        }
                // With a null data or article, layoutModel stays null, every comparison below is
                // false and the ingress is null.
                if(dataArticle != null) {
                    // read data.article.layoutModel
                    dataArticleLayoutModel = dataArticle.getLayoutModel();
                    // read data.article.ingress
                    dataArticleIngress = dataArticle.getIngress();
                }


                        // read data.article.layoutModel == ARTICLE_LAYOUT_ADVERT
                        dataArticleLayoutModelARTICLELAYOUTADVERT = dataArticleLayoutModel == Article.LayoutModel.ARTICLE_LAYOUT_ADVERT;
                        // read data.article.layoutModel == ARTICLE_LAYOUT_XXL
                        dataArticleLayoutModelARTICLELAYOUTXXL = dataArticleLayoutModel == Article.LayoutModel.ARTICLE_LAYOUT_XXL;
                        // read data.article.layoutModel == ARTICLE_LAYOUT_L
                        articleLayoutModelARTICLELAYOUTL = dataArticleLayoutModel == Article.LayoutModel.ARTICLE_LAYOUT_L;
                        // read data.article.layoutModel == ARTICLE_LAYOUT_XL_TITLE_TOP
                        dataArticleLayoutModelARTICLELAYOUTXLTITLETOP = dataArticleLayoutModel == Article.LayoutModel.ARTICLE_LAYOUT_XL_TITLE_TOP;
                            // Bits 0x8 and higher are local-only. 0x8 means the XL_PICTURE_TOP
                            // comparison is still needed, and that comparison is skipped when
                            // XL_TITLE_TOP has already matched.
                            if(dataArticleLayoutModelARTICLELAYOUTXLTITLETOP) {
                                    dirtyFlags |= 0x10L;
                            }
                            else {
                                    dirtyFlags |= 0x8L;
                            }
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // read data.article.layoutModel == ARTICLE_LAYOUT_XL_PICTURE_TOP
            dataArticleLayoutModelXLPictureOrTitleTop = dataArticleLayoutModel == Article.LayoutModel.ARTICLE_LAYOUT_XL_PICTURE_TOP;
        }
        // XLPictureOrTitleTop becomes true for either XL layout, and XLTopOrXXL also covers XXL.
        // Example: XL_TITLE_TOP sets 0x10, skips the 0x8 check and ends with cond3 true and the
        // centred gravity. L sets 0x8, finds no XL match and ends with cond4 true, cond3 false and
        // the other gravity.
        if ((dirtyFlags & 0x6L) != 0) {
            if(dataArticleLayoutModelARTICLELAYOUTXLTITLETOP) {
                    dataArticleLayoutModelXLPictureOrTitleTop = true;
            }
            dirtyFlags |= dataArticleLayoutModelXLPictureOrTitleTop ? 0x40L : 0x20L;
            dataArticleLayoutModelXLTopOrXXL = dataArticleLayoutModelXLPictureOrTitleTop || dataArticleLayoutModelARTICLELAYOUTXXL;
            dirtyFlags |= dataArticleLayoutModelXLTopOrXXL ? 0x100L : 0x80L;
            // centered for the XL and XXL layouts, start-aligned otherwise
            dataArticleLayoutModelXLTopOrXXLGravity = (dataArticleLayoutModelXLTopOrXXL) ? (17) : (8388611);
        }
        if ((dirtyFlags & 0x7L) != 0) {

                fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView0, dataVisibilityFieldGet);
        }
        if ((dirtyFlags & 0x6L) != 0) {

                this.subheader.setGravity(dataArticleLayoutModelXLTopOrXXLGravity);
                // In order, cond1 to cond4 are ADVERT, XXL, either XL layout, and L, so any other
                // layout model leaves all four false.
                this.subheader.setCond1(dataArticleLayoutModelARTICLELAYOUTADVERT);
                this.subheader.setCond2(dataArticleLayoutModelARTICLELAYOUTXXL);
                this.subheader.setCond3(dataArticleLayoutModelXLPictureOrTitleTop);
                this.subheader.setCond4(articleLayoutModelARTICLELAYOUTL);
                this.subheader.setCondAppearanceText(dataArticleIngress);
                fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIfNotBlank(this.subheader, dataArticleIngress);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.visibilityField
        flag 1 (0x2L): data
        flag 2 (0x4L): null
    flag mapping end*/

}
