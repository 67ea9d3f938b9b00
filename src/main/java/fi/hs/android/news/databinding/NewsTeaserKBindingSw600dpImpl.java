/*
 * Binds NewsSegment.Data to another arrangement of the NewsTeaserKBinding views. It has 11 slots,
 * and the info and live-indicator includes sit under separate containers. The flow matches the
 * other implementation: setData sets bit 0x1, invalidateAll sets 0x2 and invalidates the three
 * children, and executeBindings reads the data and lane item once, feeds views and child setters,
 * then runs the children's passes. Here the info child gets only the article info, premium and
 * department, and the ingress view's visibility follows a null check.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewsTeaserKBindingSw600dpImpl extends NewsTeaserKBinding  {

    /**
     * Tells mapBindings that slot 8 is included under view 0, slot 10 under view 1 and slot 9
     * under view 2, each with its layout id.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // 11 is the total slot count and must equal the count passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"news_teaser_vignette"},
            new int[] {8},
            new int[] {fi.hs.android.news.R.layout.news_teaser_vignette});
        sIncludes.setIncludes(1, 
            new String[] {"news_teaser_info"},
            new int[] {10},
            new int[] {fi.hs.android.news.R.layout.news_teaser_info});
        sIncludes.setIncludes(2, 
            new String[] {"news_teaser_live_indicator_20"},
            new int[] {9},
            new int[] {fi.hs.android.news.R.layout.news_teaser_live_indicator_20});
    }
    // views
    @NonNull
    public final fi.hs.android.news.databinding.NewsTeaserVignetteBinding mboundView0;
    @NonNull
    public final fi.hs.android.common.ui.CustomStateLinearLayout mboundView01;
    @NonNull
    public final android.widget.LinearLayout mboundView1;
    @NonNull
    public final fi.hs.android.news.databinding.NewsTeaserInfoBinding mboundView11;
    @NonNull
    public final android.widget.LinearLayout mboundView2;
    @NonNull
    public final fi.hs.android.news.databinding.NewsTeaserLiveIndicator20Binding mboundView21;
    @NonNull
    public final fi.hs.android.common.ui.textviews.MultiAppearanceTextView mboundView3;
    @NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView mboundView4;
    @NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView mboundView5;
    @NonNull
    public final android.widget.FrameLayout mboundView6;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView mboundView7;

    public NewsTeaserKBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills the 11 slots, creating the three included child bindings described by sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, null));
    }
    private NewsTeaserKBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // Throws without a DataBindingComponent, because executeBindings calls getNewsBindingUtils
        // and getPictureLoader on it.
        ensureBindingComponentIsNotNull(fi.hs.android.news.NewsBindingUtils.class);
        this.mboundView0 = (fi.hs.android.news.databinding.NewsTeaserVignetteBinding) bindings[8];
        if (this.mboundView0 != null) {
            // Registering each include as a contained binding routes its rebind requests through
            // this binding.
            setContainedBinding(this.mboundView0);
        }
        this.mboundView01 = (fi.hs.android.common.ui.CustomStateLinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (fi.hs.android.news.databinding.NewsTeaserInfoBinding) bindings[10];
        if (this.mboundView11 != null) {
            setContainedBinding(this.mboundView11);
        }
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (fi.hs.android.news.databinding.NewsTeaserLiveIndicator20Binding) bindings[9];
        if (this.mboundView21 != null) {
            setContainedBinding(this.mboundView21);
        }
        this.mboundView3 = (fi.hs.android.common.ui.textviews.MultiAppearanceTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.FrameLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (de.hdodenhof.circleimageview.CircleImageView) bindings[7];
        this.mboundView7.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // The first pass sets every view and child even if setData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment drops any pending bits; the children are invalidated in the order
                // vignette, live indicator, info.
                mDirtyFlags = 0x2L;
        }
        mboundView0.invalidateAll();
        mboundView21.invalidateAll();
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
        // Pending work in any child makes this binding report pending as well.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        if (mboundView21.hasPendingBindings()) {
            return true;
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setData(@Nullable fi.hs.android.news.NewsSegment.Data Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 marks data as changed; ORing keeps a pending 0x2.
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
            // Reading and clearing in one locked step keeps a concurrent setData for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what a null data binds as: null values and false booleans, the
        // ingress flag included.
        java.lang.Boolean dataNegative = null;
        java.lang.String dataIngress = null;
        java.lang.Boolean dataHighlight = null;
        boolean teaserMainHeaderDataTeaserEmptyText = false;
        fi.hs.android.news.NewsSegment.Data data = mData;
        java.lang.String dataTeaserStoryLogo = null;
        java.lang.String dsMSeparator = null;
        fi.hs.android.common.api.model.Teaser dataLaneItem = null;
        java.lang.String dataTeaserSectionTheme = null;
        java.lang.String dataTeaserEditorName = null;
        java.lang.String dataTeaserMainHeader = null;
        fi.hs.android.common.api.model.BoaPicture dataPicture = null;
        fi.hs.android.news.ArticleInfoData dataArticleInfoData = null;
        boolean dataNegativeBoolean = false;
        boolean dataHighlightBoolean = false;
        boolean dataIngressHasText = false;

        if ((dirtyFlags & 0x3L) != 0) {



                // Each getter runs once per pass and its result is shared by all views and
                // children below.
                if (data != null) {
                    // read data.negative
                    dataNegative = data.getNegative();
                    // read data.laneItem
                    dataLaneItem = data.getLaneItem();
                    // read data.picture
                    dataPicture = data.getPicture();
                    // read data.highlight
                    dataHighlight = data.getHighlight();
                    // read data.ingress
                    dataIngress = data.getIngress();
                    // read data.articleInfoData()
                    dataArticleInfoData = data.articleInfoData();
                }


                // read ViewDataBinding.safeUnbox(data.negative)
                dataNegativeBoolean = androidx.databinding.ViewDataBinding.safeUnbox(dataNegative);
                // read ViewDataBinding.safeUnbox(data.highlight)
                dataHighlightBoolean = androidx.databinding.ViewDataBinding.safeUnbox(dataHighlight);
                // read data.ingress != null
                dataIngressHasText = (dataIngress) != (null);
        }
        if ((dirtyFlags & 0x3L) != 0) {


            // Three reads cast the lane item to TeaserModel, so any other Teaser type throws
            // ClassCastException; editorName is read from Teaser directly.
            if (dataLaneItem != null) {
                // read data.laneItem.storyLogo
                dataTeaserStoryLogo = ((fi.hs.android.database.boa.TeaserModel) dataLaneItem).getStoryLogo();
                // read data.laneItem.sectionTheme
                dataTeaserSectionTheme = ((fi.hs.android.database.boa.TeaserModel) dataLaneItem).getSectionTheme();
                // read data.laneItem.editorName
                dataTeaserEditorName = dataLaneItem.getEditorName();
                // read data.laneItem.mainHeader
                dataTeaserMainHeader = ((fi.hs.android.database.boa.TeaserModel) dataLaneItem).getMainHeader();
            }


                // read TextUtils.isEmpty(data.laneItem.storyLogo)
                teaserMainHeaderDataTeaserEmptyText = android.text.TextUtils.isEmpty(dataTeaserStoryLogo);
            // Bits 0x4 and 0x8 mark the separator branch on the local copy only; no later check in
            // this method tests them.
            if((dirtyFlags & 0x3L) != 0) {
                if(teaserMainHeaderDataTeaserEmptyText) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read TextUtils.isEmpty(data.laneItem.storyLogo) ? "" : @string/news_title_separator
                dsMSeparator = ((teaserMainHeaderDataTeaserEmptyText) ? ("") : (mboundView3.getResources().getString(fi.hs.android.news.R.string.news_title_separator)));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView0.setData(data);
            // Highlight, negative and section theme go to the root layout as states, from the
            // unboxed values.
            fi.hs.android.common.databinding.BindingUtilsKt.stateHighlight(this.mboundView01, dataHighlightBoolean);
            fi.hs.android.common.databinding.BindingUtilsKt.stateNegative(this.mboundView01, dataNegativeBoolean);
            fi.hs.android.common.databinding.BindingUtilsKt.stateSectionTheme(this.mboundView01, dataTeaserSectionTheme);
            // injected variable
            mBindingComponent.getNewsBindingUtils().onArticleClick(this.mboundView01, data);
            // The info child gets only the article info; highlight and negative are not passed to
            // it in this arrangement.
            this.mboundView11.setData(dataArticleInfoData);
            this.mboundView21.setData(data);
            this.mboundView3.setText1(dataTeaserStoryLogo);
            this.mboundView3.setText2(dsMSeparator);
            this.mboundView3.setText3(dataTeaserEditorName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataTeaserMainHeader);
            // The ingress text and its visibility are set separately; for a null ingress the text
            // is null and viewVisibleIf gets false.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, dataIngress);
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView5, dataIngressHasText);
            // injected variable
            mBindingComponent.getNewsBindingUtils().embedHtml(this.mboundView6, data);
            // injected variable
            mBindingComponent.getPictureLoader().loadPictureOrGone(this.mboundView7, dataPicture);
        }
        // Only invalidateAll sets bit 0x2, so premium and department get their constant false on
        // the first pass and after full invalidates, not on setData.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView11.setPremium(false);
            this.mboundView11.setShowDepartment(false);
        }
        // The children run last so their passes see the values just handed to their setters, in
        // the same order as in invalidateAll.
        executeBindingsOn(mboundView0);
        executeBindingsOn(mboundView21);
        executeBindingsOn(mboundView11);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
        flag 2 (0x4L): TextUtils.isEmpty(data.laneItem.storyLogo) ? "" : @string/news_title_separator
        flag 3 (0x8L): TextUtils.isEmpty(data.laneItem.storyLogo) ? "" : @string/news_title_separator
    flag mapping end*/
}
