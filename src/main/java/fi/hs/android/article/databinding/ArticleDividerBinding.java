package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes the divider view. There are no bindable variables, so nothing here changes after
 * inflation.
 */
public abstract class ArticleDividerBinding extends ViewDataBinding {
    @NonNull
    public final View divider;

    public ArticleDividerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
    }
}
