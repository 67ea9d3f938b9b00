package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a layout whose bound view is the RecyclerView tagContainer. It declares no
 * variables.
 */
public abstract class ArticleTagsContainerBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView tagContainer;

    public ArticleTagsContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView tagContainer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tagContainer = tagContainer;
    }
}
