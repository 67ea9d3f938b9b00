package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.Article;

/**
 * Holds a nullable formatted date and a nullable article. The subclass uses the article's layout
 * model to choose the text gravity.
 */
public abstract class ArticleHeadDateBinding extends ViewDataBinding {
    @Bindable
    public String mFormattedDate;
    @Bindable
    public Article mArticle;

    public ArticleHeadDateBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setFormattedDate(@Nullable String formattedDate);

    public abstract void setArticle(@Nullable Article article);
}
