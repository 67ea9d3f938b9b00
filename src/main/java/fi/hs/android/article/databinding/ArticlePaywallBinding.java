package fi.hs.android.article.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Exposes the paywall frame. The binding itself has no variables.
 */
public abstract class ArticlePaywallBinding extends ViewDataBinding {

  public final FrameLayout frame;

  public ArticlePaywallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frame = frame;
  }
}
