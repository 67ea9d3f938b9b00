package fi.hs.android.article.databinding;

import android.view.View;

/**
 * Holds the binding of the included error layout and the bodyFrameLayout container.
 */
public abstract class ArticleBodyEmbeddedBinding extends androidx.databinding.ViewDataBinding {
    public final fi.hs.android.article.databinding.ArticleBodyEmbeddedErrorBinding bodyEmbeddedError;
    public final android.widget.FrameLayout bodyFrameLayout;
    public ArticleBodyEmbeddedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , fi.hs.android.article.databinding.ArticleBodyEmbeddedErrorBinding bodyEmbeddedError
        , android.widget.FrameLayout bodyFrameLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bodyEmbeddedError = bodyEmbeddedError;
        this.bodyFrameLayout = bodyFrameLayout;
    }
}
