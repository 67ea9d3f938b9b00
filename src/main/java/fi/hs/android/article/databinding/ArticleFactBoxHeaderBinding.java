package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for a header layout with no views or variables exposed.
 */
public abstract class ArticleFactBoxHeaderBinding extends ViewDataBinding {
    public ArticleFactBoxHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
