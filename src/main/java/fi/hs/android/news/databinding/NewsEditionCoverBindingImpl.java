/*
 * Fills the edition cover layout from two inputs. The edition cover supplies the picture, title,
 * name and date. The layout data supplies a long-click listener for the root and is also forwarded
 * to the included load-button binding. Each setter stores its value, sets a dirty bit and requests
 * a rebind; executeBindings later takes and clears the bits and rewrites only the views whose
 * inputs changed. Bit 0x1 marks layout data, 0x2 the cover data and 0x4 a full refresh, and the
 * included button binding is invalidated, polled and executed together with this one.
 */
package fi.hs.android.news.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import fi.hs.android.common.api.issue.IssueLayoutData;
import fi.hs.android.common.api.model.BoaPicture;
import fi.hs.android.common.api.model.EditionCover;
import fi.hs.android.common.databinding.PictureLoader;
import fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView;

@SuppressWarnings("unchecked")
public class NewsEditionCoverBindingImpl extends NewsEditionCoverBinding {

  /**
   * Describes the single include. The load-button layout sits inside the root view (slot 0), and
   * its binding is stored in slot 5 of the seven-slot bindings array.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes =
        new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(0, new String[] {"news_edition_cover_load_button"},
        new int[] {5},
        new int[] {R.layout.news_edition_cover_load_button});
    sViewsWithIds = new SparseIntArray();
    // The recycler view has no binding expression, so it is found by its id and placed in slot 6.
    sViewsWithIds.put(R.id.recyclerView, 6);
  }

  // views
  public final LinearLayout mboundView0;
  public final NewsEditionCoverLoadButtonBinding mboundView01;
  public final ExtendedAppearanceTextView mboundView3;
  public final ExtendedAppearanceTextView mboundView4;
  /**
   * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x4. It is
   * read and written only under this object's monitor.
   */
  public long mDirtyFlags = -1L;

  public NewsEditionCoverBindingImpl(
      final DataBindingComponent bindingComponent,
      final View root) {
    // mapBindings walks the root once and fills a 7-slot array: 0 is the root LinearLayout, 1 the
    // cover image, 2 the header, 3 and 4 text views, 5 the included binding and 6 the recycler
    // view.
    this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private NewsEditionCoverBindingImpl(
      final DataBindingComponent bindingComponent,
      final View root,
      final Object[] bindings) {
    super(
        bindingComponent,
        root,
        0,
        (ImageView) bindings[1],
        (ExtendedAppearanceTextView) bindings[2],
        (RecyclerView) bindings[6]);
    // Fails at construction when no binding component is supplied, because executeBindings calls
    // getPictureLoader on it.
    ensureBindingComponentIsNotNull(PictureLoader.class);
    coverImage.setTag(null);
    header.setTag(null);
    mboundView0 = (LinearLayout) bindings[0];
    mboundView0.setTag(null);
    mboundView01 = (NewsEditionCoverLoadButtonBinding) bindings[5];
    // Registers the included button binding as a child of this binding.
    setContainedBinding(mboundView01);
    mboundView3 = (ExtendedAppearanceTextView) bindings[3];
    mboundView3.setTag(null);
    mboundView4 = (ExtendedAppearanceTextView) bindings[4];
    mboundView4.setTag(null);
    // Tags the root with this binding so the binding can be looked up from the view later.
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    // Marks everything dirty so the first pass writes every view, even if no setter has been
    // called.
    invalidateAll();
  }

  @Override
  public void setLayoutData(
      @Nullable final IssueLayoutData layoutData) {
    this.mLayoutData = layoutData;
    synchronized (this) {
      // The bit is set under the lock because executeBindings reads and clears mDirtyFlags under
      // the same lock.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }

  @Override
  public void setData(
      @Nullable final EditionCover data) {
    this.mData = data;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included button binding also counts, so callers get one answer for both
    // bindings.
    if (mboundView01.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    // The included binding is invalidated too, so a full refresh also rewrites the button views.
    mboundView01.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    // Nothing is registered here (the local field count is 0), so no field change needs a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Takes a snapshot of the flags and clears them under the lock. A setter called while the
      // views are being updated then sets a fresh bit and triggers another pass instead of being
      // lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    IssueLayoutData layoutData = mLayoutData;
    BoaPicture dataPicture = null;
    EditionCover data = mData;
    View.OnLongClickListener layoutDataOnLongClick = null;
    java.lang.String dataDate = null;
    java.lang.String dataName = null;
    java.lang.String dataTitle = null;

    // 0x5 means new layout data or a full refresh. Example: after only setData, dirtyFlags is 0x2,
    // so this block and the one that writes the listener are both skipped.
    if ((dirtyFlags & 0x5L) != 0) {

      if (layoutData != null) {
        // read layoutData.onLongClick
        layoutDataOnLongClick = layoutData.getOnLongClick();
      }
    }
    if ((dirtyFlags & 0x6L) != 0) {

      // With null data every value stays null, so the three texts are cleared and the picture
      // loader receives a null picture.
      if (data != null) {
        // read data.getTitle()
        dataTitle = data.getTitle();
        // read data.getName()
        dataName = data.getName();
        // read data.getDate()
        dataDate = data.getDate();
        // read data.getPicture()
        dataPicture = data.getPicture();
      }
    }
    // 0x6 means new cover data or a full refresh. Example: after only setLayoutData, dirtyFlags is
    // 0x1, so the picture and the texts are left untouched.
    if ((dirtyFlags & 0x6L) != 0) {

      mBindingComponent.getPictureLoader().loadPictureOrGone(this.coverImage, dataPicture);
      TextViewBindingAdapter.setText(this.header, dataTitle);
      TextViewBindingAdapter.setText(this.mboundView3, dataName);
      TextViewBindingAdapter.setText(this.mboundView4, dataDate);
    }
    if ((dirtyFlags & 0x5L) != 0) {

      // With null layout data the listener is null, which removes any earlier long-click listener
      // from the root.
      this.mboundView0.setOnLongClickListener(layoutDataOnLongClick);
      // Hands the same layout data to the included binding, which sets its own dirty bit.
      this.mboundView01.setLayoutData(layoutData);
    }
    // Runs the included binding's pending updates now, after its layout data was set above, so
    // both bindings update in the same pass.
    executeBindingsOn(mboundView01);
  }
}
