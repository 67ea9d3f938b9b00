package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.LiveArticle;

/**
 * Abstract base for the live notification header. It holds the LiveArticle set through
 * setLiveArticle, and the Impl class binds it.
 */
public abstract class ArticleHeadLiveNotificationBinding extends ViewDataBinding {
  public LiveArticle mLiveArticle;

  public ArticleHeadLiveNotificationBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setLiveArticle(@Nullable LiveArticle liveArticle);
}
