/*
 * Binds one NewsSegment.Data item to the content block of an extra-small teaser: a three-part
 * title, an ingress, an embedded HTML container, a picture with a video marker, and two included
 * layouts for article info and a live indicator. As in the parent teaser, setData sets dirty bit
 * 0x1 and invalidateAll sets 0x2. executeBindings takes a snapshot of those bits, reads every
 * needed value from the item and its lane item, pushes the values to the views and the two child
 * bindings, then executes those children. Bit 0x2 also applies the fixed premium and department
 * settings to the article info child.
 */
package fi.hs.android.news.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.BoaPicture;
import fi.hs.android.common.api.model.Teaser;
import fi.hs.android.database.boa.TeaserModel;
import fi.hs.android.news.ArticleInfoData;
import fi.hs.android.news.NewsBindingUtils;
import fi.hs.android.news.NewsSegment;
import fi.hs.android.news.R;

public class NewsTeaserXsContentBindingImpl extends NewsTeaserXsContentBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Ten binding slots: 0 to 7 are views in this layout, with slot 2 being the title passed
        // to the superclass; 9 is the article info include under the root, and 8 is the live
        // indicator include under view slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"news_teaser_info"},
            new int[] {9},
            new int[] {R.layout.news_teaser_info});
        sIncludes.setIncludes(1, 
            new String[] {"news_teaser_live_indicator_20"},
            new int[] {8},
            new int[] {R.layout.news_teaser_live_indicator_20});
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final NewsTeaserInfoBinding mboundView01;
    @NonNull
    public final fi.hs.android.common.ui.CustomStateLinearLayout mboundView1;
    @NonNull
    public final NewsTeaserLiveIndicator20Binding mboundView11;
    @NonNull
    public final fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView mboundView3;
    @NonNull
    public final android.widget.FrameLayout mboundView4;
    @NonNull
    public final android.widget.FrameLayout mboundView5;
    @NonNull
    public final android.widget.ImageView mboundView6;
    @NonNull
    public final android.widget.ImageView mboundView7;

    public NewsTeaserXsContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, null));
    }
    private NewsTeaserXsContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes the inherited title field, which is why this class has no field of its
        // own for it; zero observable local fields are tracked.
        super(bindingComponent, root, 0
            , (fi.hs.android.common.ui.textviews.MultiAppearanceTextView) bindings[2]
            );
        // Construction fails early when the binding component lacks NewsBindingUtils, which
        // executeBindings uses for embedHtml.
        ensureBindingComponentIsNotNull(NewsBindingUtils.class);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing each tag removes the marker mapBindings used to locate that view.
        this.mboundView0.setTag(null);
        this.mboundView01 = (NewsTeaserInfoBinding) bindings[9];
        setContainedBinding(this.mboundView01);
        this.mboundView1 = (fi.hs.android.common.ui.CustomStateLinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (NewsTeaserLiveIndicator20Binding) bindings[8];
        setContainedBinding(this.mboundView11);
        this.mboundView3 = (fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending flags with the full-rebind bit; because 0x2 lies inside the
                // 0x3 mask, the data-derived values are rebound as well.
                mDirtyFlags = 0x2L;
        }
        mboundView11.invalidateAll();
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 17 maps to setData; every other id returns false.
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
            // Snapshot and clear under the lock, so changes made while binding mark new bits and
            // trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables
        java.lang.String dataLaneItemStoryLogo = null;
        ArticleInfoData dataArticleInfoData = null;
        java.lang.String dataIngress = null;
        NewsSegment.Data data = mData;
        boolean dataPictureTypeVideo = false;
        java.lang.String dataLaneItemSectionTheme = null;
        java.lang.String dataLaneItemMainHeader = null;
        BoaPicture dataPicture = null;
        java.lang.Boolean dataNegative = null;
        java.lang.Boolean dataHighlight = null;
        Teaser dataLaneItem = null;
        boolean isEmpty = false;
        boolean dataHighlightGet = false;
        boolean dataNegativeGet = false;
        boolean dataPictureNonNull = false;
        java.lang.String titleSeparator = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With null data every derived value keeps its default of null strings, null
                // picture and false booleans, and those defaults are still pushed to the views
                // below.
                if (data != null) {
                    // read data.negative
                    dataNegative = data.getNegative();
                    // read data.picture
                    dataPicture = data.getPicture();
                    // read data.pictureTypeVideo
                    dataPictureTypeVideo = data.isPictureTypeVideo();
                    // read data.highlight
                    dataHighlight = data.getHighlight();
                    // read data.ingress
                    dataIngress = data.getIngress();
                    // read data.laneItem
                    dataLaneItem = data.getLaneItem();
                    dataArticleInfoData = data.articleInfoData();
                }

                dataNegativeGet = ViewDataBinding.safeUnbox(dataNegative);
                dataPictureNonNull = dataPicture != null;
                dataHighlightGet = ViewDataBinding.safeUnbox(dataHighlight);

            if (dataLaneItem != null) {
                // The lane item must be a TeaserModel at runtime; any other Teaser type throws
                // ClassCastException here.
                TeaserModel dataLaneItemModel = (TeaserModel) dataLaneItem;
                // read data.laneItem.storyLogo
                dataLaneItemStoryLogo = dataLaneItemModel.getStoryLogo();
                // read data.laneItem.sectionTheme
                dataLaneItemSectionTheme = dataLaneItemModel.getSectionTheme();
                // read data.laneItem.mainHeader
                dataLaneItemMainHeader = dataLaneItemModel.getMainHeader();
            }

                // read TextUtils.isEmpty(data.laneItem.storyLogo)
                isEmpty = TextUtils.isEmpty(dataLaneItemStoryLogo);
            if((dirtyFlags & 0x3L) != 0) {
                if(isEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // A separator appears only when there is a story logo: with a logo, text1 is the logo,
            // text2 the news_title_separator string and text3 the main header, while a null or
            // empty logo leaves text2 empty as well.
            titleSeparator = isEmpty ? "" : this.title.getResources().getString(R.string.news_title_separator);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView01.setData(dataArticleInfoData);
            this.mboundView01.setHighlight(dataHighlightGet);
            this.mboundView01.setNegative(dataNegativeGet);
            // Highlight, negative and section theme are applied as states on the container view;
            // the section theme stays null when there is no lane item.
            fi.hs.android.common.databinding.BindingUtilsKt.stateHighlight(this.mboundView1, dataHighlightGet);
            fi.hs.android.common.databinding.BindingUtilsKt.stateNegative(this.mboundView1, dataNegativeGet);
            fi.hs.android.common.databinding.BindingUtilsKt.stateSectionTheme(this.mboundView1, dataLaneItemSectionTheme);
            // The live indicator child receives the whole item rather than a derived value.
            this.mboundView11.setData(data);
            fi.hs.android.common.databinding.BindingUtilsKt.textOrGone(this.mboundView3, dataIngress);
            mBindingComponent.getNewsBindingUtils().embedHtml(this.mboundView4, data);
            // The picture frame's visibility depends only on whether a picture object exists.
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView5, dataPictureNonNull);
            mBindingComponent.getPictureLoader().loadPicture(this.mboundView6, dataPicture);
            // The video marker follows isPictureTypeVideo on its own, apart from whether a picture
            // is present.
            fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView7, dataPictureTypeVideo);
            this.title.setText1(dataLaneItemStoryLogo);
            this.title.setText2(titleSeparator);
            this.title.setText3(dataLaneItemMainHeader);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // These constants are reapplied only on a full invalidate, so a setData call alone
            // does not touch them.
            this.mboundView01.setPremium(false);
            this.mboundView01.setShowDepartment(true);
        }
        // Runs the children's pending bindings now, so they show the values set above in this same
        // pass.
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView01);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
        flag 2 (0x4L): TextUtils.isEmpty(data.laneItem.storyLogo) ? "" : @string/news_title_separator
        flag 3 (0x8L): TextUtils.isEmpty(data.laneItem.storyLogo) ? "" : @string/news_title_separator
    flag mapping end*/
}
