package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.article.delegate.ArticleDefaultDelegate;

/**
 * Abstract base for the byline header. It holds the ArticleDefaultDelegate.Data set through
 * setData, and the Impl class binds it.
 */
public abstract class ArticleHeadEditorsBinding extends ViewDataBinding {
  public ArticleDefaultDelegate.Data mData;

  public ArticleHeadEditorsBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(@Nullable ArticleDefaultDelegate.Data data);
}
