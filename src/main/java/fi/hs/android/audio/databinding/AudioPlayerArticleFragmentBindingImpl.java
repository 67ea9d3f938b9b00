/*
 * Binds the article fragment layout, filling header, ingress, section, date, picture and paywall
 * views from the current article, and toggling between content and an error message. Setters and
 * the article observable's change callback set bits in a dirty mask under the instance lock and
 * request a rebind. `executeBindings` snapshots the mask and recomputes only the groups whose bits
 * are set. A binding component that supplies a picture loader is required for image loading.
 */
package fi.hs.android.audio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.hs.android.common.databinding.PictureLoader;

public class AudioPlayerArticleFragmentBindingImpl extends AudioPlayerArticleFragmentBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Only the `texts` view is found by id; it lands in slot 10 of the 11-slot array and is passed
    // up as the unused `imageAndText` argument.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.texts, 10);
  }
  // views
  @NonNull
  public final android.widget.FrameLayout mboundView0;
  @NonNull
  public final android.widget.TextView mboundView1;
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView3;
  @NonNull
  public final android.widget.ImageView mboundView4;
  @NonNull
  public final android.widget.TextView mboundView5;
  @NonNull
  public final android.widget.TextView mboundView6;

  public long mDirtyFlags = -1L;
  public AudioPlayerArticleFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }
  private AudioPlayerArticleFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field, id 0, which is the `currentArticle` observable registered in
    // `setCurrentArticle`.
    super(bindingComponent, root, 1
      , (android.widget.ScrollView) bindings[2]
      , (android.widget.TextView) bindings[8]
      , (android.widget.ImageView) bindings[7]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
      , (android.widget.TextView) bindings[9]
      );
    // `executeBindings` calls `getPictureLoader` on the component, so construction fails early if
    // no component is present rather than at the first bind.
    ensureBindingComponentIsNotNull(PictureLoader.class);
    // Tags are cleared once the views are mapped, so later lookups see no binding tags.
    this.content.setTag(null);
    this.department.setTag(null);
    this.hardpaywallIcon.setTag(null);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.widget.ImageView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (android.widget.TextView) bindings[6];
    this.mboundView6.setTag(null);
    this.time.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit `0x4` is included in both the `0x5` and `0x6` masks, so a full invalidation
        // recomputes the article views and the error views.
        mDirtyFlags = 0x4L;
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

  public void setErrorMessage(@Nullable java.lang.String ErrorMessage) {
    // Bit `0x2` falls only in the `0x6` mask, so changing the message leaves the article views
    // untouched.
    this.mErrorMessage = ErrorMessage;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(25);
    super.requestRebind();
  }
  public void setCurrentArticle(@Nullable androidx.databinding.ObservableField<fi.hs.android.common.api.model.Article> CurrentArticle) {
    // Moves the change listener from any previous observable to this one, which may be null. A
    // later `set()` on the new field then arrives as local field 0 in `onFieldChange`.
    updateRegistration(0, CurrentArticle);
    this.mCurrentArticle = CurrentArticle;
    synchronized(this) {
      // The same bit `0x1` is set here and by `onChangeCurrentArticle`. Replacing the field and
      // changing its value therefore trigger the same recomputation.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeCurrentArticle((androidx.databinding.ObservableField<fi.hs.android.common.api.model.Article>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeCurrentArticle(androidx.databinding.ObservableField<fi.hs.android.common.api.model.Article> CurrentArticle, int fieldId) {
    // Field id 0 means the observable's whole value changed; other ids are ignored and report no
    // rebind needed.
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
    // Snapshot and clear under the lock, so changes made during this pass mark the mask again for
    // the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    androidx.databinding.ObservableField<fi.hs.android.common.api.model.Article> currentArticle = mCurrentArticle;
    java.lang.String errorMessage = mErrorMessage;
    java.lang.String formattedArticleDateArticleDate = null;
    fi.hs.android.common.api.model.BoaPicture currentArticleVmMainPicture = null;
    java.lang.String currentArticleVmMainHeader = null;
    boolean currentArticleVmShowPaywall = false;
    java.lang.String currentArticleVmSectionTitle = null;
    fi.hs.android.common.api.model.Article currentArticleVm = null;
    boolean errorMessageIsNotNull = false;
    java.lang.String currentArticleVmIngress = null;
    long currentArticleVmDate = 0;
    boolean vmMainPictureNotNull = false;
    boolean isErrorMessageNull = false;

    // Mask `0x5` is an article change or a full invalidation.
    if ((dirtyFlags & 0x5L) != 0) {

            if (currentArticle != null) {
                // read currentArticle.get()
                currentArticleVm = currentArticle.get();
            }

                // With a null field or null article, every value keeps its default: texts are
                // null, the paywall and image container are hidden, and the date is still
                // formatted, from 0.
                if (currentArticleVm != null) {
                    // read currentArticle.vm.date
                    currentArticleVmDate = currentArticleVm.getDate();
                    // read currentArticle.vm.mainPicture
                    currentArticleVmMainPicture = currentArticleVm.getMainPicture();
                    // read currentArticle.vm.mainHeader
                    currentArticleVmMainHeader = currentArticleVm.getMainHeader();
                    // read currentArticle.vm.showPaywall
                    currentArticleVmShowPaywall = currentArticleVm.getShowPaywall();
                    // read currentArticle.vm.sectionTitle
                    currentArticleVmSectionTitle = currentArticleVm.getSectionTitle();
                    // read currentArticle.vm.ingress
                    currentArticleVmIngress = currentArticleVm.getIngress();
                }

                // read DatabaseUtils.formattedArticleDate(context, currentArticle.vm.date)
                formattedArticleDateArticleDate = fi.hs.android.database.DatabaseUtils.formattedArticleDate(getRoot().getContext(), currentArticleVmDate);

                // read currentArticle.vm.mainPicture != null
                vmMainPictureNotNull = (currentArticleVmMainPicture) != (null);
    }
    // The two flags are always opposite. For example, `setErrorMessage("x")` gives flags `0x2`,
    // hiding `content` and showing "x" in `mboundView1`, while a null message shows the content
    // and hides the error text.
    if ((dirtyFlags & 0x6L) != 0) {
        errorMessageIsNotNull = (errorMessage) != (null);
        isErrorMessageNull = (errorMessage) == (null);
    }

    // Mask `0x6` is an error-message change or a full invalidation.
    if ((dirtyFlags & 0x6L) != 0) {
        fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.content, isErrorMessageNull);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, errorMessage);
        fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView1, errorMessageIsNotNull);
    }
    if ((dirtyFlags & 0x5L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.department, currentArticleVmSectionTitle);
        fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.hardpaywallIcon, currentArticleVmShowPaywall);
        fi.hs.android.common.databinding.BindingUtilsKt.viewVisibleIf(this.mboundView3, vmMainPictureNotNull);
        // The loader is called even when the picture is null and its container `mboundView3` has
        // just been hidden.
        this.mBindingComponent.getPictureLoader().loadPicture(this.mboundView4, currentArticleVmMainPicture);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, currentArticleVmMainHeader);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, currentArticleVmIngress);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, formattedArticleDateArticleDate);
    }
  }
  /* flag mapping
      flag 0 (0x1L): currentArticle
      flag 1 (0x2L): errorMessage
      flag 2 (0x4L): null
    flag mapping end*/
}
