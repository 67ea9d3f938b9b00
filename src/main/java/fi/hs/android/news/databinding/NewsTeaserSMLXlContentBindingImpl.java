/*
 * Binds a teaser's content block. From a NewsSegment.Data it fills an included info row, an
 * ingress text, an embedded HTML frame, the root's highlight, negative and section-theme states,
 * and four title text views, while a separate size string picks which title view is made visible.
 * Each setter stores its value, sets a dirty bit and requests a rebind. executeBindings later
 * takes and clears the bits and updates only the views whose inputs changed: 0x1 means the
 * included info binding changed, 0x2 data, 0x4 size and 0x8 full invalidation. Every view field
 * comes from the array mapBindings returns, so that mapping must run before the private
 * constructor.
 */
package fi.hs.android.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.news.R;

public class NewsTeaserSMLXlContentBindingImpl extends NewsTeaserSMLXlContentBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine slots are mapped: 0 is the root, 1 to 4 are the title views, 5 the ingress, 6 the
        // HTML frame, 7 the included info binding and 8 the view found only by id. The include
        // registered under index 0 places the news_teaser_info binding, nested in the root, into
        // slot 7.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"news_teaser_info"},
            new int[] {7},
            new int[] {R.layout.news_teaser_info});
        sViewsWithIds = new android.util.SparseIntArray();
        // The title view carries no binding expressions, so it is located by id into slot 8, which
        // becomes the fourth view argument of the base constructor.
        sViewsWithIds.put(R.id.title, 8);
    }
    // views
    @NonNull
    public final fi.hs.android.common.ui.CustomStateConstraintLayout mboundView0;
    @NonNull
    public final fi.hs.android.common.ui.textviews.MultiAppearanceTextView mboundView1;
    @NonNull
    public final fi.hs.android.common.ui.textviews.MultiAppearanceTextView mboundView2;
    @NonNull
    public final fi.hs.android.common.ui.textviews.MultiAppearanceTextView mboundView3;
    @NonNull
    public final fi.hs.android.common.ui.textviews.MultiAppearanceTextView mboundView4;

    public NewsTeaserSMLXlContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated view tree once and returns the nine-slot array that the
        // private constructor reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private NewsTeaserSMLXlContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; the included info binding is that field,
        // and its changes arrive in onFieldChange with localFieldId 0.
        super(bindingComponent, root, 1
            , (fi.hs.android.news.databinding.NewsTeaserInfoBinding) bindings[7]
            , (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[8]
            );
        // executeBindings calls mBindingComponent.getNewsBindingUtils(), so construction fails
        // here if no binding component supplies that class.
        ensureBindingComponentIsNotNull(fi.hs.android.news.NewsBindingUtils.class);
        // Registers the info binding as a child of this one so its change notifications reach
        // onFieldChange.
        setContainedBinding(this.info);
        this.ingress.setTag(null);
        this.ingressIFrame.setTag(null);
        this.mboundView0 = (fi.hs.android.common.ui.CustomStateConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (fi.hs.android.common.ui.textviews.MultiAppearanceTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (fi.hs.android.common.ui.textviews.MultiAppearanceTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (fi.hs.android.common.ui.textviews.MultiAppearanceTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (fi.hs.android.common.ui.textviews.MultiAppearanceTextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit so the first pass binds every view, including the
        // constant values applied only under 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; this is harmless because 0x8 passes both the 0xa data
                // mask and the 0xc size mask, so every block runs.
                mDirtyFlags = 0x8L;
        }
        // Cascades to the included info binding so it also rebinds all of its views on the next
        // pass.
        info.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any local bit is set; otherwise the included info binding decides.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (info.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare; a value of the wrong type throws
        // ClassCastException in the cast.
        boolean variableSet = true;
        // data
        if (17 == variableId) {
            setData((fi.hs.android.news.NewsSegment.Data) variable);
        }
        // size
        else if (68 == variableId) {
            setSize((java.lang.String) variable);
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
            // ORed so pending size or invalidation bits survive; 0x2 alone passes mask 0xa but not
            // 0xc, so the size block is skipped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public void setSize(@Nullable java.lang.String Size) {
        this.mSize = Size;
        synchronized(this) {
            // Worked case: after only setSize the flags are 0x4, and 0x4 & 0xa is 0, so only the
            // size comparison and visibility blocks run.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0, the included info binding, is the only one; any other id returns
                // false.
                return onChangeInfo((fi.hs.android.news.databinding.NewsTeaserInfoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInfo(fi.hs.android.news.databinding.NewsTeaserInfoBinding Info, int fieldId) {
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
        // The flags are read and zeroed under the lock, so a setter that runs during binding sets
        // fresh bits for the next pass instead of having them wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into locals after the snapshot. Every derived value below starts as null or
        // false, and that is what the views receive when data is null.
        fi.hs.android.news.NewsSegment.Data data = mData;
        java.lang.String size = mSize;

        java.lang.Boolean dataNegative = null;
        java.lang.Boolean dataHighlight = null;
        boolean dataLaneItemTeaserTitleNullNegative = false;
        boolean dataLaneItemTeaserTitleNullHighlight = false;
        java.lang.String dataLaneItemTeaserTitleNullIngress = null;
        boolean sizeXl = false;
        java.lang.String dataLaneItemTeaserTitleNullStoryLogo = null;
        boolean colonSizeS = false;
        java.lang.String dataLaneItemTeaserTitleNullSectionTheme = null;
        boolean sizeL = false;
        java.lang.String dataLaneItemTeaserTitleNullMainHeader = null;
        boolean colonSizeM = false;
        boolean dataLaneItemStoryLogoEmpty = false;
        java.lang.String mboundView1Separator = null;
        java.lang.String mboundView2Separator = null;
        java.lang.String mboundView3Separator = null;
        fi.hs.android.common.api.model.Teaser dataLaneItemTeaserTitle = null;
        java.lang.String mboundView4Separator = null;
        fi.hs.android.news.ArticleInfoData dataArticleInfoData = null;

        // Mask 0xa covers a data change (0x2) and full invalidation (0x8).
        if ((dirtyFlags & 0xaL) != 0) {

                // With null data none of the getters run, so negative and highlight unbox to false
                // and the ingress, lane item and info data stay null.
                if (data != null) {
                    // read data.getNegative()
                    dataNegative = data.getNegative();
                    // read data.getHighlight()
                    dataHighlight = data.getHighlight();
                    // read data.getIngress()
                    dataLaneItemTeaserTitleNullIngress = data.getIngress();
                    // read data.laneItem
                    dataLaneItemTeaserTitle = data.getLaneItem();
                    // read data.articleInfoData()
                    dataArticleInfoData = data.articleInfoData();
                }


                // read data.getNegative()
                dataLaneItemTeaserTitleNullNegative = ViewDataBinding.safeUnbox(dataNegative);
                // read data.getHighlight()
                dataLaneItemTeaserTitleNullHighlight = ViewDataBinding.safeUnbox(dataHighlight);


                // A null lane item leaves story logo, section theme and main header null, which
                // also counts the logo as empty below.
                if (dataLaneItemTeaserTitle != null) {
                    // Assumes the lane item is a TeaserModel; the cast throws ClassCastException
                    // for any other Teaser type.
                    fi.hs.android.database.boa.TeaserModel dataLaneItemModel = (fi.hs.android.database.boa.TeaserModel) dataLaneItemTeaserTitle;
                    // read data.laneItem.storyLogo
                    dataLaneItemTeaserTitleNullStoryLogo = dataLaneItemModel.getStoryLogo();
                    // read data.laneItem.sectionTheme
                    dataLaneItemTeaserTitleNullSectionTheme = dataLaneItemModel.getSectionTheme();
                    // read data.laneItem.mainHeader
                    dataLaneItemTeaserTitleNullMainHeader = dataLaneItemModel.getMainHeader();
                }


                // read TextUtils.isEmpty(data.laneItem.storyLogo)
                dataLaneItemStoryLogoEmpty = android.text.TextUtils.isEmpty(dataLaneItemTeaserTitleNullStoryLogo);

            if((dirtyFlags & 0xaL) != 0) {
                if(dataLaneItemStoryLogoEmpty) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
            }

                // the separator is shown only after a story logo
                mboundView2Separator = dataLaneItemStoryLogoEmpty ? "" : mboundView2.getResources().getString(R.string.news_title_separator);
                // Example: with story logo "Sports", each title gets "Sports", the separator
                // resource string and the main header; with a null or empty logo the middle part
                // is "".
                mboundView3Separator = dataLaneItemStoryLogoEmpty ? "" : mboundView3.getResources().getString(R.string.news_title_separator);
                mboundView1Separator = dataLaneItemStoryLogoEmpty ? "" : mboundView1.getResources().getString(R.string.news_title_separator);
                mboundView4Separator = dataLaneItemStoryLogoEmpty ? "" : mboundView4.getResources().getString(R.string.news_title_separator);
        }

        // Mask 0xc covers a size change (0x4) and full invalidation. At most one of the four flags
        // can be true, and a null size leaves all four false.
        if ((dirtyFlags & 0xcL) != 0) {



                // read size == "M"
                colonSizeM = ((size) == ("M"));
                // read size == "L"
                sizeL = ((size) == ("L"));
                // read size == "XL"
                sizeXl = ((size) == ("XL"));
                // read size == "S"
                colonSizeS = ((size) == ("S"));
        }

        // The same logo, separator and header triple goes to all four title views, so whichever
        // one is visible is already filled.
        if ((dirtyFlags & 0xaL) != 0) {

                this.info.setData(dataArticleInfoData);
                this.info.setHighlight(dataLaneItemTeaserTitleNullHighlight);
                this.info.setNegative(dataLaneItemTeaserTitleNullNegative);
                fi.hs.android.common.databinding.BindingUtilsKt.textOrGone(this.ingress, dataLaneItemTeaserTitleNullIngress);
                // The whole Data object, which may be null, is handed to NewsBindingUtils to fill
                // the HTML frame.
                this.mBindingComponent.getNewsBindingUtils().embedHtml(this.ingressIFrame, data);
                fi.hs.android.common.databinding.BindingUtilsKt.stateHighlight(this.mboundView0, dataLaneItemTeaserTitleNullHighlight);
                fi.hs.android.common.databinding.BindingUtilsKt.stateNegative(this.mboundView0, dataLaneItemTeaserTitleNullNegative);
                fi.hs.android.common.databinding.BindingUtilsKt.stateSectionTheme(this.mboundView0, dataLaneItemTeaserTitleNullSectionTheme);
                this.mboundView1.setText1(dataLaneItemTeaserTitleNullStoryLogo);
                this.mboundView1.setText2(mboundView1Separator);
                this.mboundView1.setText3(dataLaneItemTeaserTitleNullMainHeader);
                this.mboundView2.setText1(dataLaneItemTeaserTitleNullStoryLogo);
                this.mboundView2.setText2(mboundView2Separator);
                this.mboundView2.setText3(dataLaneItemTeaserTitleNullMainHeader);
                this.mboundView3.setText1(dataLaneItemTeaserTitleNullStoryLogo);
                this.mboundView3.setText2(mboundView3Separator);
                this.mboundView3.setText3(dataLaneItemTeaserTitleNullMainHeader);
                this.mboundView4.setText1(dataLaneItemTeaserTitleNullStoryLogo);
                this.mboundView4.setText2(mboundView4Separator);
                this.mboundView4.setText3(dataLaneItemTeaserTitleNullMainHeader);
        }
        // These two inputs are constants, so they are set only on full invalidation and never on a
        // plain data or size change.
        if ((dirtyFlags & 0x8L) != 0) {

                this.info.setPremium(false);
                this.info.setShowDepartment(true);
        }
        if ((dirtyFlags & 0xcL) != 0) {

                // Each title view is tied to one size: S makes the first visible, M the second, L
                // the third and XL the fourth; the rest get false.
                fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView1, colonSizeS);
                fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView2, colonSizeM);
                fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView3, sizeL);
                fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView4, sizeXl);
        }
        // Runs last so the info binding applies the data, highlight, negative, premium and
        // department values set above within this same pass.
        executeBindingsOn(info);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
