package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.article.delegate.ArticleDefaultDelegate;

/**
 * Binding for the premium subscribers note. mData holds the delegate data passed to setData,
 * possibly null.
 */
public abstract class ArticlePremiumSubscribersNoteBinding extends ViewDataBinding {

  public ArticleDefaultDelegate.Data mData;

  public ArticlePremiumSubscribersNoteBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(ArticleDefaultDelegate.Data data);
}
