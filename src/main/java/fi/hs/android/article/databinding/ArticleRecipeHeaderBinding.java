package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding that exposes the recipe header RecyclerView. It has no variables to bind.
 */
public abstract class ArticleRecipeHeaderBinding extends ViewDataBinding {
  public final RecyclerView container;

  public ArticleRecipeHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}
