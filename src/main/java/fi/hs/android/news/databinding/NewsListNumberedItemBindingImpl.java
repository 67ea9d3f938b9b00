/*
 * Fills a numbered list item from its data. The number view shows the item's index string, the
 * included indicator binding receives the data and diamond flag, and the title is built from story
 * logo, separator and main header. setData marks bit 0x1, and invalidateAll marks bit 0x2 and also
 * invalidates the included binding. executeBindings reads and clears these bits and rewrites every
 * view when either is set. Unlike the generic item, this item has no picture and needs no binding
 * component.
 */
package fi.hs.android.news.databinding;

import android.text.TextUtils;
import android.view.View;

import fi.hs.android.common.api.model.ArticleBase;
import fi.hs.android.common.api.model.Teaser;
import fi.hs.android.database.boa.TeaserModel;

public class NewsListNumberedItemBindingImpl extends NewsListNumberedItemBinding  {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The indicator include takes slot 4 of 7 inside slot 2, a linear layout. The wrapper and
        // content are found by id in slots 5 and 6, and the rest by binding tags.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(2, 
            new String[] {"news_premium_and_live_indicator"},
            new int[] {4},
            new int[] {fi.hs.android.news.R.layout.news_premium_and_live_indicator});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(fi.hs.android.news.R.id.layoutWrapper, 5);
        sViewsWithIds.put(fi.hs.android.news.R.id.content, 6);
    }
    public final android.widget.FrameLayout mboundView0;
    public final android.widget.LinearLayout mboundView2;
    /**
     * The included indicator's binding, which executeBindings drives through setShowDiamond and
     * setData.
     */
    public final fi.hs.android.news.databinding.NewsPremiumAndLiveIndicatorBinding mboundView21;

    public NewsListNumberedItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private NewsListNumberedItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (fi.hs.android.common.ui.constantWidthViews.NumberView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (fi.hs.android.common.ui.textviews.MultiAppearanceTextView) bindings[3]
            );
        this.itemNumber.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (fi.hs.android.news.databinding.NewsPremiumAndLiveIndicatorBinding) bindings[4];
        setContainedBinding(this.mboundView21);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full rebind also redraws the indicator.
        mboundView21.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the data id is recognised; other ids return false.
        if (17 == variableId) {
            setData((fi.hs.android.news.segment.GenericListItemDelegate.Data) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(fi.hs.android.news.segment.GenericListItemDelegate.Data Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 is the data-changed bit and falls within the 0x3 mask checked by
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String titleSeparator = null;
        java.lang.String mainTitle = null;
        java.lang.String indexOfTeaser = null;
        fi.hs.android.news.segment.GenericListItemDelegate.Data data = mData;
        Teaser teaser = null;
        boolean showDiamond = false;
        java.lang.String storyLogo = null;
        boolean titleLogoIsEmpty = false;

        // Mask 0x3 means new data or a full invalidation; either one rewrites every view in this
        // item.
        if ((dirtyFlags & 0x3L) != 0) {



                // The index is used as the string the data supplies. With null data, the number
                // view gets null text and the title parts stay null.
                if (data != null) {
                    // read data.teaser
                    teaser = data.getTeaser();
                    // read data.index
                    indexOfTeaser = data.getIndex();
                }


                // The teaser must be a TeaserModel for the logo and header reads; any other Teaser
                // type throws ClassCastException.
                if (teaser != null) {
                    // read data.teaser.storyLogo
                    storyLogo = ((TeaserModel) teaser).getStoryLogo();
                    // read data.teaser.showDiamond
                    showDiamond = ArticleBase.DefaultImpls.getShowDiamond(teaser);
                    // read data.teaser.mainHeader
                    mainTitle = ((TeaserModel) teaser).getMainHeader();
                }


            // read TextUtils.isEmpty(data.teaser.storyLogo)
            titleLogoIsEmpty = TextUtils.isEmpty(storyLogo);
            // Bits 0x8 and 0x4 record whether the logo was empty. For example, a logo of null or
            // "" sets 0x8 and the separator becomes "", while "Logo" sets 0x4 and the separator
            // resource is loaded.
            if((dirtyFlags & 0x3L) != 0) {
                if(titleLogoIsEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // the separator is only shown when there is a story logo before the header
            titleSeparator = titleLogoIsEmpty ? "" : title.getResources().getString(fi.hs.android.news.R.string.news_title_separator);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Data with index "3" shows "3" in the number view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemNumber, indexOfTeaser);
            this.mboundView21.setShowDiamond(showDiamond);
            this.mboundView21.setData(data);
            title.setText1(storyLogo);
            title.setText2(titleSeparator);
            title.setText3(mainTitle);
        }
        // Runs the indicator's pending bindings after its inputs were set above.
        executeBindingsOn(mboundView21);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
