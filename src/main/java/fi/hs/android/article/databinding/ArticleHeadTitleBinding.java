package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.Article;

/**
 * Base for the title head. It holds only the article, which the implementation hands to the
 * included title binding.
 */
public abstract class ArticleHeadTitleBinding extends ViewDataBinding {
    public Article mArticle;

    public ArticleHeadTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setArticle(@Nullable Article Article);
}
