/*
 * Shows or hides the premium subscribers note from an ObservableBoolean in the bound data, and
 * centers its inner LinearLayout for some article layout models. Flag bits: 0x1 means the observed
 * boolean changed, 0x2 means setData was called and 0x4 means invalidate all. Visibility is
 * rewritten for any of the three (mask 0x7), but gravity only for 0x2 or 0x4 (mask 0x6), so
 * toggling the boolean does not recompute gravity. updateRegistration keeps a listener on the
 * current data's boolean, which routes its changes through onFieldChange into bit 0x1 and a new
 * pass.
 */
package fi.hs.android.article.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import fi.hs.android.article.delegate.ArticleDefaultDelegate;
import fi.hs.android.common.api.model.Article;
import fi.hs.android.common.databinding.BindingUtilsKt;

public class ArticlePremiumSubscribersNoteBindingImpl extends ArticlePremiumSubscribersNoteBinding {

  // views
  public final FrameLayout mboundView0;
  public final LinearLayout mboundView1;

  public ArticlePremiumSubscribersNoteBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Two mapped views: the root FrameLayout in slot 0 and the inner LinearLayout in slot 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
  }
  private ArticlePremiumSubscribersNoteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves observer slot 0 for the visibility ObservableBoolean.
    super(bindingComponent, root, 1
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the "rebind all" bit, covered by both masks 0x7 and 0x6, so both visibility and
        // gravity are refreshed.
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
  public void setData(ArticleDefaultDelegate.Data data) {
    this.mData = data;
    synchronized(this) {
      // 0x2 marks new data; it falls in mask 0x6, so gravity is recomputed along with visibility.
      mDirtyFlags |= 0x2L;
    }
    // BR id of the "data" variable
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            // Slot 0 is the only registered observable; the cast holds because only the visibility
            // field is registered in that slot.
            return onChangeDataVisibilityField((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeDataVisibilityField(ObservableBoolean dataVisibilityField, int fieldId) {
    // 0 is BR._all
    if (fieldId == 0) {
      synchronized(this) {
          // Sets only bit 0x1, which is outside mask 0x6, so the next pass updates visibility and
          // leaves gravity alone.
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
      mDirtyFlags = 0;
    }
    int gravity = 0;
    ArticleDefaultDelegate.Data data = mData;
    ObservableBoolean dataVisibilityField = null;
    boolean visibilityFieldGet = false;
    boolean layoutModelXlTitleTop = false;
    boolean layoutModelXlPictureTop = false;
    boolean layoutModelXxl = false;
    boolean titleTopOrPictureTop = false;
    boolean centered = false;
    Article.LayoutModel layoutModel = null;
    Article dataArticle = null;

    if ((dirtyFlags & 0x7L) != 0) {

        if (data != null) {
            // read data.getVisibilityField()
            dataVisibilityField = data.getVisibilityField();
        }
        // Points observer slot 0 at the current field, dropping any listener on a previous data's
        // field; with null data nothing new is observed.
        updateRegistration(0, dataVisibilityField);

        if (dataVisibilityField != null) {
            // read data.visibilityField.get()
            visibilityFieldGet = dataVisibilityField.get();
        }

        if ((dirtyFlags & 0x6L) != 0) {

                if (data != null) {
                    // read data.article
                    dataArticle = data.getArticle();
                }

                if (dataArticle != null) {
                    // read data.article.layoutModel
                    layoutModel = dataArticle.getLayoutModel();
                }

                // read data.article.layoutModel == LayoutModel.ARTICLE_LAYOUT_XL_TITLE_TOP
                layoutModelXlTitleTop = layoutModel == Article.LayoutModel.ARTICLE_LAYOUT_XL_TITLE_TOP;
            if((dirtyFlags & 0x6L) != 0) {
                // The helper bits 0x20 and 0x8 let each later comparison run only when the earlier
                // ones failed.
                if(layoutModelXlTitleTop) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
    }

        if ((dirtyFlags & 0x20L) != 0) {

                // read data.article.layoutModel == LayoutModel.ARTICLE_LAYOUT_XL_PICTURE_TOP
                layoutModelXlPictureTop = layoutModel == Article.LayoutModel.ARTICLE_LAYOUT_XL_PICTURE_TOP;
        }
        if ((dirtyFlags & 0x6L) != 0) {

                titleTopOrPictureTop = layoutModelXlTitleTop ? true : layoutModelXlPictureTop;
            if((dirtyFlags & 0x6L) != 0) {
                if(titleTopOrPictureTop) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // Bit 0x8 is set only when neither XL variant matched, so the XXL check runs last.
        if ((dirtyFlags & 0x8L) != 0) {

                // read data.article.layoutModel == LayoutModel.ARTICLE_LAYOUT_XXL
                layoutModelXxl = layoutModel == Article.LayoutModel.ARTICLE_LAYOUT_XXL;
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // Example: layout model XXL fails both XL checks, so it sets 0x20 and then 0x8,
                // matches XXL and makes centered true; a null article leaves all three false.
                centered = titleTopOrPictureTop ? true : layoutModelXxl;
            if((dirtyFlags & 0x6L) != 0) {
                if(centered) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                // centered for the XL and XXL layouts, Gravity.START otherwise
                gravity = centered ? (android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.CENTER_HORIZONTAL) : 8388611;
    }
    if ((dirtyFlags & 0x7L) != 0) {
        BindingUtilsKt.viewVisibleIf(this.mboundView0, visibilityFieldGet);
    }
    if ((dirtyFlags & 0x6L) != 0) {
        // Applies the gravity through the shared helper; this is skipped when only the observed
        // boolean changed.
        BindingUtilsKt.setLayoutGravity(this.mboundView1, gravity);
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
