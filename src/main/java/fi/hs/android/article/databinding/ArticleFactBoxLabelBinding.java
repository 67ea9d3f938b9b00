package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds a nullable label string that the subclass writes into its text view.
 */
public abstract class ArticleFactBoxLabelBinding extends ViewDataBinding {
    @Bindable
    public String mLabel;

    public ArticleFactBoxLabelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setLabel(@Nullable String label);
}
