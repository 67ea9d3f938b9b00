/*
 * Declares the typed binding for a section header in the news list. Its only view reference is the
 * text view that also serves as the layout wrapper. It holds the section data object, leaves the
 * setter abstract for the subclass, and provides inflate helpers that load the section header
 * layout through DataBindingUtil. The shorter helper passes the default binding component.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView;
import fi.hs.android.news.segment.SectionListHeaderDelegate;

public abstract class NewsListSectionHeaderBinding extends ViewDataBinding {
    public final ExtendedAppearanceTextView layoutWrapper;
    public final static int clinit = 0;
    public SectionListHeaderDelegate.Data mData;
    public NewsListSectionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ExtendedAppearanceTextView layoutWrapper
        ) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.layoutWrapper = layoutWrapper;
    }
    /**
     * The subclass decides how new data is marked dirty and shown.
     */
    public abstract void setData(SectionListHeaderDelegate.Data data);

    @androidx.annotation.NonNull
    public static NewsListSectionHeaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @androidx.annotation.NonNull
    public static NewsListSectionHeaderBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot,
            @androidx.annotation.Nullable Object component) {
        // The optional component must be a DataBindingComponent or null, since it is cast before
        // inflating.
        return androidx.databinding.DataBindingUtil.inflate(inflater, fi.hs.android.news.R.layout.news_list_section_header, root, attachToRoot, (androidx.databinding.DataBindingComponent) component);
    }

    @androidx.annotation.Nullable
    public SectionListHeaderDelegate.Data getData() {
        // Null until data has been set.
        return mData;
    }
}
