/*
 * Declares the binding type for the article_link layout: it holds the container, picture and
 * textContent views plus the Link last bound. Every inflate overload ends in
 * DataBindingUtil.inflate with R.layout.article_link. The overloads without a component pass the
 * default component, and the overloads without a parent inflate detached. A subclass supplies
 * setLink, which stores the link and schedules the views to be refilled from it.
 */
package fi.hs.android.article.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.Link;

public abstract class ArticleLinkBinding extends ViewDataBinding {
  public final ConstraintLayout container;

  public final ImageView picture;

  public final LinearLayout textContent;

  /**
   * Holds the value last passed to setLink and stays null until then; getLink returns it and the
   * subclass's executeBindings reads it.
   */
  public Link mLink;

  public ArticleLinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, ImageView picture, LinearLayout textContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.picture = picture;
    this.textContent = textContent;
  }

  /**
   * Implementations store the link, mark it dirty and request a rebind, so the views update on the
   * next binding pass rather than at once.
   */
  public abstract void setLink(Link link);

    @androidx.annotation.NonNull
    public static ArticleLinkBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleLinkBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent, so passing a non-null object of any other
        // type throws ClassCastException here.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_link, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleLinkBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleLinkBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // A null parent with attachToRoot false returns an unattached view whose root layout
        // params are not resolved against any parent.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_link, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    /**
     * Returns whatever setLink last stored, which may be null.
     */
    public Link getLink() {
        return mLink;
    }
}
