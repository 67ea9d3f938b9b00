/*
 * Declares the typed binding for a numbered news list item, holding the content column, the number
 * view, the wrapper and the multi-part title. It keeps one input, the same item data type used by
 * the generic item. Its setter is abstract so the subclass can mark it dirty and rebind. The
 * inflate helpers load the numbered item layout through DataBindingUtil, and the shorter one
 * passes the default component.
 */
package fi.hs.android.news.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.ui.constantWidthViews.NumberView;
import fi.hs.android.common.ui.textviews.MultiAppearanceTextView;
import fi.hs.android.news.segment.GenericListItemDelegate;

public abstract class NewsListNumberedItemBinding extends ViewDataBinding {
    public final LinearLayout content;
    public final NumberView itemNumber;
    public final ConstraintLayout layoutWrapper;
    public final MultiAppearanceTextView title;
    public final static int clinit = 0;
    public GenericListItemDelegate.Data mData;
    public NewsListNumberedItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout content
        , NumberView itemNumber
        , ConstraintLayout layoutWrapper
        , MultiAppearanceTextView title
        ) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.content = content;
        this.itemNumber = itemNumber;
        this.layoutWrapper = layoutWrapper;
        this.title = title;
    }
    /**
     * The subclass stores the data, marks it dirty and requests a rebind.
     */
    public abstract void setData(GenericListItemDelegate.Data data);

    @androidx.annotation.NonNull
    public static NewsListNumberedItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NewsListNumberedItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // A non-null component must be a DataBindingComponent, or the cast throws.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_list_numbered_item, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.Nullable
    public GenericListItemDelegate.Data getData() {
        // Returns the last value passed to setData, or null before any call.
        return mData;
    }
}
