package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding base with no views or variables beyond the root.
 */
public abstract class ArticleAdvertBottomLineBinding extends ViewDataBinding {
    public static final int $r8$clinit;

    static {
        $r8$clinit = 0;
    }

    public ArticleAdvertBottomLineBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}
