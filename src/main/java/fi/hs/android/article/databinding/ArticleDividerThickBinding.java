package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding that exposes nothing beyond the root, with no variables.
 */
public abstract class ArticleDividerThickBinding extends ViewDataBinding {
    public ArticleDividerThickBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
