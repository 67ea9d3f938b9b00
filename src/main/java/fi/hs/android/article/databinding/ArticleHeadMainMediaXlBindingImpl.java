/*
 * Binds an Article and a Media item to the XL main media block. The frame's visibility depends on
 * whether the media has a picture, the picture view is filled through the PictureLoader of the
 * binding component, and the frame gets a gallery load with the media and the article id.
 * setArticle sets bit 0x1, setMedia sets 0x2 and invalidateAll sets 0x4. executeBindings clears
 * these bits and repeats only the work tied to the changed variables.
 */
package fi.hs.android.article.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.Article;
import fi.hs.android.common.api.model.ArticleBase;
import fi.hs.android.common.api.model.BoaPicture;
import fi.hs.android.common.api.model.Media;
import fi.hs.android.common.databinding.BindingUtilsKt;
import fi.hs.android.common.databinding.PictureLoader;
import fi.hs.android.common.ui.RatioImageView;

public class ArticleHeadMainMediaXlBindingImpl extends ArticleHeadMainMediaXlBinding {

  /**
   * Views matched by id instead of a binding tag; playIcon is placed at index 2 of the mapped
   * array.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static  {
    sViewsWithIds.put(R.id.playIcon, 2);
  }


  // variables
  public long mDirtyFlags = -1L;

  // views
  @NonNull
  public final FrameLayout mboundView0;

  public ArticleHeadMainMediaXlBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  // The views are mapped before the superclass constructor runs.
  private ArticleHeadMainMediaXlBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (RatioImageView) bindings[1], (ImageView) bindings[2]);
    // Throws during construction if the binding component is missing, because executeBindings
    // needs its PictureLoader.
    ensureBindingComponentIsNotNull(PictureLoader.class);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.picture.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4l;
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
  public void setArticle(@Nullable Article article) {
    this.mArticle = article;
    synchronized(this) {
      mDirtyFlags |= 0x1l;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  @Override
  public void setMedia(@Nullable Media media) {
    this.mMedia = media;
    synchronized(this) {
      mDirtyFlags |= 0x2l;
    }
    notifyPropertyChanged(45);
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
    ArticleBase article = mArticle;
    Media media = mMedia;
    boolean hasPicture = false;
    BoaPicture mediaPicture = null;
    String mArticleId;

    // The article id is read for any dirty bit, since the gallery load also runs when only the
    // article changed.
    if ((dirtyFlags & 0x7l) != 0) {
        mArticleId = article != null ? article.getId() : null;

        // Media is re-read only for bit 0x2 or 0x4; a null media or null picture keeps hasPicture
        // false and the frame hidden.
        if ((dirtyFlags & 0x6l) != 0) {
            if (media != null) {
                mediaPicture = media.getPicture();
            }
            if (mediaPicture != null) {
                hasPicture = true;
            }
        }
    } else {
        mArticleId = null;
    }

        if ((dirtyFlags & 0x6l) != 0) {
                BindingUtilsKt.viewVisibleIf(this.mboundView0, hasPicture);
                mBindingComponent.getPictureLoader().loadPicture(this.picture, mediaPicture);
          }
          if ((dirtyFlags & 0x7l) != 0) {
                // Example: a setMedia call sets 0x2, which passes both masks, so visibility, the
                // picture load and this gallery load all run.
                mBindingComponent.getPictureLoader().loadGalleryPicture(this.mboundView0, media, mArticleId);
          }
  }
}
