/*
 * Binds the article_component_picture_byline layout, whose single view is a
 * MultiAppearanceTextView, to two variables: an int gravity and a BoaPicture. The variables live
 * in protected fields. Their setters are abstract and left to subclasses, and the getters return
 * only what was last stored. Callers inflate through the static overloads and then set the picture
 * and gravity on the returned binding.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Byline text of a picture.
 */
public abstract class ArticleComponentPictureBylineBinding extends ViewDataBinding {
    public final fi.hs.android.common.ui.textviews.MultiAppearanceTextView text;

    /**
     * Holds 0 until setGravity stores a value.
     */
    protected int mGravity;

    /**
     * Null until setPicture runs, so getPicture may return null.
     */
    protected fi.hs.android.common.api.model.BoaPicture mPicture;

    protected ArticleComponentPictureBylineBinding(Object _bindingComponent, View _root, int _localFieldCount
            , fi.hs.android.common.ui.textviews.MultiAppearanceTextView text
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.text = text;
    }

    /**
     * Abstract: applying the gravity to the text view, if done, lies in the subclass.
     */
    public abstract void setGravity(int gravity);

    public int getGravity() {
        return mGravity;
    }

    /**
     * The subclass decides which parts of the picture reach the text view.
     */
    public abstract void setPicture(fi.hs.android.common.api.model.BoaPicture picture);

    public fi.hs.android.common.api.model.BoaPicture getPicture() {
        return mPicture;
    }

    @androidx.annotation.NonNull
    public static ArticleComponentPictureBylineBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleComponentPictureBylineBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // Attaches the inflated tree to root only when attachToRoot is true.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_component_picture_byline, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleComponentPictureBylineBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleComponentPictureBylineBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // Inflates without a parent; the returned binding's root is not yet in any hierarchy.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_component_picture_byline, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }
}
