package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The title view is accepted by the constructor but stored in no field, so it cannot be reached
 * through this binding.
 */
public abstract class ArticleTagsTitleBinding extends ViewDataBinding {

    public ArticleTagsTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView articleTagsTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
