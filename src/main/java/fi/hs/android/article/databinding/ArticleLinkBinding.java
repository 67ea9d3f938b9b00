package fi.hs.android.article.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.Link;

/**
 * Binding for one article link row. The views are fixed at construction, and mLink holds the last
 * value passed to setLink, which may be null.
 */
public abstract class ArticleLinkBinding extends ViewDataBinding {
  public final ConstraintLayout container;

  public final ImageView picture;

  public final LinearLayout textContent;

  public Link mLink;

  public ArticleLinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, ImageView picture, LinearLayout textContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.picture = picture;
    this.textContent = textContent;
  }

  public abstract void setLink(Link link);
}
