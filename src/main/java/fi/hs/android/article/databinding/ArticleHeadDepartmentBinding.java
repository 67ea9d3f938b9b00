package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.Article;

/**
 * Holds the nullable article for the department head, changed through setArticle.
 */
public abstract class ArticleHeadDepartmentBinding extends ViewDataBinding {
    @Bindable
    public Article mArticle;

    public ArticleHeadDepartmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setArticle(@Nullable Article article);
}
