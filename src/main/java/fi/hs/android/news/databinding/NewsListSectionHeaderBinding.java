package fi.hs.android.news.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView;
import fi.hs.android.news.segment.SectionListHeaderDelegate;

/**
 * The wrapper is itself the text view of the section header.
 */
public abstract class NewsListSectionHeaderBinding extends ViewDataBinding {
    public final ExtendedAppearanceTextView layoutWrapper;
    public final static int clinit = 0;
    /**
     * Holds the last value given to setData, which a subclass reads when it binds.
     */
    public SectionListHeaderDelegate.Data mData;
    public NewsListSectionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ExtendedAppearanceTextView layoutWrapper
        ) {
        super(_bindingComponent, _root, _localFieldCount
        );
        this.layoutWrapper = layoutWrapper;
    }
    public abstract void setData(SectionListHeaderDelegate.Data data);
}
