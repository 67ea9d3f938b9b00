package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for a links title layout that has no variables and no bound views.
 */
public abstract class ArticleLinksTitleBinding extends ViewDataBinding {

  public ArticleLinksTitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
