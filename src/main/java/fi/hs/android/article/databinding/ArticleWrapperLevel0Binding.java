package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding that exposes the wrapper FrameLayout and declares no variables.
 */
public abstract class ArticleWrapperLevel0Binding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout wrapper;

    public ArticleWrapperLevel0Binding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout wrapper
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.wrapper = wrapper;
    }
}
