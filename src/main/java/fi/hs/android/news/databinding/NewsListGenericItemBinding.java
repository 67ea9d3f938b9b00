/*
 * Declares the typed binding for a generic news list item, with four views: the content column,
 * the wrapper, the picture frame and the multi-part title. It holds two inputs, the item data and
 * a nullable show-picture flag. Their setters are abstract so the subclass can mark dirty bits and
 * rebind. The static inflate helpers load the generic item layout, and the shorter one uses
 * DataBindingUtil's default component.
 */
package fi.hs.android.news.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.ui.textviews.MultiAppearanceTextView;
import fi.hs.android.news.segment.GenericListItemDelegate;

public abstract class NewsListGenericItemBinding extends ViewDataBinding {
    public final LinearLayout content;
    public final ConstraintLayout layoutWrapper;
    public final FrameLayout picture;
    public final MultiAppearanceTextView title;
    public final static int clinit = 0;
    public GenericListItemDelegate.Data mData;
    /**
     * Boxed, so it can be null; the subclass unboxes null as false when binding.
     */
    public Boolean mShowPicture;
    public NewsListGenericItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout content
        , ConstraintLayout layoutWrapper
        , FrameLayout picture
        , MultiAppearanceTextView title
        ) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.content = content;
        this.layoutWrapper = layoutWrapper;
        this.picture = picture;
        this.title = title;
    }
    public abstract void setData(GenericListItemDelegate.Data data);
    public abstract void setShowPicture(Boolean showPicture);

    @androidx.annotation.NonNull
    public static NewsListGenericItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NewsListGenericItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The component is cast to DataBindingComponent. The implementation needs one that
        // supplies a picture loader.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_list_generic_item, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.Nullable
    public GenericListItemDelegate.Data getData() {
        return mData;
    }

    @androidx.annotation.Nullable
    public Boolean getShowPicture() {
        return mShowPicture;
    }
}
