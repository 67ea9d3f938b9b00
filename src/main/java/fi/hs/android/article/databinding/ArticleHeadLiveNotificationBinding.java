/*
 * Declares the binding type for the article_head_live_notification layout, holding one LiveArticle
 * variable. The inflate overloads delegate to DataBindingUtil.inflate with that layout. They fill
 * in the default binding component when none is given, and the parent-less pair uses a null parent
 * with attachToRoot false.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.LiveArticle;

public abstract class ArticleHeadLiveNotificationBinding extends ViewDataBinding {
  /**
   * Holds the last value passed to setLiveArticle and is null before the first call.
   */
  public LiveArticle mLiveArticle;

  public ArticleHeadLiveNotificationBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The implementation stores the value, marks it dirty and requests a rebind rather than updating
   * views immediately.
   */
  public abstract void setLiveArticle(@Nullable LiveArticle liveArticle);

    @androidx.annotation.NonNull
    public static ArticleHeadLiveNotificationBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleHeadLiveNotificationBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component that is not a DataBindingComponent fails the cast with
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_head_live_notification, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleHeadLiveNotificationBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleHeadLiveNotificationBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_head_live_notification, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    /**
     * Returns the stored field directly, so it reflects setLiveArticle even before the rebind has
     * run.
     */
    public LiveArticle getLiveArticle() {
        return mLiveArticle;
    }
}
