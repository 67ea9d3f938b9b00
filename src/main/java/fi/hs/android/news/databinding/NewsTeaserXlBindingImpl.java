/*
 * Binds the extra-large news teaser. One NewsSegment.Data drives a picture, the root's negative
 * state and click handling, a title line, and three included bindings: a vignette, a full-width
 * live indicator and the shared content block. setData records bit 0x2 and invalidateAll records
 * bit 0x4. executeBindings passes the same data to every child, sends the content block the size
 * "XL" only on full invalidation, then runs each child's pending bindings. invalidateAll and
 * hasPendingBindings both cascade to all three children.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.news.R;

public class NewsTeaserXlBindingImpl extends NewsTeaserXlBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine slots: 0 root, 1 inner layout, 2 image, 3 title, 4 vignette binding, 5 live
        // indicator binding, 6 content binding, 7 overlay, 8 content. The vignette is included
        // inside the root (index 0), while the live indicator and content block are included
        // inside the inner layout (index 1).
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"news_teaser_vignette"},
            new int[] {4},
            new int[] {R.layout.news_teaser_vignette});
        sIncludes.setIncludes(1, 
            new String[] {"news_teaser_live_indicator_full_width", "news_teaser_s_m_l_xl_content"},
            new int[] {5, 6},
            new int[] {R.layout.news_teaser_live_indicator_full_width,
                R.layout.news_teaser_s_m_l_xl_content});
        sViewsWithIds = new android.util.SparseIntArray();
        // Overlay and content carry no expressions, so they are found only by id.
        sViewsWithIds.put(R.id.overlay, 7);
        sViewsWithIds.put(R.id.content, 8);
    }
    // views
    @NonNull
    public final fi.hs.android.news.databinding.NewsTeaserVignetteBinding mboundView0;
    @NonNull
    public final fi.hs.android.common.ui.CustomStateLinearLayout mboundView01;
    @NonNull
    public final android.widget.LinearLayout mboundView1;
    @NonNull
    public final fi.hs.android.news.databinding.NewsTeaserSMLXlContentBinding mboundView11;
    @NonNull
    public final fi.hs.android.common.ui.textviews.MultiAppearanceTextView mboundView3;

    public NewsTeaserXlBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private NewsTeaserXlBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: only the live indicator's changes reach onFieldChange, as id
        // 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (fi.hs.android.news.databinding.NewsTeaserLiveIndicatorFullWidthBinding) bindings[5]
            , (android.view.View) bindings[7]
            );
        // executeBindings takes the picture loader and NewsBindingUtils from mBindingComponent;
        // this check makes construction fail early when NewsBindingUtils is not supplied.
        ensureBindingComponentIsNotNull(fi.hs.android.news.NewsBindingUtils.class);
        this.image.setTag(null);
        setContainedBinding(this.liveArticle);
        this.mboundView0 = (fi.hs.android.news.databinding.NewsTeaserVignetteBinding) bindings[4];
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (fi.hs.android.common.ui.CustomStateLinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (fi.hs.android.news.databinding.NewsTeaserSMLXlContentBinding) bindings[6];
        setContainedBinding(this.mboundView11);
        this.mboundView3 = (fi.hs.android.common.ui.textviews.MultiAppearanceTextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes the 0x6 data mask and also selects the block that sets the size
                // to "XL".
                mDirtyFlags = 0x4L;
        }
        // Each child is invalidated too, so a full rebind redraws the vignette, the live indicator
        // and the content block.
        mboundView0.invalidateAll();
        liveArticle.invalidateAll();
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The teaser counts as pending while any child is, checked in the same order the children
        // are executed.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        if (liveArticle.hasPendingBindings()) {
            return true;
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // data
        if (17 == variableId) {
            setData((fi.hs.android.news.NewsSegment.Data) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable fi.hs.android.news.NewsSegment.Data Data) {
        this.mData = Data;
        synchronized(this) {
            // ORed so a pending invalidation survives; 0x2 & 0x4 is 0, so a plain data change does
            // not resend the size.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLiveArticle((fi.hs.android.news.databinding.NewsTeaserLiveIndicatorFullWidthBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLiveArticle(fi.hs.android.news.databinding.NewsTeaserLiveIndicatorFullWidthBinding LiveArticle, int fieldId) {
        // BR._all
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes made during binding set bits for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean dataLaneItemTeaserTitleNullNegative = false;
        fi.hs.android.news.NewsSegment.Data data = mData;

        java.lang.Boolean dataNegative = null;
        fi.hs.android.common.api.model.BoaPicture dataPicture = null;
        java.lang.String dataLaneItemTeaserTitleNullStoryLogo = null;
        fi.hs.android.common.api.model.Teaser dataLaneItemTeaserTitle = null;
        java.lang.String mboundView3Separator = null;
        boolean dataLaneItemStoryLogoEmpty = false;
        java.lang.String dataLaneItemTeaserTitleNullMainHeader = null;

        if ((dirtyFlags & 0x6L) != 0) {



                // With null data the picture and lane item stay null, negative becomes false, and
                // null is passed on to all three children and the click handler.
                if (data != null) {
                    // read data.laneItem
                    dataLaneItemTeaserTitle = data.getLaneItem();
                    // read data.getNegative()
                    dataNegative = data.getNegative();
                    // read data.getPicture()
                    dataPicture = data.getPicture();
                }


                if (dataLaneItemTeaserTitle != null) {
                    // Assumes the lane item is a TeaserModel; the cast throws ClassCastException
                    // for any other Teaser type.
                    fi.hs.android.database.boa.TeaserModel dataLaneItemModel = (fi.hs.android.database.boa.TeaserModel) dataLaneItemTeaserTitle;
                    // read data.laneItem.storyLogo
                    dataLaneItemTeaserTitleNullStoryLogo = dataLaneItemModel.getStoryLogo();
                    // read data.laneItem.mainHeader
                    dataLaneItemTeaserTitleNullMainHeader = dataLaneItemModel.getMainHeader();
                }


                // read data.getNegative()
                dataLaneItemTeaserTitleNullNegative = ViewDataBinding.safeUnbox(dataNegative);
                // read TextUtils.isEmpty(data.laneItem.storyLogo)
                dataLaneItemStoryLogoEmpty = android.text.TextUtils.isEmpty(dataLaneItemTeaserTitleNullStoryLogo);

            if((dirtyFlags & 0x6L) != 0) {
                if(dataLaneItemStoryLogoEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // the separator is shown only after a story logo
                mboundView3Separator = dataLaneItemStoryLogoEmpty ? "" : mboundView3.getResources().getString(R.string.news_title_separator);
        }
        // The child setData calls only store data and request rebinds; the executeBindingsOn calls
        // at the end apply them in this same pass.
        if ((dirtyFlags & 0x6L) != 0) {

                this.mBindingComponent.getPictureLoader().loadPicture(this.image, dataPicture);
                this.liveArticle.setData(data);
                this.mboundView0.setData(data);
                fi.hs.android.common.databinding.BindingUtilsKt.stateNegative(this.mboundView01, dataLaneItemTeaserTitleNullNegative);
                // The root's click behaviour is rebuilt from the current data on every data
                // change.
                this.mBindingComponent.getNewsBindingUtils().onArticleClick(this.mboundView01, data);
                this.mboundView11.setData(data);
                // Example: logo "Live" and header "Vote" give the parts "Live", the separator
                // string and "Vote"; an empty logo gives "" as the separator.
                this.mboundView3.setText1(dataLaneItemTeaserTitleNullStoryLogo);
                this.mboundView3.setText2(mboundView3Separator);
                this.mboundView3.setText3(dataLaneItemTeaserTitleNullMainHeader);
        }
        if ((dirtyFlags & 0x4L) != 0) {

                // The literal "XL" makes the content block show its fourth title view; it is sent
                // only on full invalidation because it never changes.
                this.mboundView11.setSize("XL");
        }
        // Executed after the setData calls above, so each child binds the new data now rather than
        // on its own later rebind.
        executeBindingsOn(mboundView0);
        executeBindingsOn(liveArticle);
        executeBindingsOn(mboundView11);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
