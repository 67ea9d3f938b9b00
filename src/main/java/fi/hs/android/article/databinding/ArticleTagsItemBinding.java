/*
 * Declares the binding type for one tag item: a custom-state constraint layout as container, a
 * multi-appearance text view, a custom-state frame layout as toggle, and a TagItemData variable.
 * setData is abstract, so the concrete binding decides how a new item is stored and rebound. This
 * type only holds the value in mData and returns it from getData. The inflate overloads fall back
 * to DataBindingUtil's default component and inflate detached when no parent is given.
 */
package fi.hs.android.article.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.article.delegate.TagItemData;

public abstract class ArticleTagsItemBinding extends ViewDataBinding {
    @NonNull
    public final fi.hs.android.common.ui.CustomStateConstraintLayout tagContainer;
    @NonNull
    public final fi.hs.android.common.ui.textviews.MultiAppearanceTextView text;
    @NonNull
    public final fi.hs.android.common.ui.CustomStateFrameLayout toggle;
    /**
     * This type never assigns mData, so it stays null, and getData returns null, until a subclass
     * or caller sets it.
     */
    public TagItemData mData;

    public ArticleTagsItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , fi.hs.android.common.ui.CustomStateConstraintLayout tagContainer
        , fi.hs.android.common.ui.textviews.MultiAppearanceTextView text
        , fi.hs.android.common.ui.CustomStateFrameLayout toggle
        ) {
        // The local field count is passed on unchanged; the base class uses it to size its table
        // of observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.tagContainer = tagContainer;
        this.text = text;
        this.toggle = toggle;
    }
    /**
     * Abstract: storing the item, marking dirty bits and requesting a rebind are left to the
     * concrete binding.
     */
    public abstract void setData(@Nullable TagItemData data);

    @androidx.annotation.NonNull
    public static ArticleTagsItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleTagsItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component must be null or a DataBindingComponent, otherwise this cast throws
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_tags_item, root, attachToRoot,
                (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.NonNull
    public static ArticleTagsItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static ArticleTagsItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable Object component) {
        // A null parent and attachToRoot false produce a detached root that the caller must add to
        // a view group.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.article.R.layout.article_tags_item, null, false,
                (androidx.databinding.DataBindingComponent) component);
    }

    /**
     * Returns the field as is, with no copy and no null check.
     */
    public TagItemData getData() {
        return mData;
    }
}
