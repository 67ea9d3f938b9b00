/*
 * Binds ArticleDefaultDelegate.Data to the editors byline block. The root FrameLayout follows the
 * data's ObservableBoolean visibility field, and the text view shows the article's byline,
 * centered for some layout models. setData, invalidateAll and changes of the observed field each
 * set a bit in mDirtyFlags and lead to executeBindings, which clears the bits and updates only the
 * views those bits affect. Bit 0x1 is a visibility change, 0x2 is new data and 0x4 is a full
 * rebind.
 */
package fi.hs.android.article.databinding;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import fi.hs.android.article.delegate.ArticleDefaultDelegate;
import fi.hs.android.common.api.model.Article;
import fi.hs.android.common.databinding.BindingUtilsKt;
import fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView;

public class ArticleHeadEditorsBindingImpl extends ArticleHeadEditorsBinding {

  // variables
  public long mDirtyFlags = -1L;

  // views
  @NonNull
  public final FrameLayout mboundView0;
  @NonNull
  public final ExtendedAppearanceTextView mboundView1;

  public ArticleHeadEditorsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
  }

  // The views are mapped before the superclass constructor runs.
  private ArticleHeadEditorsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves observer slot 0, which holds the visibility field.
    super(bindingComponent, root, 1);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (ExtendedAppearanceTextView) bindings[1];
    this.mboundView1.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 lies inside both masks 0x7 and 0x6, so a full rebind refreshes visibility, gravity and
      // text.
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
  public void setData(@Nullable ArticleDefaultDelegate.Data data) {
    this.mData = data;
    synchronized(this) {
      mDirtyFlags |= 0x2l;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeDataVisibilityField((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  /**
   * Only fieldId 0 marks the visibility as dirty and reports a change; other property ids are
   * ignored.
   */
  private boolean onChangeDataVisibilityField(ObservableBoolean visibilityField, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1l;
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
    ArticleDefaultDelegate.Data data = mData;
    Article.LayoutModel mArticleLayoutModel = null;
    boolean dataVisibilityFieldGet;
    String mArticleByLine;
    boolean articleLayoutModelArticleLayoutXlTitleTop;

    if ((dirtyFlags & 0x7l) != 0) {
          ObservableBoolean dataVisibilityField = data != null ? data.getVisibilityField() : null;
          // Moves the slot-0 listener to the current visibility field, so a field brought in by
          // new data is observed, and a null field leaves nothing registered.
          updateRegistration(0, dataVisibilityField);
          dataVisibilityFieldGet = dataVisibilityField != null ? dataVisibilityField.get() : false;

      // Byline and layout model are recomputed only for new data or a full rebind; a
      // visibility-only change skips them.
      if ((dirtyFlags & 0x6l) != 0) {
            Article mArticle = data != null ? data.getArticle() : null;
            if (mArticle != null) {
                mArticleByLine = mArticle.getByLine();
                mArticleLayoutModel = mArticle.getLayoutModel();
            } else {
                mArticleByLine = null;
            }
            articleLayoutModelArticleLayoutXlTitleTop = mArticleLayoutModel == Article.LayoutModel.ARTICLE_LAYOUT_XL_TITLE_TOP;

        // 0x10 marks the XL title-top layout and 0x8 marks any other model, so the XXL test below
        // can pass only when the layout is not XL title-top.
        if((dirtyFlags & 0x6l) != 0) {if(articleLayoutModelArticleLayoutXlTitleTop) {
                        dirtyFlags |= 0x10l;
        }
        else {
                        dirtyFlags |= 0x8l;
        }
        }
      } else {
        mArticleByLine = null;
        articleLayoutModelArticleLayoutXlTitleTop = false;
      }
    } else {
      mArticleByLine = null;
      dataVisibilityFieldGet = false;
      articleLayoutModelArticleLayoutXlTitleTop = false;
    }

    // The byline is centered for the XL title-top and XXL layouts
    boolean centered = (dirtyFlags & 0x8l) != 0 && mArticleLayoutModel == Article.LayoutModel.ARTICLE_LAYOUT_XXL;
    int gravity;
    if ((dirtyFlags & 0x6l) != 0) {
        if (articleLayoutModelArticleLayoutXlTitleTop) {
            centered = true;
        }
        if ((dirtyFlags & 0x6l) != 0) {
                if (centered) {
                        dirtyFlags |= 0x40l;
                }
                else {
                        dirtyFlags |= 0x20l;
                }
        }
        // Example: ARTICLE_LAYOUT_XXL sets 0x8 and matches, giving Gravity.CENTER, while a null
        // model from a missing article gives Gravity.START.
        gravity = centered ? Gravity.CENTER : Gravity.START;
    } else {
        gravity = 0;
    }

        // A change of bit 0x1 alone updates just the root view's visibility and leaves gravity and
        // text as they were.
        if ((dirtyFlags & 0x7l) != 0) {
                BindingUtilsKt.viewVisibleIf(this.mboundView0, dataVisibilityFieldGet);
          }
          if ((dirtyFlags & 0x6l) != 0) {
                this.mboundView1.setGravity(gravity);
                TextViewBindingAdapter.setText(this.mboundView1, mArticleByLine);
          }
  }
}
