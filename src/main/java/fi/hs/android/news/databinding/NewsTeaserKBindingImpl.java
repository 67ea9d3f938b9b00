/*
 * Spreads one NewsSegment.Data over a teaser: state and click handling on the root layout, a
 * three-part header text, the main header, the ingress, an HTML embed frame, a round picture and
 * three included child bindings. setData sets bit 0x1, and invalidateAll sets 0x2 and also
 * invalidates the children. executeBindings snapshots the mask, reads the data and its lane item
 * once, works out the separator, feeds views and child setters, and then runs the children's own
 * passes. The component must supply NewsBindingUtils and a PictureLoader.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewsTeaserKBindingImpl extends NewsTeaserKBinding  {

    /**
     * Tells mapBindings where the included layouts sit: slot 7 lies under view 0, and slots 8 and
     * 9 lie under view 1, each paired with its layout id.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // 10 is the total slot count and must equal the count passed to mapBindings below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"news_teaser_vignette"},
            new int[] {7},
            new int[] {fi.hs.android.news.R.layout.news_teaser_vignette});
        sIncludes.setIncludes(1, 
            new String[] {"news_teaser_live_indicator_20","news_teaser_info"},
            new int[] {8,9},
            new int[] {fi.hs.android.news.R.layout.news_teaser_live_indicator_20,
                fi.hs.android.news.R.layout.news_teaser_info});
    }
    // views
    @NonNull
    public final fi.hs.android.news.databinding.NewsTeaserVignetteBinding mboundView0;
    @NonNull
    public final fi.hs.android.common.ui.CustomStateLinearLayout mboundView01;
    @NonNull
    public final android.widget.LinearLayout mboundView1;
    @NonNull
    public final fi.hs.android.news.databinding.NewsTeaserLiveIndicator20Binding mboundView11;
    @NonNull
    public final fi.hs.android.news.databinding.NewsTeaserInfoBinding mboundView12;
    @NonNull
    public final fi.hs.android.common.ui.textviews.MultiAppearanceTextView mboundView2;
    @NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView mboundView3;
    @NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView mboundView4;
    @NonNull
    public final android.widget.FrameLayout mboundView5;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView mboundView6;

    public NewsTeaserKBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills the 10 slots, creating child bindings for the three includes through sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, null));
    }
    private NewsTeaserKBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // Throws if no DataBindingComponent was given, since executeBindings calls
        // getNewsBindingUtils and getPictureLoader on it.
        ensureBindingComponentIsNotNull(fi.hs.android.news.NewsBindingUtils.class);
        this.mboundView0 = (fi.hs.android.news.databinding.NewsTeaserVignetteBinding) bindings[7];
        if (this.mboundView0 != null) {
            // Registering each include as a contained binding routes its rebind requests through
            // this binding.
            setContainedBinding(this.mboundView0);
        }
        this.mboundView01 = (fi.hs.android.common.ui.CustomStateLinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (fi.hs.android.news.databinding.NewsTeaserLiveIndicator20Binding) bindings[8];
        if (this.mboundView11 != null) {
            setContainedBinding(this.mboundView11);
        }
        this.mboundView12 = (fi.hs.android.news.databinding.NewsTeaserInfoBinding) bindings[9];
        if (this.mboundView12 != null) {
            setContainedBinding(this.mboundView12);
        }
        this.mboundView2 = (fi.hs.android.common.ui.textviews.MultiAppearanceTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (de.hdodenhof.circleimageview.CircleImageView) bindings[6];
        this.mboundView6.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // The first pass gives every view and child a value even if setData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, replacing any pending bits; the children are invalidated as
                // well, so their views are also refreshed.
                mDirtyFlags = 0x2L;
        }
        mboundView0.invalidateAll();
        mboundView11.invalidateAll();
        mboundView12.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in any included child also counts as pending here, checked in field order.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView12.hasPendingBindings()) {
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
        // Listeners registered on this binding are told the data property changed before the
        // rebind is requested.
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
            // Read and cleared in one locked step, so a setData that runs during the pass is kept
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what a null data binds as: null strings and objects, false booleans.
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

        if ((dirtyFlags & 0x3L) != 0) {



                // Each getter is called once per pass and the results are reused for every view
                // and child below.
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
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The lane item is cast to TeaserModel for three of its four reads, so any other
            // Teaser type here throws ClassCastException; editorName comes from Teaser itself.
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
            // Bits 0x4 and 0x8 record which separator branch was taken; they only change the local
            // copy and no later check in this method tests them.
            if((dirtyFlags & 0x3L) != 0) {
                if(teaserMainHeaderDataTeaserEmptyText) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read TextUtils.isEmpty(data.laneItem.storyLogo) ? "" : @string/news_title_separator
                dsMSeparator = ((teaserMainHeaderDataTeaserEmptyText) ? ("") : (mboundView2.getResources().getString(fi.hs.android.news.R.string.news_title_separator)));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Child setters only store values. The includes apply them when
            // executeBindingsOn runs at the end of this method.
            this.mboundView0.setData(data);
            // Highlight, negative and section theme are all state calls on the root layout and
            // take the unboxed values computed above.
            fi.hs.android.common.databinding.BindingUtilsKt.stateHighlight(this.mboundView01, dataHighlightBoolean);
            fi.hs.android.common.databinding.BindingUtilsKt.stateNegative(this.mboundView01, dataNegativeBoolean);
            fi.hs.android.common.databinding.BindingUtilsKt.stateSectionTheme(this.mboundView01, dataTeaserSectionTheme);
            // injected variable
            mBindingComponent.getNewsBindingUtils().onArticleClick(this.mboundView01, data);
            this.mboundView11.setData(data);
            // The info child gets the derived article info plus the same highlight and negative
            // values as the root.
            this.mboundView12.setData(dataArticleInfoData);
            this.mboundView12.setHighlight(dataHighlightBoolean);
            this.mboundView12.setNegative(dataNegativeBoolean);
            this.mboundView2.setText1(dataTeaserStoryLogo);
            this.mboundView2.setText2(dsMSeparator);
            this.mboundView2.setText3(dataTeaserEditorName);
            // TextViewBindingAdapter.setText sets the main header, or null when there is no lane
            // item.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataTeaserMainHeader);
            // textOrGone receives the ingress as read, null included.
            fi.hs.android.common.databinding.BindingUtilsKt.textOrGone(this.mboundView4, dataIngress);
            // injected variable
            mBindingComponent.getNewsBindingUtils().embedHtml(this.mboundView5, data);
            // injected variable
            mBindingComponent.getPictureLoader().loadPictureOrGone(this.mboundView6, dataPicture);
        }
        // Bit 0x2 is set only by invalidateAll, so these constant falls for premium and department
        // are set on the first pass and after each full invalidate, not on setData.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView12.setPremium(false);
            this.mboundView12.setShowDepartment(false);
        }
        // The children run last so that their own passes see the values just given to their
        // setters.
        executeBindingsOn(mboundView0);
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView12);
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
