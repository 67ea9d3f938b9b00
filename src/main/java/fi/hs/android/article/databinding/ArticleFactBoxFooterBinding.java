package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for a footer layout with no views or variables exposed.
 */
public abstract class ArticleFactBoxFooterBinding extends ViewDataBinding {
    public ArticleFactBoxFooterBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
