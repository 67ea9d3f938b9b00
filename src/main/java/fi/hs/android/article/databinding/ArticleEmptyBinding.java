package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes the root as emptyView. There are no variables, so its content never rebinds.
 */
public abstract class ArticleEmptyBinding extends ViewDataBinding {
    @NonNull
    public final View emptyView;

    public ArticleEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount, View emptyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
    }
}
