/*
 * Binds a Video and an article id to a root LinearLayout, a picture view and a text view, and
 * hands the play icon to the base class. Each setter stores its value, sets a bit in mDirtyFlags
 * and requests a rebind. executeBindings later takes and clears those bits under the lock and
 * pushes only the affected values into the views. Picture loading goes through the PictureLoader
 * of the binding component, so the component given to the constructor has to provide one.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.article.R;

public class ArticleBodyVideoBindingImpl extends ArticleBodyVideoBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The play icon gets its own slot, 3, in the bindings array even though no expression is
        // bound to it, so the constructor can pass it to the base class.
        sViewsWithIds.put(R.id.playIcon, 3);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final fi.hs.android.common.ui.RatioImageView mboundView1;
    @NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView mboundView2;

    public ArticleBodyVideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    /**
     * Receives the array that mapBindings filled: slots 0 to 2 hold the root layout, picture and
     * text view, and slot 3 holds the play icon.
     */
    private ArticleBodyVideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            );
        // Checks up front that the binding component has a PictureLoader, since executeBindings
        // calls getPictureLoader on it every time it pushes values.
        ensureBindingComponentIsNotNull(fi.hs.android.common.databinding.PictureLoader.class);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (fi.hs.android.common.ui.RatioImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[2];
        this.mboundView2.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flags are replaced, not ORed: bit 0x4 lies in both masks used in executeBindings
            // (0x7 and 0x6), so every view is refreshed.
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
    public void setArticleId(@Nullable java.lang.String ArticleId) {
        this.mArticleId = ArticleId;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setVideo(@Nullable fi.hs.android.common.api.model.Video Video) {
        this.mVideo = Video;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(79);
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
        java.lang.String articleId = mArticleId;
        fi.hs.android.common.api.model.Video video = mVideo;
        java.lang.String videoTitle = null;
        fi.hs.android.common.api.model.BoaPicture videoThumbnail = null;

        // Title and thumbnail are read only under mask 0x6 (video or invalidateAll). An
        // articleId-only change (0x1) leaves them null, but the views that use them are skipped in
        // that case too.
        if ((dirtyFlags & 0x7L) != 0) {
                if ((dirtyFlags & 0x6L) != 0 && video != null) {
                    // read video.title
                    videoTitle = video.getTitle();
                    // read video.thumbnail
                    videoThumbnail = video.getThumbnail();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The gallery loader gets the root layout with both video and articleId, so it reruns
            // when either changes. For example, flags 0x1 run only this call and skip the
            // thumbnail and title.
            this.mBindingComponent.getPictureLoader().loadGalleryPicture(this.mboundView0, video, articleId);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.mBindingComponent.getPictureLoader().loadPicture(this.mboundView1, videoThumbnail);
            // A null video passes a null thumbnail and a null title on to these helpers.
            fi.hs.android.common.databinding.BindingUtilsKt.textOrGone(this.mboundView2, videoTitle);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: articleId
        0x2L: video
        0x4L: invalidateAll
    flag mapping end*/
}
