/*
 * Shows a caption and a byline for an article's main media inside a frame whose visibility follows
 * an observable flag on the bound Data. setData marks bit 0x4. Changes of data.visibilityField
 * arrive through onFieldChange and mark 0x1, because executeBindings registers that field in
 * observation slot 0 on each pass. During a pass the code chooses between the main video and the
 * main picture. With a video, the video title becomes the caption and the byline is cleared;
 * otherwise the picture's caption and photographerAndAgency text are used. The results go to the
 * included caption binding, whose own bindings then run in the same pass.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.article.delegate.ArticleDefaultDelegate;

public class ArticleHeadPictureCaptionBindingImpl extends ArticleHeadPictureCaptionBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Two slots: the frame at index 0 and the included caption layout at index 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"article_component_picture_caption"},
            new int[] {1},
            new int[] {fi.hs.android.article.R.layout.article_component_picture_caption});
    }
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public ArticleHeadPictureCaptionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, null));
    }
    private ArticleHeadPictureCaptionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 gives slot 0 to data.visibilityField and slot 1 to the included
        // caption binding, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (fi.hs.android.article.databinding.ArticleComponentPictureCaptionBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        if (this.pictureCaption != null) {
            setContainedBinding(this.pictureCaption);
        }
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone triggers every step, because masks 0xd and 0xc include it, and
                // only this bit applies Gravity.START to the caption.
                mDirtyFlags = 0x8L;
        }
        // The child is invalidated too, so a full refresh also redoes its own bindings.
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
        if (pictureCaption.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setData(@Nullable ArticleDefaultDelegate.Data Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x4 reruns both the visibility step and the text step, because the new Data may
            // carry a different visibilityField and article.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataVisibilityField((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangePictureCaption((fi.hs.android.article.databinding.ArticleComponentPictureCaptionBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataVisibilityField(androidx.databinding.ObservableBoolean DataVisibilityField, int fieldId) {
        switch (fieldId) {
            // field id 0 means the whole object changed
            case 0: {
                synchronized(this) {
                        // A flag change reruns only the visibility step: mask 0xd matches 0x1, but
                        // the 0xc text step does not.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangePictureCaption(fi.hs.android.article.databinding.ArticleComponentPictureCaptionBinding PictureCaption, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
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
        java.lang.String dataArticleMainPictureGetPhotographerAndAgency = null;
        java.lang.String dataArticleMainVideoTitle = null;
        androidx.databinding.ObservableBoolean dataVisibilityField = null;
        boolean dataVisibilityFieldGet = false;
        fi.hs.android.common.api.model.BoaPicture dataArticleMainPicture = null;
        java.lang.String dataArticleMainPictureGetCaption = null;
        fi.hs.android.common.api.model.Video dataArticleMainVideo = null;
        fi.hs.android.common.api.model.Article dataArticle = null;
        boolean dataArticleMainVideoNotNull = false;
        java.lang.String dataArticleMainPictureGetCaptionDataArticleMainVideoTitle = null;
        java.lang.String dataArticleMainPictureGetPhotographerAndAgencyDataArticleMainVideoTitle = null;

        // Mask 0xd means the visibility field changed (0x1), the data was replaced (0x4) or
        // everything was invalidated (0x8).
        if ((dirtyFlags & 0xdL) != 0) {


            if(data != null) {
                // read data.visibilityField
                dataVisibilityField = data.getVisibilityField();
            }
                    // Called on every such pass, even with null, so slot 0 listens to the field of
                    // the Data bound now and stops listening to the field of a replaced Data.
                    updateRegistration(0, dataVisibilityField);


                if(dataVisibilityField != null) {
                    // read data.visibilityField.get()
                    dataVisibilityFieldGet = dataVisibilityField.get();
                }
                // The article is read only for 0xc. When just the visibility flag changed,
                // dataArticle stays null and none of the text steps below run.
                if((dirtyFlags & 0xcL) != 0) {
                        if(data != null) {
                            // read data.article
                            dataArticle = data.getArticle();
                        }
                if(dataArticle != null) {
                    // read data.article.mainVideo
                    dataArticleMainVideo = dataArticle.getMainVideo();
                }


                    // read (data.article.mainVideo) != (null)
                    dataArticleMainVideoNotNull = (dataArticleMainVideo) != (null);
                    // Bits 0x10 to 0x80 exist only in the local copy, because mDirtyFlags was
                    // already cleared. They pick what to read next: 0x80 reads the video title,
                    // and 0x10 and 0x40 read the picture's byline and caption.
                    if(dataArticleMainVideoNotNull) {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                }
        }
        if ((dirtyFlags & 0x80L) != 0) {

                    if(dataArticleMainVideo != null) {
                        // read data.article.mainVideo.title
                        dataArticleMainVideoTitle = dataArticleMainVideo.getTitle();
                    }
        }
        // 0x50 is set only on the no-video branch, so the main picture is never read when a video
        // exists.
        if ((dirtyFlags & 0x50L) != 0) {

                    if(dataArticle != null) {
                        // read data.article.mainPicture
                        dataArticleMainPicture = dataArticle.getMainPicture();
                    }
                    // A missing main picture leaves both the caption and the byline null.
                    if(dataArticleMainPicture != null) {
                        if ((dirtyFlags & 0x10L) != 0) {
                            // read data.article.mainPicture.photographerAndAgency
                            dataArticleMainPictureGetPhotographerAndAgency = dataArticleMainPicture.getPhotographerAndAgency();
                        }
                        if ((dirtyFlags & 0x40L) != 0) {
                            // read data.article.mainPicture.caption
                            dataArticleMainPictureGetCaption = dataArticleMainPicture.getCaption();
                        }
                    }
        }
        if ((dirtyFlags & 0xdL) != 0) {

                fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView0, dataVisibilityFieldGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Example: an article with a main video titled T yields caption T and a null byline.
            // An article without a video but with a picture yields that picture's caption and
            // photographerAndAgency.
            if(dataArticleMainVideoNotNull) {
                    dataArticleMainPictureGetCaptionDataArticleMainVideoTitle = dataArticleMainVideoTitle;
                    dataArticleMainPictureGetPhotographerAndAgencyDataArticleMainVideoTitle = null;
            }
            else {
                    dataArticleMainPictureGetCaptionDataArticleMainVideoTitle = dataArticleMainPictureGetCaption;
                    dataArticleMainPictureGetPhotographerAndAgencyDataArticleMainVideoTitle = dataArticleMainPictureGetPhotographerAndAgency;
            }

                this.pictureCaption.setByline(dataArticleMainPictureGetPhotographerAndAgencyDataArticleMainVideoTitle);
                this.pictureCaption.setCaption(dataArticleMainPictureGetCaptionDataArticleMainVideoTitle);
        }
        if ((dirtyFlags & 0x8L) != 0) {

                // Applied only on full invalidation, that is at construction and after
                // invalidateAll.
                this.pictureCaption.setGravity(android.view.Gravity.START);
        }
        // Runs the included binding's pending work now, so the new caption, byline and gravity
        // reach its views in this pass.
        executeBindingsOn(this.pictureCaption);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.visibilityField
        flag 1 (0x2L): pictureCaption
        flag 2 (0x4L): data
        flag 3 (0x8L): null
    flag mapping end*/

}
