package fi.hs.android.article.databinding;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Shared base for the default and sw600dp layouts. Both expose a single ArticleRecyclerView as
 * content.
 */
public abstract class ArticleContentNormalBinding extends ViewDataBinding {

    // views
    @NonNull
    public final fi.hs.android.article.ui.ArticleRecyclerView content;

    public ArticleContentNormalBinding(Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , @NonNull fi.hs.android.article.ui.ArticleRecyclerView content
    ) {
        super(bindingComponent, root, localFieldCount);
        this.content = content;
    }

}
