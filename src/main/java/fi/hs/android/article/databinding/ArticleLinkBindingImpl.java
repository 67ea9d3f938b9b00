/*
 * Fills an article link row from one Link: story logo, separator and main header go into one
 * multi-part text view, a diamond icon shows only when the link asks for it, section name and
 * formatted date fill two text views, and the picture goes through PictureLoader. setLink and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears those bits under the lock and writes every view whenever either bit 0x1 (link changed) or
 * bit 0x2 (invalidate all) is set.
 */
package fi.hs.android.article.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import fi.hs.android.article.R;
import fi.hs.android.common.api.model.BoaPicture;
import fi.hs.android.common.api.model.Link;
import fi.hs.android.common.databinding.BindingUtilsKt;
import fi.hs.android.common.databinding.PictureLoader;
import fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView;
import fi.hs.android.common.ui.textviews.MultiAppearanceTextView;

public class ArticleLinkBindingImpl extends ArticleLinkBinding {

  /**
   * Maps views that have an id but no binding expression to a slot in the mapped array;
   * textContent lands in slot 6 of the 7 slots.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.textContent, 6);
  }
  // views
  public final MultiAppearanceTextView mboundView2;
  public final ImageView mboundView3;
  public final ExtendedAppearanceTextView mboundView4;
  public final ExtendedAppearanceTextView mboundView5;

  public ArticleLinkBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the inflated tree into a 7-element array: slot 0 is the root container, 1
    // to 5 are views with expressions, and 6 is textContent through sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }
  private ArticleLinkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[6]
        );
    // Fails early unless the binding component supplies a PictureLoader, because executeBindings
    // calls getPictureLoader on every bind.
    ensureBindingComponentIsNotNull(PictureLoader.class);
    // Clearing the tags used during view mapping gives the views back a null tag before any code
    // reads them.
    this.container.setTag(null);
    this.mboundView2 = (MultiAppearanceTextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (ImageView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (ExtendedAppearanceTextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (ExtendedAppearanceTextView) bindings[5];
    this.mboundView5.setTag(null);
    this.picture.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 means rebind everything; it replaces rather than adds, and because it lies
        // inside mask 0x3 it refreshes all views just as a link change does.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void setLink(Link link) {
    this.mLink = link;
    synchronized(this) {
      // Bit 0x1 records a link change; it is ORed in so that a pending invalidate-all bit is kept.
      mDirtyFlags |= 0x1L;
    }
    // BR id of the "link" variable
    notifyPropertyChanged(41);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // This binding has no observable local fields (local field count is 0), so no field change
    // ever triggers a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and zeroing the flags in one locked step means a setLink arriving during this pass
      // sets new bits and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String formattedDate = null;
    Link link = mLink;
    String storyLogo = null;
    String mainHeader = null;
    boolean showDiamond = false;
    BoaPicture linkPicture = null;
    String sectionName = null;
    String titleSeparator = null;

    if ((dirtyFlags & 0x3L) != 0) {
        // With a null link every value keeps its default: null strings, no diamond and a null
        // picture.
        if (link != null) {
            // read link.getFormattedDate(context)
            formattedDate = link.getFormattedDate(getRoot().getContext());
            // read link.getStoryLogo()
            storyLogo = link.getStoryLogo();
            // read link.getMainHeader()
            mainHeader = link.getMainHeader();
            // read link.getPicture()
            linkPicture = link.getPicture();
            // read link.getSectionName()
            sectionName = link.getSectionName();
            // read link.getShowDiamond()
            showDiamond = link.getShowDiamond();
        }
        // read TextUtils.isEmpty(link.getStoryLogo())
        boolean storyLogoEmpty = TextUtils.isEmpty(storyLogo);
        if((dirtyFlags & 0x3L) != 0) {
            if(storyLogoEmpty) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }

        // the separator is only shown after a story logo
        titleSeparator = storyLogoEmpty ? "" : mboundView2.getResources().getString(R.string.article_link_title_separator);
    }
    if ((dirtyFlags & 0x3L) != 0) {
        this.mboundView2.setText1(storyLogo);
        this.mboundView2.setText2(titleSeparator);
        this.mboundView2.setText3(mainHeader);
        // The diamond view is visible only when showDiamond is true, which includes the null-link
        // case showing it as hidden.
        BindingUtilsKt.viewVisibleIf(this.mboundView3, showDiamond);
        BindingUtilsKt.textOrGone(this.mboundView4, sectionName);
        TextViewBindingAdapter.setText(this.mboundView5, formattedDate);
        // The picture is passed to the loader even when it is null, such as when no link is bound.
        this.mBindingComponent.getPictureLoader().loadPicture(this.picture, linkPicture);
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
