/*
 * Binds a LiveArticle to a notification strip: the root CustomStateLinearLayout is shown or
 * hidden, and the text view gets the live title. setLiveArticle sets bit 0x1 and invalidateAll
 * sets 0x2 in mDirtyFlags, each followed by a rebind request. executeBindings clears the bits,
 * reads isLive and the live title, and updates both views whenever either bit was set.
 */
package fi.hs.android.article.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import fi.hs.android.common.api.model.LiveArticle;
import fi.hs.android.common.databinding.BindingUtilsKt;
import fi.hs.android.common.ui.CustomStateLinearLayout;
import fi.hs.android.common.ui.textviews.ExtendedAppearanceTextView;

public class ArticleHeadLiveNotificationBindingImpl extends ArticleHeadLiveNotificationBinding {

  // variables
  public long mDirtyFlags = -1L;

  // views
  @NonNull
  public final CustomStateLinearLayout mboundView0;
  @NonNull
  public final ExtendedAppearanceTextView mboundView1;

  public ArticleHeadLiveNotificationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
  }

  // The views are mapped before the superclass constructor runs.
  private ArticleHeadLiveNotificationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (CustomStateLinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (ExtendedAppearanceTextView) bindings[1];
    this.mboundView1.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // The full-rebind bit replaces any pending bits; it is covered by the 0x3 mask in
      // executeBindings.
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
  public void setLiveArticle(@Nullable LiveArticle liveArticle) {
    this.mLiveArticle = liveArticle;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(42);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered, so this reports no change for any field.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing under the lock lets a setLiveArticle call made during binding set a new bit for
      // the next pass.
      mDirtyFlags = 0;
    }
    LiveArticle liveArticle = mLiveArticle;
    String mLiveArticleLiveTitle = null;
    boolean visible = false;
    boolean mLiveArticleIsLive;

    if ((dirtyFlags & 0x3L) != 0) {
        if (liveArticle != null) {
            mLiveArticleIsLive = liveArticle.isLive();
            mLiveArticleLiveTitle = liveArticle.getLiveTitle();
        } else {
            mLiveArticleLiveTitle = null;
            mLiveArticleIsLive = false;
        }
        // 0x8 marks a live article and 0x4 one that is not live; the title check below runs only
        // under 0x8.
        if((dirtyFlags & 0x3L) != 0) {if(mLiveArticleIsLive) {
                        dirtyFlags |= 0x8L;
        }
        else {
                        dirtyFlags |= 0x4L;
        }
        }
    } else {
        mLiveArticleIsLive = false;
    }

    // Example: isLive true with title "" sets 0x8, but hasLiveTitle is false, so visible stays
    // false.
    boolean hasLiveTitle = (dirtyFlags & 0x8L) != 0 ? !TextUtils.isEmpty(mLiveArticleLiveTitle) : false;
    // The notification is shown only for a live article with a title
    if ((dirtyFlags & 0x3L) != 0 && mLiveArticleIsLive) {
        visible = hasLiveTitle;
    }

        if ((dirtyFlags & 0x3L) != 0) {
                BindingUtilsKt.viewVisibleIf(this.mboundView0, visible);
                // The title is set even when visible is false.
                TextViewBindingAdapter.setText(this.mboundView1, mLiveArticleLiveTitle);
          }
  }
}
