/*
 * Turns a list item's teaser into the generic item views. An included indicator binding receives
 * the data and diamond flag, the first image view gets the teaser picture through the component's
 * picture loader, and the second image view is shown only for video teasers. The title is built
 * from story logo, separator and main header. The picture frame is visible only when the
 * show-picture flag is true and the teaser has a picture. Setters mark bits 0x1 (data) and 0x2
 * (show-picture), and invalidateAll marks 0x4 and invalidates the included binding.
 */
package fi.hs.android.news.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import fi.hs.android.common.api.model.ArticleBase;
import fi.hs.android.common.api.model.BoaPicture;
import fi.hs.android.common.api.model.Teaser;
import fi.hs.android.common.databinding.BindingUtilsKt;
import fi.hs.android.common.databinding.PictureLoader;
import fi.hs.android.database.boa.TeaserModel;

public class NewsListGenericItemBindingImpl extends NewsListGenericItemBinding  {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The indicator include takes slot 6 of 8 and sits inside slot 1, the content view. The
        // wrapper at slot 7 is found by id, and the other views by their binding tags.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, 
            new String[] {"news_premium_and_live_indicator"},
            new int[] {6},
            new int[] {fi.hs.android.news.R.layout.news_premium_and_live_indicator});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(fi.hs.android.news.R.id.layoutWrapper, 7);
    }
    public final android.widget.FrameLayout mboundView0;
    public final fi.hs.android.news.databinding.NewsPremiumAndLiveIndicatorBinding mboundView1;
    public final android.widget.ImageView mboundView4;
    public final android.widget.ImageView mboundView5;

    public NewsListGenericItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private NewsListGenericItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[3]
            , (fi.hs.android.common.ui.textviews.MultiAppearanceTextView) bindings[2]
            );
        // Fails at construction when no binding component is supplied, since executeBindings asks
        // that component for a picture loader.
        ensureBindingComponentIsNotNull(fi.hs.android.common.databinding.PictureLoader.class);
        this.content.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (fi.hs.android.news.databinding.NewsPremiumAndLiveIndicatorBinding) bindings[6];
        setContainedBinding(this.mboundView1);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.picture.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the full-rebind bit. It falls inside both the 0x5 and 0x7 masks, so
                // every derived value is recomputed.
                mDirtyFlags = 0x4L;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent may still have a dirty indicator child, so both are checked.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Two ids are accepted, one per setter; unknown ids return false.
        if (17 == variableId) {
            setData((fi.hs.android.news.segment.GenericListItemDelegate.Data) variable);
        }
        else if (67 == variableId) {
            setShowPicture((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(fi.hs.android.news.segment.GenericListItemDelegate.Data Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public void setShowPicture(java.lang.Boolean ShowPicture) {
        this.mShowPicture = ShowPicture;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(67);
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
        java.lang.String mainTitle = null;
        java.lang.String genericTitle = null;
        fi.hs.android.news.segment.GenericListItemDelegate.Data data = mData;
        Teaser teaser = null;
        BoaPicture picture = null;
        boolean hasVideo = false;
        java.lang.String storyLogo = null;
        java.lang.Boolean showPicture = mShowPicture;
        boolean showDiamond = false;
        boolean safeUnboxShowPicture = false;
        boolean hasPicture = false;
        boolean showPictureAndHasPicture = false;

        // Mask 0x5 means the data changed or everything is invalid. A change to show-picture alone
        // (0x2) skips this teaser read.
        if ((dirtyFlags & 0x5L) != 0) {



                if (data != null) {
                    // read data.teaser
                    teaser = data.getTeaser();
                }


                // The teaser must be a TeaserModel for the logo and header casts, or a
                // ClassCastException is thrown. With null data or a null teaser, these values keep
                // their defaults: no picture, no video, no logo, no diamond and no header.
                if (teaser != null) {
                    // read data.teaser.picture
                    picture = teaser.getPicture();
                    // read data.teaser.hasVideo
                    hasVideo = teaser.getHasVideo();
                    // read data.teaser.storyLogo
                    storyLogo = ((TeaserModel) teaser).getStoryLogo();
                    // read data.teaser.showDiamond
                    showDiamond = ArticleBase.DefaultImpls.getShowDiamond(teaser);
                    // read data.teaser.mainHeader
                    mainTitle = ((TeaserModel) teaser).getMainHeader();
                }


            // read TextUtils.isEmpty(data.teaser.storyLogo)
            boolean titleLogoIsEmpty = TextUtils.isEmpty(storyLogo);
            if ((dirtyFlags & 0x5L) != 0) {
                if (titleLogoIsEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // the separator is only shown when there is a story logo before the header
            genericTitle = titleLogoIsEmpty ? "" : title.getResources().getString(fi.hs.android.news.R.string.news_title_separator);
        }
        // Any of the three bits means the show-picture result must be recomputed. safeUnbox turns
        // a null flag into false.
        if ((dirtyFlags & 0x7L) != 0) {

                // read showPicture
                safeUnboxShowPicture = ViewDataBinding.safeUnbox(showPicture);
                if ((dirtyFlags & 0x7L) != 0) {
                    // Bit 0x10 marks that the picture must be checked. When show-picture is false,
                    // 0x8 is set instead and hasPicture stays false.
                    if (safeUnboxShowPicture) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
        }
        // The teaser is read again because the 0x5 block is skipped when only show-picture
        // changed. For example, setShowPicture(true) alone gives flags 0x2: the earlier block is
        // skipped, 0x10 is set, and the picture is read here.
        if ((dirtyFlags & 0x10L) != 0) {

                if (data != null) {
                    // read data.teaser
                    teaser = data.getTeaser();
                }


                if (teaser != null) {
                    // read data.teaser.picture
                    picture = teaser.getPicture();
                }


                // read (data.teaser.picture) != null
                hasPicture = (picture) != (null);
        }
        // Show-picture true with a non-null picture gives true. Show-picture null or false, or a
        // teaser without a picture, gives false and hides the frame.
        if ((dirtyFlags & 0x7L) != 0) {

                // read showPicture && (data.teaser.picture) != null
                showPictureAndHasPicture = (safeUnboxShowPicture && hasPicture) ? true : false;
        }
        // Only a data change or a full invalidation rewrites these views. A show-picture change
        // alone leaves the title, image and indicator as they were.
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView1.setShowDiamond(showDiamond);
            this.mboundView1.setData(data);
            // The picture handed to the loader is null when there is no data, no teaser or no
            // teaser picture.
            PictureLoader pictureLoaderGetPictureLoader = mBindingComponent.getPictureLoader();
            pictureLoaderGetPictureLoader.loadPicture(this.mboundView4, picture);
            // The second image view is visible only when the teaser reports video.
            BindingUtilsKt.viewVisibleIf(this.mboundView5, hasVideo);
            // The three parts fill the title in order: story logo, then separator (empty when the
            // logo is empty), then main header.
            title.setText1(storyLogo);
            title.setText2(genericTitle);
            title.setText3(mainTitle);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Depends on both inputs, so it runs for any dirty bit.
            BindingUtilsKt.viewVisibleIf(this.picture, showPictureAndHasPicture);
        }
        // Runs the indicator's bindings after its inputs were set above.
        executeBindingsOn(mboundView1);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
