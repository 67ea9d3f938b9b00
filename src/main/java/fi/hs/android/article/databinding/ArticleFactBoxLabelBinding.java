/*
 * Declares the binding for the article_fact_box_label layout, whose one bindable value is a String
 * label held in mLabel. How setLabel reaches the views is left to a subclass. getLabel returns the
 * last stored value, null until one is set. The inflate overloads all end in
 * DataBindingUtil.inflate with this layout, supplying the default component or a parentless,
 * detached inflation when arguments are omitted.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ArticleFactBoxLabelBinding extends ViewDataBinding {
    /**
     * Public and unlocked; assigning it directly skips setLabel and schedules no rebind.
     */
    public String mLabel;

    public ArticleFactBoxLabelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setLabel(@Nullable String label);

    @androidx.annotation.NonNull
    public static ArticleFactBoxLabelBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleFactBoxLabelBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component of another type fails this cast; null passes through.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_fact_box_label, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleFactBoxLabelBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleFactBoxLabelBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // No parent and not attached.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_fact_box_label, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    public String getLabel() {
        return mLabel;
    }
}
