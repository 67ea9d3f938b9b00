/*
 * Binds the article_component_picture_caption layout, a single TextView, to three variables:
 * byline, caption and gravity. ArticleComponentPictureCaptionBindingImpl implements the abstract
 * setters. It records each change and later joins caption and byline into this one text view and
 * sets the view's gravity. The getters return the last stored values, which are null strings and
 * gravity 0 before any set.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Caption and byline under a picture, in one text.
 */
public abstract class ArticleComponentPictureCaptionBinding extends ViewDataBinding {
    public final android.widget.TextView text;

    /**
     * Null until setByline runs.
     */
    protected String mByline;

    protected String mCaption;

    /**
     * 0 until setGravity runs; the int is passed to TextView.setGravity when bindings execute.
     */
    protected int mGravity;

    protected ArticleComponentPictureCaptionBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.TextView text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text = text;
    }

    /**
     * Implementations mark the byline dirty and request a rebind, so the text view changes on the
     * next bind, not at once.
     */
    public abstract void setByline(String byline);

    public String getByline() {
        return mByline;
    }

    public abstract void setCaption(String caption);

    public String getCaption() {
        return mCaption;
    }

    /**
     * Takes a plain int, so unlike setVariable it cannot receive null.
     */
    public abstract void setGravity(int gravity);

    public int getGravity() {
        return mGravity;
    }

    @androidx.annotation.NonNull
    public static ArticleComponentPictureCaptionBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleComponentPictureCaptionBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent; a wrong type throws ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_component_picture_caption, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleComponentPictureCaptionBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleComponentPictureCaptionBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates with no parent and does not attach the tree.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_component_picture_caption, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
